/*
 * Runs inverted four-channel pixels through the color transform from getConverter() and writes
 * three output bytes per pixel, reading either one interleaved buffer or four separate planes.
 * Each input byte becomes (255 - v) / 255, so 0 maps to 1.0 and 255 maps to 0.0. Outputs are
 * scaled by 255 and written in reverse order when the target pixel format is 1. The input and
 * output arrays are reused for every pixel.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.internal.colormanagement.transforms.ColorTransform;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;

public class IccColorTransformConverter extends CachingColorConverter
{
    @Override
    protected void convert(byte[] source, int sp, int line, int w, int h, byte[] dst, int dp, int dstride)
    {
        float[] input = new float[4];
        float[] output = new float[3];

        // Pixel steps come from the channel counts: i moves by the source count and j by the
        // target count. A five-channel source therefore skips its fifth byte, and a four-channel
        // target leaves its fourth byte as it was.
        int stride = this.source.getChannelsCount();
        int sstride = target.getChannelsCount();

        int y1 = sp;
        int y2 = dp;
        boolean isBgr = target.getPixelFormat() == 1;
        ColorTransform invokeColorTransform = this.getConverter();
        for (int y = 0; y < h; y++)
        {
            int i = y1;
            int j = y2;
            for (int x = 0; x < w; x++)
            {
                // Indices are taken relative to i rather than post-incremented, so only the step
                // at the end of the loop decides where the next pixel starts.
                input[0] = (255 - (source[i] & 255)) / 255.0f;
                input[1] = (255 - (source[i + 1] & 255)) / 255.0f;
                input[2] = (255 - (source[i + 2] & 255)) / 255.0f;
                input[3] = (255 - (source[i + 3] & 255)) / 255.0f;

                invokeColorTransform.transform(input, output);

                if (isBgr)
                {
                    dst[j] = TypeUtils.toByte(output[2] * 255.0f);
                    dst[j + 1] = TypeUtils.toByte(output[1] * 255.0f);
                    dst[j + 2] = TypeUtils.toByte(output[0] * 255.0f);
                }
                else
                {
                    dst[j] = TypeUtils.toByte(output[0] * 255.0f);
                    dst[j + 1] = TypeUtils.toByte(output[1] * 255.0f);
                    dst[j + 2] = TypeUtils.toByte(output[2] * 255.0f);
                }

                i += stride;
                j += sstride;
            }
            y1 += sourceStride;
            y2 += dstride;
        }
    }

    @Override
    protected void convert(Rectangle2 rectangle, byte[][] sourcePlanes, int sourceOffset, int line, int w, int h, byte[] dst, int dp, int dstride, int sourceStride)
    {
        float[] input = new float[4];
        float[] output = new float[3];
        // The sourceStride parameter hides the field. All four planes are read at one offset,
        // starting at row top and column left, with one byte per pixel.
        int y1 = sourceOffset + rectangle.getTop() * sourceStride;
        int y2 = dp;
        boolean isBgr = target.getPixelFormat() == 1;

        int right = rectangle.getRight();

        ColorTransform invokeColorTransform = this.getConverter();
        for (int y = 0; y < h; y++)
        {
            int j = y2;
            // The column range comes from the rectangle, and each written pixel takes exactly
            // three bytes, so the target channel count is not used in this path.
            for (int x = rectangle.getLeft(); x < right; x++)
            {
                int offset = y1 + x;
                input[0] = (255 - (sourcePlanes[0][offset] & 255)) / 255.0f;
                input[1] = (255 - (sourcePlanes[1][offset] & 255)) / 255.0f;
                input[2] = (255 - (sourcePlanes[2][offset] & 255)) / 255.0f;
                input[3] = (255 - (sourcePlanes[3][offset] & 255)) / 255.0f;

                invokeColorTransform.transform(input, output);

                if (isBgr)
                {
                    dst[j++] = TypeUtils.toByte(output[2] * 255.0f);
                    dst[j++] = TypeUtils.toByte(output[1] * 255.0f);
                    dst[j++] = TypeUtils.toByte(output[0] * 255.0f);
                }
                else
                {
                    dst[j++] = TypeUtils.toByte(output[0] * 255.0f);
                    dst[j++] = TypeUtils.toByte(output[1] * 255.0f);
                    dst[j++] = TypeUtils.toByte(output[2] * 255.0f);
                }
            }
            y1 += sourceStride;
            y2 += dstride;
        }
    }
}
