/*
 * Builds four predefined table styles. Each one constructs a TableStyle bound to the given
 * TableStyleCollection with a fixed StyleGuid and display name, sets its text, table-level
 * properties and per-region borders and fills through chains of getters, then passes it to
 * addEntry and returns it. The builders share no fields, and every value comes from a literal.
 * Calling a builder twice therefore hands addEntry a second style with the same identifier and
 * name, and what happens then depends on the collection. The two Themed Style 1 builders match
 * call for call; they differ only in identifier, name and an accent theme index of 8 versus 9.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;

// Builders for built-in table style definitions; each one registers the new style in the given collection.
class TableStylePresets {

    /**
     * Builds Themed Style 1 - Accent 5 with theme index 8 as the colour for the text and for
     * almost every border and fill. The exceptions are the table-level colour, which uses 13, and
     * the last-row text and last-row right border, which use 14. The calls run in this order:
     * whole-table text, table properties, whole-table regions, then per-region overrides. The
     * collection goes both to the constructor and to addEntry at the end.
     */
    private static TableStyle createThemedStyle1Accent5(TableStyleCollection collection) {
        // The identifier and display name are literals passed with the owning collection. The
        // Accent 6 builder uses the same structure with a different identifier, so each builder
        // keeps its own pair.
        TableStyle style = new TableStyle(collection, new StyleGuid("35758FB7-9AC5-4552-8A53-C91805E547FA"),
                "Themed Style 1 - Accent 5");
        // The font format and text format are set side by side with the same weight byte 2 and
        // theme index 8, but different sizes: 2L for the font format and 1L for the text format.
        style.getWholeTableText().getFontFormat().setWeight((byte) 2);
        style.getWholeTableText().getFontFormat().getFontColor().setThemeIndex(8);
        style.getWholeTableText().getFontFormat().setSize(2L);
        style.getWholeTableText().getTextFormat().setWeight((byte) 2);
        style.getWholeTableText().getTextFormat().getTextColor().setThemeIndex(8);
        style.getWholeTableText().getTextFormat().setSize(1L);
        // props holds the table-level settings: kind 2 with red, green and blue all 0.0f, border
        // kind 1 and theme colour index 13. The same kind, RGB and border-kind pattern is reused
        // for the last-row text further down, there with index 14.
        TableStyleProperties props = style.getTableProperties();
        props.setKind((byte) 2);
        props.getBackgroundRgb().setRed(0.0f);
        props.getBackgroundRgb().setGreen(0.0f);
        props.getBackgroundRgb().setBlue(0.0f);
        props.setBorderKind((byte) 1);
        props.getThemeColor().setThemeIndex(13);
        // regions is a local alias for the whole-table regions. All six borders use line kind 2
        // with theme colour 8 and weight 1L. A change to the accent index or weight has to be
        // repeated on all six to keep them consistent.
        TableStyleRegions regions = style.getWholeTableRegions();
        regions.getTopBorder().setLineKind((byte) 2);
        regions.getTopBorder().getLineColor().setThemeIndex(8);
        regions.getTopBorder().setWeight(1L);
        regions.getBottomBorder().setLineKind((byte) 2);
        regions.getBottomBorder().getLineColor().setThemeIndex(8);
        regions.getBottomBorder().setWeight(1L);
        regions.getLeftBorder().setLineKind((byte) 2);
        regions.getLeftBorder().getLineColor().setThemeIndex(8);
        regions.getLeftBorder().setWeight(1L);
        regions.getRightBorder().setLineKind((byte) 2);
        regions.getRightBorder().getLineColor().setThemeIndex(8);
        regions.getRightBorder().setWeight(1L);
        regions.getInsideHBorder().setLineKind((byte) 2);
        regions.getInsideHBorder().getLineColor().setThemeIndex(8);
        regions.getInsideHBorder().setWeight(1L);
        regions.getInsideVBorder().setLineKind((byte) 2);
        regions.getInsideVBorder().getLineColor().setThemeIndex(8);
        regions.getInsideVBorder().setWeight(1L);
        // The whole-table fill pairs fill kind 1 with fill type 0 and sets no colour. The
        // first-column fill below instead pairs fill type 1 with a fore colour.
        regions.getFill().setFillKind((byte) 1);
        regions.getFill().getFillFormat().setFillType((byte) 0);
        // First-column fill uses fill type 1 with fore colour theme 8. A colour transform with
        // code 5 and amount 0.4f is then added to that colour's transforms. Vertical band 1 below
        // repeats exactly these four calls.
        style.getFirstColumnRegions().getFill().setFillKind((byte) 1);
        style.getFirstColumnRegions().getFill().getFillFormat().setFillType((byte) 1);
        style.getFirstColumnRegions().getFill().getFillFormat().getForeColor().setThemeIndex(8);
        style.getFirstColumnRegions().getFill().getFillFormat().getForeColor().getColorTransforms().addTransform(5, 0.4f);
        // Vertical band 1 sets only its left and right borders and its fill, each with the same
        // values as the whole-table borders and the first-column fill. Its top, bottom and inside
        // borders are left to the constructor's state.
        style.getBand1VertRegions().getLeftBorder().setLineKind((byte) 2);
        style.getBand1VertRegions().getLeftBorder().getLineColor().setThemeIndex(8);
        style.getBand1VertRegions().getLeftBorder().setWeight(1L);
        style.getBand1VertRegions().getRightBorder().setLineKind((byte) 2);
        style.getBand1VertRegions().getRightBorder().getLineColor().setThemeIndex(8);
        style.getBand1VertRegions().getRightBorder().setWeight(1L);
        style.getBand1VertRegions().getFill().setFillKind((byte) 1);
        style.getBand1VertRegions().getFill().getFillFormat().setFillType((byte) 1);
        style.getBand1VertRegions().getFill().getFillFormat().getForeColor().setThemeIndex(8);
        style.getBand1VertRegions().getFill().getFillFormat().getForeColor().getColorTransforms().addTransform(5, 0.4f);
        // Visibility byte 1 is set here on the header-row text and later on the last-column,
        // first-column and last-row text. The whole-table text gets no visibility call.
        style.getHeaderRowText().setVisibility((byte) 1);
        // Header row: the top border has weight 2L, heavier than the 1L of its bottom, left, right
        // and inside horizontal borders. Only its inside vertical border switches to line kind 1.
        style.getHeaderRowRegions().getTopBorder().setLineKind((byte) 2);
        style.getHeaderRowRegions().getTopBorder().getLineColor().setThemeIndex(8);
        style.getHeaderRowRegions().getTopBorder().setWeight(2L);
        style.getHeaderRowRegions().getBottomBorder().setLineKind((byte) 2);
        style.getHeaderRowRegions().getBottomBorder().getLineColor().setThemeIndex(8);
        style.getHeaderRowRegions().getBottomBorder().setWeight(1L);
        style.getHeaderRowRegions().getLeftBorder().setLineKind((byte) 2);
        style.getHeaderRowRegions().getLeftBorder().getLineColor().setThemeIndex(8);
        style.getHeaderRowRegions().getLeftBorder().setWeight(1L);
        style.getHeaderRowRegions().getRightBorder().setLineKind((byte) 2);
        style.getHeaderRowRegions().getRightBorder().getLineColor().setThemeIndex(8);
        style.getHeaderRowRegions().getRightBorder().setWeight(1L);
        style.getHeaderRowRegions().getInsideHBorder().setLineKind((byte) 2);
        style.getHeaderRowRegions().getInsideHBorder().getLineColor().setThemeIndex(8);
        style.getHeaderRowRegions().getInsideHBorder().setWeight(1L);
        // Kind-1 borders are set through getLine() instead of getLineColor() and setWeight. Here
        // the line's fill type is set to 0 with no colour, the same pairing used by every kind-1
        // border in the Themed builders.
        style.getHeaderRowRegions().getInsideVBorder().setLineKind((byte) 1);
        style.getHeaderRowRegions().getInsideVBorder().getLine().getFill().setFillType((byte) 0);
        // Last-column text gets the same visibility byte 1 as the header row, with no other text
        // settings.
        style.getLastColumnText().setVisibility((byte) 1);
        // Horizontal band 2 repeats the header row's border layout, except that its bottom border
        // carries weight 2L and its top border has 1L.
        style.getBand2HorzRegions().getTopBorder().setLineKind((byte) 2);
        style.getBand2HorzRegions().getTopBorder().getLineColor().setThemeIndex(8);
        style.getBand2HorzRegions().getTopBorder().setWeight(1L);
        style.getBand2HorzRegions().getBottomBorder().setLineKind((byte) 2);
        style.getBand2HorzRegions().getBottomBorder().getLineColor().setThemeIndex(8);
        style.getBand2HorzRegions().getBottomBorder().setWeight(2L);
        style.getBand2HorzRegions().getLeftBorder().setLineKind((byte) 2);
        style.getBand2HorzRegions().getLeftBorder().getLineColor().setThemeIndex(8);
        style.getBand2HorzRegions().getLeftBorder().setWeight(1L);
        style.getBand2HorzRegions().getRightBorder().setLineKind((byte) 2);
        style.getBand2HorzRegions().getRightBorder().getLineColor().setThemeIndex(8);
        style.getBand2HorzRegions().getRightBorder().setWeight(1L);
        style.getBand2HorzRegions().getInsideHBorder().setLineKind((byte) 2);
        style.getBand2HorzRegions().getInsideHBorder().getLineColor().setThemeIndex(8);
        style.getBand2HorzRegions().getInsideHBorder().setWeight(1L);
        style.getBand2HorzRegions().getInsideVBorder().setLineKind((byte) 1);
        style.getBand2HorzRegions().getInsideVBorder().getLine().getFill().setFillType((byte) 0);
        // First-column text visibility is set here, after the band 2 borders. The order does not
        // matter, since each call targets a different region.
        style.getFirstColumnText().setVisibility((byte) 1);
        // Horizontal band 1 gives its left and right borders weight 2L and its top and bottom 1L.
        // Both inside borders become kind 1 with fill type 0, and its fill uses fill type 0 like
        // the whole table.
        style.getBand1HorzRegions().getTopBorder().setLineKind((byte) 2);
        style.getBand1HorzRegions().getTopBorder().getLineColor().setThemeIndex(8);
        style.getBand1HorzRegions().getTopBorder().setWeight(1L);
        style.getBand1HorzRegions().getBottomBorder().setLineKind((byte) 2);
        style.getBand1HorzRegions().getBottomBorder().getLineColor().setThemeIndex(8);
        style.getBand1HorzRegions().getBottomBorder().setWeight(1L);
        style.getBand1HorzRegions().getLeftBorder().setLineKind((byte) 2);
        style.getBand1HorzRegions().getLeftBorder().getLineColor().setThemeIndex(8);
        style.getBand1HorzRegions().getLeftBorder().setWeight(2L);
        style.getBand1HorzRegions().getRightBorder().setLineKind((byte) 2);
        style.getBand1HorzRegions().getRightBorder().getLineColor().setThemeIndex(8);
        style.getBand1HorzRegions().getRightBorder().setWeight(2L);
        style.getBand1HorzRegions().getInsideHBorder().setLineKind((byte) 1);
        style.getBand1HorzRegions().getInsideHBorder().getLine().getFill().setFillType((byte) 0);
        style.getBand1HorzRegions().getInsideVBorder().setLineKind((byte) 1);
        style.getBand1HorzRegions().getInsideVBorder().getLine().getFill().setFillType((byte) 0);
        style.getBand1HorzRegions().getFill().setFillKind((byte) 1);
        style.getBand1HorzRegions().getFill().getFillFormat().setFillType((byte) 0);
        // The last-row text uses the same setters as the table properties above (kind, background
        // RGB, border kind, theme colour), with theme index 14 instead of 13, plus visibility 1.
        style.getLastRowText().setKind((byte) 2);
        style.getLastRowText().getBackgroundRgb().setRed(0.0f);
        style.getLastRowText().getBackgroundRgb().setGreen(0.0f);
        style.getLastRowText().getBackgroundRgb().setBlue(0.0f);
        style.getLastRowText().setBorderKind((byte) 1);
        style.getLastRowText().getThemeColor().setThemeIndex(14);
        style.getLastRowText().setVisibility((byte) 1);
        // Last row: the top, bottom and left borders follow accent index 8 at weight 1L, while the
        // right border uses theme 14 at weight 2L. That 14 stays the same in the Accent 6 builder.
        style.getLastRowRegions().getTopBorder().setLineKind((byte) 2);
        style.getLastRowRegions().getTopBorder().getLineColor().setThemeIndex(8);
        style.getLastRowRegions().getTopBorder().setWeight(1L);
        style.getLastRowRegions().getBottomBorder().setLineKind((byte) 2);
        style.getLastRowRegions().getBottomBorder().getLineColor().setThemeIndex(8);
        style.getLastRowRegions().getBottomBorder().setWeight(1L);
        style.getLastRowRegions().getLeftBorder().setLineKind((byte) 2);
        style.getLastRowRegions().getLeftBorder().getLineColor().setThemeIndex(8);
        style.getLastRowRegions().getLeftBorder().setWeight(1L);
        style.getLastRowRegions().getRightBorder().setLineKind((byte) 2);
        style.getLastRowRegions().getRightBorder().getLineColor().setThemeIndex(14);
        style.getLastRowRegions().getRightBorder().setWeight(2L);
        // Both inside borders of the last row are kind 1 with fill type 0, matching horizontal
        // band 1.
        style.getLastRowRegions().getInsideHBorder().setLineKind((byte) 1);
        style.getLastRowRegions().getInsideHBorder().getLine().getFill().setFillType((byte) 0);
        style.getLastRowRegions().getInsideVBorder().setLineKind((byte) 1);
        style.getLastRowRegions().getInsideVBorder().getLine().getFill().setFillType((byte) 0);
        // The last-row fill is fill type 1 with fore colour 8 and, unlike the first column and
        // vertical band 1, no colour transform.
        style.getLastRowRegions().getFill().setFillKind((byte) 1);
        style.getLastRowRegions().getFill().getFillFormat().setFillType((byte) 1);
        style.getLastRowRegions().getFill().getFillFormat().getForeColor().setThemeIndex(8);
        // Registration comes after every setter, so addEntry receives the finished style. If any
        // earlier call throws, this call is not reached and the style is not passed to the
        // collection here.
        collection.addEntry(style);
        return style;
    }

    /**
     * Builds Themed Style 1 - Accent 6 call for call like the Accent 5 builder, with accent theme
     * index 9 in place of 8 and its own identifier and name. Indices 13 and 14 and all sizes,
     * weights, fill types and transforms are shared, so keeping the two styles in step means
     * editing both builders.
     */
    private static TableStyle createThemedStyle1Accent6(TableStyleCollection collection) {
        TableStyle style = new TableStyle(collection, new StyleGuid("08FB837D-C827-4EFA-A057-4D05807E0F7C"),
                "Themed Style 1 - Accent 6");
        // Text colour uses accent index 9 with the same weight byte 2 and the same sizes as Accent
        // 5: 2L for the font format and 1L for the text format.
        style.getWholeTableText().getFontFormat().setWeight((byte) 2);
        style.getWholeTableText().getFontFormat().getFontColor().setThemeIndex(9);
        style.getWholeTableText().getFontFormat().setSize(2L);
        style.getWholeTableText().getTextFormat().setWeight((byte) 2);
        style.getWholeTableText().getTextFormat().getTextColor().setThemeIndex(9);
        style.getWholeTableText().getTextFormat().setSize(1L);
        // Table-level settings stay identical to Accent 5, including theme index 13, which does
        // not follow the accent.
        TableStyleProperties props = style.getTableProperties();
        props.setKind((byte) 2);
        props.getBackgroundRgb().setRed(0.0f);
        props.getBackgroundRgb().setGreen(0.0f);
        props.getBackgroundRgb().setBlue(0.0f);
        props.setBorderKind((byte) 1);
        props.getThemeColor().setThemeIndex(13);
        // All six whole-table borders are kind 2 with theme 9 and weight 1L, and the whole-table
        // fill is fill type 0.
        TableStyleRegions regions = style.getWholeTableRegions();
        regions.getTopBorder().setLineKind((byte) 2);
        regions.getTopBorder().getLineColor().setThemeIndex(9);
        regions.getTopBorder().setWeight(1L);
        regions.getBottomBorder().setLineKind((byte) 2);
        regions.getBottomBorder().getLineColor().setThemeIndex(9);
        regions.getBottomBorder().setWeight(1L);
        regions.getLeftBorder().setLineKind((byte) 2);
        regions.getLeftBorder().getLineColor().setThemeIndex(9);
        regions.getLeftBorder().setWeight(1L);
        regions.getRightBorder().setLineKind((byte) 2);
        regions.getRightBorder().getLineColor().setThemeIndex(9);
        regions.getRightBorder().setWeight(1L);
        regions.getInsideHBorder().setLineKind((byte) 2);
        regions.getInsideHBorder().getLineColor().setThemeIndex(9);
        regions.getInsideHBorder().setWeight(1L);
        regions.getInsideVBorder().setLineKind((byte) 2);
        regions.getInsideVBorder().getLineColor().setThemeIndex(9);
        regions.getInsideVBorder().setWeight(1L);
        regions.getFill().setFillKind((byte) 1);
        regions.getFill().getFillFormat().setFillType((byte) 0);
        // First-column and vertical band 1 fills apply the same transform (code 5, amount 0.4f) to
        // theme colour 9.
        style.getFirstColumnRegions().getFill().setFillKind((byte) 1);
        style.getFirstColumnRegions().getFill().getFillFormat().setFillType((byte) 1);
        style.getFirstColumnRegions().getFill().getFillFormat().getForeColor().setThemeIndex(9);
        style.getFirstColumnRegions().getFill().getFillFormat().getForeColor().getColorTransforms().addTransform(5, 0.4f);
        style.getBand1VertRegions().getLeftBorder().setLineKind((byte) 2);
        style.getBand1VertRegions().getLeftBorder().getLineColor().setThemeIndex(9);
        style.getBand1VertRegions().getLeftBorder().setWeight(1L);
        style.getBand1VertRegions().getRightBorder().setLineKind((byte) 2);
        style.getBand1VertRegions().getRightBorder().getLineColor().setThemeIndex(9);
        style.getBand1VertRegions().getRightBorder().setWeight(1L);
        style.getBand1VertRegions().getFill().setFillKind((byte) 1);
        style.getBand1VertRegions().getFill().getFillFormat().setFillType((byte) 1);
        style.getBand1VertRegions().getFill().getFillFormat().getForeColor().setThemeIndex(9);
        style.getBand1VertRegions().getFill().getFillFormat().getForeColor().getColorTransforms().addTransform(5, 0.4f);
        // Header row: top border weight 2L, the other borders 1L, and the inside vertical border
        // kind 1 with fill type 0.
        style.getHeaderRowText().setVisibility((byte) 1);
        style.getHeaderRowRegions().getTopBorder().setLineKind((byte) 2);
        style.getHeaderRowRegions().getTopBorder().getLineColor().setThemeIndex(9);
        style.getHeaderRowRegions().getTopBorder().setWeight(2L);
        style.getHeaderRowRegions().getBottomBorder().setLineKind((byte) 2);
        style.getHeaderRowRegions().getBottomBorder().getLineColor().setThemeIndex(9);
        style.getHeaderRowRegions().getBottomBorder().setWeight(1L);
        style.getHeaderRowRegions().getLeftBorder().setLineKind((byte) 2);
        style.getHeaderRowRegions().getLeftBorder().getLineColor().setThemeIndex(9);
        style.getHeaderRowRegions().getLeftBorder().setWeight(1L);
        style.getHeaderRowRegions().getRightBorder().setLineKind((byte) 2);
        style.getHeaderRowRegions().getRightBorder().getLineColor().setThemeIndex(9);
        style.getHeaderRowRegions().getRightBorder().setWeight(1L);
        style.getHeaderRowRegions().getInsideHBorder().setLineKind((byte) 2);
        style.getHeaderRowRegions().getInsideHBorder().getLineColor().setThemeIndex(9);
        style.getHeaderRowRegions().getInsideHBorder().setWeight(1L);
        style.getHeaderRowRegions().getInsideVBorder().setLineKind((byte) 1);
        style.getHeaderRowRegions().getInsideVBorder().getLine().getFill().setFillType((byte) 0);
        style.getLastColumnText().setVisibility((byte) 1);
        // Horizontal band 2: bottom border weight 2L, the other borders 1L, and the inside
        // vertical border kind 1.
        style.getBand2HorzRegions().getTopBorder().setLineKind((byte) 2);
        style.getBand2HorzRegions().getTopBorder().getLineColor().setThemeIndex(9);
        style.getBand2HorzRegions().getTopBorder().setWeight(1L);
        style.getBand2HorzRegions().getBottomBorder().setLineKind((byte) 2);
        style.getBand2HorzRegions().getBottomBorder().getLineColor().setThemeIndex(9);
        style.getBand2HorzRegions().getBottomBorder().setWeight(2L);
        style.getBand2HorzRegions().getLeftBorder().setLineKind((byte) 2);
        style.getBand2HorzRegions().getLeftBorder().getLineColor().setThemeIndex(9);
        style.getBand2HorzRegions().getLeftBorder().setWeight(1L);
        style.getBand2HorzRegions().getRightBorder().setLineKind((byte) 2);
        style.getBand2HorzRegions().getRightBorder().getLineColor().setThemeIndex(9);
        style.getBand2HorzRegions().getRightBorder().setWeight(1L);
        style.getBand2HorzRegions().getInsideHBorder().setLineKind((byte) 2);
        style.getBand2HorzRegions().getInsideHBorder().getLineColor().setThemeIndex(9);
        style.getBand2HorzRegions().getInsideHBorder().setWeight(1L);
        style.getBand2HorzRegions().getInsideVBorder().setLineKind((byte) 1);
        style.getBand2HorzRegions().getInsideVBorder().getLine().getFill().setFillType((byte) 0);
        style.getFirstColumnText().setVisibility((byte) 1);
        // Horizontal band 1: left and right borders weight 2L, both inside borders kind 1, fill
        // type 0.
        style.getBand1HorzRegions().getTopBorder().setLineKind((byte) 2);
        style.getBand1HorzRegions().getTopBorder().getLineColor().setThemeIndex(9);
        style.getBand1HorzRegions().getTopBorder().setWeight(1L);
        style.getBand1HorzRegions().getBottomBorder().setLineKind((byte) 2);
        style.getBand1HorzRegions().getBottomBorder().getLineColor().setThemeIndex(9);
        style.getBand1HorzRegions().getBottomBorder().setWeight(1L);
        style.getBand1HorzRegions().getLeftBorder().setLineKind((byte) 2);
        style.getBand1HorzRegions().getLeftBorder().getLineColor().setThemeIndex(9);
        style.getBand1HorzRegions().getLeftBorder().setWeight(2L);
        style.getBand1HorzRegions().getRightBorder().setLineKind((byte) 2);
        style.getBand1HorzRegions().getRightBorder().getLineColor().setThemeIndex(9);
        style.getBand1HorzRegions().getRightBorder().setWeight(2L);
        style.getBand1HorzRegions().getInsideHBorder().setLineKind((byte) 1);
        style.getBand1HorzRegions().getInsideHBorder().getLine().getFill().setFillType((byte) 0);
        style.getBand1HorzRegions().getInsideVBorder().setLineKind((byte) 1);
        style.getBand1HorzRegions().getInsideVBorder().getLine().getFill().setFillType((byte) 0);
        style.getBand1HorzRegions().getFill().setFillKind((byte) 1);
        style.getBand1HorzRegions().getFill().getFillFormat().setFillType((byte) 0);
        // The last-row text keeps theme index 14 rather than the accent index 9.
        style.getLastRowText().setKind((byte) 2);
        style.getLastRowText().getBackgroundRgb().setRed(0.0f);
        style.getLastRowText().getBackgroundRgb().setGreen(0.0f);
        style.getLastRowText().getBackgroundRgb().setBlue(0.0f);
        style.getLastRowText().setBorderKind((byte) 1);
        style.getLastRowText().getThemeColor().setThemeIndex(14);
        style.getLastRowText().setVisibility((byte) 1);
        style.getLastRowRegions().getTopBorder().setLineKind((byte) 2);
        style.getLastRowRegions().getTopBorder().getLineColor().setThemeIndex(9);
        style.getLastRowRegions().getTopBorder().setWeight(1L);
        style.getLastRowRegions().getBottomBorder().setLineKind((byte) 2);
        style.getLastRowRegions().getBottomBorder().getLineColor().setThemeIndex(9);
        style.getLastRowRegions().getBottomBorder().setWeight(1L);
        style.getLastRowRegions().getLeftBorder().setLineKind((byte) 2);
        style.getLastRowRegions().getLeftBorder().getLineColor().setThemeIndex(9);
        style.getLastRowRegions().getLeftBorder().setWeight(1L);
        // The last-row right border keeps theme 14 and weight 2L, as in Accent 5. The other
        // last-row borders and the fill use 9.
        style.getLastRowRegions().getRightBorder().setLineKind((byte) 2);
        style.getLastRowRegions().getRightBorder().getLineColor().setThemeIndex(14);
        style.getLastRowRegions().getRightBorder().setWeight(2L);
        style.getLastRowRegions().getInsideHBorder().setLineKind((byte) 1);
        style.getLastRowRegions().getInsideHBorder().getLine().getFill().setFillType((byte) 0);
        style.getLastRowRegions().getInsideVBorder().setLineKind((byte) 1);
        style.getLastRowRegions().getInsideVBorder().getLine().getFill().setFillType((byte) 0);
        style.getLastRowRegions().getFill().setFillKind((byte) 1);
        style.getLastRowRegions().getFill().getFillFormat().setFillType((byte) 1);
        style.getLastRowRegions().getFill().getFillFormat().getForeColor().setThemeIndex(9);
        // addEntry again follows every setter, so the collection only receives this style fully
        // configured.
        collection.addEntry(style);
        return style;
    }

    /**
     * Builds No Style, Table Grid. It sets no text formatting and uses theme colour 1 at table
     * level. All six whole-table borders are set as explicit lines instead of a theme colour plus
     * weight. Only the whole-table regions are touched, so every other region keeps whatever state
     * the TableStyle constructor leaves it in.
     */
    private static TableStyle createNoStyleTableGrid(TableStyleCollection collection) {
        TableStyle style = new TableStyle(collection, new StyleGuid("5940675A-B579-460E-94D1-54222C63F5DA"),
                "No Style, Table Grid");
        // Table properties follow the same pattern as the Themed builders (kind 2, red, green and
        // blue 0.0f, border kind 1), but with theme index 1.
        TableStyleProperties props = style.getTableProperties();
        props.setKind((byte) 2);
        props.getBackgroundRgb().setRed(0.0f);
        props.getBackgroundRgb().setGreen(0.0f);
        props.getBackgroundRgb().setBlue(0.0f);
        props.setBorderKind((byte) 1);
        props.getThemeColor().setThemeIndex(1);
        TableStyleRegions regions = style.getWholeTableRegions();
        // Each border is line kind 1. Unlike the Themed builders' kind-1 borders, which only get
        // fill type 0, these give the line fill type 1 with fore colour theme 1, a width of 1.0
        // and dash style 0. The width is a double, not the long weight used by kind-2 borders. The
        // same five calls repeat for all six borders.
        regions.getTopBorder().setLineKind((byte) 1);
        regions.getTopBorder().getLine().getFill().setFillType((byte) 1);
        regions.getTopBorder().getLine().getFill().getForeColor().setThemeIndex(1);
        regions.getTopBorder().getLine().setWidth(1.0);
        regions.getTopBorder().getLine().setDashStyle((byte) 0);
        regions.getBottomBorder().setLineKind((byte) 1);
        regions.getBottomBorder().getLine().getFill().setFillType((byte) 1);
        regions.getBottomBorder().getLine().getFill().getForeColor().setThemeIndex(1);
        regions.getBottomBorder().getLine().setWidth(1.0);
        regions.getBottomBorder().getLine().setDashStyle((byte) 0);
        regions.getLeftBorder().setLineKind((byte) 1);
        regions.getLeftBorder().getLine().getFill().setFillType((byte) 1);
        regions.getLeftBorder().getLine().getFill().getForeColor().setThemeIndex(1);
        regions.getLeftBorder().getLine().setWidth(1.0);
        regions.getLeftBorder().getLine().setDashStyle((byte) 0);
        regions.getRightBorder().setLineKind((byte) 1);
        regions.getRightBorder().getLine().getFill().setFillType((byte) 1);
        regions.getRightBorder().getLine().getFill().getForeColor().setThemeIndex(1);
        regions.getRightBorder().getLine().setWidth(1.0);
        regions.getRightBorder().getLine().setDashStyle((byte) 0);
        regions.getInsideHBorder().setLineKind((byte) 1);
        regions.getInsideHBorder().getLine().getFill().setFillType((byte) 1);
        regions.getInsideHBorder().getLine().getFill().getForeColor().setThemeIndex(1);
        regions.getInsideHBorder().getLine().setWidth(1.0);
        regions.getInsideHBorder().getLine().setDashStyle((byte) 0);
        regions.getInsideVBorder().setLineKind((byte) 1);
        regions.getInsideVBorder().getLine().getFill().setFillType((byte) 1);
        regions.getInsideVBorder().getLine().getFill().getForeColor().setThemeIndex(1);
        regions.getInsideVBorder().getLine().setWidth(1.0);
        regions.getInsideVBorder().getLine().setDashStyle((byte) 0);
        // The whole-table fill is fill kind 1 with fill type 0, the same as the whole-table fill
        // in every builder here.
        regions.getFill().setFillKind((byte) 1);
        regions.getFill().getFillFormat().setFillType((byte) 0);
        // Registration is the last step, as in the other builders, so the style is fully set
        // before addEntry sees it.
        collection.addEntry(style);
        return style;
    }

    /**
     * Builds Themed Style 2 - Accent 1. It uses theme index 4 for the text and the four outer
     * borders, and 14 for the table properties, the band and first-column fills and the heavier
     * borders. It sets fewer borders per region than Themed Style 1. It is also the only builder
     * that configures the NeCell, SeCell and SwCell regions.
     */
    private static TableStyle createThemedStyle2Accent1(TableStyleCollection collection) {
        TableStyle style = new TableStyle(collection, new StyleGuid("D113A9D2-9D6B-4929-AA2D-F23B5EE8CBE7"),
                "Themed Style 2 - Accent 1");
        // The font and text formats both use size 3L here, where Themed Style 1 uses 2L and 1L.
        style.getWholeTableText().getFontFormat().setWeight((byte) 2);
        style.getWholeTableText().getFontFormat().getFontColor().setThemeIndex(4);
        style.getWholeTableText().getFontFormat().setSize(3L);
        style.getWholeTableText().getTextFormat().setWeight((byte) 2);
        style.getWholeTableText().getTextFormat().getTextColor().setThemeIndex(4);
        style.getWholeTableText().getTextFormat().setSize(3L);
        // The table-level theme index is 14 here rather than the 13 used by Themed Style 1.
        TableStyleProperties props = style.getTableProperties();
        props.setKind((byte) 2);
        props.getBackgroundRgb().setRed(0.0f);
        props.getBackgroundRgb().setGreen(0.0f);
        props.getBackgroundRgb().setBlue(0.0f);
        props.setBorderKind((byte) 1);
        props.getThemeColor().setThemeIndex(14);
        TableStyleRegions regions = style.getWholeTableRegions();
        // Each of the four outer borders gets theme 4 plus its own addTransform(0, 0.5f) call.
        // Changing the transform means changing all four calls.
        regions.getTopBorder().setLineKind((byte) 2);
        regions.getTopBorder().getLineColor().setThemeIndex(4);
        regions.getTopBorder().getLineColor().getColorTransforms().addTransform(0, 0.5f);
        regions.getTopBorder().setWeight(1L);
        regions.getBottomBorder().setLineKind((byte) 2);
        regions.getBottomBorder().getLineColor().setThemeIndex(4);
        regions.getBottomBorder().getLineColor().getColorTransforms().addTransform(0, 0.5f);
        regions.getBottomBorder().setWeight(1L);
        regions.getLeftBorder().setLineKind((byte) 2);
        regions.getLeftBorder().getLineColor().setThemeIndex(4);
        regions.getLeftBorder().getLineColor().getColorTransforms().addTransform(0, 0.5f);
        regions.getLeftBorder().setWeight(1L);
        regions.getRightBorder().setLineKind((byte) 2);
        regions.getRightBorder().getLineColor().setThemeIndex(4);
        regions.getRightBorder().getLineColor().getColorTransforms().addTransform(0, 0.5f);
        regions.getRightBorder().setWeight(1L);
        // Inside borders are kind 1 with fill type 0. In Themed Style 1 the whole-table inside
        // borders are instead kind 2 with the accent colour.
        regions.getInsideHBorder().setLineKind((byte) 1);
        regions.getInsideHBorder().getLine().getFill().setFillType((byte) 0);
        regions.getInsideVBorder().setLineKind((byte) 1);
        regions.getInsideVBorder().getLine().getFill().setFillType((byte) 0);
        regions.getFill().setFillKind((byte) 1);
        regions.getFill().getFillFormat().setFillType((byte) 0);
        // The first column and vertical band 1 share fill type 1 with theme 14 and transform code
        // 5 with amount 0.2f. That amount is half the 0.4f used by Themed Style 1.
        style.getFirstColumnRegions().getFill().setFillKind((byte) 1);
        style.getFirstColumnRegions().getFill().getFillFormat().setFillType((byte) 1);
        style.getFirstColumnRegions().getFill().getFillFormat().getForeColor().setThemeIndex(14);
        style.getFirstColumnRegions().getFill().getFillFormat().getForeColor().getColorTransforms().addTransform(5, 0.2f);
        style.getBand1VertRegions().getFill().setFillKind((byte) 1);
        style.getBand1VertRegions().getFill().getFillFormat().setFillType((byte) 1);
        style.getBand1VertRegions().getFill().getFillFormat().getForeColor().setThemeIndex(14);
        style.getBand1VertRegions().getFill().getFillFormat().getForeColor().getColorTransforms().addTransform(5, 0.2f);
        // The header row sets only its top border, theme 14 at weight 2L. Its other borders and
        // its fill are left untouched.
        style.getHeaderRowText().setVisibility((byte) 1);
        style.getHeaderRowRegions().getTopBorder().setLineKind((byte) 2);
        style.getHeaderRowRegions().getTopBorder().getLineColor().setThemeIndex(14);
        style.getHeaderRowRegions().getTopBorder().setWeight(2L);
        style.getLastColumnText().setVisibility((byte) 1);
        // Horizontal band 2 sets only its bottom border, theme 14 at weight 2L.
        style.getBand2HorzRegions().getBottomBorder().setLineKind((byte) 2);
        style.getBand2HorzRegions().getBottomBorder().getLineColor().setThemeIndex(14);
        style.getBand2HorzRegions().getBottomBorder().setWeight(2L);
        // First-column text gets visibility byte 1, as do the header-row, last-column and last-row
        // text.
        style.getFirstColumnText().setVisibility((byte) 1);
        // Horizontal band 1 sets only its left border, with the same theme 14 and weight 2L, plus
        // a fill of type 0.
        style.getBand1HorzRegions().getLeftBorder().setLineKind((byte) 2);
        style.getBand1HorzRegions().getLeftBorder().getLineColor().setThemeIndex(14);
        style.getBand1HorzRegions().getLeftBorder().setWeight(2L);
        style.getBand1HorzRegions().getFill().setFillKind((byte) 1);
        style.getBand1HorzRegions().getFill().getFillFormat().setFillType((byte) 0);
        // NeCell top and left borders and SeCell bottom and left borders are all kind 1 with fill
        // type 0. No other sides of these regions are set.
        style.getNeCellRegions().getTopBorder().setLineKind((byte) 1);
        style.getNeCellRegions().getTopBorder().getLine().getFill().setFillType((byte) 0);
        style.getNeCellRegions().getLeftBorder().setLineKind((byte) 1);
        style.getNeCellRegions().getLeftBorder().getLine().getFill().setFillType((byte) 0);
        style.getSeCellRegions().getBottomBorder().setLineKind((byte) 1);
        style.getSeCellRegions().getBottomBorder().getLine().getFill().setFillType((byte) 0);
        style.getSeCellRegions().getLeftBorder().setLineKind((byte) 1);
        style.getSeCellRegions().getLeftBorder().getLine().getFill().setFillType((byte) 0);
        // Last row: the right border uses theme 14 at weight 3L, the only 3L border weight in
        // these builders, and the fill is fill type 0.
        style.getLastRowText().setVisibility((byte) 1);
        style.getLastRowRegions().getRightBorder().setLineKind((byte) 2);
        style.getLastRowRegions().getRightBorder().getLineColor().setThemeIndex(14);
        style.getLastRowRegions().getRightBorder().setWeight(3L);
        style.getLastRowRegions().getFill().setFillKind((byte) 1);
        style.getLastRowRegions().getFill().getFillFormat().setFillType((byte) 0);
        // SwCell sets only its right border, in the same kind-1, fill-type-0 way as the NeCell and
        // SeCell borders above.
        style.getSwCellRegions().getRightBorder().setLineKind((byte) 1);
        style.getSwCellRegions().getRightBorder().getLine().getFill().setFillType((byte) 0);
        // The style is handed to the collection after its last setter and then returned to the
        // caller.
        collection.addEntry(style);
        return style;
    }
}
