package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shared.drawing.core.internal.types.BaseObject;
import com.belvovio.search.internal.shared.drawing.core.internal.types.ObjectFactory;
import com.belvovio.search.internal.shared.drawing.core.internal.types.TypeUtils;
import com.belvovio.search.internal.shared.drawing.core.system.ObjectType;

import java.awt.geom.Point2D;

/**
 * Represents an ordered pair of float x- and y-coordinates that defines a point in a two-dimensional plane.
 */
@ObjectType
public class PointF extends BaseObject {
    private Point2D.Float point = new Point2D.Float(0f, 0f);
    /**
     * A single shared mutable instance; calling setX or setY on it changes it for every user.
     */
    public static PointF empty = new PointF();

    static {
        // Registers with TypeUtils a factory that returns a new PointF at the origin. This runs
        // once, during class initialisation.
        TypeUtils.register(PointF.class, new ObjectFactory() {
            public PointF createInstance() {
                return new PointF();
            }

            @Override
            public Object create() {
                return createInstance();
            }
        });
    }

    /**
     * Exact float comparison. NaN never equals anything, and 0.0 equals -0.0. A null argument
     * throws NullPointerException.
     */
    public static boolean isEqual(PointF left, PointF right) {
        return left.getX() == right.getX() && left.getY() == right.getY();
    }

    public static boolean isNotEqual(PointF left, PointF right) {
        return left.getX() != right.getX() || left.getY() != right.getY();
    }
    
    /**
     * Initializes a new instance of the PointF class at the origin.
     */
    public PointF() {
    }

    /**
     * Initializes a new instance of the PointF class using the specified coordinates.
     * 
     * @param x
     *            The horizontal position of the point.
     * @param y
     *            The vertical position of the point.
     */
    public PointF(float x, float y) {
        point = new Point2D.Float(x, y);
    }

    /**
     * Gets a value indicating whether this PointF is empty.
     * 
     * @return <b>true</b> if both PointF.X and PointF.Y are 0; otherwise, <b>false</b>.
     */
    public boolean isEmpty() {
        return getX() == 0 && getY() == 0;
    }

    /**
     * Gets the x-coordinate of this PointF.
     * 
     * @return The x-coordinate of this PointF.
     */
    public float getX() {
        return point.x;
    }

    public void setX(float value) {
        point.x = value;
    }

    /**
     * Gets the y-coordinate of this PointF.
     * 
     * @return The y-coordinate of this PointF.
     */
    public float getY() {
        return point.y;
    }

    public void setY(float value) {
        point.y = value;
    }

    @Override
    public int hashCode() {
        // Truncates before the XOR, so (1.2, 3.9) and (1.7, 3.1) share the hash 1 ^ 3 = 2. Equal
        // points still hash alike.
        return (int) getX() ^ (int) getY();
    }

    /**
     * Returns a string that represents the current object.
     * 
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        // Uses the invariant format provider, so the decimal separator does not depend on the
        // default locale.
        return StringHelper.format("{{X={0}, Y={1}}}", new Object[] { FloatHash.format(getX(), Culture.getInvariantFormatProvider()), FloatHash.format(getY(), Culture.getInvariantFormatProvider()) });
    }

    public void copyTo(PointF copy) {
        copy.setX(getX());
        copy.setY(getY());
    }

    public PointF deepCopy() {
        PointF copy = new PointF();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return deepCopy();
    }

    private boolean equalsPoint(PointF obj) {
        return obj.getX() == getX() && obj.getY() == getY();
    }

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

        if (!(obj instanceof PointF)) {
            return false;
        }

        PointF other = (PointF) obj;
        return equalsPoint(other);
    }

    /**
     * Casts toward zero. NaN gives 0, and values outside the int range clamp to Integer.MIN_VALUE
     * or MAX_VALUE.
     */
    public Point2 truncate() {
        return new Point2((int) getX(), (int) getY());
    }

    /**
     * Converts this <b>PointF</b> to a {@link Point2} by rounding the {@link PointF} values to the nearest integer values.
     */
    public Point2 round() {
        // Halves round up: 2.5 becomes 3 and -2.5 becomes -2.
        return new Point2((int) Math.round(getX()), (int) Math.round(getY()));
    }

    public static PointF fromPoint(Point2 pt) {
        // Ints above 2^24 in magnitude may lose precision when converted to float.
        return new PointF(pt.getX(), pt.getY());
    }

    /**
     * A null input gives null and an empty input gives a new empty array. A null element throws
     * NullPointerException.
     */
    public static PointF[] fromPoints(Point2[] points) {
        if (points == null) {
            return null;
        }
        
        if (points.length == 0) {
            return new PointF[0];
        }

        PointF[] result = new PointF[points.length];
        for (int idx = 0; idx < points.length; idx++) {
            result[idx] = fromPoint(points[idx]);
        }
        return result;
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
        copyTo((PointF) dst);
    }
}
