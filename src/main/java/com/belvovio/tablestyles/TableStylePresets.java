/*
 * Builds predefined table styles from an integer preset number. createPreset sends each number
 * from 1 to 74 to its own builder method and throws InvalidPresetException for -1, 0 and every
 * other value. The four builders defined in this class each construct a new TableStyle bound to
 * the given collection, with a fixed StyleGuid and display name. Each then sets text properties,
 * borders and fills region by region (one of them also sets a background), adds the style to that
 * collection and returns it. The class keeps no fields, so a call to one of these builders never
 * depends on earlier calls.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;
import com.belvovio.tablestyles.exceptions.InvalidPresetException;

/**
 * Package-private with only static members, so code in com.belvovio.tablestyles calls it directly
 * without creating an instance.
 */
class TableStylePresets
{
	/**
	 * Returns whatever the chosen builder returns and passes the collection through unchanged, so
	 * any adding to the collection happens inside the builder. Each number from 1 to 74 calls a
	 * different builder, so a new preset needs both a new case and a new method. Example: 3
	 * reaches createNoStyleNoGrid, 74 reaches createPresetStyle74, and 75 or -2 fall to default
	 * and throw.
	 */
	static TableStyle createPreset(TableStyleCollection styleCollection, int builtInStyle)
	{
		switch (builtInStyle)
		{
			// -1 and 0 are rejected with the same exception and message as the default branch, so
			// callers cannot tell them apart from any other out-of-range value.
			case -1:
			case 0:
				throw new InvalidPresetException("tableStylePreset");
			case 1:
				return createMediumStyle2Accent1(styleCollection);
			case 2:
				return createMediumStyle2(styleCollection);
			case 3:
				return createNoStyleNoGrid(styleCollection);
			case 4:
				return createThemedStyle1Accent1(styleCollection);
			case 5:
				return buildAccent2Style(styleCollection);
			case 6:
				return buildAccent3Style(styleCollection);
			case 7:
				return buildAccent4Style(styleCollection);
			case 8:
				return createThemedStyle1Accent5(styleCollection);
			case 9:
				return createThemedStyle1Accent6(styleCollection);
			case 10:
				return createNoStyleTableGrid(styleCollection);
			case 11:
				return createThemedStyle2Accent1(styleCollection);
			case 12:
				return createPresetStyle12(styleCollection);
			case 13:
				return createPresetStyle13(styleCollection);
			case 14:
				return createPresetStyle14(styleCollection);
			case 15:
				return createPresetStyle15(styleCollection);
			case 16:
				return createPresetStyle16(styleCollection);
			case 17:
				return createLightStyle1(styleCollection);
			case 18:
				return createLightStyle1Accent1(styleCollection);
			case 19:
				return createLightStyle1Accent2(styleCollection);
			case 20:
				return createLightStyle1Accent3(styleCollection);
			case 21:
				return createLightStyle1Accent4(styleCollection);
			case 22:
				return createLightStyle2Accent5(styleCollection);
			case 23:
				return createLightStyle1Accent6(styleCollection);
			case 24:
				return createLightStyle2(styleCollection);
			case 25:
				return createLightStyle2Accent1(styleCollection);
			case 26:
				return createLightStyle2Accent2(styleCollection);
			case 27:
				return createLightStyle2Accent3(styleCollection);
			case 28:
				return createMediumStyle2Accent3(styleCollection);
			case 29:
				return createMediumStyle2Accent4(styleCollection);
			case 30:
				return createPresetStyle30(styleCollection);
			case 31:
				return createPresetStyle31(styleCollection);
			case 32:
				return createPresetStyle32(styleCollection);
			case 33:
				return createPresetStyle33(styleCollection);
			case 34:
				return createPresetStyle34(styleCollection);
			case 35:
				return buildMediumStyle2Accent2(styleCollection);
			case 36:
				return buildLightStyle3Accent2(styleCollection);
			case 37:
				return buildLightStyle3Accent3(styleCollection);
			case 38:
				return buildLightStyle3Accent4(styleCollection);
			case 39:
				return buildLightStyle3Accent5(styleCollection);
			case 40:
				return buildLightStyle3Accent6(styleCollection);
			case 41:
				return buildMediumStyle1(styleCollection);
			case 42:
				return buildMediumStyle1Accent1(styleCollection);
			case 43:
				return createPresetStyle43(styleCollection);
			case 44:
				return buildMediumStyle1Accent3(styleCollection);
			case 45:
				return buildMediumStyle1Accent4(styleCollection);
			case 46:
				return createMediumStyle1Accent5(styleCollection);
			case 47:
				return createMediumStyle1Accent6(styleCollection);
			case 48:
				return createMediumStyle2Accent6(styleCollection);
			case 49:
				return createMediumStyle3(styleCollection);
			case 50:
				return createMediumStyle3Accent1(styleCollection);
			case 51:
				return createMediumStyle3Accent2(styleCollection);
			case 52:
				return createMediumStyle3Accent3(styleCollection);
			case 53:
				return createMediumStyle3Accent4(styleCollection);
			case 54:
				return createMediumStyle3Accent5(styleCollection);
			case 55:
				return buildMediumStyle3Accent6(styleCollection);
			case 56:
				return buildMediumStyle4(styleCollection);
			case 57:
				return buildMediumStyle4Accent1(styleCollection);
			case 58:
				return buildMediumStyle4Accent2(styleCollection);
			case 59:
				return buildMediumStyle4Accent3(styleCollection);
			case 60:
				return createMediumStyle4Accent4(styleCollection);
			case 61:
				return createMediumStyle4Accent5(styleCollection);
			case 62:
				return createMediumStyle4Accent6(styleCollection);
			case 63:
				return createDarkStyle1(styleCollection);
			case 64:
				return createDarkStyle1Accent1(styleCollection);
			case 65:
				return createDarkStyle1Accent2(styleCollection);
			case 66:
				return createDarkStyle1Accent3(styleCollection);
			case 67:
				return createDarkStyle1Accent4(styleCollection);
			case 68:
				return createDarkStyle1Accent5(styleCollection);
			case 69:
				return createDarkStyle1Accent6(styleCollection);
			case 70:
				return createDarkStyle2(styleCollection);
			case 71:
				return createDarkStyle2Accent1Accent2(styleCollection);
			case 72:
				return createDarkStyle2Accent3Accent4(styleCollection);
			case 73:
				return createDarkStyle2Accent5Accent6(styleCollection);
			case 74:
				return createPresetStyle74(styleCollection);
			// Reached for every value below -1 and above 74, for example 75 or Integer.MIN_VALUE.
			default:
				throw new InvalidPresetException("tableStylePreset");
		}
	}

