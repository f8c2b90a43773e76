/*
 * Mutable holder for the settings of raw pixel output: format, color model, bits per pixel,
 * palette, color map and two int dimensions. Only setFormat validates its argument. A fresh
 * instance has no format, so callers must set one before ImageBase.allocateRawData handles a
 * partial-width area, because that path reads the format's bits per pixel.
 */
package com.belvovio.search.internal.c.a.i.internal.imaging;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.core.ColorMap;
import com.belvovio.search.internal.c.a.i.internal.core.ColorPalette;
import com.belvovio.search.internal.c.a.i.internal.core.Palette;

public class RawDataSettings {
    private Palette colorModel;
    private int bitsPerPixel;
    private ColorPalette palette;
    private ColorMap colorMap;
    /**
     * ImageBase.createSettings fills this with the image's pixelDepth.
     */
    private int width;
    /**
     * ImageBase reads this as the byte count of one full-width row; DefaultPixelSource sets it to
     * image width × 4.
     */
    private int height;
    private PixelFormat format;

    public PixelFormat getFormat() {
        return format;
    }

    public void setFormat(PixelFormat value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        format = value;
    }

    public Palette getColorModel() {
        return colorModel;
    }

    public void setColorModel(Palette colorModel) {
        this.colorModel = colorModel;
    }

    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    public void setBitsPerPixel(int bitsPerPixel) {
        this.bitsPerPixel = bitsPerPixel;
    }

    /**
     * Write-only here; there is no matching getter.
     */
    public void setPalette(ColorPalette value) {
        palette = value;
    }

    public ColorMap getColorMap() {
        return colorMap;
    }

    public void setColorMap(ColorMap value) {
        colorMap = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
