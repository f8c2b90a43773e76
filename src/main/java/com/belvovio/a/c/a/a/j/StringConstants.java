package com.belvovio.a.c.a.a.j;

/**
 * String constants decoded with the resource key
 */
class StringConstants {
    static final String firstPart = ResourceStringDecoder.decodeString(
        new byte[] { });

    static final String secondPart = ResourceStringDecoder.decodeString(
        new byte[] { });

    // First part, a decoded separator and second part joined
    static final String combinedPart = firstPart +
        ResourceStringDecoder.decodeString(new byte[] {
            
        }) + secondPart;

    static final String constantV = ResourceStringDecoder.decodeString(new byte[] {
        
    });

    static final String constantW = ResourceStringDecoder.decodeString(new byte[] {
        
    });

    static final String constantX = ResourceStringDecoder.decodeString(new byte[] {
        
    });
}
