/*
 * Renders a document's frameset as nested HTML tables. A frameset with orientation 0 gets one tr
 * per child, orientation 1 gets a single tr with one td per child, and each child without child
 * framesets becomes an iframe. writeFrameset recurses for nested framesets, so every level shares
 * the same HtmlWriter, link resolver, warning log and class names. Cell sizes come from applyWidth
 * or applyHeight, plus computeSpacing.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.PathHelper;
import com.belvovio.search.internal.border.internal.StringChecks;

final class FramesetHtmlWriter {
    private HtmlWriter htmlWriter;
    private FrameFileWriter linkResolver;
    private WarningLog warningLog;
    private String tableClass;
    private String frameClass;

    FramesetHtmlWriter(HtmlWriter htmlWriter, FrameFileWriter linkResolver, WarningLog warningLog, String tableClass, String frameClass) {
        this.htmlWriter = htmlWriter;
        this.linkResolver = linkResolver;
        this.warningLog = warningLog;
        this.tableClass = tableClass;
        this.frameClass = frameClass;
    }

    final void write(Document doc) throws Exception {
        this.writeFrameset(doc.getFrameset());
    }

    private void writeFrameset(Frameset frameset) throws Exception {
        this.htmlWriter.startElement("table", 0);
        this.htmlWriter.addAttribute("class", this.tableClass);
        // An orientation other than 0 or 1 writes an empty table with only its class.
        switch (frameset.getOrientation()) {
            case 0: {
                this.writeRows(frameset);
                break;
            }
            case 1: {
                this.writeColumns(frameset);
                break;
            }
        }
        this.htmlWriter.endElement("table");
    }

    private void writeRows(Frameset frameset) throws Exception {
        double spacing;
        int i = 0;
        while (i < frameset.getChildFramesets().getCount()) {
            Frameset child = frameset.getChildFramesets().get(i);
            this.htmlWriter.startElement("tr", 0);
            this.htmlWriter.startElement("td", 0);
            CssStyle style = new CssStyle();
            style.setProperty("vertical-align", "top");
            // Size values in units 0 and 1 are written as length unit 6, and unit 2 as a plain
            // number. Any other unit adds no height.
            FramesetHtmlWriter.applyHeight(child, style);
            // A nonzero spacing sets height a second time, through setVerticalValue. For example,
            // a size value of 2400 gives 2400 / 20 = 120, written as LengthValue unit 4.
            if (!FloatUtil.isZero(spacing = FramesetHtmlWriter.computeSpacing(frameset.getChildFramesets(), i))) {
                style.setVerticalValue(CssProperty.HEIGHT, new LengthValue(spacing, 4), null);
            }
            if (style.getCount() != 0) {
                this.htmlWriter.addStyleAttribute(style.toCssString());
            }
            if (child.hasChildFramesets()) {
                this.writeFrameset(child);
            } else {
                this.writeIframe(child);
            }
            this.htmlWriter.endElement("td");
            this.htmlWriter.endElement("tr");
            ++i;
        }
    }

    private void writeColumns(Frameset frameset) throws Exception {
        double spacing;
        this.htmlWriter.startElement("tr", 0);
        int i = 0;
        while (i < frameset.getChildFramesets().getCount()) {
            Frameset child = frameset.getChildFramesets().get(i);
            this.htmlWriter.startElement("td", 0);
            CssStyle style = new CssStyle();
            style.setProperty("vertical-align", "top");
            // Column cells mirror writeRows, using width and setHorizontalValue in place of
            // height.
            FramesetHtmlWriter.applyWidth(child, style);
            if (!FloatUtil.isZero(spacing = FramesetHtmlWriter.computeSpacing(frameset.getChildFramesets(), i))) {
                style.setHorizontalValue(CssProperty.WIDTH, new LengthValue(spacing, 4), null);
            }
            if (style.getCount() != 0) {
                this.htmlWriter.addStyleAttribute(style.toCssString());
            }
            if (child.hasChildFramesets()) {
                this.writeFrameset(child);
            } else {
                this.writeIframe(child);
            }
            this.htmlWriter.endElement("td");
            ++i;
        }
        this.htmlWriter.endElement("tr");
    }

    private void writeIframe(Frameset frameset) throws Exception {
        this.htmlWriter.startElement("iframe", 0);
        this.htmlWriter.addAttribute("class", this.frameClass);
        CssStyle style = new CssStyle();
        style.setProperty("border", "none");
        if (StringChecks.hasText(frameset.getTitle())) {
            this.htmlWriter.addAttribute("title", frameset.getTitle());
        }
        if (StringChecks.hasText(frameset.getName())) {
            this.htmlWriter.addAttribute("name", frameset.getName());
        }
        if (StringChecks.hasText(frameset.getFrameDefaultUrl())) {
            // Runs only when the frame has a default URL. The resolver's returned string is
            // resolved through UrlHelper and converted to a URI for src.
            String resolved = this.linkResolver.writeFrameset(frameset);
            this.htmlWriter.addAttribute("src", PathHelper.toUri(UrlHelper.resolve(resolved)));
        }
        // Pixel margins are converted to points and applied to both sides of each axis. Zero or
        // negative margins add nothing.
        if (frameset.getMarginWidth() > 0) {
            style.setLengthProperty("margin-left", MathUtil.pixelToPoint(frameset.getMarginWidth()), 4);
            style.setLengthProperty("margin-right", MathUtil.pixelToPoint(frameset.getMarginWidth()), 4);
        }
        if (frameset.getMarginHeight() > 0) {
            style.setLengthProperty("margin-top", MathUtil.pixelToPoint(frameset.getMarginHeight()), 4);
            style.setLengthProperty("margin-bottom", MathUtil.pixelToPoint(frameset.getMarginHeight()), 4);
        }
        // Frame properties that an iframe cannot express are logged as warnings instead of being
        // written.
        if (!frameset.isResizable()) {
            this.warningLog.warn(268435456, "Frame.NoResize property doesn't have a counterpart in iframe HTML element and has been ignored.");
        }
        if (frameset.getScrollType() != 0) {
            this.warningLog.warn(268435456, "Frame.ScrollType property doesn't have a counterpart in iframe HTML5 element and has been ignored.");
        }
        // The style always holds at least border: none, so it is written without a count check.
        this.htmlWriter.addStyleAttribute(style.toCssString());
        this.htmlWriter.endElement("iframe");
    }

    private static void applyWidth(Frameset frameset, CssStyle style) {
        switch (frameset.getWidthUnit()) {
            case 0: 
            case 1: {
                style.setLengthProperty("width", frameset.getSize(), 6);
                break;
            }
            case 2: {
                style.setNumberProperty("width", frameset.getSize());
                break;
            }
        }
    }

    private static void applyHeight(Frameset frameset, CssStyle style) {
        // Reads getWidthUnit, the same unit field applyWidth uses, so both axes choose their
        // format from one field.
        switch (frameset.getWidthUnit()) {
            case 0: 
            case 1: {
                style.setLengthProperty("height", frameset.getSize(), 6);
                break;
            }
            case 2: {
                style.setNumberProperty("height", frameset.getSize());
                break;
            }
        }
    }

    /**
     * Returns zero for the last sibling. Otherwise it uses this frameset's size value or, when it
     * has none, the next sibling's, divided by 20. For example, with three siblings, index 2
     * returns 0, and index 0 with no size followed by a sibling of size 600 returns 30. A frameset
     * where neither has a size gets 0, so no spacing is written.
     */
    private static double computeSpacing(FramesetCollection siblings, int index) {
        if (index == siblings.getCount() - 1) {
            return 0.0;
        }
        double value = 0.0;
        Frameset next = null;
        Frameset frameset = siblings.get(index);
        if (frameset.hasSize()) {
            value = frameset.getSizeValue();
        } else if (index + 1 < siblings.getCount() && (next = siblings.get(index + 1)).hasSize()) {
            value = next.getSizeValue();
        }
        double d = value;
        return d / 20.0;
    }
}
