/*
 * Mutable rectangle given by its left, top, right and bottom edges, with width and height worked
 * out on each call as right minus left and bottom minus top. Nothing orders the edges, so left 10
 * and right 4 give width -6. type has a getter but no setter in this class.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes3;

public final class BoundingBox {

    public final double getLeft() {
        return left;
    }

    public final void setLeft(double value) {
        left = value;
    }

    private double left;

    public final double getTop() {
        return top;
    }

    public final void setTop(double value) {
        top = value;
    }

    private double top;

    public final double getRight() {
        return right;
    }

    public final void setRight(double value) {
        right = value;
    }

    private double right;

    public final double getBottom() {
        return bottom;
    }

    public final void setBottom(double value) {
        bottom = value;
    }

    private double bottom;
    private int type;

    public final int getType() {
        return type;
    }

    public final double getWidth() {
        return getRight() - getLeft();
    }

    public final double getHeight() {
        return getBottom() - getTop();
    }
}
