/*
 * Groups six int identifiers for line style, screen, color, arrow heads, pen and dash array, each
 * zero until set, with a bracketed debug string that lists all six.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes2;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

public class StyleIds {
    private int lineStyleId;
    private int screenId;
    private int colorId;
    private int arrowHeadsId;
    private int penId;
    /**
     * If any of these ids is used as an IndexedArray index, the default of zero is outside the
     * valid range 1..length, so getItem returns a default value.
     */
    private int dashArrayId;

    public final int getLineStyleId() {
        return lineStyleId;
    }

    public final void setLineStyleId(int value) {
        lineStyleId = value;
    }

    public final void setScreenId(int value) {
        screenId = value;
    }

    public final int getColorId() {
        return colorId;
    }

    public final void setColorId(int value) {
        colorId = value;
    }

    public final int getArrowHeadsId() {
        return arrowHeadsId;
    }

    public final void setArrowHeadsId(int value) {
        arrowHeadsId = value;
    }

    public final int getPenId() {
        return penId;
    }

    public final void setPenId(int value) {
        penId = value;
    }

    public final int getDashArrayId() {
        return dashArrayId;
    }

    public final void setDashArrayId(int value) {
        dashArrayId = value;
    }

    @Override
    public String toString() {
        // The six values fill {0} to {5} by position, so reordering the array without changing the
        // template mislabels the output; screenId has no getter and can only be read here.
        return StringHelper.format("[LineStyleId: {0}, ScreenId: {1}, ColorId: {2}, ArrowHeadsId: {3}, PenId: {4}, DashArrayId: {5}]",
                new Object[]{this.lineStyleId, this.screenId, this.colorId, this.arrowHeadsId, this.penId, this.dashArrayId});
    }
}
