/*
 * Registers six Integer-backed enum values, 0 to 5, with EnumBase through a ValueSet when the
 * class loads; the private constructor keeps other code from creating instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.system.EnumBase;

/**
 Message info types
 */
public final class MessageInfoType extends EnumBase {

    static {
        EnumBase.register(new EnumBase.ValueSet(MessageInfoType.class, Integer.class) {
            {
                addConstant(StringDecoder.decode(new byte[]{}), 0L);
                addConstant(StringDecoder.decode(new byte[]{}), 1L);
                addConstant(StringDecoder.decode(new byte[]{}), 2L);
                addConstant(StringDecoder.decode(new byte[]{}), 3L);
                addConstant(StringDecoder.decode(new byte[]{}), 4L);
                addConstant(StringDecoder.decode(new byte[]{}), 5L);
            }
        });
    }

    private MessageInfoType() {
    }
}
