/*
 * Registers DSNAction with EnumBase as a simple enumeration backed by Integer. It has six
 * constants valued 0 through 5, and each takes its name from a StringDecoder string.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase;

/**
 *  Specifies the action element of the DSN.
*/
public final class DSNAction extends EnumBase {
    static {
        EnumBase.register(new EnumBase.SimpleEnum(DSNAction.class, Integer.class) {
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

    /**
     * The private constructor stops instances being made, so the values exist only through the
     * EnumBase registration.
     */
    private DSNAction() {
    }
}
