/*
 * Decodes PackBits-compressed strips into a caller buffer. init wraps the stream in a
 * PackBitsDecoder, and each readTile call fills the target through decodeRow. The decoder keeps
 * its header state, run progress and current input block between calls, so a run cut off when one
 * target buffer fills continues into the next call.
 */
package com.belvovio.search.internal.c.a.i.internal.tiffrender;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.bytes.CacheKey;
import com.belvovio.search.internal.c.a.i.internal.pipeline.CacheReader;
import com.belvovio.search.internal.c.a.i.internal.pipeline.TileData;
import com.belvovio.search.internal.c.a.i.internal.streams.StreamSource;

public class PackBitsTileRenderer extends TileRendererBase {
    private PackBitsDecoder decoder;

    public PackBitsTileRenderer(final TiffOptions tiffInfo, final int bitsPerSample, final int samplesPerPixel, final LoadOptions loadOptions) {
        super(tiffInfo, bitsPerSample, samplesPerPixel, loadOptions);
    }

    @Override
    public void init(final StreamSource source) {
        decoder = new PackBitsDecoder(source);
    }

    @Override
    public TileData readTile(final ByteSource targetBuffer, final int strip) {
        return decoder.decodeRow(targetBuffer);
    }

    private static class PackBitsDecoder {
        private final CacheReader source;

        /**
         * Holds one of the three constants below and persists across decodeRow calls.
         */
        private int state = 0;
        private static final int STATE_INIT = 0;
        private static final int STATE_RUN = 1;
        private static final int STATE_COPY_LITERAL = 2;

        /**
         * runDone counts the bytes written so far of the current run of runLength bytes, while
         * bufferPos and bufferLimit bound the current input block.
         */
        private int runDone;
        private byte[] buffer = null;
        private int bufferPos;
        private int runLength;
        private int bufferLimit;

        public PackBitsDecoder(final CacheReader source) {
            this.source = source;
        }

        /**
         * Fills the target until it is full or input ends, then returns eof true with the number
         * of bytes written. A key of length 2 instead returns its name as the payload with eof
         * false.
         */
        public final TileData decodeRow(final ByteSource targetBuffer) {
            int dstPos = 0;
            final int dstLen = targetBuffer.size();

            while (dstPos < dstLen) {
                // A new block is fetched only when the current one is exhausted. The check runs
                // before every step, so a header, a copied byte or a repeated byte can sit at the
                // start of a fresh block.
                if (buffer == null || bufferPos > bufferLimit - 1) {
                    final CacheKey key = source.nextKey();
                    // Length 1 stops decoding for this call, and the bytes written so far are
                    // reported.
                    if (key.length == 1) {
                        break;
                    } else if (key.length == 2) {
                        final TileData tileData = new TileData();
                        tileData.setEof(false);
                        tileData.setPayload(key.name);
                        return tileData;
                    }

                    buffer = key.data;
                    // The key's start field serves as the number of valid bytes in data.
                    bufferLimit = key.start;
                    bufferPos = 0;
                }

                if (state == STATE_INIT) {
                    final byte b = buffer[bufferPos++];
                    // Header 0 to 127 copies the next header+1 bytes unchanged, so 3 copies 4
                    // bytes.
                    if (b >= 0) {
                        state = STATE_RUN;
                        runLength = (b & 0xff) + 1;
                        runDone = 0;
                    } else if (b >= -127) {
                        state = STATE_COPY_LITERAL;
                        runLength = (-b & 0xff) + 1;
                        runDone = 0;
                    } else {
                        // Header -128 is a no-op; the next byte is read as a new header.
                        state = STATE_INIT;
                    }
                } else if (state == STATE_RUN) {
                    // Copy literal run
                    while (runDone < runLength && bufferPos < bufferLimit && dstPos < dstLen) {
                        targetBuffer.setByte(dstPos++, buffer[bufferPos++]);
                        runDone++;
                    }

                    if (runDone == runLength) {
                        state = STATE_INIT;
                    }
                } else if (state == STATE_COPY_LITERAL) {
                    // The repeated byte is consumed only once its run completes, so a run split
                    // across calls reads it again from the same position.
                    final byte dup = buffer[bufferPos];

                    // Repeat one byte
                    while (runDone < runLength && dstPos < dstLen) {
                        targetBuffer.setByte(dstPos++, dup);
                        runDone++;
                    }

                    if (runDone == runLength) {
                        bufferPos++;
                        state = STATE_INIT;
                    }
                }
            }

            final TileData tileData = new TileData();
            tileData.setEof(true);
            tileData.setLength(dstPos);
            return tileData;
        };
    }
}
