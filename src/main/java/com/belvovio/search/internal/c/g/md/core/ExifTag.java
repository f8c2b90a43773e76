package com.belvovio.search.internal.c.g.md.core;

/**
 * Exif property that carries its TIFF tag type and numeric tag ID.
 */
public abstract class ExifTag extends MetadataProperty {
    private TiffTagType tagType;
    private int tagID;

    public final TiffTagType getTagType() {
        return this.tagType;
    }

    public final int getTagID() {
        return this.tagID;
    }
}
