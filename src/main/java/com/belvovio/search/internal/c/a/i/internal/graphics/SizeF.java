/*
 * Stores a mutable float width and height in a FloatDimension behind the Dimension2D API, with
 * copying, exact field comparison, a truncating hash and conversion to PointF. Each setter
 * rewrites both dimensions through setSize and passes the other current value back unchanged.
 * copy, clone and Clone build a zero size and fill it through copyTo.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.shared.platform.core.internal.common.BaseObject;
import com.belvovio.search.internal.path.FloatDimension;
import com.belvovio.search.internal.shared.platform.core.system.Struct;
import java.awt.geom.Dimension2D;

@Struct
public class SizeF extends BaseObject {
    /**
     * Shared by every caller and mutable through the setters; take copy() before changing a zero
     * size.
     */
    public static SizeF Empty = new SizeF();

    private Dimension2D size;

    public SizeF() {
        this.size = new FloatDimension(0, 0);
    }

    public SizeF(float width, float height) {
        // setSize takes doubles, so the floats are widened on the way in and narrowed again by the
        // getters.
        this.size = new FloatDimension(0, 0);
        size.setSize(width, height);
    }

    public boolean isEmpty() {
        // Both dimensions must be zero, so 0 by 5 is not empty; -0.0 also counts, since it equals
        // 0.0.
        return this.getWidth() == 0.0 && this.getHeight() == 0.0;
    }

    public float getWidth() {
        return (float) this.size.getWidth();
    }

    public void setWidth(float value) {
        this.size.setSize(value, this.size.getHeight());
    }

    public float getHeight() {
        return (float) size.getHeight();
    }

    public void setHeight(float value) {
        size.setSize(size.getWidth(), value);
    }


    @Override
    public int hashCode() {
        // Each dimension is truncated toward zero before the XOR, so 2.7 by 3.9 hashes as 2^3 = 1,
        // the same as 2.1 by 3.2; sizes equal under sizeEquals still hash alike.
        return ((int) getWidth()) ^ ((int) getHeight());
    }

    public PointF toPointF() {
        return new PointF((float) this.size.getWidth(), (float) this.size.getHeight());
    }


    @Override
    public String toString() {
        return StringHelper.format("{{Width={0}, Height={1}}}", FloatHash.format(getWidth(), Culture.getDefault()),
                FloatHash.format(getHeight(), Culture.getDefault()));
    }

    public void copyTo(SizeF dest) {
        dest.setWidth(this.getWidth());
        dest.setHeight(this.getHeight());
    }


    public SizeF copy() {
        SizeF result = new SizeF();
        this.copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean sizeEquals(SizeF size2) {
        // Uses ==, so a NaN dimension never matches, while 0.0 and -0.0 do.
        return size2.getWidth() == this.getWidth() &&
                size2.getHeight() == this.getHeight();
    }

    /**
     * Method compares current item with another, specified as "obj"
     *
     * @param obj Object to compare.
     * @return true if they are equal, else false.
     */
    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        if (TypeHelper.referenceEquals((SizeF) null, obj))
            return false;
        if (TypeHelper.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof SizeF))
            return false;
        return sizeEquals((SizeF) obj);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object castObject) {
        this.copyTo((SizeF) castObject);
    }
}
