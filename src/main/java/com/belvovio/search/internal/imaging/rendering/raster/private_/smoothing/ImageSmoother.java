/*
 * Smooths a raster image that the render transform will shrink. smooth reads the transform's scale
 * and, when either axis shrinks, passes the inverse absolute scales to a Smoother chosen by
 * getSmoother. Several smoothers turn those factors into odd kernel sizes and sigmas through
 * kernelSize, maxKernelSize and sigmaFor before blurring. The ScaleSmoother subclasses instead
 * resize the image and scale the context's transform by the inverse amounts. copyPixels converts
 * an image into the pixel type a blur needs.
 */
package com.belvovio.search.internal.imaging.rendering.raster.private_.smoothing;

import com.belvovio.search.internal.imaging.rendering.raster.private_.bitmap.PixelData;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.paint.Canvas;
import com.belvovio.search.internal.c.a.t.private_.paint.Color2;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage2;
import com.belvovio.search.internal.imaging.rendering.raster.private_.render.RenderContext;

import java.util.Arrays;

/**
 * Performs {@link RasterImage2} smoothing operation. 
 * Smoothing coefficients for X and Y dimension can differ.
 * 
 */
public class ImageSmoother
{
    /**
     * All implemented smoothers.
     */
    public enum SmootherAlgo
    {
        /**
         * Smooths using GaussianSmoother on per-pixel channel arrays.
         */
        ASPOSE_MS_GAUSSIAN,
        /**
         * Stack blur smoothing.
         */
        FAST_GAUSSIAN,
        /**
         * Two-pass blur from RecordHelper.
         */
        SLIDES_GAUSSIAN,
        /**
         * Smooths using SharedGaussianFilter.
         */
        SHARED_GAUSSIAN,
        /**
         * Square gaussian kernel sized by the larger coefficient.
         */
        SVG_GAUSSIAN,
        /**
         * Separable AWT ConvolveOp gaussian.
         */
        AWT_CONVOLVE_GAUSSIAN_1D,
        /**
         * Two-dimensional AWT ConvolveOp gaussian.
         */
        AWT_CONVOLVE_GAUSSIAN_2D,
        /**
         * Scales to lesser size using area averaging algorithm.
         */
        AWT_AREA_AVG_SCALE_SMOOTHER,
        ASPOSE_MS_AREA_AVG_SCALE_SMOOTHER;

        /**
         * Returns a fresh array of every constant in declaration order.
         */
        public static SmootherAlgo[] allValues()
        {
            return Arrays.copyOf(SmootherAlgo.values(), SmootherAlgo.values().length);
        }
    }

    /**
     * Smooths the image when the transform scales it down.
     */
    public RasterImage2 smooth(RasterImage2 image, RenderContext transform, SmootherAlgo algo)
    {
        // Scales nearer zero than 0.01 are pushed out to 0.01 with their sign kept, which caps the
        // inverse factor at 100; for example, 0.004 becomes 0.01. An exact zero matches neither
        // branch.
        float scaleX = (float)transform.getTransform().getScaleX();
        float scaleY = (float)transform.getTransform().getScaleY();
        if (scaleX < 0 && scaleX > -0.01)
            scaleX = (float)Math.min(scaleX, -0.01f);
        else if (scaleX > 0 && scaleX < 0.01)
            scaleX = (float)Math.max(scaleX, 0.01f);

        if (scaleY < 0 && scaleY > -0.01)
            scaleY = (float)Math.min(scaleY, -0.01f);
        else if (scaleY > 0 && scaleY < 0.01)
            scaleY = (float)Math.max(scaleY, 0.01f);
        float absScaleX = Math.abs(scaleX);
        float absScaleY = Math.abs(scaleY);

        // Both factors are passed when either axis shrinks, so one of them may be 1 or less:
        // scales of 0.25 and 2 give 4 and 0.5. A zero scale skips smoothing and returns the image
        // as given.
        if (absScaleX < 1f || absScaleY < 1f)
        {
            if (absScaleX != 0f && absScaleY != 0f)
                //smoothing with the inverse scale coefficients
                image = getSmoother(algo).apply(image, transform, 1 / absScaleX, 1 / absScaleY);
        }
        return image;
    }

