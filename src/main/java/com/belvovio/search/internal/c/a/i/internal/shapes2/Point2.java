/*
 * Mutable pair of int coordinates, both zero until set; its debug text comes from ObjectDumper
 * applied to the instance.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes2;

import com.belvovio.search.internal.colorspace.ObjectDumper;

public class Point2 {
    private int x;
    private int y;

    public final int getX() {
        return x;
    }

    public final void setX(int value) {
        x = value;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int value) {
        y = value;
    }

    @Override
    public String toString() {
        return ObjectDumper.toDebugString(this);
    }
}
