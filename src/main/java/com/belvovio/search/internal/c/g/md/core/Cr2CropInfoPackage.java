/*
 * Reads and writes the four crop margins as ints, keyed by the same names as Cr2CropInfoIndex.
 * Each getter converts the raw entry through toLong(0L) and TypeHelper.convertToInt, and each
 * setter goes through TypeHelper.convertFromInt and setValue. With no descriptor override, the
 * superclass chain supplies the descriptor list.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.shaded.lib.ms.conversion.TypeHelper;

public final class Cr2CropInfoPackage extends RawDictionaryBasePackage {
    /**
     * Each margin is stored on its own. Nothing here relates one margin to another or rejects
     * negative values.
     */
    public final int getCropLeftMargin() {
        return TypeHelper.convertToInt(getRawValue("CropLeftMargin").toLong(0L), 11);
    }

    final void setCropLeftMargin(int value) {
        setValue("CropLeftMargin", TypeHelper.convertFromInt(value, 8));
    }

    public final int getCropRightMargin() {
        return TypeHelper.convertToInt(getRawValue("CropRightMargin").toLong(0L), 11);
    }

    final void setCropRightMargin(int value) {
        setValue("CropRightMargin", TypeHelper.convertFromInt(value, 8));
    }

    public final int getCropTopMargin() {
        return TypeHelper.convertToInt(getRawValue("CropTopMargin").toLong(0L), 11);
    }

    final void setCropTopMargin(int value) {
        setValue("CropTopMargin", TypeHelper.convertFromInt(value, 8));
    }

    public final int getCropBottomMargin() {
        return TypeHelper.convertToInt(getRawValue("CropBottomMargin").toLong(0L), 11);
    }

    /**
     * Package-private like the other setters, so code outside this package can read margins but
     * not change them.
     */
    final void setCropBottomMargin(int value) {
        setValue("CropBottomMargin", TypeHelper.convertFromInt(value, 8));
    }
}
