/*
 * Blurs a BufferedImage with a Gaussian through AWT ConvolveOp, either as a horizontal pass then a
 * vertical pass or as one two-dimensional kernel. gaussianWeights builds the normalized weights
 * for both paths. Pixels too close to an edge for the kernel to fit are copied through unchanged,
 * since both ops use EDGE_NO_OP.
 */
package com.belvovio.search.internal.imaging.rendering.raster.private_.smoothing;

public class ConvolveUtil
{
    /**
     * Smoothes image by separable kernel.
     */
    public static java.awt.image.BufferedImage convolveSeparable(java.awt.image.BufferedImage image,
        int sizeX, int sizeY, double sigmaX, double sigmaY)
    {
        float[] horizontal = gaussianWeights(sizeX, 1, sigmaX, sigmaY);
        float[] vertical = gaussianWeights(1, sizeY, sigmaX, sigmaY);

        java.awt.image.Kernel hKernel = new java.awt.image.Kernel(horizontal.length, 1, horizontal);
        java.awt.image.Kernel vKernel = new java.awt.image.Kernel(1, vertical.length, vertical);

        java.awt.RenderingHints rHints = new java.awt.RenderingHints(
            java.awt.RenderingHints.KEY_RENDERING,
            java.awt.RenderingHints.VALUE_RENDER_SPEED);

        java.awt.image.ConvolveOp hOp = new java.awt.image.ConvolveOp(
            hKernel, java.awt.image.ConvolveOp.EDGE_NO_OP, rHints);

        java.awt.image.ConvolveOp vOp = new java.awt.image.ConvolveOp(
            vKernel, java.awt.image.ConvolveOp.EDGE_NO_OP, rHints);

        // A null destination makes ConvolveOp allocate the result. The vertical pass then reads a
        // deep copy of it and writes back into it, because ConvolveOp rejects one image as both
        // source and destination.
        java.awt.image.BufferedImage tmp = hOp.filter(image, null);
        tmp = vOp.filter(copyImage(tmp), tmp);

        return tmp;
    }

    public static java.awt.image.BufferedImage convolve2d(java.awt.image.BufferedImage image,
        int sizeX, int sizeY, double sigmaX, double sigmaY)
    {
        float[] weights = gaussianWeights(sizeX, sizeY, sigmaX, sigmaY);

        java.awt.image.Kernel kernel = new java.awt.image.Kernel(sizeX, sizeY, weights);

        java.awt.RenderingHints rHints = new java.awt.RenderingHints(
            java.awt.RenderingHints.KEY_RENDERING,
            java.awt.RenderingHints.VALUE_RENDER_SPEED);

        java.awt.image.ConvolveOp vOp = new java.awt.image.ConvolveOp(
            kernel, java.awt.image.ConvolveOp.EDGE_NO_OP, rHints);

        return vOp.filter(image, null);
    }

    public static float[] gaussianWeights(int sizeX, int sizeY, double sigmaX, double sigmaY)
    {
        float[] weights = new float[sizeX * sizeY];

        float sum = 0.0f;
        for (int y = 0; y < sizeY; ++y)
        {
            for (int x = 0; x < sizeX; ++x)
            {
                int i = x + y * sizeX;
                int xx = x - sizeX / 2;
                int yy = y - sizeY / 2;
                // Both axes divide by 2*sigmaX*sigmaY. For sizeX 3, sizeY 1 and a product of 1,
                // the raw weights are about 0.607, 1 and 0.607; dividing by their sum of 2.213
                // below gives 0.274, 0.452 and 0.274.
                weights[i] = (float)Math.pow(Math.E, -(xx * xx + yy * yy) / (2.0 * (sigmaX * sigmaY)));
                sum += weights[i];
            }
        }

        // A zero size leaves the array empty, so this loop never divides by the zero sum.
        for (int i = 0; i < weights.length; ++i)
        {
            weights[i] /= sum;
        }

        return weights;
    }

    static java.awt.image.BufferedImage copyImage(java.awt.image.BufferedImage source)
    {
        java.awt.image.ColorModel cm = source.getColorModel();
        boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
        // copyData(null) allocates a new raster, and the copy keeps the source color model and
        // premultiplication flag.
        java.awt.image.WritableRaster raster = source.copyData(null);
        return new java.awt.image.BufferedImage(cm, raster, isAlphaPremultiplied, null);
    }
}