	/**
	 * Shares its whole layout with createMediumStyle2; the two differ only in the scheme color of
	 * every fill, which is 4 here. Text uses font kind 2 with preset reference color 7. Borders
	 * are drawn as direct lines in scheme color 14. The first and last rows and columns get bold
	 * text in color 14, and the header and footer rows get a heavier separating line.
	 */
	private static TableStyle createMediumStyle2Accent1(TableStyleCollection styleCollection)	{
		// The GUID and name are literals, so two calls build two distinct objects with the same
		// GUID. What the collection does with such a duplicate is decided by its add method.
		TableStyle tableStyle = new TableStyle(styleCollection, new StyleGuid("5C22544A-7EE6-4342-B048-85BDC9FD1C3A"), "Medium Style 2 - Accent 1");

		// Font kind 2 goes with the font reference color (preset 7 here), and font color kind 1
		// goes with the direct font color (scheme 13). The builders in this class set each kind
		// together with its matching color object.
		TableStyleProperties tableStyleProperties = tableStyle.getWholeTableTextStyle();
		tableStyleProperties.setFontKind((byte) 2);
		tableStyleProperties.getFontReferenceColor().setPresetColor(7);
		tableStyleProperties.setFontColorKind((byte) 1);
		tableStyleProperties.getFontColor().setSchemeColor(13);

		// All six edges of the whole-table region get the same five settings. Line kind 1 selects
		// the direct line from getLine(), and its fill type 1 is given scheme color 14, width 1.0
		// and compound type 0. Changing one edge without the others makes inner and outer borders
		// differ.
		TableStyleRegions tableRegions = tableStyle.getWholeTableCellStyle();
		tableRegions.getLeftBorder().setLineKind((byte) 1);
		tableRegions.getLeftBorder().getLine().getFill().setFillType((byte) 1);
		tableRegions.getLeftBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableRegions.getLeftBorder().getLine().setWidth(1.0);
		tableRegions.getLeftBorder().getLine().setCompoundType((byte) 0);

		tableRegions.getRightBorder().setLineKind((byte) 1);
		tableRegions.getRightBorder().getLine().getFill().setFillType((byte) 1);
		tableRegions.getRightBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableRegions.getRightBorder().getLine().setWidth(1.0);
		tableRegions.getRightBorder().getLine().setCompoundType((byte) 0);

		tableRegions.getTopBorder().setLineKind((byte) 1);
		tableRegions.getTopBorder().getLine().getFill().setFillType((byte) 1);
		tableRegions.getTopBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableRegions.getTopBorder().getLine().setWidth(1.0);
		tableRegions.getTopBorder().getLine().setCompoundType((byte) 0);

		tableRegions.getBottomBorder().setLineKind((byte) 1);
		tableRegions.getBottomBorder().getLine().getFill().setFillType((byte) 1);
		tableRegions.getBottomBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableRegions.getBottomBorder().getLine().setWidth(1.0);
		tableRegions.getBottomBorder().getLine().setCompoundType((byte) 0);

		tableRegions.getInsideHorizontalBorder().setLineKind((byte) 1);
		tableRegions.getInsideHorizontalBorder().getLine().getFill().setFillType((byte) 1);
		tableRegions.getInsideHorizontalBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableRegions.getInsideHorizontalBorder().getLine().setWidth(1.0);
		tableRegions.getInsideHorizontalBorder().getLine().setCompoundType((byte) 0);

		tableRegions.getInsideVerticalBorder().setLineKind((byte) 1);
		tableRegions.getInsideVerticalBorder().getLine().getFill().setFillType((byte) 1);
		tableRegions.getInsideVerticalBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableRegions.getInsideVerticalBorder().getLine().setWidth(1.0);
		tableRegions.getInsideVerticalBorder().getLine().setCompoundType((byte) 0);

		// Fill kind 1 selects the direct fill. The base cell color is scheme 4 with transform 0 at
		// 0.2, the lightest of the three variants of scheme 4 this builder uses.
		tableRegions.getFillStyle().setFillKind((byte) 1);
		tableRegions.getFillStyle().getDirectFill().setFillType((byte) 1);
		tableRegions.getFillStyle().getDirectFill().getColor().setSchemeColor(4);
		tableRegions.getFillStyle().getDirectFill().getColor().getTransforms().addTransform(0, 0.2F);

		// The horizontal band reuses scheme 4 and transform 0 but at 0.4. Banded rows therefore
		// differ from the 0.2 base fill only by the transform amount.
		tableStyle.getHorizontalBand1CellStyle().getFillStyle().setFillKind((byte) 1);
		tableStyle.getHorizontalBand1CellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		tableStyle.getHorizontalBand1CellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(4);
		tableStyle.getHorizontalBand1CellStyle().getFillStyle().getDirectFill().getColor().getTransforms().addTransform(0, 0.4F);

		// Set identically to the horizontal band, so banded columns and banded rows look the same.
		tableStyle.getVerticalBand1CellStyle().getFillStyle().setFillKind((byte) 1);
		tableStyle.getVerticalBand1CellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		tableStyle.getVerticalBand1CellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(4);
		tableStyle.getVerticalBand1CellStyle().getFillStyle().getDirectFill().getColor().getTransforms().addTransform(0, 0.4F);

		// текстовый стиль последнего столбца
		tableStyle.getLastColumnTextStyle().setFontKind((byte) 2);
		// Same font setup as the whole table except color 14 instead of 13, plus the bold flag 1.
		tableStyle.getLastColumnTextStyle().getFontReferenceColor().setPresetColor(7);
		tableStyle.getLastColumnTextStyle().setFontColorKind((byte) 1);
		tableStyle.getLastColumnTextStyle().getFontColor().setSchemeColor(14);
		tableStyle.getLastColumnTextStyle().setBold((byte) 1);

		// стиль ячеек последнего столбца
		tableStyle.getLastColumnCellStyle().getFillStyle().setFillKind((byte) 1);
		// Only the fill is set here, with no border. Scheme 4 has no transform here, unlike the
		// 0.2 and 0.4 variants in the body and bands.
		tableStyle.getLastColumnCellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		tableStyle.getLastColumnCellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(4);
	   
		// текстовый стиль первого столбца
		tableStyle.getFirstColumnTextStyle().setFontKind((byte) 2);
		// Mirrors the last-column text settings exactly.
		tableStyle.getFirstColumnTextStyle().getFontReferenceColor().setPresetColor(7);
		tableStyle.getFirstColumnTextStyle().setFontColorKind((byte) 1);
		tableStyle.getFirstColumnTextStyle().getFontColor().setSchemeColor(14);
		tableStyle.getFirstColumnTextStyle().setBold((byte) 1);

		// стиль ячеек первого столбца
		tableStyle.getFirstColumnCellStyle().getFillStyle().setFillKind((byte) 1);
		// Same plain scheme 4 fill as the last column.
		tableStyle.getFirstColumnCellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		tableStyle.getFirstColumnCellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(4);

		// текстовый стиль последней строки
		tableStyle.getLastRowTextStyle().setFontKind((byte) 2);
		// Same font kind, color and bold flag as the column text styles.
		tableStyle.getLastRowTextStyle().getFontReferenceColor().setPresetColor(7);
		tableStyle.getLastRowTextStyle().setFontColorKind((byte) 1);
		tableStyle.getLastRowTextStyle().getFontColor().setSchemeColor(14);
		tableStyle.getLastRowTextStyle().setBold((byte) 1);

		// стиль ячеек последней строки
		tableStyle.getLastRowCellStyle().getTopBorder().setLineKind((byte) 1);
		// The top edge of the last row is the only border in this region, at width 3.0 against 1.0
		// for the whole-table borders. This sets the footer apart from the rows above it.
		tableStyle.getLastRowCellStyle().getTopBorder().getLine().getFill().setFillType((byte) 1);
		tableStyle.getLastRowCellStyle().getTopBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableStyle.getLastRowCellStyle().getTopBorder().getLine().setWidth(3.0);
		tableStyle.getLastRowCellStyle().getTopBorder().getLine().setCompoundType((byte) 0);
		// Same untransformed scheme 4 fill as the first and last columns.
		tableStyle.getLastRowCellStyle().getFillStyle().setFillKind((byte) 1);
		tableStyle.getLastRowCellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		tableStyle.getLastRowCellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(4);
 
		// текстовый стиль первой строки
		tableStyle.getFirstRowTextStyle().setFontKind((byte) 2);
		// Header text matches the footer and column text: color 14 and bold.
		tableStyle.getFirstRowTextStyle().getFontReferenceColor().setPresetColor(7);
		tableStyle.getFirstRowTextStyle().setFontColorKind((byte) 1);
		tableStyle.getFirstRowTextStyle().getFontColor().setSchemeColor(14);
		tableStyle.getFirstRowTextStyle().setBold((byte) 1);

		// стиль ячеек первой строки
		tableStyle.getFirstRowCellStyle().getBottomBorder().setLineKind((byte) 1);
		// Mirrors the footer: the bottom edge of the header gets the 3.0 width line in color 14
		// and compound type 0.
		tableStyle.getFirstRowCellStyle().getBottomBorder().getLine().getFill().setFillType((byte) 1);
		tableStyle.getFirstRowCellStyle().getBottomBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableStyle.getFirstRowCellStyle().getBottomBorder().getLine().setWidth(3.0);
		tableStyle.getFirstRowCellStyle().getBottomBorder().getLine().setCompoundType((byte) 0);
		// Untransformed scheme 4 fill, matching the footer.
		tableStyle.getFirstRowCellStyle().getFillStyle().setFillKind((byte) 1);
		tableStyle.getFirstRowCellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		tableStyle.getFirstRowCellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(4);

		// The style is added only after every region is set, so anything reading it from the
		// collection after this call sees the finished style.
		styleCollection.add(tableStyle);
		return tableStyle;
	}

