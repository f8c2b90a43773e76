/*
 * Builds four preset table styles. Each method constructs a TableStyle bound to the given
 * collection with a fixed GUID and display name. It then sets text and cell formatting for the
 * whole table and for the band, first and last row, first and last column and corner regions.
 * Last, it adds the style with addEntry and returns it. The four methods make the same setter
 * calls with the same values, except for the GUID, the name and the scheme index of the first-row,
 * first-column and last-column fills (5, 6, 7 and 8 in turn). The class keeps no fields, so
 * nothing is shared between calls.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;

/**
 * Medium Style 3 Accent 2-5 table style presets.
 */
class TableStylePresets
{
    // ============================================================
    // Medium Style 3 — Accent 2
    // ============================================================
    private static TableStyle createMediumStyle3Accent2(TableStyleCollection collection)
    {
        // Each call builds a new TableStyle from a fixed GUID string and name, so calling this
        // twice yields two styles with the same GUID. Nothing in this method checks whether the
        // collection already holds one. A null collection reaches the constructor unchecked, and
        // collection.addEntry at the end would throw a NullPointerException on it.
        TableStyle ts = new TableStyle(collection,
            new StyleGuid("85BE263C-DBD7-4A20-BB59-AAB30ACAA65A"), "Medium Style 3 - Accent 2");

        // Whole-table text uses font reference index 2, a reference colour of zero in each RGB
        // component, and a type-1 font colour with scheme index 13. The first-column, last-column,
        // first-row and both corner text styles below repeat this pattern with their own scheme
        // index. The last-row text does not.
        TableStyleProperties wt = ts.getWholeTableTextStyle();
        wt.setFontReferenceIndex((byte) 2);
        // Each component is set with its own call. 0.0f is the only value given to any font
        // reference colour component in these presets.
        wt.getFontReferenceColor().setRed(0.0f); wt.getFontReferenceColor().setGreen(0.0f); wt.getFontReferenceColor().setBlue(0.0f);
        wt.setFontColorType((byte) 1);
        // Scheme index 13 is also used for the outer top and bottom borders, the first-row bottom
        // border, the last-row top border and the base of the band fills. 14 goes to the
        // whole-table fill, the last-row fill and the first-row and column text.
        wt.getFontColor().setSchemeColor(13);

        // The border type is 1 on all six whole-table borders. What separates a drawn border from
        // an empty one is the line's fill type: 0 on left, right and the two inside borders, 1 on
        // top and bottom.
        TableStyleRegions rgn = ts.getWholeTableCellStyle();
        // left / right borders — no line
        rgn.getLeftBorder().setBorderType((byte) 1); rgn.getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        // Borders with fill type 0 get no colour, width or compound style. Only the fill-type-1
        // borders below have those set.
        rgn.getRightBorder().setBorderType((byte) 1); rgn.getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        // top border — solid single line
        rgn.getTopBorder().setBorderType((byte) 1);
        // Fill type 1 is paired with a solid fill colour each time it appears in these presets.
        // Fill type 0 never is.
        rgn.getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        rgn.getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Width 2.0 with compound style 0 is used for every border in these presets except the
        // last-row top border, which takes 4.0 and compound style 1.
        rgn.getTopBorder().getLine().setWidth(2.0); rgn.getTopBorder().getLine().setCompoundStyle((byte) 0);
        // bottom border — solid single line
        rgn.getBottomBorder().setBorderType((byte) 1);
        // The bottom border takes exactly the same four values as the top one: type 1, fill type
        // 1, scheme index 13, width 2.0 with compound style 0.
        rgn.getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        rgn.getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Keeping top and bottom identical is what the comparison with the last-row border relies
        // on. That border is the only one with different width and compound values.
        rgn.getBottomBorder().getLine().setWidth(2.0); rgn.getBottomBorder().getLine().setCompoundStyle((byte) 0);
        // inside borders — no line
        rgn.getInsideHorizontalBorder().setBorderType((byte) 1); rgn.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte) 0);
        // With both inside borders at fill type 0, no inner line is given a colour or width. The
        // bands and region fills carry the structure inside the table instead.
        rgn.getInsideVerticalBorder().setBorderType((byte) 1); rgn.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte) 0);
        // cell fill
        rgn.getFill().setFillKind((byte) 1); rgn.getFill().getFillFormat().setFillType((byte) 1); rgn.getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);

        // horizontal / vertical banding — tinted fill
        ts.getBand1HorizontalCellStyle().getFill().setFillKind((byte) 1); ts.getBand1HorizontalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // The horizontal band fill starts from scheme index 13, not the 14 of the whole-table
        // fill. The transform added next then changes that base colour.
        ts.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Adds one transform entry with arguments 0 and 0.2f to the band colour. The two band
        // fills are the only colours in these presets that carry a transform; every other colour
        // is a plain scheme index.
        ts.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(0, 0.2f);
        // The vertical band is set up call for call like the horizontal one: fill kind 1, fill
        // type 1, scheme index 13.
        ts.getBand1VerticalCellStyle().getFill().setFillKind((byte) 1); ts.getBand1VerticalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Same transform entry (0, 0.2f) as the horizontal band, so both band directions give the
        // same colour.
        ts.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(0, 0.2f);

        // last column — bold text
        ts.getLastColumnTextStyle().setFontReferenceIndex((byte) 2);
        // Last-column text follows the whole-table text pattern but differs in two ways. Its font
        // colour is scheme index 14, set two calls later, and it is bold.
        ts.getLastColumnTextStyle().getFontReferenceColor().setRed(0.0f); ts.getLastColumnTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getLastColumnTextStyle().getFontReferenceColor().setBlue(0.0f);
        ts.getLastColumnTextStyle().setFontColorType((byte) 1);
        ts.getLastColumnTextStyle().getFontColor().setSchemeColor(14);
        // setBold takes a byte. 1 is the only value passed to it anywhere in these presets.
        ts.getLastColumnTextStyle().setBold((byte) 1);

        // last column — accent colour fill
        ts.getLastColumnCellStyle().getFill().setFillKind((byte) 1); ts.getLastColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // This scheme index is the value that changes between the four methods: 5 here, then 6, 7
        // and 8 in the Accent 3, 4 and 5 methods. The same number appears in each method's
        // first-column and first-row fills, so the three calls move together.
        ts.getLastColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(5);
        // first column — bold text, accent colour fill
        ts.getFirstColumnTextStyle().setFontReferenceIndex((byte) 2);
        // First-column text matches the last-column text value for value: reference index 2, zero
        // RGB components, colour type 1, scheme index 14 and bold.
        ts.getFirstColumnTextStyle().getFontReferenceColor().setRed(0.0f); ts.getFirstColumnTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getFirstColumnTextStyle().getFontReferenceColor().setBlue(0.0f);
        ts.getFirstColumnTextStyle().setFontColorType((byte) 1);
        ts.getFirstColumnTextStyle().getFontColor().setSchemeColor(14);
        ts.getFirstColumnTextStyle().setBold((byte) 1);
        // The first-column fill repeats the last-column fill: fill kind 1 with a solid fill whose
        // index is set next.
        ts.getFirstColumnCellStyle().getFill().setFillKind((byte) 1); ts.getFirstColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // Same per-preset index 5 as the last-column fill above.
        ts.getFirstColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(5);
        // last row — bold text
        ts.getLastRowTextStyle().setBold((byte) 1);

        // last row — thick double top border
        ts.getLastRowCellStyle().getTopBorder().setBorderType((byte) 1);
        // The last-row top border uses fill type 1 and scheme index 13, like the outer whole-table
        // borders. It is the only border set on a region other than the whole table and the first
        // row.
        ts.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Width 4.0 and compound style 1 set this border apart from every other border here, which
        // all use 2.0 and 0.
        ts.getLastRowCellStyle().getTopBorder().getLine().setWidth(4.0); ts.getLastRowCellStyle().getTopBorder().getLine().setCompoundStyle((byte) 1);
        // The last-row text above gets only bold, with no font reference index or colour of its
        // own. The last-row fill takes scheme index 14, the whole-table fill colour, not the
        // per-preset index.
        ts.getLastRowCellStyle().getFill().setFillKind((byte) 1); ts.getLastRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        ts.getLastRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);

        // corner cells — bold text
        ts.getSouthEastCellTextStyle().setFontReferenceIndex((byte) 2);
        // Both corner text styles use font colour 13, matching the whole-table text. The first row
        // and the first and last columns use 14 instead. Both corners are bold.
        ts.getSouthEastCellTextStyle().getFontReferenceColor().setRed(0.0f); ts.getSouthEastCellTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getSouthEastCellTextStyle().getFontReferenceColor().setBlue(0.0f);
        ts.getSouthEastCellTextStyle().setFontColorType((byte) 1);
        ts.getSouthEastCellTextStyle().getFontColor().setSchemeColor(13);
        ts.getSouthEastCellTextStyle().setBold((byte) 1);
        // South-west text is set call for call like south-east: index 2, zero RGB, type 1, colour
        // 13 and bold.
        ts.getSouthWestCellTextStyle().setFontReferenceIndex((byte) 2);
        ts.getSouthWestCellTextStyle().getFontReferenceColor().setRed(0.0f); ts.getSouthWestCellTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getSouthWestCellTextStyle().getFontReferenceColor().setBlue(0.0f);
        ts.getSouthWestCellTextStyle().setFontColorType((byte) 1);
        ts.getSouthWestCellTextStyle().getFontColor().setSchemeColor(13);
        ts.getSouthWestCellTextStyle().setBold((byte) 1);
        // first row — bold text
        ts.getFirstRowTextStyle().setFontReferenceIndex((byte) 2);
        // First-row text matches the first- and last-column text: colour 14, bold.
        ts.getFirstRowTextStyle().getFontReferenceColor().setRed(0.0f); ts.getFirstRowTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getFirstRowTextStyle().getFontReferenceColor().setBlue(0.0f);
        ts.getFirstRowTextStyle().setFontColorType((byte) 1);
        ts.getFirstRowTextStyle().getFontColor().setSchemeColor(14);
        ts.getFirstRowTextStyle().setBold((byte) 1);

        // first row — solid bottom border, accent colour fill
        ts.getFirstRowCellStyle().getBottomBorder().setBorderType((byte) 1);
        // The first-row bottom border repeats the values of the whole-table top and bottom
        // borders: fill type 1, scheme index 13, width 2.0 and compound style 0.
        ts.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        ts.getFirstRowCellStyle().getBottomBorder().getLine().setWidth(2.0); ts.getFirstRowCellStyle().getBottomBorder().getLine().setCompoundStyle((byte) 0);
        ts.getFirstRowCellStyle().getFill().setFillKind((byte) 1); ts.getFirstRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // Third use of the per-preset index in this method, alongside the first-column and
        // last-column fills. All three read 5 here.
        ts.getFirstRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(5);

        // addEntry is called only after every property is set. The object passed to it is the one
        // returned to the caller.
        collection.addEntry(ts);
        return ts;
    }

    // ============================================================
    // Medium Style 3 — Accent 3
    // ============================================================
    private static TableStyle createMediumStyle3Accent3(TableStyleCollection collection)
    {
        // Builds the same style as the Accent 2 method under this GUID and name. The only other
        // change is the per-preset fill index, 6 instead of 5.
        TableStyle ts = new TableStyle(collection,
            new StyleGuid("EB344D84-9AFB-497E-A393-DC336BA19D2E"), "Medium Style 3 - Accent 3");

        TableStyleProperties wt = ts.getWholeTableTextStyle();
        wt.setFontReferenceIndex((byte) 2);
        // The reference colour is again zero in all three components, as in every font reference
        // colour here.
        wt.getFontReferenceColor().setRed(0.0f); wt.getFontReferenceColor().setGreen(0.0f); wt.getFontReferenceColor().setBlue(0.0f);
        wt.setFontColorType((byte) 1);
        wt.getFontColor().setSchemeColor(13);

        // The whole-table borders follow the Accent 2 pattern. All six get border type 1, and only
        // top and bottom get fill type 1 with colour, width and compound style.
        TableStyleRegions rgn = ts.getWholeTableCellStyle();
        rgn.getLeftBorder().setBorderType((byte) 1); rgn.getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        rgn.getRightBorder().setBorderType((byte) 1); rgn.getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        // top border
        rgn.getTopBorder().setBorderType((byte) 1);
        rgn.getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        rgn.getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Top and bottom borders here are 2.0 wide with compound style 0, identical to the other
        // three presets.
        rgn.getTopBorder().getLine().setWidth(2.0); rgn.getTopBorder().getLine().setCompoundStyle((byte) 0);
        // bottom border
        rgn.getBottomBorder().setBorderType((byte) 1);
        rgn.getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        rgn.getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        rgn.getBottomBorder().getLine().setWidth(2.0); rgn.getBottomBorder().getLine().setCompoundStyle((byte) 0);
        // inside borders — no line
        rgn.getInsideHorizontalBorder().setBorderType((byte) 1); rgn.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte) 0);
        rgn.getInsideVerticalBorder().setBorderType((byte) 1); rgn.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte) 0);
        // The whole-table fill is scheme index 14 in all four presets. The per-preset index never
        // reaches it.
        rgn.getFill().setFillKind((byte) 1); rgn.getFill().getFillFormat().setFillType((byte) 1); rgn.getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);

        ts.getBand1HorizontalCellStyle().getFill().setFillKind((byte) 1); ts.getBand1HorizontalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Same (0, 0.2f) transform on a scheme-13 base as the other presets, for the horizontal
        // band.
        ts.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(0, 0.2f);
        ts.getBand1VerticalCellStyle().getFill().setFillKind((byte) 1); ts.getBand1VerticalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // The vertical band again gets the identical transform, so both bands share one colour.
        ts.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(0, 0.2f);

        ts.getLastColumnTextStyle().setFontReferenceIndex((byte) 2);
        ts.getLastColumnTextStyle().getFontReferenceColor().setRed(0.0f); ts.getLastColumnTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getLastColumnTextStyle().getFontReferenceColor().setBlue(0.0f);
        // Three calls on one line: colour type 1, scheme index 14 and bold, in the same order as
        // the multi-line Accent 2 version.
        ts.getLastColumnTextStyle().setFontColorType((byte) 1); ts.getLastColumnTextStyle().getFontColor().setSchemeColor(14); ts.getLastColumnTextStyle().setBold((byte) 1);

        // last column — accent colour fill
        ts.getLastColumnCellStyle().getFill().setFillKind((byte) 1); ts.getLastColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // Per-preset index 6. The first-column and first-row fills below must carry the same
        // number for the three regions to match, as they do in each method.
        ts.getLastColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(6);
        // first column — bold text, accent colour fill
        ts.getFirstColumnTextStyle().setFontReferenceIndex((byte) 2);
        ts.getFirstColumnTextStyle().getFontReferenceColor().setRed(0.0f); ts.getFirstColumnTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getFirstColumnTextStyle().getFontReferenceColor().setBlue(0.0f);
        ts.getFirstColumnTextStyle().setFontColorType((byte) 1); ts.getFirstColumnTextStyle().getFontColor().setSchemeColor(14); ts.getFirstColumnTextStyle().setBold((byte) 1);
        ts.getFirstColumnCellStyle().getFill().setFillKind((byte) 1); ts.getFirstColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // First-column fill at index 6, same as the last column.
        ts.getFirstColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(6);
        // As in every preset, the last-row text receives only bold.
        ts.getLastRowTextStyle().setBold((byte) 1);

        // last row — thick double top border
        ts.getLastRowCellStyle().getTopBorder().setBorderType((byte) 1);
        ts.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // The last-row top border is again the one border with width 4.0 and compound style 1.
        ts.getLastRowCellStyle().getTopBorder().getLine().setWidth(4.0); ts.getLastRowCellStyle().getTopBorder().getLine().setCompoundStyle((byte) 1);
        ts.getLastRowCellStyle().getFill().setFillKind((byte) 1); ts.getLastRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // The last-row fill is scheme index 14 in every preset, independent of the per-preset
        // index.
        ts.getLastRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);

        // corner cells and first row — bold text
        ts.getSouthEastCellTextStyle().setFontReferenceIndex((byte) 2);
        ts.getSouthEastCellTextStyle().getFontReferenceColor().setRed(0.0f); ts.getSouthEastCellTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getSouthEastCellTextStyle().getFontReferenceColor().setBlue(0.0f);
        // South-east text uses colour 13 and bold, as in Accent 2.
        ts.getSouthEastCellTextStyle().setFontColorType((byte) 1); ts.getSouthEastCellTextStyle().getFontColor().setSchemeColor(13); ts.getSouthEastCellTextStyle().setBold((byte) 1);
        ts.getSouthWestCellTextStyle().setFontReferenceIndex((byte) 2); ts.getSouthWestCellTextStyle().getFontReferenceColor().setRed(0.0f); ts.getSouthWestCellTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getSouthWestCellTextStyle().getFontReferenceColor().setBlue(0.0f);
        // South-west text ends with the same colour 13 and bold, completing the settings begun on
        // the line above.
        ts.getSouthWestCellTextStyle().setFontColorType((byte) 1); ts.getSouthWestCellTextStyle().getFontColor().setSchemeColor(13); ts.getSouthWestCellTextStyle().setBold((byte) 1);
        ts.getFirstRowTextStyle().setFontReferenceIndex((byte) 2); ts.getFirstRowTextStyle().getFontReferenceColor().setRed(0.0f); ts.getFirstRowTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getFirstRowTextStyle().getFontReferenceColor().setBlue(0.0f);
        // First-row text uses colour 14 and bold, as in the other presets.
        ts.getFirstRowTextStyle().setFontColorType((byte) 1); ts.getFirstRowTextStyle().getFontColor().setSchemeColor(14); ts.getFirstRowTextStyle().setBold((byte) 1);

        // first row — solid bottom border, accent colour fill
        ts.getFirstRowCellStyle().getBottomBorder().setBorderType((byte) 1);
        ts.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // The first-row bottom border again uses width 2.0 with compound style 0 and colour 13.
        ts.getFirstRowCellStyle().getBottomBorder().getLine().setWidth(2.0); ts.getFirstRowCellStyle().getBottomBorder().getLine().setCompoundStyle((byte) 0);
        ts.getFirstRowCellStyle().getFill().setFillKind((byte) 1); ts.getFirstRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // Per-preset index 6 for the first-row fill, matching both column fills.
        ts.getFirstRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(6);

        // The style is added only once fully configured, then the same object is returned.
        collection.addEntry(ts);
        return ts;
    }

    // ============================================================
    // Medium Style 3 — Accent 4
    // ============================================================
    private static TableStyle createMediumStyle3Accent4(TableStyleCollection collection)
    {
        // Same sequence as the two methods above under this GUID and name. The per-preset fill
        // index is 7 here.
        TableStyle ts = new TableStyle(collection,
            new StyleGuid("EB9631B5-78F2-41C9-869B-9F39066F8104"), "Medium Style 3 - Accent 4");

        TableStyleProperties wt = ts.getWholeTableTextStyle();
        wt.setFontReferenceIndex((byte) 2);
        // All three reference colour components stay at 0.0f.
        wt.getFontReferenceColor().setRed(0.0f); wt.getFontReferenceColor().setGreen(0.0f); wt.getFontReferenceColor().setBlue(0.0f);
        wt.setFontColorType((byte) 1);
        wt.getFontColor().setSchemeColor(13);

        // Whole-table borders and fill take the same values as in every other preset here. Only
        // top and bottom are drawn, at width 2.0 with scheme index 13.
        TableStyleRegions rgn = ts.getWholeTableCellStyle();
        rgn.getLeftBorder().setBorderType((byte) 1); rgn.getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        rgn.getRightBorder().setBorderType((byte) 1); rgn.getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        // top border
        rgn.getTopBorder().setBorderType((byte) 1);
        rgn.getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        rgn.getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Top border: type 1, fill type 1, index 13, width 2.0, compound 0.
        rgn.getTopBorder().getLine().setWidth(2.0); rgn.getTopBorder().getLine().setCompoundStyle((byte) 0);
        // bottom border
        rgn.getBottomBorder().setBorderType((byte) 1);
        rgn.getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        rgn.getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Bottom border values equal the top border's.
        rgn.getBottomBorder().getLine().setWidth(2.0); rgn.getBottomBorder().getLine().setCompoundStyle((byte) 0);
        // inside borders — no line
        rgn.getInsideHorizontalBorder().setBorderType((byte) 1); rgn.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte) 0);
        rgn.getInsideVerticalBorder().setBorderType((byte) 1); rgn.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte) 0);
        // Fill kind 1, fill type 1 and scheme index 14 for the base cell fill.
        rgn.getFill().setFillKind((byte) 1); rgn.getFill().getFillFormat().setFillType((byte) 1); rgn.getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);

        ts.getBand1HorizontalCellStyle().getFill().setFillKind((byte) 1); ts.getBand1HorizontalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Band transform (0, 0.2f) on index 13, unchanged across presets.
        ts.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(0, 0.2f);
        ts.getBand1VerticalCellStyle().getFill().setFillKind((byte) 1); ts.getBand1VerticalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Vertical band transform identical to the horizontal one.
        ts.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(0, 0.2f);

        ts.getLastColumnTextStyle().setFontReferenceIndex((byte) 2);
        ts.getLastColumnTextStyle().getFontReferenceColor().setRed(0.0f); ts.getLastColumnTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getLastColumnTextStyle().getFontReferenceColor().setBlue(0.0f);
        // Last-column text is bold with colour 14.
        ts.getLastColumnTextStyle().setFontColorType((byte) 1); ts.getLastColumnTextStyle().getFontColor().setSchemeColor(14); ts.getLastColumnTextStyle().setBold((byte) 1);

        // last column — accent colour fill
        ts.getLastColumnCellStyle().getFill().setFillKind((byte) 1); ts.getLastColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // Per-preset index 7, repeated for the first-column and first-row fills below.
        ts.getLastColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
        // first column — bold text, accent colour fill
        ts.getFirstColumnTextStyle().setFontReferenceIndex((byte) 2);
        ts.getFirstColumnTextStyle().getFontReferenceColor().setRed(0.0f); ts.getFirstColumnTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getFirstColumnTextStyle().getFontReferenceColor().setBlue(0.0f);
        ts.getFirstColumnTextStyle().setFontColorType((byte) 1); ts.getFirstColumnTextStyle().getFontColor().setSchemeColor(14); ts.getFirstColumnTextStyle().setBold((byte) 1);
        ts.getFirstColumnCellStyle().getFill().setFillKind((byte) 1); ts.getFirstColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // First-column fill index 7, matching the last column.
        ts.getFirstColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
        ts.getLastRowTextStyle().setBold((byte) 1);

        // last row — thick double top border
        ts.getLastRowCellStyle().getTopBorder().setBorderType((byte) 1);
        ts.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // The last row's top border keeps width 4.0 and compound style 1.
        ts.getLastRowCellStyle().getTopBorder().getLine().setWidth(4.0); ts.getLastRowCellStyle().getTopBorder().getLine().setCompoundStyle((byte) 1);
        ts.getLastRowCellStyle().getFill().setFillKind((byte) 1); ts.getLastRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // Last-row fill at index 14.
        ts.getLastRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);

        // corner cells and first row — bold text
        ts.getSouthEastCellTextStyle().setFontReferenceIndex((byte) 2);
        ts.getSouthEastCellTextStyle().getFontReferenceColor().setRed(0.0f); ts.getSouthEastCellTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getSouthEastCellTextStyle().getFontReferenceColor().setBlue(0.0f);
        // South-east corner text: colour 13, bold.
        ts.getSouthEastCellTextStyle().setFontColorType((byte) 1); ts.getSouthEastCellTextStyle().getFontColor().setSchemeColor(13); ts.getSouthEastCellTextStyle().setBold((byte) 1);
        ts.getSouthWestCellTextStyle().setFontReferenceIndex((byte) 2); ts.getSouthWestCellTextStyle().getFontReferenceColor().setRed(0.0f); ts.getSouthWestCellTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getSouthWestCellTextStyle().getFontReferenceColor().setBlue(0.0f);
        // South-west corner text: colour 13, bold, same as south-east.
        ts.getSouthWestCellTextStyle().setFontColorType((byte) 1); ts.getSouthWestCellTextStyle().getFontColor().setSchemeColor(13); ts.getSouthWestCellTextStyle().setBold((byte) 1);
        ts.getFirstRowTextStyle().setFontReferenceIndex((byte) 2); ts.getFirstRowTextStyle().getFontReferenceColor().setRed(0.0f); ts.getFirstRowTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getFirstRowTextStyle().getFontReferenceColor().setBlue(0.0f);
        // First-row text: colour 14, bold.
        ts.getFirstRowTextStyle().setFontColorType((byte) 1); ts.getFirstRowTextStyle().getFontColor().setSchemeColor(14); ts.getFirstRowTextStyle().setBold((byte) 1);

        // first row — solid bottom border, accent colour fill
        ts.getFirstRowCellStyle().getBottomBorder().setBorderType((byte) 1);
        ts.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // The first-row bottom border is 2.0 wide with compound style 0.
        ts.getFirstRowCellStyle().getBottomBorder().getLine().setWidth(2.0); ts.getFirstRowCellStyle().getBottomBorder().getLine().setCompoundStyle((byte) 0);
        ts.getFirstRowCellStyle().getFill().setFillKind((byte) 1); ts.getFirstRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // Per-preset index 7 for the first-row fill, the third of the three matching fill calls.
        ts.getFirstRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);

        // Registration happens after configuration, and the same object is returned.
        collection.addEntry(ts);
        return ts;
    }

    // ============================================================
    // Medium Style 3 — Accent 5
    // ============================================================
    private static TableStyle createMediumStyle3Accent5(TableStyleCollection collection)
    {
        // Fourth and last preset, built like the others with this GUID and name. Its per-preset
        // fill index is 8.
        TableStyle ts = new TableStyle(collection,
            new StyleGuid("74C1A8A3-306A-4EB7-A6B1-4F7E0EB9C5D6"), "Medium Style 3 - Accent 5");

        TableStyleProperties wt = ts.getWholeTableTextStyle();
        wt.setFontReferenceIndex((byte) 2);
        // The font reference colour stays at zero in every component.
        wt.getFontReferenceColor().setRed(0.0f); wt.getFontReferenceColor().setGreen(0.0f); wt.getFontReferenceColor().setBlue(0.0f);
        wt.setFontColorType((byte) 1);
        wt.getFontColor().setSchemeColor(13);

        // The whole-table region repeats the shared border and fill values: only top and bottom
        // get fill type 1 with index 13 and width 2.0.
        TableStyleRegions rgn = ts.getWholeTableCellStyle();
        rgn.getLeftBorder().setBorderType((byte) 1); rgn.getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        rgn.getRightBorder().setBorderType((byte) 1); rgn.getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        // top border
        rgn.getTopBorder().setBorderType((byte) 1);
        rgn.getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        rgn.getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Top border width 2.0, compound style 0.
        rgn.getTopBorder().getLine().setWidth(2.0); rgn.getTopBorder().getLine().setCompoundStyle((byte) 0);
        // bottom border
        rgn.getBottomBorder().setBorderType((byte) 1);
        rgn.getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        rgn.getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Bottom border identical to the top.
        rgn.getBottomBorder().getLine().setWidth(2.0); rgn.getBottomBorder().getLine().setCompoundStyle((byte) 0);
        // inside borders — no line
        rgn.getInsideHorizontalBorder().setBorderType((byte) 1); rgn.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte) 0);
        rgn.getInsideVerticalBorder().setBorderType((byte) 1); rgn.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte) 0);
        // The base fill index is 14 here as in every preset.
        rgn.getFill().setFillKind((byte) 1); rgn.getFill().getFillFormat().setFillType((byte) 1); rgn.getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);

        ts.getBand1HorizontalCellStyle().getFill().setFillKind((byte) 1); ts.getBand1HorizontalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // The horizontal band has the same transform as in the other presets.
        ts.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(0, 0.2f);
        ts.getBand1VerticalCellStyle().getFill().setFillKind((byte) 1); ts.getBand1VerticalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // The vertical band matches the horizontal band.
        ts.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(0, 0.2f);

        ts.getLastColumnTextStyle().setFontReferenceIndex((byte) 2);
        ts.getLastColumnTextStyle().getFontReferenceColor().setRed(0.0f); ts.getLastColumnTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getLastColumnTextStyle().getFontReferenceColor().setBlue(0.0f);
        // Last-column text: colour 14, bold.
        ts.getLastColumnTextStyle().setFontColorType((byte) 1); ts.getLastColumnTextStyle().getFontColor().setSchemeColor(14); ts.getLastColumnTextStyle().setBold((byte) 1);

        // last column — accent colour fill
        ts.getLastColumnCellStyle().getFill().setFillKind((byte) 1); ts.getLastColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // Per-preset index 8. Like 5, 6 and 7 in the other methods, it is shared with this
        // method's first-column and first-row fills.
        ts.getLastColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
        // first column — bold text, accent colour fill
        ts.getFirstColumnTextStyle().setFontReferenceIndex((byte) 2);
        ts.getFirstColumnTextStyle().getFontReferenceColor().setRed(0.0f); ts.getFirstColumnTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getFirstColumnTextStyle().getFontReferenceColor().setBlue(0.0f);
        ts.getFirstColumnTextStyle().setFontColorType((byte) 1); ts.getFirstColumnTextStyle().getFontColor().setSchemeColor(14); ts.getFirstColumnTextStyle().setBold((byte) 1);
        ts.getFirstColumnCellStyle().getFill().setFillKind((byte) 1); ts.getFirstColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // First-column fill index 8, matching the last column.
        ts.getFirstColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
        // The last-row text again gets bold only.
        ts.getLastRowTextStyle().setBold((byte) 1);

        // last row — thick double top border
        ts.getLastRowCellStyle().getTopBorder().setBorderType((byte) 1);
        ts.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Last-row top border: width 4.0, compound style 1, the one border that differs.
        ts.getLastRowCellStyle().getTopBorder().getLine().setWidth(4.0); ts.getLastRowCellStyle().getTopBorder().getLine().setCompoundStyle((byte) 1);
        ts.getLastRowCellStyle().getFill().setFillKind((byte) 1); ts.getLastRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // Last-row fill index 14, as in all presets.
        ts.getLastRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);

        // corner cells and first row — bold text
        ts.getSouthEastCellTextStyle().setFontReferenceIndex((byte) 2);
        ts.getSouthEastCellTextStyle().getFontReferenceColor().setRed(0.0f); ts.getSouthEastCellTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getSouthEastCellTextStyle().getFontReferenceColor().setBlue(0.0f);
        // South-east corner text: colour 13, bold.
        ts.getSouthEastCellTextStyle().setFontColorType((byte) 1); ts.getSouthEastCellTextStyle().getFontColor().setSchemeColor(13); ts.getSouthEastCellTextStyle().setBold((byte) 1);
        ts.getSouthWestCellTextStyle().setFontReferenceIndex((byte) 2); ts.getSouthWestCellTextStyle().getFontReferenceColor().setRed(0.0f); ts.getSouthWestCellTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getSouthWestCellTextStyle().getFontReferenceColor().setBlue(0.0f);
        // South-west corner text matches south-east.
        ts.getSouthWestCellTextStyle().setFontColorType((byte) 1); ts.getSouthWestCellTextStyle().getFontColor().setSchemeColor(13); ts.getSouthWestCellTextStyle().setBold((byte) 1);
        ts.getFirstRowTextStyle().setFontReferenceIndex((byte) 2); ts.getFirstRowTextStyle().getFontReferenceColor().setRed(0.0f); ts.getFirstRowTextStyle().getFontReferenceColor().setGreen(0.0f); ts.getFirstRowTextStyle().getFontReferenceColor().setBlue(0.0f);
        // First-row text: colour 14, bold.
        ts.getFirstRowTextStyle().setFontColorType((byte) 1); ts.getFirstRowTextStyle().getFontColor().setSchemeColor(14); ts.getFirstRowTextStyle().setBold((byte) 1);

        // first row — solid bottom border, accent colour fill
        ts.getFirstRowCellStyle().getBottomBorder().setBorderType((byte) 1);
        ts.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // First-row bottom border: width 2.0, compound style 0, colour 13.
        ts.getFirstRowCellStyle().getBottomBorder().getLine().setWidth(2.0); ts.getFirstRowCellStyle().getBottomBorder().getLine().setCompoundStyle((byte) 0);
        ts.getFirstRowCellStyle().getFill().setFillKind((byte) 1); ts.getFirstRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        // Per-preset index 8, the third use of it in this method.
        ts.getFirstRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);

        // The style reaches the collection only after it is complete, and the same object is
        // returned.
        collection.addEntry(ts);
        return ts;
    }
}
