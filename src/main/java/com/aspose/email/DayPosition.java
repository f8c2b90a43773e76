/*
 * Registers DayPosition with EnumBase as a simple Integer-backed enumeration of six constants, 0
 * through 5, named by StringDecoder strings. The private constructor keeps callers from creating
 * instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase;

/**
 *  Specifies the day position.
*/
public final class DayPosition extends EnumBase {
    static {
        EnumBase.register(new EnumBase.SimpleEnum(DayPosition.class, Integer.class) {
            {
                this.addConstant(StringDecoder.decode(new byte[]{}), 0L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 1L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 2L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 3L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 4L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 5L);
            }
        });
    }

    private DayPosition() {
    }
}
