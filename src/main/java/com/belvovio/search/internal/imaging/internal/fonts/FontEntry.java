/*
 * Pairs a family name with a key, both fixed at construction, plus a settable FontSource and
 * override flag. FontCache uses the key as its dictionary key, lets an override entry replace one
 * with the same key, and reads the face back from the source through FontParser.readFace.
 */
package com.belvovio.search.internal.imaging.internal.fonts;

/**
 * Font entry.
 */
public class FontEntry {
    private String familyName;
    private String key;
    private FontSource source;
    private boolean override;

    public final String getFamilyName() {
        return this.familyName;
    }

    public final String getKey() {
        return this.key;
    }

    public final FontSource getSource() {
        return this.source;
    }

    public final void setSource(FontSource value) {
        this.source = value;
    }

    public final boolean isOverride() {
        return this.override;
    }

    public final void setOverride(boolean value) {
        this.override = value;
    }

    public FontEntry(String familyName, String key) {
        this.familyName = familyName;
        this.key = key;
    }
}
