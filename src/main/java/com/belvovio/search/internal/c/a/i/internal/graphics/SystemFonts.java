/*
 * Hands out a fresh Font2 on every call, so callers never share one; all use the family named by
 * FontFamily.getDefault(), sizes are 11 except the default font at 8.25, and the third argument
 * labels each font.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

public final class SystemFonts {

    /**
     * Evaluated once during class initialization; every font below reuses this name.
     */
    private final static String family = FontFamily.getDefault().getName();

    public static Font2 getCaptionFont() {
        return new Font2(family,
                11, "CaptionFont");
    }

    public static Font2 getDefaultFont() {
        return new Font2(family, 8.25f, "DefaultFont");
    }

    public static Font2 getIconTitleFont() {
        return new Font2(family, 11, "IconTitleFont");
    }

    public static Font2 getMenuFont() {
        return new Font2(family, 11, "MenuFont");
    }

    public static Font2 getMessageBoxFont() {
        return new Font2(family, 11, "MessageBoxFont");
    }

    public static Font2 getSmallCaptionFont() {
        return new Font2(family, 11, "SmallCaptionFont");
    }

    public static Font2 getStatusFont() {
        return new Font2(family, 11, "StatusFont");
    }
}
