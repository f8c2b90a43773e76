/*
 * Decodes rows of five-byte CMYKA pixels and writes one packed ARGB int per pixel. Each channel
 * byte is a delta that is added, modulo 256, to that channel's value in the previous pixel. The
 * running channel values live in five byte fields. startRow zeroes them, and decodePixels and
 * advanceState both load them on entry and store them on exit. So a row decoded over several
 * calls, or partly skipped through advanceState, keeps accumulating the same sums. A non-null
 * color profile makes decodePixels throw before any pixel is read.
 */
package com.belvovio.search.internal.c.a.i.internal.pixels;

import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.imaging.internal.utils.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.imaging.system.io.ByteStream;

/**
 * CMYKA channel reader with pixel decoding
 */
public class CmykaDecoder extends ScanlineDecoderBase {
    /**
     * Bytes per pixel, taken from bitsPerPixel. Only the first five bytes of each pixel are read,
     * so any bytes after them are stepped over.
     */
    private final int pixelStride;
    /**
     * Last decoded channel values of the current row. They are stored as bytes and read back with
     * & 0xff, so they act as 0..255.
     */
    private byte cyanSum;
    private byte magentaSum;
    private byte yellowSum;
    private byte blackSum;
    private byte alphaSum;

    private ByteStream colorProfile = null;

    public CmykaDecoder(ByteStream colorProfile, int bitsPerPixel, int width, int height, Rectangle2 area) {
        super(bitsPerPixel, width, height, area.getLayout());
        this.colorProfile = colorProfile;
        this.pixelStride = bitsPerPixel / 8;
    }

    @Override
    protected void decodePixels(Object dest, int[] outIndex, ByteSource src, int offset, int shift, int count) {
        int[] output = TypeUtils.cast(dest, int[].class);

        int cFiltered = this.cyanSum & 0xff;
        int mFiltered = this.magentaSum & 0xff;
        int yFiltered = this.yellowSum & 0xff;
        int kFiltered = this.blackSum & 0xff;
        int aFiltered = this.alphaSum & 0xff;
        if (this.colorProfile != null) {
            throw new NotSupportedException2("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
        } else {
            int c, m, y, k, a;
            for(int i = 0; i < count; i++) {
                // The byte cast wraps the sum at 256: a previous value of 200 plus a delta of 100
                // gives 44.
                cFiltered = (byte)((src.getByte(offset) & 0xff) + cFiltered) & 0xff;
                mFiltered = (byte)((src.getByte(offset + 1) & 0xff) + mFiltered) & 0xff;
                yFiltered = (byte)((src.getByte(offset + 2) & 0xff) + yFiltered) & 0xff;
                kFiltered = (byte)((src.getByte(offset + 3) & 0xff) + kFiltered) & 0xff;
                aFiltered = (byte)((src.getByte(offset + 4) & 0xff) + aFiltered) & 0xff;
                a = aFiltered;

                // Each RGB channel is the inverted ink scaled by the inverted black
                c = (255 - cFiltered) * (255 - kFiltered) / 255;
                m = (255 - mFiltered) * (255 - kFiltered) / 255;
                y = (255 - yFiltered) * (255 - kFiltered) / 255;
                // Integer division truncates the channel math. Cyan 100 with black 50 gives 155 *
                // 205 / 255 = 124 for red; zero ink gives 255 and full black gives 0. Alpha goes
                // straight into the top byte.
                output[outIndex[0]++] = a << 24 | c << 16 | m << 8 | y;
                offset += pixelStride;
            }

            // Stored back so the next call in the same row continues from the last pixel's values.
            this.cyanSum = (byte)cFiltered;
            this.magentaSum = (byte)mFiltered;
            this.yellowSum = (byte)yFiltered;
            this.blackSum = (byte)kFiltered;
            this.alphaSum = (byte)aFiltered;
        }
    }

    @Override
    protected void startRow() {
        this.cyanSum = 0;
        this.magentaSum = 0;
        this.yellowSum = 0;
        this.blackSum = 0;
        this.alphaSum = 0;
    }

    @Override
    protected void advanceState(ByteSource src, int srcOffset, int bitOffset, int count) {
        // Same accumulation as decodePixels, but with no output, so skipped pixels still move the
        // running values forward.
        int cFiltered = this.cyanSum & 0xff;
        int mFiltered = this.magentaSum & 0xff;
        int yFiltered = this.yellowSum & 0xff;
        int kFiltered = this.blackSum & 0xff;
        int aFiltered = this.alphaSum & 0xff;

        for (int i = 0; i < count; i++) {
            cFiltered = (byte) ((src.getByte(srcOffset) & 0xff) + cFiltered) & 0xff;
            mFiltered = (byte) ((src.getByte(srcOffset + 1) & 0xff) + mFiltered) & 0xff;
            yFiltered = (byte) ((src.getByte(srcOffset + 2) & 0xff) + yFiltered) & 0xff;
            kFiltered = (byte) ((src.getByte(srcOffset + 3) & 0xff) + kFiltered) & 0xff;
            aFiltered = (byte) ((src.getByte(srcOffset + 4) & 0xff) + aFiltered) & 0xff;

            srcOffset += this.pixelStride;
        }

        this.cyanSum = (byte) cFiltered;
        this.magentaSum = (byte) mFiltered;
        this.yellowSum = (byte) yFiltered;
        this.blackSum = (byte) kFiltered;
        this.alphaSum = (byte) aFiltered;
    }
}
