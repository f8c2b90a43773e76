/*
 * Builds normalised Gaussian weight grids and convolves a 32bpp bitmap with such a grid to produce
 * a new blurred bitmap. createKernel samples the two-dimensional Gaussian and rescales the weights
 * to sum to one. applyKernel copies the source pixels into a byte array, accumulates
 * kernel-weighted sums for the four bytes of each pixel, applies brightness, contrast and opacity,
 * and writes the bytes into a fresh bitmap. The two methods share no state; the kernel reaches
 * applyKernel only through the caller.
 */
package com.belvovio.search.internal.c.a.i.internal.blur;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelLock;
import com.belvovio.search.internal.c.a.i.internal.interop.BufferCopy;
import com.belvovio.search.internal.c.a.i.internal.util.TypeUtils;

public final class GaussianBlur {

    /**
     * radius is the side length of the square grid and n is half of it: with radius 5, n is 2,
     * offsets run from -2 to 2 and fill indices 0 to 4.
     */
    public static double[][] createKernel(int radius, double sigma) {
        double[][] temp = new double[radius][radius];
        double d, s = 0;
        int i, j, n = radius / 2;
        // d is the Gaussian's normalising factor; it cancels out once the grid is rescaled below,
        // but it sets the raw weights, for example 1/(2π), about 0.159, at the centre for sigma 1.
        d = 1D / (2D * Math.PI * MathUtil.pow(sigma, 2D));
        for (i = -n; i <= n; i++) {
            for (j = -n; j <= n; j++) {
                temp[i + n][j + n] = d * MathUtil.exp(-(j * j + i * i) / (2D * (sigma * sigma)));
                s += temp[i + n][j + n];
            }
        }
        // Rescaling by 1/s makes the weights sum to one so a blur keeps overall brightness; a sum
        // at or near zero is left unscaled so nothing is divided by it.
        if (s != 0 && Math.abs(s) >= 0.0000000001) {
            for (i = 0; i < radius; i++) {
                for (j = 0; j < radius; j++) {
                    temp[i][j] *= (1D / s);
                }
            }
        }
        return temp;
    }

    /**
     * Reads the whole image, leaves it unchanged and returns a new bitmap of the same size.
     */
    public static Bitmap applyKernel(Bitmap image, double[][] kernel, float opacity, double brightness, int contrast) {
        // 2498570: 32bpp ARGB pixel format
        PixelLock pixlock = image.lockRegion(new Bounds(0, 0, image.getWidth(), image.getHeight()), 1, 2498570);
        byte[] pxl = new byte[pixlock.getStride() * pixlock.getHeight()]; // Source
        byte[] target = new byte[pixlock.getStride() * pixlock.getHeight()]; // Destination
        BufferCopy.copy(pixlock.getPixels(), pxl, 0, pxl.length);
        // Working on a copy lets the source lock be released before the convolution loop runs.
        image.releaseRegion(pixlock);

        double r, g, b, a;
        // Kernel half-width from its column count: a kernel 5 wide gives radius 2.
        int radius = (kernel[0].length - 1) / 2;
        int calcOffset;
        int destPos;

        // Only pixels at least radius away from every edge are computed, so each kernel offset
        // stays inside the buffer; border pixels keep the zero bytes that target starts with.
        for (int y = radius; y < image.getHeight() - radius; y++) {
            for (int x = radius; x < image.getWidth() - radius; x++) {
                r = 0.0D;
                g = 0.0D;
                b = 0.0D;
                a = 0.0D;
                destPos = (y * pixlock.getStride() + x * 4);
                for (int kernelY = -radius; kernelY <= radius; kernelY++) {
                    for (int kernelX = -radius; kernelX <= radius; kernelX++) {
                        // Byte offset of the neighbour: four bytes per pixel horizontally and one
                        // stride per row vertically.
                        calcOffset = destPos + kernelX * 4 + kernelY * pixlock.getStride();
                        r += kernel[kernelY + radius][kernelX + radius] * (pxl[calcOffset] & 0xFF);
                        g += kernel[kernelY + radius][kernelX + radius] * (pxl[calcOffset + 1] & 0xFF);
                        b += kernel[kernelY + radius][kernelX + radius] * (pxl[calcOffset + 2] & 0xFF);
                        a += kernel[kernelY + radius][kernelX + radius] * (pxl[calcOffset + 3] & 0xFF);
                    }
                }
                // Brightness scales and contrast shifts each sum; a sum of 100 with brightness 1.2
                // and contrast 10 gives 130, and the lines below clamp the result to 0..255.
                r = r * brightness + contrast;
                g = g * brightness + contrast;
                b = b * brightness + contrast;
                a = a * brightness + contrast;
                r = (r > 255) ? 255 : ((r < 0) ? 0 : r);
                g = (g > 255) ? 255 : ((g < 0) ? 0 : g);
                b = (b > 255) ? 255 : ((b < 0) ? 0 : b);
                a = (a > 255) ? 255 : ((a < 0) ? 0 : a);
                target[destPos] = TypeUtils.toByte(r);
                target[destPos + 1] = TypeUtils.toByte(g);
                target[destPos + 2] = TypeUtils.toByte(b);
                // The fourth byte is scaled by opacity after clamping, so opacity 0.5 turns 255
                // into 127.5 before conversion.
                target[destPos + 3] = TypeUtils.toByte(a * opacity);
            }
        }
        Bitmap result = new Bitmap(image.getWidth(), image.getHeight());
        PixelLock destLock = result.lockRegion(new Bounds(0, 0, result.getWidth(), result.getHeight()), 2, 2498570);
        BufferCopy.copy(target, 0, destLock.getPixels(), target.length);
        result.releaseRegion(destLock);

        return result;
    }
}
