/*
 * Builds seven fixed table style presets. Each private static builder constructs a TableStyle from
 * the given collection, a fixed StyleGuid and a display name. It then sets numeric codes on the
 * whole-table text and regions, next on banded, first and last row and column regions, and finally
 * passes the style to addEntry and returns it. Every setting is reached by chaining getters down
 * to nested border, line, fill and color objects with no null checks, so the builders rely on the
 * TableStyle constructor creating all of those objects. Six builders have the same shape and
 * differ only in the scheme color index used for lines and band fills. createLightStyle2Accent5
 * instead uses reference-based borders and a reference-based first-row fill.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;

/**
 * Builders for the Light table style presets. Each one fills in the style's
 * text and cell formatting per table region and then registers the style in
 * the collection.
 */
class TableStylePresets
{
	/***********************************************************************
	 * Light
	 **********************************************************************/

	private static TableStyle createLightStyle1(TableStyleCollection styleList)
	{
		// This is the base pattern for the six builders that share one shape. Scheme color index 1
		// is used for the whole-table text color and also for every solid line and band fill set
		// below. Each accent builder repeats these steps and swaps the index only in the line and
		// band places; createLightStyle1Accent1, for example, uses 4. The guid string and display
		// name are passed to the constructor along with the collection.
		TableStyle res = new TableStyle(styleList, new StyleGuid("9D7B26C5-4107-4FEC-AEDC-1716B250A1EF"), "Light Style 1");
		// Whole-table text sets two colors on different members: a font reference with code 2 and
		// an RGB color of 0, 0, 0, and a color of kind 1 pointing at scheme index 1.
		TableStyleProperties properties = res.getWholeTableText();
		properties.setFontReference((byte)2);
		properties.getFontReferenceColor().setRed(0.0f);
		properties.getFontReferenceColor().setGreen(0.0f);
		properties.getFontReferenceColor().setBlue(0.0f);
		properties.setColorKind((byte)1);
		properties.getColor().setSchemeColor(1);

		// In the whole-table region, the left, right and both inside borders get only border kind
		// 1 and fill type 0, with no color, width or compound type. Top and bottom get fill type 1
		// with a solid scheme color, width 1.0 and compound type 0. Width and compound type are
		// set only on lines whose fill type is 1.
		TableStyleRegions regions = res.getWholeTable();
		regions.getLeftBorder().setBorderKind((byte)1);
		regions.getLeftBorder().getLine().getFill().setFillType((byte)0);
		regions.getRightBorder().setBorderKind((byte)1);
		regions.getRightBorder().getLine().getFill().setFillType((byte)0);
		regions.getTopBorder().setBorderKind((byte)1);
		// The top and bottom borders use the same four values. Changing one but not the other
		// makes the table's upper and lower edges differ.
		regions.getTopBorder().getLine().getFill().setFillType((byte)1);
		regions.getTopBorder().getLine().getFill().getSolidFillColor().setSchemeColor(1);
		regions.getTopBorder().getLine().setWidth(1.0);
		regions.getTopBorder().getLine().setCompoundType((byte)0);
		regions.getBottomBorder().setBorderKind((byte)1);
		regions.getBottomBorder().getLine().getFill().setFillType((byte)1);
		regions.getBottomBorder().getLine().getFill().getSolidFillColor().setSchemeColor(1);
		regions.getBottomBorder().getLine().setWidth(1.0);
		regions.getBottomBorder().getLine().setCompoundType((byte)0);
		regions.getInsideHorizontalBorder().setBorderKind((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFill().setFillType((byte)0);
		regions.getInsideVerticalBorder().setBorderKind((byte)1);
		regions.getInsideVerticalBorder().getLine().getFill().setFillType((byte)0);
		// The whole-table background is fill kind 1 with fill type 0, the same pair the last-row
		// and first-row backgrounds get further down.
		regions.getBackground().setFillKind((byte)1);
		regions.getBackground().getFill().setFillType((byte)0);

		// Only band 1 regions get a background here; band 2 horizontal and vertical are left as
		// the constructor made them. Each band fill is a solid scheme color with one transform
		// added under code 5 with value 0.2f, so the band color is the border color with that
		// transform applied.
		res.getBand1Horizontal().getBackground().setFillKind((byte)1);
		res.getBand1Horizontal().getBackground().getFill().setFillType((byte)1);
		res.getBand1Horizontal().getBackground().getFill().getSolidFillColor().setSchemeColor(1);
		res.getBand1Horizontal().getBackground().getFill().getSolidFillColor().getTransforms().add(5, 0.2f);

		// The vertical band uses exactly the same fill values as the horizontal band. A table with
		// both kinds of banding turned on therefore shows the same shade on both.
		res.getBand1Vertical().getBackground().setFillKind((byte)1);
		res.getBand1Vertical().getBackground().getFill().setFillType((byte)1);
		res.getBand1Vertical().getBackground().getFill().getSolidFillColor().setSchemeColor(1); 
		res.getBand1Vertical().getBackground().getFill().getSolidFillColor().getTransforms().add(5,  0.2f);

		// Bold is set with a byte flag of 1 on the last-column, first-column and last-row text.
		// First-row text is made bold later, next to the first-row settings.
		res.getLastColumnText().setBold((byte)1);
		res.getFirstColumnText().setBold((byte)1);
		res.getLastRowText().setBold((byte)1);

		// The last row gets a top border with the same values as the whole-table top border: fill
		// type 1, scheme index 1, width 1.0 and compound type 0. Its background repeats fill kind
		// 1 and fill type 0.
		res.getLastRow().getTopBorder().setBorderKind((byte)1);
		res.getLastRow().getTopBorder().getLine().getFill().setFillType((byte)1);
		res.getLastRow().getTopBorder().getLine().getFill().getSolidFillColor().setSchemeColor(1);
		res.getLastRow().getTopBorder().getLine().setWidth(1.0);
		res.getLastRow().getTopBorder().getLine().setCompoundType((byte)0);
		res.getLastRow().getBackground().setFillKind((byte)1);
		res.getLastRow().getBackground().getFill().setFillType((byte)0);

		res.getFirstRowText().setBold((byte)1);

		// The first row is set like the last row, but on the opposite edge: a bottom border with
		// the same solid line values and a background of fill kind 1 with fill type 0.
		res.getFirstRow().getBottomBorder().setBorderKind((byte)1);
		res.getFirstRow().getBottomBorder().getLine().getFill().setFillType((byte)1);
		res.getFirstRow().getBottomBorder().getLine().getFill().getSolidFillColor().setSchemeColor(1);
		res.getFirstRow().getBottomBorder().getLine().setWidth(1.0);
		res.getFirstRow().getBottomBorder().getLine().setCompoundType((byte)0);
		res.getFirstRow().getBackground().setFillKind((byte)1);
		res.getFirstRow().getBackground().getFill().setFillType((byte)0);

		// The constructor already received styleList, but the style is also passed to addEntry
		// here, after every region is set. The reference returned is that same object.
		styleList.addEntry(res);
		return res;
	}

	/**
	 * Builds Light Style 1 - Accent 1 with the same steps as createLightStyle1, using scheme index
	 * 4 wherever that method uses 1 for a line or band fill. That is six places: the whole-table
	 * top and bottom borders, both band 1 backgrounds, the last-row top border and the first-row
	 * bottom border. The whole-table text color stays at scheme index 1.
	 */
	private static TableStyle createLightStyle1Accent1(TableStyleCollection styleList)
	{
		TableStyle res = new TableStyle(styleList, new StyleGuid("3B4B98B0-60AC-42C2-AFA5-B58CD77FA1E5"), "Light Style 1 - Accent 1");
		TableStyleProperties properties = res.getWholeTableText();
		properties.setFontReference((byte)2);
		properties.getFontReferenceColor().setRed(0.0f);
		properties.getFontReferenceColor().setGreen(0.0f);
		properties.getFontReferenceColor().setBlue(0.0f);
		properties.setColorKind( ((byte)1));
		properties.getColor().setSchemeColor(1);
		TableStyleRegions regions = res.getWholeTable();
		regions.getLeftBorder().setBorderKind((byte)1);
		regions.getLeftBorder().getLine().getFill().setFillType((byte)0);
		regions.getRightBorder().setBorderKind((byte)1);
		regions.getRightBorder().getLine().getFill().setFillType((byte)0);
		regions.getTopBorder().setBorderKind((byte)1);
		regions.getTopBorder().getLine().getFill().setFillType((byte)1);
		// Index 4 here must match the five later uses in the bottom border, the band fills, the
		// last-row line and the first-row line; the preset is only consistent if all six are
		// edited together.
		regions.getTopBorder().getLine().getFill().getSolidFillColor().setSchemeColor(4);
		regions.getTopBorder().getLine().setWidth(1.0);
		regions.getTopBorder().getLine().setCompoundType((byte)0);
		regions.getBottomBorder().setBorderKind((byte)1);
		regions.getBottomBorder().getLine().getFill().setFillType((byte)1);
		regions.getBottomBorder().getLine().getFill().getSolidFillColor().setSchemeColor(4);
		regions.getBottomBorder().getLine().setWidth(1.0);
		regions.getBottomBorder().getLine().setCompoundType((byte)0);
		regions.getInsideHorizontalBorder().setBorderKind((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFill().setFillType((byte)0);
		regions.getInsideVerticalBorder().setBorderKind((byte)1);
		regions.getInsideVerticalBorder().getLine().getFill().setFillType((byte)0);
		regions.getBackground().setFillKind((byte)1);
		regions.getBackground().getFill().setFillType((byte)0);
		// The band fills take accent index 4 with the same transform code 5 and value 0.2f as the
		// base builder. Only the color index changes between presets.
		res.getBand1Horizontal().getBackground().setFillKind((byte)1);
		res.getBand1Horizontal().getBackground().getFill().setFillType((byte)1);
		res.getBand1Horizontal().getBackground().getFill().getSolidFillColor().setSchemeColor(4);
		res.getBand1Horizontal().getBackground().getFill().getSolidFillColor().getTransforms().add(5, 0.2f);

		res.getBand1Vertical().getBackground().setFillKind((byte)1);
		res.getBand1Vertical().getBackground().getFill().setFillType((byte)1);
		res.getBand1Vertical().getBackground().getFill().getSolidFillColor().setSchemeColor(4);
		res.getBand1Vertical().getBackground().getFill().getSolidFillColor().getTransforms().add(5, 0.2f);

		res.getLastColumnText().setBold((byte)1);
		res.getFirstColumnText().setBold((byte)1);
		res.getLastRowText().setBold((byte)1);

		// The last-row top border repeats the whole-table top border values, with index 4 in place
		// of 1.
		res.getLastRow().getTopBorder().setBorderKind((byte)1);
		res.getLastRow().getTopBorder().getLine().getFill().setFillType((byte)1);
		res.getLastRow().getTopBorder().getLine().getFill().getSolidFillColor().setSchemeColor(4);
		res.getLastRow().getTopBorder().getLine().setWidth(1.0);
		res.getLastRow().getTopBorder().getLine().setCompoundType((byte)0);
		res.getLastRow().getBackground().setFillKind((byte)1);
		res.getLastRow().getBackground().getFill().setFillType((byte)0);

		res.getFirstRowText().setBold((byte)1);

		// The first-row bottom border also uses index 4, the sixth place where this preset differs
		// from createLightStyle1.
		res.getFirstRow().getBottomBorder().setBorderKind((byte)1);
		res.getFirstRow().getBottomBorder().getLine().getFill().setFillType((byte)1);
		res.getFirstRow().getBottomBorder().getLine().getFill().getSolidFillColor().setSchemeColor(4);
		res.getFirstRow().getBottomBorder().getLine().setWidth(1.0);
		res.getFirstRow().getBottomBorder().getLine().setCompoundType((byte)0);
		res.getFirstRow().getBackground().setFillKind((byte)1);
		res.getFirstRow().getBackground().getFill().setFillType((byte)0);
		styleList.addEntry(res);
		return res;
	}

	/**
	 * Builds Light Style 1 - Accent 2 with the same steps as createLightStyle1, using scheme index
	 * 5 in the six line and band places. The text color stays at scheme index 1 and the guid is
	 * fixed for this preset.
	 */
	private static TableStyle createLightStyle1Accent2(TableStyleCollection styleList)
	{
		TableStyle res = new TableStyle(styleList, new StyleGuid("0E3FDE45-AF77-4B5C-9715-49D594BDF05E"), "Light Style 1 - Accent 2");
		TableStyleProperties properties = res.getWholeTableText();
		properties.setFontReference((byte)2);
		properties.getFontReferenceColor().setRed(0.0f);
		properties.getFontReferenceColor().setGreen(0.0f);
		properties.getFontReferenceColor().setBlue(0.0f);
		properties.setColorKind((byte)1);
		properties.getColor().setSchemeColor(1);
		TableStyleRegions regions = res.getWholeTable();
		regions.getLeftBorder().setBorderKind((byte)1);
		regions.getLeftBorder().getLine().getFill().setFillType((byte)0);
		regions.getRightBorder().setBorderKind((byte)1);
		regions.getRightBorder().getLine().getFill().setFillType((byte)0);
		regions.getTopBorder().setBorderKind((byte)1);
		regions.getTopBorder().getLine().getFill().setFillType((byte)1);
		// Scheme index 5 starts here on the top border and repeats on the bottom border, both band
		// fills, the last-row top line and the first-row bottom line.
		regions.getTopBorder().getLine().getFill().getSolidFillColor().setSchemeColor(5);
		regions.getTopBorder().getLine().setWidth(1.0);
		regions.getTopBorder().getLine().setCompoundType((byte)0);
		regions.getBottomBorder().setBorderKind((byte)1);
		regions.getBottomBorder().getLine().getFill().setFillType((byte)1);
		regions.getBottomBorder().getLine().getFill().getSolidFillColor().setSchemeColor(5);
		regions.getBottomBorder().getLine().setWidth(1.0);
		regions.getBottomBorder().getLine().setCompoundType((byte)0);
		regions.getInsideHorizontalBorder().setBorderKind((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFill().setFillType((byte)0);
		regions.getInsideVerticalBorder().setBorderKind((byte)1);
		regions.getInsideVerticalBorder().getLine().getFill().setFillType((byte)0);
		regions.getBackground().setFillKind((byte)1);
		regions.getBackground().getFill().setFillType((byte)0);
		res.getBand1Horizontal().getBackground().setFillKind((byte)1);
		res.getBand1Horizontal().getBackground().getFill().setFillType((byte)1);
		// The band fill uses index 5 with the shared transform entry of code 5 and value 0.2f. The
		// matching transform code and color index here are separate arguments and are not linked.
		res.getBand1Horizontal().getBackground().getFill().getSolidFillColor().setSchemeColor(5);
		res.getBand1Horizontal().getBackground().getFill().getSolidFillColor().getTransforms().add(5, 0.2f);

		res.getBand1Vertical().getBackground().setFillKind((byte)1);
		res.getBand1Vertical().getBackground().getFill().setFillType((byte)1);
		res.getBand1Vertical().getBackground().getFill().getSolidFillColor().setSchemeColor(5);
		res.getBand1Vertical().getBackground().getFill().getSolidFillColor().getTransforms().add(5, 0.2f);

		res.getLastColumnText().setBold((byte)1);
		res.getFirstColumnText().setBold((byte)1);
		res.getLastRowText().setBold((byte)1);

		res.getLastRow().getTopBorder().setBorderKind((byte)1);
		res.getLastRow().getTopBorder().getLine().getFill().setFillType((byte)1);
		// The last-row top border in this preset: fill type 1, index 5, width 1.0, compound type
		// 0.
		res.getLastRow().getTopBorder().getLine().getFill().getSolidFillColor().setSchemeColor(5);
		res.getLastRow().getTopBorder().getLine().setWidth(1.0);
		res.getLastRow().getTopBorder().getLine().setCompoundType((byte)0);
		res.getLastRow().getBackground().setFillKind((byte)1);
		res.getLastRow().getBackground().getFill().setFillType((byte)0);

		res.getFirstRowText().setBold((byte)1);

		res.getFirstRow().getBottomBorder().setBorderKind((byte)1);
		res.getFirstRow().getBottomBorder().getLine().getFill().setFillType((byte)1);
		// The first-row bottom border uses the same line values as the last-row top border.
		res.getFirstRow().getBottomBorder().getLine().getFill().getSolidFillColor().setSchemeColor(5);
		res.getFirstRow().getBottomBorder().getLine().setWidth(1.0);
		res.getFirstRow().getBottomBorder().getLine().setCompoundType((byte)0);
		res.getFirstRow().getBackground().setFillKind((byte)1);
		res.getFirstRow().getBackground().getFill().setFillType((byte)0);
		styleList.addEntry(res);
		return res;
	}

	/**
	 * Builds Light Style 1 - Accent 3 with the same steps as createLightStyle1, using scheme index
	 * 6 in the six line and band places. The whole-table text still points at scheme index 1.
	 */
	private static TableStyle createLightStyle1Accent3(TableStyleCollection styleList)
	{
		TableStyle res = new TableStyle(styleList, new StyleGuid("C083E6E3-FA7D-4D7B-A595-EF9225AFEA82"), "Light Style 1 - Accent 3");
		TableStyleProperties properties = res.getWholeTableText();
		properties.setFontReference((byte)2);
		properties.getFontReferenceColor().setRed(0.0f);
		properties.getFontReferenceColor().setGreen(0.0f);
		properties.getFontReferenceColor().setBlue(0.0f);
		properties.setColorKind((byte)1);
		properties.getColor().setSchemeColor(1);
		TableStyleRegions regions = res.getWholeTable();
		regions.getLeftBorder().setBorderKind((byte)1);
		regions.getLeftBorder().getLine().getFill().setFillType((byte)0);
		regions.getRightBorder().setBorderKind((byte)1);
		regions.getRightBorder().getLine().getFill().setFillType((byte)0);
		regions.getTopBorder().setBorderKind((byte)1);
		regions.getTopBorder().getLine().getFill().setFillType((byte)1);
		// Index 6 is used for both outer horizontal borders of the whole table; the left, right
		// and inside borders still have fill type 0 and no color.
		regions.getTopBorder().getLine().getFill().getSolidFillColor().setSchemeColor(6);
		regions.getTopBorder().getLine().setWidth(1.0);
		regions.getTopBorder().getLine().setCompoundType((byte)0);
		regions.getBottomBorder().setBorderKind((byte)1);
		regions.getBottomBorder().getLine().getFill().setFillType((byte)1);
		regions.getBottomBorder().getLine().getFill().getSolidFillColor().setSchemeColor(6);
		regions.getBottomBorder().getLine().setWidth(1.0);
		regions.getBottomBorder().getLine().setCompoundType((byte)0);
		regions.getInsideHorizontalBorder().setBorderKind((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFill().setFillType((byte)0);
		regions.getInsideVerticalBorder().setBorderKind((byte)1);
		regions.getInsideVerticalBorder().getLine().getFill().setFillType((byte)0);
		regions.getBackground().setFillKind((byte)1);
		regions.getBackground().getFill().setFillType((byte)0);
		res.getBand1Horizontal().getBackground().setFillKind((byte)1);
		res.getBand1Horizontal().getBackground().getFill().setFillType((byte)1);
		// Both band 1 backgrounds use index 6 with one transform of code 5 and value 0.2f.
		res.getBand1Horizontal().getBackground().getFill().getSolidFillColor().setSchemeColor(6);
		res.getBand1Horizontal().getBackground().getFill().getSolidFillColor().getTransforms().add(5, 0.2f);

		res.getBand1Vertical().getBackground().setFillKind((byte)1);
		res.getBand1Vertical().getBackground().getFill().setFillType((byte)1);
		res.getBand1Vertical().getBackground().getFill().getSolidFillColor().setSchemeColor(6);
		res.getBand1Vertical().getBackground().getFill().getSolidFillColor().getTransforms().add(5, 0.2f);

		res.getLastColumnText().setBold((byte)1);
		res.getFirstColumnText().setBold((byte)1);
		res.getLastRowText().setBold((byte)1);

		res.getLastRow().getTopBorder().setBorderKind((byte)1);
		res.getLastRow().getTopBorder().getLine().getFill().setFillType((byte)1);
		// The last-row top line and the first-row bottom line below also use index 6, width 1.0
		// and compound type 0.
		res.getLastRow().getTopBorder().getLine().getFill().getSolidFillColor().setSchemeColor(6);
		res.getLastRow().getTopBorder().getLine().setWidth(1.0);
		res.getLastRow().getTopBorder().getLine().setCompoundType((byte)0);
		res.getLastRow().getBackground().setFillKind((byte)1);
		res.getLastRow().getBackground().getFill().setFillType((byte)0);

		res.getFirstRowText().setBold((byte)1);

		res.getFirstRow().getBottomBorder().setBorderKind((byte)1);
		res.getFirstRow().getBottomBorder().getLine().getFill().setFillType((byte)1);
		res.getFirstRow().getBottomBorder().getLine().getFill().getSolidFillColor().setSchemeColor(6);
		res.getFirstRow().getBottomBorder().getLine().setWidth(1.0);
		res.getFirstRow().getBottomBorder().getLine().setCompoundType((byte)0);
		res.getFirstRow().getBackground().setFillKind((byte)1);
		res.getFirstRow().getBackground().getFill().setFillType((byte)0);
		styleList.addEntry(res);
		return res;
	}

	/**
	 * Builds Light Style 1 - Accent 4 with the same steps as createLightStyle1, using scheme index
	 * 7 in the six line and band places. The whole-table text stays at scheme index 1.
	 */
	private static TableStyle createLightStyle1Accent4(TableStyleCollection styleList)
	{
		TableStyle res = new TableStyle(styleList, new StyleGuid("D27102A9-8310-4765-A935-A1911B00CA55"), "Light Style 1 - Accent 4");
		TableStyleProperties properties = res.getWholeTableText();
		properties.setFontReference((byte)2);
		properties.getFontReferenceColor().setRed(0.0f);
		properties.getFontReferenceColor().setGreen(0.0f);
		properties.getFontReferenceColor().setBlue(0.0f);
		properties.setColorKind((byte)1);
		properties.getColor().setSchemeColor(1);

		TableStyleRegions regions = res.getWholeTable();
		regions.getLeftBorder().setBorderKind((byte)1);
		regions.getLeftBorder().getLine().getFill().setFillType((byte)0);
		regions.getRightBorder().setBorderKind((byte)1);
		regions.getRightBorder().getLine().getFill().setFillType((byte)0);
		regions.getTopBorder().setBorderKind((byte)1);
		regions.getTopBorder().getLine().getFill().setFillType((byte)1);
		// Scheme index 7 is used for the top and bottom borders, both band fills, the last-row top
		// line and the first-row bottom line.
		regions.getTopBorder().getLine().getFill().getSolidFillColor().setSchemeColor(7);
		regions.getTopBorder().getLine().setWidth(1.0);
		regions.getTopBorder().getLine().setCompoundType((byte)0);
		regions.getBottomBorder().setBorderKind((byte)1);
		regions.getBottomBorder().getLine().getFill().setFillType((byte)1);
		regions.getBottomBorder().getLine().getFill().getSolidFillColor().setSchemeColor(7);
		regions.getBottomBorder().getLine().setWidth(1.0);
		regions.getBottomBorder().getLine().setCompoundType((byte)0);
		regions.getInsideHorizontalBorder().setBorderKind((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFill().setFillType((byte)0);
		regions.getInsideVerticalBorder().setBorderKind((byte)1);
		regions.getInsideVerticalBorder().getLine().getFill().setFillType((byte)0);
		regions.getBackground().setFillKind((byte)1);
		regions.getBackground().getFill().setFillType((byte)0);
		res.getBand1Horizontal().getBackground().setFillKind((byte)1);
		res.getBand1Horizontal().getBackground().getFill().setFillType((byte)1);
		// The band fills use index 7 and the transform entry of code 5 and value 0.2f shared by
		// all six same-shaped builders.
		res.getBand1Horizontal().getBackground().getFill().getSolidFillColor().setSchemeColor(7);
		res.getBand1Horizontal().getBackground().getFill().getSolidFillColor().getTransforms().add(5, 0.2f);

		res.getBand1Vertical().getBackground().setFillKind((byte)1);
		res.getBand1Vertical().getBackground().getFill().setFillType((byte)1);
		res.getBand1Vertical().getBackground().getFill().getSolidFillColor().setSchemeColor(7);
		res.getBand1Vertical().getBackground().getFill().getSolidFillColor().getTransforms().add(5,  0.2f);

		res.getLastColumnText().setBold((byte)1);
		res.getFirstColumnText().setBold((byte)1);
		res.getLastRowText().setBold((byte)1);

		res.getLastRow().getTopBorder().setBorderKind((byte)1);
		res.getLastRow().getTopBorder().getLine().getFill().setFillType((byte)1);
		// The last-row top border keeps width 1.0 and compound type 0. Only
		// createLightStyle2Accent5 uses other values for this line.
		res.getLastRow().getTopBorder().getLine().getFill().getSolidFillColor().setSchemeColor(7);
		res.getLastRow().getTopBorder().getLine().setWidth(1.0);
		res.getLastRow().getTopBorder().getLine().setCompoundType((byte)0);
		res.getLastRow().getBackground().setFillKind((byte)1);
		res.getLastRow().getBackground().getFill().setFillType((byte)0);

		res.getFirstRowText().setBold((byte)1);

		res.getFirstRow().getBottomBorder().setBorderKind((byte)1);
		res.getFirstRow().getBottomBorder().getLine().getFill().setFillType((byte)1);
		// The first-row bottom line uses index 7, like every other colored line in this preset.
		res.getFirstRow().getBottomBorder().getLine().getFill().getSolidFillColor().setSchemeColor(7);
		res.getFirstRow().getBottomBorder().getLine().setWidth(1.0);
		res.getFirstRow().getBottomBorder().getLine().setCompoundType((byte)0);
		res.getFirstRow().getBackground().setFillKind((byte)1);
		res.getFirstRow().getBackground().getFill().setFillType((byte)0);
		styleList.addEntry(res);
		return res;
	}

	/**
	 * Styles borders by reference instead of through getLine(): border kind 2 is paired with a
	 * line reference color of scheme index 8 and a line reference index of 1L. Only the two inside
	 * borders keep border kind 1 with fill type 0. This builder adds no band fills; it draws band
	 * borders instead. It is the only builder here that sets band 2 vertical, sets no last-row
	 * background and sets no first-row bottom border.
	 */
	private static TableStyle createLightStyle2Accent5(TableStyleCollection styleList)
	{
		TableStyle res = new TableStyle(styleList, new StyleGuid("5A111915-BE36-4E01-A7E5-04B1672EAD32"), "Light Style 2 - Accent 5");
		TableStyleProperties properties = res.getWholeTableText();
		properties.setFontReference((byte)2);
		properties.getFontReferenceColor().setRed(0.0f);
		properties.getFontReferenceColor().setGreen(0.0f);
		properties.getFontReferenceColor().setBlue(0.0f);
		properties.setColorKind((byte)1);
		properties.getColor().setSchemeColor(1);
		TableStyleRegions regions = res.getWholeTable();
		// Each reference border is set with three calls: kind 2, a reference color and a reference
		// index. All four outer borders of the whole table get the same values, 8 and 1L.
		regions.getLeftBorder().setBorderKind((byte)2);
		regions.getLeftBorder().getLineReferenceColor().setSchemeColor(8);
		regions.getLeftBorder().setLineReferenceIndex(1L);
		regions.getRightBorder().setBorderKind((byte)2);
		regions.getRightBorder().getLineReferenceColor().setSchemeColor(8);
		regions.getRightBorder().setLineReferenceIndex(1L);
		regions.getTopBorder().setBorderKind((byte)2);
		regions.getTopBorder().getLineReferenceColor().setSchemeColor(8);
		regions.getTopBorder().setLineReferenceIndex(1L);
		regions.getBottomBorder().setBorderKind((byte)2);
		regions.getBottomBorder().getLineReferenceColor().setSchemeColor(8);
		regions.getBottomBorder().setLineReferenceIndex(1L);
		// The inside borders are set the same way as in the other builders: kind 1 with fill type
		// 0 and no color.
		regions.getInsideHorizontalBorder().setBorderKind((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFill().setFillType((byte)0);
		regions.getInsideVerticalBorder().setBorderKind((byte)1);
		regions.getInsideVerticalBorder().getLine().getFill().setFillType((byte)0);
		regions.getBackground().setFillKind((byte)1);
		regions.getBackground().getFill().setFillType((byte)0);
		// Band 1 horizontal gets reference borders on its top and bottom edges and no background;
		// band 2 horizontal is not set in this method.
		res.getBand1Horizontal().getTopBorder().setBorderKind((byte)2);
		res.getBand1Horizontal().getTopBorder().getLineReferenceColor().setSchemeColor(8);
		res.getBand1Horizontal().getTopBorder().setLineReferenceIndex(1L);

		res.getBand1Horizontal().getBottomBorder().setBorderKind((byte)2);
		res.getBand1Horizontal().getBottomBorder().getLineReferenceColor().setSchemeColor(8);
		res.getBand1Horizontal().getBottomBorder().setLineReferenceIndex(1L);

		// Vertical banding puts reference borders on the left and right of both band 1 and band 2
		// columns. Every banded column edge therefore carries a line with scheme index 8 and
		// reference index 1L.
		res.getBand1Vertical().getLeftBorder().setBorderKind((byte)2);
		res.getBand1Vertical().getLeftBorder().getLineReferenceColor().setSchemeColor(8);
		res.getBand1Vertical().getLeftBorder().setLineReferenceIndex(1L);


		res.getBand1Vertical().getRightBorder().setBorderKind((byte)2);
		res.getBand1Vertical().getRightBorder().getLineReferenceColor().setSchemeColor(8);
		res.getBand1Vertical().getRightBorder().setLineReferenceIndex(1L);

		res.getBand2Vertical().getLeftBorder().setBorderKind((byte)2);
		res.getBand2Vertical().getLeftBorder().getLineReferenceColor().setSchemeColor(8);
		res.getBand2Vertical().getLeftBorder().setLineReferenceIndex(1L);

		res.getBand2Vertical().getRightBorder().setBorderKind((byte)2);
		res.getBand2Vertical().getRightBorder().getLineReferenceColor().setSchemeColor(8);
		res.getBand2Vertical().getRightBorder().setLineReferenceIndex(1L);

		// Bold flags on the last column, first column and last row match those set in every other
		// builder.
		res.getLastColumnText().setBold((byte)1);
		res.getFirstColumnText().setBold((byte)1);
		res.getLastRowText().setBold((byte)1);

		// The last-row top border uses width 4.0 and compound type 1. It is the only line in this
		// class where either value differs from 1.0 and 0, and it is a direct line of kind 1, not
		// a reference.
		res.getLastRow().getTopBorder().setBorderKind((byte)1);
		res.getLastRow().getTopBorder().getLine().getFill().setFillType((byte)1);
		res.getLastRow().getTopBorder().getLine().getFill().getSolidFillColor().setSchemeColor(8);
		res.getLastRow().getTopBorder().getLine().setWidth(4.0);
		res.getLastRow().getTopBorder().getLine().setCompoundType((byte)1);

		// First-row text repeats the whole-table font reference (code 2, RGB 0, 0, 0). It then
		// sets color kind 1 with scheme index 0 instead of 1, so first-row text color differs from
		// whole-table text in this preset only. Bold is applied after the color.
		res.getFirstRowText().setFontReference((byte)2);
		res.getFirstRowText().getFontReferenceColor().setRed(0.0f);
		res.getFirstRowText().getFontReferenceColor().setGreen(0.0f);
		res.getFirstRowText().getFontReferenceColor().setBlue(0.0f);
		res.getFirstRowText().setColorKind((byte)1);
		res.getFirstRowText().getColor().setSchemeColor(0);
		res.getFirstRowText().setBold((byte)1);

		// The first-row background is a reference fill: fill kind 2 with reference color index 8
		// and reference index 1L, the same pair the borders use.
		res.getFirstRow().getBackground().setFillKind((byte)2);
		res.getFirstRow().getBackground().getFillReferenceColor().setSchemeColor(8);
		res.getFirstRow().getBackground().setFillReferenceIndex(1L);

		// Registration and return follow the same order as in the other builders, after every
		// region has been set.
		styleList.addEntry(res);
		return res;
	}

	/**
	 * Builds Light Style 1 - Accent 6 with the same steps as createLightStyle1, using scheme index
	 * 9 in the six line and band places. Across this class, indices 4, 5, 6, 7, 8 and 9 each
	 * belong to exactly one preset's lines and fills, while index 1 is also used for whole-table
	 * text in all seven.
	 */
	private static TableStyle createLightStyle1Accent6(TableStyleCollection styleList)
	{
		TableStyle res = new TableStyle(styleList, new StyleGuid("68D230F3-CF80-4859-8CE7-A43EE81993B5"), "Light Style 1 - Accent 6");
		TableStyleProperties properties = res.getWholeTableText();
		properties.setFontReference((byte)2);
		properties.getFontReferenceColor().setRed(0.0f);
		properties.getFontReferenceColor().setGreen(0.0f);
		properties.getFontReferenceColor().setBlue(0.0f);
		properties.setColorKind((byte)1);
		properties.getColor().setSchemeColor(1);

		TableStyleRegions regions = res.getWholeTable();
		regions.getLeftBorder().setBorderKind((byte)1);
		regions.getLeftBorder().getLine().getFill().setFillType((byte)0);
		regions.getRightBorder().setBorderKind((byte)1);
		regions.getRightBorder().getLine().getFill().setFillType((byte)0);
		regions.getTopBorder().setBorderKind((byte)1);
		regions.getTopBorder().getLine().getFill().setFillType((byte)1);
		// Scheme index 9 is used for the top and bottom borders. The left, right and inside
		// borders keep fill type 0 with no color.
		regions.getTopBorder().getLine().getFill().getSolidFillColor().setSchemeColor(9);
		regions.getTopBorder().getLine().setWidth(1.0);
		regions.getTopBorder().getLine().setCompoundType((byte)0);
		regions.getBottomBorder().setBorderKind((byte)1);
		regions.getBottomBorder().getLine().getFill().setFillType((byte)1);
		regions.getBottomBorder().getLine().getFill().getSolidFillColor().setSchemeColor(9);
		regions.getBottomBorder().getLine().setWidth(1.0);
		regions.getBottomBorder().getLine().setCompoundType((byte)0);
		regions.getInsideHorizontalBorder().setBorderKind((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFill().setFillType((byte)0);
		regions.getInsideVerticalBorder().setBorderKind((byte)1);
		regions.getInsideVerticalBorder().getLine().getFill().setFillType((byte)0);
		regions.getBackground().setFillKind((byte)1);
		regions.getBackground().getFill().setFillType((byte)0);
		res.getBand1Horizontal().getBackground().setFillKind((byte)1);
		res.getBand1Horizontal().getBackground().getFill().setFillType((byte)1);
		// The band 1 backgrounds use index 9 with transform code 5 and value 0.2f. Band 2 is left
		// as the constructor made it.
		res.getBand1Horizontal().getBackground().getFill().getSolidFillColor().setSchemeColor(9);
		res.getBand1Horizontal().getBackground().getFill().getSolidFillColor().getTransforms().add(5, 0.2f);

		res.getBand1Vertical().getBackground().setFillKind((byte)1);
		res.getBand1Vertical().getBackground().getFill().setFillType((byte)1);
		res.getBand1Vertical().getBackground().getFill().getSolidFillColor().setSchemeColor(9);
		res.getBand1Vertical().getBackground().getFill().getSolidFillColor().getTransforms().add(5, 0.2f);

		res.getLastColumnText().setBold((byte)1);
		res.getFirstColumnText().setBold((byte)1);
		res.getLastRowText().setBold((byte)1);

		res.getLastRow().getTopBorder().setBorderKind((byte)1);
		res.getLastRow().getTopBorder().getLine().getFill().setFillType((byte)1);
		// The last-row top line has fill type 1, index 9, width 1.0 and compound type 0. The
		// last-row background is fill kind 1 with fill type 0.
		res.getLastRow().getTopBorder().getLine().getFill().getSolidFillColor().setSchemeColor(9);
		res.getLastRow().getTopBorder().getLine().setWidth(1.0);
		res.getLastRow().getTopBorder().getLine().setCompoundType((byte)0);
		res.getLastRow().getBackground().setFillKind((byte)1);
		res.getLastRow().getBackground().getFill().setFillType((byte)0);

		res.getFirstRowText().setBold((byte)1);

		res.getFirstRow().getBottomBorder().setBorderKind((byte)1);
		res.getFirstRow().getBottomBorder().getLine().getFill().setFillType((byte)1);
		// The first-row bottom line uses the same index 9 values, and it is the last of the six
		// places that carry this preset's color.
		res.getFirstRow().getBottomBorder().getLine().getFill().getSolidFillColor().setSchemeColor(9);
		res.getFirstRow().getBottomBorder().getLine().setWidth(1.0);
		res.getFirstRow().getBottomBorder().getLine().setCompoundType((byte)0);
		res.getFirstRow().getBackground().setFillKind((byte)1);
		res.getFirstRow().getBackground().getFill().setFillType((byte)0);
		// The style is passed to the collection after every region is set, and that same reference
		// is returned to the caller.
		styleList.addEntry(res);
		return res;
	}
}
