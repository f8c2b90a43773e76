/*
 * Read-only set of six doubles named xx, xy, yx, yy, tx and ty; FIELD_NAMES holds those same six
 * names in getter order.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes3;

public final class Transform {

    public static final String[] FIELD_NAMES = {
            "xx",
            "xy",
            "yx",
            "yy",
            "tx",
            "ty"
    };

    public final double getXx()
    {
        return xx;
    }

    private double xx;

    public final double getXy()
    {
        return xy;
    }

    private double xy;

    public final double getYx()
    {
        return yx;
    }

    private double yx;

    public final double getYy()
    {
        return yy;
    }

    private double yy;

    public final double getTx()
    {
        return tx;
    }

    private double tx;

    public final double getTy()
    {
        return ty;
    }

    private double ty;
}
