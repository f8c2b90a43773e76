/*
 * Blurs an image in two passes, first along each row and then along each column, with one integer
 * weight profile. buildKernel returns the weights, their sum and a table of each weight times
 * every byte value through single-element array parameters, so the inner loops add table lookups
 * instead of multiplying. Pixels are split into per-channel int arrays, and the horizontal pass
 * writes to temporary arrays. The vertical pass then writes blue, green, red and alpha bytes into
 * a new image. Samples beyond an edge repeat the nearest edge pixel.
 */
package com.belvovio.search.internal.imaging.rendering.raster.private_.smoothing;

import com.belvovio.search.internal.imaging.rendering.raster.private_.bitmap.PixelData;
import com.belvovio.search.internal.c.a.t.private_.convert.ImageData;
import com.belvovio.search.internal.imaging.rendering.raster.private_.interop.Marshal;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage2;

/**
 * Two-pass blur using precomputed weight tables.
 */
public class RecordHelper
{
    public static RasterImage2 blurPixels(RasterImage2 img, int kwSize)
    {
        RasterImage2 answ = new RasterImage2(img.getWidth(), img.getHeight(), 2498570);

        // kwSize is used as the half-width, so the window has 2*kwSize+1 taps.
        int half = kwSize;
        int[][] bMul = { null };
        int[] bSum = { 0 };
        int[][][] tables = { null };

        buildKernel(half, bMul, bSum, tables);

        int[] mul = bMul[0];
        int kerSum = bSum[0];
        int[][] table = tables[0];

        IntRect lockRect = new IntRect(0, 0, img.getWidth(), img.getHeight());
        PixelData bitmapData = img.lockPixels(lockRect.copy(), 1, img.getType());
        int size = bitmapData.getWidth() * bitmapData.getHeight();
        int[] r = new int[size];
        int[] g = new int[size];
        int[] b = new int[size];
        int[] a = new int[size];
        int[] rtmp = new int[size];
        int[] gtmp = new int[size];
        int[] btmp = new int[size];
        int[] atmp = new int[size];
        splitColors(b, g, r, a, bitmapData);
        img.unlockPixels(bitmapData);
        int offset = 0;
        int colCount = 0;

        // Horizontal pass.
        for (int y = 0; y < bitmapData.getHeight(); ++y)
        {
            for (int x = 0; x < bitmapData.getWidth(); ++x)
            {
                int tr = 0;
                int tg = 0;
                int tb = 0;
                int ta = 0;
                // offset indexes the current pixel and colCount the first pixel of its row. src
                // walks from half before to half after the current pixel, and any index outside
                // the row reads the row's first or last pixel instead.
                int src = offset - half;
                for (int i = 0; i < mul.length; ++i)
                {
                    if (src < colCount)
                    {
                        tr += table[i][r[colCount]];
                        tg += table[i][g[colCount]];
                        tb += table[i][b[colCount]];
                        ta += table[i][a[colCount]];
                    }
                    else if (src > colCount + bitmapData.getWidth() - 1)
                    {
                        tr += table[i][r[colCount + bitmapData.getWidth() - 1]];
                        tg += table[i][g[colCount + bitmapData.getWidth() - 1]];
                        tb += table[i][b[colCount + bitmapData.getWidth() - 1]];
                        ta += table[i][a[colCount + bitmapData.getWidth() - 1]];
                    }
                    else
                    {
                        tr += table[i][r[src]];
                        tg += table[i][g[src]];
                        tb += table[i][b[src]];
                        ta += table[i][a[src]];
                    }
                    ++src;
                }

                // Integer division truncates here. With half 1 the weights are 1, 4 and 1 and sum
                // to 6, so a row of 100s gives 600 / 6 = 100.
                rtmp[offset] = tr / kerSum;
                gtmp[offset] = tg / kerSum;
                btmp[offset] = tb / kerSum;
                atmp[offset] = ta / kerSum;
                ++offset;
            }

            colCount += bitmapData.getWidth();
        }

        // Vertical pass.
        PixelData resultData = answ.lockPixels(lockRect.copy(), 2, img.getType());
        int dst = 0;
        ImageData imageData = resultData.getImageData();
        for (int y = 0; y < bitmapData.getHeight(); ++y)
        {
            int I = y - half;
            colCount = I * bitmapData.getWidth();
            for (int x = 0; x < bitmapData.getWidth(); ++x)
            {
                int tr = 0;
                int tg = 0;
                int tb = 0;
                int ta = 0;
                offset = colCount + x;
                I = y - half;
                for (int i = 0; i < mul.length; ++i)
                {
                    if (I < 0)
                    {
                        // Rows above the image read row 0 of the horizontal result. Rows below
                        // read the last row, whose entry for column x is at size - (width - x).
                        tr += table[i][rtmp[x]];
                        tg += table[i][gtmp[x]];
                        tb += table[i][btmp[x]];
                        ta += table[i][atmp[x]];
                    }
                    else if (I > bitmapData.getHeight() - 1)
                    {
                        tr += table[i][rtmp[size - (bitmapData.getWidth() - x)]];
                        tg += table[i][gtmp[size - (bitmapData.getWidth() - x)]];
                        tb += table[i][btmp[size - (bitmapData.getWidth() - x)]];
                        ta += table[i][atmp[size - (bitmapData.getWidth() - x)]];
                    }
                    else
                    {
                        tr += table[i][rtmp[offset]];
                        tg += table[i][gtmp[offset]];
                        tb += table[i][btmp[offset]];
                        ta += table[i][atmp[offset]];
                    }
                    offset += bitmapData.getWidth();
                    ++I;
                }

                // dst advances four bytes per pixel from the buffer start, with no row padding
                // added, writing blue, green, red and alpha.
                Marshal.writeByte(imageData, dst++, (byte)(tb / kerSum));
                Marshal.writeByte(imageData, dst++, (byte)(tg / kerSum));
                Marshal.writeByte(imageData, dst++, (byte)(tr / kerSum));
                Marshal.writeByte(imageData, dst++, (byte)(ta / kerSum));
            }
        }
        answ.unlockPixels(resultData);
        return answ;
    }

