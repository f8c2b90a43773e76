/*
 * Builds SVG markup as text in a TextBuffer through chained calls. Element names are pushed on a
 * stack when a start tag opens and popped when it closes, so closeElement writes the end tag of
 * the innermost open element. Attribute writers insert a separating space unless the buffer
 * already ends in whitespace, and formatted values go through one fixed en-US culture. StyleWriter
 * writes into the same buffer through writeRaw, so the order of calls is the order of the output.
 */
package com.belvovio.search.internal.c.a.i.internal.svg2;

import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.c.a.i.internal.collections.EventSource;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.raster.ColorHex;
import com.belvovio.search.internal.c.a.i.internal.xml.XmlEscaper;

public class SvgWriter {

    private final TextBuffer buffer;
    private final EventSource<String> elementStack;
    /**
     * Every formatted write uses this one culture rather than taking one per call.
     */
    private final Culture culture = new Culture("en-US");

    public SvgWriter(TextBuffer buffer) {
        this.buffer = buffer;
        this.elementStack = new EventSource<String>();
    }

    public SvgWriter() {
        this(new TextBuffer());
    }

    public SvgWriter writeRaw(String str) {
        buffer.appendString(str);
        return this;
    }

    public SvgWriter writeFormatted(String str, Object... args) {
        buffer.appendFormatWith(culture, str, args);
        return this;
    }

    public SvgWriter writeEscaped(String str) {
        String escapedText = SvgWriter.escape(str);
        writeRaw(escapedText);
        return this;
    }

    public SvgWriter newLine() {
        writeRaw("\n");
        return this;
    }

    public SvgWriter indent(int level) {
        for (int i = 0; i < level; i++) {
            writeRaw("\t");
        }
        return this;
    }

    public SvgWriter writeSpace() {
        writeRaw(" ");
        return this;
    }

    /**
     * With force true a space is added only when the buffer does not already end in whitespace,
     * which includes an empty buffer; with force false a space is added every time.
     */
    public SvgWriter spaceIfNeeded(boolean force) {
        if (force) {
            if (!this.endsWithSeparator()) {
                this.writeSpace();
            }
        } else {
            this.writeSpace();
        }
        return this;
    }

    private boolean endsWithSeparator() {
        if (buffer.getLength() == 0) {
            return false;
        } else {
            return Char.isWhiteSpace(buffer.charAt(buffer.getLength() - 1));
        }
    }

    public String getContent() {
        return buffer.toString();
    }

    public SvgWriter writeFloatAttribute(String name, float value) {
        spaceIfNeeded(true);
        writeFormatted("{0}=\"{1}\"", name, value);
        return this;
    }

    public void writeAttribute(String name, String value) {
        spaceIfNeeded(true);
        writeFormatted("{0}=\"{1}\"", name, value);
    }

    public SvgWriter writeTransform(AffineMatrix matrix) {
        spaceIfNeeded(true);
        // Arguments follow SVG's matrix(a b c d e f) order, in which shearY comes before shearX.
        writeFormatted("transform=\"matrix({0} {1} {2} {3} {4} {5})\"",
                matrix.getScaleX(), matrix.getShearY(), matrix.getShearX(), matrix.getScaleY(),
                matrix.getTranslateX(), matrix.getTranslateY());
        return this;
    }

    public SvgWriter writeColor(Color2 color) {
        // Only red, green and blue are written, as # followed by their three hex parts; any alpha
        // in the colour is dropped.
        writeFormatted("#{0}{1}{2}", ColorHex.toHex(color.getRed()), ColorHex.toHex(color.getGreen()), ColorHex.toHex(color.getBlue()));
        return this;
    }

    /**
     * openElement leaves the start tag open so attributes can follow; this writes the > that ends
     * it.
     */
    public SvgWriter closeStartTag() {
        this.writeRaw(">");
        return this;
    }

    public SvgWriter closeElement() {
        this.popElement();
        return this;
    }

    /**
     * Writes only <name, pushing the name first so the matching closeElement can write its end
     * tag.
     */
    private void openElement(String name) {
        this.elementStack.push(name);
        writeFormatted("<{0}", name);
    }

    /**
     * Pops in last-in, first-out order, so nested elements close innermost first.
     */
    private void popElement() {
        String name = this.elementStack.pop();
        writeFormatted("</{0}>", name);
    }

    public SvgWriter openGroup() {
        this.openElement("g");
        return this;
    }

    public SvgWriter openText() {
        this.openElement("text");
        return this;
    }

    /**
     * The returned StyleWriter has already written the separator and style="; its end writes the
     * closing quote.
     */
    public StyleWriter openStyle() {
        return new StyleWriter(this).begin();
    }

    public SvgWriter moveTo(PointF point) {
        // No space is written before the command letter.
        writeFormatted("M{0} {1}", point.getX(), point.getY());
        return this;
    }

    public SvgWriter lineTo(PointF point) {
        writeFormatted("L{0} {1}", point.getX(), point.getY());
        return this;
    }

    /**
     * With isSamePath false, an M command to point1 starts a new subpath; with true, point1 is not
     * written and the curve continues from wherever the path last ended.
     */
    public SvgWriter writeCubicCurve(PointF point1, PointF point2, PointF point3, PointF point4, boolean isSamePath) {
        if (!isSamePath) {
            this.moveTo(point1);
        }
        writeFormatted("C {0} {1} {2} {3} {4} {5}",
                point2.getX(), point2.getY(), point3.getX(), point3.getY(), point4.getX(), point4.getY());
        return this;
    }

    @Override
    public String toString() {
        return getContent();
    }

    public static String escape(String value) {
        return XmlEscaper.escape(value);
    }
}
