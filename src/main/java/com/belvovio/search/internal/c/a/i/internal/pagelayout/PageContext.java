/*
 * Snapshot of one page's rendering setup, built by PageContextFactory: size, bounding box,
 * background colour, borders, rotation and attributes. Size, box and colour are copied on the way
 * in and on each get, so callers receive copies rather than the stored instances.
 */
package com.belvovio.search.internal.c.a.i.internal.pagelayout;

import com.belvovio.search.internal.imaging.Color;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;

import java.util.HashMap;

public class PageContext {
    private final SizeF size;

    private final RectangleF box;

    private final Color settings;

    private final float borderX;

    private final float borderY;

    private final boolean rotated;

    /**
     * Unlike the other fields it is kept and returned by reference, and it is null when no render
     * options were given.
     */
    private HashMap<String, String> attributes;

    /**
     * size, box and settings must be non-null, since each is copied here.
     */
    public PageContext(SizeF size, RectangleF box, Color settings, float borderX, float borderY, boolean rotated, HashMap<String, String> attributes) {
        this.size = size.copy();
        this.box = box.copy();
        this.settings = settings.copy();
        this.borderX = borderX;
        this.borderY = borderY;
        this.rotated = rotated;
        this.attributes = attributes;
    }

    public final SizeF getSize() {
        return size.copy();
    }

    public final RectangleF getBox() {
        return box.copy();
    }

    public final Color getSettings() {
        return settings.copy();
    }

    public final float getBorderX() {
        return borderX;
    }

    public final float getBorderY() {
        return borderY;
    }

    public final boolean isRotated() {
        return rotated;
    }

    public final HashMap<String, String> getAttributes() {
        return attributes;
    }
}
