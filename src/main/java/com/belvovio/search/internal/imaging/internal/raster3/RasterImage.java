/*
 * Abstract raster whose subclasses supply its size, fill byte, raw data and indexed flag. toBounds
 * turns the current width and height into a rectangle anchored at the origin.
 */
package com.belvovio.search.internal.imaging.internal.raster3;

import com.belvovio.search.internal.imaging.Rectangle;

public abstract class RasterImage
{
	public abstract int getWidth();
	public abstract void setWidth(int value);

	public abstract int getHeight();
	public abstract void setHeight(int value);

	public Rectangle toBounds()
	{
		return new Rectangle(0, 0, this.getWidth(), this.getHeight());
	}

	public abstract byte getFillByte();
	public abstract byte[] getData();
	public abstract void setData(byte[] data);

	public abstract boolean isIndexed();
}
