/*
 * Holds the media type used when CSS is applied, an int from MediaType that the constructor sets
 * to Print; deepClone copies it through Object.clone, which is enough because the only field is a
 * primitive.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering;

/**
 * This class defines options for using CSS.
 */
public class CssOptions implements Cloneable {
    public CssOptions() {
        setMediaType(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.MediaType.Print);
    }

    private int mediaType;

    /**
     * Gets the media type.
     */
    public int getMediaType() {
        return mediaType;
    }

    /**
     * Sets the media type.
     */
    public void setMediaType(int value) {
        mediaType = value;
    }

    public CssOptions deepClone() {
        CssOptions loResult = (CssOptions) memberwiseClone();
        return loResult;
    }

    
    /**
     * Turns the checked CloneNotSupportedException into an unchecked IllegalStateException so
     * callers need not handle it.
     */
    protected Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
