/*
 * Builds a normalized square Gaussian kernel and convolves a RasterImage2 with any kernel.
 * convolve copies the pixels out at four bytes per pixel and sums each channel under the kernel
 * into a separate buffer. It then applies brightness, contrast and clamping and writes that buffer
 * into a new image. Only pixels at least center away from every edge are computed, so the border
 * keeps zero bytes, and an image narrower or shorter than the kernel comes out all zero.
 */
package com.belvovio.search.internal.imaging.rendering.raster.private_.smoothing;

import com.belvovio.search.internal.imaging.rendering.raster.private_.bitmap.PixelData;
import com.belvovio.search.internal.imaging.rendering.raster.private_.conversion.TypeConverter;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.imaging.rendering.raster.private_.interop.Marshal;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage2;

public class KernelFilter
{
    public static double[][] gaussianKernel(int size, double sigma)
    {
        // Expects an odd size: the loops run from -half to half, which fills exactly size entries
        // only when size is odd.
        double[][] kernel = new double[size][size];

        double kernelSum = 0.0;
        int half = size / 2;
        double s = 0.0;
        double sigmaPi2 = 2 * Math.PI * MathClamp.pow(sigma, 2);

        //generate kernel
        for (int x = -half; x <= half; x++)
        {
            for (int y = -half; y <= half; y++)
            {
                // The 1/(2*pi*sigma^2) factor cancels in the normalization below. For size 3 and
                // sigma 1, the raw centre, edge and corner values are proportional to 1, 0.607 and
                // 0.368; their sum is 4.90, so the final weights are about 0.204, 0.124 and 0.075.
                kernel[x + half][y + half] = (1 / sigmaPi2) * MathClamp.exp(-((x * x +  y * y)/(2 * (sigma * sigma))));
                kernelSum += kernel[x + half][y + half];
            }
        }

        //normalize kernel
        for (int i = 0; i < size; ++i)
        {
            for (int j = 0; j < size; ++j)
            {
                kernel[i][j] = kernel[i][j] * (1 / kernelSum);
            }
        }
        return kernel;
    }

    public static RasterImage2 convolve(RasterImage2 img, double[][] kernel)
    {
        // Plain convolution: brightness 1, contrast 0 and an alpha factor of 1 leave the sums
        // unchanged apart from clamping.
        return convolve(img, kernel, 1.0f, 1.0, 0);
    }

    public static RasterImage2 convolve(RasterImage2 img, double[][] kernel, float alphaBrightness, double brightness, int contrast)
    {
        PixelData bmpData = img.lockPixels(new IntRect(0, 0, img.getWidth(), img.getHeight()), 1, 2498570);
        byte[] pixelBuffer = new byte[bmpData.getStride() * bmpData.getHeight()];
        byte[] resultBuffer = new byte[bmpData.getStride() * bmpData.getHeight()];
        Marshal.copy(bmpData.getImageData(), pixelBuffer, 0, pixelBuffer.length);
        img.unlockPixels(bmpData);
        double blue = 0.0;
        double green = 0.0;
        double red = 0.0;
        double alpha = 0.0;

        int kernelWidth = SystemArray.wrapRank(kernel, 2).dimension(1);
        int kernelHeight = SystemArray.wrapRank(kernel, 2).dimension(0);

        // the kernel width alone sets the offset in both directions
        int center = (kernelWidth - 1) / 2;

        int utOffset = 0;
        int btOffset = 0;

        //32 bit kernel operation
        for (int x = center; x < img.getWidth() - center; x++)
        {
            for (int y = center; y < img.getHeight() - center; y++)
            {
                blue = 0.0;
                green = 0.0;
                red = 0.0;
                alpha = 0.0;
                int pos = (y * bmpData.getStride()) + (4 * x);

                for (int r = -center; r <= center; r++)
                {
                    for (int i = -center; i <= center; i++)
                    {
                        // convolution matrix specific position
                        int convPos = pos + (4 * i) + (r * bmpData.getStride());
						// Row offset r selects the kernel row and column offset i the kernel
						// column. Bytes pos to pos+3 are read as blue, green, red and alpha.
						blue += ((double)(pixelBuffer[convPos] & 0xff)) * kernel[r + center][i + center];
                        green += ((double)(pixelBuffer[convPos + 1] & 0xff)) * kernel[r + center][i + center];
                        red += ((double)(pixelBuffer[convPos + 2] & 0xff)) * kernel[r + center][i + center];
                        alpha += ((double)(pixelBuffer[convPos + 3] & 0xff)) * kernel[r + center][i + center];
                    }
                }

                // Each channel becomes brightness times its sum plus contrast and is clamped to 0
                // to 255; alpha is then multiplied by alphaBrightness after the clamp.
                blue = brightness * blue + contrast;
                green = brightness * green + contrast;
                red = brightness * red + contrast;
                alpha = brightness * alpha + contrast;
                blue = blue > 255.0? 255.0 : (blue < 0.0) ? 0.0 : blue;
                green = green > 255.0? 255.0 : (green < 0.0) ? 0.0 : green;
                red = red > 255.0? 255.0 : (red < 0.0) ? 0.0 : red;
				alpha = alpha > 255.0 ? 255.0 : (alpha < 0.0) ? 0.0 : alpha;

                resultBuffer[pos] = TypeConverter.toByte(Double.valueOf(blue), 14);
                resultBuffer[pos + 1] = TypeConverter.toByte(Double.valueOf(green), 14);
                resultBuffer[pos + 2] = TypeConverter.toByte(Double.valueOf(red), 14);
                resultBuffer[pos + 3] = TypeConverter.toByte(Double.valueOf(alpha * alphaBrightness), 14);
            }
        }

        // The whole result buffer, borders included, is copied over the new image's pixels using
        // the source stride.
        RasterImage2 answ = new RasterImage2(img.getWidth(), img.getHeight());
        bmpData = answ.lockPixels(new IntRect(0, 0, answ.getWidth(), answ.getHeight()), 2, 2498570);
        Marshal.copy(resultBuffer, 0, bmpData.getImageData(), resultBuffer.length);
        answ.unlockPixels(bmpData);
        return answ;
    }
}
