/*
 * Converts YCbCr samples to 8-bit B, G, R triples using the shared tables and the range-limit
 * table. convertRow takes interleaved Y, Cb, Cr bytes. convertRegion takes three planes and a
 * region, reading the second plane as Cb and the third as Cr.
 */
package com.belvovio.a.c.a.a.i.c.ycc;

public class YCbCrToBgr extends YCbCrTableBase
{

    @Override
    protected void convertRow(byte[] input, int inputOffset, int xOffset, int width, int height, byte[] output, int outputOffset, int outputStride)
    {
        int tableOffset;
        byte r, g, b;
        int i, offset;
        byte[] table;
        byte y, cb, cr;

        offset = 0;
        tableOffset = lookupTable.getOffset();
        table = lookupTable.getTable();

        //static fields to local (stack-frame)
        final int[] crToRedL = crToRed;
        final int[] cbToGreenL = cbToGreen;
        final int[] crToGreenL = crToGreen;
        final int[] cbToBlueL = cbToBlue;

        // Walks the whole input array three bytes at a time and writes from output index 0, so
        // output needs at least input.length bytes. The offset, size and stride arguments are not
        // read here.
        for (i = 0; i < input.length; i += 3)
        {
            y = input[i];
            cb = input[i + 1];
            cr = input[i + 2];

            final int theTableOffset = tableOffset + (y & 0xff);

            r = table[theTableOffset + crToRedL[cr & 0xff]];
            // Both green terms are added in 16.16 form before the arithmetic shift by 16, so the
            // rounding half in cbToGreen applies once and the result is a small signed offset from
            // y.
            g = table[theTableOffset + ((cbToGreenL[cb & 0xff] + crToGreenL[cr & 0xff]) >> 16)];
            b = table[theTableOffset + cbToBlueL[cb & 0xff]];

            // Bytes are stored blue first, then green, then red.
            output[offset++] = b;
            output[offset++] = g;
            output[offset++] = r;
        }
    }

    @Override
    protected void convertRegion(com.belvovio.internal.lib.core.gfx.imaging.engine.regions.Context context, byte[][] data, int inputOffset, int xOffset, int width, int height, byte[] output, int outputOffset,
            int outputStride, int srcStride)
    {
        byte[] aDat, bDat, cDat;
        int globOff, skipStep, offset, position;
        int j, k;
        byte y, co, cg;
        int tableOffset;
        byte[] table;
        byte r, g, b;

        // skipStep moves position from the end of one region row to its left column on the next.
        // With inputOffset 0, srcStride 100, left 10 and width 20, position goes 10 to 30, then
        // plus 80 gives 110.
        skipStep = srcStride - context.getWidth();
        globOff = inputOffset + context.getLeft();
        offset = 0;

        aDat = data[0];
        bDat = data[1];
        cDat = data[2];

        position = globOff;
        tableOffset = lookupTable.getOffset();
        table = lookupTable.getTable();

        //static fields to local (stack-frame)
        final int[] crToRedL = crToRed;
        final int[] cbToGreenL = cbToGreen;
        final int[] crToGreenL = crToGreen;
        final int[] cbToBlueL = cbToBlue;

        // The row count comes from the height argument and the columns from the context. Output is
        // packed three bytes per pixel from index 0 with no row padding.
        for (k = 0; k < height; k++)
        {
            for (j = context.getLeft(); j < context.getRight(); j++)
            {
                y = aDat[position];
                co = bDat[position];
                cg = cDat[position];

                final int theTableOffset = tableOffset + (y & 0xff);

                r = table[theTableOffset + crToRedL[cg & 0xff]];
                g = table[theTableOffset + ((cbToGreenL[co & 0xff] + crToGreenL[cg & 0xff]) >> 16)];
                b = table[theTableOffset + cbToBlueL[co & 0xff]];

                output[offset++] = b;
                output[offset++] = g;
                output[offset++] = r;

                position++;

            }

            position += skipStep;
        }
    }

}
