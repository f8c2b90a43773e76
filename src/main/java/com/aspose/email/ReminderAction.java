package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// Represents the action that should take place when reminder is triggered
/// </summary>
public final class ReminderAction extends l {
    private ReminderAction() {
    }

    static {
        l.a(new d(ReminderAction.class, Integer.class) {{
            addConstant(StringDecoder.decode(new byte[] {}), 0L);
            addConstant(StringDecoder.decode(new byte[] {}), 1L);
            addConstant(StringDecoder.decode(new byte[] {}), 2L);
            addConstant(StringDecoder.decode(new byte[] {}), 3L);
            addConstant(StringDecoder.decode(new byte[] {}), 4L);
        }});
    }
}
