package com.belvovio.search.internal.c.a.t.private_.jpeg2;

import com.belvovio.search.internal.shaded.libs.imaging.private_.math.MathUtils;

/**
 * Holds image dimensions, two 8-bit channels (red and green) and the per-pixel scales derived from
 * them.
 */
public class PixelBuffer {

    /**
     * The image width.
     */
    private int width;

    /**
     * The image height.
     */
    private int height;

    /**
     * The samples per pixel.
     */
    private int samplesPerPixel;

    /**
     * The bits per sample.
     */
    private int bitsPerSample;

    /**
     * The pixel count.
     */
    private int pixelCount;

    /**
     * The row count.
     */
    private int rowCount;

    /**
     * The tile count.
     */
    private int tileCount;

    /**
     * The tile grid.
     */
    private TileGrid tileGrid;

    /**
     * The flags.
     */
    private int flags = 0;

    /**
     * The red.
     */
    private byte[] redChannel;

    /**
     * The green.
     */
    private byte[] greenChannel;

    /**
     * The red scale.
     */
    private int[] redScale;

    /**
     * The green scale.
     */
    private int[] greenScale;

    /**
     * The max value of red.
     */
    private byte redMax;

    /**
     * The max value.
     */
    public byte maxValue;

    /**
     * Gets the width.
     *
     * @return The width.
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Sets the width.
     *
     * @param value The width.
     */
    public final void setWidth(int value) {
        width = value;
    }

    /**
     * Gets the height.
     *
     * @return The height.
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Sets the height.
     *
     * @param value The height.
     */
    public final void setHeight(int value) {
        height = value;
    }

    /**
     * Gets samples per pixel.
     *
     * @return The samples per pixel.
     */
    public final int getSamplesPerPixel() {
        return samplesPerPixel;
    }

    /**
     * Sets samples per pixel.
     *
     * @param value The samples per pixel.
     */
    public final void setSamplesPerPixel(int value) {
        samplesPerPixel = value;
    }

    /**
     * Gets bits per sample.
     *
     * @return The bits per sample.
     */
    public final int getBitsPerSample() {
        return bitsPerSample;
    }

    /**
     * Sets bits per sample.
     *
     * @param value The bits per sample.
     */
    public final void setBitsPerSample(int value) {
        bitsPerSample = value;
    }

    /**
     * Gets the pixel count.
     *
     * @return The pixel count.
     */
    public final int getPixelCount() {
        return pixelCount;
    }

    /**
     * Sets the pixel count.
     *
     * @param value The pixel count.
     */
    public final void setPixelCount(int value) {
        pixelCount = value;
    }

    /**
     * Gets the row count.
     *
     * @return The row count.
     */
    public final int getRowCount() {
        return rowCount;
    }

    /**
     * Sets the row count.
     *
     * @param rowCount The row count.
     */
    public final void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * Gets the tile count.
     *
     * @return The tile count.
     */
    public final int getTileCount() {
        return tileCount;
    }

    /**
     * Sets the tile count.
     *
     * @param value The tile count.
     */
    public final void setTileCount(int value) {
        tileCount = value;
    }

    /**
     * Gets the tile grid.
     *
     * @return The tile grid.
     */
    public final TileGrid getTileGrid() {
        return tileGrid;
    }

    /**
     * Sets the tile grid.
     *
     * @param value The tile grid.
     */
    public final void setTileGrid(TileGrid value) {
        tileGrid = value;
    }

    /**
     * Gets the flags.
     *
     * @return the flags.
     */
    public final int getFlags() {
        return flags;
    }

    /**
     * Gets red channel.
     *
     * @return The red channel.
     */
    public final byte[] getRedChannel() {
        return redChannel;
    }

    /**
     * Sets red channel.
     *
     * @param value The red channel.
     */
    public final void setRedChannel(byte[] value) {
        redChannel = value;
    }

    /**
     * Gets green channel.
     *
     * @return The green channel.
     */
    public final byte[] getGreenChannel() {
        return greenChannel;
    }

    /**
     * Sets green channel.
     *
     * @param value The green channel.
     */
    public final void setGreenChannel(byte[] value) {
        greenChannel = value;
    }

    /**
     * Gets the max value of red.
     *
     * @return The max value of red.
     */
    public final byte getRedMax() {
        return redMax;
    }

    /**
     * Sets the max value of red.
     *
     * @param value The max value of red.
     */
    public final void setRedMax(byte value) {
        redMax = value;
    }

    /**
     * Gets the max value.
     *
     * @return the max value.
     */
    public final byte getMaxValue() {
        return maxValue;
    }

    /**
     * Sets the max value.
     *
     * @param value The max value.
     */
    public final void setMaxValue(byte value) {
        maxValue = value;
    }

    /**
     * Gets the red scale.
     *
     * @return The red scale.
     */
    public final int[] getRedScale() {
        return redScale;
    }

    /**
     * Sets the red scale.
     *
     * @param value The red scale.
     */
    public final void setRedScale(int[] value) {
        redScale = value;
    }

    /**
     * Gets the green scale.
     *
     * @return The green scale.
     */
    public final int[] getGreenScale() {
        return greenScale;
    }


    /**
     * Sets the green scale.
     *
     * @param value The green scale.
     */
    public final void setGreenScale(int[] value) {
        greenScale = value;
    }

    /**
     * Needs red and green channels of at least pixelCount entries, otherwise an index error is
     * thrown. Each call allocates new scale arrays of length pixelCount. A pixel count of zero
     * leaves both maxima at 0 and both arrays empty.
     */
    public final void computeScales() {

        int maxR = 0;
        int maxG = 0;
        int i = 0;

        for (i = 0; i < getPixelCount(); i++) {
            // Samples are masked with 0xff so they compare as 0 to 255 instead of signed bytes.
            if ((getRedChannel()[i] & 0xff) > maxR) {
                maxR = getRedChannel()[i] & 0xff;
            }
            if ((getGreenChannel()[i] & 0xff) > maxG) {
                maxG = getGreenChannel()[i] & 0xff;
            }
        }


        // The maxima are stored as signed bytes, so 200 reads back as -56 unless masked with 0xff.
        // maxValue receives the green maximum.
        setRedMax((byte) maxR);
        setMaxValue((byte) maxG);
        setRedScale(new int[getPixelCount()]);
        setGreenScale(new int[getPixelCount()]);

        for (i = 0; i < getPixelCount(); i++) {
            // Red is scaled by width and green by height, each against its own channel maximum.
            getRedScale()[i] = MathUtils.scaleValue((getRedChannel()[i] & 0xff) * getWidth(), maxR);
            getGreenScale()[i] = MathUtils.scaleValue((getGreenChannel()[i] & 0xff) * getHeight(), maxG);
        }
    }
}
