/*
 * Builds three table style presets that match step for step and differ only in their identifier
 * string, their display name and the scheme color number used as the accent value: 5 in
 * buildAccent2Style, 6 in buildAccent3Style and 7 in buildAccent4Style. Each method creates a
 * TableStyle owned by the given collection and sets its regions in a fixed sequence: background,
 * whole table, horizontal and vertical bands, last and first columns, then last and first rows. It
 * then passes the style to addEntry and returns it. The methods share no state beyond the
 * collection argument. The scheme colors 13 and 14 and the color transform (5, 0.4F) are the same
 * in all three bodies, so an edit to one of those values belongs in every builder.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;

// Builders for the built-in "Themed Style 1" table styles, accents 2 to 4.
// Each builder fills in the style and registers it with the given collection.
class TableStylePresets {

    /**
     * Returns the style it just registered. The collection argument is used twice: first as the
     * owner passed to the TableStyle constructor, then as the target of addEntry at the end. The
     * same instance therefore fills both roles.
     */
    private static TableStyle buildAccent2Style(TableStyleCollection collection)
    {
        // Apart from the collection, the identifier string and display name are this builder's
        // only own inputs. The string goes to StyleGuid exactly as written, and the Accent 3 and
        // Accent 4 builders each pass their own pair here.
        TableStyle s = new TableStyle(collection, new StyleGuid("284E427A-3D55-4303-BF80-6455036E1DE7"),
            "Themed Style 1 - Accent 2");
        // The background fill uses the reference form. Fill kind 2 is followed by a reference
        // color and a reference index rather than an explicit fill format, and every kind-2
        // setting in this method follows that same pairing. The fill index is 2, while the
        // background effect below uses 1.
        s.getBackground().getBackgroundFill().setFillKind((byte)2);
        s.getBackground().getBackgroundFill().getFillReferenceColor().setSchemeColor(5);
        s.getBackground().getBackgroundFill().setFillReferenceIndex(2L);
        // The background effect repeats the fill's kind value and scheme color 5 but takes
        // reference index 1. The two indexes are set separately, so swapping them would change
        // which referenced entry each one selects.
        s.getBackground().getBackgroundEffect().setEffectKind((byte)2);
        s.getBackground().getBackgroundEffect().getEffectReferenceColor().setSchemeColor(5);
        s.getBackground().getBackgroundEffect().setEffectReferenceIndex(1L);
        // Whole-table text gets two separate color settings. One is a font reference color of type
        // 2, given as the RGB triple 0, 0, 0. The other is a text color of type 1, given as scheme
        // color 13.
        TableStyleProperties p = s.getWholeTableText();
        p.setFontReferenceColorType((byte)2);
        p.getFontReferenceRgbColor().setRed(0.0F);
        p.getFontReferenceRgbColor().setGreen(0.0F);
        p.getFontReferenceRgbColor().setBlue(0.0F);
        // Type 1 is paired with getTextSchemeColor. The value 13 does not track the accent number
        // and stays 13 in every builder.
        p.setTextColorType((byte)1);
        p.getTextSchemeColor().setSchemeColor(13);
        // All six edges of the whole-table cells use the reference form with scheme color 5 and
        // reference index 1: the four outer borders plus the inside horizontal and vertical lines.
        // This gives a uniform grid, and the regions further down set several of these edges again
        // with their own values.
        TableStyleRegions sp = s.getWholeTableCells();
        sp.getLeftBorder().setLineKind((byte)2);
        sp.getLeftBorder().getLineReferenceColor().setSchemeColor(5);
        sp.getLeftBorder().setLineReferenceIndex(1L);
        sp.getRightBorder().setLineKind((byte)2);
        sp.getRightBorder().getLineReferenceColor().setSchemeColor(5);
        sp.getRightBorder().setLineReferenceIndex(1L);
        sp.getTopBorder().setLineKind((byte)2);
        sp.getTopBorder().getLineReferenceColor().setSchemeColor(5);
        sp.getTopBorder().setLineReferenceIndex(1L);
        sp.getBottomBorder().setLineKind((byte)2);
        sp.getBottomBorder().getLineReferenceColor().setSchemeColor(5);
        sp.getBottomBorder().setLineReferenceIndex(1L);
        sp.getInsideHorizontalBorder().setLineKind((byte)2);
        sp.getInsideHorizontalBorder().getLineReferenceColor().setSchemeColor(5);
        sp.getInsideHorizontalBorder().setLineReferenceIndex(1L);
        sp.getInsideVerticalBorder().setLineKind((byte)2);
        sp.getInsideVerticalBorder().getLineReferenceColor().setSchemeColor(5);
        sp.getInsideVerticalBorder().setLineReferenceIndex(1L);
        // Fill kind 1 selects the explicit fill format instead of a reference. Fill type 0 is set
        // here without any color, whereas the banded regions below use fill type 1 and then supply
        // a solid color.
        sp.getFill().setFillKind((byte)1);
        sp.getFill().getFillFormat().setFillType((byte)0);
        // The horizontal band uses fill type 1, so the same fill format also receives a solid fill
        // color: scheme color 5 with one color transform added.
        s.getBand1HorizontalCells().getFill().setFillKind((byte)1);
        s.getBand1HorizontalCells().getFill().getFillFormat().setFillType((byte)1);
        s.getBand1HorizontalCells().getFill().getFillFormat().getSolidFillColor().setSchemeColor(5);
        // The transform's first argument stays 5 in all three builders, even where the scheme
        // color becomes 6 or 7, so it is not the accent number. The 0.4F amount is likewise the
        // same everywhere.
        s.getBand1HorizontalCells().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(5, 0.4F);
        // The vertical band sets only its top and bottom borders, with no left, right or inside
        // edges. It then repeats the horizontal band's solid fill exactly, transform (5, 0.4F)
        // included.
        s.getBand1VerticalCells().getTopBorder().setLineKind((byte)2);
        s.getBand1VerticalCells().getTopBorder().getLineReferenceColor().setSchemeColor(5);
        s.getBand1VerticalCells().getTopBorder().setLineReferenceIndex(1L);
        s.getBand1VerticalCells().getBottomBorder().setLineKind((byte)2);
        s.getBand1VerticalCells().getBottomBorder().getLineReferenceColor().setSchemeColor(5);
        s.getBand1VerticalCells().getBottomBorder().setLineReferenceIndex(1L);
        s.getBand1VerticalCells().getFill().setFillKind((byte)1);
        s.getBand1VerticalCells().getFill().getFillFormat().setFillType((byte)1);
        s.getBand1VerticalCells().getFill().getFillFormat().getSolidFillColor().setSchemeColor(5);
        s.getBand1VerticalCells().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(5, 0.4F);
        // Last column: bold text, five reference-form borders and one explicit inside vertical
        // line. Only the left border takes reference index 2; the right, top, bottom and inside
        // horizontal borders take 1.
        s.getLastColumnText().setBold((byte)1);
        s.getLastColumnCells().getLeftBorder().setLineKind((byte)2);
        s.getLastColumnCells().getLeftBorder().getLineReferenceColor().setSchemeColor(5);
        // Index 2 on this left edge is one of only four border places in this method that use 2
        // instead of 1. The others are the first column's right edge and the last row's top and
        // bottom edges.
        s.getLastColumnCells().getLeftBorder().setLineReferenceIndex(2L);
        s.getLastColumnCells().getRightBorder().setLineKind((byte)2);
        s.getLastColumnCells().getRightBorder().getLineReferenceColor().setSchemeColor(5);
        s.getLastColumnCells().getRightBorder().setLineReferenceIndex(1L);
        s.getLastColumnCells().getTopBorder().setLineKind((byte)2);
        s.getLastColumnCells().getTopBorder().getLineReferenceColor().setSchemeColor(5);
        s.getLastColumnCells().getTopBorder().setLineReferenceIndex(1L);
        s.getLastColumnCells().getBottomBorder().setLineKind((byte)2);
        s.getLastColumnCells().getBottomBorder().getLineReferenceColor().setSchemeColor(5);
        s.getLastColumnCells().getBottomBorder().setLineReferenceIndex(1L);
        s.getLastColumnCells().getInsideHorizontalBorder().setLineKind((byte)2);
        s.getLastColumnCells().getInsideHorizontalBorder().getLineReferenceColor().setSchemeColor(5);
        s.getLastColumnCells().getInsideHorizontalBorder().setLineReferenceIndex(1L);
        // Line kind 1 switches from the reference form to an explicit line. Instead of a reference
        // color and index, the line's own fill gets fill type 0, and every kind-1 border in this
        // method is followed by exactly this call.
        s.getLastColumnCells().getInsideVerticalBorder().setLineKind((byte)1);
        s.getLastColumnCells().getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        // The first column mirrors the last column, except that the border taking reference index
        // 2 is the right edge instead of the left. The inside vertical line is again an explicit
        // kind-1 line with fill type 0.
        s.getFirstColumnText().setBold((byte)1);
        s.getFirstColumnCells().getLeftBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getLeftBorder().getLineReferenceColor().setSchemeColor(5);
        s.getFirstColumnCells().getLeftBorder().setLineReferenceIndex(1L);
        s.getFirstColumnCells().getRightBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getRightBorder().getLineReferenceColor().setSchemeColor(5);
        // This right edge is the first column's only border at index 2.
        s.getFirstColumnCells().getRightBorder().setLineReferenceIndex(2L);
        s.getFirstColumnCells().getTopBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getTopBorder().getLineReferenceColor().setSchemeColor(5);
        s.getFirstColumnCells().getTopBorder().setLineReferenceIndex(1L);
        s.getFirstColumnCells().getBottomBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getBottomBorder().getLineReferenceColor().setSchemeColor(5);
        s.getFirstColumnCells().getBottomBorder().setLineReferenceIndex(1L);
        s.getFirstColumnCells().getInsideHorizontalBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getInsideHorizontalBorder().getLineReferenceColor().setSchemeColor(5);
        s.getFirstColumnCells().getInsideHorizontalBorder().setLineReferenceIndex(1L);
        s.getFirstColumnCells().getInsideVerticalBorder().setLineKind((byte)1);
        s.getFirstColumnCells().getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        // Last row: bold text and four reference-form outer borders. Top and bottom take index 2,
        // left and right take 1. Both inside lines are explicit kind-1 lines with fill type 0.
        s.getLastRowText().setBold((byte)1);
        s.getLastRowCells().getLeftBorder().setLineKind((byte)2);
        s.getLastRowCells().getLeftBorder().getLineReferenceColor().setSchemeColor(5);
        s.getLastRowCells().getLeftBorder().setLineReferenceIndex(1L);
        s.getLastRowCells().getRightBorder().setLineKind((byte)2);
        s.getLastRowCells().getRightBorder().getLineReferenceColor().setSchemeColor(5);
        s.getLastRowCells().getRightBorder().setLineReferenceIndex(1L);
        s.getLastRowCells().getTopBorder().setLineKind((byte)2);
        s.getLastRowCells().getTopBorder().getLineReferenceColor().setSchemeColor(5);
        // The top and bottom edges of this row both use index 2, unlike the first row below, where
        // only the bottom edge does.
        s.getLastRowCells().getTopBorder().setLineReferenceIndex(2L);
        s.getLastRowCells().getBottomBorder().setLineKind((byte)2);
        s.getLastRowCells().getBottomBorder().getLineReferenceColor().setSchemeColor(5);
        s.getLastRowCells().getBottomBorder().setLineReferenceIndex(2L);
        s.getLastRowCells().getInsideHorizontalBorder().setLineKind((byte)1);
        s.getLastRowCells().getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte)0);
        s.getLastRowCells().getInsideVerticalBorder().setLineKind((byte)1);
        s.getLastRowCells().getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        // The last row's cell fill is fill kind 1 with fill type 0 and no color, the same pair
        // used for the whole-table cells. The first row below uses fill type 1 with a solid color
        // instead.
        s.getLastRowCells().getFill().setFillKind((byte)1);
        s.getLastRowCells().getFill().getFillFormat().setFillType((byte)0);
        // First-row text repeats the whole-table text settings, RGB 0, 0, 0 under font reference
        // type 2 and a type-1 text color, but uses scheme color 14 instead of 13. It is also set
        // bold.
        s.getFirstRowText().setFontReferenceColorType((byte)2);
        s.getFirstRowText().getFontReferenceRgbColor().setRed(0.0F);
        s.getFirstRowText().getFontReferenceRgbColor().setGreen(0.0F);
        s.getFirstRowText().getFontReferenceRgbColor().setBlue(0.0F);
        s.getFirstRowText().setTextColorType((byte)1);
        s.getFirstRowText().getTextSchemeColor().setSchemeColor(14);
        s.getFirstRowText().setBold((byte)1);
        // The first row's left, right and top borders are reference-form edges with scheme color 5
        // and reference index 1, matching the whole-table grid.
        s.getFirstRowCells().getLeftBorder().setLineKind((byte)2);
        s.getFirstRowCells().getLeftBorder().getLineReferenceColor().setSchemeColor(5);
        s.getFirstRowCells().getLeftBorder().setLineReferenceIndex(1L);
        s.getFirstRowCells().getRightBorder().setLineKind((byte)2);
        s.getFirstRowCells().getRightBorder().getLineReferenceColor().setSchemeColor(5);
        s.getFirstRowCells().getRightBorder().setLineReferenceIndex(1L);
        s.getFirstRowCells().getTopBorder().setLineKind((byte)2);
        s.getFirstRowCells().getTopBorder().getLineReferenceColor().setSchemeColor(5);
        s.getFirstRowCells().getTopBorder().setLineReferenceIndex(1L);
        s.getFirstRowCells().getBottomBorder().setLineKind((byte)2);
        // This bottom border is the only reference-form border in the method whose color is not
        // the accent value. It uses scheme color 14, the same number as the first-row text, and
        // reference index 2.
        s.getFirstRowCells().getBottomBorder().getLineReferenceColor().setSchemeColor(14);
        s.getFirstRowCells().getBottomBorder().setLineReferenceIndex(2L);
        // Both inside lines of the first row are explicit kind-1 lines with fill type 0, as in the
        // last row.
        s.getFirstRowCells().getInsideHorizontalBorder().setLineKind((byte)1);
        s.getFirstRowCells().getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte)0);
        s.getFirstRowCells().getInsideVerticalBorder().setLineKind((byte)1);
        s.getFirstRowCells().getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        // Solid first-row fill of fill type 1 in scheme color 5. Unlike the banded fills, it has
        // no color transform added.
        s.getFirstRowCells().getFill().setFillKind((byte)1);
        s.getFirstRowCells().getFill().getFillFormat().setFillType((byte)1);
        s.getFirstRowCells().getFill().getFillFormat().getSolidFillColor().setSchemeColor(5);
        // Registration happens only after every property has been set, so addEntry receives a
        // complete style. The same object is then returned to the caller.
        collection.addEntry(s);
        return s;
    }

    /**
     * Follows buildAccent2Style step for step, with scheme color 6 wherever that method uses 5 as
     * the accent value. The shared numbers 13 and 14 and the transform (5, 0.4F) stay as they are.
     */
    private static TableStyle buildAccent3Style(TableStyleCollection collection)
    {
        // Takes its own identifier string and display name. The string is handed to StyleGuid
        // unchanged.
        TableStyle s = new TableStyle(collection, new StyleGuid("69C7853C-536D-4A76-A0AE-DD22124D55A5"),
            "Themed Style 1 - Accent 3");
        // The background fill and effect both reference scheme color 6. As in the Accent 2
        // builder, the fill uses reference index 2 and the effect uses 1.
        s.getBackground().getBackgroundFill().setFillKind((byte)2);
        s.getBackground().getBackgroundFill().getFillReferenceColor().setSchemeColor(6);
        s.getBackground().getBackgroundFill().setFillReferenceIndex(2L);
        s.getBackground().getBackgroundEffect().setEffectKind((byte)2);
        s.getBackground().getBackgroundEffect().getEffectReferenceColor().setSchemeColor(6);
        s.getBackground().getBackgroundEffect().setEffectReferenceIndex(1L);
        // Whole-table text keeps the RGB 0, 0, 0 font reference and scheme color 13. Neither
        // follows the accent value, so they match the other two builders.
        TableStyleProperties p = s.getWholeTableText();
        p.setFontReferenceColorType((byte)2);
        p.getFontReferenceRgbColor().setRed(0.0F);
        p.getFontReferenceRgbColor().setGreen(0.0F);
        p.getFontReferenceRgbColor().setBlue(0.0F);
        p.setTextColorType((byte)1);
        p.getTextSchemeColor().setSchemeColor(13);
        // A uniform grid of six reference-form borders, each with scheme color 6 and index 1,
        // followed by an explicit kind-1 fill of type 0 with no color.
        TableStyleRegions sp = s.getWholeTableCells();
        sp.getLeftBorder().setLineKind((byte)2);
        sp.getLeftBorder().getLineReferenceColor().setSchemeColor(6);
        sp.getLeftBorder().setLineReferenceIndex(1L);
        sp.getRightBorder().setLineKind((byte)2);
        sp.getRightBorder().getLineReferenceColor().setSchemeColor(6);
        sp.getRightBorder().setLineReferenceIndex(1L);
        sp.getTopBorder().setLineKind((byte)2);
        sp.getTopBorder().getLineReferenceColor().setSchemeColor(6);
        sp.getTopBorder().setLineReferenceIndex(1L);
        sp.getBottomBorder().setLineKind((byte)2);
        sp.getBottomBorder().getLineReferenceColor().setSchemeColor(6);
        sp.getBottomBorder().setLineReferenceIndex(1L);
        sp.getInsideHorizontalBorder().setLineKind((byte)2);
        sp.getInsideHorizontalBorder().getLineReferenceColor().setSchemeColor(6);
        sp.getInsideHorizontalBorder().setLineReferenceIndex(1L);
        sp.getInsideVerticalBorder().setLineKind((byte)2);
        sp.getInsideVerticalBorder().getLineReferenceColor().setSchemeColor(6);
        sp.getInsideVerticalBorder().setLineReferenceIndex(1L);
        sp.getFill().setFillKind((byte)1);
        sp.getFill().getFillFormat().setFillType((byte)0);
        // The horizontal band gets a solid type-1 fill in scheme color 6. The transform's first
        // argument remains 5 here even though the scheme color is now 6.
        s.getBand1HorizontalCells().getFill().setFillKind((byte)1);
        s.getBand1HorizontalCells().getFill().getFillFormat().setFillType((byte)1);
        s.getBand1HorizontalCells().getFill().getFillFormat().getSolidFillColor().setSchemeColor(6);
        s.getBand1HorizontalCells().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(5, 0.4F);
        // The vertical band has top and bottom borders only, followed by the same tinted solid
        // fill as the horizontal band.
        s.getBand1VerticalCells().getTopBorder().setLineKind((byte)2);
        s.getBand1VerticalCells().getTopBorder().getLineReferenceColor().setSchemeColor(6);
        s.getBand1VerticalCells().getTopBorder().setLineReferenceIndex(1L);
        s.getBand1VerticalCells().getBottomBorder().setLineKind((byte)2);
        s.getBand1VerticalCells().getBottomBorder().getLineReferenceColor().setSchemeColor(6);
        s.getBand1VerticalCells().getBottomBorder().setLineReferenceIndex(1L);
        s.getBand1VerticalCells().getFill().setFillKind((byte)1);
        s.getBand1VerticalCells().getFill().getFillFormat().setFillType((byte)1);
        s.getBand1VerticalCells().getFill().getFillFormat().getSolidFillColor().setSchemeColor(6);
        s.getBand1VerticalCells().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(5, 0.4F);
        // Last column: bold text, left border at reference index 2, the other reference-form edges
        // at 1, and an explicit inside vertical line with fill type 0.
        s.getLastColumnText().setBold((byte)1);
        s.getLastColumnCells().getLeftBorder().setLineKind((byte)2);
        s.getLastColumnCells().getLeftBorder().getLineReferenceColor().setSchemeColor(6);
        s.getLastColumnCells().getLeftBorder().setLineReferenceIndex(2L);
        s.getLastColumnCells().getRightBorder().setLineKind((byte)2);
        s.getLastColumnCells().getRightBorder().getLineReferenceColor().setSchemeColor(6);
        s.getLastColumnCells().getRightBorder().setLineReferenceIndex(1L);
        s.getLastColumnCells().getTopBorder().setLineKind((byte)2);
        s.getLastColumnCells().getTopBorder().getLineReferenceColor().setSchemeColor(6);
        s.getLastColumnCells().getTopBorder().setLineReferenceIndex(1L);
        s.getLastColumnCells().getBottomBorder().setLineKind((byte)2);
        s.getLastColumnCells().getBottomBorder().getLineReferenceColor().setSchemeColor(6);
        s.getLastColumnCells().getBottomBorder().setLineReferenceIndex(1L);
        s.getLastColumnCells().getInsideHorizontalBorder().setLineKind((byte)2);
        s.getLastColumnCells().getInsideHorizontalBorder().getLineReferenceColor().setSchemeColor(6);
        s.getLastColumnCells().getInsideHorizontalBorder().setLineReferenceIndex(1L);
        s.getLastColumnCells().getInsideVerticalBorder().setLineKind((byte)1);
        s.getLastColumnCells().getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        // First column: index 2 moves to the right border. The inside vertical line is again an
        // explicit kind-1 line.
        s.getFirstColumnText().setBold((byte)1);
        s.getFirstColumnCells().getLeftBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getLeftBorder().getLineReferenceColor().setSchemeColor(6);
        s.getFirstColumnCells().getLeftBorder().setLineReferenceIndex(1L);
        s.getFirstColumnCells().getRightBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getRightBorder().getLineReferenceColor().setSchemeColor(6);
        s.getFirstColumnCells().getRightBorder().setLineReferenceIndex(2L);
        s.getFirstColumnCells().getTopBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getTopBorder().getLineReferenceColor().setSchemeColor(6);
        s.getFirstColumnCells().getTopBorder().setLineReferenceIndex(1L);
        s.getFirstColumnCells().getBottomBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getBottomBorder().getLineReferenceColor().setSchemeColor(6);
        s.getFirstColumnCells().getBottomBorder().setLineReferenceIndex(1L);
        s.getFirstColumnCells().getInsideHorizontalBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getInsideHorizontalBorder().getLineReferenceColor().setSchemeColor(6);
        s.getFirstColumnCells().getInsideHorizontalBorder().setLineReferenceIndex(1L);
        s.getFirstColumnCells().getInsideVerticalBorder().setLineKind((byte)1);
        s.getFirstColumnCells().getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        // Last row: top and bottom at index 2, left and right at 1. The explicit inside lines and
        // the type-0 fill have no color.
        s.getLastRowText().setBold((byte)1);
        s.getLastRowCells().getLeftBorder().setLineKind((byte)2);
        s.getLastRowCells().getLeftBorder().getLineReferenceColor().setSchemeColor(6);
        s.getLastRowCells().getLeftBorder().setLineReferenceIndex(1L);
        s.getLastRowCells().getRightBorder().setLineKind((byte)2);
        s.getLastRowCells().getRightBorder().getLineReferenceColor().setSchemeColor(6);
        s.getLastRowCells().getRightBorder().setLineReferenceIndex(1L);
        s.getLastRowCells().getTopBorder().setLineKind((byte)2);
        s.getLastRowCells().getTopBorder().getLineReferenceColor().setSchemeColor(6);
        s.getLastRowCells().getTopBorder().setLineReferenceIndex(2L);
        s.getLastRowCells().getBottomBorder().setLineKind((byte)2);
        s.getLastRowCells().getBottomBorder().getLineReferenceColor().setSchemeColor(6);
        s.getLastRowCells().getBottomBorder().setLineReferenceIndex(2L);
        s.getLastRowCells().getInsideHorizontalBorder().setLineKind((byte)1);
        s.getLastRowCells().getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte)0);
        s.getLastRowCells().getInsideVerticalBorder().setLineKind((byte)1);
        s.getLastRowCells().getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        s.getLastRowCells().getFill().setFillKind((byte)1);
        s.getLastRowCells().getFill().getFillFormat().setFillType((byte)0);
        // First-row text: RGB 0, 0, 0 font reference, type-1 text color with scheme color 14
        // rather than 13, and bold.
        s.getFirstRowText().setFontReferenceColorType((byte)2);
        s.getFirstRowText().getFontReferenceRgbColor().setRed(0.0F);
        s.getFirstRowText().getFontReferenceRgbColor().setGreen(0.0F);
        s.getFirstRowText().getFontReferenceRgbColor().setBlue(0.0F);
        s.getFirstRowText().setTextColorType((byte)1);
        s.getFirstRowText().getTextSchemeColor().setSchemeColor(14);
        s.getFirstRowText().setBold((byte)1);
        // Left, right and top first-row borders use scheme color 6 with index 1.
        s.getFirstRowCells().getLeftBorder().setLineKind((byte)2);
        s.getFirstRowCells().getLeftBorder().getLineReferenceColor().setSchemeColor(6);
        s.getFirstRowCells().getLeftBorder().setLineReferenceIndex(1L);
        s.getFirstRowCells().getRightBorder().setLineKind((byte)2);
        s.getFirstRowCells().getRightBorder().getLineReferenceColor().setSchemeColor(6);
        s.getFirstRowCells().getRightBorder().setLineReferenceIndex(1L);
        s.getFirstRowCells().getTopBorder().setLineKind((byte)2);
        s.getFirstRowCells().getTopBorder().getLineReferenceColor().setSchemeColor(6);
        s.getFirstRowCells().getTopBorder().setLineReferenceIndex(1L);
        s.getFirstRowCells().getBottomBorder().setLineKind((byte)2);
        // The bottom border keeps scheme color 14 rather than switching to 6, together with
        // reference index 2, exactly as in the Accent 2 builder.
        s.getFirstRowCells().getBottomBorder().getLineReferenceColor().setSchemeColor(14);
        s.getFirstRowCells().getBottomBorder().setLineReferenceIndex(2L);
        s.getFirstRowCells().getInsideHorizontalBorder().setLineKind((byte)1);
        s.getFirstRowCells().getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte)0);
        s.getFirstRowCells().getInsideVerticalBorder().setLineKind((byte)1);
        s.getFirstRowCells().getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        // Solid first-row fill in scheme color 6 with no transform, unlike the two banded fills
        // above.
        s.getFirstRowCells().getFill().setFillKind((byte)1);
        s.getFirstRowCells().getFill().getFillFormat().setFillType((byte)1);
        s.getFirstRowCells().getFill().getFillFormat().getSolidFillColor().setSchemeColor(6);
        // The style is added to the collection only after every setting is in place, then
        // returned.
        collection.addEntry(s);
        return s;
    }

    /**
     * The third copy of the same sequence, with scheme color 7 as the accent value in each place
     * the Accent 2 builder uses 5. Its identifier, name, the transform (5, 0.4F) and the numbers
     * 13 and 14 are handled the same way as in the other two builders.
     */
    private static TableStyle buildAccent4Style(TableStyleCollection collection)
    {
        // Takes its own identifier string and display name, passed on unchanged.
        TableStyle s = new TableStyle(collection, new StyleGuid("775DCB02-9BB8-47FD-8907-85C794F793BA"),
            "Themed Style 1 - Accent 4");
        // The background fill, at reference index 2, and the background effect, at index 1, both
        // reference scheme color 7.
        s.getBackground().getBackgroundFill().setFillKind((byte)2);
        s.getBackground().getBackgroundFill().getFillReferenceColor().setSchemeColor(7);
        s.getBackground().getBackgroundFill().setFillReferenceIndex(2L);
        s.getBackground().getBackgroundEffect().setEffectKind((byte)2);
        s.getBackground().getBackgroundEffect().getEffectReferenceColor().setSchemeColor(7);
        s.getBackground().getBackgroundEffect().setEffectReferenceIndex(1L);
        // Whole-table text: RGB 0, 0, 0 font reference of type 2 and a type-1 text color in scheme
        // color 13. These are the same values as in the other builders.
        TableStyleProperties p = s.getWholeTableText();
        p.setFontReferenceColorType((byte)2);
        p.getFontReferenceRgbColor().setRed(0.0F);
        p.getFontReferenceRgbColor().setGreen(0.0F);
        p.getFontReferenceRgbColor().setBlue(0.0F);
        p.setTextColorType((byte)1);
        p.getTextSchemeColor().setSchemeColor(13);
        // The whole-table grid uses scheme color 7 with index 1 on all six edges, and a type-0
        // explicit fill.
        TableStyleRegions sp = s.getWholeTableCells();
        sp.getLeftBorder().setLineKind((byte)2);
        sp.getLeftBorder().getLineReferenceColor().setSchemeColor(7);
        sp.getLeftBorder().setLineReferenceIndex(1L);
        sp.getRightBorder().setLineKind((byte)2);
        sp.getRightBorder().getLineReferenceColor().setSchemeColor(7);
        sp.getRightBorder().setLineReferenceIndex(1L);
        sp.getTopBorder().setLineKind((byte)2);
        sp.getTopBorder().getLineReferenceColor().setSchemeColor(7);
        sp.getTopBorder().setLineReferenceIndex(1L);
        sp.getBottomBorder().setLineKind((byte)2);
        sp.getBottomBorder().getLineReferenceColor().setSchemeColor(7);
        sp.getBottomBorder().setLineReferenceIndex(1L);
        sp.getInsideHorizontalBorder().setLineKind((byte)2);
        sp.getInsideHorizontalBorder().getLineReferenceColor().setSchemeColor(7);
        sp.getInsideHorizontalBorder().setLineReferenceIndex(1L);
        sp.getInsideVerticalBorder().setLineKind((byte)2);
        sp.getInsideVerticalBorder().getLineReferenceColor().setSchemeColor(7);
        sp.getInsideVerticalBorder().setLineReferenceIndex(1L);
        sp.getFill().setFillKind((byte)1);
        sp.getFill().getFillFormat().setFillType((byte)0);
        // Horizontal band: solid fill in scheme color 7, with the shared transform whose first
        // argument stays 5.
        s.getBand1HorizontalCells().getFill().setFillKind((byte)1);
        s.getBand1HorizontalCells().getFill().getFillFormat().setFillType((byte)1);
        s.getBand1HorizontalCells().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
        s.getBand1HorizontalCells().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(5, 0.4F);
        // Vertical band: top and bottom borders plus the same tinted fill, with no side or inside
        // edges.
        s.getBand1VerticalCells().getTopBorder().setLineKind((byte)2);
        s.getBand1VerticalCells().getTopBorder().getLineReferenceColor().setSchemeColor(7);
        s.getBand1VerticalCells().getTopBorder().setLineReferenceIndex(1L);
        s.getBand1VerticalCells().getBottomBorder().setLineKind((byte)2);
        s.getBand1VerticalCells().getBottomBorder().getLineReferenceColor().setSchemeColor(7);
        s.getBand1VerticalCells().getBottomBorder().setLineReferenceIndex(1L);
        s.getBand1VerticalCells().getFill().setFillKind((byte)1);
        s.getBand1VerticalCells().getFill().getFillFormat().setFillType((byte)1);
        s.getBand1VerticalCells().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
        s.getBand1VerticalCells().getFill().getFillFormat().getSolidFillColor().getColorTransforms().add(5, 0.4F);
        // Last column: bold text, left edge at index 2 and the rest at 1, with an explicit inside
        // vertical line.
        s.getLastColumnText().setBold((byte)1);
        s.getLastColumnCells().getLeftBorder().setLineKind((byte)2);
        s.getLastColumnCells().getLeftBorder().getLineReferenceColor().setSchemeColor(7);
        s.getLastColumnCells().getLeftBorder().setLineReferenceIndex(2L);
        s.getLastColumnCells().getRightBorder().setLineKind((byte)2);
        s.getLastColumnCells().getRightBorder().getLineReferenceColor().setSchemeColor(7);
        s.getLastColumnCells().getRightBorder().setLineReferenceIndex(1L);
        s.getLastColumnCells().getTopBorder().setLineKind((byte)2);
        s.getLastColumnCells().getTopBorder().getLineReferenceColor().setSchemeColor(7);
        s.getLastColumnCells().getTopBorder().setLineReferenceIndex(1L);
        s.getLastColumnCells().getBottomBorder().setLineKind((byte)2);
        s.getLastColumnCells().getBottomBorder().getLineReferenceColor().setSchemeColor(7);
        s.getLastColumnCells().getBottomBorder().setLineReferenceIndex(1L);
        s.getLastColumnCells().getInsideHorizontalBorder().setLineKind((byte)2);
        s.getLastColumnCells().getInsideHorizontalBorder().getLineReferenceColor().setSchemeColor(7);
        s.getLastColumnCells().getInsideHorizontalBorder().setLineReferenceIndex(1L);
        s.getLastColumnCells().getInsideVerticalBorder().setLineKind((byte)1);
        s.getLastColumnCells().getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        // First column: the right edge takes index 2, mirroring the last column.
        s.getFirstColumnText().setBold((byte)1);
        s.getFirstColumnCells().getLeftBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getLeftBorder().getLineReferenceColor().setSchemeColor(7);
        s.getFirstColumnCells().getLeftBorder().setLineReferenceIndex(1L);
        s.getFirstColumnCells().getRightBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getRightBorder().getLineReferenceColor().setSchemeColor(7);
        s.getFirstColumnCells().getRightBorder().setLineReferenceIndex(2L);
        s.getFirstColumnCells().getTopBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getTopBorder().getLineReferenceColor().setSchemeColor(7);
        s.getFirstColumnCells().getTopBorder().setLineReferenceIndex(1L);
        s.getFirstColumnCells().getBottomBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getBottomBorder().getLineReferenceColor().setSchemeColor(7);
        s.getFirstColumnCells().getBottomBorder().setLineReferenceIndex(1L);
        s.getFirstColumnCells().getInsideHorizontalBorder().setLineKind((byte)2);
        s.getFirstColumnCells().getInsideHorizontalBorder().getLineReferenceColor().setSchemeColor(7);
        s.getFirstColumnCells().getInsideHorizontalBorder().setLineReferenceIndex(1L);
        s.getFirstColumnCells().getInsideVerticalBorder().setLineKind((byte)1);
        s.getFirstColumnCells().getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        // Last row: index 2 on top and bottom, explicit inside lines, and a type-0 fill with no
        // color.
        s.getLastRowText().setBold((byte)1);
        s.getLastRowCells().getLeftBorder().setLineKind((byte)2);
        s.getLastRowCells().getLeftBorder().getLineReferenceColor().setSchemeColor(7);
        s.getLastRowCells().getLeftBorder().setLineReferenceIndex(1L);
        s.getLastRowCells().getRightBorder().setLineKind((byte)2);
        s.getLastRowCells().getRightBorder().getLineReferenceColor().setSchemeColor(7);
        s.getLastRowCells().getRightBorder().setLineReferenceIndex(1L);
        s.getLastRowCells().getTopBorder().setLineKind((byte)2);
        s.getLastRowCells().getTopBorder().getLineReferenceColor().setSchemeColor(7);
        s.getLastRowCells().getTopBorder().setLineReferenceIndex(2L);
        s.getLastRowCells().getBottomBorder().setLineKind((byte)2);
        s.getLastRowCells().getBottomBorder().getLineReferenceColor().setSchemeColor(7);
        s.getLastRowCells().getBottomBorder().setLineReferenceIndex(2L);
        s.getLastRowCells().getInsideHorizontalBorder().setLineKind((byte)1);
        s.getLastRowCells().getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte)0);
        s.getLastRowCells().getInsideVerticalBorder().setLineKind((byte)1);
        s.getLastRowCells().getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        s.getLastRowCells().getFill().setFillKind((byte)1);
        s.getLastRowCells().getFill().getFillFormat().setFillType((byte)0);
        // First-row text uses scheme color 14 and bold, like the other builders.
        s.getFirstRowText().setFontReferenceColorType((byte)2);
        s.getFirstRowText().getFontReferenceRgbColor().setRed(0.0F);
        s.getFirstRowText().getFontReferenceRgbColor().setGreen(0.0F);
        s.getFirstRowText().getFontReferenceRgbColor().setBlue(0.0F);
        s.getFirstRowText().setTextColorType((byte)1);
        s.getFirstRowText().getTextSchemeColor().setSchemeColor(14);
        s.getFirstRowText().setBold((byte)1);
        s.getFirstRowCells().getLeftBorder().setLineKind((byte)2);
        s.getFirstRowCells().getLeftBorder().getLineReferenceColor().setSchemeColor(7);
        s.getFirstRowCells().getLeftBorder().setLineReferenceIndex(1L);
        s.getFirstRowCells().getRightBorder().setLineKind((byte)2);
        s.getFirstRowCells().getRightBorder().getLineReferenceColor().setSchemeColor(7);
        s.getFirstRowCells().getRightBorder().setLineReferenceIndex(1L);
        s.getFirstRowCells().getTopBorder().setLineKind((byte)2);
        s.getFirstRowCells().getTopBorder().getLineReferenceColor().setSchemeColor(7);
        s.getFirstRowCells().getTopBorder().setLineReferenceIndex(1L);
        s.getFirstRowCells().getBottomBorder().setLineKind((byte)2);
        // As before, this bottom border uses scheme color 14 instead of the accent value 7, with
        // reference index 2.
        s.getFirstRowCells().getBottomBorder().getLineReferenceColor().setSchemeColor(14);
        s.getFirstRowCells().getBottomBorder().setLineReferenceIndex(2L);
        s.getFirstRowCells().getInsideHorizontalBorder().setLineKind((byte)1);
        s.getFirstRowCells().getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte)0);
        s.getFirstRowCells().getInsideVerticalBorder().setLineKind((byte)1);
        s.getFirstRowCells().getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        // Solid first-row fill in scheme color 7 with no transform.
        s.getFirstRowCells().getFill().setFillKind((byte)1);
        s.getFirstRowCells().getFill().getFillFormat().setFillType((byte)1);
        s.getFirstRowCells().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
        // Registered last, once every region is set, and then returned.
        collection.addEntry(s);
        return s;
    }

}
