/*
 * Reads the white fax lookup table from a bundled resource as little-endian 32-bit integers and
 * keeps it in a static field for as long as the class is loaded.
 */
package com.belvovio.search.internal.c.a.i.internal.faxtables;

import com.belvovio.search.internal.c.a.i.internal.ResourceAnchor;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class FaxWhiteLutLoader {
    /**
     * Unlike the black table, this one is held by a strong reference, so once loaded it is never
     * reclaimed or read again.
     */
    private static int[] _lut = null;

    public static int[] load() {
        if (_lut != null) {
            return _lut;
        } else {
            InputStream stream = null;

            try {
                stream = ResourceAnchor.class.getResourceAsStream("TiffConstsPart4FaxWhiteLUT.dat");
                int[] values = new int[stream.available()];
                byte[] buffer = new byte[4];

                int index;
                for(index = 0; stream.available() > 0; ++index) {
                    new DataInputStream(stream).readFully(buffer);
                    values[index] = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getInt();
                }

                _lut = values;
            } catch (IOException e) {
                // On an IOException _lut stays null and the method returns null, so the next call
                // retries the read.
                ;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                        ;
                    }

                    stream = null;
                }

            }

            return _lut;
        }
    }
}
