/*
 * Holds the values a text layout pass reads and writes: three integer positions, the renderer,
 * left and right borders, tab stops, paragraph, shaper, source text and a glyph map. It is a plain
 * mutable holder with one getter and one setter per field and no logic of its own. Every value is
 * whatever a caller last set, and object fields stay null until set.
 */
package com.belvovio.search.internal.c.a.t.private_.jpeg;

import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.jpeg2.JfifHeader;
import com.belvovio.search.internal.c.a.t.private_.render.ImageRenderer;
import com.belvovio.search.internal.c.a.t.private_.borders.Border;
import com.belvovio.search.internal.c.a.t.private_.shaping.TextShaper;
import com.belvovio.search.internal.c.a.t.private_.paragraphs.Paragraph;

/**
 * Container for coordinates and other values needed for laying out text.
 */
public class TextLayoutState {

    /**
     * No range checks are made, and nothing here keeps start, end and limit in order, so callers
     * must keep them consistent.
     */
    private int start;
    private int end;
    private int limit;

    private ImageRenderer painter;
    private Border leftBorder;
    private Border rightBorder;
    /**
     * Typed as JfifHeader although it is read and written through the tab stop accessors.
     */
    private JfifHeader tabStops;
    private Paragraph paragraph;
    private TextShaper shaper;
    private String text;
    /**
     * Maps a Byte key to a growable list of Integer values; the setter stores the given reference
     * and the getter returns it, so changes made through either side are seen by every holder of
     * that map.
     */
    private Dictionary<Byte, ResizableList<Integer>> glyphMap;

    public final int getStart() {
        return this.start;
    }

    public final void setStart(int value) {
        this.start = value;
    }

    public final int getEnd() {
        return this.end;
    }

    public final void setEnd(int value) {
        this.end = value;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final void setLimit(int value) {
        this.limit = value;
    }

    public final ImageRenderer getPainter() {
        return this.painter;
    }

    public final void setPainter(ImageRenderer value) {
        this.painter = value;
    }

    public final Border getLeftBorder() {
        return this.leftBorder;
    }

    public final void setLeftBorder(Border value) {
        this.leftBorder = value;
    }

    public final Border getRightBorder() {
        return this.rightBorder;
    }

    public final void setRightBorder(Border value) {
        this.rightBorder = value;
    }

    public final JfifHeader getTabStops() {
        return this.tabStops;
    }

    public final void setTabStops(JfifHeader value) {
        this.tabStops = value;
    }

    public final Paragraph getParagraph() {
        return this.paragraph;
    }

    public final void setParagraph(Paragraph value) {
        this.paragraph = value;
    }

    public final TextShaper getShaper() {
        return this.shaper;
    }

    public final void setShaper(TextShaper value) {
        this.shaper = value;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String value) {
        this.text = value;
    }

    public final Dictionary<Byte, ResizableList<Integer>> getGlyphMap() {
        return this.glyphMap;
    }

    public final void setGlyphMap(Dictionary<Byte, ResizableList<Integer>> value) {
        this.glyphMap = value;
    }
}
