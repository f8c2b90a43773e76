/*
 * One laid-out line of runs: its width is the sum of the runs' widths, its height is the tallest
 * run, and its alignment comes from the last run added.
 */
package com.belvovio.search.internal.shaded.lib.imaging.internal.textlayout;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.shaded.lib.imaging.system.collections.Generic.ObjectList;

public class Line {

    private ObjectList<Run> runs = new ObjectList<Run>();
    private int alignment;
    private float width;
    private float height;

    public final ObjectList<Run> getRuns() {
        return this.runs;
    }

    public final int getAlignment() {
        return this.alignment;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    public final void addRun(Run run) {
        this.width += run.getSize().getWidth();
        this.height = MathUtil.max(run.getSize().getHeight(), this.height);
        // Each added run overwrites the alignment with its style's fontId, which
        // LineLayout.createStyle fills from the style's alignment value.
        this.alignment = run.getStyle().getFontId();
        this.runs.addItem(run);
    }

}
