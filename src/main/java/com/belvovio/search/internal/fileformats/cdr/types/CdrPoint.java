/*
 * Two-dimensional point with double coordinates. It converts to and from the float-based Point3,
 * can be moved through an affine matrix, and supports copying, value equality and formatted text.
 */
package com.belvovio.search.internal.fileformats.cdr.types;

import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.geometry.GeometryConverter;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.runtime.BaseObject;

public class CdrPoint extends BaseObject {
    private double x;
    private double y;

    public CdrPoint() {

    }

    public CdrPoint( double x, double  y) {
        this.x = x;
        this.y = y;
    }

    public final double getX() {
        return x;
    }


    public final void setX(double value) {
        x = value;
    }

    public final double getY() {
        return y;
    }

    public final void setY(double value) {
        y = value;
    }



    /**
     * Both coordinates are narrowed to float, so any precision beyond float is lost.
     */
    public final Point3 toPointF() {
        return new Point3((float) x, (float) y);
    }

    public final void setFromPointF(Point3 value) {
        x = value.getX();
        y = value.getY();
    }


    // Replaces this point with its image under the given matrix.
    public final void readFrom(AffineMatrix matrix) {
        // The point goes to Point3 (float), then to the converter's bezier point, is transformed,
        // and comes back the same way, so the stored result has float precision only.
        setFromPointF(GeometryConverter.toPointDescriptor(matrix.transformPoint(GeometryConverter.toBezierPoint(toPointF()))));
    }

    /**
     * Writes into an existing target, which must be non-null.
     */
    public void copyTo(CdrPoint target) {
        target.x = x;
        target.y = y;
    }

    public CdrPoint copy() {
        CdrPoint cdrPoint = new CdrPoint();
        copyTo(cdrPoint);
        return cdrPoint;
    }

    private boolean equalsPoint(CdrPoint other) {
        // Exact double comparison with no tolerance, so values that differ only by rounding
        // compare unequal.
        return x == other.x && y == other.y;
    }

    @Override
    public String toString() {
        return "{" + StringHelper.format("X={0:0.00}; Y={1:0.00}", new Object[]{x, y}) + "}";
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CdrPoint)) {
            return false;
        }
        CdrPoint that = (CdrPoint) o;
        return equalsPoint(that);
    }


    @Override
    public int hashCode() {
        // XORs the raw bit patterns of both coordinates, and the int cast keeps only the low 32
        // bits of the result.
        return (int) (Double.doubleToRawLongBits(y) ^ Double.doubleToRawLongBits(x));
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // The target must be a CdrPoint, or the cast throws ClassCastException.
        copyTo((CdrPoint) target);
    }
}
