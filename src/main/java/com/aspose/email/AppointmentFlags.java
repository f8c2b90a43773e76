/*
 * Static holder of two named flag constants, 0 and 1, registered when the class loads; the private
 * constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/** 
 Appointment flags.*/
public final class AppointmentFlags extends l {
    private AppointmentFlags() {
    }

    static {
        a(new AppointmentFlags.c(AppointmentFlags.class, Integer.class) {{
            addConstant(StringDecoder.decode(new byte[]{}), 0L);
            addConstant(StringDecoder.decode(new byte[]{}), 1L);
        }});
    }
}
