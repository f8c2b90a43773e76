/*
 * Builds five preset table styles. Each private static method takes the shared
 * TableStyleCollection and creates a TableStyle bound to it with a fixed StyleGuid and display
 * name. It then sets formatting in a fixed order: whole-table font and fill, the border set from
 * getRegions(), the header and total rows, the column and stripe regions, and finally the first,
 * last and corner cells. Every setting changes objects reached through getters on the new style,
 * so nothing passes between steps except that one object. Only after all regions are set does each
 * method add the style to the collection and return it; the four Light Style 3 builders differ
 * only in GUID, name and the border and row color index (5, 6, 7 or 8).
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;

/// <summary>
/// Preset Table Styles
/// </summary>
class TableStylePresets
{
	/// <summary>
	/// Builds the Medium Style 2 - Accent 2 style.
	/// </summary>
	/// <returns>The style.</returns>
	private static TableStyle buildMediumStyle2Accent2(TableStyleCollection styles) {
		// The GUID string and the display name are the only identity this preset gets. Every line
		// after this one changes formatting on the new object, and the object is not placed in the
		// collection until the final addEntry call, although the constructor already receives the
		// collection.
		TableStyle style = new TableStyle(styles, new StyleGuid("21E4AEA4-8DFA-4A89-87EB-49C32662AFE0"),
                "Medium Style 2 - Accent 2");

		// Whole Table
        TableStyleProperties wholeTable = style.getWholeTable();
        // Whole-table defaults are font style 2 with preset font color 7, and fill style 1 with
        // fill color index 13. Index 13 appears nowhere else in this method: the edges, column
        // regions and special cells use 14 and the inside fills use 5, so changing this base fill
        // leaves those regions as they are.
        wholeTable.setFontStyle((byte) 2);
        wholeTable.getFontColor().setPresetColor(7);
        wholeTable.setFillStyle((byte) 1);
        wholeTable.getFillColor().setColorIndex(13);

        // Borders.
        TableStyleRegions borders = style.getRegions();
        // Each of the six border edges (top, bottom, left, right, horizontal, vertical) gets the
        // same five settings: visible 1, line fill type 1, line color index 14, width 1.0 and line
        // style 0. Each setting starts a new getter chain, so it only holds if each getter returns
        // the same stored object every time.
        borders.getTopBorder().setVisible((byte) 1);
        borders.getTopBorder().getBorderLine().getFill().setFillType((byte) 1);
        borders.getTopBorder().getBorderLine().getFill().getColor()
                .setColorIndex(14);
        borders.getTopBorder().getBorderLine().setWidth(1.0);
        borders.getTopBorder().getBorderLine().setLineStyle((byte) 0);
        // Bottom edge, with values identical to the top edge. A change to one edge's color or
        // width has to be repeated on the other five to keep the outline uniform.
        borders.getBottomBorder().setVisible((byte) 1);
        borders.getBottomBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getBottomBorder().getBorderLine().getFill().getColor()
                .setColorIndex(14);
        borders.getBottomBorder().getBorderLine().setWidth(1.0);
        borders.getBottomBorder().getBorderLine().setLineStyle((byte) 0);
        // Left and right edges follow, again with index 14 and width 1.0. The first and corner
        // cells later set a 3.0 line on their own left and right borders.
        borders.getLeftBorder().setVisible((byte) 1);
        borders.getLeftBorder().getBorderLine().getFill().setFillType((byte) 1);
        borders.getLeftBorder().getBorderLine().getFill().getColor()
                .setColorIndex(14);
        borders.getLeftBorder().getBorderLine().setWidth(1.0);
        borders.getLeftBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getRightBorder().setVisible((byte) 1);
        borders.getRightBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getRightBorder().getBorderLine().getFill().getColor()
                .setColorIndex(14);
        borders.getRightBorder().getBorderLine().setWidth(1.0);
        borders.getRightBorder().getBorderLine().setLineStyle((byte) 0);
        // The horizontal and vertical borders repeat the outer-edge values, so lines inside the
        // table match the outline at 1.0 in index 14.
        borders.getHorizontalBorder().setVisible((byte) 1);
        borders.getHorizontalBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getHorizontalBorder().getBorderLine().getFill().getColor()
                .setColorIndex(14);
        borders.getHorizontalBorder().getBorderLine().setWidth(1.0);
        borders.getHorizontalBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getVerticalBorder().setVisible((byte) 1);
        borders.getVerticalBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getVerticalBorder().getBorderLine().getFill().getColor()
                .setColorIndex(14);
        borders.getVerticalBorder().getBorderLine().setWidth(1.0);
        borders.getVerticalBorder().getBorderLine().setLineStyle((byte) 0);
        // The inside border uses a different accessor path from the edges: setFillVisible and
        // getInnerBorderLine rather than setVisible and getBorderLine().getFill(). Here it is made
        // visible with fill type 1 and color index 5.
        borders.getInsideBorder().setFillVisible((byte) 1);
        borders.getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        borders.getInsideBorder().getInnerBorderLine().getColor()
                .setColorIndex(5);
        // The whole-table inside fill gets one gradient stop with arguments (0, 0.2f). The header
        // and total rows below use (0, 0.4f), and the banded rows, first row stripe and first and
        // corner cells add no stop.
        borders.getInsideBorder().getInnerBorderLine().getColor().getGradient()
                .addGradientStop(0, 0.2f);

        // Header Row.
        style.getHeaderRow()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        // The header row uses only its inside border, with fill type 1, color index 5 and a
        // gradient stop of (0, 0.4f). It sets no font or edge values of its own.
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(5);
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .getColor().getGradient().addGradientStop(0, 0.4f);

        // Total Row.
        style.getTotalRow()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        // The total row repeats the header row's three settings exactly, including the 0.4f stop.
        // Changing one without the other makes the two rows look different.
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(5);
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .getColor().getGradient().addGradientStop(0, 0.4f);

        // First Column.
        style.getFirstColumn().setFontStyle((byte) 2);
        // The first column takes font style 2, preset color 7, fill style 1 and fill index 14. The
        // same four values and stripe style 1 appear again on the last column, the banded columns
        // and the last cell. Index 14 is also the border color, so these regions fill with the
        // outline color.
        style.getFirstColumn().getFontColor().setPresetColor(7);
        style.getFirstColumn().setFillStyle((byte) 1);
        style.getFirstColumn().getFillColor().setColorIndex(14);
        // Stripe style 1 is set on each of the four regions that take the index 14 fill, and on no
        // other region in this method.
        style.getFirstColumn().setStripeStyle((byte) 1);

        // Banded Rows.
        style.getBandedRows()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        // The banded rows get an inside fill of type 1 and index 5 but no gradient stop, unlike
        // the header and total rows. The first row stripe below repeats these two settings.
        style.getBandedRows().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        style.getBandedRows().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(5);

        // Last Column.
        style.getLastColumn().setFontStyle((byte) 2);
        style.getLastColumn().getFontColor().setPresetColor(7);
        style.getLastColumn().setFillStyle((byte) 1);
        style.getLastColumn().getFillColor().setColorIndex(14);
        style.getLastColumn().setStripeStyle((byte) 1);

        // First Row Stripes.
        style.getFirstRowStripe()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        // The first row stripe matches the banded rows: inside fill visible, type 1 and color
        // index 5, with no gradient stop.
        style.getFirstRowStripe().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        style.getFirstRowStripe().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(5);

        // Banded Columns.
        style.getBandedColumns().setFontStyle((byte) 2);
        // The banded columns take the full column treatment (font 2 and preset 7, fill 1 with
        // index 14, stripe 1), not the inside-fill treatment used for the banded rows.
        style.getBandedColumns().getFontColor().setPresetColor(7);
        style.getBandedColumns().setFillStyle((byte) 1);
        style.getBandedColumns().getFillColor().setColorIndex(14);
        style.getBandedColumns().setStripeStyle((byte) 1);

        // First Cell.
        style.getFirstCell()
                .getLeftBorder()
                .setVisible((byte) 1);
        // The first cell gets its own left border in index 14 at width 3.0, three times the 1.0 of
        // the table edges. Line style 0 matches the edges.
        style.getFirstCell().getLeftBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        style.getFirstCell().getLeftBorder().getBorderLine().getFill()
                .getColor().setColorIndex(14);
        // A width of 3.0 here against 1.0 on the left edge makes the first cell's left line
        // heavier. The corner cell uses the same 3.0 on its right border.
        style.getFirstCell().getLeftBorder().getBorderLine().setWidth(3.0);
        style.getFirstCell().getLeftBorder().getBorderLine().setLineStyle((byte) 0);
        style.getFirstCell()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        // The first cell's inside fill is type 1 with index 5 and has no gradient stop, the same
        // as the banded rows.
        style.getFirstCell().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        style.getFirstCell().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(5);

        // Last Cell.
        style.getLastCell().setFontStyle((byte) 2);
        // The last cell repeats the column values (font style 2, preset 7, fill index 14, stripe
        // 1), so it matches the first and last columns rather than the first cell.
        style.getLastCell().getFontColor().setPresetColor(7);
        style.getLastCell().setFillStyle((byte) 1);
        style.getLastCell().getFillColor().setColorIndex(14);
        style.getLastCell().setStripeStyle((byte) 1);

        // Corner Cell.
        style.getCornerCell()
                .getRightBorder()
                .setVisible((byte) 1);
        // The corner cell mirrors the first cell on the opposite side. It sets the right border
        // instead of the left, with index 14, width 3.0 and line style 0.
        style.getCornerCell().getRightBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        style.getCornerCell().getRightBorder().getBorderLine().getFill()
                .getColor().setColorIndex(14);
        style.getCornerCell().getRightBorder().getBorderLine().setWidth(3.0);
        style.getCornerCell().getRightBorder().getBorderLine().setLineStyle((byte) 0);
        style.getCornerCell()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        // The corner cell's inside fill is type 1 with index 5 and no gradient stop, matching the
        // first cell's inside fill.
        style.getCornerCell().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        style.getCornerCell().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(5);

        /* Table Style is ready. */
        styles.addEntry(style);

		// The style is registered in the collection that was passed in and then returned. addEntry
		// runs only after every region above has been set.
		return style;
	}

	/// <summary>
	/// Builds the Light Style 3 - Accent 2 style.
	/// </summary>
	/// <returns>The style.</returns>
	private static TableStyle buildLightStyle3Accent2(TableStyleCollection styles) {
		// This is the first of four Light Style 3 builders. Unlike the medium preset, it sets the
		// font color through tint, shade and saturation instead of a preset color. Its whole-table
		// fill index is 1, and color index 5 appears only on borders and on the header and total
		// row fills.
		TableStyle style = new TableStyle(styles, new StyleGuid("5DA37D80-6434-44D0-A028-1B22A696006F"),
                "Light Style 3 - Accent 2");

		// Whole Table
        TableStyleProperties wholeTable = style.getWholeTable();
        wholeTable.setFontStyle((byte) 2);
        // Tint, shade and saturation are each set to 0.0f on the whole-table font color. No preset
        // color or color index is assigned to it in this method.
        wholeTable.getFontColor().setTint(0.0f);
        wholeTable.getFontColor().setShade(0.0f);
        wholeTable.getFontColor().setSaturation(0.0f);
        wholeTable.setFillStyle((byte) 1);
        // The whole-table fill uses index 1. The same index is used in all four Light Style 3
        // builders, so only the border and row color changes between accents.
        wholeTable.getFillColor().setColorIndex(1);

        // Borders.
        TableStyleRegions borders = style.getRegions();
        // The six edges use color index 5 at width 1.0 with line style 0. The first and corner
        // cells override their own left and right borders later with other widths.
        borders.getTopBorder().setVisible((byte) 1);
        borders.getTopBorder().getBorderLine().getFill().setFillType((byte) 1);
        borders.getTopBorder().getBorderLine().getFill().getColor()
                .setColorIndex(5);
        borders.getTopBorder().getBorderLine().setWidth(1.0);
        borders.getTopBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getBottomBorder().setVisible((byte) 1);
        borders.getBottomBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getBottomBorder().getBorderLine().getFill().getColor()
                .setColorIndex(5);
        borders.getBottomBorder().getBorderLine().setWidth(1.0);
        borders.getBottomBorder().getBorderLine().setLineStyle((byte) 0);
        // The left and right edges have the same values as the top and bottom, all in index 5.
        borders.getLeftBorder().setVisible((byte) 1);
        borders.getLeftBorder().getBorderLine().getFill().setFillType((byte) 1);
        borders.getLeftBorder().getBorderLine().getFill().getColor()
                .setColorIndex(5);
        borders.getLeftBorder().getBorderLine().setWidth(1.0);
        borders.getLeftBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getRightBorder().setVisible((byte) 1);
        borders.getRightBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getRightBorder().getBorderLine().getFill().getColor()
                .setColorIndex(5);
        borders.getRightBorder().getBorderLine().setWidth(1.0);
        borders.getRightBorder().getBorderLine().setLineStyle((byte) 0);
        // The horizontal and vertical borders match the outer edges, so inner lines also draw in
        // index 5 at 1.0.
        borders.getHorizontalBorder().setVisible((byte) 1);
        borders.getHorizontalBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getHorizontalBorder().getBorderLine().getFill().getColor()
                .setColorIndex(5);
        borders.getHorizontalBorder().getBorderLine().setWidth(1.0);
        borders.getHorizontalBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getVerticalBorder().setVisible((byte) 1);
        borders.getVerticalBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getVerticalBorder().getBorderLine().getFill().getColor()
                .setColorIndex(5);
        borders.getVerticalBorder().getBorderLine().setWidth(1.0);
        borders.getVerticalBorder().getBorderLine().setLineStyle((byte) 0);
        // The inside border is marked visible but gets fill type 0. No color or gradient stop is
        // set for it here, whereas the medium preset uses type 1 with index 5.
        borders.getInsideBorder().setFillVisible((byte) 1);
        borders.getInsideBorder().getInnerBorderLine().setFillType((byte) 0);

        // Header Row.
        style.getHeaderRow()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        // The header row inside fill is type 1 with index 5 and a gradient stop of (5, 0.2f). The
        // first argument is 5 here, against 0 in the medium preset.
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(5);
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .getColor().getGradient().addGradientStop(5, 0.2f);

        // Total Row.
        style.getTotalRow()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        // The total row repeats the header row's fill type, index and (5, 0.2f) stop. The first
        // column, last column, banded columns and last cell below get only stripe style 1, with no
        // font or fill.
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(5);
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .getColor().getGradient().addGradientStop(5, 0.2f);

        // First Column.

        style.getFirstColumn().setStripeStyle((byte) 1);


        // Last Column.

        style.getLastColumn().setStripeStyle((byte) 1);


        // Banded Columns.

        style.getBandedColumns().setStripeStyle((byte) 1);

        // First Cell.
        style.getFirstCell()
                .getLeftBorder()
                .setVisible((byte) 1);
        // The first cell's left border uses index 5 at width 4.0 with line style 1. This is the
        // only border in the method with line style 1, and the width is four times the 1.0 of the
        // table edges.
        style.getFirstCell().getLeftBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        style.getFirstCell().getLeftBorder().getBorderLine().getFill()
                .getColor().setColorIndex(5);
        style.getFirstCell().getLeftBorder().getBorderLine().setWidth(4.0);
        style.getFirstCell().getLeftBorder().getBorderLine().setLineStyle((byte) 1);
        style.getFirstCell()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        // Both the first cell and the corner cell mark their inside border visible with fill type
        // 0, so neither gets a cell fill or color of its own.
        style.getFirstCell().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 0);

        // Last Cell.

        style.getLastCell().setStripeStyle((byte) 1);


        // Corner Cell.
        style.getCornerCell()
                .getRightBorder()
                .setVisible((byte) 1);
        // The corner cell's right border is index 5 at width 2.0 with line style 0. It is half the
        // width of the first cell's 4.0 line and uses a different line style.
        style.getCornerCell().getRightBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        style.getCornerCell().getRightBorder().getBorderLine().getFill()
                .getColor().setColorIndex(5);
        style.getCornerCell().getRightBorder().getBorderLine().setWidth(2.0);
        style.getCornerCell().getRightBorder().getBorderLine().setLineStyle((byte) 0);
        style.getCornerCell()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        // The corner cell's inside fill is type 0, the same as the first cell's and the whole
        // table's inside border.
        style.getCornerCell().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 0);

        /* Table Style is ready. */
        styles.addEntry(style);

		// The finished style is added to the collection and then returned. The Accent 3 to 5
		// builders below end the same way.
		return style;
	}

	/// <summary>
	/// Builds the Light Style 3 - Accent 3 style.
	/// </summary>
	/// <returns>The style.</returns>
	private static TableStyle buildLightStyle3Accent3(TableStyleCollection styles) {
		// This builder follows the Light Style 3 - Accent 2 layout line for line, with color index
		// 6 wherever that one uses 5. The GUID, name and whole-table fill index 1 differ only as
		// shown.
		TableStyle style = new TableStyle(styles, new StyleGuid("8799B23B-EC83-4686-B30A-512413B5E67A"),
                "Light Style 3 - Accent 3");

		// Whole Table
        TableStyleProperties wholeTable = style.getWholeTable();
        // The whole-table font and fill values are the same as in the Accent 2 builder: tint,
        // shade and saturation at 0.0f, fill style 1 and fill index 1.
        wholeTable.setFontStyle((byte) 2);
        wholeTable.getFontColor().setTint(0.0f);
        wholeTable.getFontColor().setShade(0.0f);
        wholeTable.getFontColor().setSaturation(0.0f);
        wholeTable.setFillStyle((byte) 1);
        wholeTable.getFillColor().setColorIndex(1);

        // Borders.
        TableStyleRegions borders = style.getRegions();
        // All six edges use index 6 at width 1.0 and line style 0. To recolor this preset, each
        // index 6 in this method has to change, not only these edge lines.
        borders.getTopBorder().setVisible((byte) 1);
        borders.getTopBorder().getBorderLine().getFill().setFillType((byte) 1);
        borders.getTopBorder().getBorderLine().getFill().getColor()
                .setColorIndex(6);
        borders.getTopBorder().getBorderLine().setWidth(1.0);
        borders.getTopBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getBottomBorder().setVisible((byte) 1);
        borders.getBottomBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getBottomBorder().getBorderLine().getFill().getColor()
                .setColorIndex(6);
        borders.getBottomBorder().getBorderLine().setWidth(1.0);
        borders.getBottomBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getLeftBorder().setVisible((byte) 1);
        borders.getLeftBorder().getBorderLine().getFill().setFillType((byte) 1);
        borders.getLeftBorder().getBorderLine().getFill().getColor()
                .setColorIndex(6);
        borders.getLeftBorder().getBorderLine().setWidth(1.0);
        borders.getLeftBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getRightBorder().setVisible((byte) 1);
        borders.getRightBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getRightBorder().getBorderLine().getFill().getColor()
                .setColorIndex(6);
        borders.getRightBorder().getBorderLine().setWidth(1.0);
        borders.getRightBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getHorizontalBorder().setVisible((byte) 1);
        borders.getHorizontalBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getHorizontalBorder().getBorderLine().getFill().getColor()
                .setColorIndex(6);
        borders.getHorizontalBorder().getBorderLine().setWidth(1.0);
        borders.getHorizontalBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getVerticalBorder().setVisible((byte) 1);
        borders.getVerticalBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getVerticalBorder().getBorderLine().getFill().getColor()
                .setColorIndex(6);
        borders.getVerticalBorder().getBorderLine().setWidth(1.0);
        borders.getVerticalBorder().getBorderLine().setLineStyle((byte) 0);
        // The inside border is visible with fill type 0 and has no color, so the accent index does
        // not reach it.
        borders.getInsideBorder().setFillVisible((byte) 1);
        borders.getInsideBorder().getInnerBorderLine().setFillType((byte) 0);

        // Header Row.
        style.getHeaderRow()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        // The header and total rows take index 6 with the same (5, 0.2f) gradient stop that the
        // other Light Style 3 builders use.
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(6);
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .getColor().getGradient().addGradientStop(5, 0.2f);

        // Total Row.
        style.getTotalRow()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(6);
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .getColor().getGradient().addGradientStop(5, 0.2f);

        // First Column.

        style.getFirstColumn().setStripeStyle((byte) 1);


        // Last Column.

        style.getLastColumn().setStripeStyle((byte) 1);


        // Banded Columns.

        style.getBandedColumns().setStripeStyle((byte) 1);

        // First Cell.
        style.getFirstCell()
                .getLeftBorder()
                .setVisible((byte) 1);
        style.getFirstCell().getLeftBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        style.getFirstCell().getLeftBorder().getBorderLine().getFill()
                .getColor().setColorIndex(6);
        // The first cell's left border is width 4.0 with line style 1 in index 6. The corner cell
        // below uses 2.0 with line style 0.
        style.getFirstCell().getLeftBorder().getBorderLine().setWidth(4.0);
        style.getFirstCell().getLeftBorder().getBorderLine().setLineStyle((byte) 1);
        style.getFirstCell()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        style.getFirstCell().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 0);

        // Last Cell.

        style.getLastCell().setStripeStyle((byte) 1);


        // Corner Cell.
        style.getCornerCell()
                .getRightBorder()
                .setVisible((byte) 1);
        style.getCornerCell().getRightBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        // The corner cell's right border is set in index 6, the same index as the table edges and
        // the first cell border.
        style.getCornerCell().getRightBorder().getBorderLine().getFill()
                .getColor().setColorIndex(6);
        style.getCornerCell().getRightBorder().getBorderLine().setWidth(2.0);
        style.getCornerCell().getRightBorder().getBorderLine().setLineStyle((byte) 0);
        style.getCornerCell()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        style.getCornerCell().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 0);

        /* Table Style is ready. */
        styles.addEntry(style);

		// The style is registered only after every region is set, and then returned.
		return style;
	}

	/// <summary>
	/// Builds the Light Style 3 - Accent 4 style.
	/// </summary>
	/// <returns>The style.</returns>
	private static TableStyle buildLightStyle3Accent4(TableStyleCollection styles) {
		// This builder has the same layout as the other Light Style 3 builders, with color index 7
		// for the edges, the header and total row fills, and the first and corner cell borders.
		TableStyle style = new TableStyle(styles, new StyleGuid("ED083AE6-46FA-4A59-8FB0-9F97EB10719F"),
                "Light Style 3 - Accent 4");

		// Whole Table
        TableStyleProperties wholeTable = style.getWholeTable();
        wholeTable.setFontStyle((byte) 2);
        wholeTable.getFontColor().setTint(0.0f);
        wholeTable.getFontColor().setShade(0.0f);
        wholeTable.getFontColor().setSaturation(0.0f);
        wholeTable.setFillStyle((byte) 1);
        wholeTable.getFillColor().setColorIndex(1);

        // Borders.
        TableStyleRegions borders = style.getRegions();
        // The six edges use index 7 at width 1.0 with line style 0. As in the other Light Style 3
        // builders, the horizontal and vertical borders take the same values as the outer edges.
        borders.getTopBorder().setVisible((byte) 1);
        borders.getTopBorder().getBorderLine().getFill().setFillType((byte) 1);
        borders.getTopBorder().getBorderLine().getFill().getColor()
                .setColorIndex(7);
        borders.getTopBorder().getBorderLine().setWidth(1.0);
        borders.getTopBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getBottomBorder().setVisible((byte) 1);
        borders.getBottomBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getBottomBorder().getBorderLine().getFill().getColor()
                .setColorIndex(7);
        borders.getBottomBorder().getBorderLine().setWidth(1.0);
        borders.getBottomBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getLeftBorder().setVisible((byte) 1);
        borders.getLeftBorder().getBorderLine().getFill().setFillType((byte) 1);
        borders.getLeftBorder().getBorderLine().getFill().getColor()
                .setColorIndex(7);
        borders.getLeftBorder().getBorderLine().setWidth(1.0);
        borders.getLeftBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getRightBorder().setVisible((byte) 1);
        borders.getRightBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getRightBorder().getBorderLine().getFill().getColor()
                .setColorIndex(7);
        borders.getRightBorder().getBorderLine().setWidth(1.0);
        borders.getRightBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getHorizontalBorder().setVisible((byte) 1);
        borders.getHorizontalBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getHorizontalBorder().getBorderLine().getFill().getColor()
                .setColorIndex(7);
        borders.getHorizontalBorder().getBorderLine().setWidth(1.0);
        borders.getHorizontalBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getVerticalBorder().setVisible((byte) 1);
        borders.getVerticalBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getVerticalBorder().getBorderLine().getFill().getColor()
                .setColorIndex(7);
        borders.getVerticalBorder().getBorderLine().setWidth(1.0);
        borders.getVerticalBorder().getBorderLine().setLineStyle((byte) 0);
        // The inside border stays visible with fill type 0, the same as in the other Light Style 3
        // builders.
        borders.getInsideBorder().setFillVisible((byte) 1);
        borders.getInsideBorder().getInnerBorderLine().setFillType((byte) 0);

        // Header Row.
        style.getHeaderRow()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        // The header row fill is type 1 with index 7 and a (5, 0.2f) gradient stop. The total row
        // below repeats all three values.
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(7);
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .getColor().getGradient().addGradientStop(5, 0.2f);

        // Total Row.
        style.getTotalRow()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(7);
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .getColor().getGradient().addGradientStop(5, 0.2f);

        // First Column.

        style.getFirstColumn().setStripeStyle((byte) 1);


        // Last Column.

        style.getLastColumn().setStripeStyle((byte) 1);


        // Banded Columns.

        style.getBandedColumns().setStripeStyle((byte) 1);

        // First Cell.
        style.getFirstCell()
                .getLeftBorder()
                .setVisible((byte) 1);
        style.getFirstCell().getLeftBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        style.getFirstCell().getLeftBorder().getBorderLine().getFill()
                .getColor().setColorIndex(7);
        // The first cell's left border is 4.0 wide with line style 1, in index 7.
        style.getFirstCell().getLeftBorder().getBorderLine().setWidth(4.0);
        style.getFirstCell().getLeftBorder().getBorderLine().setLineStyle((byte) 1);
        style.getFirstCell()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        style.getFirstCell().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 0);

        // Last Cell.

        style.getLastCell().setStripeStyle((byte) 1);


        // Corner Cell.
        style.getCornerCell()
                .getRightBorder()
                .setVisible((byte) 1);
        style.getCornerCell().getRightBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        style.getCornerCell().getRightBorder().getBorderLine().getFill()
                .getColor().setColorIndex(7);
        // The corner cell's right border is 2.0 wide with line style 0, in index 7.
        style.getCornerCell().getRightBorder().getBorderLine().setWidth(2.0);
        style.getCornerCell().getRightBorder().getBorderLine().setLineStyle((byte) 0);
        style.getCornerCell()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        style.getCornerCell().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 0);

        /* Table Style is ready. */
        styles.addEntry(style);

		// The completed style is added to the collection and returned to the caller.
		return style;
	}

	/// <summary>
	/// Builds the Light Style 3 - Accent 5 style.
	/// </summary>
	/// <returns>The style.</returns>
	private static TableStyle buildLightStyle3Accent5(TableStyleCollection styles) {
		// This is the last Light Style 3 variant. Color index 8 is used on every border and on the
		// header and total row fills, while the whole-table fill stays at index 1.
		TableStyle style = new TableStyle(styles, new StyleGuid("BDBED569-4797-4DF1-A0F4-6AAB3CD982D8"),
                "Light Style 3 - Accent 5");

		// Whole Table
        TableStyleProperties wholeTable = style.getWholeTable();
        wholeTable.setFontStyle((byte) 2);
        wholeTable.getFontColor().setTint(0.0f);
        wholeTable.getFontColor().setShade(0.0f);
        wholeTable.getFontColor().setSaturation(0.0f);
        wholeTable.setFillStyle((byte) 1);
        wholeTable.getFillColor().setColorIndex(1);

        // Borders.
        TableStyleRegions borders = style.getRegions();
        // The six edges use index 8 at width 1.0 with line style 0, and each edge is set
        // separately through its own getter chain.
        borders.getTopBorder().setVisible((byte) 1);
        borders.getTopBorder().getBorderLine().getFill().setFillType((byte) 1);
        borders.getTopBorder().getBorderLine().getFill().getColor()
                .setColorIndex(8);
        borders.getTopBorder().getBorderLine().setWidth(1.0);
        borders.getTopBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getBottomBorder().setVisible((byte) 1);
        borders.getBottomBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getBottomBorder().getBorderLine().getFill().getColor()
                .setColorIndex(8);
        borders.getBottomBorder().getBorderLine().setWidth(1.0);
        borders.getBottomBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getLeftBorder().setVisible((byte) 1);
        borders.getLeftBorder().getBorderLine().getFill().setFillType((byte) 1);
        borders.getLeftBorder().getBorderLine().getFill().getColor()
                .setColorIndex(8);
        borders.getLeftBorder().getBorderLine().setWidth(1.0);
        borders.getLeftBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getRightBorder().setVisible((byte) 1);
        borders.getRightBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getRightBorder().getBorderLine().getFill().getColor()
                .setColorIndex(8);
        borders.getRightBorder().getBorderLine().setWidth(1.0);
        borders.getRightBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getHorizontalBorder().setVisible((byte) 1);
        borders.getHorizontalBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getHorizontalBorder().getBorderLine().getFill().getColor()
                .setColorIndex(8);
        borders.getHorizontalBorder().getBorderLine().setWidth(1.0);
        borders.getHorizontalBorder().getBorderLine().setLineStyle((byte) 0);
        borders.getVerticalBorder().setVisible((byte) 1);
        borders.getVerticalBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        borders.getVerticalBorder().getBorderLine().getFill().getColor()
                .setColorIndex(8);
        borders.getVerticalBorder().getBorderLine().setWidth(1.0);
        borders.getVerticalBorder().getBorderLine().setLineStyle((byte) 0);
        // The inside border is visible with fill type 0 and no color, matching the Accent 2 to 4
        // builders.
        borders.getInsideBorder().setFillVisible((byte) 1);
        borders.getInsideBorder().getInnerBorderLine().setFillType((byte) 0);

        // Header Row.
        style.getHeaderRow()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        // The header row fill is type 1 with index 8 and a (5, 0.2f) gradient stop, and the total
        // row uses the same three values.
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(8);
        style.getHeaderRow().getInsideBorder().getInnerBorderLine()
                .getColor().getGradient().addGradientStop(5, 0.2f);

        // Total Row.
        style.getTotalRow()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 1);
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .getColor().setColorIndex(8);
        style.getTotalRow().getInsideBorder().getInnerBorderLine()
                .getColor().getGradient().addGradientStop(5, 0.2f);

        // First Column.

        style.getFirstColumn().setStripeStyle((byte) 1);


        // Last Column.

        style.getLastColumn().setStripeStyle((byte) 1);


        // Banded Columns.

        style.getBandedColumns().setStripeStyle((byte) 1);

        // First Cell.
        style.getFirstCell()
                .getLeftBorder()
                .setVisible((byte) 1);
        style.getFirstCell().getLeftBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        style.getFirstCell().getLeftBorder().getBorderLine().getFill()
                .getColor().setColorIndex(8);
        // The first cell's left border is 4.0 wide with line style 1. Its color is index 8, the
        // same as the table edges.
        style.getFirstCell().getLeftBorder().getBorderLine().setWidth(4.0);
        style.getFirstCell().getLeftBorder().getBorderLine().setLineStyle((byte) 1);
        style.getFirstCell()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        style.getFirstCell().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 0);

        // Last Cell.

        style.getLastCell().setStripeStyle((byte) 1);


        // Corner Cell.
        style.getCornerCell()
                .getRightBorder()
                .setVisible((byte) 1);
        style.getCornerCell().getRightBorder().getBorderLine().getFill()
                .setFillType((byte) 1);
        style.getCornerCell().getRightBorder().getBorderLine().getFill()
                .getColor().setColorIndex(8);
        // The corner cell's right border is 2.0 wide with line style 0 in index 8. Its inside fill
        // below stays at type 0.
        style.getCornerCell().getRightBorder().getBorderLine().setWidth(2.0);
        style.getCornerCell().getRightBorder().getBorderLine().setLineStyle((byte) 0);
        style.getCornerCell()
                .getInsideBorder()
                .setFillVisible((byte) 1);
        style.getCornerCell().getInsideBorder().getInnerBorderLine()
                .setFillType((byte) 0);

        /* Table Style is ready. */
        styles.addEntry(style);

		// The style is added to the collection and then returned, the same final two steps as in
		// every other builder in this class.
		return style;
	}
}
