package com.belvovio.search.internal.imaging;

import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentNullException;

/**
 Provides information about the raw data of the image.
 */
public class RawDataSettings {
    /**
     * Every field starts as null or zero until set. createRawDataSettings on an image fills the
     * color model, color space and fallback index.
     */
    private ColorPalette palette;
    private int ditheringMethod;
    private ColorModel colorModel;
    private ColorSpace colorSpace;
    private int fallbackIndex;
    private int lineSize;
    private PixelFormat pixelFormat;

    /**
     Gets pixel format of the raw data.
     
     @return Pixel format of the raw data.
     */
    public PixelFormat getPixelFormat() {
        return this.pixelFormat;
    }

    /**
     Sets pixel format of the raw data.
     
     @param value Pixel format of the raw data.
     */
    public void setPixelFormat(PixelFormat value) {
        // Null is rejected, but the field stays null until this is first called.
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.pixelFormat = value;
    }

    /**
     Gets color palette of the raw data.
     
     @return Color palette of the raw data.
     */
    public ColorPalette getPalette() {
        return this.palette;
    }

    /**
     Sets color palette of the raw data.
     
     @param value Color palette of the raw data.
     */
    public void setPalette(ColorPalette value) {
        // Null is accepted.
        this.palette = value;
    }

    /**
     Gets the dithering method.
     
     @return The dithering method.
     */
    public int getDitheringMethod() {
        return this.ditheringMethod;
    }

    /**
     Sets the dithering method.
     
     @param value The dithering method.
     */
    public void setDitheringMethod(int value) {
        this.ditheringMethod = value;
    }

    /**
     Gets the color model of the raw data.
     
     @return Color model of the raw data.
     */
    public ColorModel getColorModel() {
        return this.colorModel;
    }

    /**
     Sets the color model of the raw data.
     */
    public void setColorModel(ColorModel value) {
        this.colorModel = value;
    }

    /**
     Gets color space of the raw data.
     
     @return Color space of the raw data.
     */
    public ColorSpace getColorSpace() {
        return this.colorSpace;
    }

    /**
     Sets color space of the raw data.
     
     @param value Color space of the raw data.
     */
    public void setColorSpace(ColorSpace value) {
        this.colorSpace = value;
    }

    /**
     Gets the fallback palette index.
     
     @return The fallback palette index.
     */
    public int getFallbackIndex() {
        return this.fallbackIndex;
    }

    /**
     Sets the fallback palette index.
     
     @param value The fallback palette index.
     */
    public void setFallbackIndex(int value) {
        // An image copies its raw fallback index here.
        this.fallbackIndex = value;
    }

    /**
     Gets length of raw data line.
     */
    public int getLineSize() {
        // Bytes per row, which may exceed width times bytes per pixel. readRawBytes uses this
        // value only for full-width rectangles.
        return this.lineSize;
    }

    /**
     Sets length of raw data line.
     */
    public void setLineSize(int value) {
        // Not checked against the pixel format or the image width.
        this.lineSize = value;
    }
}
