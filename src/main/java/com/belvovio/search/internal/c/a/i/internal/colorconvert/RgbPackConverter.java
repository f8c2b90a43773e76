/*
 * Unpacks each int pixel into three bytes in R, G, B order, discarding the top byte; for example
 * 0x11223344 becomes 0x22, 0x33, 0x44.
 */
package com.belvovio.search.internal.c.a.i.internal.colorconvert;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.PixelFormat;
import com.belvovio.search.internal.jpeg.codec.ColorConverter;

public class RgbPackConverter extends ColorConverter {
    public RgbPackConverter(ColorSpace2 colorSpace) {
        this.colorSpace = colorSpace;
        this.pixelFormat = PixelFormat.rgb();
    }

    @Override
    protected byte[] toBytes(int[] value) {
        // The output holds exactly three bytes per input pixel, with no padding between pixels.
        byte[] array = new byte[value.length * 3];
        int index = 0;
        for (int i = 0; i < value.length; ++i) {
            int pixel = value[i];
            array[index++] = (byte)((pixel >> 16) & 0xff); //R
            array[index++] = (byte)((pixel >> 8) & 0xff); //G
            array[index++] = (byte)(pixel & 0xff); //B
        }
        return array;
    }
}
