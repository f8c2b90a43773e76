/*
 * Registers three integer constants with EnumBase when the class is initialized: -1, 0 and 2, with
 * no constant for 1. The private constructor means the type is reached only through these
 * registered names.
 */
package com.aspose.email;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.system.EnumBase;

public final class AppointmentTransparency extends EnumBase {
    static {
        EnumBase.register(new EnumBase.ConstantSet(AppointmentTransparency.class,Integer.class)
                        { {
                            addConstant(StringDecoder.decode(new byte[]{}), -1L);
                            addConstant(StringDecoder.decode(new byte[]{}), 0L);
                            addConstant(StringDecoder.decode(new byte[]{}), 2L);
                        }
                });
    }

    private AppointmentTransparency() { }
}