    /**
     * kwScaleX and kwScaleY are the inverse absolute scales from smooth, and each is above 1 on a
     * shrinking axis.
     */
    interface Smoother
    {
        RasterImage2 apply(RasterImage2 img, RenderContext transformation, float kwScaleX, float kwScaleY);
    }

    /**
     * Chooses suitable Smoothing implementation based on current SmoothingAlgo.
     */
    Smoother getSmoother(SmootherAlgo algo)
    {
        // A new smoother is built on each call; a null algo throws NullPointerException at the
        // switch.
        switch (algo)
        {
            case ASPOSE_MS_GAUSSIAN:
                return new MsGaussianSmoother();
            case FAST_GAUSSIAN:
                return new FastGaussianSmoother();
            case SLIDES_GAUSSIAN:
                return new SlidesGaussianSmoother();
            case SHARED_GAUSSIAN:
                return new SharedGaussianSmoother();
            case SVG_GAUSSIAN:
                return new SvgGaussianSmoother();
            case AWT_CONVOLVE_GAUSSIAN_1D:
                return new IndexConverter();
            case AWT_CONVOLVE_GAUSSIAN_2D:
                return new AwtConvolve2DSmoother();
            case AWT_AREA_AVG_SCALE_SMOOTHER:
                return new AwtAreaAverageSmoother();
            case ASPOSE_MS_AREA_AVG_SCALE_SMOOTHER:
                return new MsAreaAverageSmoother();
            default:
                throw new IllegalArgumentException("Not processed smootherAlgo [" + algo + "]");
        }
    }

    /**
     * Shrinks instead of blurring: it ignores the factors, reads the scale from the transform
     * again, resizes the image by the absolute scales and scales the transform by their inverses.
     */
    abstract static class ScaleSmoother implements Smoother
    {
        @Override
        public RasterImage2 apply(RasterImage2 img, RenderContext transform, float kwScaleX, float kwScaleY)
        {
            float xScale = (float)transform.getTransform().getScaleX();
            float yScale = (float)transform.getTransform().getScaleY();
            // This uses the values read above, so the resize below still gets the original scales;
            // only the magnitudes are inverted.
            transform.getTransform().scale(1.0 / Math.abs(xScale), 1.0 / Math.abs(yScale));
            // Each side is rounded and held at 1 or more: width 200 at scale 0.25 gives 50, and
            // width 3 at scale 0.1 rounds to 0 and becomes 1.
            return resize(img, Math.max(1, Math.round(img.getWidth() * Math.abs(xScale))),
                Math.max(1, Math.round(img.getHeight() * Math.abs(yScale))));
        }

        /**
         * @param maxX Target width.
         * @param maxY Target height.
         */
        protected abstract RasterImage2 resize(RasterImage2 img, int maxX, int maxY);
    }

    static class AwtAreaAverageSmoother extends ScaleSmoother
    {
        @Override
        protected RasterImage2 resize(RasterImage2 img, int maxX, int maxY)
        {
            // The scaled image is drawn at the origin of a new type 2498570 image of exactly the
            // target size.
            java.awt.Image scaledImage = RasterImage2.toBufferedImage(img).getScaledInstance(maxX, maxY, java.awt.Image.SCALE_SMOOTH);
            RasterImage2 result = new RasterImage2(maxX, maxY, 2498570);
            java.awt.Graphics2D g = RasterImage2.toBufferedImage(result).createGraphics();
            g.drawImage(scaledImage, 0, 0, null);
            g.dispose();
            return result;
        }
    }

    static class MsAreaAverageSmoother extends ScaleSmoother
    {
        @Override
        protected RasterImage2 resize(RasterImage2 img, int maxX, int maxY)
        {
            // AreaAveragingScaler fills this buffer, and the buffer's dimensions fix the output
            // size.
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(maxX, maxY, java.awt.image.BufferedImage.TYPE_4BYTE_ABGR);
            new com.belvovio.search.internal.imaging.rendering.raster.private_.scaling.AreaAveragingScaler().scale(RasterImage2.toBufferedImage(img), image);
            return RasterImage2.wrapImage(image);
        }
    }

