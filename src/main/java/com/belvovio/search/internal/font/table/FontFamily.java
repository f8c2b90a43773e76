/*
 * Groups the faces of one font family under their integer index and picks a face for a requested
 * index. When there is no exact match, it falls back to related indexes, then index 0, then any
 * stored face.
 */
package com.belvovio.search.internal.font.table;

import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.imaging.internal.collections.HashTableEnumerator;

class FontFamily {
    private final String familyName;
    private final AttributeMap faces;

    FontFamily(String famName) {
        this.familyName = famName;
        faces = new AttributeMap();
    }

    void addFace(FontInfo fontInfo) {
        this.faces.put(Integer.valueOf(fontInfo.getIndex()), fontInfo);
    }

    /**
     * With exact false, each fallback clears one bit from the original request rather than from
     * the previous attempt, in the order 4, 8, 2, 1. For example, request 6 tries 6, 2, 6, 4, 6
     * and then 0. Null comes back when exact is true and the index is missing, or when even the
     * final iteration finds nothing.
     */
    FontInfo findFace(int index, boolean exact) {
        FontInfo fontInfo = (FontInfo) this.faces.get(Integer.valueOf(index));
        if (fontInfo != null)
            return fontInfo;

        if (exact)
            return null;

        // Try to find a similar other font by clearing one style bit at a time

        fontInfo = (FontInfo) this.faces.get(Integer.valueOf(index & ~4));
        if (fontInfo != null)
            return fontInfo;

        fontInfo = (FontInfo) this.faces.get(Integer.valueOf(index & ~8));
        if (fontInfo != null)
            return fontInfo;

        fontInfo = (FontInfo) this.faces.get(Integer.valueOf(index & ~2));
        if (fontInfo != null)
            return fontInfo;

        fontInfo = (FontInfo) this.faces.get(Integer.valueOf(index & ~1));
        if (fontInfo != null)
            return fontInfo;

        fontInfo = (FontInfo) this.faces.get(Integer.valueOf(0));
        if (fontInfo != null)
            return fontInfo;

        // Fall back to any face of the family
        fontInfo = null;
        // Which face comes first here depends on the map's iteration order, not on any preference
        // among styles.
        HashTableEnumerator iterator = this.faces.values().iterator();
        if (iterator.hasNext())
            fontInfo = (FontInfo) iterator.next();

        return fontInfo;

    }
}
