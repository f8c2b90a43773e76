/*
 * Turns three-byte YCbCr source pixels into packed palette indices. Several indices share one
 * output byte, at destBitsPerPixel bits each. For each pixel, ConvertWithShift builds an opaque
 * ARGB color from the three bytes through ColorComponents and looks it up in the destination
 * palette. An index above maxColorIndex is replaced by fallbackIndex. The index is then ORed into
 * the writeByte field at the current bit shift. The byte is stored when the shift goes negative or
 * when the line ends.
 */
package com.belvovio.search.internal.codec.adapters.imaging.internal.converters;

import com.belvovio.search.internal.codec.adapters.imaging.internal.bits.BitOps;
import com.belvovio.search.internal.c.a.i.internal.imaging.PixelFormat;
import com.belvovio.search.internal.codec.adapters.imaging.internal.imaging.Rectangle;
import com.belvovio.search.internal.c.a.i.internal.jpeg.scan.ScanDecoder;
import com.belvovio.search.internal.codec.adapters.imaging.internal.palette.ColorPalette;
import com.belvovio.search.internal.codec.adapters.imaging.internal.tables.RangeLimitTable;

public class PaletteBitPacker extends PackedPaletteConverter
{
    private final RangeLimitTable lookupTable = ScanDecoder.getDecodeTable();
    
    /**
     * Filled by InitTables in the constructor. Each table has 256 slots indexed by a chroma byte.
     */
    private int[] blueFromCbTable;
    private int[] greenFromCbTable;
    private int[] greenFromCrTable;
    private int[] redFromCrTable;
    
    // Output data
    private byte writeByte;
    
    public PaletteBitPacker(int bitsPerPixel, int pixelsHeight, int pixelsWidth,
                            PixelFormat sourceFormat, Rectangle sourceRect,
                            PixelFormat destFormat, int destBitsPerPixel,
                            ColorPalette palette, int unusedBitsPerByte)
    {
        super(bitsPerPixel, pixelsHeight, pixelsWidth,
                sourceFormat, sourceRect.Copy(),
                destFormat, destBitsPerPixel,
                palette, unusedBitsPerByte);
        
        InitTables();
    }
    
    @Override
    protected void ConvertWithShift(
            byte[] srcData, int srcStartIdx, int srcWidth, int dstWidth, int linesToConvert,
            byte[] dstData, int dstStartIdx, int dstRowOffset, int startShift)
    {
        int currentBitShift;
        
        for (int y = 0; y < linesToConvert; y++)
        {
            int srcLineIdx = srcStartIdx + (sourceLineSize * y);
            int dstLineIdx = dstStartIdx + (dstRowOffset * y);
            
            // Bit packing restarts at startShift on every line, so no line continues a byte from
            // the previous one.
            currentBitShift = startShift;
            
            lookupTable.getOffset();
            lookupTable.getTable();
            
            for (int x = 0; x < dstWidth; ++x)
            {
                // Each source pixel takes exactly three bytes, in the order luma, Cb, Cr.
                byte y0 = srcData[srcLineIdx++];
                byte cb = srcData[srcLineIdx++];
                byte cr = srcData[srcLineIdx++];
                
                // (byte)0xFF is -1, and -1 << 24 gives 0xFF000000. This sets the alpha byte to 255
                // without touching the RGB bits below it.
                byte aByte = (byte)0xFF;
                
                // Opaque ARGB color of the pixel
                int destPaletteColor = ((ColorComponents.red(y0, cb, cr) & 0xFF) << 16) // red
                        | ((ColorComponents.green(y0, cb, cr) & 0xFF)  << 8) // green
                        | ((ColorComponents.blue(y0, cb, cr) & 0xFF))       // blue
                        | (aByte << 24);
                
                // Indices the palette cannot map within range fall back to fallbackIndex, so every
                // packed value is at most maxColorIndex or the fallback.
                int nextIndex = destinationPalette2.getColorIndex(destPaletteColor);
                if (nextIndex > maxColorIndex)
                    nextIndex = fallbackIndex;
                // writeByte is a field, not a local, so a partial byte carries over between pixels
                // until the flush below clears it.
                writeByte |= (byte) (nextIndex << currentBitShift);
                
                // For example, with startShift 6 and 2 bits per pixel, four pixels land at shifts
                // 6, 4, 2 and 0. The shift then reaches -2 and the byte is written.
                currentBitShift -= destBitsPerPixel;
                // A partly filled byte is also written on the last pixel of a line, so the row
                // ends on a byte boundary. After the first flush, packing resumes at
                // unusedBitsPerByte rather than at startShift.
                if ((currentBitShift < 0) || (x + 1 == dstWidth))
                {
                    // Write byte with full padded data
                    currentBitShift = unusedBitsPerByte;
                    dstData[dstLineIdx++] = writeByte;
                    writeByte = 0;
                }
            }
        }
    }
    
    private static int ToFixedPoint(double value)
    {
        return (int) (value * 65536 + 0.5);
    }
    
    /**
     * For i counting up from 0, x runs from -128 upward, so each filled slot holds a term for the
     * centred chroma value i - 128.
     */
    private void InitTables()
    {
        blueFromCbTable = new int[256];
        greenFromCbTable = new int[256];
        redFromCrTable = new int[256];
        greenFromCrTable = new int[256];
        
        for (int i = 0, x = -128; i < 255; ++i, ++x)
        {
            blueFromCbTable[i] = BitOps.shiftRight(ToFixedPoint(1.402) * x + 32768, 16);
            greenFromCbTable[i] = BitOps.shiftRight(ToFixedPoint(1.772) * x + 32768, 16);
            redFromCrTable[i] = -ToFixedPoint(0.71414) * x;
            greenFromCrTable[i] = -ToFixedPoint(0.34414) * x + 32768;
        }
    }
}
