/*
 * Computes a 64-bit perceptual hash for every frame of an image read from a stream. Each frame is
 * median-filtered, stretched to 32 x 32, reduced to one brightness value per pixel and passed
 * through a two-dimensional DCT. The low-frequency 8 x 8 corner of the result is then thresholded
 * at its median to give the bits. The DCT basis and its transpose are static tables built once,
 * when the class loads, and are only read afterwards.
 */
package com.belvovio.search;

import java.io.InputStream;

class PerceptualHash {

    /**
     * Fixes the resize target and the DCT dimension; only the 8 x 8 corner of the 32 x 32 result
     * reaches the hash.
     */
    private static final int HASH_IMAGE_SIZE = 32;

    /**
     * Row-major 32 x 32 DCT-II basis: row y holds the frequency-y cosine sampled at the 32 pixel
     * centres.
     */
    private static double[] dctMatrix;
    private static double[] dctMatrixInverse;

    static {
        // Runs before any hash is computed, so applyDct never sees the tables as null.
        initTables();
    }

    /**
     * Returns one hash per decoded frame, in frame order; an image with no frames gives an empty
     * array.
     */
    public static long[] computeHashes(InputStream imageStream) {
        java.awt.image.BufferedImage[] frames = loadFrames(imageStream);
        long[] frameHashes = new long[frames.length];
        for (int i = 0; i < frameHashes.length; i++)
            frameHashes[i] = computeHash(frames[i]);
        return frameHashes;
    }

    private static long computeHash(java.awt.image.BufferedImage frame) {
        frame = applyFilter(frame);
        frame = resizeTo32(frame);
        double[] pixels = extractPixels(frame);
        double[] dctData = applyDct(pixels);
        return computeHashBits(dctData);
    }

    private static void initTables() {
        int size = HASH_IMAGE_SIZE;
        // angle for column x is (x + 0.5) * pi / 32, the sample-centre position of a DCT-II.
        double step = Math.PI / size;
        double initial = step / 2;

        dctMatrix = new double[size * size];
        for (int y = 0; y < size; y++) {
            int yy = y * size;
            for (int x = 0; x < size; x++) {
                int xy = yy + x;
                double angle = initial + x * step;
                // The scale is sqrt(1/32) for row 0 and sqrt(2/32) for the other rows, which makes
                // the basis orthonormal, so its transpose is its inverse.
                if (y == 0)
                    dctMatrix[xy] = 1.0 / com.belvovio.search.internal.c.a.ms.System.MathFunctions.sqrt(size)
                            * com.belvovio.search.internal.c.a.ms.System.MathFunctions.cos(y * angle);
                else
                    dctMatrix[xy] = 1.0 / com.belvovio.search.internal.c.a.ms.System.MathFunctions.sqrt(size / 2.0)
                            * com.belvovio.search.internal.c.a.ms.System.MathFunctions.cos(y * angle);
            }
        }
        // Must follow the loop, because it transposes the finished table.
        dctMatrixInverse = MatrixUtils.transpose(dctMatrix, size, size);
    }

    /**
     * Every frame of the image (several for multi-frame GIF and TIFF), decoded by javax.imageio.
     * The stream is read, not closed.
     */
    private static java.awt.image.BufferedImage[] loadFrames(InputStream imageStream) {
        // createImageInputStream can return null when no stream provider fits; try-with-resources
        // skips closing a null resource, and the check below turns that case into
        // NotSupportedException.
        try (javax.imageio.stream.ImageInputStream input = javax.imageio.ImageIO.createImageInputStream(imageStream)) {
            java.util.Iterator<javax.imageio.ImageReader> readers =
                    input == null ? null : javax.imageio.ImageIO.getImageReaders(input);
            if (readers == null || !readers.hasNext())
                throw new com.belvovio.search.internal.c.a.ms.System.NotSupportedException("The image format is not supported.");
            javax.imageio.ImageReader reader = readers.next();
            try {
                // seekForwardOnly is false because getNumImages(true) reads through every frame
                // before the frames are read back by index.
                reader.setInput(input, false, true);
                java.awt.image.BufferedImage[] frames = new java.awt.image.BufferedImage[reader.getNumImages(true)];
                for (int i = 0; i < frames.length; i++)
                    frames[i] = reader.read(i);
                return frames;
            } finally {
                reader.dispose();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * A 3 x 3 median filter over each of the four channels; edge pixels repeat the nearest ones.
     */
    private static java.awt.image.BufferedImage applyFilter(java.awt.image.BufferedImage frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] source = frame.getRGB(0, 0, width, height, null, 0, width);
        int[] target = new int[source.length];
        int[] window = new int[9];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = 0;
                for (int shift = 0; shift < 32; shift += 8) {
                    int n = 0;
                    for (int dy = -1; dy <= 1; dy++)
                        for (int dx = -1; dx <= 1; dx++) {
                            // Clamping repeats edge pixels, so at (0,0) the window holds source[0]
                            // four times.
                            int yy = Math.min(height - 1, Math.max(0, y + dy));
                            int xx = Math.min(width - 1, Math.max(0, x + dx));
                            // The shifts 0, 8, 16 and 24 pick the blue, green, red and alpha bytes
                            // of the packed ARGB value.
                            window[n++] = (source[yy * width + xx] >>> shift) & 0xFF;
                        }
                    java.util.Arrays.sort(window);
                    // After sorting nine values, index 4 is their median.
                    pixel |= window[4] << shift;
                }
                target[y * width + x] = pixel;
            }
        }
        java.awt.image.BufferedImage filtered = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        filtered.setRGB(0, 0, width, height, target, 0, width);
        return filtered;
    }

