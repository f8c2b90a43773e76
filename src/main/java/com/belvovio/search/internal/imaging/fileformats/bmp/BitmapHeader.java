/*
 * Holds the fields every bitmap header variant here shares: header size, width, height, plane
 * count and bits per pixel. They are plain get/set pairs with no checks, and subclasses fill them
 * from header bytes and write them back out.
 */
package com.belvovio.search.internal.imaging.fileformats.bmp;

public abstract class BitmapHeader {

    private long headerSize;
    private int width;
    private int height;
    private int planes;
    private int bitsPerPixel;

    public long getHeaderSize() {
        return headerSize;
    }

    public void setHeaderSize(long value) {
        headerSize = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getPlanes() {
        return planes;
    }

    public void setPlanes(int value) {
        planes = value;
    }

    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    public void setBitsPerPixel(int value) {
        bitsPerPixel = value;
    }
}
