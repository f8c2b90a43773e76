package com.belvovio.search.internal.c.a.t.private_.imaging2;

import com.belvovio.search.internal.c.a.t.private_.convert.FormatId;

/**
 * Defines the format of an image.
 */
public final class ImageFormat {
    /**
     * Starts with a fresh FormatId so the public constructor has a target to copy into; the
     * private constructor replaces it.
     */
    private FormatId guid = new FormatId();
    private String name;
    /**
     * One lock guards all nine lazily created formats below.
     */
    private static final Object lock = new Object();
    private static ImageFormat bmp;
    private static ImageFormat emf;
    private static ImageFormat gif;
    private static ImageFormat tiff;
    private static ImageFormat png;
    private static ImageFormat memoryBmp;
    private static ImageFormat icon;
    private static ImageFormat jpeg;
    private static ImageFormat wmf;

    /**
     * Initializes a new instance of the ImageFormat class with the specified guid.
     */
    public ImageFormat(FormatId formatId)
    {
        // The name stays null here, so toString falls back to the bracketed id form.
        formatId.copyTo(guid);
    }

    /**
     * Initializes a new instance of the {@link ImageFormat} class with the specified {@link 
     * #guid} value.
     * @param name The {@link #name} value.
     * @param guid The {@link #guid} value.
     */
    private ImageFormat(String name, String guid)
    {
        this.name = name;
        this.guid = new FormatId(guid);
    }

    /**
     * Gets GUID of the Image Format
     * @return The unique identifier of this <see cref="T:System.DrawingCore.Imaging.ImageFormat" /> object.
     */
    public FormatId getGuid() {
        return guid;
    }

    /**
     * Indicates whether this {@link ImageFormat} object is equivalent to the <see
     * cref="T:System.DrawingCore.Imaging.ImageFormat" /> object passed as the parameter.
     * @param o The <see cref="T:System.DrawingCore.Imaging.ImageFormat" /> object to
     * test.
     * @return The results of <see cref="M:System.DrawingCore.Imaging.ImageFormat.Equals(System.DrawingCore.Imaging.ImageFormat)" />
     * ; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object o) {
        // Equality depends on the id only, never on the name. A format built with the public
        // constructor from the same id as getBmp() equals it even though its name is null. Null
        // and non-ImageFormat arguments give false.
        ImageFormat other = o instanceof ImageFormat ? (ImageFormat) o : null;
        if (other != null) {
            return other.getGuid().equals(guid);
        }
        return false;
    }

    /**
     * An integer hash value generated for this <see cref="T:System.DrawingCore.Imaging.ImageFormat" /> object.
     * @return An integer hash value generated for this <see cref="T:System.DrawingCore.Imaging.ImageFormat" /> object.
     */
    @Override
    public int hashCode() {
        // Hashes the id alone to stay consistent with equals.
        return guid.hashCode();
    }

    /**
     * Converts this {@link ImageFormat} object to a human-readable string.
     * @return A String representation of this <see cref="T:System.DrawingCore.Imaging.ImageFormat" /> object.
     */
    @Override
    public String toString() {
        // Only the predefined formats from the private constructor carry a name.
        if (name != null) {
            return name;
        }
        return "[ImageFormat: " + guid.toString() + "]";
    }

    /**
     * Gets the Windows bitmap (BMP) image file format.
     * @return A {@link ImageFormat} object.
     */
    public static ImageFormat getBmp() {
        // Each getter creates its format once under the shared lock and then always returns that
        // same object. Use equals rather than identity, because the public constructor can make
        // equal but distinct instances.
        synchronized (lock) {
            if (bmp == null) {
                bmp = new ImageFormat("Bmp", "b96b3cab-0728-11d3-9d7b-0000f81ef32e");
            }
            return bmp;
        }
    }

    /**
     * Gets the enhanced Windows metafile image file format.
     * @return A {@link ImageFormat} object.
     */
    public static ImageFormat getEmf() {
        synchronized (lock) {
            if (emf == null) {
                emf = new ImageFormat("Emf", "b96b3cac-0728-11d3-9d7b-0000f81ef32e");
            }
            return emf;
        }
    }

    /**
     * Gets the Graphics Interchange Format (GIF) image file format.
     * @return A {@link ImageFormat} object.
     */
    public static ImageFormat getGif() {
        synchronized (lock) {
            if (gif == null) {
                gif = new ImageFormat("Gif", "b96b3cb0-0728-11d3-9d7b-0000f81ef32e");
            }
            return gif;
        }
    }

    /**
     * Gets the Windows icon image file format.
     * @return A {@link ImageFormat} object.
     */
    public static ImageFormat getIcon() {
        synchronized (lock) {
            if (icon == null) {
                icon = new ImageFormat("Icon", "b96b3cb5-0728-11d3-9d7b-0000f81ef32e");
            }
            return icon;
        }
    }

    /**
     * Gets the Joint Photographic Experts Group (JPEG) image file format.
     * @return A {@link ImageFormat} object.
     */
    public static ImageFormat getJpeg() {
        synchronized (lock) {
            if (jpeg == null) {
                jpeg = new ImageFormat("Jpeg", "b96b3cae-0728-11d3-9d7b-0000f81ef32e");
            }
            return jpeg;
        }
    }

    /**
     * Gets a memory bitmap image file format.
     * @return A {@link ImageFormat} object.
     */
    public static ImageFormat getMemoryBmp() {
        synchronized (lock) {
            if (memoryBmp == null) {
                memoryBmp = new ImageFormat("MemoryBMP", "b96b3caa-0728-11d3-9d7b-0000f81ef32e");
            }
            return memoryBmp;
        }
    }

    /**
     * Gets the W3C Portable Network Graphics (PNG) image file format.
     * @return A {@link ImageFormat} object.
     */
    public static ImageFormat getPng() {
        synchronized (lock) {
            if (png == null) {
                png = new ImageFormat("Png", "b96b3caf-0728-11d3-9d7b-0000f81ef32e");
            }
            return png;
        }
    }

    /**
     * Gets the tagged image file format (TIFF) image file format.
     * @return A {@link ImageFormat} object.
     */
    public static ImageFormat getTiff() {
        synchronized (lock) {
            if (tiff == null) {
                tiff = new ImageFormat("Tiff", "b96b3cb1-0728-11d3-9d7b-0000f81ef32e");
            }
            return tiff;
        }
    }

    /**
     * Gets the Windows metafile (WMF) image file format.
     * @return A {@link ImageFormat} object.
     */
    public static ImageFormat getWmf() {
        synchronized (lock) {
            if (wmf == null) {
                wmf = new ImageFormat("Wmf", "b96b3cad-0728-11d3-9d7b-0000f81ef32e");
            }
            return wmf;
        }
    }
}
