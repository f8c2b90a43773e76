/*
 * Registers two named integer constants, 0 and 1, for a validation policy.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// Specifies policy of validation
/// </summary>
public final class ValidationPolicy extends l {
    /**
     * Private, so no instances are made and callers use the registered integer values only.
     */
    private ValidationPolicy() {
    }

    static {
        l.a(new l.d(ValidationPolicy.class, Integer.class) {
            {
                this.addConstant(zbla.a(new byte[] {}), 0L);
                this.addConstant(zbla.a(new byte[] {}), 1L);
            }
        });
    }
}
