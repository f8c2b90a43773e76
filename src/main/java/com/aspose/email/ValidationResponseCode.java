/*
 * Registers four named integer response codes: 0, and the negative values -1 through -3.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// Specifies response codes for the validation request
/// </summary>
public final class ValidationResponseCode extends l {
    /**
     * Private, so no instances are made and the codes are used as plain integers.
     */
    private ValidationResponseCode() {
    }

    static {
        l.a(new l.d(ValidationResponseCode.class, Integer.class) {
            {
                this.addConstant(zbla.a(new byte[] {}), 0L);
                // The codes are signed, so anything storing them must allow negative values.
                this.addConstant(zbla.a(new byte[] {}), -1L);
                this.addConstant(zbla.a(new byte[] {}), -2L);
                this.addConstant(zbla.a(new byte[] {}), -3L);
            }
        });
    }
}
