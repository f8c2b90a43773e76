package com.belvovio.metadata.internal.engine.graphics.imaging.internal.geometry;

import com.belvovio.metadata.internal.engine.graphics.imaging.Point;
import com.belvovio.metadata.internal.engine.graphics.imaging.internal.helpers.StringHelper;
import com.belvovio.metadata.internal.engine.graphics.imaging.internal.helpers.DoubleHelper;
import com.belvovio.metadata.internal.engine.graphics.imaging.internal.helpers.MathHelper;
import com.belvovio.metadata.internal.engine.graphics.imaging.internal.globalization.CultureInfo;
import com.belvovio.metadata.internal.engine.graphics.imaging.system.ValueTypeMarker;

/**
 Represents a point in 2D space with double coordinates.
*/
@ValueTypeMarker
public class PointD extends com.belvovio.metadata.internal.engine.graphics.imaging.internal.runtime.Struct
{
	private double x;
	private double y;

	/**
	 Initializes a new instance of <code>PointD</code> at the origin.
	*/
	public PointD()
	{
	}

	/**
	 Initializes a new instance of <code>PointD</code> with given point coordinates.

	 @param x The horizontal coordinate of this new point.
	 @param y The vertical coordinate of this new point.
	*/
	public PointD(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 Initializes a new instance of <code>PointD</code> from the given point.

	 @param point The point whose coordinates are taken.
	*/
	public PointD(Point point)
	{
		this.x = point.getX();
		this.y = point.getY();
	}

	/**
	 * Shared instance that is only ever copied, so callers can mutate what getEmpty returns.
	 */
	private static final PointD TEMPLATE = new PointD();

	/**
	 Returns a new <code>PointD</code> at the origin.
	*/
	public static PointD getEmpty()
	{
		return (PointD)TEMPLATE.copy();
	}

	/**
	 Gets or sets the horizontal coordinate of this point.
	*/
	public final double getX()
	{
		return x;
	}
	public final void setX(double value)
	{
		x = value;
	}

	/**
	 Gets or sets the vertical coordinate of this point.
	*/
	public final double getY()
	{
		return y;
	}
	public final void setY(double value)
	{
		y = value;
	}

	/**
	 Performs addition of two points coordinate by coordinate.

	 @param point1 The first point to add.
	 @param point2 The second point to add.
	 @return The resulting <code>PointD</code>.
	*/
	public static PointD add(PointD point1, PointD point2)
	{
		return new PointD(point1.x + point2.x, point1.y + point2.y);
	}

	/**
	 Performs subtraction of two points coordinate by coordinate.

	 @param point1 The first point to use for subtraction.
	 @param point2 The second point to use for subtraction.
	 @return The resulting <code>PointD</code>.
	*/
	public static PointD subtract(PointD point1, PointD point2)
	{
		return new PointD(point1.x - point2.x, point1.y - point2.y);
	}

	/**
	 Performs multiplication of two points coordinate by coordinate.

	 @param point1 The first point to use for multiplication.
	 @param point2 The second point to use for multiplication.
	 @return The resulting <code>PointD</code>.
	*/
	public static PointD multiply(PointD point1, PointD point2)
	{
		return new PointD(point1.x * point2.x, point1.y * point2.y);
	}

	/**
	 Divides one point by another coordinate by coordinate.

	 @param point1 The first point to use for division.
	 @param point2 The second point to use for division.
	 @return The resulting <code>PointD</code>.
	*/
	public static PointD divide(PointD point1, PointD point2)
	{
		// Double division, so a zero coordinate in point2 gives an infinity or NaN rather than an
		// exception.
		return new PointD(point1.x / point2.x, point1.y / point2.y);
	}

	/**
	 Makes an approximate comparison of two points.

	 @param point1 The first point to use for comparison.
	 @param point2 The second point to use for comparison.
	 @return <code>true</code> if the differences of both coordinates are less than <code>1e-13</code>; <code>false</code> otherwise.
	 */
	public static boolean approxEquals(PointD point1, PointD point2)
	{
		// The tolerance is absolute, not relative. Near 1e6 adjacent doubles are about 1.16e-10
		// apart, so there this behaves like exact equality.
		return MathHelper.abs(point1.x - point2.x) < 0.0000000000001 
			&& MathHelper.abs(point1.y - point2.y) < 0.0000000000001;
	}

	/**
	 Returns a human-readable representation of this <code>PointD</code> object.
	*/
	@Override
	public String toString()
	{
		// The invariant culture keeps the decimal separator a period in every locale. Doubled
		// braces print as literal braces, giving "{X=..., Y=...}".
		return StringHelper.format(CultureInfo.getInvariantCulture(), "{{X={0}, Y={1}}}", new Object[]{x, y});
	}

	/**
	 Copies the current <code>PointD</code> value to the <tt>target</tt> structure.

	 @param target The <code>PointD</code> to copy the value to.
	*/
	public void copyTo(PointD target)
	{
		// Writes into an existing instance instead of allocating, and throws if target is null.
		target.x = x;
		target.y = y;
	}

	/**
	 Creates a new copy of this <code>PointD</code> object.

	 @return A new <code>PointD</code> with the same coordinates as this object.
	*/
	public PointD copy()
	{
		PointD copy = new PointD();
		this.copyTo(copy);
		return copy;
	}

	/**
		Determine if equals to another PointD.

		@param other Another PointD instance.

		Returns true if instances are same.
	*/
	private boolean isSameAs(PointD other)
	{
		// Exact comparison, unlike approxEquals. With == a coordinate of 0.0 equals -0.0, and a
		// NaN coordinate never equals itself.
		return other.x == this.x 
			&& other.y == this.y;
	}

	/**
	 Determine if equals to another object.

	 @param obj Another object instance.

	 Returns true if instances are same.
	*/
	@Override
	public boolean equals(Object obj)
	{
		if ((obj == this))
		{
			return true;
		}

		if (!(obj instanceof PointD))
		{
			return false;
		}

		return isSameAs((PointD)obj);
	}

	/**
	 Calculate hash code.

	 Returns hash code value.
	*/
	@Override
	public int hashCode()
	{
		// XOR is symmetric, so (a, b) and (b, a) share a hash, and any point with x equal to y
		// hashes to 0.
		return DoubleHelper.getHashCode(x)
			^ DoubleHelper.getHashCode(y);
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object target)
	{
		// Throws ClassCastException if target is not a PointD.
		copyTo((PointD)target);
	}
}
