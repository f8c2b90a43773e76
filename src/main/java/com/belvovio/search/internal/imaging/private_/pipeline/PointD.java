package com.belvovio.search.internal.imaging.private_.pipeline;

/**
 * Represents an ordered pair of x and y coordinates that define a point in a two-dimensional plane.
 */
public class PointD {
    /**
     * Coordinates are held as doubles, so fractional positions survive without rounding to whole
     * pixels.
     */
    private double x;
    private double y;

    /**
     * Gets a value indicating the x-coordinate of this.
     */
    public final double getX() {
        return this.x;
    }

    /**
     * Gets a value indicating the y-coordinate of this.
     */
    public final double getY() {
        return this.y;
    }
}
