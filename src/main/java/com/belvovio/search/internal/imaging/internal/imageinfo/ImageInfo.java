/*
 * Holds an image's pixel data, mask, size, scale, line size and depth in protected fields. Only
 * subclasses or same-package code can set them, and the getters return the arrays themselves, not
 * copies.
 */
package com.belvovio.search.internal.imaging.internal.imageinfo;

public class ImageInfo {
    protected byte[] data;
	protected byte[] mask;
	protected int width;
	protected int height;
	protected float scale;
    protected int lineSize;
	protected int depth;

	public byte[] getData() {
		return data;
	}

	public byte[] getMask() {
		return mask;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getScale() {
		return scale;
	}

    public int getLineSize() {
        return lineSize;
    }

	public int getDepth() {
		return depth;
	}
}
