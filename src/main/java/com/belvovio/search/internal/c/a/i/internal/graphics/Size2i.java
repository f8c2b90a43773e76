package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.internal.lang.BaseObject;

/**
 * Integer width and height pair.
 */
public class Size2i extends BaseObject {

	private int width;
	private int height;

	public Size2i() {
	}

	public Size2i(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

/**
 * Copy members of this Size2i to the passed instance of Size2i
 */
	public void copyTo(Size2i other) {
		other.width = width;
		other.height = height;
	}

/**
 * Make a copy of this Size2i
 */
	public Size2i copy() {
		Size2i copy = new Size2i();
		copyTo(copy);
		return copy;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	private boolean sameSize(Size2i s){
		return s.width == width && s.height == height;
	}

	/**
	 * @param obj The <see cref="System.Object"/> to compare.
	 * @return Returns <see cref="true"/> if the specified object is a <see cref="Size2i"/> and equivalent to current <see cref="Size2i"/>; otherwise, <see cref="false"/>.
	 */
	@Override
	public boolean equals(Object obj) {
		assert obj != null;

		if (TypeHelper.referenceEquals(null, obj))
		{
			return false;
		}

		if (TypeHelper.referenceEquals(this, obj))
		{
			return true;
		}

		if (!(obj instanceof Size2i))
		{
			return false;
		}

		return sameSize((Size2i) obj);
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal sizes hash alike. Example: 2x3 gives
		// 31*2+3=65.
		return 31 * width + height;
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object target) {
		// target must be a Size2i, or the cast throws ClassCastException.
		Size2i copyTarget = (Size2i)target;
		copyTo(copyTarget);
	}
}
