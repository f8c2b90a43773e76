/*
 * Four box edges, each a LengthOrAuto that is never null because every setter guards against null.
 * Constructors build all-auto margins, equal margins from pixels or a Length, and per-side margins
 * given in left, top, right, bottom order. deepClone makes a shallow copy through Object.clone and
 * then replaces each side with a new object, so the copy shares no side with the original.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.validation.Guard;

public class Margin implements Cloneable
{
    private LengthOrAuto top;
    private LengthOrAuto right;
    private LengthOrAuto bottom;
    private LengthOrAuto left;

    /**
     * All four sides auto.
     */
    public Margin()
    {
        this(new LengthOrAuto(), new LengthOrAuto(), new LengthOrAuto(), new LengthOrAuto());
    }

    /**
     * One pixel count for every side, turned into a Length by Unit.fromPixels.
     */
    public Margin(int anyMargin)
    {
        this(Unit.fromPixels(anyMargin));
    }

    /**
     * The same Length object is wrapped separately for each side.
     */
    public Margin(Length anyMargin)
    {
        this(anyMargin, anyMargin, anyMargin, anyMargin);
    }

    /**
     * Arguments run left, top, right, bottom, which differs from the top, right, bottom, left
     * order in which the sides are stored.
     */
    public Margin(int left, int top, int right, int bottom)
    {
        this(Unit.fromPixels(left), Unit.fromPixels(top), Unit.fromPixels(right), Unit.fromPixels(bottom));
    }

    public Margin(Length left, Length top, Length right, Length bottom)
    {
        this(LengthOrAuto.to_LengthOrAuto(left), LengthOrAuto.to_LengthOrAuto(top),
                LengthOrAuto.to_LengthOrAuto(right), LengthOrAuto.to_LengthOrAuto(bottom));
    }

    /**
     * Each setter rejects null, so a null Length passed to a public constructor fails here or
     * earlier in the LengthOrAuto constructor.
     */
    private Margin(LengthOrAuto left, LengthOrAuto top, LengthOrAuto right, LengthOrAuto bottom)
    {
        setTop(top);
        setRight(right);
        setBottom(bottom);
        setLeft(left);
    }

    public LengthOrAuto getTop()
    {
        return top;
    }

    public void setTop(LengthOrAuto value)
    {
        Guard.notNull(value, "value");
        top = value;
    }

    public LengthOrAuto getRight()
    {
        return right;
    }

    public void setRight(LengthOrAuto value)
    {
        Guard.notNull(value, "value");
        right = value;
    }

    public LengthOrAuto getBottom()
    {
        return bottom;
    }

    public void setBottom(LengthOrAuto value)
    {
        Guard.notNull(value, "value");
        bottom = value;
    }

    public LengthOrAuto getLeft()
    {
        return left;
    }

    public void setLeft(LengthOrAuto value)
    {
        Guard.notNull(value, "value");
        left = value;
    }

    /**
     * The shallow clone would still share the four LengthOrAuto objects with this margin, so each
     * is replaced. Auto sides become new auto values; other sides are read in points and rebuilt
     * by Unit.fromPoints, so the copy's lengths are in points whatever unit the original used.
     */
    public Margin deepClone()
    {
        Margin result = (Margin)this.memberwiseClone();

        result.setLeft(getLeft().isAuto() ? new LengthOrAuto()
                        : LengthOrAuto.to_LengthOrAuto(Unit.fromPoints(getLeft().getLength().getValue(UnitType.PT))));
        result.setRight(getRight().isAuto() ? new LengthOrAuto()
                        : LengthOrAuto.to_LengthOrAuto(Unit.fromPoints(getRight().getLength().getValue(UnitType.PT))));
        result.setTop(getTop().isAuto() ? new LengthOrAuto()
                        : LengthOrAuto.to_LengthOrAuto(Unit.fromPoints(getTop().getLength().getValue(UnitType.PT))));
        result.setBottom(getBottom().isAuto() ? new LengthOrAuto()
                        : LengthOrAuto.to_LengthOrAuto(Unit.fromPoints(getBottom().getLength().getValue(UnitType.PT))));

        return result;
    }

    /**
     * Object.clone copies the fields shallowly; Margin implements Cloneable, so the catch is only
     * reached if that changes.
     */
    protected Object memberwiseClone()
    {
        try
        {
            return this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
