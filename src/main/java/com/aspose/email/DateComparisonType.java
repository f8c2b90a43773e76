/*
 * Registers DateComparisonType with EnumBase as a simple Integer-backed enumeration of two
 * constants, 0 and 1, named by StringDecoder strings; the private constructor prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase;

/**
 *  Specifies values for possible result of date comparison.
*/
public final class DateComparisonType extends EnumBase {
    static {
        EnumBase.register(new EnumBase.SimpleEnum(DateComparisonType.class, Integer.class) {
            {
                this.addConstant(StringDecoder.decode(new byte[]{}), 0L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 1L);
            }
        });
    }

    private DateComparisonType() {
    }
}