	/**
	 * Runs the same steps in the same order as createMediumStyle2Accent1. Every fill uses scheme
	 * color 13 where that builder uses 4. Borders, widths, transforms and text colors are
	 * unchanged.
	 */
	private static TableStyle createMediumStyle2(TableStyleCollection styleCollection) 	{
		TableStyle tableStyle = new TableStyle(styleCollection, new StyleGuid("073A0DAA-6AF3-43AB-8588-CEC1D06C72B9"), "Medium Style 2");

		// Identical to the other Medium builder: preset 7 reference color and scheme 13 font
		// color.
		TableStyleProperties tableStyleProperties = tableStyle.getWholeTableTextStyle();
		tableStyleProperties.setFontKind((byte) 2);
		tableStyleProperties.getFontReferenceColor().setPresetColor(7);
		tableStyleProperties.setFontColorKind((byte) 1);
		tableStyleProperties.getFontColor().setSchemeColor(13);

		// Six borders with line kind 1, scheme 14, width 1.0 and compound type 0. These match the
		// other Medium builder one for one.
		TableStyleRegions tableRegions = tableStyle.getWholeTableCellStyle();
		tableRegions.getLeftBorder().setLineKind((byte) 1);
		tableRegions.getLeftBorder().getLine().getFill().setFillType((byte) 1);
		tableRegions.getLeftBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableRegions.getLeftBorder().getLine().setWidth(1.0);
		tableRegions.getLeftBorder().getLine().setCompoundType((byte) 0);

		tableRegions.getRightBorder().setLineKind((byte) 1);
		tableRegions.getRightBorder().getLine().getFill().setFillType((byte) 1);
		tableRegions.getRightBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableRegions.getRightBorder().getLine().setWidth(1.0);
		tableRegions.getRightBorder().getLine().setCompoundType((byte) 0);

		tableRegions.getTopBorder().setLineKind((byte) 1);
		tableRegions.getTopBorder().getLine().getFill().setFillType((byte) 1);
		tableRegions.getTopBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableRegions.getTopBorder().getLine().setWidth(1.0);
		tableRegions.getTopBorder().getLine().setCompoundType((byte) 0);

		tableRegions.getBottomBorder().setLineKind((byte) 1);
		tableRegions.getBottomBorder().getLine().getFill().setFillType((byte) 1);
		tableRegions.getBottomBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableRegions.getBottomBorder().getLine().setWidth(1.0);
		tableRegions.getBottomBorder().getLine().setCompoundType((byte) 0);

		tableRegions.getInsideHorizontalBorder().setLineKind((byte) 1);
		tableRegions.getInsideHorizontalBorder().getLine().getFill().setFillType((byte) 1);
		tableRegions.getInsideHorizontalBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableRegions.getInsideHorizontalBorder().getLine().setWidth(1.0);
		tableRegions.getInsideHorizontalBorder().getLine().setCompoundType((byte) 0);

		tableRegions.getInsideVerticalBorder().setLineKind((byte) 1);
		tableRegions.getInsideVerticalBorder().getLine().getFill().setFillType((byte) 1);
		tableRegions.getInsideVerticalBorder().getLine().getFill().getColor().setSchemeColor(14);
		tableRegions.getInsideVerticalBorder().getLine().setWidth(1.0);
		tableRegions.getInsideVerticalBorder().getLine().setCompoundType((byte) 0);

		tableRegions.getFillStyle().setFillKind((byte) 1);
		tableRegions.getFillStyle().getDirectFill().setFillType((byte) 1);
		// The base fill now uses scheme 13, the same number as the whole-table font color, with
		// transform 0 at 0.2.
		tableRegions.getFillStyle().getDirectFill().getColor().setSchemeColor(13);
		tableRegions.getFillStyle().getDirectFill().getColor().getTransforms().addTransform(0, 0.2F);

		tableStyle.getHorizontalBand1CellStyle().getFillStyle().setFillKind((byte) 1);
		tableStyle.getHorizontalBand1CellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		// Bands use scheme 13 with the 0.4 transform, so they stay one step stronger than the base
		// fill.
		tableStyle.getHorizontalBand1CellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(13);
		tableStyle.getHorizontalBand1CellStyle().getFillStyle().getDirectFill().getColor().getTransforms().addTransform(0, 0.4F);

		tableStyle.getVerticalBand1CellStyle().getFillStyle().setFillKind((byte) 1);
		tableStyle.getVerticalBand1CellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		// Vertical bands copy the horizontal band settings.
		tableStyle.getVerticalBand1CellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(13);
		tableStyle.getVerticalBand1CellStyle().getFillStyle().getDirectFill().getColor().getTransforms().addTransform(0, 0.4F);

		// текстовый стиль последнего столбца
		tableStyle.getLastColumnTextStyle().setFontKind((byte) 2);
		// Column, header and footer text keep color 14 and bold, as in the accent variant.
		tableStyle.getLastColumnTextStyle().getFontReferenceColor().setPresetColor(7);
		tableStyle.getLastColumnTextStyle().setFontColorKind((byte) 1);
		tableStyle.getLastColumnTextStyle().getFontColor().setSchemeColor(14);
		tableStyle.getLastColumnTextStyle().setBold((byte) 1);

		// стиль ячеек последнего столбца
		tableStyle.getLastColumnCellStyle().getFillStyle().setFillKind((byte) 1);
		tableStyle.getLastColumnCellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		// Plain scheme 13 fill with no transform, mirroring the untransformed scheme 4 fill of the
		// accent variant.
		tableStyle.getLastColumnCellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(13);

		// текстовый стиль первого столбца
		tableStyle.getFirstColumnTextStyle().setFontKind((byte) 2);
		tableStyle.getFirstColumnTextStyle().getFontReferenceColor().setPresetColor(7);
		tableStyle.getFirstColumnTextStyle().setFontColorKind((byte) 1);
		tableStyle.getFirstColumnTextStyle().getFontColor().setSchemeColor(14);
		tableStyle.getFirstColumnTextStyle().setBold((byte) 1);

		// стиль ячеек первого столбца
		tableStyle.getFirstColumnCellStyle().getFillStyle().setFillKind((byte) 1);
		tableStyle.getFirstColumnCellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		// First column fill matches the last column.
		tableStyle.getFirstColumnCellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(13);

		// текстовый стиль последней строки
		tableStyle.getLastRowTextStyle().setFontKind((byte) 2);
		tableStyle.getLastRowTextStyle().getFontReferenceColor().setPresetColor(7);
		tableStyle.getLastRowTextStyle().setFontColorKind((byte) 1);
		tableStyle.getLastRowTextStyle().getFontColor().setSchemeColor(14);
		tableStyle.getLastRowTextStyle().setBold((byte) 1);

		// стиль ячеек последней строки
		tableStyle.getLastRowCellStyle().getTopBorder().setLineKind((byte) 1);
		tableStyle.getLastRowCellStyle().getTopBorder().getLine().getFill().setFillType((byte) 1);
		tableStyle.getLastRowCellStyle().getTopBorder().getLine().getFill().getColor().setSchemeColor(14);
		// Footer top border keeps width 3.0.
		tableStyle.getLastRowCellStyle().getTopBorder().getLine().setWidth(3.0);
		tableStyle.getLastRowCellStyle().getTopBorder().getLine().setCompoundType((byte) 0);
		tableStyle.getLastRowCellStyle().getFillStyle().setFillKind((byte) 1);
		tableStyle.getLastRowCellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		// Footer fill in untransformed scheme 13.
		tableStyle.getLastRowCellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(13);

		// текстовый стиль первой строки
		tableStyle.getFirstRowTextStyle().setFontKind((byte) 2);
		tableStyle.getFirstRowTextStyle().getFontReferenceColor().setPresetColor(7);
		tableStyle.getFirstRowTextStyle().setFontColorKind((byte) 1);
		tableStyle.getFirstRowTextStyle().getFontColor().setSchemeColor(14);
		tableStyle.getFirstRowTextStyle().setBold((byte) 1);

		// стиль ячеек первой строки
		tableStyle.getFirstRowCellStyle().getBottomBorder().setLineKind((byte) 1);
		tableStyle.getFirstRowCellStyle().getBottomBorder().getLine().getFill().setFillType((byte) 1);
		tableStyle.getFirstRowCellStyle().getBottomBorder().getLine().getFill().getColor().setSchemeColor(14);
		// Header bottom border keeps width 3.0, mirroring the footer.
		tableStyle.getFirstRowCellStyle().getBottomBorder().getLine().setWidth(3.0);
		tableStyle.getFirstRowCellStyle().getBottomBorder().getLine().setCompoundType((byte) 0);
		tableStyle.getFirstRowCellStyle().getFillStyle().setFillKind((byte) 1);
		tableStyle.getFirstRowCellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		// Header fill matches the footer.
		tableStyle.getFirstRowCellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(13);

		// Added once fully built, as in the other builders.
		styleCollection.add(tableStyle);
		return tableStyle;
	}

