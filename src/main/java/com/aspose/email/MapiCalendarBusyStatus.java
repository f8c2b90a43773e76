/*
 * Registers a plain, non-flag enumeration backed by Integer, with four constants valued 0, 1, 2
 * and 3. The private constructor keeps the class from being instantiated, so it is used only
 * through the registered values.
 */
package com.aspose.email;

import com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.system.EnumBase;

public final class MapiCalendarBusyStatus extends EnumBase
{
    static {
        register(new EnumBase.SimpleEnum(MapiCalendarBusyStatus.class, Integer.class) {
            {
                addConstant(EncodedStrings.decode(new byte[]{}), 0L);
				addConstant(EncodedStrings.decode(new byte[]{}), 1L);
				addConstant(EncodedStrings.decode(new byte[]{}), 2L);
				addConstant(EncodedStrings.decode(new byte[]{}), 3L);
            }
        });
    }

    private MapiCalendarBusyStatus() {
    }
}
