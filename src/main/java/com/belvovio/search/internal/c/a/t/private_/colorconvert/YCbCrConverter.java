/*
 * Converts packed RGB pixels to three bytes each, in Y, Cb, Cr order, using Rec. 601 coefficients
 * for the EntropyEncoder base set to a YCbCr color model. A static block fills a shared
 * fixed-point table once per class load. convert then needs only three table reads and two adds
 * per component, a shift by 16 and a clamp. The alpha byte is ignored.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconvert;

import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EntropyEncoder;
import com.belvovio.search.internal.bundled.imaging.core.private_.sink.DataSink;
import com.belvovio.search.internal.bundled.imaging.core.private_.util.TypeUtil;

/**
 * RGB to YCbCr convertion process
 */
public class YCbCrConverter extends EntropyEncoder
{
    /**
     * Nine blocks of 256 entries. 0x000 to 0x200 hold the Y terms, 0x600 to 0x800 the Cb terms and
     * 0x300 to 0x500 the Cr terms, each a weight times 65536 times the channel value.
     */
    protected static final int[] ycbcrTable;

    private static int toFixedPoint(double x)
    {
        return TypeUtil.toInt((x * 65536 + 0.5), 14);
    }

    // REC 601 Transformation matrix :
    // |  0.299    0.587    0.114   || R |   |   0 |
    // | -0.16874 -0.33126  0.5     || G | + | 128 |
    // |  0.5     -0.41869 -0.08131 || B |   | 128 |
    static
    {
        // Each constant's role follows from the table block it fills below, not from its name.
        double redWeight = 0.299;
        double blueBias = 0.5;
        double greenWeight = 0.587;
        double greenBias = 0.3312641083521444;
        double blueWeight = 0.114;
        double redBias = 0.41868758915834514;
        double redRatio = 0.5;
        double greenRatio = 0.08131241084165478;
        double blueRatio = 0.16873589164785552;

        int[] table = new int[256 * 9];

        for (int i = 0; i < 256; i++)
        {
            table[i + 0x000] = toFixedPoint(redWeight) * i;
            table[i + 0x100] = toFixedPoint(greenWeight) * i;
            table[i + 0x200] = toFixedPoint(blueWeight) * i;
            table[i + 0x600] = -toFixedPoint(blueRatio) * i;
            table[i + 0x700] = -toFixedPoint(greenBias) * i;
            // 128*256*256 is the chroma offset of 128 in the same fixed point, added once per
            // chroma component through its blue block (0x800 for Cb, 0x500 for Cr).
            table[i + 0x800] = toFixedPoint(blueBias) * i + 128*256*256; // 128 offset
            table[i + 0x300] = toFixedPoint(redRatio) * i;
            table[i + 0x400] = -toFixedPoint(redBias) * i;
            table[i + 0x500] = -toFixedPoint(greenRatio) * i + 128*256*256; // 128 offset
        }

        ycbcrTable = table;
    }

    public YCbCrConverter(DataSink dest)
    {
        destination = dest;

        colorModel = ColorModel2.getYCbCr();
    }

    /*
     * This method converts 32 bit RGB to YCbCr
     * using lookup table
     */
    @Override
    protected byte[] convert(int[] rgb32s)
    {
        int    pos = 0;
        byte[] ycbcr = new byte[rgb32s.length * 3];

        int[] table = ycbcrTable;

        for (int i = 0;i < rgb32s.length; i++)
        {
            int rgb32 = rgb32s[i];
            int r = (rgb32 >> 16)&0xFF;
            int g = (rgb32 >> 8 )&0xFF;
            int b = (rgb32      )&0xFF;

            // Do table lookup to perform the sRGB -> YCbCr conversion.
            int luma   = ( table[r]       + table[g+0x100] + table[b+0x200] ) >> 16;
            // chromaA reads the Cb blocks and chromaB the Cr blocks. No rounding half is added, so
            // the shift floors, and for a gray input the weights cancel to leave about 128.
            int chromaA = ( table[r+0x600] + table[g+0x700] + table[b+0x800] ) >> 16;
            int chromaB = ( table[r+0x300] + table[g+0x400] + table[b+0x500] ) >> 16;

            // Now make sure the result is within the range of byte.
            if( luma < 0 ){
                luma = 0;
            }
            else if( luma > 255 ){
                luma = 255;
            }
            if( chromaA < 0 ){
                chromaA = 0;
            }
            else if( chromaA > 255 ){
                chromaA = 255;
            }
            if( chromaB < 0 ){
                chromaB = 0;
            }
            else if( chromaB > 255 ){
                chromaB = 255;
            }

            ycbcr[pos++] = (byte)luma;
            ycbcr[pos++] = (byte)chromaA;
            ycbcr[pos++] = (byte)chromaB;
        }
        return ycbcr;
    }
}
