/*
 * Registers DeletionType with EnumBase as a simple Integer-backed enumeration of three constants,
 * 0, 1 and 2, each named by a StringDecoder string; the private constructor blocks instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase;

/**
 *  Specifies the type of message deletion.
*/
public final class DeletionType extends EnumBase {
    static {
        EnumBase.register(new EnumBase.SimpleEnum(DeletionType.class, Integer.class) {
            {
                this.addConstant(StringDecoder.decode(new byte[]{}), 0L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 1L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 2L);
            }
        });
    }

    private DeletionType() {
    }
}
