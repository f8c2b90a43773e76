package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// Describes how reminding period should be related to event or task
/// </summary>
public final class ReminderRelated extends l {
    private ReminderRelated() {
    }

    static {
        l.a(new d(ReminderRelated.class, Integer.class) {{
            addConstant(StringDecoder.decode(new byte[] {}), 0L);
            addConstant(StringDecoder.decode(new byte[] {}), 1L);
        }});
    }
}
