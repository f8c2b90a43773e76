/*
 * Turns a paragraph and its ParagraphFormat into a CssStyle of paragraph-level declarations.
 * buildParagraphCss calls buildStyle, which writes margins (applyMargins, with applySpacing for
 * top and bottom), padding (applyBorderPadding), text indent, alignment, page-break rules, widows
 * and orphans, line height, borders, shading, writing mode and vertical alignment. applyDefaults
 * then fills every property still unset from the static cssDefaults table. The borderPadding code
 * decides how margins, padding and borders are written, and the two isSameStyleAs methods are
 * separate helpers that check a neighbouring paragraph.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.DoubleRounding;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringUtils2;

final class ParagraphCssConverter {
    /**
     * Only read after the static initializer. A property that buildStyle leaves out falls back to
     * these values: a NaN first-line indent ends as text-indent 0, and a multiple line spacing of
     * exactly 100 percent ends as line-height normal.
     */
    private static final CssStyle cssDefaults;
    
    static {
        cssDefaults = new CssStyle();
        cssDefaults.putDimension("text-indent", 0.0, 4);
        cssDefaults.putString("background-color", "transparent");
        cssDefaults.putNumber("widows", 2.0);
        cssDefaults.putNumber("orphans", 2.0);
        cssDefaults.putString("line-height", "normal");
        cssDefaults.putString("page-break-inside", "auto");
        cssDefaults.putString("page-break-after", "auto");
        cssDefaults.putString("page-break-before", "auto");
        cssDefaults.putString("text-align", "initial");
        cssDefaults.putDimension("margin-top", 0.0, 4);
        cssDefaults.putDimension("margin-right", 0.0, 4);
        cssDefaults.putDimension("margin-bottom", 0.0, 4);
        cssDefaults.putDimension("margin-left", 0.0, 4);
        cssDefaults.putDimension("padding-top", 0.0, 4);
        cssDefaults.putDimension("padding-right", 0.0, 4);
        cssDefaults.putDimension("padding-bottom", 0.0, 4);
        cssDefaults.putDimension("padding-left", 0.0, 4);
        cssDefaults.putProperty(CssProperty.FONT_FAMILY, CssProperty.FONT_SIZE, CssProperty.COLOR);
    }
    
    /**
     * Returns a new style on each call. Values written by buildStyle always win over the defaults,
     * because applyDefaults fills only names whose value is still null. Exceptions from
     * buildStyle, such as an unknown line spacing rule, propagate to the caller.
     */
    static CssStyle buildParagraphCss(final Paragraph paragraph, final ParagraphFormat paraFormat, final double lineHeight, final int borderPadding, final boolean omitTopMargin, final boolean omitBottomMargin, final int trimPadding, final boolean disableBgColor) throws Exception {
        final CssStyle style = buildStyle(paragraph, paraFormat, lineHeight, borderPadding, omitTopMargin, omitBottomMargin, trimPadding, disableBgColor);
        applyDefaults(style);
        return style;
    }
    
    /**
     * True only when the paragraph's format asks for no space between paragraphs of the same style
     * and the preceding block is a Paragraph whose style at index 0 has an equal name. A null
     * result from castTo gives false.
     */
    static boolean isSameStyleAsPrevious(final Paragraph paragraph) {
        if (paragraph.getParagraphFormat().getNoSpaceBetweenParagraphsOfSameStyle()) {
            final Paragraph prevParagraph = MathUtil2.castTo(paragraph.getPreviousBlock(), Paragraph.class);
            if (prevParagraph != null && StringUtils2.areEqual(paragraph.getParagraphStyle(0).getName(), prevParagraph.getParagraphStyle(0).getName())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same check as isSameStyleAsPrevious, applied to the following block.
     */
    static boolean isSameStyleAsNext(final Paragraph paragraph) {
        if (paragraph.getParagraphFormat().getNoSpaceBetweenParagraphsOfSameStyle()) {
            final Paragraph nextParagraph = MathUtil2.castTo(paragraph.getNextBlock(), Paragraph.class);
            if (nextParagraph != null && StringUtils2.areEqual(paragraph.getParagraphStyle(0).getName(), nextParagraph.getParagraphStyle(0).getName())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Sets only the top and bottom of spacing; the caller has already set left and right.
     * Neighbours come from sibling nodes. Only a sibling of node type 8, which the code casts to
     * Paragraph, gets a ParagraphFormat built from its CSS format and the document styles; any
     * other sibling leaves that neighbour's format null.
     */
    private static void applySpacing(final Paragraph paragraph, final ParagraphFormat paraFormat, final Spacing spacing) {
        final Node paraObj = paragraph.getPreviousSiblingNode();
        ParagraphFormat prevParaFormat = null;
        if (paraObj != null && paraObj.getNodeType() == 8) {
            final Paragraph prevPara = (Paragraph)paraObj;
            prevParaFormat = new ParagraphFormat(CssHelper.createCssFormat(prevPara), prevPara.getDocument().getStyles());
        }
        final Node nextObj = paragraph.getNextSiblingNode();
        ParagraphFormat nextParaFormat = null;
        if (nextObj != null && nextObj.getNodeType() == 8) {
            final Paragraph nextPara = (Paragraph)nextObj;
            nextParaFormat = new ParagraphFormat(CssHelper.createCssFormat(nextPara), nextPara.getDocument().getStyles());
        }
        final Document doc = (Document)paragraph.getDocument();
        // With this compatibility option off, auto spacing is resolved here. An auto side becomes
        // 14, but it becomes 0 when the paragraph is the first in the first section's body (top),
        // the first or last in its enclosing cell, or a list item next to another list item. A
        // side that is not auto uses the explicit space value.
        if (!doc.getCompatibilityOptions().getDoNotUseHTMLParagraphAutoSpacing()) {
            boolean noTopAuto = true;
            boolean noBottomAuto = true;
            if (paragraph == doc.getFirstSection().getBody().getFirstParagraph()) {
                noTopAuto = false;
            }
            // The result of getAncestor(7) is cast to Cell. A null result means no enclosing cell,
            // and both cell checks are skipped.
            final Cell cell = (Cell)paragraph.getAncestor(7);
            if (cell != null && paragraph == cell.getFirstParagraph()) {
                noTopAuto = false;
            }
            if (cell != null && paragraph == cell.getLastParagraph()) {
                noBottomAuto = false;
            }
            if (prevParaFormat != null && prevParaFormat.isListItem() && paraFormat.isListItem()) {
                noTopAuto = false;
            }
            if (nextParaFormat != null && nextParaFormat.isListItem() && paraFormat.isListItem()) {
                noBottomAuto = false;
            }
            // For example, a list item with auto space-before that follows another list item gets
            // top 0, not 14.
            if (paraFormat.getSpaceBeforeAuto() && noTopAuto) {
                spacing.setTop(14.0);
            }
            else if (!paraFormat.getSpaceBeforeAuto()) {
                spacing.setTop(paraFormat.getSpaceBefore());
            }
            else {
                spacing.setTop(0.0);
            }
            if (paraFormat.getSpaceAfterAuto() && noBottomAuto) {
                spacing.setBottom(14.0);
            }
            else if (!paraFormat.getSpaceAfterAuto()) {
                spacing.setBottom(paraFormat.getSpaceAfter());
            }
            else {
                spacing.setBottom(0.0);
            }
        }
        else {
            // With the option on, the paragraph's own space is added to its neighbour's.
            // Space-before 6 after a paragraph with space-after 12 gives top 18. A missing or
            // non-paragraph neighbour adds nothing.
            spacing.setTop(paraFormat.getSpaceBefore());
            if (prevParaFormat != null) {
                spacing.setTop(spacing.getTop() + prevParaFormat.getSpaceAfter());
            }
            spacing.setBottom(paraFormat.getSpaceAfter());
            if (nextParaFormat != null) {
                spacing.setBottom(spacing.getBottom() + nextParaFormat.getSpaceBefore());
            }
        }
    }
    
    /**
     * A nonzero borderPadding is passed to applyMargins as inShape, which zeroes the vertical
     * margins and ignores the indents. The same code later limits which borders are written.
     */
    private static CssStyle buildStyle(final Paragraph paragraph, final ParagraphFormat paraFormat, final double lineHeight, final int borderPadding, final boolean omitTopMargin, final boolean omitBottomMargin, final int trimPadding, final boolean disableBgColor) throws Exception {
        final CssStyle style = new CssStyle();
        applyMargins(paragraph, paraFormat, borderPadding != 0, omitTopMargin, omitBottomMargin, trimPadding, style);
        applyBorderPadding(paraFormat, borderPadding, omitTopMargin, omitBottomMargin, trimPadding, style);
        // text-indent is written only for a number that is not NaN; a NaN indent leaves it to
        // applyDefaults, which supplies 0.
        final double textIndent = ParagraphLayout.of(paragraph).getFirstLineIndent();
        if (!FloatUtil.isNaN(textIndent)) {
            style.putDimension("text-indent", textIndent, 4);
        }
        int alignment;
        // A paragraph whose single child is an OfficeMath takes its alignment from the math
        // justification, but only when that justification differs from the one
        // getBidiJustification gives for the paragraph's direction. For example, with bidi false,
        // justification 4 differs from 3 and maps through justifyToAlign to 2. That differs from
        // the default 0, so it is written as text-align.
        final OfficeMath officeMath = getSoleOfficeMath(paragraph);
        if (officeMath != null && officeMath.getJustification() != getBidiJustification(paraFormat.getBidi())) {
            alignment = justifyToAlign(officeMath.getJustification());
        }
        else {
            alignment = resolveAlignment(paraFormat.getAlignment(), paraFormat.getBidi());
        }
        // An alignment equal to the direction's default (2 under bidi, else 0) is not written, so
        // applyDefaults later writes text-align initial.
        if (alignment != getBidiDefaultAlign(paraFormat.getBidi())) {
            style.putString("text-align", CssHelper.alignmentToString(alignment));
        }
        if (paraFormat.getKeepTogether()) {
            style.putString("page-break-inside", "avoid");
        }
        if (paraFormat.getKeepWithNext()) {
            style.putString("page-break-after", "avoid");
        }
        if (paraFormat.getPageBreakBefore()) {
            style.putString("page-break-before", "always");
        }
        // With widow control off, both widows and orphans are written as 0; otherwise the defaults
        // of 2 apply.
        if (!paraFormat.getWidowControl()) {
            style.putNumber("widows", 0.0);
            style.putNumber("orphans", 0.0);
        }
        // Rule 0 takes the larger of the format spacing and the lineHeight argument, so 10 and 14
        // give 14. Rule 1 writes the format spacing unchanged. Any rule other than 0, 1 or 2
        // throws IllegalStateException and aborts the whole conversion.
        switch (paraFormat.getLineSpacingRule()) {
            case 0: {
                style.putDimension("line-height", Math.max(paraFormat.getLineSpacing(), lineHeight), 4);
                break;
            }
            case 1: {
                style.putDimension("line-height", paraFormat.getLineSpacing(), 4);
                break;
            }
            case 2: {
                final double spacingPoints = paraFormat.getLineSpacing();
                // Line spacing in multiples of 12 points, expressed as a percentage
                final double emsRatio = DoubleRounding.round(spacingPoints / 12.0 * 100.0);
                // A ratio of exactly 100, as with 12 points, is not written, so line-height falls
                // back to normal. 18 points gives 150, written without a unit argument. In this
                // rule font-size is always set from lineHeight.
                if (emsRatio != 100.0) {
                    style.putDimensionRaw("line-height", emsRatio);
                }
                style.putDimension("font-size", lineHeight, 4);
                break;
            }
            default: {
                throw new IllegalStateException("Unknown line spacing rule.");
            }
        }
        // borderPadding 0 writes the full border set. Any other value writes only the horizontal
        // border, and only when that border is visible and borderPadding is not 3.
        if (borderPadding == 0) {
            BorderCssWriter.write(style, paraFormat.getBorders(), false, false, disableBgColor);
        }
        else if (paraFormat.getBorders().getHorizontal().isVisible() && borderPadding != 3) {
            BorderCssWriter.write(style, paraFormat.getBorders().getHorizontal(), 0, false, false, disableBgColor);
        }
        ElementHelper.writeShading(paraFormat.getShading(), style);
        // writing-mode is written only when the converter returns something other than lr-tb, and
        // vertical-align only for vertical alignment codes other than 4 and 2.
        final String writingMode = WritingModeConverter.toCss(paraFormat.getWritingMode());
        if (!"lr-tb".equals(writingMode)) {
            style.putString("writing-mode", writingMode);
        }
        if (paraFormat.getVerticalAlignment() != 4 && paraFormat.getVerticalAlignment() != 2) {
            style.putDeclaration(new CssDeclaration("vertical-align", WritingModeConverter.toVerticalAlign(paraFormat.getVerticalAlignment())));
        }
        return style;
    }
    
    // Copies every default property that the style does not set itself.
    private static void applyDefaults(final CssStyle style) {
        for (final CssDefault def : ParagraphCssConverter.cssDefaults) {
            final String name = def.getName();
            // The check looks only at presence, so any value buildStyle wrote stays, even one
            // equal to the default.
            if (style.get(name) == null) {
                style.put(name, ParagraphCssConverter.cssDefaults.get(name));
            }
        }
    }
    
    /**
     * Horizontal margins come from the paragraph layout and vertical ones from applySpacing. All
     * four are always written after toPhysical converts them using trimPadding and bidi.
     */
    private static void applyMargins(final Paragraph paragraph, final ParagraphFormat paraFormat, final boolean inShape, final boolean omitTopMargin, final boolean omitBottomMargin, final int trimPadding, final CssStyle style) throws Exception {
        final Spacing spacing = new Spacing();
        final ParagraphLayout paraLayout = ParagraphLayout.of(paragraph);
        // In a shape, only a negative first-line indent moves the left margin: an indent of -18
        // gives left 18. Any other indent leaves left and right at 0, and top and bottom are set
        // to 0 after applySpacing.
        if (inShape) {
            spacing.setLeft(0.0);
            if (paraLayout.getFirstLineIndent() < 0.0) {
                spacing.setLeft(-paraLayout.getFirstLineIndent());
            }
            spacing.setRight(0.0);
        }
        else {
            // Outside a shape, the border's distance from text plus its width is subtracted from
            // each indent. Under bidi, the right border is taken off the left side and the left
            // border off the right. For example, left indent 36, distance 4 and width 1 give left
            // 31.
            spacing.setLeft(paraLayout.getLeftIndent());
            spacing.setRight(paraLayout.getRightIndent());
            final Border leftBorder = paraFormat.getBidi() ? paraFormat.getBorders().getRight() : paraFormat.getBorders().getLeft();
            spacing.setLeft(spacing.getLeft() - (leftBorder.getDistanceFromText() + BorderCssWriter.getWidthOf(leftBorder)));
            final Border rightBorder = paraFormat.getBidi() ? paraFormat.getBorders().getLeft() : paraFormat.getBorders().getRight();
            spacing.setRight(spacing.getRight() - (rightBorder.getDistanceFromText() + BorderCssWriter.getWidthOf(rightBorder)));
        }
        // applySpacing must run before the zeroing below, because it overwrites top and bottom.
        applySpacing(paragraph, paraFormat, spacing);
        if (omitTopMargin || inShape) {
            spacing.setTop(0.0);
        }
        if (omitBottomMargin || inShape) {
            spacing.setBottom(0.0);
        }
        final Spacing physical = spacing.toPhysical(trimPadding, paraFormat.getBidi());
        style.putDimension("margin-top", physical.getTop(), 4);
        style.putDimension("margin-right", physical.getRight(), 4);
        style.putDimension("margin-bottom", physical.getBottom(), 4);
        style.putDimension("margin-left", physical.getLeft(), 4);
    }
    
    /**
     * Padding starts from a PaddingBox set up from trimPadding and bidi. Left and right then gain
     * the left and right borders' distances from text, and top and bottom depend on borderPadding.
     */
    private static void applyBorderPadding(final ParagraphFormat paraFormat, final int borderPadding, final boolean omitTopMargin, final boolean omitBottomMargin, final int trimPadding, final CssStyle style) throws Exception {
        final PaddingBox paddingBox = new PaddingBox();
        final PaddingBox physical = paddingBox.initFromBidi(trimPadding, paraFormat.getBidi());
        physical.setLeft(physical.getLeft() + paraFormat.getBorders().getLeft().getDistanceFromText());
        physical.setRight(physical.getRight() + paraFormat.getBorders().getRight().getDistanceFromText());
        // Code 0 adds the top and bottom border distances unless the matching omit flag is set.
        // Codes 1 and 2 add the format's space-after to the bottom unless omitBottomMargin is set.
        // With a visible horizontal border, both add the top border's distance to the bottom, and
        // code 2 also adds it to the top; code 1 always adds it to the top. Code 3 always adds the
        // bottom distance, and adds the top distance only with a visible horizontal border. Any
        // other value changes neither top nor bottom.
        switch (borderPadding) {
            case 0: {
                if (!omitTopMargin) {
                    physical.setTop(physical.getTop() + paraFormat.getBorders().getTop().getDistanceFromText());
                }
                if (!omitBottomMargin) {
                    physical.setBottom(physical.getBottom() + paraFormat.getBorders().getBottom().getDistanceFromText());
                    break;
                }
                break;
            }
            case 1: {
                physical.setTop(physical.getTop() + paraFormat.getBorders().getTop().getDistanceFromText());
                if (paraFormat.getBorders().getHorizontal().isVisible()) {
                    physical.setBottom(physical.getBottom() + paraFormat.getBorders().getTop().getDistanceFromText());
                }
                if (!omitBottomMargin) {
                    physical.setBottom(physical.getBottom() + paraFormat.getSpaceAfter());
                    break;
                }
                break;
            }
            case 2: {
                if (!omitBottomMargin) {
                    physical.setBottom(physical.getBottom() + paraFormat.getSpaceAfter());
                }
                if (paraFormat.getBorders().getHorizontal().isVisible()) {
                    physical.setTop(physical.getTop() + paraFormat.getBorders().getTop().getDistanceFromText());
                    physical.setBottom(physical.getBottom() + paraFormat.getBorders().getTop().getDistanceFromText());
                    break;
                }
                break;
            }
            case 3: {
                if (paraFormat.getBorders().getHorizontal().isVisible()) {
                    physical.setTop(physical.getTop() + paraFormat.getBorders().getTop().getDistanceFromText());
                }
                physical.setBottom(physical.getBottom() + paraFormat.getBorders().getBottom().getDistanceFromText());
                break;
            }
        }
        // All four sides are marked visible before writing, whatever the border settings.
        physical.setLeftVisible(true);
        physical.setTopVisible(true);
        physical.setRightVisible(true);
        physical.setBottomVisible(true);
        physical.writeTo(style);
    }
    
    /**
     * Under bidi, codes 0 and 2 swap, matching getBidiDefaultAlign. Other codes, and every code
     * without bidi, pass through unchanged.
     */
    private static int resolveAlignment(final int alignment, final boolean bidi) {
        if (bidi) {
            switch (alignment) {
                case 0: {
                    return 2;
                }
                case 2: {
                    return 0;
                }
            }
        }
        return alignment;
    }
    
    // Returns the paragraph's OfficeMath only when it is the paragraph's single child.
    private static OfficeMath getSoleOfficeMath(final Paragraph paragraph) {
        int count = 0;
        OfficeMath officeMath = null;
        // The loop counts every child, so a math object next to any other node gives count 2 and
        // null. A single child of another type also returns null.
        for (Node child = paragraph.getFirstChildNode(); child != null; child = child.getNextSiblingNode()) {
            ++count;
            if (child.getNodeType() == 35) {
                officeMath = (OfficeMath)child;
            }
        }
        return (count == 1) ? officeMath : null;
    }
    
    /**
     * Justification 3 maps to 0 and 4 maps to 2, the same pairs that getBidiJustification and
     * getBidiDefaultAlign give for each direction. Every other value maps to 1.
     */
    private static int justifyToAlign(final int justification) {
        switch (justification) {
            case 3: {
                return 0;
            }
            case 4: {
                return 2;
            }
            default: {
                return 1;
            }
        }
    }
    
    private static int getBidiDefaultAlign(final boolean bidi) {
        return bidi ? 2 : 0;
    }
    
    private static int getBidiJustification(final boolean bidi) {
        return bidi ? 4 : 3;
    }
}
