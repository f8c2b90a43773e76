/*
 * Builds four table style presets that share one layout and differ in three ways: the identifier
 * string, the display name, and the scheme color index used for most fills (5, 6, 7 and 8 in
 * method order). Each method constructs a TableStyle tied to the passed collection. It writes the
 * whole-table text style, then the whole-table borders and fill, then the first horizontal and
 * vertical bands, the first and last columns and rows, and the four corner cells. Finally it adds
 * the style to the collection and returns it. The methods share no fields; the only shared object
 * is the collection argument, which each call grows by one style. Apart from that final add, the
 * steps write separate properties.
 */
package com.belvovio.tablestyles;

// Builders for the dark table style presets: each one creates a style, fills in its text styles
// and cell regions, and registers it with the given collection.
class TableStylePresets
{
    /**
     * Returns the very object it registers, so a caller can keep a reference without searching the
     * collection. Nothing here checks whether a style with this identifier or name is already
     * present, so calling it twice adds two entries.
     */
    private static com.belvovio.tablestyles.TableStyle createDarkStyle1Accent2(com.belvovio.tablestyles.TableStyleCollection styles)
    {
        // The identifier string and display name mark this preset apart from the other three
        // builders. The fill index and one first-row font color below are the only other settings
        // that differ.
        com.belvovio.tablestyles.TableStyle ts = new com.belvovio.tablestyles.TableStyle(styles, new com.belvovio.arrays2.StyleGuid("37CE84F3-28C3-443E-9E96-99CF82512B78"), "Dark Style 1 - Accent 2");
        // TP is the text property set for the whole table. The column and row text styles set
        // later write only bold and, in this preset alone, one font color.
        com.belvovio.tablestyles.TableStyleProperties TP = ts.getWholeTableTextStyle();
        // Font reference index 2 is paired with a reference color given channel by channel as
        // floats, all 0.0 here.
        TP.setFontReferenceIndex((byte) 2);
        TP.getFontReferenceColor().setRed(0.0f);
        TP.getFontReferenceColor().setGreen(0.0f);
        TP.getFontReferenceColor().setBlue(0.0f);
        // Font color kind 1 is set together with a scheme color for the font. Index 14 is reused
        // for every 2.0-wide separator line below, so text and those lines name the same scheme
        // entry.
        TP.setFontColorKind((byte) 1);
        TP.getFontColor().setSchemeColor(14);
        // TS is the whole-table region set. Each of its six borders (four outer, two inside) gets
        // line kind 1 with line fill type 0, the same pair the corner cells receive at the end.
        com.belvovio.tablestyles.TableStyleRegions TS = ts.getWholeTable();
        TS.getLeftBorder().setLineKind((byte) 1);
        TS.getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getRightBorder().setLineKind((byte) 1);
        TS.getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getTopBorder().setLineKind((byte) 1);
        TS.getTopBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getBottomBorder().setLineKind((byte) 1);
        TS.getBottomBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getInsideHorizontalBorder().setLineKind((byte) 1);
        TS.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getInsideVerticalBorder().setLineKind((byte) 1);
        TS.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte) 0);
        // The whole-table fill uses fill kind 1, fill type 1 and a solid scheme color. Index 5 is
        // this preset's base color and appears six times: whole table, both first bands, first and
        // last columns, and last row.
        TS.getFill().setFillKind((byte) 1);
        TS.getFill().getFillFormat().setFillType((byte) 1);
        TS.getFill().getFillFormat().getSolidFillColor().setSchemeColor(5);
        ts.getBand1Horizontal().getFill().setFillKind((byte) 1);
        ts.getBand1Horizontal().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().setSchemeColor(5);
        // Each band fill adds one transform of kind 1 with amount 0.6 to the base index. The
        // whole-table fill adds none, so bands and table body name the same index but differ in
        // that one entry.
        ts.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        // The vertical band repeats the horizontal band's fill exactly, including the 0.6
        // transform.
        ts.getBand1Vertical().getFill().setFillKind((byte) 1);
        ts.getBand1Vertical().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().setSchemeColor(5);
        ts.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        // The last column gets bold text, a separating left border and a transformed base-color
        // fill. Its border line uses fill type 1, scheme color 14, width 2.0 and dash style 0, and
        // that four-setting group recurs for the first column's right border, the last row's top
        // border and the first row's bottom border.
        ts.getLastColumnTextStyle().setBold((byte) 1);
        ts.getLastColumn().getLeftBorder().setLineKind((byte) 1);
        ts.getLastColumn().getLeftBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getLastColumn().getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getLastColumn().getLeftBorder().getLine().setWidth(2.0);
        ts.getLastColumn().getLeftBorder().getLine().setDashStyle((byte) 0);
        // Same fill recipe as the bands: kind 1, type 1, index 5, transform kind 1 at 0.6.
        ts.getLastColumn().getFill().setFillKind((byte) 1);
        ts.getLastColumn().getFill().getFillFormat().setFillType((byte) 1);
        ts.getLastColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(5);
        ts.getLastColumn().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        // The first column mirrors the last column, but the separator sits on its right border
        // instead of its left.
        ts.getFirstColumnTextStyle().setBold((byte) 1);
        ts.getFirstColumn().getRightBorder().setLineKind((byte) 1);
        ts.getFirstColumn().getRightBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getFirstColumn().getRightBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getFirstColumn().getRightBorder().getLine().setWidth(2.0);
        ts.getFirstColumn().getRightBorder().getLine().setDashStyle((byte) 0);
        ts.getFirstColumn().getFill().setFillKind((byte) 1);
        ts.getFirstColumn().getFill().getFillFormat().setFillType((byte) 1);
        ts.getFirstColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(5);
        ts.getFirstColumn().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        // The last row follows the column pattern with its separator on the top border; only its
        // transform amount differs.
        ts.getLastRowTextStyle().setBold((byte) 1);
        ts.getLastRow().getTopBorder().setLineKind((byte) 1);
        ts.getLastRow().getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getLastRow().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getLastRow().getTopBorder().getLine().setWidth(2.0);
        ts.getLastRow().getTopBorder().getLine().setDashStyle((byte) 0);
        ts.getLastRow().getFill().setFillKind((byte) 1);
        ts.getLastRow().getFill().getFillFormat().setFillType((byte) 1);
        ts.getLastRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(5);
        // Amount 0.4 here against 0.6 for bands and columns gives the last row a different derived
        // shade of index 5. Each amount is written independently, so editing one leaves the others
        // unchanged.
        ts.getLastRow().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.4f);
        // Each corner cell gets the whole-table line pair (kind 1, fill type 0) on the edge facing
        // the neighbouring column: left for the south-east and north-east cells, right for the
        // south-west and north-west cells. These are the same edges the first and last column
        // regions set to the 2.0-wide line.
        ts.getSouthEastCell().getLeftBorder().setLineKind((byte) 1);
        ts.getSouthEastCell().getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        ts.getSouthWestCell().getRightBorder().setLineKind((byte) 1);
        ts.getSouthWestCell().getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        // Only this preset also gives the first-row text an explicit font color, index 14, the
        // same index as the whole-table font color. The other three builders set bold alone.
        ts.getFirstRowTextStyle().setBold((byte) 1);
        ts.getFirstRowTextStyle().getFontColor().setSchemeColor(14);
        ts.getFirstRow().getBottomBorder().setLineKind((byte) 1);
        ts.getFirstRow().getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getFirstRow().getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getFirstRow().getBottomBorder().getLine().setWidth(2.0);
        ts.getFirstRow().getBottomBorder().getLine().setDashStyle((byte) 0);
        // The first row is the only region whose fill uses index 13, with no transform. That value
        // is identical in all four presets, while the other fills follow each preset's base index.
        ts.getFirstRow().getFill().setFillKind((byte) 1);
        ts.getFirstRow().getFill().getFillFormat().setFillType((byte) 1);
        ts.getFirstRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        ts.getNorthEastCell().getLeftBorder().setLineKind((byte) 1);
        ts.getNorthEastCell().getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        ts.getNorthWestCell().getRightBorder().setLineKind((byte) 1);
        ts.getNorthWestCell().getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        // Registration comes after every property is written, so the collection receives the
        // finished style.
        styles.add(ts);
        return ts;
    }

    /**
     * Follows the Accent 2 builder step for step, with base fill index 6 instead of 5 and no
     * first-row font color.
     */
    private static com.belvovio.tablestyles.TableStyle createDarkStyle1Accent3(com.belvovio.tablestyles.TableStyleCollection styles)
    {
        // The constructor gets the collection and a fresh identifier object; the style is still
        // added to the collection only at the end of this method.
        com.belvovio.tablestyles.TableStyle ts = new com.belvovio.tablestyles.TableStyle(styles, new com.belvovio.arrays2.StyleGuid("D03447BB-5D67-496B-8E87-E561075AD55C"), "Dark Style 1 - Accent 3");
        com.belvovio.tablestyles.TableStyleProperties TP = ts.getWholeTableTextStyle();
        TP.setFontReferenceIndex((byte) 2);
        TP.getFontReferenceColor().setRed(0.0f);
        TP.getFontReferenceColor().setGreen(0.0f);
        TP.getFontReferenceColor().setBlue(0.0f);
        TP.setFontColorKind((byte) 1);
        // As in every builder here, whole-table text uses font color kind 1 with scheme index 14.
        TP.getFontColor().setSchemeColor(14);
        com.belvovio.tablestyles.TableStyleRegions TS = ts.getWholeTable();
        TS.getLeftBorder().setLineKind((byte) 1);
        TS.getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getRightBorder().setLineKind((byte) 1);
        TS.getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getTopBorder().setLineKind((byte) 1);
        TS.getTopBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getBottomBorder().setLineKind((byte) 1);
        TS.getBottomBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getInsideHorizontalBorder().setLineKind((byte) 1);
        TS.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getInsideVerticalBorder().setLineKind((byte) 1);
        TS.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte) 0);
        // Base index 6 is written six times in this method. Changing this preset's color means
        // editing the whole-table, band, column and last-row fills together.
        TS.getFill().setFillKind((byte) 1);
        TS.getFill().getFillFormat().setFillType((byte) 1);
        TS.getFill().getFillFormat().getSolidFillColor().setSchemeColor(6);
        ts.getBand1Horizontal().getFill().setFillKind((byte) 1);
        ts.getBand1Horizontal().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().setSchemeColor(6);
        // The same kind 1, 0.6 transform as the Accent 2 bands, now applied to index 6.
        ts.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        ts.getBand1Vertical().getFill().setFillKind((byte) 1);
        ts.getBand1Vertical().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().setSchemeColor(6);
        ts.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        ts.getLastColumnTextStyle().setBold((byte) 1);
        // Separator group: fill type 1, index 14, width 2.0, dash style 0, identical across all
        // four presets.
        ts.getLastColumn().getLeftBorder().setLineKind((byte) 1);
        ts.getLastColumn().getLeftBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getLastColumn().getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getLastColumn().getLeftBorder().getLine().setWidth(2.0);
        ts.getLastColumn().getLeftBorder().getLine().setDashStyle((byte) 0);
        ts.getLastColumn().getFill().setFillKind((byte) 1);
        ts.getLastColumn().getFill().getFillFormat().setFillType((byte) 1);
        ts.getLastColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(6);
        ts.getLastColumn().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        ts.getFirstColumnTextStyle().setBold((byte) 1);
        ts.getFirstColumn().getRightBorder().setLineKind((byte) 1);
        ts.getFirstColumn().getRightBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getFirstColumn().getRightBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getFirstColumn().getRightBorder().getLine().setWidth(2.0);
        ts.getFirstColumn().getRightBorder().getLine().setDashStyle((byte) 0);
        // First-column fill matches the last-column fill exactly, so both outer columns share one
        // shade.
        ts.getFirstColumn().getFill().setFillKind((byte) 1);
        ts.getFirstColumn().getFill().getFillFormat().setFillType((byte) 1);
        ts.getFirstColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(6);
        ts.getFirstColumn().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        ts.getLastRowTextStyle().setBold((byte) 1);
        ts.getLastRow().getTopBorder().setLineKind((byte) 1);
        ts.getLastRow().getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getLastRow().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getLastRow().getTopBorder().getLine().setWidth(2.0);
        ts.getLastRow().getTopBorder().getLine().setDashStyle((byte) 0);
        ts.getLastRow().getFill().setFillKind((byte) 1);
        ts.getLastRow().getFill().getFillFormat().setFillType((byte) 1);
        ts.getLastRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(6);
        // The last row again uses 0.4 where bands and columns use 0.6.
        ts.getLastRow().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.4f);
        // Corner cells reset the column-facing edges to the whole-table line pair, as in the
        // Accent 2 builder.
        ts.getSouthEastCell().getLeftBorder().setLineKind((byte) 1);
        ts.getSouthEastCell().getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        ts.getSouthWestCell().getRightBorder().setLineKind((byte) 1);
        ts.getSouthWestCell().getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        // First-row text is set to bold only; unlike the Accent 2 builder, no first-row font color
        // is written.
        ts.getFirstRowTextStyle().setBold((byte) 1);
        ts.getFirstRow().getBottomBorder().setLineKind((byte) 1);
        ts.getFirstRow().getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getFirstRow().getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getFirstRow().getBottomBorder().getLine().setWidth(2.0);
        ts.getFirstRow().getBottomBorder().getLine().setDashStyle((byte) 0);
        ts.getFirstRow().getFill().setFillKind((byte) 1);
        ts.getFirstRow().getFill().getFillFormat().setFillType((byte) 1);
        // Index 13, untransformed, is unchanged from the previous preset.
        ts.getFirstRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        ts.getNorthEastCell().getLeftBorder().setLineKind((byte) 1);
        ts.getNorthEastCell().getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        ts.getNorthWestCell().getRightBorder().setLineKind((byte) 1);
        ts.getNorthWestCell().getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        // Registers the finished style and hands the same object back to the caller.
        styles.add(ts);
        return ts;
    }

    /**
     * Third copy of the shared layout; the base fill index is 7. Across the four builders the
     * index equals the accent number in the name plus 3 (Accent 2 gives 5, Accent 5 gives 8).
     */
    private static com.belvovio.tablestyles.TableStyle createDarkStyle1Accent4(com.belvovio.tablestyles.TableStyleCollection styles)
    {
        // Distinct identifier and name; everything else matches the Accent 3 builder except the
        // base index.
        com.belvovio.tablestyles.TableStyle ts = new com.belvovio.tablestyles.TableStyle(styles, new com.belvovio.arrays2.StyleGuid("E929F9F4-4A8F-4326-A1B4-22849713DDAB"), "Dark Style 1 - Accent 4");
        com.belvovio.tablestyles.TableStyleProperties TP = ts.getWholeTableTextStyle();
        TP.setFontReferenceIndex((byte) 2);
        TP.getFontReferenceColor().setRed(0.0f);
        TP.getFontReferenceColor().setGreen(0.0f);
        TP.getFontReferenceColor().setBlue(0.0f);
        TP.setFontColorKind((byte) 1);
        TP.getFontColor().setSchemeColor(14);
        // The six whole-table borders are written in the order left, right, top, bottom, inside
        // horizontal, inside vertical, each as line kind 1 followed by fill type 0.
        com.belvovio.tablestyles.TableStyleRegions TS = ts.getWholeTable();
        TS.getLeftBorder().setLineKind((byte) 1);
        TS.getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getRightBorder().setLineKind((byte) 1);
        TS.getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getTopBorder().setLineKind((byte) 1);
        TS.getTopBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getBottomBorder().setLineKind((byte) 1);
        TS.getBottomBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getInsideHorizontalBorder().setLineKind((byte) 1);
        TS.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getInsideVerticalBorder().setLineKind((byte) 1);
        TS.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getFill().setFillKind((byte) 1);
        TS.getFill().getFillFormat().setFillType((byte) 1);
        // Base index 7 for the whole-table fill; the bands, outer columns and last row below reuse
        // it.
        TS.getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
        ts.getBand1Horizontal().getFill().setFillKind((byte) 1);
        ts.getBand1Horizontal().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
        // Transform kind 1 at 0.6 on index 7, shared by both first bands and both outer columns.
        ts.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        ts.getBand1Vertical().getFill().setFillKind((byte) 1);
        ts.getBand1Vertical().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
        ts.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        ts.getLastColumnTextStyle().setBold((byte) 1);
        ts.getLastColumn().getLeftBorder().setLineKind((byte) 1);
        ts.getLastColumn().getLeftBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getLastColumn().getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getLastColumn().getLeftBorder().getLine().setWidth(2.0);
        ts.getLastColumn().getLeftBorder().getLine().setDashStyle((byte) 0);
        ts.getLastColumn().getFill().setFillKind((byte) 1);
        ts.getLastColumn().getFill().getFillFormat().setFillType((byte) 1);
        ts.getLastColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
        ts.getLastColumn().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        ts.getFirstColumnTextStyle().setBold((byte) 1);
        // First-column right border uses the common separator group, with width 2.0 written as a
        // double.
        ts.getFirstColumn().getRightBorder().setLineKind((byte) 1);
        ts.getFirstColumn().getRightBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getFirstColumn().getRightBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getFirstColumn().getRightBorder().getLine().setWidth(2.0);
        ts.getFirstColumn().getRightBorder().getLine().setDashStyle((byte) 0);
        ts.getFirstColumn().getFill().setFillKind((byte) 1);
        ts.getFirstColumn().getFill().getFillFormat().setFillType((byte) 1);
        ts.getFirstColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
        ts.getFirstColumn().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        ts.getLastRowTextStyle().setBold((byte) 1);
        ts.getLastRow().getTopBorder().setLineKind((byte) 1);
        ts.getLastRow().getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getLastRow().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getLastRow().getTopBorder().getLine().setWidth(2.0);
        ts.getLastRow().getTopBorder().getLine().setDashStyle((byte) 0);
        ts.getLastRow().getFill().setFillKind((byte) 1);
        ts.getLastRow().getFill().getFillFormat().setFillType((byte) 1);
        ts.getLastRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
        // 0.4 on index 7, the only transform amount in this method that is not 0.6.
        ts.getLastRow().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.4f);
        ts.getSouthEastCell().getLeftBorder().setLineKind((byte) 1);
        ts.getSouthEastCell().getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        ts.getSouthWestCell().getRightBorder().setLineKind((byte) 1);
        ts.getSouthWestCell().getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        // Bold only on the first row, as in the Accent 3 and Accent 5 builders.
        ts.getFirstRowTextStyle().setBold((byte) 1);
        ts.getFirstRow().getBottomBorder().setLineKind((byte) 1);
        ts.getFirstRow().getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getFirstRow().getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getFirstRow().getBottomBorder().getLine().setWidth(2.0);
        ts.getFirstRow().getBottomBorder().getLine().setDashStyle((byte) 0);
        ts.getFirstRow().getFill().setFillKind((byte) 1);
        ts.getFirstRow().getFill().getFillFormat().setFillType((byte) 1);
        // The first-row fill stays at index 13 whatever the base index, so headers match across
        // presets.
        ts.getFirstRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        ts.getNorthEastCell().getLeftBorder().setLineKind((byte) 1);
        ts.getNorthEastCell().getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        ts.getNorthWestCell().getRightBorder().setLineKind((byte) 1);
        ts.getNorthWestCell().getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        // Adding last means the collection only ever sees this style with every property already
        // written.
        styles.add(ts);
        return ts;
    }

    /**
     * Last copy of the shared layout, with base fill index 8; apart from that index, the
     * identifier and the name, every value equals the Accent 4 builder.
     */
    private static com.belvovio.tablestyles.TableStyle createDarkStyle1Accent5(com.belvovio.tablestyles.TableStyleCollection styles)
    {
        // The identifier string is passed to StyleGuid unchanged; no other step reads it.
        com.belvovio.tablestyles.TableStyle ts = new com.belvovio.tablestyles.TableStyle(styles, new com.belvovio.arrays2.StyleGuid("8FD4443E-F989-4FC4-A0C8-D5A2AF1F390B"), "Dark Style 1 - Accent 5");
        com.belvovio.tablestyles.TableStyleProperties TP = ts.getWholeTableTextStyle();
        TP.setFontReferenceIndex((byte) 2);
        TP.getFontReferenceColor().setRed(0.0f);
        TP.getFontReferenceColor().setGreen(0.0f);
        TP.getFontReferenceColor().setBlue(0.0f);
        TP.setFontColorKind((byte) 1);
        // Whole-table font color index 14, the same index the 2.0-wide separators use further
        // down.
        TP.getFontColor().setSchemeColor(14);
        com.belvovio.tablestyles.TableStyleRegions TS = ts.getWholeTable();
        TS.getLeftBorder().setLineKind((byte) 1);
        TS.getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getRightBorder().setLineKind((byte) 1);
        TS.getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getTopBorder().setLineKind((byte) 1);
        TS.getTopBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getBottomBorder().setLineKind((byte) 1);
        TS.getBottomBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getInsideHorizontalBorder().setLineKind((byte) 1);
        TS.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getInsideVerticalBorder().setLineKind((byte) 1);
        TS.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte) 0);
        TS.getFill().setFillKind((byte) 1);
        TS.getFill().getFillFormat().setFillType((byte) 1);
        // Index 8 starts here and is repeated for the bands, outer columns and last row, six
        // writes in total.
        TS.getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
        ts.getBand1Horizontal().getFill().setFillKind((byte) 1);
        ts.getBand1Horizontal().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
        ts.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        ts.getBand1Vertical().getFill().setFillKind((byte) 1);
        ts.getBand1Vertical().getFill().getFillFormat().setFillType((byte) 1);
        ts.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
        // Vertical band uses the same 0.6 transform as the horizontal band.
        ts.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        ts.getLastColumnTextStyle().setBold((byte) 1);
        ts.getLastColumn().getLeftBorder().setLineKind((byte) 1);
        ts.getLastColumn().getLeftBorder().getLine().getFillFormat().setFillType((byte) 1);
        // Last-column separator: scheme index 14, not the base index, so separators keep one color
        // in every preset.
        ts.getLastColumn().getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getLastColumn().getLeftBorder().getLine().setWidth(2.0);
        ts.getLastColumn().getLeftBorder().getLine().setDashStyle((byte) 0);
        ts.getLastColumn().getFill().setFillKind((byte) 1);
        ts.getLastColumn().getFill().getFillFormat().setFillType((byte) 1);
        ts.getLastColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
        ts.getLastColumn().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        ts.getFirstColumnTextStyle().setBold((byte) 1);
        ts.getFirstColumn().getRightBorder().setLineKind((byte) 1);
        ts.getFirstColumn().getRightBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getFirstColumn().getRightBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getFirstColumn().getRightBorder().getLine().setWidth(2.0);
        ts.getFirstColumn().getRightBorder().getLine().setDashStyle((byte) 0);
        ts.getFirstColumn().getFill().setFillKind((byte) 1);
        ts.getFirstColumn().getFill().getFillFormat().setFillType((byte) 1);
        ts.getFirstColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
        // First-column fill: index 8 with transform amount 0.6.
        ts.getFirstColumn().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.6f);
        ts.getLastRowTextStyle().setBold((byte) 1);
        ts.getLastRow().getTopBorder().setLineKind((byte) 1);
        ts.getLastRow().getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getLastRow().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getLastRow().getTopBorder().getLine().setWidth(2.0);
        ts.getLastRow().getTopBorder().getLine().setDashStyle((byte) 0);
        ts.getLastRow().getFill().setFillKind((byte) 1);
        ts.getLastRow().getFill().getFillFormat().setFillType((byte) 1);
        ts.getLastRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
        // Last-row transform 0.4 on index 8; in every preset this amount differs from the 0.6
        // bands.
        ts.getLastRow().getFill().getFillFormat().getSolidFillColor().getTransforms().add(1, 0.4f);
        // South corners reset the edges next to the outer columns, matching the whole-table line
        // pair.
        ts.getSouthEastCell().getLeftBorder().setLineKind((byte) 1);
        ts.getSouthEastCell().getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        ts.getSouthWestCell().getRightBorder().setLineKind((byte) 1);
        ts.getSouthWestCell().getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        ts.getFirstRowTextStyle().setBold((byte) 1);
        ts.getFirstRow().getBottomBorder().setLineKind((byte) 1);
        ts.getFirstRow().getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        ts.getFirstRow().getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        ts.getFirstRow().getBottomBorder().getLine().setWidth(2.0);
        ts.getFirstRow().getBottomBorder().getLine().setDashStyle((byte) 0);
        ts.getFirstRow().getFill().setFillKind((byte) 1);
        ts.getFirstRow().getFill().getFillFormat().setFillType((byte) 1);
        // The header fill remains index 13 with no transform, the same as the other three
        // builders.
        ts.getFirstRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        ts.getNorthEastCell().getLeftBorder().setLineKind((byte) 1);
        ts.getNorthEastCell().getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        // North-west corner right border closes the set of four corner-cell settings, written in
        // the same order as in each builder.
        ts.getNorthWestCell().getRightBorder().setLineKind((byte) 1);
        ts.getNorthWestCell().getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        // Adds the style to the collection passed in and returns the same object; there is no
        // duplicate check, as in the other builders.
        styles.add(ts);
        return ts;
    }
}
