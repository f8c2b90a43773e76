/*
 * Holds a small mutable set of raster reading values (plane offset, data size, bit offset, padding
 * bits, a 32-bit unsigned value and a bit depth) with field-by-field copying and equality. copy
 * and Clone return a new instance filled by copyInto, while CloneTo fills an existing one.
 */
package com.belvovio.search.internal.bmp.pixels;

import com.belvovio.search.internal.imaging.internal.objects.BaseObject;

public class RasterState extends BaseObject
{
	/**
	 * The unsigned value is kept in the low 32 bits of a long, so setting 0x100000005L stores 5.
	 */
	public long getUnsignedValue() { return unsignedValue & 0xFFFFFFFFL; }
	public void setUnsignedValue(long value) { unsignedValue = value & 0xFFFFFFFFL; }

	/**
	 * These fields are package-private, so code in this package can write unsignedValue directly
	 * without the setter's masking.
	 */
	int planeOffset;
	long dataSize;
	int bitOffset;
	int paddingBits;
	long unsignedValue;
	private int bitsPerPixel;

	public int getBitsPerPixel() {
		return bitsPerPixel;
	}

	public void setBitsPerPixel(int value) {
		bitsPerPixel = value;
	}

	public void copyInto(RasterState dest)
	{
		dest.planeOffset = planeOffset;
		dest.dataSize = dataSize;
		dest.bitOffset = bitOffset;
		dest.paddingBits = paddingBits;
		dest.unsignedValue = unsignedValue;
		dest.bitsPerPixel = bitsPerPixel;
	}

	public RasterState copy()
	{
		RasterState dest = new RasterState();
		copyInto(dest);
		return dest;
	}

	private boolean matchesState(RasterState other)
	{
		// Two states are equal only when all six fields match.
		return other.planeOffset == planeOffset &&
			other.dataSize == dataSize &&
			other.bitOffset == bitOffset &&
			other.paddingBits == paddingBits &&
			other.unsignedValue == unsignedValue &&
			other.bitsPerPixel == bitsPerPixel;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof RasterState))
		{
			return false;
		}
		return matchesState((RasterState)obj);
	}

	@Override
	public int hashCode()
	{
		return (int)(unsignedValue ^ planeOffset ^ dataSize | bitOffset | paddingBits & unsignedValue ^ bitsPerPixel);
	}

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object objTo) {
        // Throws ClassCastException when objTo is not a RasterState.
        this.copyInto((RasterState)objTo);
    }
}
