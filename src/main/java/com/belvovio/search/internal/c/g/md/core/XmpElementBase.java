/*
 * Abstract base for XMP elements that keeps attributes as properties of a CustomPackage created
 * with MetadataType.Xmp and the default key comparer, mapping each attribute method onto a
 * property method.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.core.KeyComparers;

public abstract class XmpElementBase extends CustomPackage {

    protected XmpElementBase() {
        super(MetadataType.Xmp, KeyComparers.getDefault());
    }

    public void setAttribute(String attribute, String value) {
        setValue(attribute, value);
    }

    public final void clearAttributes() {
        clearProperties();
    }

    public final boolean containsAttribute(String attribute) {
        return contains(attribute);
    }

    /**
     * Returns null for an absent attribute; otherwise it converts the stored MetadataProperty's
     * value to String with toClass.
     */
    public final String getAttribute(String attribute) {
        if (!getPropertyMap().containsKey(attribute)) {
            return null;
        }
        return ((MetadataProperty) getPropertyMap().get_Item(attribute)).getValue()
                .toClass(String.class);
    }
}
