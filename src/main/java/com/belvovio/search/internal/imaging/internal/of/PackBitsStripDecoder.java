/*
 * Supplies strip bytes to StripDecoder by expanding PackBits-style run-length data. Each
 * decodeStrip call pulls one chunk from the StripLayout, which serves here as the DataSource. It
 * unpacks that chunk into the caller's buffer and reports either the byte count or the source's
 * error message.
 */
package com.belvovio.search.internal.imaging.internal.of;

import com.belvovio.search.internal.c.a.i.internal.imaging.BackgroundFill;
import com.belvovio.search.internal.c.a.i.internal.imaging.SourceResult;
import com.belvovio.search.internal.c.a.i.internal.imaging.StripResult;
import com.belvovio.search.internal.c.a.i.internal.options.TiffOptions;
import com.belvovio.search.internal.c.a.i.internal.pipeline.DataSource;
import com.belvovio.search.internal.c.a.i.internal.strips.StripLayout;

public class PackBitsStripDecoder extends StripDecoder {

    private PackBitsDecoder decoder;

    public PackBitsStripDecoder( TiffOptions options, int width, int height, BackgroundFill fill ) {
        super(options, width, height, fill);
    }

    @Override
    protected void initDecoder( StripLayout layout ) {
        decoder = new PackBitsDecoder(layout);
    }


    @Override
    protected StripResult decodeStrip( byte[] buffer, int count ) {
        // The requested count is not passed on; the output is bounded by the buffer's length
        // instead.
        return decoder.decode(buffer);
    }

    private static class PackBitsDecoder {

        private DataSource source;

        public PackBitsDecoder( DataSource dataSource ) {
            source = dataSource;
        }

        public StripResult decode( byte[] buffer ) {
            StripResult result = new StripResult();
            SourceResult sourceResult = source.read().read();
            // A read error gives an unsuccessful result that carries the source's message and
            // reports no bytes.
            if (sourceResult.errorCode != 0) {
                result = new StripResult();
                result.success = false;
                result.error = sourceResult.errorMessage;
                return result;
            }

            int count = unpackBits(sourceResult.data, 0, buffer, 0);
            result = new StripResult();
            result.success = true;
            result.bytesRead = count;
            return result;
        }


        /**
         * A header byte n from 0 to 127 copies the next n + 1 bytes, one from -1 to -127 repeats
         * the following byte -n + 1 times, and -128 is skipped. For example, {2, a, b, c, -3, d}
         * yields a, b, c, d, d, d, d and returns 7. Output stops at the end of either array, so
         * truncated input gives a short count.
         */
        private static int unpackBits( byte[] input, int from, byte[] output, int to ) {
            int srcIndex = from;
            int dstIndex = to;
            int dstLimit = output.length;
            int srcLimit = input.length;

            while (dstIndex < dstLimit && srcIndex < srcLimit) {
                byte n = input[srcIndex++];
                if (n >= 0 && n <= 0x7F) {
                    for (int j = 0; j < n + 1 && dstIndex < dstLimit && srcIndex < srcLimit; j++) {
                        output[dstIndex++] = input[srcIndex++];
                    }
                } else if (n <= -1 && n >= -127) {
                    if (srcIndex >= srcLimit) {
                        break;
                    }
                    byte b = input[srcIndex++];
                    for (int j = 0; j < -n + 1 && dstIndex < dstLimit; j++) {
                        output[dstIndex++] = b;
                    }
                } else {
                    // A header of -128 is a no-op; the next byte is read as a new header.
                }
            }

            return dstIndex - to;
        }
    }
}
