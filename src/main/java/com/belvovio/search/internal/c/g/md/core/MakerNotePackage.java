/*
 * Base for maker-note packages built from TIFF tags. Its helpers take a raw integer ID, convert it
 * with TiffTagID, and delegate to the inherited tag lookups.
 */
package com.belvovio.search.internal.c.g.md.core;

/**
 * Provides a base class for MakerNote packages.
 * MakerNote package.
 */
public abstract class MakerNotePackage extends ExifDictionaryBasePackage {

    MakerNotePackage(TiffTag[] tags) {
        super(tags);

        // Descriptors set up by the base constructor are dropped immediately.
        getDescriptorMap().clear();
    }

    final <T> T getTagValue(Class<T> tClass, int id) {
        return getFirstTagValue(tClass,
                TiffTagID.getByRawValue(id));
    }

    final String getAsciiTag(int id) {
        return getAsciiTagValue(
                TiffTagID.getByRawValue(id));
    }

    final <T> T[] getArrayTag(Class<T> tClass, int id) {
        return getArrayTagValue(tClass,
                TiffTagID.getByRawValue(id));
    }

}
