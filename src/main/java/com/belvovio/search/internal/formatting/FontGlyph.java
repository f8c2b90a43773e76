/*
 * Pairs a font name with a code point, and copy() duplicates an instance through Object.clone; the
 * two static instances share one font name and differ only in code point.
 */
package com.belvovio.search.internal.formatting;

final class FontGlyph implements Cloneable {
    private String fontName;
    private int codePoint;

    FontGlyph(String fontName, int codePoint)
    {
        this.fontName = fontName;
        this.codePoint = codePoint;
    }

    final FontGlyph copy()
    {
        return (FontGlyph) memberwiseClone();
    }

    final String getFontName()
    {
        return fontName;
    }

    final int getCodePoint()
    {
        return codePoint;
    }

    /**
     * Because the class implements Cloneable, clone() does not throw here, so the checked
     * exception is rethrown unchecked.
     */
    private Object memberwiseClone()
    {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    static FontGlyph BALLOT_BOX_X
        = new FontGlyph("MS Gothic", 0x2612);

    static FontGlyph BALLOT_BOX
        = new FontGlyph("MS Gothic", 0x2610);
}
