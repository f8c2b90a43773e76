/*
 * Holds a font name, an italic flag, a float weight and an int fontWeight, and turns them into a
 * FontDescriptor.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes2;

import com.belvovio.search.internal.imaging.FontDescriptor;
import com.belvovio.search.internal.colorspace.ObjectDumper;

public class ShapeStyle {
    private String name;
    private boolean italic;
    private float weight;
    private int fontWeight;

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final boolean isItalic() {
        return italic;
    }

    public final void setItalic(boolean value) {
        italic = value;
    }

    public final void setWeight(float value) {
        weight = value;
    }

    public final int getFontWeight() {
        return fontWeight;
    }

    public final void setFontWeight(int value) {
        fontWeight = value;
    }

    @Override
    public String toString() {
        return ObjectDumper.toDebugString(this);
    }

    public final FontDescriptor toDescriptor() {
        // The flags form a bit set: 2 marks italic and 1 marks a fontWeight above 600, so italic
        // at 700 gives 3 and non-italic at 600 gives 0.
        int flags = this.italic ? 2 : 0;
        flags |= this.fontWeight > 600 ? 1 : 0;

        // The float weight, not fontWeight, goes into the descriptor as its second argument.
        return new FontDescriptor(this.name, this.weight, flags, 0);
    }
}
