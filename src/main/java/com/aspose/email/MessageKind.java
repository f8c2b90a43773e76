/*
 * Registers two Integer-backed constants, 1 and 2, with EnumBase through a ConstantSet when the
 * class loads; the private constructor blocks outside instantiation.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.system.EnumBase;

public final class MessageKind extends EnumBase {

    static {
        EnumBase.register(new EnumBase.ConstantSet(MessageKind.class, Integer.class) {
            {
                addConstant(StringDecoder.decode(new byte[]{}), 1L);
                addConstant(StringDecoder.decode(new byte[]{}), 2L);
            }
        });
    }

    private MessageKind() {
    }
}
