/*
 * Builds five preset table styles, each in its own method that takes a TableStyleCollection. Every
 * method follows one path: create a TableStyle from the collection, a StyleGuid parsed from a
 * fixed string and a display name, then set default font and fill through TableStyleProperties and
 * whole-table borders and background through TableStyleRegions. It then overrides particular areas
 * such as the first and last column, corners, header and total rows and the first bands. Only
 * after every setter has run is the style passed to addEntry and returned. The methods share no
 * state, and two pairs differ only in identifier, name and border and fill theme color.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;

// Factory methods that build the preset table styles (medium and light styles) and
// register each one with the collection.
class TableStylePresets
{

	/**
	 * Builds the medium style. All six borders use line type 1, theme color 14, width 1.0 and
	 * compound type 0. The table and column backgrounds use theme color 8 with a gradient stop.
	 * The header, total and band property sets move the font scheme theme color from 13 to 14, and
	 * each of the two band regions adds a wider 3.0 border on one edge.
	 */
	private static TableStyle buildMediumStyle2Accent5(TableStyleCollection factory)
	{

		// The collection goes to the constructor here and to addEntry at the end, so the style is
		// built for and registered in the same collection. The identifier and name are fixed
		// literals, so every call creates a new TableStyle with the same identifier and name as
		// the previous call.
		TableStyle mediumStyle2Accent5 = new TableStyle(factory, new StyleGuid("7DF18680-E054-41AD-8BC1-D1AEF772440D"), "Medium Style 2 - Accent 5");
		// Default properties are font type 2, color index 7, fill type 1 and font scheme theme
		// color 13. The header, total and band property sets below repeat the font type, color
		// index and fill type, but use theme color 14 and also set border type 1.
		TableStyleProperties props = mediumStyle2Accent5.getProperties();
		props.setFontType((byte)2);
		props.getFontColor().setColorIndex(7);
		props.setFillType((byte)1);
		props.getFontScheme().setThemeColor(13);
		TableStyleRegions regions = mediumStyle2Accent5.getRegions();
		// Each of the six border regions gets the same five calls: border type 1, then line type
		// 1, theme color 14, width 1.0 and compound type 0, all set under getBorder(). The six
		// regions are top, bottom, left, right, inside horizontal and inside vertical. Changing
		// the look of every edge means editing all six blocks, because nothing here sets them
		// together.
		regions.getTop().setBorderType((byte)1);
		regions.getTop().getBorder().getLine().setLineType((byte)1);
		regions.getTop().getBorder().getLine().getColor().setThemeColor(14);
		regions.getTop().getBorder().setWidth(1.0);
		regions.getTop().getBorder().setCompoundType((byte)0);
		regions.getBottom().setBorderType((byte)1);
		regions.getBottom().getBorder().getLine().setLineType((byte)1);
		regions.getBottom().getBorder().getLine().getColor().setThemeColor(14);
		regions.getBottom().getBorder().setWidth(1.0);
		regions.getBottom().getBorder().setCompoundType((byte)0);
		regions.getLeft().setBorderType((byte)1);
		regions.getLeft().getBorder().getLine().setLineType((byte)1);
		regions.getLeft().getBorder().getLine().getColor().setThemeColor(14);
		regions.getLeft().getBorder().setWidth(1.0);
		regions.getLeft().getBorder().setCompoundType((byte)0);
		regions.getRight().setBorderType((byte)1);
		regions.getRight().getBorder().getLine().setLineType((byte)1);
		regions.getRight().getBorder().getLine().getColor().setThemeColor(14);
		regions.getRight().getBorder().setWidth(1.0);
		regions.getRight().getBorder().setCompoundType((byte)0);
		// Inside horizontal and vertical lines get exactly the same values as the outer edges, so
		// in this style the outer and inner grid lines look the same.
		regions.getInsideHorizontal().setBorderType((byte)1);
		regions.getInsideHorizontal().getBorder().getLine().setLineType((byte)1);
		regions.getInsideHorizontal().getBorder().getLine().getColor().setThemeColor(14);
		regions.getInsideHorizontal().getBorder().setWidth(1.0);
		regions.getInsideHorizontal().getBorder().setCompoundType((byte)0);
		regions.getInsideVertical().setBorderType((byte)1);
		regions.getInsideVertical().getBorder().getLine().setLineType((byte)1);
		regions.getInsideVertical().getBorder().getLine().getColor().setThemeColor(14);
		regions.getInsideVertical().getBorder().setWidth(1.0);
		regions.getInsideVertical().getBorder().setCompoundType((byte)0);
		// In every background given fill type 1 in these methods, settings go through
		// getBackgroundBorder(), just as border type 1 goes through getBorder(). Fill type 2
		// instead goes through getFill() and setAlpha, as the light styles show.
		regions.getBackground().setFillType((byte)1);
		regions.getBackground().getBackgroundBorder().setLineType((byte)1);
		regions.getBackground().getBackgroundBorder().getColor().setThemeColor(8);
		// Adds one gradient stop with arguments 0 and 0.2f to the table background color. The
		// first and last column backgrounds below use the same first argument with 0.4f. The
		// header, total and band backgrounds set theme color 8 with no stop.
		regions.getBackground().getBackgroundBorder().getColor().getGradient().addStop(0, 0.2f);
		// The first and last column backgrounds are set by two identical four-call blocks, so they
		// stay alike only while both are edited together.
		mediumStyle2Accent5.getFirstColumn().getBackground().setFillType((byte)1);
		mediumStyle2Accent5.getFirstColumn().getBackground().getBackgroundBorder().setLineType((byte)1);
		mediumStyle2Accent5.getFirstColumn().getBackground().getBackgroundBorder().getColor().setThemeColor(8);
		mediumStyle2Accent5.getFirstColumn().getBackground().getBackgroundBorder().getColor().getGradient().addStop(0, 0.4f);
		mediumStyle2Accent5.getLastColumn().getBackground().setFillType((byte)1);
		mediumStyle2Accent5.getLastColumn().getBackground().getBackgroundBorder().setLineType((byte)1);
		mediumStyle2Accent5.getLastColumn().getBackground().getBackgroundBorder().getColor().setThemeColor(8);
		mediumStyle2Accent5.getLastColumn().getBackground().getBackgroundBorder().getColor().getGradient().addStop(0, 0.4f);
		// The header row properties get five calls. The total row and both band property sets
		// below repeat the same five calls with the same values.
		mediumStyle2Accent5.getHeaderRowProperties().setFontType((byte)2);
		mediumStyle2Accent5.getHeaderRowProperties().getFontColor().setColorIndex(7);
		mediumStyle2Accent5.getHeaderRowProperties().setFillType((byte)1);
		mediumStyle2Accent5.getHeaderRowProperties().getFontScheme().setThemeColor(14);
		mediumStyle2Accent5.getHeaderRowProperties().setBorderType((byte)1);
		// The header row background repeats the table background's fill type, line type and theme
		// color 8, but adds no gradient stop. The total row and band backgrounds follow the same
		// pattern.
		mediumStyle2Accent5.getHeaderRowRegions().getBackground().setFillType((byte)1);
		mediumStyle2Accent5.getHeaderRowRegions().getBackground().getBackgroundBorder().setLineType((byte)1);
		mediumStyle2Accent5.getHeaderRowRegions().getBackground().getBackgroundBorder().getColor().setThemeColor(8);
		mediumStyle2Accent5.getTotalRowProperties().setFontType((byte)2);
		mediumStyle2Accent5.getTotalRowProperties().getFontColor().setColorIndex(7);
		mediumStyle2Accent5.getTotalRowProperties().setFillType((byte)1);
		mediumStyle2Accent5.getTotalRowProperties().getFontScheme().setThemeColor(14);
		mediumStyle2Accent5.getTotalRowProperties().setBorderType((byte)1);
		mediumStyle2Accent5.getTotalRowRegions().getBackground().setFillType((byte)1);
		mediumStyle2Accent5.getTotalRowRegions().getBackground().getBackgroundBorder().setLineType((byte)1);
		mediumStyle2Accent5.getTotalRowRegions().getBackground().getBackgroundBorder().getColor().setThemeColor(8);
		mediumStyle2Accent5.getBand1HorizontalProperties().setFontType((byte)2);
		mediumStyle2Accent5.getBand1HorizontalProperties().getFontColor().setColorIndex(7);
		mediumStyle2Accent5.getBand1HorizontalProperties().setFillType((byte)1);
		mediumStyle2Accent5.getBand1HorizontalProperties().getFontScheme().setThemeColor(14);
		mediumStyle2Accent5.getBand1HorizontalProperties().setBorderType((byte)1);
		// Only the left edge of the first horizontal band gets a border. It is 3.0 wide, against
		// 1.0 for the table borders, and keeps line type 1, theme color 14 and compound type 0.
		mediumStyle2Accent5.getBand1HorizontalRegions().getLeft().setBorderType((byte)1);
		mediumStyle2Accent5.getBand1HorizontalRegions().getLeft().getBorder().getLine().setLineType((byte)1);
		mediumStyle2Accent5.getBand1HorizontalRegions().getLeft().getBorder().getLine().getColor().setThemeColor(14);
		mediumStyle2Accent5.getBand1HorizontalRegions().getLeft().getBorder().setWidth(3.0);
		mediumStyle2Accent5.getBand1HorizontalRegions().getLeft().getBorder().setCompoundType((byte)0);
		mediumStyle2Accent5.getBand1HorizontalRegions().getBackground().setFillType((byte)1);
		mediumStyle2Accent5.getBand1HorizontalRegions().getBackground().getBackgroundBorder().setLineType((byte)1);
		mediumStyle2Accent5.getBand1HorizontalRegions().getBackground().getBackgroundBorder().getColor().setThemeColor(8);
		mediumStyle2Accent5.getBand1VerticalProperties().setFontType((byte)2);
		mediumStyle2Accent5.getBand1VerticalProperties().getFontColor().setColorIndex(7);
		mediumStyle2Accent5.getBand1VerticalProperties().setFillType((byte)1);
		mediumStyle2Accent5.getBand1VerticalProperties().getFontScheme().setThemeColor(14);
		mediumStyle2Accent5.getBand1VerticalProperties().setBorderType((byte)1);
		// The first vertical band mirrors the horizontal band, but its 3.0 border sits on the
		// right edge instead of the left.
		mediumStyle2Accent5.getBand1VerticalRegions().getRight().setBorderType((byte)1);
		mediumStyle2Accent5.getBand1VerticalRegions().getRight().getBorder().getLine().setLineType((byte)1);
		mediumStyle2Accent5.getBand1VerticalRegions().getRight().getBorder().getLine().getColor().setThemeColor(14);
		mediumStyle2Accent5.getBand1VerticalRegions().getRight().getBorder().setWidth(3.0);
		mediumStyle2Accent5.getBand1VerticalRegions().getRight().getBorder().setCompoundType((byte)0);
		mediumStyle2Accent5.getBand1VerticalRegions().getBackground().setFillType((byte)1);
		mediumStyle2Accent5.getBand1VerticalRegions().getBackground().getBackgroundBorder().setLineType((byte)1);
		mediumStyle2Accent5.getBand1VerticalRegions().getBackground().getBackgroundBorder().getColor().setThemeColor(8);
		// Registration comes last, after every setter has run, so addEntry receives the fully
		// configured style. The same object is then returned.
		factory.addEntry(mediumStyle2Accent5);
		return mediumStyle2Accent5;
	}

	/**
	 * Builds a light style whose outer, column and corner edges are set through fills instead of
	 * lines. Each of those edges uses border type 2 with fill theme color 9 and alpha 1L. The
	 * inside lines and the table background set only line type 0. The first horizontal band gets a
	 * 4.0 left border with compound type 1, and the first vertical band gets a filled background.
	 */
	private static TableStyle buildLightStyle2Accent6(TableStyleCollection factory)
	{

		// The identifier and name are fixed literals, so repeated calls create distinct TableStyle
		// objects that carry the same identifier and name.
		TableStyle lightStyle2Accent6 = new TableStyle(factory, new StyleGuid("912C8C85-51F0-491E-9774-3900AFEF0FD7"), "Light Style 2 - Accent 6");
		TableStyleProperties props = lightStyle2Accent6.getProperties();
		props.setFontType((byte)2);
		// The font color is set as red, green and blue components of 0.0f, where the medium style
		// sets a color index. The default font scheme theme color is 1, while the first vertical
		// band below uses 0.
		props.getFontColor().setRed(0.0f);
		props.getFontColor().setGreen(0.0f);
		props.getFontColor().setBlue(0.0f);
		props.setFillType((byte)1);
		props.getFontScheme().setThemeColor(1);
		TableStyleRegions regions = lightStyle2Accent6.getRegions();
		// Border type 2 edges are set through getFill() and setAlpha instead of getBorder(). Each
		// of the four outer edges repeats theme color 9 and alpha 1L in its own three calls.
		regions.getTop().setBorderType((byte)2);
		regions.getTop().getFill().setThemeColor(9);
		regions.getTop().setAlpha(1L);
		regions.getBottom().setBorderType((byte)2);
		regions.getBottom().getFill().setThemeColor(9);
		regions.getBottom().setAlpha(1L);
		regions.getLeft().setBorderType((byte)2);
		regions.getLeft().getFill().setThemeColor(9);
		regions.getLeft().setAlpha(1L);
		regions.getRight().setBorderType((byte)2);
		regions.getRight().getFill().setThemeColor(9);
		regions.getRight().setAlpha(1L);
		// The inside lines keep border type 1 but set only line type 0. Unlike the line type 1
		// borders elsewhere, they get no color, width or compound type.
		regions.getInsideHorizontal().setBorderType((byte)1);
		regions.getInsideHorizontal().getBorder().getLine().setLineType((byte)0);
		regions.getInsideVertical().setBorderType((byte)1);
		regions.getInsideVertical().getBorder().getLine().setLineType((byte)0);
		regions.getBackground().setFillType((byte)1);
		regions.getBackground().getBackgroundBorder().setLineType((byte)0);
		// The first column overrides its left and right edges, the last column its top and bottom
		// edges, and the corner regions their top and bottom edges. All of them use the same
		// border type 2, fill theme color 9 and alpha 1L as the outer edges.
		lightStyle2Accent6.getFirstColumn().getLeft().setBorderType((byte)2);
		lightStyle2Accent6.getFirstColumn().getLeft().getFill().setThemeColor(9);
		lightStyle2Accent6.getFirstColumn().getLeft().setAlpha(1L);
		lightStyle2Accent6.getFirstColumn().getRight().setBorderType((byte)2);
		lightStyle2Accent6.getFirstColumn().getRight().getFill().setThemeColor(9);
		lightStyle2Accent6.getFirstColumn().getRight().setAlpha(1L);
		lightStyle2Accent6.getLastColumn().getTop().setBorderType((byte)2);
		lightStyle2Accent6.getLastColumn().getTop().getFill().setThemeColor(9);
		lightStyle2Accent6.getLastColumn().getTop().setAlpha(1L);
		lightStyle2Accent6.getLastColumn().getBottom().setBorderType((byte)2);
		lightStyle2Accent6.getLastColumn().getBottom().getFill().setThemeColor(9);
		lightStyle2Accent6.getLastColumn().getBottom().setAlpha(1L);
		lightStyle2Accent6.getCornerRegions().getTop().setBorderType((byte)2);
		lightStyle2Accent6.getCornerRegions().getTop().getFill().setThemeColor(9);
		lightStyle2Accent6.getCornerRegions().getTop().setAlpha(1L);
		lightStyle2Accent6.getCornerRegions().getBottom().setBorderType((byte)2);
		lightStyle2Accent6.getCornerRegions().getBottom().getFill().setThemeColor(9);
		lightStyle2Accent6.getCornerRegions().getBottom().setAlpha(1L);
		// The header row, total row and first horizontal band property sets only get border type 1
		// here, with none of the font settings the medium style gives them.
		lightStyle2Accent6.getHeaderRowProperties().setBorderType((byte)1);
		lightStyle2Accent6.getTotalRowProperties().setBorderType((byte)1);
		lightStyle2Accent6.getBand1HorizontalProperties().setBorderType((byte)1);
		// This is the only line-based border in the method that gets a color, width and compound
		// type. It uses theme color 9, width 4.0 and compound type 1, while the medium style's
		// band edge uses 3.0 and compound type 0.
		lightStyle2Accent6.getBand1HorizontalRegions().getLeft().setBorderType((byte)1);
		lightStyle2Accent6.getBand1HorizontalRegions().getLeft().getBorder().getLine().setLineType((byte)1);
		lightStyle2Accent6.getBand1HorizontalRegions().getLeft().getBorder().getLine().getColor().setThemeColor(9);
		lightStyle2Accent6.getBand1HorizontalRegions().getLeft().getBorder().setWidth(4.0);
		lightStyle2Accent6.getBand1HorizontalRegions().getLeft().getBorder().setCompoundType((byte)1);
		// The first vertical band properties repeat the default font type, black font color and
		// fill type. They differ only in font scheme theme color 0 instead of 1, plus border type
		// 1.
		lightStyle2Accent6.getBand1VerticalProperties().setFontType((byte)2);
		lightStyle2Accent6.getBand1VerticalProperties().getFontColor().setRed(0.0f);
		lightStyle2Accent6.getBand1VerticalProperties().getFontColor().setGreen(0.0f);
		lightStyle2Accent6.getBand1VerticalProperties().getFontColor().setBlue(0.0f);
		lightStyle2Accent6.getBand1VerticalProperties().setFillType((byte)1);
		lightStyle2Accent6.getBand1VerticalProperties().getFontScheme().setThemeColor(0);
		lightStyle2Accent6.getBand1VerticalProperties().setBorderType((byte)1);
		// Fill type 2 sends this band background down the getFill() and setAlpha path, like the
		// border type 2 edges. The band is therefore filled with theme color 9, while the table
		// background stays at fill type 1 with line type 0.
		lightStyle2Accent6.getBand1VerticalRegions().getBackground().setFillType((byte)2);
		lightStyle2Accent6.getBand1VerticalRegions().getBackground().getFill().setThemeColor(9);
		lightStyle2Accent6.getBand1VerticalRegions().getBackground().setAlpha(1L);
		// The style is registered only after all of its configuration, then returned.
		factory.addEntry(lightStyle2Accent6);
		return lightStyle2Accent6;
	}

	/**
	 * Uses the same calls, order and values as buildLightStyle2Accent6, except for the identifier,
	 * the name and theme color 7 wherever that method uses 9. The two methods call no shared code,
	 * so a structural edit to one is not picked up by the other.
	 */
	private static TableStyle buildLightStyle2Accent4(TableStyleCollection factory)
	{
		TableStyle lightStyle2Accent4 = new TableStyle(factory, new StyleGuid("17292A2E-F333-43FB-9621-5CBBE7FDCDCB"), "Light Style 2 - Accent 4");
		TableStyleProperties props = lightStyle2Accent4.getProperties();
		props.setFontType((byte)2);
		props.getFontColor().setRed(0.0f);
		props.getFontColor().setGreen(0.0f);
		props.getFontColor().setBlue(0.0f);
		props.setFillType((byte)1);
		props.getFontScheme().setThemeColor(1);
		TableStyleRegions regions = lightStyle2Accent4.getRegions();
		// Theme color 7 here and in every later color call takes the place of 9 in the accent 6
		// style. The font scheme theme colors 1 and 0 stay unchanged.
		regions.getTop().setBorderType((byte)2);
		regions.getTop().getFill().setThemeColor(7);
		regions.getTop().setAlpha(1L);
		regions.getBottom().setBorderType((byte)2);
		regions.getBottom().getFill().setThemeColor(7);
		regions.getBottom().setAlpha(1L);
		regions.getLeft().setBorderType((byte)2);
		regions.getLeft().getFill().setThemeColor(7);
		regions.getLeft().setAlpha(1L);
		regions.getRight().setBorderType((byte)2);
		regions.getRight().getFill().setThemeColor(7);
		regions.getRight().setAlpha(1L);
		regions.getInsideHorizontal().setBorderType((byte)1);
		regions.getInsideHorizontal().getBorder().getLine().setLineType((byte)0);
		regions.getInsideVertical().setBorderType((byte)1);
		regions.getInsideVertical().getBorder().getLine().setLineType((byte)0);
		regions.getBackground().setFillType((byte)1);
		regions.getBackground().getBackgroundBorder().setLineType((byte)0);
		// These are the same column and corner edge overrides as in the accent 6 style: border
		// type 2, fill theme color 7 and alpha 1L.
		lightStyle2Accent4.getFirstColumn().getLeft().setBorderType((byte)2);
		lightStyle2Accent4.getFirstColumn().getLeft().getFill().setThemeColor(7);
		lightStyle2Accent4.getFirstColumn().getLeft().setAlpha(1L);
		lightStyle2Accent4.getFirstColumn().getRight().setBorderType((byte)2);
		lightStyle2Accent4.getFirstColumn().getRight().getFill().setThemeColor(7);
		lightStyle2Accent4.getFirstColumn().getRight().setAlpha(1L);
		lightStyle2Accent4.getLastColumn().getTop().setBorderType((byte)2);
		lightStyle2Accent4.getLastColumn().getTop().getFill().setThemeColor(7);
		lightStyle2Accent4.getLastColumn().getTop().setAlpha(1L);
		lightStyle2Accent4.getLastColumn().getBottom().setBorderType((byte)2);
		lightStyle2Accent4.getLastColumn().getBottom().getFill().setThemeColor(7);
		lightStyle2Accent4.getLastColumn().getBottom().setAlpha(1L);
		lightStyle2Accent4.getCornerRegions().getTop().setBorderType((byte)2);
		lightStyle2Accent4.getCornerRegions().getTop().getFill().setThemeColor(7);
		lightStyle2Accent4.getCornerRegions().getTop().setAlpha(1L);
		lightStyle2Accent4.getCornerRegions().getBottom().setBorderType((byte)2);
		lightStyle2Accent4.getCornerRegions().getBottom().getFill().setThemeColor(7);
		lightStyle2Accent4.getCornerRegions().getBottom().setAlpha(1L);
		lightStyle2Accent4.getHeaderRowProperties().setBorderType((byte)1);
		lightStyle2Accent4.getTotalRowProperties().setBorderType((byte)1);
		lightStyle2Accent4.getBand1HorizontalProperties().setBorderType((byte)1);
		// The band's left edge uses line type 1, theme color 7, width 4.0 and compound type 1. It
		// is the only line-based border in the method with a color.
		lightStyle2Accent4.getBand1HorizontalRegions().getLeft().setBorderType((byte)1);
		lightStyle2Accent4.getBand1HorizontalRegions().getLeft().getBorder().getLine().setLineType((byte)1);
		lightStyle2Accent4.getBand1HorizontalRegions().getLeft().getBorder().getLine().getColor().setThemeColor(7);
		lightStyle2Accent4.getBand1HorizontalRegions().getLeft().getBorder().setWidth(4.0);
		lightStyle2Accent4.getBand1HorizontalRegions().getLeft().getBorder().setCompoundType((byte)1);
		lightStyle2Accent4.getBand1VerticalProperties().setFontType((byte)2);
		lightStyle2Accent4.getBand1VerticalProperties().getFontColor().setRed(0.0f);
		lightStyle2Accent4.getBand1VerticalProperties().getFontColor().setGreen(0.0f);
		lightStyle2Accent4.getBand1VerticalProperties().getFontColor().setBlue(0.0f);
		lightStyle2Accent4.getBand1VerticalProperties().setFillType((byte)1);
		lightStyle2Accent4.getBand1VerticalProperties().getFontScheme().setThemeColor(0);
		lightStyle2Accent4.getBand1VerticalProperties().setBorderType((byte)1);
		// The fill type 2 band background takes the getFill() and setAlpha path, with theme color
		// 7 and alpha 1L.
		lightStyle2Accent4.getBand1VerticalRegions().getBackground().setFillType((byte)2);
		lightStyle2Accent4.getBand1VerticalRegions().getBackground().getFill().setThemeColor(7);
		lightStyle2Accent4.getBand1VerticalRegions().getBackground().setAlpha(1L);
		// Registration follows all configuration; the registered object is the one returned.
		factory.addEntry(lightStyle2Accent4);
		return lightStyle2Accent4;
	}

	/**
	 * Builds a light style whose six borders all use line type 1, theme color 1, width 1.0 and
	 * compound type 0, over a table background with line type 0. The first and last column
	 * backgrounds use theme color 1 and a gradient stop of 5 and 0.2f. The first horizontal band
	 * gets a 4.0 left border with compound type 1, and the first vertical band a 2.0 right border
	 * with compound type 0.
	 */
	private static TableStyle buildLightStyle3(TableStyleCollection factory)
	{
		TableStyle lightStyle3 = new TableStyle(factory, new StyleGuid("616DA210-FB5B-4158-B5E0-FEB733F419BA"), "Light Style 3");
		TableStyleProperties props = lightStyle3.getProperties();
		props.setFontType((byte)2);
		props.getFontColor().setRed(0.0f);
		props.getFontColor().setGreen(0.0f);
		props.getFontColor().setBlue(0.0f);
		props.setFillType((byte)1);
		props.getFontScheme().setThemeColor(1);
		TableStyleRegions regions = lightStyle3.getRegions();
		// Theme color 1 appears both here for the borders and above as the default font scheme
		// theme color. In the accent 1 variant the borders change to 4, but the font scheme stays
		// 1.
		regions.getTop().setBorderType((byte)1);
		regions.getTop().getBorder().getLine().setLineType((byte)1);
		regions.getTop().getBorder().getLine().getColor().setThemeColor(1);
		regions.getTop().getBorder().setWidth(1.0);
		regions.getTop().getBorder().setCompoundType((byte)0);
		regions.getBottom().setBorderType((byte)1);
		regions.getBottom().getBorder().getLine().setLineType((byte)1);
		regions.getBottom().getBorder().getLine().getColor().setThemeColor(1);
		regions.getBottom().getBorder().setWidth(1.0);
		regions.getBottom().getBorder().setCompoundType((byte)0);
		regions.getLeft().setBorderType((byte)1);
		regions.getLeft().getBorder().getLine().setLineType((byte)1);
		regions.getLeft().getBorder().getLine().getColor().setThemeColor(1);
		regions.getLeft().getBorder().setWidth(1.0);
		regions.getLeft().getBorder().setCompoundType((byte)0);
		regions.getRight().setBorderType((byte)1);
		regions.getRight().getBorder().getLine().setLineType((byte)1);
		regions.getRight().getBorder().getLine().getColor().setThemeColor(1);
		regions.getRight().getBorder().setWidth(1.0);
		regions.getRight().getBorder().setCompoundType((byte)0);
		regions.getInsideHorizontal().setBorderType((byte)1);
		regions.getInsideHorizontal().getBorder().getLine().setLineType((byte)1);
		regions.getInsideHorizontal().getBorder().getLine().getColor().setThemeColor(1);
		regions.getInsideHorizontal().getBorder().setWidth(1.0);
		regions.getInsideHorizontal().getBorder().setCompoundType((byte)0);
		regions.getInsideVertical().setBorderType((byte)1);
		regions.getInsideVertical().getBorder().getLine().setLineType((byte)1);
		regions.getInsideVertical().getBorder().getLine().getColor().setThemeColor(1);
		regions.getInsideVertical().getBorder().setWidth(1.0);
		regions.getInsideVertical().getBorder().setCompoundType((byte)0);
		// The table background sets fill type 1 with only line type 0, so unlike the column
		// backgrounds below it gets no color or gradient stop.
		regions.getBackground().setFillType((byte)1);
		regions.getBackground().getBackgroundBorder().setLineType((byte)0);
		// The first and last column backgrounds use line type 1 with a gradient stop whose first
		// argument is 5, where the medium style passes 0. The second argument of 0.2f matches the
		// medium style's table background.
		lightStyle3.getFirstColumn().getBackground().setFillType((byte)1);
		lightStyle3.getFirstColumn().getBackground().getBackgroundBorder().setLineType((byte)1);
		lightStyle3.getFirstColumn().getBackground().getBackgroundBorder().getColor().setThemeColor(1);
		lightStyle3.getFirstColumn().getBackground().getBackgroundBorder().getColor().getGradient().addStop(5, 0.2f);
		lightStyle3.getLastColumn().getBackground().setFillType((byte)1);
		lightStyle3.getLastColumn().getBackground().getBackgroundBorder().setLineType((byte)1);
		lightStyle3.getLastColumn().getBackground().getBackgroundBorder().getColor().setThemeColor(1);
		lightStyle3.getLastColumn().getBackground().getBackgroundBorder().getColor().getGradient().addStop(5, 0.2f);
		// The header, total and first horizontal band property sets only get border type 1, as in
		// the light style 2 methods.
		lightStyle3.getHeaderRowProperties().setBorderType((byte)1);
		lightStyle3.getTotalRowProperties().setBorderType((byte)1);
		lightStyle3.getBand1HorizontalProperties().setBorderType((byte)1);
		// The first horizontal band has a 4.0 left border with compound type 1, and its background
		// resets to line type 0 like the table background.
		lightStyle3.getBand1HorizontalRegions().getLeft().setBorderType((byte)1);
		lightStyle3.getBand1HorizontalRegions().getLeft().getBorder().getLine().setLineType((byte)1);
		lightStyle3.getBand1HorizontalRegions().getLeft().getBorder().getLine().getColor().setThemeColor(1);
		lightStyle3.getBand1HorizontalRegions().getLeft().getBorder().setWidth(4.0);
		lightStyle3.getBand1HorizontalRegions().getLeft().getBorder().setCompoundType((byte)1);
		lightStyle3.getBand1HorizontalRegions().getBackground().setFillType((byte)1);
		lightStyle3.getBand1HorizontalRegions().getBackground().getBackgroundBorder().setLineType((byte)0);
		// The first vertical band's right border is 2.0 wide with compound type 0. It sits between
		// the 1.0 table borders and the 4.0 horizontal band edge, and its background also uses
		// line type 0.
		lightStyle3.getBand1VerticalProperties().setBorderType((byte)1);
		lightStyle3.getBand1VerticalRegions().getRight().setBorderType((byte)1);
		lightStyle3.getBand1VerticalRegions().getRight().getBorder().getLine().setLineType((byte)1);
		lightStyle3.getBand1VerticalRegions().getRight().getBorder().getLine().getColor().setThemeColor(1);
		lightStyle3.getBand1VerticalRegions().getRight().getBorder().setWidth(2.0);
		lightStyle3.getBand1VerticalRegions().getRight().getBorder().setCompoundType((byte)0);
		lightStyle3.getBand1VerticalRegions().getBackground().setFillType((byte)1);
		lightStyle3.getBand1VerticalRegions().getBackground().getBackgroundBorder().setLineType((byte)0);
		// Registered after configuration, then returned.
		factory.addEntry(lightStyle3);
		return lightStyle3;
	}

	/**
	 * Uses the same calls, order and values as buildLightStyle3, except for the identifier, the
	 * name and theme color 4 wherever that method gives borders and backgrounds theme color 1. The
	 * default font scheme theme color stays 1, so it no longer matches the border color.
	 */
	private static TableStyle buildLightStyle3Accent1(TableStyleCollection factory)
	{
		TableStyle lightStyle3Accent1 = new TableStyle(factory, new StyleGuid("BC89EF96-8CEA-46FF-86C4-4CE0E7609802"), "Light Style 3 - Accent 1");
		TableStyleProperties props = lightStyle3Accent1.getProperties();
		props.setFontType((byte)2);
		props.getFontColor().setRed(0.0f);
		props.getFontColor().setGreen(0.0f);
		props.getFontColor().setBlue(0.0f);
		props.setFillType((byte)1);
		props.getFontScheme().setThemeColor(1);
		TableStyleRegions regions = lightStyle3Accent1.getRegions();
		// All six borders here and the band edges below use theme color 4, with the same widths
		// and compound types as light style 3.
		regions.getTop().setBorderType((byte)1);
		regions.getTop().getBorder().getLine().setLineType((byte)1);
		regions.getTop().getBorder().getLine().getColor().setThemeColor(4);
		regions.getTop().getBorder().setWidth(1.0);
		regions.getTop().getBorder().setCompoundType((byte)0);
		regions.getBottom().setBorderType((byte)1);
		regions.getBottom().getBorder().getLine().setLineType((byte)1);
		regions.getBottom().getBorder().getLine().getColor().setThemeColor(4);
		regions.getBottom().getBorder().setWidth(1.0);
		regions.getBottom().getBorder().setCompoundType((byte)0);
		regions.getLeft().setBorderType((byte)1);
		regions.getLeft().getBorder().getLine().setLineType((byte)1);
		regions.getLeft().getBorder().getLine().getColor().setThemeColor(4);
		regions.getLeft().getBorder().setWidth(1.0);
		regions.getLeft().getBorder().setCompoundType((byte)0);
		regions.getRight().setBorderType((byte)1);
		regions.getRight().getBorder().getLine().setLineType((byte)1);
		regions.getRight().getBorder().getLine().getColor().setThemeColor(4);
		regions.getRight().getBorder().setWidth(1.0);
		regions.getRight().getBorder().setCompoundType((byte)0);
		regions.getInsideHorizontal().setBorderType((byte)1);
		regions.getInsideHorizontal().getBorder().getLine().setLineType((byte)1);
		regions.getInsideHorizontal().getBorder().getLine().getColor().setThemeColor(4);
		regions.getInsideHorizontal().getBorder().setWidth(1.0);
		regions.getInsideHorizontal().getBorder().setCompoundType((byte)0);
		regions.getInsideVertical().setBorderType((byte)1);
		regions.getInsideVertical().getBorder().getLine().setLineType((byte)1);
		regions.getInsideVertical().getBorder().getLine().getColor().setThemeColor(4);
		regions.getInsideVertical().getBorder().setWidth(1.0);
		regions.getInsideVertical().getBorder().setCompoundType((byte)0);
		regions.getBackground().setFillType((byte)1);
		regions.getBackground().getBackgroundBorder().setLineType((byte)0);
		// The column backgrounds keep the gradient stop of 5 and 0.2f from light style 3, with
		// theme color 4.
		lightStyle3Accent1.getFirstColumn().getBackground().setFillType((byte)1);
		lightStyle3Accent1.getFirstColumn().getBackground().getBackgroundBorder().setLineType((byte)1);
		lightStyle3Accent1.getFirstColumn().getBackground().getBackgroundBorder().getColor().setThemeColor(4);
		lightStyle3Accent1.getFirstColumn().getBackground().getBackgroundBorder().getColor().getGradient().addStop(5, 0.2f);
		lightStyle3Accent1.getLastColumn().getBackground().setFillType((byte)1);
		lightStyle3Accent1.getLastColumn().getBackground().getBackgroundBorder().setLineType((byte)1);
		lightStyle3Accent1.getLastColumn().getBackground().getBackgroundBorder().getColor().setThemeColor(4);
		lightStyle3Accent1.getLastColumn().getBackground().getBackgroundBorder().getColor().getGradient().addStop(5, 0.2f);
		lightStyle3Accent1.getHeaderRowProperties().setBorderType((byte)1);
		lightStyle3Accent1.getTotalRowProperties().setBorderType((byte)1);
		lightStyle3Accent1.getBand1HorizontalProperties().setBorderType((byte)1);
		lightStyle3Accent1.getBand1HorizontalRegions().getLeft().setBorderType((byte)1);
		lightStyle3Accent1.getBand1HorizontalRegions().getLeft().getBorder().getLine().setLineType((byte)1);
		lightStyle3Accent1.getBand1HorizontalRegions().getLeft().getBorder().getLine().getColor().setThemeColor(4);
		lightStyle3Accent1.getBand1HorizontalRegions().getLeft().getBorder().setWidth(4.0);
		lightStyle3Accent1.getBand1HorizontalRegions().getLeft().getBorder().setCompoundType((byte)1);
		lightStyle3Accent1.getBand1HorizontalRegions().getBackground().setFillType((byte)1);
		lightStyle3Accent1.getBand1HorizontalRegions().getBackground().getBackgroundBorder().setLineType((byte)0);
		lightStyle3Accent1.getBand1VerticalProperties().setBorderType((byte)1);
		lightStyle3Accent1.getBand1VerticalRegions().getRight().setBorderType((byte)1);
		lightStyle3Accent1.getBand1VerticalRegions().getRight().getBorder().getLine().setLineType((byte)1);
		// The first vertical band's right border is 2.0 wide with compound type 0 and theme color
		// 4.
		lightStyle3Accent1.getBand1VerticalRegions().getRight().getBorder().getLine().getColor().setThemeColor(4);
		lightStyle3Accent1.getBand1VerticalRegions().getRight().getBorder().setWidth(2.0);
		lightStyle3Accent1.getBand1VerticalRegions().getRight().getBorder().setCompoundType((byte)0);
		lightStyle3Accent1.getBand1VerticalRegions().getBackground().setFillType((byte)1);
		lightStyle3Accent1.getBand1VerticalRegions().getBackground().getBackgroundBorder().setLineType((byte)0);
		// The style is registered only once fully configured, then returned.
		factory.addEntry(lightStyle3Accent1);
		return lightStyle3Accent1;
	}
}
