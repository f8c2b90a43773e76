package com.belvovio.search;

import java.io.InputStream;

class PerceptualHash {

    private static final int HASH_IMAGE_SIZE = 32;

    private static double[] dctMatrix;
    private static double[] dctMatrixInverse;

    static {
        initTables();
    }

    /**
     * Returns one hash per frame, so multi-frame GIF and TIFF images give several.
     */
    public static long[] computeHashes(InputStream imageStream) {
        com.belvovio.search.internal.c.a.i.ar[] frames = loadFrames(imageStream);
        long[] frameHashes = new long[frames.length];
        for (int i = 0; i < frameHashes.length; i++)
            frameHashes[i] = computeHash(frames[i]);
        return frameHashes;
    }

    private static long computeHash(com.belvovio.search.internal.c.a.i.ar frame) {
        applyFilter(frame);
        // Must run before extractPixels: applyDct needs exactly 32 * 32 = 1024 values.
        resizeTo32(frame);
        double[] pixels = extractPixels(frame);
        double[] dctData = applyDct(pixels);
        long hash = computeHashBits(dctData);
        return hash;
    }

    private static void initTables() {
        int size = HASH_IMAGE_SIZE;
        // Column x uses angle (2x+1)*PI/64, from PI/64 at x = 0 to 63*PI/64 at x = 31; row 0 takes
        // its own scale factor, size rather than size / 2.0.
        double step = Math.PI / size;
        double initial = step / 2;

        dctMatrix = new double[size * size];
        for (int y = 0; y < size; y++) {
            int yy = y * size;
            for (int x = 0; x < size; x++) {
                int xy = yy + x;
                double angle = initial + x * step;
                if (y == 0)
                    dctMatrix[xy] = 1.0 / com.belvovio.search.internal.c.a.ms.System.aF.yj(size)
                            * com.belvovio.search.internal.c.a.ms.System.aF.Jk(y * angle);
                else
                    dctMatrix[xy] = 1.0 / com.belvovio.search.internal.c.a.ms.System.aF.yj(size / 2.0)
                            * com.belvovio.search.internal.c.a.ms.System.aF.Jk(y * angle);
            }
        }
        // The transpose multiplies on the right in applyDct, so the transform runs over both rows
        // and columns of the 32x32 block.
        dctMatrixInverse = MatrixUtils.transpose(dctMatrix, size, size);
    }

    private static com.belvovio.search.internal.c.a.i.ar[] loadFrames(InputStream imageStream) {
        com.belvovio.search.internal.imaging.T image = readImage(imageStream);
        return extractFrames(image);
    }

    private static com.belvovio.search.internal.c.a.i.ar[] extractFrames(com.belvovio.search.internal.imaging.T image) {
        if (com.belvovio.search.internal.c.a.ms.lang.c.N(image,
                com.belvovio.search.internal.c.a.i.fileformats.gif.c.class)) {
            com.belvovio.search.internal.c.a.i.fileformats.gif.c gif =
                    (com.belvovio.search.internal.c.a.i.fileformats.gif.c) image;
            com.belvovio.search.internal.c.a.ms.System.Collections.Generic.n<com.belvovio.search.internal.c.a.i.ar> frames =
                    new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.n<com.belvovio.search.internal.c.a.i.ar>();
            for (int i = 0; i < gif.KQE().length; i++)
                frames.c(com.belvovio.search.internal.c.a.ms.System.g.aV(extractFrames(gif.KQE()[i])));
            return frames.toArray(new com.belvovio.search.internal.c.a.i.ar[0]);
        }
        else if (com.belvovio.search.internal.c.a.ms.lang.c.N(image,
                com.belvovio.search.internal.c.a.i.fileformats.tiff.c.class)) {
            com.belvovio.search.internal.c.a.i.fileformats.tiff.c tiff =
                    (com.belvovio.search.internal.c.a.i.fileformats.tiff.c) image;
            com.belvovio.search.internal.c.a.i.ar[] frames = new com.belvovio.search.internal.c.a.i.ar[tiff.Liz().length];
            for (int i = 0; i < tiff.Liz().length; i++)
                frames[i] = tiff.Liz()[i];
            return frames;
        }
        else if (com.belvovio.search.internal.c.a.ms.lang.c.N(image, com.belvovio.search.internal.c.a.i.ar.class)) {
            com.belvovio.search.internal.c.a.i.ar raster = (com.belvovio.search.internal.c.a.i.ar) image;
            return new com.belvovio.search.internal.c.a.i.ar[] { raster };
        }
        else if (com.belvovio.search.internal.c.a.ms.lang.c.N(image, com.belvovio.search.internal.c.a.i.aJ.class)) {
            // Vector images are rasterized through an in-memory stream first
            com.belvovio.search.internal.c.a.ms.System.IO.o ms = new com.belvovio.search.internal.c.a.ms.System.IO.o();
            try {
                image.a(ms.toOutputStream(), new com.belvovio.search.internal.c.a.i.imageoptions.v());
                // The stream is rewound so the rendered image is read from its start rather than
                // its end.
                ms.seek(0L, 0);
                com.belvovio.search.internal.c.a.i.ar raster = (com.belvovio.search.internal.c.a.i.ar) readImage(ms.toInputStream());
                return new com.belvovio.search.internal.c.a.i.ar[] { raster };
            } finally {
                if (ms != null)
                    ms.dispose();
            }
        }
        else {
            throw new com.belvovio.search.internal.c.a.ms.System.Z("The image format is not supported: "
                    + com.belvovio.search.internal.c.a.ms.System.ad.xk(image));
        }
    }

