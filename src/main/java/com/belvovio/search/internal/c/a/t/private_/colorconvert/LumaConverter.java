/*
 * Fills a fixed-point lookup table once when the class loads. It uses that table to turn each
 * packed RGB pixel into one grayscale byte with Rec. 601 weights, ignoring alpha, for the
 * EntropyEncoder base set to a grayscale color model.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconvert;

import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.EntropyEncoder;
import com.belvovio.search.internal.bundled.imaging.core.private_.sink.DataSink;
import com.belvovio.search.internal.bundled.imaging.core.private_.util.TypeUtil;

/**
 * 将RGB数据转换为Luma
 */
public class LumaConverter extends EntropyEncoder
{
    /**
     * Eight blocks of 256 entries; each entry is a weight scaled by 65536 and multiplied by the
     * channel value. convert reads the red, green and blue blocks at 0x000, 0x100 and 0x200.
     */
    private static final int[] lumaTable = new int[2048];

    static
    {
        int[] table = lumaTable;
        for (int i = 0; i <= 255; i++)
        {
            //REC 601 standard
            table[i + 0x000] = toFixedPoint(0.299) * i;
            table[i + 0x100] = toFixedPoint(0.587) * i;
            // Adding half of 65536 to the blue block makes the later shift by 16 round to the
            // nearest value instead of flooring.
            table[i + 0x200] = toFixedPoint(0.114) * i + (1 << 15);

            table[i + 0x300] = -toFixedPoint(0.16874) * i;
            table[i + 0x400] = -toFixedPoint(0.33126) * i;
            table[i + 0x500] = toFixedPoint(0.5) * i + (128 << 16) + (1 << 15) - 1;

            table[i + 0x600] = -toFixedPoint(0.41869) * i;
            table[i + 0x700] = -toFixedPoint(0.08131) * i;
        }
    }

    private static int toFixedPoint(double x)
    {
        return TypeUtil.toInt((x * 65536 + 0.5), 14);
    }

    public LumaConverter(DataSink destination)
    {
        this.destination = destination;
        colorModel = ColorModel2.getGrayscale();
    }

    /**
     * 将真彩色数组转换为亮度数组
     */
    @Override
    protected byte[] convert(int[] samples)
    {
        int      pos = 0;
        byte[]   ret = new byte[samples.length];

        int[] table = lumaTable;

        for (int i = 0; i < samples.length; i++)
        {
            int sample = samples[i];
            int r = (sample >> 16) & 0xFF;
            int g = (sample >>  8) & 0xFF;
            int b =  sample        & 0xFF;

            // Addition binds tighter than the shift, so the three terms are summed first. Because
            // the weights sum to 1.0, a gray input of value v comes back as about v, and white
            // gives 255.
            int y = table[r] + table[256+g] + table[512+b] >> 16;

            ret[pos++] = (byte)y;
        }
        return ret;
    }
}
