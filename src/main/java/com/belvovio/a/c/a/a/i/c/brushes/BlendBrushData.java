/*
 * Adds an ordered array of color stops to the base brush data. Equality, hashing, text form and
 * size each combine the base part with that array. Equality needs the base parts to be equal and
 * the stops to be equal element by element. The size adds four bytes per stop, counted by the
 * inherited getCount rather than by the array's length.
 */
package com.belvovio.a.c.a.a.i.c.brushes;

import com.belvovio.internal.core.shared.engine.platform.imaging.collections.ArrayComparer;
import com.belvovio.internal.core.shared.engine.platform.imaging.operators.NumberUtil;
import com.belvovio.internal.core.shared.engine.platform.imaging.text.TextBuilder;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.arrays2.StringHelper;

public final class BlendBrushData extends BrushBase {
    /**
     * Presets for color blending
     */
    private ColorStop[] blendColors;

    public final ColorStop[] getBlendColors() {
        return blendColors;
    }

    public final void setBlendColors(ColorStop[] value) {
        blendColors = value;
    }

    public BlendBrushData() {
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();
        // Fails when blendColors is null. Every stop, the last one included, is followed by a
        // comma and a space.
        for (ColorStop color : blendColors) {
            sb.append(StringHelper.concat(color.toString(), ", "));
        }

        return StringHelper.format("{0}, BlendColors: [{1}]", new Object[]{super.toString(), sb});
    }

    private boolean isSameAs(BlendBrushData other) {
        // Stops are compared in order, so the same colors in a different order are not equal.
        return super.baseEquals(other) && ArrayComparer.sequenceEqual(blendColors, other.blendColors);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }

        return NumberUtil.isInstance(obj, BlendBrushData.class) && isSameAs((BlendBrushData) obj);
    }

    @Override
    public int hashCode() {
        // A null color array adds zero, so hashing still works before any stops are set.
        return super.hashCode() * 397 ^ (blendColors != null ? AbstractArray.wrap(blendColors).hashCode() : 0);
    }

    @Override
    public int getDataSize() {
        // The count is masked to an unsigned 32-bit value before it is multiplied, so a count of 3
        // adds 12 bytes. The total is then narrowed back to int.
        return (int) (super.getDataSize() + ((4 * (getCount() & 0xFFFFFFFFL)) & 0xFFFFFFFFL));
    }
}
