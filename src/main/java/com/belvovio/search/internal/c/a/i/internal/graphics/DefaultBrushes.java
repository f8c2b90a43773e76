/*
 * Lazily builds and caches one SolidBrush per default color, each holding a copy of the ArgbColor;
 * later calls return that same cached instance.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

public final class DefaultBrushes {

    public static TransformablePaint getDefaultBrush() {
        if (defaultBrush == null) defaultBrush = new SolidBrush(ArgbColor.getDefaultColor().copy());
        return defaultBrush;
    }

    public static TransformablePaint getSecondaryBrush() {
        if (secondaryBrush == null) secondaryBrush = new SolidBrush(ArgbColor.getSecondaryColor().copy());
        return secondaryBrush;
    }

    static SolidBrush defaultBrush;
    static SolidBrush secondaryBrush;
}
