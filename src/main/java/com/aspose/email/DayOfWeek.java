/*
 * Registers DayOfWeek with EnumBase as a simple Integer-backed enumeration of seven constants
 * valued 0 through 6, each named by a StringDecoder string. Its only constructor is private, so
 * the values come from the registry, not from instances made here.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase;

/**
 *  Specifies the day of the week.
*/
public final class DayOfWeek extends EnumBase {
    static {
        EnumBase.register(new EnumBase.SimpleEnum(DayOfWeek.class, Integer.class) {
            {
                this.addConstant(StringDecoder.decode(new byte[]{}), 0L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 1L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 2L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 3L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 4L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 5L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 6L);
            }
        });
    }

    private DayOfWeek() {
    }
}
