/*
 * Registers the delivery address type constants with the enum support in l, one name per value: 0
 * and the seven single-bit flags from 1 to 64.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
* Defines type of delivery address

*/
public final  class VCardDeliveryAddressType extends l
{
    static
    {
        l.a(new l.c(VCardDeliveryAddressType.class, Integer.class) {
            {
                // Zero is registered, but VCardDeliveryAddress.toProperty never writes types for
                // it, because it requires a type above 0.
                addConstant(StringDecoder.decode(new byte[]{}), 0L);
                addConstant(StringDecoder.decode(new byte[]{}), 1L);
                addConstant(StringDecoder.decode(new byte[]{}), 2L);
                addConstant(StringDecoder.decode(new byte[]{}), 4L);
                addConstant(StringDecoder.decode(new byte[]{}), 8L);
                addConstant(StringDecoder.decode(new byte[]{}), 16L);
                addConstant(StringDecoder.decode(new byte[]{}), 32L);
                addConstant(StringDecoder.decode(new byte[]{}), 64L);
            }
        });
    }
}
