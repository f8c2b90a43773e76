/*
 * Converts four-byte pixels into three-byte output through the color transform from
 * getConverter(), reading either one interleaved buffer or four separate planes. For each pixel,
 * the first three bytes are inverted and combined with YCbCr-style coefficients into red, green
 * and blue. Those values are inverted again, clamped and scaled to [0, 1], and the inverted fourth
 * byte becomes the fourth input. The three transform outputs are scaled back to bytes and written
 * in reverse order when the target pixel format is 1. One input array and one output array are
 * reused for every pixel.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.internal.colormanagement.transforms.ColorTransform;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;

public class CmykColorTransformConverter extends CachingColorConverter
{
    @Override
    protected void convert(byte[] source, int sp, int line, int w, int h, byte[] dst, int dp, int dstride)
    {
        // Format 1 writes output[2], output[1], output[0] in that order; any other value writes
        // output[0] first.
        boolean isBgr = target.getPixelFormat() == 1;
        float[] input = new float[4];
        float[] output = new float[3];

        int y1 = sp;
        int y2 = dp;

        ColorTransform invokeColorTransform = this.getConverter();
        for (int y = 0; y < h; y++)
        {
            int i = y1;
            int j = y2;
            for (int x = 0; x < w; x++)
            {
                // Each source pixel takes four bytes and each output pixel three, so i advances by
                // 4 and j by 3. Every byte is inverted first, e.g. 255 becomes 0 and 0 becomes
                // 255.
                byte key = (byte) (255 - (source[i++] & 255));
                byte cb = (byte) (255 - (source[i++] & 255));
                byte cr = (byte) (255 - (source[i++] & 255));
                byte y1_ = (byte) (255 - (source[i++] & 255));

                // Example: source bytes 255, 128, 128, 0 give key 0, cb 127 and cr 127, so r =
                // -1.402, g = 1.058 and b = -1.797. After 255 minus each and clamping, the inputs
                // are about 1.0, 0.996 and 1.0, and the fourth input is 1.0.
                float r = (key & 255) + 1.402f * (cr & 255) - 179.456f;
                float g = (key & 255) - 0.34414f * (cb & 255) - 0.71414f * (cr & 255) + 135.45984f;
                float b = (key & 255) + 1.7718f * (cb & 255) - 226.816f;

                float red = 255 - r;
                float green = 255 - g;
                float blue = 255 - b;

                input[0] = clamp(red) / 255f;
                input[1] = clamp(green) / 255f;
                input[2] = clamp(blue) / 255f;
                input[3] = (y1_ & 255) / 255f;

                invokeColorTransform.transform(input, output);

                if (isBgr)
                {
                    dst[j++] = TypeUtils.toByte(output[2] * 255f);
                    dst[j++] = TypeUtils.toByte(output[1] * 255f);
                    dst[j++] = TypeUtils.toByte(output[0] * 255f);
                }
                else
                {
                    dst[j++] = TypeUtils.toByte(output[0] * 255f);
                    dst[j++] = TypeUtils.toByte(output[1] * 255f);
                    dst[j++] = TypeUtils.toByte(output[2] * 255f);
                }

            }
            // Rows advance by the inherited sourceStride field and by dstride, so any padding
            // after w pixels is skipped on both sides.
            y1 += sourceStride;
            y2 += dstride;
        }
    }

    @Override
    protected void convert(Rectangle2 rectangle, byte[][] sourcePlanes, int sourceOffset, int line, int w, int h, byte[] dst, int dp, int dstride, int sourceStride)
    {
        boolean isBgr = target.getPixelFormat() == 1;
        // The sourceStride parameter hides the field here. All planes share one layout, so row top
        // starts at sourceOffset plus top times the stride, and each plane is read at the same
        // offset.
        int y1 = sourceOffset + rectangle.getTop() * sourceStride;
        int y2 = dp;
        float[] input = new float[4];
        float[] output = new float[3];

        int right = rectangle.getRight();
        int left = rectangle.getLeft();

        ColorTransform invokeColorTransform = this.getConverter();

        for (int y = 0; y < h; y++)
        {
            int rowStart = y2;
            // Columns run from the rectangle's left to its right rather than over w. Each plane
            // holds one byte per pixel, so offset steps by 1 while y2 steps by 3.
            for (int x = left; x < right; x++)
            {
                int offset = y1 + x;
                byte key = (byte) (255 - (sourcePlanes[0][offset] & 255));
                byte cb = (byte) (255 - (sourcePlanes[1][offset] & 255));
                byte cr = (byte) (255 - (sourcePlanes[2][offset] & 255));
                byte y1_ = (byte) (255 - (sourcePlanes[3][offset] & 255));

                float r = (key & 255) + 1.402f * (cr & 255) - 179.456f;
                float g = (key & 255) - 0.34414f * (cb & 255) - 0.71414f * (cr & 255) + 135.45984f;
                float b = (key & 255) + 1.7718f * (cb & 255) - 226.816f;

                float red = 255 - r;
                float green = 255 - g;
                float blue = 255 - b;

                input[0] = clamp(red) / 255f;
                input[1] = clamp(green) / 255f;
                input[2] = clamp(blue) / 255f;
                input[3] = (y1_ & 255) / 255f;

                invokeColorTransform.transform(input, output);

                if (isBgr)
                {
                    dst[y2++] = TypeUtils.toByte(output[2] * 255.0);
                    dst[y2++] = TypeUtils.toByte(output[1] * 255.0);
                    dst[y2++] = TypeUtils.toByte(output[0] * 255.0);
                }
                else
                {
                    dst[y2++] = TypeUtils.toByte(output[0] * 255.0);
                    dst[y2++] = TypeUtils.toByte(output[1] * 255.0);
                    dst[y2++] = TypeUtils.toByte(output[2] * 255.0);
                }
            }
            // The source offset moves by the source stride and the output offset by dstride.
            y1 += sourceStride;
            y2 = rowStart + dstride;
        }
    }

    // Limits a color component to the [0, 255] range
    private static float clamp(float colorComponent)
    {
        if (colorComponent < 0)
        {
            return 0;
        }

        return Math.min(colorComponent, 255);
    }
}
