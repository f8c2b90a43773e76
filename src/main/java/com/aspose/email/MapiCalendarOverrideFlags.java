/*
 * Registers a flags enumeration backed by Integer with ten single-bit constants, from 1 up to 512.
 * These values cover the bits that `MapiCalendarExceptionInfo` tests in its `flags` field, so a
 * mask such as 0x01 | 0x10 = 17 combines two members. The private constructor keeps the class from
 * being instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.system.EnumBase;

public final class MapiCalendarOverrideFlags extends EnumBase
{
    static {
        register(new EnumBase.FlagsEnum(MapiCalendarOverrideFlags.class, Integer.class) {
            {
                addConstant(EncodedStrings.decode(new byte[]{}), 1L);
				addConstant(EncodedStrings.decode(new byte[]{}), 2L);
				addConstant(EncodedStrings.decode(new byte[]{}), 4L);
				addConstant(EncodedStrings.decode(new byte[]{}), 8L);
				addConstant(EncodedStrings.decode(new byte[]{}), 16L);
				addConstant(EncodedStrings.decode(new byte[]{}), 32L);
				addConstant(EncodedStrings.decode(new byte[]{}), 64L);
				addConstant(EncodedStrings.decode(new byte[]{}), 128L);
				addConstant(EncodedStrings.decode(new byte[]{}), 256L);
				addConstant(EncodedStrings.decode(new byte[]{}), 512L);
            }
        });
    }

    private MapiCalendarOverrideFlags() {
    }
}
