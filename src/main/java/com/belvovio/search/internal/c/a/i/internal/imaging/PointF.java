/*
 * A mutable float point treated as a value, with copy and clone support like the integer point.
 * Equality compares both coordinates with == and also requires the same runtime type, so an
 * instance of a subclass never equals a plain PointF.
 */
package com.belvovio.search.internal.c.a.i.internal.imaging;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.runtime.BaseObject;
import com.belvovio.search.internal.c.a.i.system.Struct;

@Struct
public class PointF extends BaseObject {
    private static final PointF EMPTY = new PointF();
    private float x;
    private float y;

    public PointF() {
        super();
    }

    public PointF(float x, float y) {
        super();
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float value) {
        x = value;
    }

    public float getY() {
        return y;
    }

    public void setY(float value) {
        y = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PointF)) {
            return false;
        }

        PointF other = (PointF) obj;

        // Float == means NaN coordinates never compare equal, while 0.0 and -0.0 do.
        return other.getX() == getX() && other.getY() == getY()
                && TypeHelper.getType(other).isEqual(TypeHelper.getType(this));
    }

    @Override
    public int hashCode() {
        // Both coordinates are truncated toward zero; x fills the upper 16 bits and y the lower
        // 16. For example (3.7, 2.2) gives (3 << 16) | 2 = 196610, and y = -1 contributes 0xFFFF.
        return ((int) this.x) << 16 | (((int) this.y) & 0xFFFF);
    }

    @Override
    public String toString() {
        return StringHelper.format(Culture.getCurrent(), "{{X={0}, Y={1}}}", this.x, this.y);
    }

    public void copyTo(PointF p) {
        p.x = this.x;
        p.y = this.y;
    }

    public PointF copy() {
        PointF p = new PointF();
        this.copyTo(p);
        return p;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object o) {
        // Casts without checking, so a non-PointF argument throws ClassCastException.
        copyTo((PointF)o);
    }
}