	/**
	 * Sets up only the whole-table text and cell regions. No background, band, row or column
	 * region is touched, so those regions keep whatever defaults TableStyle gives them.
	 */
	private static TableStyle createNoStyleNoGrid(TableStyleCollection styleCollection) 	{
		TableStyle tableStyle = new TableStyle(styleCollection, new StyleGuid("2D5ABB26-0587-4C30-8999-92F81FD0307C"), "No Style, No Grid");

		TableStyleProperties tableStyleProperties = tableStyle.getWholeTableTextStyle();
		tableStyleProperties.setFontKind((byte) 2);
		// The font reference color is given as RGB 0, 0, 0 here rather than as the preset color
		// the Medium builders use.
		tableStyleProperties.getFontReferenceColor().setRed(0);
		tableStyleProperties.getFontReferenceColor().setGreen(0);
		tableStyleProperties.getFontReferenceColor().setBlue(0);
		tableStyleProperties.setFontColorKind((byte) 1);
		// Scheme color 1 for text, a value no other builder in this class uses for the whole-table
		// font.
		tableStyleProperties.getFontColor().setSchemeColor(1);

 	    TableStyleRegions tableRegions = tableStyle.getWholeTableCellStyle();
		// Each edge keeps line kind 1 but gets fill type 0, with no color, width or compound type
		// set. In this class, fill type 0 is never followed by a color.
		tableRegions.getLeftBorder().setLineKind((byte) 1);
		tableRegions.getLeftBorder().getLine().getFill().setFillType((byte) 0);

		tableRegions.getRightBorder().setLineKind((byte) 1);
		tableRegions.getRightBorder().getLine().getFill().setFillType((byte) 0);

		tableRegions.getTopBorder().setLineKind((byte) 1);
		tableRegions.getTopBorder().getLine().getFill().setFillType((byte) 0);

		tableRegions.getBottomBorder().setLineKind((byte) 1);
		tableRegions.getBottomBorder().getLine().getFill().setFillType((byte) 0);

		// Inside borders get the same treatment as the outer edges, so no grid line is given a
		// color.
		tableRegions.getInsideHorizontalBorder().setLineKind((byte) 1);
		tableRegions.getInsideHorizontalBorder().getLine().getFill().setFillType((byte) 0);

		tableRegions.getInsideVerticalBorder().setLineKind((byte) 1);
		tableRegions.getInsideVerticalBorder().getLine().getFill().setFillType((byte) 0);

		// Fill kind 1 with direct fill type 0, and no color set, for the cells as well.
		tableRegions.getFillStyle().setFillKind((byte) 1);
		tableRegions.getFillStyle().getDirectFill().setFillType((byte) 0);

		// Added after its two regions are set, like the other builders.
		styleCollection.add(tableStyle);
		return tableStyle;
	}

