/*
 * Registers DeliveryNotificationOptions with EnumBase as an Integer-backed flags enumeration. Its
 * constants are 0 and the single-bit values 1, 2, 4 and 134217728, which is 1 << 27, so they
 * combine without overlap; for example, 1 | 4 = 5.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase;

/**
 *  Represents the Delivery Notification Options. 
*/
public final class DeliveryNotificationOptions extends EnumBase {
    static {
        EnumBase.register(new EnumBase.FlagsEnum(DeliveryNotificationOptions.class, Integer.class) {
            {
                this.addConstant(StringDecoder.decode(new byte[]{}), 0L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 1L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 2L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 4L);
                this.addConstant(StringDecoder.decode(new byte[]{}), 134217728L);
            }
        });
    }

    private DeliveryNotificationOptions() {
    }
}
