/*
 * Writes an SVG style attribute through an SvgWriter, one CSS declaration per setter. begin opens
 * style=" after a separator, each setter appends name:value; straight into the same buffer, and
 * end closes the quote and hands back the SvgWriter so element writing can continue.
 */
package com.belvovio.search.internal.c.a.i.internal.svg2;

import com.belvovio.search.internal.geometry.matrix.Color2;

public class StyleWriter {

    private SvgWriter writer;

    public StyleWriter(SvgWriter writer) {
        this.writer = writer;
    }

    public StyleWriter writeRaw(String text) {
        writer.writeRaw(text);
        return this;
    }

    public StyleWriter begin() {
        writer.spaceIfNeeded(true);
        writeRaw("style=\"");
        return this;
    }

    /**
     * Pairs with begin; the closing quote matches the one begin wrote.
     */
    public SvgWriter end() {
        writeRaw("\"");
        return writer;
    }

    public StyleWriter setFill(Color2 color2) {
        writer.writeRaw("fill:").writeColor(color2).writeRaw(";");
        return this;
    }

    public StyleWriter setFontFamily(String fontFamily) {
        writer.writeRaw("font-family:").writeRaw(fontFamily).writeRaw(";");
        return this;
    }

    public StyleWriter setFontStyle(String fontStyle) {
        writer.writeRaw("font-style:").writeRaw(fontStyle).writeRaw(";");
        return this;
    }

    public StyleWriter setFontWeight(String fontWeight) {
        writer.writeRaw("font-weight:").writeRaw(fontWeight).writeRaw(";");
        return this;
    }
}
