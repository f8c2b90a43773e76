/*
 * Static holder of three named constants with values 0, 1 and 2, registered once when the class
 * loads; the private constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class AppointmentAction extends l {
    private AppointmentAction() {
    }

    static {
        a(new AppointmentAction.d(AppointmentAction.class, Integer.class) {{
            addConstant(StringDecoder.decode(new byte[]{}), 0L);
            addConstant(StringDecoder.decode(new byte[]{}), 1L);
            addConstant(StringDecoder.decode(new byte[]{}), 2L);
        }});
    }
}