    /**
     * Weights rise quadratically toward the centre: mul[k] is (k+1)^2 for k up to half and mirrors
     * beyond it. For half 2 this gives 1, 4, 9, 4, 1 with kerSum 19, and table[k][j] holds
     * mul[k]*j for every byte value j.
     */
    static void buildKernel(int half, int[][] mul, int[] kerSum, int[][][] table)
    {
        mul[0] = new int[half * 2 + 1];

        kerSum[0] = 0;
        table[0] = new int[half * 2 + 1][256];

        for (int i = 1; i <= half; ++i)
        {
            int szi = half - i;
            int szj = half + i;
            mul[0][szi] = (szi + 1) * (szi + 1);
            mul[0][szj] = mul[0][szi];
            kerSum[0] += mul[0][szj] + mul[0][szi];

            for (int j = 0; j < 256; ++j)
            {
                table[0][szi][j] = mul[0][szj] * j;
                table[0][szj][j] = table[0][szi][j];
            }
        }

        // The centre weight is set after the loop, because the loop covers only pairs of mirrored
        // positions.
        mul[0][half] = (half + 1) * (half + 1);

        kerSum[0] += mul[0][half];

        for (int i = 0; i < 256; ++i)
        {
            table[0][half][i] = mul[0][half] * i;
        }

    }

    /**
     * Reads four consecutive bytes per pixel from the buffer start as blue, green, red and alpha,
     * masking each to 0 to 255. The arrays must hold at least width times height entries.
     */
    static void splitColors(int[] b, int[] g, int[] r, int[] a, PixelData bitmapData)
    {
        int offset = 0;
        int colCount = 0;
        ImageData data = bitmapData.getImageData();
        for (int y = 0; y < bitmapData.getHeight(); ++y)
        {
            for (int x = 0; x < bitmapData.getWidth(); ++x)
            {
                b[offset] = (Marshal.readByte(data, colCount++) & 0xff);//unsigned byte
                g[offset] = (Marshal.readByte(data, colCount++) & 0xff);
                r[offset] = (Marshal.readByte(data, colCount++) & 0xff);
                a[offset] = (Marshal.readByte(data, colCount++) & 0xff);
                ++offset;
            }
        }
    }
}
