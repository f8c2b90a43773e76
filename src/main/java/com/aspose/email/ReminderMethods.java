package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// Represents a list of how reminding period can be calculated
/// </summary>
public final class ReminderMethods extends l {
    private ReminderMethods() {
    }

    static {
        l.a(new d(ReminderMethods.class, Integer.class) {{
            addConstant(StringDecoder.decode(new byte[] {}), 0L);
            addConstant(StringDecoder.decode(new byte[] {}), 1L);
            addConstant(StringDecoder.decode(new byte[] {}), 2L);
        }});
    }
}