	/**
	 * Differs from the Medium builders in using line kind 2 throughout. Each border points at a
	 * reference color (mostly scheme 4) and a reference index instead of a direct line, so no
	 * width is set anywhere. It is also the only builder here that sets a background fill and
	 * effect.
	 */
	private static TableStyle createThemedStyle1Accent1(TableStyleCollection styleCollection) 	{
		TableStyle tableStyle = new TableStyle(styleCollection, new StyleGuid("3C2FFA5D-87B4-456A-9821-1D502468CF0F"), "Themed Style 1 - Accent 1");

        // заливка фона таблицы
        tableStyle.getBackground().getFillStyle().setFillKind((byte) 2);
		// Fill kind 2 uses the fill reference color and index, here scheme 4 and index 2, rather
		// than getDirectFill() as fill kind 1 does.
		tableStyle.getBackground().getFillStyle().getFillReferenceColor().setSchemeColor(4);
		tableStyle.getBackground().getFillStyle().setFillReferenceIndex(2);

		// эффект фона таблицы
		tableStyle.getBackground().getEffectStyle().setEffectKind((byte) 2);
		// Effect kind 2 follows the same reference pattern: scheme 4 with effect index 1.
		tableStyle.getBackground().getEffectStyle().getEffectReferenceColor().setSchemeColor(4);
		tableStyle.getBackground().getEffectStyle().setEffectReferenceIndex(1);

		// текстовый стиль всей таблицы
		TableStyleProperties tableStyleProperties = tableStyle.getWholeTableTextStyle();
		tableStyleProperties.setFontKind((byte) 2);
		// The font reference is RGB 0, 0, 0, as in createNoStyleNoGrid, but the font color is
		// scheme 13.
		tableStyleProperties.getFontReferenceColor().setRed(0);
		tableStyleProperties.getFontReferenceColor().setGreen(0);
		tableStyleProperties.getFontReferenceColor().setBlue(0);
		tableStyleProperties.setFontColorKind((byte) 1);
		tableStyleProperties.getFontColor().setSchemeColor(13);

		TableStyleRegions tableRegions = tableStyle.getWholeTableCellStyle();
		// Line kind 2 pairs with getLineReferenceColor() and setLineReferenceIndex(). The line
		// kind, reference color and index must all be set for the reference to be complete. Here
		// every whole-table edge uses scheme 4 and index 1.
		tableRegions.getLeftBorder().setLineKind((byte) 2);
		tableRegions.getLeftBorder().getLineReferenceColor().setSchemeColor(4);
		tableRegions.getLeftBorder().setLineReferenceIndex(1);

		tableRegions.getRightBorder().setLineKind((byte) 2);
		tableRegions.getRightBorder().getLineReferenceColor().setSchemeColor(4);
		tableRegions.getRightBorder().setLineReferenceIndex(1);

		tableRegions.getTopBorder().setLineKind((byte) 2);
		tableRegions.getTopBorder().getLineReferenceColor().setSchemeColor(4);
		tableRegions.getTopBorder().setLineReferenceIndex(1);

		tableRegions.getBottomBorder().setLineKind((byte) 2);
		tableRegions.getBottomBorder().getLineReferenceColor().setSchemeColor(4);
		tableRegions.getBottomBorder().setLineReferenceIndex(1);

		tableRegions.getInsideHorizontalBorder().setLineKind((byte) 2);
		tableRegions.getInsideHorizontalBorder().getLineReferenceColor().setSchemeColor(4);
		tableRegions.getInsideHorizontalBorder().setLineReferenceIndex(1);

		tableRegions.getInsideVerticalBorder().setLineKind((byte) 2);
		tableRegions.getInsideVerticalBorder().getLineReferenceColor().setSchemeColor(4);
		tableRegions.getInsideVerticalBorder().setLineReferenceIndex(1);

		// Cells get fill kind 1 with fill type 0, so only the bands, the header and the background
		// supply color.
		tableRegions.getFillStyle().setFillKind((byte) 1);
		tableRegions.getFillStyle().getDirectFill().setFillType((byte) 0);

		tableStyle.getHorizontalBand1CellStyle().getFillStyle().setFillKind((byte) 1);
		tableStyle.getHorizontalBand1CellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		tableStyle.getHorizontalBand1CellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(4);
		// Transform kind 5 at 0.4 is used here, not the kind 0 the Medium builders use. The 0.4
		// amount alone therefore does not make the bands look alike across builders.
		tableStyle.getHorizontalBand1CellStyle().getFillStyle().getDirectFill().getColor().getTransforms().addTransform(5, 0.4F);

		// Vertical bands also get top and bottom border references in scheme 4, index 1.
		// Horizontal bands get only a fill.
		tableStyle.getVerticalBand1CellStyle().getTopBorder().setLineKind((byte) 2);
		tableStyle.getVerticalBand1CellStyle().getTopBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getVerticalBand1CellStyle().getTopBorder().setLineReferenceIndex(1);

		tableStyle.getVerticalBand1CellStyle().getBottomBorder().setLineKind((byte) 2);
		tableStyle.getVerticalBand1CellStyle().getBottomBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getVerticalBand1CellStyle().getBottomBorder().setLineReferenceIndex(1);

		tableStyle.getVerticalBand1CellStyle().getFillStyle().setFillKind((byte) 1);
		tableStyle.getVerticalBand1CellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		tableStyle.getVerticalBand1CellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(4);
		// Same color and transform as the horizontal band.
		tableStyle.getVerticalBand1CellStyle().getFillStyle().getDirectFill().getColor().getTransforms().addTransform(5, 0.4F);

		// текстовый стиль последнего столбца
		tableStyle.getLastColumnTextStyle().setBold((byte) 1);

		// стиль ячеек последнего столбца
		tableStyle.getLastColumnCellStyle().getLeftBorder().setLineKind((byte) 2);
		// Only the bold flag is set for last-column text; font kind and color are left untouched.
		// The left edge uses reference index 2, while the other edges of this region use 1.
		tableStyle.getLastColumnCellStyle().getLeftBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getLastColumnCellStyle().getLeftBorder().setLineReferenceIndex(2);

		tableStyle.getLastColumnCellStyle().getRightBorder().setLineKind((byte) 2);
		tableStyle.getLastColumnCellStyle().getRightBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getLastColumnCellStyle().getRightBorder().setLineReferenceIndex(1);

		tableStyle.getLastColumnCellStyle().getTopBorder().setLineKind((byte) 2);
		tableStyle.getLastColumnCellStyle().getTopBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getLastColumnCellStyle().getTopBorder().setLineReferenceIndex(1);

		tableStyle.getLastColumnCellStyle().getBottomBorder().setLineKind((byte) 2);
		tableStyle.getLastColumnCellStyle().getBottomBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getLastColumnCellStyle().getBottomBorder().setLineReferenceIndex(1);

         // Inside horizontal lines of the last column keep the scheme 4, index 1 reference.
         tableStyle.getLastColumnCellStyle().getInsideHorizontalBorder().setLineKind((byte) 2);
		tableStyle.getLastColumnCellStyle().getInsideHorizontalBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getLastColumnCellStyle().getInsideHorizontalBorder().setLineReferenceIndex(1);

		// The inside vertical line switches to line kind 1 with fill type 0. This is the same
		// no-color direct line used throughout createNoStyleNoGrid.
		tableStyle.getLastColumnCellStyle().getInsideVerticalBorder().setLineKind((byte) 1);
		tableStyle.getLastColumnCellStyle().getInsideVerticalBorder().getLine().getFill().setFillType((byte) 0);
		
		// текстовый стиль первого столбца
		tableStyle.getFirstColumnTextStyle().setBold((byte) 1);

		// стиль ячеек первого столбца
		tableStyle.getFirstColumnCellStyle().getLeftBorder().setLineKind((byte) 2);
		// Mirror of the last column: the right edge, not the left, gets index 2, and every other
		// edge gets index 1.
		tableStyle.getFirstColumnCellStyle().getLeftBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getFirstColumnCellStyle().getLeftBorder().setLineReferenceIndex(1);

		tableStyle.getFirstColumnCellStyle().getRightBorder().setLineKind((byte) 2);
		tableStyle.getFirstColumnCellStyle().getRightBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getFirstColumnCellStyle().getRightBorder().setLineReferenceIndex(2);

		tableStyle.getFirstColumnCellStyle().getTopBorder().setLineKind((byte) 2);
		tableStyle.getFirstColumnCellStyle().getTopBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getFirstColumnCellStyle().getTopBorder().setLineReferenceIndex(1);

		tableStyle.getFirstColumnCellStyle().getBottomBorder().setLineKind((byte) 2);
		tableStyle.getFirstColumnCellStyle().getBottomBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getFirstColumnCellStyle().getBottomBorder().setLineReferenceIndex(1);

		tableStyle.getFirstColumnCellStyle().getInsideHorizontalBorder().setLineKind((byte) 2);
		tableStyle.getFirstColumnCellStyle().getInsideHorizontalBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getFirstColumnCellStyle().getInsideHorizontalBorder().setLineReferenceIndex(1);

		// The inside vertical line of the first column uses the same uncolored direct line as the
		// last column.
		tableStyle.getFirstColumnCellStyle().getInsideVerticalBorder().setLineKind((byte) 1);
		tableStyle.getFirstColumnCellStyle().getInsideVerticalBorder().getLine().getFill().setFillType((byte) 0);

		// текстовый стиль последней строки
		tableStyle.getLastRowTextStyle().setBold((byte) 1);

		// стиль ячеек последней строки
		tableStyle.getLastRowCellStyle().getLeftBorder().setLineKind((byte) 2);
		// The footer uses index 2 on both its top and bottom edges, and index 1 on its left and
		// right.
		tableStyle.getLastRowCellStyle().getLeftBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getLastRowCellStyle().getLeftBorder().setLineReferenceIndex(1);

		tableStyle.getLastRowCellStyle().getRightBorder().setLineKind((byte) 2);
		tableStyle.getLastRowCellStyle().getRightBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getLastRowCellStyle().getRightBorder().setLineReferenceIndex(1);

		tableStyle.getLastRowCellStyle().getTopBorder().setLineKind((byte) 2);
		tableStyle.getLastRowCellStyle().getTopBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getLastRowCellStyle().getTopBorder().setLineReferenceIndex(2);

		tableStyle.getLastRowCellStyle().getBottomBorder().setLineKind((byte) 2);
		tableStyle.getLastRowCellStyle().getBottomBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getLastRowCellStyle().getBottomBorder().setLineReferenceIndex(2);

		// Both inside lines of the footer use the uncolored direct line, leaving no grid inside
		// that row.
		tableStyle.getLastRowCellStyle().getInsideHorizontalBorder().setLineKind((byte) 1);
		tableStyle.getLastRowCellStyle().getInsideHorizontalBorder().getLine().getFill().setFillType((byte) 0);

		tableStyle.getLastRowCellStyle().getInsideVerticalBorder().setLineKind((byte) 1);
		tableStyle.getLastRowCellStyle().getInsideVerticalBorder().getLine().getFill().setFillType((byte) 0);

		// Footer cells get fill type 0, unlike the header below, which is filled.
		tableStyle.getLastRowCellStyle().getFillStyle().setFillKind((byte) 1);
		tableStyle.getLastRowCellStyle().getFillStyle().getDirectFill().setFillType((byte) 0);

		// текстовый стиль первой строки
		tableStyle.getFirstRowTextStyle().setFontKind((byte) 2);
		// The header is the only text region in this builder with a full font setup: RGB 0, 0, 0
		// reference, scheme 14 color and bold.
		tableStyle.getFirstRowTextStyle().getFontReferenceColor().setRed(0);
		tableStyle.getFirstRowTextStyle().getFontReferenceColor().setGreen(0);
		tableStyle.getFirstRowTextStyle().getFontReferenceColor().setBlue(0);
		tableStyle.getFirstRowTextStyle().setFontColorKind((byte) 1);
		tableStyle.getFirstRowTextStyle().getFontColor().setSchemeColor(14);
		tableStyle.getFirstRowTextStyle().setBold((byte) 1);

		// стиль ячеек первой строки
		tableStyle.getFirstRowCellStyle().getLeftBorder().setLineKind((byte) 2);
		tableStyle.getFirstRowCellStyle().getLeftBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getFirstRowCellStyle().getLeftBorder().setLineReferenceIndex(1);

		tableStyle.getFirstRowCellStyle().getRightBorder().setLineKind((byte) 2);
		tableStyle.getFirstRowCellStyle().getRightBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getFirstRowCellStyle().getRightBorder().setLineReferenceIndex(1);

		tableStyle.getFirstRowCellStyle().getTopBorder().setLineKind((byte) 2);
		tableStyle.getFirstRowCellStyle().getTopBorder().getLineReferenceColor().setSchemeColor(4);
		tableStyle.getFirstRowCellStyle().getTopBorder().setLineReferenceIndex(1);

		tableStyle.getFirstRowCellStyle().getBottomBorder().setLineKind((byte) 2);
		// The header bottom edge is the one border in this builder using scheme 14, with index 2.
		// Every other reference border here uses scheme 4.
		tableStyle.getFirstRowCellStyle().getBottomBorder().getLineReferenceColor().setSchemeColor(14);
		tableStyle.getFirstRowCellStyle().getBottomBorder().setLineReferenceIndex(2);

		// The header inside lines are uncolored direct lines, as in the footer.
		tableStyle.getFirstRowCellStyle().getInsideHorizontalBorder().setLineKind((byte) 1);
		tableStyle.getFirstRowCellStyle().getInsideHorizontalBorder().getLine().getFill().setFillType((byte) 0);

		tableStyle.getFirstRowCellStyle().getInsideVerticalBorder().setLineKind((byte) 1);
		tableStyle.getFirstRowCellStyle().getInsideVerticalBorder().getLine().getFill().setFillType((byte) 0);

		tableStyle.getFirstRowCellStyle().getFillStyle().setFillKind((byte) 1);
		// Plain scheme 4 header fill with no transform. It is stronger than the banded cells,
		// which use transform 5 at 0.4.
		tableStyle.getFirstRowCellStyle().getFillStyle().getDirectFill().setFillType((byte) 1);
		tableStyle.getFirstRowCellStyle().getFillStyle().getDirectFill().getColor().setSchemeColor(4);

		// Added once every region, including the background, is configured.
		styleCollection.add(tableStyle);
		return tableStyle;
	}

}