    static class IndexConverter implements Smoother
    {
        @Override
        public RasterImage2 apply(RasterImage2 img, RenderContext transform, float kwScaleX, float kwScaleY)
        {
            // Each axis gets its own odd size and sigma: a factor of 4 gives size 9 and sigma
            // 5/3.0, about 1.67.
            int kernelWidth = kernelSize(kwScaleX);
            int kernelHeight = kernelSize(kwScaleY);
            double sigmaX = sigmaFor(kernelWidth);
            double sigmaY = sigmaFor(kernelHeight);

            java.awt.image.BufferedImage buffImg = RasterImage2.toBufferedImage(img);
            buffImg = ConvolveUtil.convolveSeparable(buffImg, kernelWidth, kernelHeight, sigmaX, sigmaY);

            return RasterImage2.wrapImage(buffImg);

        }
    }

    static class AwtConvolve2DSmoother implements Smoother
    {
        @Override
        public RasterImage2 apply(RasterImage2 img, RenderContext transform, float kwScaleX, float kwScaleY)
        {
            int kernelWidth = kernelSize(kwScaleX);
            int kernelHeight = kernelSize(kwScaleY);
            double sigmaX = sigmaFor(kernelWidth);
            double sigmaY = sigmaFor(kernelHeight);
            java.awt.image.BufferedImage buffImg = RasterImage2.toBufferedImage(img);
            // The sizes and sigmas match the separable path, but one kernel costs width times
            // height multiplications per pixel rather than width plus height.
            buffImg = ConvolveUtil.convolve2d(buffImg, kernelWidth, kernelHeight, sigmaX, sigmaY);
            return RasterImage2.wrapImage(buffImg);
        }
    }

    static class SvgGaussianSmoother implements Smoother
    {
        @Override
        public RasterImage2 apply(RasterImage2 img, RenderContext transform, float kwScaleX, float kwScaleY)
        {
            // One square kernel built from the larger factor blurs both axes equally, even when
            // only one axis shrinks.
            int kernelSize = maxKernelSize(kwScaleX, kwScaleY);
            double sigma = sigmaFor(kernelSize);
            double[][] svgKernel = KernelFilter.gaussianKernel(kernelSize, sigma);
            return KernelFilter.convolve(img, svgKernel);
        }
    }

    static class SharedGaussianSmoother implements Smoother
    {
        @Override
        public RasterImage2 apply(RasterImage2 img, RenderContext transform, float kwScaleX, float kwScaleY)
        {
            int kernelSize = maxKernelSize(kwScaleX, kwScaleY);
            SharedGaussianFilter answ = new SharedGaussianFilter(kernelSize);
            return answ.blur(img);
        }
    }

    static class SlidesGaussianSmoother implements Smoother
    {
        @Override
        public RasterImage2 apply(RasterImage2 img, RenderContext transform, float kwScaleX, float kwScaleY)
        {
            // blurPixels is only given type 2498570 images; any other type is first converted into
            // a copy of that type.
            if (img.getType() != 2498570)
            {
                RasterImage2 copy = new RasterImage2(img.getWidth(), img.getHeight(), 2498570);
                copyPixels(img, copy);
                img = copy;
            }
            // blurPixels uses this size as a half-width, so size 9 gives a 19-tap window.
            return RecordHelper.blurPixels(img, maxKernelSize(kwScaleX, kwScaleY));
        }
    }

    static class FastGaussianSmoother implements Smoother
    {
        @Override
        public RasterImage2 apply(RasterImage2 img, RenderContext transform, float kwScaleX, float kwScaleY)
        {
            RasterImage2 imgToStack;
            // The image passed in is never the one handed to StackBlur.blur: it is either copied
            // or converted into a new image.
            if (img.getType() == 2498570
                || img.getType() == 137224)
            {
                imgToStack = (RasterImage2)img.copy();
            }
            else
            {
                // Conversion targets type 2498570 when bit 0x40000 of the type is set, and 137224
                // otherwise.
                boolean isAlpha = (img.getType() & 0x40000) != 0;
                imgToStack = new RasterImage2(img.getWidth(), img.getHeight(),
                    isAlpha ? 2498570 : 137224);
                copyPixels(img, imgToStack);
            }
            // One sigma, taken from the larger kernel size, serves both axes.
            StackBlur.blur(imgToStack, sigmaFor(maxKernelSize(kwScaleX, kwScaleY)), 1);
            return imgToStack;
        }
    }

