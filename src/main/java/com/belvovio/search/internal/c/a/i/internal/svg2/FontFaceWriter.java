/*
 * Accumulates CSS @font-face rules as text and can turn a stream's bytes into Base64. addFontFace
 * appends each rule to one buffer, hasFontFamily searches that buffer for the exact family
 * declaration, and getContent returns everything written so far.
 */
package com.belvovio.search.internal.c.a.i.internal.svg2;

import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class FontFaceWriter {

    private final TextBuffer buffer = new TextBuffer();

    public void addFontFace(String fontFamily, String fontUrl) {
        buffer.appendLine("");
        buffer.appendLine("@font-face {");
        buffer.appendLine(StringHelper.format("font-family: \"{0}\";", new Object[]{fontFamily}));
        buffer.appendLine(StringHelper.format("src: url(\"{0}\");", new Object[]{fontUrl}));
        buffer.appendLine("}");
    }

    public boolean hasFontFamily(String fontFamily) {
        String str = StringHelper.format("font-family: \"{0}\";", new Object[]{fontFamily});
        // The search text must match the declaration addFontFace wrote, quotes and semicolon
        // included.
        int pos = StringHelper.indexOf(buffer.toString(), str, (short) 4);
        return (pos > 0);
    }

    public String readFontData(Stream stream) {
        // Sizes the array to the stream's full length and reads it in one call before encoding.
        byte[] data = new byte[(int) stream.getLength()];
        stream.read(data, 0, (int) stream.getLength());
        return Converter.toBase64String(data);
    }

    public String getContent() {
        return buffer.toString();
    }
}
