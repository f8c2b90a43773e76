/*
 * Registers EventTypes with the EnumType registry in a static initializer, defining eight
 * Integer-backed constants valued 0 and then each power of two from 1 to 64, so values combine as
 * bit flags. The private constructor means no instance is ever created; the class exists only to
 * carry this registered definition.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.EnumType;

/**
 * Bit flag constants for event types.
 * */
public final class EventTypes extends EnumType {
    static {
        EnumType.register(new EnumType.Definition(EventTypes.class, Integer.class) {
            {
                // The 0 constant stands for no flag set, so it cannot be told apart inside a
                // combined value.
                this.addConstant(
                        StringDecoder.decode(new byte[]{}),
                        0L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}),
                        1L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}),
                        2L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}),
                        4L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}),
                        8L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}),
                        16L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}),
                        32L);
                // 64 is bit 6, the highest flag; combining all seven nonzero flags gives
                // 1+2+4+8+16+32+64 = 127.
                this.addConstant(
                        StringDecoder.decode(new byte[]{}),
                        64L);
            }
        });
    }

    private EventTypes() {
    }
}