    static class MsGaussianSmoother implements Smoother
    {
        @Override
        public RasterImage2 apply(RasterImage2 img, RenderContext transform, float kwScaleX, float kwScaleY)
        {
            RasterImage2 copy;
            // Every pixel of copy is overwritten below, so this choice only fixes the result's
            // type. Images that RasterImage.hasAlpha accepts are drawn into a type 2498570 image;
            // others go through img.copy().
            if (RasterImage.hasAlpha(img.getType()))
            {
                copy = new RasterImage2(img.getWidth(), img.getHeight(), 2498570);
                Canvas.forImage(copy).draw(img, new DrawParams(0, 0));
            }
            else
            {
                copy = (RasterImage2)img.copy();
            }
            int bmpWidth = img.getWidth();
            int bmpHeight = img.getHeight();
            // The array is indexed [x][y] and holds red, green, blue and alpha from 0 to 255.
            // GaussianSmoother.smooth gets the raw factors, and its result is read back from this
            // array.
            int[][][] pixels = new int[bmpWidth][bmpHeight][4];

            for (int x = 0; x < bmpWidth; x++)
            {
                for (int y = 0; y < bmpHeight; y++)
                {
                    Color2 c = img.getPixel(x, y);
                    pixels[x][y][0] = c.getRed() & 0xff;
                    pixels[x][y][1] = c.getGreen() & 0xff;
                    pixels[x][y][2] = c.getBlue() & 0xff;
                    pixels[x][y][3] = c.getAlpha() & 0xff;
                }
            }
            GaussianSmoother.smooth(pixels, kwScaleX, kwScaleY);

            for (int x = 0; x < bmpWidth; x++)
            {
                for (int y = 0; y < bmpHeight; y++)
                {
                    // fromArgb takes alpha first, so index 3 leads.
                    copy.setPixel(x, y, Color2.fromArgb(pixels[x][y][3], pixels[x][y][0], pixels[x][y][1], pixels[x][y][2]));
                }
            }
            return copy;
        }
    }

    /**
     * Gets max odd size based on possible kernel rect.
     */
    private static int maxKernelSize(float kwScaleX, float kwScaleY)
    {
        return Math.max(kernelSize(kwScaleX), kernelSize(kwScaleY));
    }

    /**
     * Next odd integer by ceil
     */
    private static int kernelSize(float scale)
    {
        // Doubles the factor, rounds up and bumps an even result to odd: 1.5 gives 3, 2 gives 4
        // and then 5, and 0.3 gives 1.
        int size = (int)Math.ceil(scale * 2f);
        if (size % 2 == 0)
            return size + 1;
        return size;
    }

    /**
     * Sigma derived from the kernel size.
     */
    private static double sigmaFor(int kernelSize)
    {
        // Integer division, exact for odd sizes, is followed by division by 3.0: size 9 gives 5 /
        // 3.0, about 1.67, and size 1 gives about 0.33.
        return (kernelSize + 1) / 2 / 3.0;
    }

    /**
     * Converts image to another pixel format.
     */
    private static void copyPixels(RasterImage2 src, RasterImage2 dst)
    {
        // The one rectangle built from src bounds also locks dst, so both images need the same
        // width and height.
        IntRect imageBounds = new IntRect(0, 0, src.getWidth(), src.getHeight());
        // Locking src in dst's type yields bytes already in dst's layout. They sit in a temporary
        // buffer while src is unlocked and dst is locked.
        PixelData srcData = src.lockPixels(imageBounds, 3, dst.getType());
        byte[] buffer = new byte[MathClamp.align(srcData.getStride()) * src.getHeight()];
        System.arraycopy(srcData.getImageData().getBuffer().array(), 0, buffer, 0, buffer.length);
        src.unlockPixels(srcData);
        PixelData dstData = dst.lockPixels(imageBounds, 3, dst.getType());
        System.arraycopy(buffer, 0, dstData.getImageData().getBuffer().array(), 0, buffer.length);
        dst.unlockPixels(dstData);
    }
}
