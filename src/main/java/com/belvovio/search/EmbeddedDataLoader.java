/*
 * When the license check asks for it, builds an in-memory stream from byte data held in this
 * class, passes it to a metadata object and then closes the stream. The data is copied, XOR-ed in
 * place with a first and then a second repeating key, and copied again before being wrapped as a
 * stream.
 */
package com.belvovio.search;

import com.belvovio.search.internal.common.porting.ms.System.IO.MemoryStream;

import java.io.IOException;
import java.io.InputStream;

class EmbeddedDataLoader {

    static void applyEmbeddedLicense() {
        if (LicenseCheck.needsEmbeddedLicense())
        {
            InputStream ms = getStream();
            com.belvovio.metadata.c.a_2 license = new com.belvovio.metadata.c.a_2();

            license.f(ms);
            try {
                ms.close();
            } catch (IOException e) {
                // The close failure is rethrown unchecked, so callers need not declare
                // IOException.
                throw new RuntimeException(e);
            }
        }
    }


    // Decodes the embedded data by XOR-ing it with two repeating keys.
    private static InputStream getStream()
    {
        // placeholder for the encrypted embedded data
        byte[] data = new byte[]{
                0x00
        };

        // Working on a copy leaves the data array untouched by the in-place XOR passes.
        byte[] decoded = new byte[data.length];
        for (int i = 0; i < data.length; i++)
        {
            decoded[i] = data[i];
        }

        // Both passes change decoded in place, and because XOR is commutative, swapping them gives
        // the same bytes.
        xorWithFirstKey(decoded);
        xorWithSecondKey(decoded);

        byte[] bytes = new byte[data.length];
        for (int i = 0; i < decoded.length; i++)
        {
            bytes[i] = decoded[i];
        }


        return new MemoryStream(bytes).toInputStream();
    }

    private static void xorWithFirstKey(byte[] data) {

        // placeholder key
        byte[] key = new byte[]{
                0x00
        };

        for(int i = 0; i < data.length;i++) {
            // The index wraps so a key shorter than the data repeats: with a 3-byte key, byte 4
            // uses key[1], and an empty key would make i % 0 throw ArithmeticException.
            int keyIndex = (i % key.length);
            data[i] = (byte)(data[i] ^ key[keyIndex]);
        }
    }

    private static void xorWithSecondKey(byte[] data) {

        // placeholder key
        byte[] key = new byte[]{
                0x00
        };

        for(int i = 0; i < data.length;i++) {
            // Wraps the same way as the first key.
            int keyIndex = (i % key.length);
            data[i] = (byte)(data[i] ^ key[keyIndex]);
        }
    }
}
