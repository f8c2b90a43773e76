/*
 * Declares named options through addConstant calls inside an anonymous c subclass passed to l.a.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// Defines the restore options.
/// </summary>
public final class RestoreOptions extends l {
    private RestoreOptions() {
    }

    static {
        l.a(new c(RestoreOptions.class, Integer.class) {
            {
                addConstant(StringDecoder.decode(new byte[] {}), 0L);
                addConstant(StringDecoder.decode(new byte[] {}), 1L);
                addConstant(StringDecoder.decode(new byte[] {}), 2L);
                // Apart from 0, each value is a single distinct bit (1, 2, 4), so a combination
                // such as 1|4 = 5 is unambiguous.
                addConstant(StringDecoder.decode(new byte[] {}), 4L);
            }
        });
    }
}