    private static com.belvovio.search.internal.imaging.T readImage(InputStream imageStream) {
        return com.belvovio.search.internal.imaging.T.bU(imageStream);
    }

    private static void applyFilter(com.belvovio.search.internal.c.a.i.ar frame) {
        frame.a(frame.KQG().KSb(), new com.belvovio.search.internal.c.a.i.imagefilters.filteroptions.h(3));
    }

    private static void resizeTo32(com.belvovio.search.internal.c.a.i.ar frame) {
        frame.resize(HASH_IMAGE_SIZE, HASH_IMAGE_SIZE, 10);
    }

    private static double[] extractPixels(com.belvovio.search.internal.c.a.i.ar frame) {
        int[] bytes = frame.d(frame.KQG().KSb());
        double[] pixels = new double[bytes.length];
        for (int i = 0; i < pixels.length; i++) {
            int pv = bytes[i];
            // Each of the four bytes of the packed pixel, including the one at shift 24, is
            // weighted equally in the average.
            double r = com.belvovio.search.internal.c.a.ms.lang.c.ck((byte) pv, 6);
            double g = com.belvovio.search.internal.c.a.ms.lang.c.ck((byte) (pv >> 8), 6);
            double b = com.belvovio.search.internal.c.a.ms.lang.c.ck((byte) (pv >> 16), 6);
            double a = com.belvovio.search.internal.c.a.ms.lang.c.ck((byte) (pv >> 24), 6);
            pixels[i] = (r + g + b + a) / 4;
        }
        return pixels;
    }

    private static double[] applyDct(double[] data) {
        double[] dctData = MatrixUtils.multiply(dctMatrix, HASH_IMAGE_SIZE, HASH_IMAGE_SIZE, data, HASH_IMAGE_SIZE, HASH_IMAGE_SIZE);
        dctData = MatrixUtils.multiply(dctData, HASH_IMAGE_SIZE, HASH_IMAGE_SIZE, dctMatrixInverse, HASH_IMAGE_SIZE, HASH_IMAGE_SIZE);
        return dctData;
    }

    // Thresholds the top-left 8x8 block of DCT coefficients at its median, one bit per coefficient
    private static long computeHashBits(double[] dctData) {
        int size = HASH_IMAGE_SIZE;
        int size8 = 8;

        double[] values = new double[size8 * size8];

        for (int y = 0; y < size8; y++)
            for (int x = 0; x < size8; x++)
                values[y * size8 + x] = dctData[y * size + x];

        com.belvovio.search.internal.c.a.ms.System.g.d(com.belvovio.search.internal.c.a.ms.System.g.wW(values));
        // With 64 values, entries 31 and 32 are averaged as the median.
        double median = (values[values.length / 2] + values[values.length / 2 - 1]) / 2;

        long hash = 0;
        for (int y = 0; y < size8; y++) {
            int row = 0;
            for (int x = 0; x < size8; x++)
                if (dctData[y * size + x] > median)
                    row |= 1 << x;
            // The cast to long must come before the shift: an int shift by 32 or more wraps and
            // would drop rows 4 to 7.
            hash |= (long) row << (y * size8);
        }
        return hash;
    }
}
