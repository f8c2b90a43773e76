/*
 * Converts 8-bit YCbCr pixels to opaque ARGB through the shared lookup tables, maps each colour to
 * its nearest destination-palette index and packs the indices into bytes at bitsPerPixel bits
 * each, first pixel in the highest bits. prepare() must run before either conversion path, because
 * it fills the range-limit table, builds the quantizer and derives the largest allowed index and
 * the shift that starts each new byte. convertRow feeds interleaved triplets to convertTriplets,
 * while convertRegion reads three separate planes. Both write a byte when its bits run out or the
 * row ends.
 */
package com.belvovio.a.c.a.a.i.c.ycc;

import com.belvovio.internal.lib.core.gfx.imaging.engine.bits.BitOps;
import com.belvovio.arrays2.MathHelper;

public class PaletteBitPacker extends YCbCrTableBase
{
    /**
     * Partially filled output byte. convertTriplets ORs indices into it and clears it after each
     * write, while convertRegion only reads it as a starting value.
     */
    private byte bitBuffer;
    private com.belvovio.internal.lib.core.gfx.imaging.engine.palette.PaletteQuantizer paletteQuantizer;
    /**
     * maxIndex is 2^bitsPerPixel - 1 (15 for 4 bits), and shiftReset is the shift of the first
     * index in a fresh byte (4 for 4 bits); both are set in prepare.
     */
    private int maxIndex, shiftReset;


    @Override
    protected void convertRow(byte[] input, int inputOffset, int xOffset, int width, int height, byte[] output, int outputOffset, int outputStride)
    {
        // The start shift depends on where xOffset falls inside a byte. With bitsPerPixel 2,
        // tilesPerRow 4, tileWidth 1 and xOffset 2 it is (4 - 2 - 1) * 2 = 2, so the first pixel
        // lands in bits 2-3 and the byte is written after the next pixel.
        int shift = (tilesPerRow - xOffset / tileWidth % tilesPerRow - 1) * bitsPerPixel;

        convertTriplets(input, inputOffset, xOffset, width, height, output, outputOffset, outputStride, shift);
    }

    @Override
    protected void prepare()
    {
        // The range-limit table must be filled before any conversion reads it, so the superclass
        // step comes first.
        super.prepare();

        if (bitsPerPixel <= 8 && destPalette == null)
        {
            throw new com.belvovio.internal.lib.core.gfx.imaging.exceptions.ArgumentNullException("DestinationColorPalette");
        }

        paletteQuantizer = new com.belvovio.internal.lib.core.gfx.imaging.engine.palette.PaletteQuantizer(destPalette);
        // For example, bitsPerPixel 4 gives 2^4 - 1 = 15, the highest index that fits in the
        // packed field.
        maxIndex = com.belvovio.internal.lib.core.gfx.imaging.engine.conversion.NumberUtil.toInt32(MathHelper.pow(2.0, bitsPerPixel), 14) - 1;
        shiftReset = 8 - bitsPerPixel;
    }