    private static java.awt.image.BufferedImage resizeTo32(java.awt.image.BufferedImage frame) {
        java.awt.image.BufferedImage resized = new java.awt.image.BufferedImage(HASH_IMAGE_SIZE, HASH_IMAGE_SIZE,
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D graphics = resized.createGraphics();
        try {
            graphics.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // Stretches to 32 x 32 without keeping the aspect ratio.
            graphics.drawImage(frame, 0, 0, HASH_IMAGE_SIZE, HASH_IMAGE_SIZE, null);
        } finally {
            graphics.dispose();
        }
        return resized;
    }

    private static double[] extractPixels(java.awt.image.BufferedImage frame) {
        int[] bytes = frame.getRGB(0, 0, HASH_IMAGE_SIZE, HASH_IMAGE_SIZE, null, 0, HASH_IMAGE_SIZE);
        double[] pixels = new double[bytes.length];
        for (int i = 0; i < pixels.length; i++) {
            int pv = bytes[i];
            double r = com.belvovio.search.internal.c.a.ms.lang.TypeOperations.toInt32((byte) pv, 6);
            double g = com.belvovio.search.internal.c.a.ms.lang.TypeOperations.toInt32((byte) (pv >> 8), 6);
            double b = com.belvovio.search.internal.c.a.ms.lang.TypeOperations.toInt32((byte) (pv >> 16), 6);
            double a = com.belvovio.search.internal.c.a.ms.lang.TypeOperations.toInt32((byte) (pv >> 24), 6);
            // Each packed pixel becomes the mean of its four byte-derived values, alpha included.
            pixels[i] = (r + g + b + a) / 4;
        }
        return pixels;
    }

    private static double[] applyDct(double[] data) {
        // Computes D * X * D^T, a separable 2-D DCT: D * X transforms the columns and multiplying
        // by the transpose transforms the rows.
        double[] dctData = MatrixUtils.multiply(dctMatrix, HASH_IMAGE_SIZE, HASH_IMAGE_SIZE, data, HASH_IMAGE_SIZE, HASH_IMAGE_SIZE);
        dctData = MatrixUtils.multiply(dctData, HASH_IMAGE_SIZE, HASH_IMAGE_SIZE, dctMatrixInverse, HASH_IMAGE_SIZE, HASH_IMAGE_SIZE);
        return dctData;
    }

    // Thresholds the top-left 8x8 block of DCT coefficients at its median, one bit per coefficient
    private static long computeHashBits(double[] dctData) {
        int size = HASH_IMAGE_SIZE;
        int blockSize = 8;

        double[] values = new double[blockSize * blockSize];

        for (int y = 0; y < blockSize; y++)
            for (int x = 0; x < blockSize; x++)
                values[y * blockSize + x] = dctData[y * size + x];

        com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.sortItems(com.belvovio.search.internal.c.a.ms.System.ArrayHelpers.wrapArray(values));
        // With 64 values the median is the mean of sorted entries 31 and 32.
        double median = (values[values.length / 2] + values[values.length / 2 - 1]) / 2;

        long hash = 0;
        for (int y = 0; y < blockSize; y++) {
            int row = 0;
            for (int x = 0; x < blockSize; x++)
                if (dctData[y * size + x] > median)
                    row |= 1 << x;
            // Row y occupies bits 8y to 8y+7; for example, coefficient (2,3) sets bit 19. The cast
            // to long keeps shifts up to 56 from wrapping in int.
            hash |= (long) row << (y * blockSize);
        }
        return hash;
    }
}
