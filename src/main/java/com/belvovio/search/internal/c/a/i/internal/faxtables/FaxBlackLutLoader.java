/*
 * Reads the black fax lookup table from a bundled resource as little-endian 32-bit integers. The
 * table is kept behind a soft reference, so if it is reclaimed it is simply read again on the next
 * call.
 */
package com.belvovio.search.internal.c.a.i.internal.faxtables;

import com.belvovio.search.internal.c.a.i.internal.ResourceAnchor;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class FaxBlackLutLoader {
    // softly cached so the table can be reclaimed under memory pressure
    private static SoftReference<int[]> _cache = null;

    public static int[] load() {
        int[] lut = _cache != null && _cache.get() != null ? _cache.get() : null;
        if (lut == null) {
            InputStream stream = null;

            try {
                stream = ResourceAnchor.class.getResourceAsStream("TiffConstsPart3FaxBlackLUT.dat");
                // The array length comes from available() before any reading starts. Each loop
                // pass then reads four bytes and decodes them as one little-endian int.
                int[] values = new int[stream.available()];
                byte[] buffer = new byte[4];

                int index;
                for(index = 0; stream.available() > 0; ++index) {
                    new DataInputStream(stream).readFully(buffer);
                    values[index] = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getInt();
                }

                _cache = new SoftReference<>(values);
                lut = values;
            } catch (IOException e) {
                // On a read failure the cache is left as it was and null is returned, so the next
                // call tries the read again.
                return lut;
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
        }

        return lut;
    }
}
