/*
 * Holds a stroke dash array and phase; the getter and setter pass the array itself, while copy
 * gives the new pattern its own clone.
 */
package com.belvovio.search.internal.graphics;

import com.belvovio.search.internal.core.rendering.engine.internal.constants.EmptyDoubles;

public class DashPattern {

    private float[] dashArray = EmptyDoubles.EMPTY;
    private float dashPhase = 0;

    public final float[] getDashArray() {
        return dashArray;
    }

    public final void setDashArray(float[] dashArray) {
        this.dashArray = dashArray;
    }

    public final float getDashPhase() {
        return dashPhase;
    }

    public final void setDashPhase(float dashPhase) {
        this.dashPhase = dashPhase;
    }

    public final DashPattern copy() {
        DashPattern x = new DashPattern();
        // A null array stays null in the copy; otherwise the clone keeps later edits to either
        // array from reaching the other.
        x.setDashArray(getDashArray() == null ? null : getDashArray().clone());
        x.setDashPhase(dashPhase);
        return x;
    }
}
