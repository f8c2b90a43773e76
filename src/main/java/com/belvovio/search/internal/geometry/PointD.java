/*
 * Holds a mutable pair of double coordinates with per-axis arithmetic, a tolerance comparison,
 * exact equality and copying. The static arithmetic helpers always build a new point and leave
 * both operands unchanged, while the setters and copyTo overwrite an existing instance.
 */
package com.belvovio.search.internal.geometry;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.components.graphics.imaging.internal.runtime.BaseObject;
import com.belvovio.search.internal.components.graphics.imaging.system.Immutable;

@Immutable
public class PointD extends BaseObject
{
    private double x;

    public final double getX()
    {
        return x;
    }

    public final void setX(double value)
    {
        x = value;
    }

    private double y;

    public final double getY()
    {
        return y;
    }

    public final void setY(double value)
    {
        y = value;
    }

    /**
     * Shared origin; getZero returns a copy of it, so a caller that sets X or Y on the result
     * cannot change the zero that others see.
     */
    private static final PointD ZERO = new PointD();

    public static PointD getZero()
    {
        return ZERO.copy();
    }

    public PointD()
    {
    }

    public PointD(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public PointD(Point2 point)
    {
        this.x = point.getX();
        this.y = point.getY();
    }

    public static PointD add(PointD left, PointD right)
    {
        return new PointD(left.x + right.x, left.y + right.y);
    }

    public static PointD subtract(PointD left, PointD right)
    {
        return new PointD(left.x - right.x, left.y - right.y);
    }

    public static PointD multiply(PointD left, PointD right)
    {
        return new PointD(left.x * right.x, left.y * right.y);
    }

    /**
     * Divides each axis on its own; a zero component in right gives an infinite or NaN coordinate
     * rather than an exception, as double division does.
     */
    public static PointD divide(PointD left, PointD right)
    {
        return new PointD(left.x / right.x, left.y / right.y);
    }

    /**
     * Uses an absolute tolerance of 1e-13, not a relative one, and both axes must be within it;
     * for example (1, 1) and (1 + 1e-14, 1) match.
     */
    public static boolean nearlyEquals(PointD left, PointD right)
    {
        return MathUtil.abs(left.x - right.x) < 1.0e-13 && MathUtil.abs(left.y - right.y) < 1.0e-13;
    }

    public String toString()
    {
        return StringHelper.format(Culture.getCulture(), "{{X={0}, Y={1}}}", x, y);
    }

    public void copyTo(PointD value)
    {
        value.x = x;
        value.y = y;
    }

    public PointD copy()
    {
        PointD value = new PointD();
        copyTo(value);
        return value;
    }

    private boolean isEqualTo(PointD value)
    {
        // Compares with ==, so 0.0 equals -0.0, and two distinct points with a NaN coordinate
        // never compare equal.
        return value.x == x && value.y == y;
    }

    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof PointD))
        {
            return false;
        }

        return isEqualTo((PointD)other);
    }

    public int hashCode()
    {
        // XOR is symmetric, so (a, b) and (b, a) always get the same hash code.
        int acc = 0;
        acc ^= DoubleParser.hash(x);
        acc ^= DoubleParser.hash(y);
        return acc;
    }

    public Object Clone()
    {
        return copy();
    }

    public void CloneTo(Object target)
    {
        // The cast throws ClassCastException when target is not a PointD.
        copyTo((PointD)target);
    }
}
