/*
 * Per-run font, colour and fontId; createStyle fills fontId from the style's alignment,
 * Line.addRun copies it into the line's alignment, and fontColor goes through CdrFontUtils.toColor
 * when the run is drawn.
 */
package com.belvovio.search.internal.shaded.lib.imaging.internal.textlayout;

import com.belvovio.search.internal.geometry.matrix.FontDescriptor;

public class RunStyle {

    private FontDescriptor font;
    private int fontColor;
    private int fontId;

    public final FontDescriptor getFont() {
        return font;
    }

    public final void setFont(FontDescriptor value) {
        font = value;
    }

    public final int getFontColor() {
        return fontColor;
    }

    public final void setFontColor(int value) {
        fontColor = value;
    }

    public final int getFontId() {
        return fontId;
    }

    public final void setFontId(int value) {
        fontId = value;
    }

}
