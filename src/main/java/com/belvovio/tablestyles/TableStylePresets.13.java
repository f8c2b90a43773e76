/*
 * Builds preset table styles by creating a TableStyle and filling in its properties and regions
 * with fixed numeric codes, scheme color indices and color transforms. Every builder follows the
 * same path. It constructs the style against the collection with a fixed identifier and display
 * name, and sets the offset and color through getProperties(). It then sets the shared borders and
 * fill through the regions object from getWholeTable(), adds per-region settings through the
 * style's own getters, and finally adds the style to the collection and returns it. The builders
 * are static, keep no fields and share no state; each touches only the style it creates and the
 * collection passed in.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;

// Builders for built-in table style presets. Each builder creates a style in the given collection,
// sets its properties and regions, then registers it in that collection.
class TableStylePresets {
	/**
	 * Builds a style in which every configured border and fill uses scheme color index 7. The
	 * first row and first column get only bold text and no border or fill of their own, while the
	 * last column and last row also get fills.
	 */
	private static TableStyle createMediumStyle4Accent4(TableStyleCollection stylesCollection) {
		// Each builder in this class passes its own identifier string and display name. The
		// collection goes both to this constructor and to add at the end.
		TableStyle style = new TableStyle(stylesCollection, 
		        new StyleGuid("C4B1156A-380E-4F78-BDF5-A606A8083BF9"), 
		        "Medium Style 4 - Accent 4");
		        
		// The properties object is fetched once and reused. Each mode is set just before the
		// values it governs: offset mode before the X, Y and Z components, and color mode before
		// the scheme color.
		ITableStyleProperties properties = style.getProperties();
		// With offset mode 2, all three offset components are set explicitly to 0F. The result
		// therefore does not depend on whatever values the new style's offset starts with.
		properties.setOffsetMode((byte)2);
		properties.getOffset().setX(0F);
		properties.getOffset().setY(0F);
		properties.getOffset().setZ(0F);
		// Color mode 1 with scheme color index 13 is the property pair shared by all three Medium
		// Style 4 builders; the Dark Style 1 builders set 14 here instead.
		properties.setColorMode((byte)1);
		properties.getColor().setSchemeColor(13);
		
		// All six whole-table borders and the whole-table fill are set on this one regions object.
		// Bands, rows, columns and corner cells further down are reached through the style's own
		// getters instead.
		ITableStyleRegions regions = style.getWholeTable();
		
		// Each border repeats the same five steps: border type 1, line fill type 1, solid fill
		// scheme color 7, width 1.0 and dash style 0. The fill type is set before the solid fill
		// color, the order kept throughout the class.
		regions.getBottomBorder().setBorderType((byte)1);
		regions.getBottomBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(7);
		regions.getBottomBorder().getLine().setWidth(1.0);
		regions.getBottomBorder().getLine().setDashStyle((byte)0);
		
		regions.getRightBorder().setBorderType((byte)1);
		regions.getRightBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getRightBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(7);
		regions.getRightBorder().getLine().setWidth(1.0);
		regions.getRightBorder().getLine().setDashStyle((byte)0);
		
		regions.getLeftBorder().setBorderType((byte)1);
		regions.getLeftBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(7);
		regions.getLeftBorder().getLine().setWidth(1.0);
		regions.getLeftBorder().getLine().setDashStyle((byte)0);
		
		regions.getTopBorder().setBorderType((byte)1);
		regions.getTopBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(7);
		regions.getTopBorder().getLine().setWidth(1.0);
		regions.getTopBorder().getLine().setDashStyle((byte)0);
		
		// The inside horizontal and inside vertical borders copy the outer-border values exactly.
		// Outer and inner lines in this preset therefore share one color index and the 1.0 width.
		regions.getInsideHorizontalBorder().setBorderType((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(7);
		regions.getInsideHorizontalBorder().getLine().setWidth(1.0);
		regions.getInsideHorizontalBorder().getLine().setDashStyle((byte)0);
		
		regions.getInsideVerticalBorder().setBorderType((byte)1);
		regions.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getInsideVerticalBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(7);
		regions.getInsideVerticalBorder().getLine().setWidth(1.0);
		regions.getInsideVerticalBorder().getLine().setDashStyle((byte)0);
		
		// The whole-table fill uses fill kind 1 and fill type 1 on the same scheme color index 7
		// as the borders. Only the transform entry added next makes its value differ from the
		// border color settings.
		regions.getFill().setFillKind((byte)1);
		regions.getFill().getFillFormat().setFillType((byte)1);
		regions.getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
		// Adds one transform entry with key 0 and value 0.2F. The bands below use 0.4F under the
		// same key, and the last column and last row repeat 0.2F, so on index 7 that number is the
		// only thing separating these fills.
		regions.getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.2F);
		
		// The horizontal and vertical bands get identical fills: fill kind 1, fill type 1, scheme
		// color 7 and transform entry (0, 0.4F), twice the 0.2F of the body fill.
		style.getHorizontalBand().getFill().setFillKind((byte)1);
		style.getHorizontalBand().getFill().getFillFormat().setFillType((byte)1);
		style.getHorizontalBand().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
		style.getHorizontalBand().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.4F);
		style.getVerticalBand().getFill().setFillKind((byte)1);
		style.getVerticalBand().getFill().getFillFormat().setFillType((byte)1);
		style.getVerticalBand().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
		style.getVerticalBand().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.4F);
		// Bold is set with byte value 1 on the first row, first column and last column text.
		// Unlike the Dark Style 1 builders, this builder gives the first row and first column no
		// border or fill.
		style.getFirstRowText().setBold((byte)1);
		style.getFirstColumnText().setBold((byte)1);
		style.getLastColumnText().setBold((byte)1);
		
		// The last column's left border copies the whole-table border values except for width,
		// which is 2.0 instead of 1.0. The first column gets no matching right border in this
		// builder.
		style.getLastColumn().getLeftBorder().setBorderType((byte)1);
		style.getLastColumn().getLeftBorder().getLine().getFillFormat().setFillType((byte)1);
		style.getLastColumn().getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(7);
		style.getLastColumn().getLeftBorder().getLine().setWidth(2.0);
		style.getLastColumn().getLeftBorder().getLine().setDashStyle((byte)0);
		// The last column fill reuses the body fill values, index 7 with transform (0, 0.2F),
		// rather than the band value of 0.4F.
		style.getLastColumn().getFill().setFillKind((byte)1);
		style.getLastColumn().getFill().getFillFormat().setFillType((byte)1);
		style.getLastColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
		style.getLastColumn().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.2F);
		
		// Last row text is set to bold separately from the other text regions, right before the
		// last row fill.
		style.getLastRowText().setBold((byte)1);
		
		// The last row fill is identical to the whole-table fill. Unlike the last column, the last
		// row gets no border of its own here.
		style.getLastRow().getFill().setFillKind((byte)1);
		style.getLastRow().getFill().getFillFormat().setFillType((byte)1);
		style.getLastRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(7);
		style.getLastRow().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.2F);
		
		// Adding to the collection is the final step, done after every region has been configured.
		// The same instance that was added is returned to the caller.
		stylesCollection.add(style);
		return style;
	}
	
	/**
	 * Uses the same structure, codes, widths and transform values as the Accent 4 builder. Every
	 * scheme color index 7 there is 8 here, while the properties color stays at 13.
	 */
	private static TableStyle createMediumStyle4Accent5(TableStyleCollection stylesCollection) {
		TableStyle style = new TableStyle(stylesCollection, 
		        new StyleGuid("22838BEF-8BB2-4498-84A7-C5851F593DF1"), 
		        "Medium Style 4 - Accent 5");
		        
		ITableStyleProperties properties = style.getProperties();
		properties.setOffsetMode((byte)2);
		properties.getOffset().setX(0F);
		properties.getOffset().setY(0F);
		properties.getOffset().setZ(0F);
		properties.setColorMode((byte)1);
		properties.getColor().setSchemeColor(13);
		
		ITableStyleRegions regions = style.getWholeTable();
		
		// The six whole-table borders again share border type 1, line fill type 1, width 1.0 and
		// dash style 0, now on scheme color index 8.
		regions.getBottomBorder().setBorderType((byte)1);
		regions.getBottomBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(8);
		regions.getBottomBorder().getLine().setWidth(1.0);
		regions.getBottomBorder().getLine().setDashStyle((byte)0);
		
		regions.getRightBorder().setBorderType((byte)1);
		regions.getRightBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getRightBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(8);
		regions.getRightBorder().getLine().setWidth(1.0);
		regions.getRightBorder().getLine().setDashStyle((byte)0);
		
		regions.getLeftBorder().setBorderType((byte)1);
		regions.getLeftBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(8);
		regions.getLeftBorder().getLine().setWidth(1.0);
		regions.getLeftBorder().getLine().setDashStyle((byte)0);
		
		regions.getTopBorder().setBorderType((byte)1);
		regions.getTopBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(8);
		regions.getTopBorder().getLine().setWidth(1.0);
		regions.getTopBorder().getLine().setDashStyle((byte)0);
		
		regions.getInsideHorizontalBorder().setBorderType((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(8);
		regions.getInsideHorizontalBorder().getLine().setWidth(1.0);
		regions.getInsideHorizontalBorder().getLine().setDashStyle((byte)0);
		
		regions.getInsideVerticalBorder().setBorderType((byte)1);
		regions.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getInsideVerticalBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(8);
		regions.getInsideVerticalBorder().getLine().setWidth(1.0);
		regions.getInsideVerticalBorder().getLine().setDashStyle((byte)0);
		
		regions.getFill().setFillKind((byte)1);
		regions.getFill().getFillFormat().setFillType((byte)1);
		regions.getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
		// The transform values match the Accent 4 builder: 0.2F for the whole-table fill, last
		// column and last row, and 0.4F for both bands, all under key 0.
		regions.getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.2F);
		
		style.getHorizontalBand().getFill().setFillKind((byte)1);
		style.getHorizontalBand().getFill().getFillFormat().setFillType((byte)1);
		style.getHorizontalBand().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
		style.getHorizontalBand().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.4F);
		
		style.getVerticalBand().getFill().setFillKind((byte)1);
		style.getVerticalBand().getFill().getFillFormat().setFillType((byte)1);
		style.getVerticalBand().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
		style.getVerticalBand().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.4F);
		
		// As in the other Medium Style 4 builders, bold text is the only setting on the first row
		// and first column.
		style.getFirstRowText().setBold((byte)1);
		style.getFirstColumnText().setBold((byte)1);
		style.getLastColumnText().setBold((byte)1);
		
		// The last column's left border width of 2.0 is double the 1.0 used by every whole-table
		// border on index 8.
		style.getLastColumn().getLeftBorder().setBorderType((byte)1);
		style.getLastColumn().getLeftBorder().getLine().getFillFormat().setFillType((byte)1);
		style.getLastColumn().getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(8);
		style.getLastColumn().getLeftBorder().getLine().setWidth(2.0);
		style.getLastColumn().getLeftBorder().getLine().setDashStyle((byte)0);
		style.getLastColumn().getFill().setFillKind((byte)1);
		style.getLastColumn().getFill().getFillFormat().setFillType((byte)1);
		style.getLastColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
		style.getLastColumn().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.2F);
		
		style.getLastRowText().setBold((byte)1);
		
		style.getLastRow().getFill().setFillKind((byte)1);
		style.getLastRow().getFill().getFillFormat().setFillType((byte)1);
		style.getLastRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
		style.getLastRow().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.2F);
		
		// The style is registered only after the last row fill is set, and then returned.
		stylesCollection.add(style);
		return style;
	}
	
	/**
	 * Accent 6 version of the Medium Style 4 builders, using scheme color index 9 wherever Accent
	 * 4 uses 7 and Accent 5 uses 8. A structural change made to only one of the three puts them
	 * out of step.
	 */
	private static TableStyle createMediumStyle4Accent6(TableStyleCollection stylesCollection) {
		TableStyle style = new TableStyle(stylesCollection, 
		        new StyleGuid("16D9F66E-5EB9-4882-86FB-DCBF35E3C3E4"), 
		        "Medium Style 4 - Accent 6");
		        
		ITableStyleProperties properties = style.getProperties();
		properties.setOffsetMode((byte)2);
		properties.getOffset().setX(0F);
		properties.getOffset().setY(0F);
		properties.getOffset().setZ(0F);
		properties.setColorMode((byte)1);
		properties.getColor().setSchemeColor(13);
		
		ITableStyleRegions regions = style.getWholeTable();
		
		regions.getBottomBorder().setBorderType((byte)1);
		regions.getBottomBorder().getLine().getFillFormat().setFillType((byte)1);
		// The outer and inside borders use index 9 with the same 1.0 width and dash style 0 as the
		// sibling builders.
		regions.getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(9);
		regions.getBottomBorder().getLine().setWidth(1.0);
		regions.getBottomBorder().getLine().setDashStyle((byte)0);
		
		regions.getRightBorder().setBorderType((byte)1);
		regions.getRightBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getRightBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(9);
		regions.getRightBorder().getLine().setWidth(1.0);
		regions.getRightBorder().getLine().setDashStyle((byte)0);
		
		regions.getLeftBorder().setBorderType((byte)1);
		regions.getLeftBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(9);
		regions.getLeftBorder().getLine().setWidth(1.0);
		regions.getLeftBorder().getLine().setDashStyle((byte)0);
		
		regions.getTopBorder().setBorderType((byte)1);
		regions.getTopBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(9);
		regions.getTopBorder().getLine().setWidth(1.0);
		regions.getTopBorder().getLine().setDashStyle((byte)0);
		
		regions.getInsideHorizontalBorder().setBorderType((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(9);
		regions.getInsideHorizontalBorder().getLine().setWidth(1.0);
		regions.getInsideHorizontalBorder().getLine().setDashStyle((byte)0);
		
		regions.getInsideVerticalBorder().setBorderType((byte)1);
		regions.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte)1);
		regions.getInsideVerticalBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(9);
		regions.getInsideVerticalBorder().getLine().setWidth(1.0);
		regions.getInsideVerticalBorder().getLine().setDashStyle((byte)0);
		
		// The body fill uses index 9 with transform (0, 0.2F), and the bands that follow use 0.4F.
		regions.getFill().setFillKind((byte)1);
		regions.getFill().getFillFormat().setFillType((byte)1);
		regions.getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
		regions.getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.2F);
		
		style.getHorizontalBand().getFill().setFillKind((byte)1);
		style.getHorizontalBand().getFill().getFillFormat().setFillType((byte)1);
		style.getHorizontalBand().getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
		style.getHorizontalBand().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.4F);
		
		style.getVerticalBand().getFill().setFillKind((byte)1);
		style.getVerticalBand().getFill().getFillFormat().setFillType((byte)1);
		style.getVerticalBand().getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
		style.getVerticalBand().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.4F);
		
		style.getFirstRowText().setBold((byte)1);
		style.getFirstColumnText().setBold((byte)1);
		style.getLastColumnText().setBold((byte)1);
		
		style.getLastColumn().getLeftBorder().setBorderType((byte)1);
		style.getLastColumn().getLeftBorder().getLine().getFillFormat().setFillType((byte)1);
		style.getLastColumn().getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(9);
		// The 2.0 width again sets the last column's left border apart from the 1.0 whole-table
		// lines.
		style.getLastColumn().getLeftBorder().getLine().setWidth(2.0);
		style.getLastColumn().getLeftBorder().getLine().setDashStyle((byte)0);
		style.getLastColumn().getFill().setFillKind((byte)1);
		style.getLastColumn().getFill().getFillFormat().setFillType((byte)1);
		style.getLastColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
		style.getLastColumn().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.2F);
		
		style.getLastRowText().setBold((byte)1);
		
		style.getLastRow().getFill().setFillKind((byte)1);
		style.getLastRow().getFill().getFillFormat().setFillType((byte)1);
		style.getLastRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
		style.getLastRow().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.2F);
		
		// The style is registered in the collection passed in and returned, as in every builder
		// here.
		stylesCollection.add(style);
		return style;
	}
	
	// Dark Styles
	private static TableStyle createDarkStyle1(TableStyleCollection stylesCollection) {
		// Uses scheme color index 14 for every heavy 2.0-width border, on the first row, first
		// column, last column and last row, and index 13 for every fill. Whole-table borders and
		// corner-cell borders get only a border type and a line fill type.
		TableStyle style = new TableStyle(stylesCollection, 
		        new StyleGuid("E8034E78-7F5D-4C2E-B375-FC64B27BC917"), 
		        "Dark Style 1");
		        
		ITableStyleProperties properties = style.getProperties();
		properties.setOffsetMode((byte)2);
		properties.getOffset().setX(0F);
		properties.getOffset().setY(0F);
		properties.getOffset().setZ(0F);
		properties.setColorMode((byte)1);
		// Index 14 here matches the color of the heavy region borders below, whereas the medium
		// builders set 13 at this point.
		properties.getColor().setSchemeColor(14);
		
		ITableStyleRegions regions = style.getWholeTable();
		
		// Unlike the medium builders, each whole-table border sets only two values: border type 1
		// and line fill type 0. No solid fill color, width or dash style is assigned to any outer
		// or inside border.
		regions.getBottomBorder().setBorderType((byte)1);
		regions.getBottomBorder().getLine().getFillFormat().setFillType((byte)0);
		
		regions.getRightBorder().setBorderType((byte)1);
		regions.getRightBorder().getLine().getFillFormat().setFillType((byte)0);
		
		regions.getLeftBorder().setBorderType((byte)1);
		regions.getLeftBorder().getLine().getFillFormat().setFillType((byte)0);
		
		regions.getTopBorder().setBorderType((byte)1);
		regions.getTopBorder().getLine().getFillFormat().setFillType((byte)0);
		
		regions.getInsideHorizontalBorder().setBorderType((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte)0);
		
		regions.getInsideVerticalBorder().setBorderType((byte)1);
		regions.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte)0);
		
		// The whole-table fill uses scheme color 13 with transform (0, 0.2F). Under the same key,
		// the bands use 0.4F and the first row, first column and last column fills use 0.6F.
		regions.getFill().setFillKind((byte)1);
		regions.getFill().getFillFormat().setFillType((byte)1);
		regions.getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
		regions.getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.2F);
		
		// Both bands share one fill: index 13 with transform (0, 0.4F), between the body value of
		// 0.2F and the header value of 0.6F.
		style.getHorizontalBand().getFill().setFillKind((byte)1);
		style.getHorizontalBand().getFill().getFillFormat().setFillType((byte)1);
		style.getHorizontalBand().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
		style.getHorizontalBand().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.4F);
		
		style.getVerticalBand().getFill().setFillKind((byte)1);
		style.getVerticalBand().getFill().getFillFormat().setFillType((byte)1);
		style.getVerticalBand().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
		style.getVerticalBand().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.4F);
		
		style.getFirstRowText().setBold((byte)1);
		
		// The bottom border is the only border set on the first row: fill type 1, index 14, width
		// 2.0, dash style 0.
		style.getFirstRow().getBottomBorder().setBorderType((byte)1);
		style.getFirstRow().getBottomBorder().getLine().getFillFormat().setFillType((byte)1);
		style.getFirstRow().getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getFirstRow().getBottomBorder().getLine().setWidth(2.0);
		style.getFirstRow().getBottomBorder().getLine().setDashStyle((byte)0);
		style.getFirstRow().getFill().setFillKind((byte)1);
		style.getFirstRow().getFill().getFillFormat().setFillType((byte)1);
		style.getFirstRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
		// 0.6F is the largest transform value in this builder. The first row, first column and
		// last column fills all share it.
		style.getFirstRow().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.6F);
		
		style.getFirstColumnText().setBold((byte)1);
		
		// The first column's heavy border is on its right side and the last column's on its left,
		// so each faces the table body.
		style.getFirstColumn().getRightBorder().setBorderType((byte)1);
		style.getFirstColumn().getRightBorder().getLine().getFillFormat().setFillType((byte)1);
		style.getFirstColumn().getRightBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getFirstColumn().getRightBorder().getLine().setWidth(2.0);
		style.getFirstColumn().getRightBorder().getLine().setDashStyle((byte)0);
		style.getFirstColumn().getFill().setFillKind((byte)1);
		style.getFirstColumn().getFill().getFillFormat().setFillType((byte)1);
		style.getFirstColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
		style.getFirstColumn().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.6F);
		
		style.getLastColumnText().setBold((byte)1);
		
		style.getLastColumn().getLeftBorder().setBorderType((byte)1);
		style.getLastColumn().getLeftBorder().getLine().getFillFormat().setFillType((byte)1);
		style.getLastColumn().getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getLastColumn().getLeftBorder().getLine().setWidth(2.0);
		style.getLastColumn().getLeftBorder().getLine().setDashStyle((byte)0);
		style.getLastColumn().getFill().setFillKind((byte)1);
		style.getLastColumn().getFill().getFillFormat().setFillType((byte)1);
		style.getLastColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
		style.getLastColumn().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(0, 0.6F);
		
		// The north-west corner gets only a bottom border and the north-east only a right border.
		// Each is set to border type 1 and line fill type 0 and nothing else.
		style.getNorthWestCell().getBottomBorder().setBorderType((byte)1);
		style.getNorthWestCell().getBottomBorder().getLine().getFillFormat().setFillType((byte)0);
		
		style.getNorthEastCell().getRightBorder().setBorderType((byte)1);
		style.getNorthEastCell().getRightBorder().getLine().getFillFormat().setFillType((byte)0);
		
		style.getLastRowText().setBold((byte)1);
		
		// The last row's border is on top, the counterpart of the first row's bottom border, with
		// the same values: index 14, width 2.0, dash style 0.
		style.getLastRow().getTopBorder().setBorderType((byte)1);
		style.getLastRow().getTopBorder().getLine().getFillFormat().setFillType((byte)1);
		style.getLastRow().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getLastRow().getTopBorder().getLine().setWidth(2.0);
		style.getLastRow().getTopBorder().getLine().setDashStyle((byte)0);
		// The last row fill sets scheme color 13 but adds no transform entry, unlike every other
		// fill in this builder.
		style.getLastRow().getFill().setFillKind((byte)1);
		style.getLastRow().getFill().getFillFormat().setFillType((byte)1);
		style.getLastRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
		
		// The south-west and south-east corners mirror the north corners: a bottom border and a
		// right border, each with only border type 1 and line fill type 0.
		style.getSouthWestCell().getBottomBorder().setBorderType((byte)1);
		style.getSouthWestCell().getBottomBorder().getLine().getFillFormat().setFillType((byte)0);
		style.getSouthEastCell().getRightBorder().setBorderType((byte)1);
		style.getSouthEastCell().getRightBorder().getLine().getFillFormat().setFillType((byte)0);
		
		// Registration happens only after all four corner cells are configured.
		stylesCollection.add(style);
		return style;
	}
	
	/**
	 * Keeps the borders, corner cells, bold text and last row of Dark Style 1 unchanged. The other
	 * fills move to scheme color index 4, and their transforms use key 1 instead of key 0.
	 */
	private static TableStyle createDarkStyle1Accent1(TableStyleCollection stylesCollection) {
		TableStyle style = new TableStyle(stylesCollection, 
		        new StyleGuid("125E5076-3810-47DD-B79F-674D7AD40C01"), 
		        "Dark Style 1 - Accent 1");
		        
		ITableStyleProperties properties = style.getProperties();
		properties.setOffsetMode((byte)2);
		properties.getOffset().setX(0F);
		properties.getOffset().setY(0F);
		properties.getOffset().setZ(0F);
		properties.setColorMode((byte)1);
		// The properties color stays at 14, the same as Dark Style 1, even though the fills change
		// to index 4.
		properties.getColor().setSchemeColor(14);
		
		ITableStyleRegions regions = style.getWholeTable();
		
		// The outer and inside borders repeat the Dark Style 1 pattern of only border type 1 and
		// line fill type 0.
		regions.getBottomBorder().setBorderType((byte)1);
		regions.getBottomBorder().getLine().getFillFormat().setFillType((byte)0);
		
		regions.getRightBorder().setBorderType((byte)1);
		regions.getRightBorder().getLine().getFillFormat().setFillType((byte)0);
		regions.getLeftBorder().setBorderType((byte)1);
		regions.getLeftBorder().getLine().getFillFormat().setFillType((byte)0);
		regions.getTopBorder().setBorderType((byte)1);
		regions.getTopBorder().getLine().getFillFormat().setFillType((byte)0);
		regions.getInsideHorizontalBorder().setBorderType((byte)1);
		regions.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte)0);
		regions.getInsideVerticalBorder().setBorderType((byte)1);
		regions.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte)0);
		// No transform entry is added to the whole-table fill, whereas Dark Style 1 adds (0, 0.2F)
		// at this point.
		regions.getFill().setFillKind((byte)1);
		regions.getFill().getFillFormat().setFillType((byte)1);
		regions.getFill().getFillFormat().getSolidFillColor().setSchemeColor(4);
		
		// The bands use transform (1, 0.6F), the same entry as the first row and first column
		// fills below, so here the bands and the headers share one value.
		style.getHorizontalBand().getFill().setFillKind((byte)1);
		style.getHorizontalBand().getFill().getFillFormat().setFillType((byte)1);
		style.getHorizontalBand().getFill().getFillFormat().getSolidFillColor().setSchemeColor(4);
		style.getHorizontalBand().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(1, 0.6F);
		
		style.getVerticalBand().getFill().setFillKind((byte)1);
		style.getVerticalBand().getFill().getFillFormat().setFillType((byte)1);
		style.getVerticalBand().getFill().getFillFormat().getSolidFillColor().setSchemeColor(4);
		style.getVerticalBand().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(1, 0.6F);
		
		style.getFirstRowText().setBold((byte)1);
		
		// The heavy borders stay at scheme color index 14 in this variant; only the fills switch
		// to index 4.
		style.getFirstRow().getBottomBorder().setBorderType((byte)1);
		style.getFirstRow().getBottomBorder().getLine().getFillFormat().setFillType((byte)1);
		style.getFirstRow().getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getFirstRow().getBottomBorder().getLine().setWidth(2.0);
		style.getFirstRow().getBottomBorder().getLine().setDashStyle((byte)0);
		style.getFirstRow().getFill().setFillKind((byte)1);
		style.getFirstRow().getFill().getFillFormat().setFillType((byte)1);
		style.getFirstRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(4);
		style.getFirstRow().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(1, 0.6F);
		
		style.getFirstColumnText().setBold((byte)1);
		
		// The first column's right border and fill match the first row's values: a 2.0-width line
		// on index 14, and a fill on index 4 with (1, 0.6F).
		style.getFirstColumn().getRightBorder().setBorderType((byte)1);
		style.getFirstColumn().getRightBorder().getLine().getFillFormat().setFillType((byte)1);
		style.getFirstColumn().getRightBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getFirstColumn().getRightBorder().getLine().setWidth(2.0);
		style.getFirstColumn().getRightBorder().getLine().setDashStyle((byte)0);
		style.getFirstColumn().getFill().setFillKind((byte)1);
		style.getFirstColumn().getFill().getFillFormat().setFillType((byte)1);
		style.getFirstColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(4);
		style.getFirstColumn().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(1, 0.6F);
		
		style.getLastColumnText().setBold((byte)1);
		style.getLastColumn().getLeftBorder().setBorderType((byte)1);
		style.getLastColumn().getLeftBorder().getLine().getFillFormat().setFillType((byte)1);
		style.getLastColumn().getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getLastColumn().getLeftBorder().getLine().setWidth(2.0);
		style.getLastColumn().getLeftBorder().getLine().setDashStyle((byte)0);
		style.getLastColumn().getFill().setFillKind((byte)1);
		style.getLastColumn().getFill().getFillFormat().setFillType((byte)1);
		style.getLastColumn().getFill().getFillFormat().getSolidFillColor().setSchemeColor(4);
		// The last column fill uses (1, 0.4F), not the 0.6F of the first column. The two outer
		// columns therefore differ here, while in Dark Style 1 both use 0.6F.
		style.getLastColumn().getFill().getFillFormat().getSolidFillColor().getColorTransform().add(1, 0.4F);
		// The corner-cell borders follow the same sides and the same two values as in Dark Style
		// 1.
		style.getNorthWestCell().getBottomBorder().setBorderType((byte)1);
		style.getNorthWestCell().getBottomBorder().getLine().getFillFormat().setFillType((byte)0);
		style.getNorthEastCell().getRightBorder().setBorderType((byte)1);
		style.getNorthEastCell().getRightBorder().getLine().getFillFormat().setFillType((byte)0);
		style.getLastRowText().setBold((byte)1);
		style.getLastRow().getTopBorder().setBorderType((byte)1);
		style.getLastRow().getTopBorder().getLine().getFillFormat().setFillType((byte)1);
		style.getLastRow().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getLastRow().getTopBorder().getLine().setWidth(2.0);
		style.getLastRow().getTopBorder().getLine().setDashStyle((byte)0);
		// The last row fill keeps scheme color 13 with no transform, identical to Dark Style 1,
		// instead of switching to index 4 like the other fills in this builder.
		style.getLastRow().getFill().setFillKind((byte)1);
		style.getLastRow().getFill().getFillFormat().setFillType((byte)1);
		style.getLastRow().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
		style.getSouthWestCell().getBottomBorder().setBorderType((byte)1);
		style.getSouthWestCell().getBottomBorder().getLine().getFillFormat().setFillType((byte)0);
		style.getSouthEastCell().getRightBorder().setBorderType((byte)1);
		style.getSouthEastCell().getRightBorder().getLine().getFillFormat().setFillType((byte)0);
		
		// Adding to the collection is again the last step, after the south corners, and the added
		// instance is returned.
		stylesCollection.add(style);
		return style;
	}	
	
}
