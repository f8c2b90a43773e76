/*
 * Holds mutable paragraph formatting values behind plain getters and setters with no checks or
 * side effects. Two read-only accessors are derived from stored flags instead of being stored, so
 * they always follow the current settings.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Matrix;

final class ParagraphFormat2
{
    private boolean underline;
    private boolean strikethrough;
    private int alignment;
    /**
     * Null until setShading is called; the setter keeps the reference it is given.
     */
    private Matrix shading;
    private float leftIndent;
    private float rightIndent;
    private float topSpacing;
    private float bottomSpacing;
    private float lineSpacing;
    private boolean keepTogether;
    private boolean keepWithNext;
    private boolean widowControl;
    private boolean pageBreakBefore;
    private boolean hidden;

    /**
     * Every field but alignment and lineSpacing keeps the Java default of false, 0 or null; those
     * two start at 4 and 0.5.
     */
    ParagraphFormat2()
    {
        alignment = 4;
        lineSpacing = 0.5f;
    }

    /**
     * True only when strikethrough is set and keepTogether is not, so it is false whenever
     * keepTogether is on.
     */
    final boolean isHangingIndent()
    {
        return strikethrough && !keepTogether;
    }

    final boolean isUnderline()
    {
        return underline;
    }

    final void setUnderline(boolean value)
    {
        underline = value;
    }

    final boolean isStrikethrough()
    {
        return strikethrough;
    }

    final void setStrikethrough(boolean value)
    {
        strikethrough = value;
    }

    /**
     * Computed as the negation of strikethrough, so setStrikethrough(true) makes it false at once.
     */
    final boolean isStrikethroughOff()
    {
        return !strikethrough;
    }

    final int getAlignment()
    {
        return alignment;
    }

    /**
     * Any int is accepted; no range is checked.
     */
    final void setAlignment(int value)
    {
        alignment = value;
    }

    final Matrix getShading()
    {
        return shading;
    }

    final void setShading(Matrix value)
    {
        shading = value;
    }

    final float getLeftIndent()
    {
        return leftIndent;
    }

    final void setLeftIndent(float value)
    {
        leftIndent = value;
    }

    final float getRightIndent()
    {
        return rightIndent;
    }

    final void setRightIndent(float value)
    {
        rightIndent = value;
    }

    final float getTopSpacing()
    {
        return topSpacing;
    }

    final void setTopSpacing(float value)
    {
        topSpacing = value;
    }

    final float getBottomSpacing()
    {
        return bottomSpacing;
    }

    final void setBottomSpacing(float value)
    {
        bottomSpacing = value;
    }

    final float getLineSpacing()
    {
        return lineSpacing;
    }

    final void setLineSpacing(float value)
    {
        // Stored as given, replacing the constructor default of 0.5.
        lineSpacing = value;
    }

    final boolean isKeepTogether()
    {
        return keepTogether;
    }

    final void setKeepTogether(boolean value)
    {
        keepTogether = value;
    }

    final boolean isKeepWithNext()
    {
        return keepWithNext;
    }

    final void setKeepWithNext(boolean value)
    {
        keepWithNext = value;
    }

    final boolean isWidowControl()
    {
        return widowControl;
    }

    final void setWidowControl(boolean value)
    {
        widowControl = value;
    }

    final boolean isPageBreakBefore()
    {
        return pageBreakBefore;
    }

    final void setPageBreakBefore(boolean value)
    {
        pageBreakBefore = value;
    }

    final boolean isHidden()
    {
        return hidden;
    }

    final void setHidden(boolean value)
    {
        hidden = value;
    }
}
