/*
 * Read-only holder of four corner radii, declared clockwise from top-left, and a count; the class
 * exposes only getters.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes3;

public final class RoundedRectRadii
{
    public final double getTopLeft()
    {
        return topLeft;
    }

    private double topLeft;

    public final double getTopRight()
    {
        return topRight;
    }

    private double topRight;

    public final double getBottomRight()
    {
        return bottomRight;
    }

    private double bottomRight;

    public final double getBottomLeft()
    {
        return bottomLeft;
    }

    private double bottomLeft;

    public final int getCount()
    {
        return count;
    }

    private int count;
}
