/*
 * Exposes typed accessors over a set of maker-note TIFF tags. Each getter reads one tag,
 * identified by a number from 1 to 9 passed through TypeHelper.castToInt32 with 9, as a byte
 * array, int array or string.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class NikonMakerNotePackage extends MakerNotePackage {
    public NikonMakerNotePackage(TiffTag[] tags) {
        super(tags);
    }

    public final byte[] getMakerNoteVersion() {
        // Reads boxed Byte values and unboxes them with ArrayUtils.toPrimitive.
        return ArrayUtils.toPrimitive(getArrayValue(Byte.class, TypeHelper.castToInt32(1, 9)));
    }

    /**
     * Reads boxed Integer values and unboxes them the same way.
     */
    public final int[] getIso() {
        return ArrayUtils.toPrimitive(getArrayValue(Integer.class, TypeHelper.castToInt32(2, 9)));
    }

    public final String getColorMode() {
        return getStringValue(TypeHelper.castToInt32(3, 9));
    }

    public final String getQuality() {
        return getStringValue(TypeHelper.castToInt32(4, 9));
    }

    public final String getWhiteBalance() {
        return getStringValue(TypeHelper.castToInt32(5, 9));
    }

    public final String getSharpness() {
        return getStringValue(TypeHelper.castToInt32(6, 9));
    }

    public final String getFocusMode() {
        return getStringValue(TypeHelper.castToInt32(7, 9));
    }

    public final String getFlashSetting() {
        return getStringValue(TypeHelper.castToInt32(8, 9));
    }

    public final String getFlashType() {
        return getStringValue(TypeHelper.castToInt32(9, 9));
    }
}
