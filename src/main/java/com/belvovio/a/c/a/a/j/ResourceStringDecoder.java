package com.belvovio.a.c.a.a.j;

import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Decodes string constants by XOR with a key read from a class resource
 */
class ResourceStringDecoder {
    private static final Charset utf8Charset = Charset.forName("UTF-8");
    private static final byte[] resourceKey = loadResourceKey();

    /**
     * Applies decryption for string
     *
     * @param encodedRawBytes Raw bytes sequence of encrypted string
     *
     * @return Decoded string
     */
    static String decodeString(byte[] encodedRawBytes)
    {
        applyKey(encodedRawBytes);

        return new String(encodedRawBytes, utf8Charset);
    }

    /**
     * Seeks key in class resource, reads key & returns it
     *
     * @return Key sequence
     */
    private static byte[] loadResourceKey() {
        byte[] resourceKey = new byte[20];

        try {
            InputStream resourceStream = ResourceStringDecoder.class.getResourceAsStream(
                new String(new byte[]
                    {

                    }, utf8Charset)
            );

            try {
                resourceStream.skip(13869);
                resourceStream.read(resourceKey);
            }
            finally {
                resourceStream.close();
            }
        } catch (Exception e) {
            throw new IllegalAccessError();
        }
        return resourceKey;
    }

    /**
     * Implements decryption function itself
     *
     * @param encodedRawBytes Raw bytes of encrypted string, decoded in place
     */
    private static void applyKey(byte[] encodedRawBytes) {
        for (int i = 0; i < encodedRawBytes.length; i++) {
            encodedRawBytes[i] ^= resourceKey[i % resourceKey.length];
        }
    }
}