    protected final void convertTriplets(byte[] input, int inputOffset, int xOffset, int width, int height, byte[] output, int outputOffset, int outputStride,
            int shift)
    {
        int row, col, argb;
        int globOff, offset;
        int position, y, co, cg, tableOffset;
        byte[] table;

        for (row = 0; row < height; row++)
        {
            // Each row starts srcStride bytes after the previous one in the input and outputStride
            // bytes after it in the output, and outShift restarts at the caller's shift.
            globOff = inputOffset + srcStride * row;
            offset = row * outputStride + outputOffset;

            int outShift = shift;

            tableOffset = lookupTable.getOffset();
            table = lookupTable.getTable();

            position = globOff;
            for (col = 0; col < width; col++)
            {
                // Masking reads the signed bytes as 0..255, because they index 256-entry tables.
                y = input[position++] & 0xff;
                co = input[position++] & 0xff;
                cg = input[position++] & 0xff;

                // Alpha is fixed at 0xff. Green passes the sum of both green terms through
                // BitOps.shiftRight by 16, since only cbToGreen carries the rounding half. The
                // table offset is added because y plus a chroma term can fall below zero, for
                // example y 0 with a red term near -179.
                argb = 0x0000_0000
                        | 0xff_00_00_00
                        | (table[tableOffset + y + crToRed[cg]] & 0xff) << 16
                        | (table[tableOffset + y + BitOps.shiftRight(cbToGreen[co] + crToGreen[cg], 16)] & 0xff) << 8
                        | (table[tableOffset + y + cbToBlue[co]] & 0xff);

                // The quantizer returns the index of the nearest palette entry, which can exceed
                // what bitsPerPixel bits hold when the palette has more entries.
                int paletteIndex = paletteQuantizer.getNearestIndex(argb);

                // indices beyond the bit depth take the fallback index
                if (paletteIndex > maxIndex)
                {
                    paletteIndex = fallbackIndex;
                }

                // the bit buffer is a field and carries over between rows and calls
                bitBuffer |= (byte) (paletteIndex << outShift);
                outShift = outShift - bitsPerPixel;

                // A byte is written when the next shift would drop below zero or the row's last
                // pixel is placed. With 4 bits, indices 0xA then 0x3 build 0xA3, the shift reaches
                // -4 and 0xA3 is written. For a width of 1 or more the buffer is therefore zero
                // when a row ends.
                if (outShift < 0 || col + 1 == width)
                {
                    outShift = shiftReset;
                    output[offset++] = bitBuffer;
                    bitBuffer = 0;
                }
            }
        }
    }

    @Override
    protected void convertRegion(com.belvovio.internal.lib.core.gfx.imaging.engine.regions.Context context, byte[][] data, int inputOffset, int xOffset, int width, int height, byte[] output, int outputOffset,
            int outputStride, int srcStride)
    {
        byte[] aDat, bDat, cDat;
        int offset, position;
        int shift, outShift, j, k;
        byte y, co, cg;
        byte pixel;
        byte[] table;
        int tableOffset, argb;
        int rowOffset;

        // This is the same start-shift rule as convertRow, taken from xOffset.
        shift = (tilesPerRow - xOffset / tileWidth % tilesPerRow - 1) * bitsPerPixel;

        rowOffset = srcStride - context.getWidth();

        aDat = data[0];
        bDat = data[1];
        cDat = data[2];

        offset = 0;
        // Reading starts at column context.getLeft() of the first row. After each row, position
        // advances by srcStride minus the region width to reach that column on the next row.
        position = inputOffset + context.getLeft();

        tableOffset = lookupTable.getOffset();
        table = lookupTable.getTable();

        // works on a copy of the bit buffer; the field itself is not updated
        pixel = bitBuffer;
        for (k = 0; k < context.getHeight(); k++) // rows
        {
            outShift = shift;
            for (j = context.getLeft(); j < context.getRight(); j++) // columns
            {
                y = aDat[position];
                co = bDat[position];
                cg = cDat[position];

                final int theTableOffset = tableOffset + (y & 0xff);

                argb = 0x0000_0000
                        | 0xff_00_00_00
                        | (table[theTableOffset + crToRed[cg & 0xff]] & 0xff) << 16
                        | (table[theTableOffset + ((cbToGreen[co & 0xff] + crToGreen[cg & 0xff]) >> 16)] & 0xff) << 8
                        | (table[theTableOffset + cbToBlue[co & 0xff]] & 0xff);

                int paletteIndex = paletteQuantizer.getNearestIndex(argb);

                // indices beyond the bit depth take the fallback index
                if (paletteIndex > maxIndex)
                {
                    paletteIndex = fallbackIndex;
                }

                // Packing and writing follow the same rules as convertTriplets. Output bytes are
                // written one after another from index 0 across all rows.
                pixel |= (byte) (paletteIndex << outShift);
                outShift = outShift - bitsPerPixel;

                if (outShift < 0 || j + 1 == context.getRight())
                {
                    outShift = shiftReset;
                    output[offset++] = pixel;
                    pixel = 0;
                }

                position++;
            }

            position += rowOffset;
        }
    }

}
