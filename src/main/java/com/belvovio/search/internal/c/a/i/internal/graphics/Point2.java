package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.shared.drawing.core.internal.arrays.IntHash;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shared.drawing.core.internal.types.BaseObject;
import com.belvovio.search.internal.shared.drawing.core.system.ObjectType;

/**
 * Represents an ordered pair of integer x- and y-coordinates that defines a point in a two-dimensional plane.
 */
@ObjectType
public class Point2 extends BaseObject {
    /**
     * Mutable. The setters and offset change this instance in place.
     */
    private java.awt.Point point = new java.awt.Point(0, 0);
    /**
     * A single shared mutable instance; calling setX, setY or offset on it changes it for every
     * user.
     */
    public static Point2 empty = new Point2();

    public Point2() {
    }

    public static PointF toPointF(Point2 point2) {
        return new PointF(point2.getX(), point2.getY());
    }

    /**
     * Initializes a new instance of the Point2 class using the specified coordinates.
     * 
     * @param x
     *            The horizontal position of the point.
     * @param y
     *            The vertical position of the point.
     */
    public Point2(int x, int y) {
        point = new java.awt.Point(x, y);
    }

    /**
     * Gets a value indicating whether this Point2 is empty.
     * 
     * @return <b>true</b> if both Point2.X and Point2.Y are 0; otherwise, <b>false</b>.
     */
    public boolean isEmpty() {
        // The origin counts as empty.
        return getX() == 0 && getY() == 0;
    }

    /**
     * Gets the x-coordinate of this Point2.
     * 
     * @return The x-coordinate of this Point2.
     */
    public int getX() {
        return point.x;
    }

    public void setX(int value) {
        point.x = value;
    }

    /**
     * Gets the y-coordinate of this Point2.
     * 
     * @return The y-coordinate of this Point2.
     */
    public int getY() {
        return point.y;
    }

    public void setY(int value) {
        point.y = value;
    }

    @Override
    public int hashCode() {
        // Equal points get equal hashes. (1, 2) and (2, 1) collide, both giving 3.
        return getX() ^ getY();
    }

    public void offset(int dx, int dy) {
        point.x += dx;
        point.y += dy;
    }

    /**
     * Returns a string that represents the current object.
     * 
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        // Uses the invariant culture, so the text does not depend on the default locale.
        return StringHelper.format("{{X={0},Y={1}}}", new Object[] { IntHash.format(getX(), Culture.getInvariant()), IntHash.format(getY(), Culture.getInvariant()) });
    }

    /**
     * Overwrites both coordinates of the target.
     */
    public void copyTo(Point2 copy) {
        copy.setX(getX());
        copy.setY(getY());
    }

    public Point2 deepCopy() {
        Point2 copy = new Point2();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return deepCopy();
    }

    private boolean equalsPoint(Point2 obj) {
        return obj.getX() == getX() && obj.getY() == getY();
    }

    /**
     * Tests whether the specified object is a Point2 and is equivalent to this Point2.
     * 
     * @param obj
     *            The object to test.
     * @return <b>true</b> if obj is a Point2 and its <b>X</b> and <b>Y</b> coordinates are equal to the <b>X</b> and <b>Y</b> coordinates of this
     *         Point2; otherwise, <b>false</b>.
     */
    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, a null argument raises AssertionError. Without them it returns
        // false below.
        assert obj != null;

        if (TypeHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (TypeHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof Point2)) {
            return false;
        }

        Point2 other = (Point2) obj;
        return equalsPoint(other);
    }

    /**
     * Converts a <b>PointF</b> to a <b>Point2</b> by truncating its coordinates.
     * 
     * @param pt
     *            the point.
     * @return the point.
     */
    public static Point2 toPoint(PointF pt) {
        // Truncates toward zero: (2.7, -2.7) becomes (2, -2).
        return pt.truncate();
    }

    /**
     * Converts the specified <b>PointF</b> to a {@link Point2} by rounding the {@link PointF} values to the nearest integer values.
     * 
     * @param pt
     *            <b>PointF</b> object
     * @return the converted point.
     */
    public static Point2 toPointRounded(PointF pt) {
        // Halves round up: 2.5 becomes 3 and -2.5 becomes -2.
        return pt.round();
    }

    /**
     * Creates a deep copy of this object.
     * 
     * @return deep copy
     */
    @Override
    public Object Clone() {
        return deepCopy();
    }

    /**
     * Clones this object to another one.
     * 
     * @param dst
     *            destination
     */
    @Override
    public void CloneTo(Object dst) {
        // Throws ClassCastException if dst is not a Point2.
        copyTo((Point2) dst);
    }
}
