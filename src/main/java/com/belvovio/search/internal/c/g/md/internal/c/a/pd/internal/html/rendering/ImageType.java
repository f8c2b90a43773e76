package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * The image type to render.
 */
public final class ImageType extends EnumBase {
    private ImageType() {
    }

    static {
        // The registered numbers must match the int constants below, because values are passed
        // around as plain ints.
        register(new Descriptor(ImageType.class, Integer.class) {
            {
                addValue("Unknown", 0L);
                addValue("Bmp", 1L);
                addValue("Emf", 2L);
                addValue("Gif", 3L);
                addValue("Icon", 4L);
                addValue("Jpeg", 5L);
                addValue("Png", 6L);
                addValue("Tiff", 7L);
                addValue("Wmf", 8L);
            }
        });
    }

    /**
     * Unknown is 0, which is also the value an unset int field holds.
     */
    public static final int Unknown = 0;
    /**
     * The bmp.
     */
    public static final int Bmp = 1;
    /**
     * The emf.
     */
    public static final int Emf = 2;
    /**
     * The gif.
     */
    public static final int Gif = 3;
    /**
     * The icon.
     */
    public static final int Icon = 4;
    /**
     * The jpeg.
     */
    public static final int Jpeg = 5;
    /**
     * The png.
     */
    public static final int Png = 6;
    /**
     * The tiff.
     */
    public static final int Tiff = 7;
    /**
     * The wmf.
     */
    public static final int Wmf = 8;
}
