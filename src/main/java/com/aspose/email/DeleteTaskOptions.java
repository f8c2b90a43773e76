/*
 * Registers DeleteTaskOptions with EnumBase as an Integer-backed flags enumeration holding two
 * constants, 0 and 1. The class is marked deprecated and cannot be instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase;

@Deprecated
public final class DeleteTaskOptions extends EnumBase {
    static {
        EnumBase.register(new EnumBase.FlagsEnum(DeleteTaskOptions.class, Integer.class) {
            {
                this.addConstant(StringDecoder.decode(new byte[]{}), 0L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 1L);
            }
        });
    }

    private DeleteTaskOptions() {
    }

}
