/*
 * Base for raw tags whose value is an array; it keeps the typed array passed to RawTag, so
 * getTagValue returns it without conversion.
 */
package com.belvovio.search.internal.c.g.md.core;

public abstract class RawArrayTag<T> extends RawTag {
    private final T[] tagValue;

    RawArrayTag(long tagID, int tagType, PropertyValue propertyValue, T[] value) {
        super(tagID, tagType, propertyValue, value);
        this.tagValue = value;
    }

    public final T[] getTagValue() {
        return this.tagValue;
    }

    @Override
    public boolean equals(Object obj) {
        return true;
    }
}
