/*
 * Holds the attribute collection of a revision alongside the author data kept by RevisionBase, and
 * supports deep cloning as a complex attribute.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CharsetMode;

class RevisionInfo extends RevisionBase implements ComplexAttr, Cloneable {

    private WordAttrCollection attributes;

    RevisionInfo(
            WordAttrCollection revPr,
            String authorName,
            CharsetMode defaultFoundry)
    {
        super(authorName, defaultFoundry);

        // Java requires the super call first, so these null checks run after RevisionBase has
        // already received the author name.
        if (revPr == null) {
            throw new NullPointerException("revPr");
        }
        if (authorName == null) {
            throw new NullPointerException("author");
        }

        this.attributes = revPr;
    }

    @Override
    public ComplexAttr deepCloneComplexAttr() {
        // Starts from a field-by-field Object.clone, then replaces the attribute reference with
        // whatever zzWlR returns for this instance's collection.
        RevisionInfo info = (RevisionInfo)memberwiseClone();
        WordAttrCollection attrs = this.attributes;
        info.attributes = (WordAttrCollection)attrs.zzWlR();

        return info;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public boolean isInheritedComplexAttr() {
        return false;
    }

    final WordAttrCollection getAttributes() {
        return this.attributes;
    }

    final void setAttributes(WordAttrCollection value) {
        this.attributes = value;
    }

    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
