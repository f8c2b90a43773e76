/*
 * A metadata property that also carries the TIFF tag type and numeric tag ID it came from. Both
 * are fixed at construction and can only be read afterwards.
 */
package com.belvovio.search.internal.c.g.md.core;

public abstract class ExifTag extends MetadataProperty {
    private TiffTagType tagType;
    private int tagID;

    ExifTag(String name, TiffTagType tagType, int tagID, PropertyValue value) {
        super(name, value);
        this.tagType = tagType;
        this.tagID = tagID;
    }

    public final TiffTagType getTagType() {
        return this.tagType;
    }

    public final int getTagID() {
        return this.tagID;
    }
}
