/*
 * Five private static factories each build one table-style preset. Each creates a TableStyle that
 * receives the collection, then writes the background, the whole-table text and region, the bands,
 * and the first and last rows and columns and corner cells, and finally calls addEntry and returns
 * the style. The class has no fields, so the methods share no state, and each call produces a new
 * TableStyle object. The five bodies write identical values except for the GUID, the display name
 * and the accent scheme colour. That colour is used by the background fill, the background effect
 * and the four outer borders, and runs from 5 for accent 2 up to 9 for accent 6.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;

// Builders for the Themed Style 2 presets (accents 2 to 6). Each builder configures a TableStyle
// and registers it in the given collection.
class TableStylePresets
{
	/**
	 * Builds the accent 2 preset. coll is used twice: first as the owner passed to the TableStyle
	 * constructor, then as the target of addEntry. It must be non-null by the time addEntry is
	 * reached, or that call throws a NullPointerException.
	 */
	private static TableStyle buildThemedStyle2Accent2(TableStyleCollection coll)
	{
		// The GUID and the name are fixed literals, so calling this method twice yields two
		// separate TableStyle objects with the same identity and name. Nothing in this method
		// looks for an existing entry in coll before adding one.
		TableStyle style = new TableStyle(coll, new StyleGuid("18603FDC-E32A-4AB5-989C-0864C3EAD2B8"), "Themed Style 2 - Accent 2");

		// The background fill takes three steps in order: kind 2, a reference colour of scheme
		// colour 5, then reference index 3. Scheme colour 5 is the per-accent value (accent number
		// plus 3, so 2 + 3 = 5). Adding another accent builder means changing it here, in the
		// effect block and in the four outer borders.
		style.getBackground().getBackgroundFill().setFillKind((byte)2);
		style.getBackground().getBackgroundFill().getFillReferenceColor().setSchemeColor(5);
		style.getBackground().getBackgroundFill().setFillReferenceIndex(3);

		// The effect block uses the same kind 2, scheme colour 5 and index 3 as the fill, so the
		// two stay in step. Changing one without the other makes the background fill and effect of
		// this preset disagree.
		style.getBackground().getBackgroundEffect().setEffectKind((byte)2);
		style.getBackground().getBackgroundEffect().getEffectReferenceColor().setSchemeColor(5);
		style.getBackground().getBackgroundEffect().setEffectReferenceIndex(3);

		// prp keeps the whole-table text properties in a local, so the next six calls go through
		// one reference instead of repeating getWholeTableText each time.
		TableStyleProperties prp = style.getWholeTableText();
		prp.setFontReference((byte)2);
		// Unlike every other colour in this method, the font reference colour is given explicit
		// red, green and blue values, each set to 0 in its own call, rather than a scheme colour.
		prp.getFontReferenceColor().setRed(0);
		prp.getFontReferenceColor().setGreen(0);
		prp.getFontReferenceColor().setBlue(0);
		// Colour kind 1 is set before the text colour is given scheme colour 14. The value 14 is
		// shared by every non-accent colour in this method: the text, both bands, and the first
		// and last row and column borders.
		prp.setColorKind((byte)1);
		prp.getColor().setSchemeColor(14);

		// rgn keeps the whole-table region, which carries the outer borders, the inside borders
		// and the base fill. The band, row, column and corner regions further down are each set
		// through their own getters on style.
		TableStyleRegions rgn = style.getWholeTable();
		// Each outer border takes four calls in a fixed order: line kind 2, reference colour 5, a
		// transform on that colour, and reference index 1. The left, right, top and bottom blocks
		// are identical, so keeping the frame uniform means repeating any edit on all four.
		rgn.getLeftBorder().setLineKind((byte)2);
		rgn.getLeftBorder().getLineReferenceColor().setSchemeColor(5);
		// The (0, 0.5F) transform is added after the colour has been set to the accent value 5, so
		// it sits on the accent reference colour and not on colour 14. The same transform is added
		// once per outer border, four times in all.
		rgn.getLeftBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getLeftBorder().setLineReferenceIndex(1);

		rgn.getRightBorder().setLineKind((byte)2);
		rgn.getRightBorder().getLineReferenceColor().setSchemeColor(5);
		rgn.getRightBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getRightBorder().setLineReferenceIndex(1);

		rgn.getTopBorder().setLineKind((byte)2);
		rgn.getTopBorder().getLineReferenceColor().setSchemeColor(5);
		rgn.getTopBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getTopBorder().setLineReferenceIndex(1);

		rgn.getBottomBorder().setLineKind((byte)2);
		rgn.getBottomBorder().getLineReferenceColor().setSchemeColor(5);
		rgn.getBottomBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getBottomBorder().setLineReferenceIndex(1);

		// The inside horizontal and vertical borders use line kind 1. They are configured through
		// getLineFormat().getLineFill() with fill type 0, instead of a reference colour and index,
		// and no colour is set for them.
		rgn.getInsideHorizontalBorder().setLineKind((byte)1);
		rgn.getInsideHorizontalBorder().getLineFormat().getLineFill().setFillType((byte)0);
		rgn.getInsideVerticalBorder().setLineKind((byte)1);
		rgn.getInsideVerticalBorder().getLineFormat().getLineFill().setFillType((byte)0);

		// The whole-table fill follows the same kind-1 pattern with fill type 0 and no colour. The
		// two band regions below use fill type 1 and do receive a solid colour.
		rgn.getFill().setFillKind((byte)1);
		rgn.getFill().getFillFormat().setFillType((byte)0);

		// Both band regions receive the same four settings: fill kind 1, fill type 1, solid colour
		// 14 and a (5, 0.2F) transform. Type 1 is the only fill type in this method whose solid
		// colour is configured; every other fill format here uses type 0.
		style.getBand1Horizontal().getFill().setFillKind((byte)1);
		style.getBand1Horizontal().getFill().getFillFormat().setFillType((byte)1);
		style.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
		// The (5, 0.2F) transform goes on colour 14, not on the accent colour, so the band shading
		// is the same in all five builders.
		style.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().getTransforms().addTransform(5, 0.2F);

		// The vertical band is written through its own getter chain with values identical to the
		// horizontal band. Changing one band's shade here leaves the other as it was.
		style.getBand1Vertical().getFill().setFillKind((byte)1);
		style.getBand1Vertical().getFill().getFillFormat().setFillType((byte)1);
		style.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().getTransforms().addTransform(5, 0.2F);

		// The last column gets bold text plus a single left border: kind 2, colour 14, reference
		// index 2. Its fill is not touched.
		style.getLastColumnText().setBold((byte)1);
		style.getLastColumn().getLeftBorder().setLineKind((byte)2);
		style.getLastColumn().getLeftBorder().getLineReferenceColor().setSchemeColor(14);
		style.getLastColumn().getLeftBorder().setLineReferenceIndex(2);

		// The first column mirrors the last column: bold text and a right border with the same
		// kind 2, colour 14 and index 2.
		style.getFirstColumnText().setBold((byte)1);
		style.getFirstColumn().getRightBorder().setLineKind((byte)2);
		style.getFirstColumn().getRightBorder().getLineReferenceColor().setSchemeColor(14);
		style.getFirstColumn().getRightBorder().setLineReferenceIndex(2);

		// The last row gets bold text and a top border with index 2, the same index as the two
		// column borders. The next block gives it a kind-1, type-0 fill like the whole table.
		style.getLastRowText().setBold((byte)1);
		style.getLastRow().getTopBorder().setLineKind((byte)2);
		style.getLastRow().getTopBorder().getLineReferenceColor().setSchemeColor(14);
		style.getLastRow().getTopBorder().setLineReferenceIndex(2);

		style.getLastRow().getFill().setFillKind((byte)1);
		style.getLastRow().getFill().getFillFormat().setFillType((byte)0);

		// The south-east corner cell sets its left and top borders with line kind 1 and line fill
		// type 0, the same pattern as the whole table's inside borders.
		style.getSouthEastCell().getLeftBorder().setLineKind((byte)1);
		style.getSouthEastCell().getLeftBorder().getLineFormat().getLineFill().setFillType((byte)0);
		style.getSouthEastCell().getTopBorder().setLineKind((byte)1);
		style.getSouthEastCell().getTopBorder().getLineFormat().getLineFill().setFillType((byte)0);

		// The south-west corner repeats the south-east settings but on its right border instead of
		// its left; both corners set their top border.
		style.getSouthWestCell().getRightBorder().setLineKind((byte)1);
		style.getSouthWestCell().getRightBorder().getLineFormat().getLineFill().setFillType((byte)0);
		style.getSouthWestCell().getTopBorder().setLineKind((byte)1);
		style.getSouthWestCell().getTopBorder().getLineFormat().getLineFill().setFillType((byte)0);

		// The first row gets bold text and only a bottom border. That border uses reference index
		// 3 rather than the 2 used by the last row and both columns, so it is the one region
		// border that shares index 3 with the background.
		style.getFirstRowText().setBold((byte)1);
		style.getFirstRow().getBottomBorder().setLineKind((byte)2);
		style.getFirstRow().getBottomBorder().getLineReferenceColor().setSchemeColor(14);
		style.getFirstRow().getBottomBorder().setLineReferenceIndex(3);

		// This fill uses the same kind 1 and type 0 as the last-row fill. As a result the first
		// and last rows differ only in which border they set and in that border's reference index.
		style.getFirstRow().getFill().setFillKind((byte)1);
		style.getFirstRow().getFill().getFillFormat().setFillType((byte)0);

		// The north-east corner sets only its bottom border, again with line kind 1 and line fill
		// type 0.
		style.getNorthEastCell().getBottomBorder().setLineKind((byte)1);
		style.getNorthEastCell().getBottomBorder().getLineFormat().getLineFill().setFillType((byte)0);

		// Registration comes after every property is written, so the collection is handed the
		// style only once it is fully configured. The same reference is then returned to the
		// caller.
		coll.addEntry(style);
		return style;
	}

	/**
	 * Builds the accent 3 preset with the same structure as accent 2. The accent scheme colour is
	 * 6 here (3 + 3) and appears at the background fill, the background effect and the four outer
	 * borders.
	 */
	private static TableStyle buildThemedStyle2Accent3(TableStyleCollection coll)
	{
		// The GUID and the name are the other values that differ from accent 2; all remaining
		// settings repeat the accent 2 values unchanged.
		TableStyle style = new TableStyle(coll, new StyleGuid("306799F8-075E-4A3A-A7F6-7FBC6576F1A4"), "Themed Style 2 - Accent 3");

		// Background fill and effect both point at scheme colour 6 with reference index 3, keeping
		// them in step just as in accent 2.
		style.getBackground().getBackgroundFill().setFillKind((byte)2);
		style.getBackground().getBackgroundFill().getFillReferenceColor().setSchemeColor(6);
		style.getBackground().getBackgroundFill().setFillReferenceIndex(3);

		style.getBackground().getBackgroundEffect().setEffectKind((byte)2);
		style.getBackground().getBackgroundEffect().getEffectReferenceColor().setSchemeColor(6);
		style.getBackground().getBackgroundEffect().setEffectReferenceIndex(3);

		TableStyleProperties prp = style.getWholeTableText();
		prp.setFontReference((byte)2);
		prp.getFontReferenceColor().setRed(0);
		prp.getFontReferenceColor().setGreen(0);
		prp.getFontReferenceColor().setBlue(0);
		prp.setColorKind((byte)1);
		prp.getColor().setSchemeColor(14);

		// The whole-table region is built as for accent 2, except that each outer border's
		// reference colour is 6. The inside borders, the fill and the (0, 0.5F) transforms do not
		// change.
		TableStyleRegions rgn = style.getWholeTable();
		rgn.getLeftBorder().setLineKind((byte)2);
		// This is the first of four places in the region where 6 replaces accent 2's value 5.
		// Missing any one of them leaves that edge on a different accent colour from the rest of
		// the frame.
		rgn.getLeftBorder().getLineReferenceColor().setSchemeColor(6);
		rgn.getLeftBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getLeftBorder().setLineReferenceIndex(1);

		rgn.getRightBorder().setLineKind((byte)2);
		rgn.getRightBorder().getLineReferenceColor().setSchemeColor(6);
		rgn.getRightBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getRightBorder().setLineReferenceIndex(1);

		rgn.getTopBorder().setLineKind((byte)2);
		rgn.getTopBorder().getLineReferenceColor().setSchemeColor(6);
		rgn.getTopBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getTopBorder().setLineReferenceIndex(1);

		rgn.getBottomBorder().setLineKind((byte)2);
		rgn.getBottomBorder().getLineReferenceColor().setSchemeColor(6);
		rgn.getBottomBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getBottomBorder().setLineReferenceIndex(1);

		rgn.getInsideHorizontalBorder().setLineKind((byte)1);
		rgn.getInsideHorizontalBorder().getLineFormat().getLineFill().setFillType((byte)0);
		rgn.getInsideVerticalBorder().setLineKind((byte)1);
		rgn.getInsideVerticalBorder().getLineFormat().getLineFill().setFillType((byte)0);

		rgn.getFill().setFillKind((byte)1);
		rgn.getFill().getFillFormat().setFillType((byte)0);

		style.getBand1Horizontal().getFill().setFillKind((byte)1);
		style.getBand1Horizontal().getFill().getFillFormat().setFillType((byte)1);
		style.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().getTransforms().addTransform(5, 0.2F);

		style.getBand1Vertical().getFill().setFillKind((byte)1);
		style.getBand1Vertical().getFill().getFillFormat().setFillType((byte)1);
		style.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().getTransforms().addTransform(5, 0.2F);

		style.getLastColumnText().setBold((byte)1);
		style.getLastColumn().getLeftBorder().setLineKind((byte)2);
		style.getLastColumn().getLeftBorder().getLineReferenceColor().setSchemeColor(14);
		style.getLastColumn().getLeftBorder().setLineReferenceIndex(2);

		style.getFirstColumnText().setBold((byte)1);
		style.getFirstColumn().getRightBorder().setLineKind((byte)2);
		style.getFirstColumn().getRightBorder().getLineReferenceColor().setSchemeColor(14);
		style.getFirstColumn().getRightBorder().setLineReferenceIndex(2);

		style.getLastRowText().setBold((byte)1);
		style.getLastRow().getTopBorder().setLineKind((byte)2);
		style.getLastRow().getTopBorder().getLineReferenceColor().setSchemeColor(14);
		style.getLastRow().getTopBorder().setLineReferenceIndex(2);

		style.getLastRow().getFill().setFillKind((byte)1);
		style.getLastRow().getFill().getFillFormat().setFillType((byte)0);

		style.getSouthEastCell().getLeftBorder().setLineKind((byte)1);
		style.getSouthEastCell().getLeftBorder().getLineFormat().getLineFill().setFillType((byte)0);
		style.getSouthEastCell().getTopBorder().setLineKind((byte)1);
		style.getSouthEastCell().getTopBorder().getLineFormat().getLineFill().setFillType((byte)0);

		style.getSouthWestCell().getRightBorder().setLineKind((byte)1);
		style.getSouthWestCell().getRightBorder().getLineFormat().getLineFill().setFillType((byte)0);
		style.getSouthWestCell().getTopBorder().setLineKind((byte)1);
		style.getSouthWestCell().getTopBorder().getLineFormat().getLineFill().setFillType((byte)0);

		style.getFirstRowText().setBold((byte)1);
		style.getFirstRow().getBottomBorder().setLineKind((byte)2);
		style.getFirstRow().getBottomBorder().getLineReferenceColor().setSchemeColor(14);
		style.getFirstRow().getBottomBorder().setLineReferenceIndex(3);

		style.getFirstRow().getFill().setFillKind((byte)1);
		style.getFirstRow().getFill().getFillFormat().setFillType((byte)0);

		style.getNorthEastCell().getBottomBorder().setLineKind((byte)1);
		style.getNorthEastCell().getBottomBorder().getLineFormat().getLineFill().setFillType((byte)0);

		// As in the other builders, addEntry runs last and the style returned is the same object
		// just registered.
		coll.addEntry(style);
		return style;
	}

	/**
	 * Builds the accent 4 preset. The accent scheme colour is 7 (4 + 3); everything else except
	 * the GUID and the name matches the other builders.
	 */
	private static TableStyle buildThemedStyle2Accent4(TableStyleCollection coll)
	{
		// The GUID and the name passed to the constructor are the only identity this preset has;
		// the rest of the body gives it the same shape as accents 2, 3, 5 and 6.
		TableStyle style = new TableStyle(coll, new StyleGuid("E269D01E-BC32-4049-B463-5C60D7B0CCD2"), "Themed Style 2 - Accent 4");

		style.getBackground().getBackgroundFill().setFillKind((byte)2);
		// Scheme colour 7 is repeated in the effect block and on every outer border, six uses in
		// all, each of which must move together if the accent colour changes.
		style.getBackground().getBackgroundFill().getFillReferenceColor().setSchemeColor(7);
		style.getBackground().getBackgroundFill().setFillReferenceIndex(3);

		style.getBackground().getBackgroundEffect().setEffectKind((byte)2);
		style.getBackground().getBackgroundEffect().getEffectReferenceColor().setSchemeColor(7);
		style.getBackground().getBackgroundEffect().setEffectReferenceIndex(3);

		TableStyleProperties prp = style.getWholeTableText();
		prp.setFontReference((byte)2);
		prp.getFontReferenceColor().setRed(0);
		prp.getFontReferenceColor().setGreen(0);
		prp.getFontReferenceColor().setBlue(0);
		prp.setColorKind((byte)1);
		prp.getColor().setSchemeColor(14);

		TableStyleRegions rgn = style.getWholeTable();
		rgn.getLeftBorder().setLineKind((byte)2);
		// The outer borders keep line kind 2, reference index 1 and the (0, 0.5F) transform; only
		// the scheme colour, now 7, tells this preset's frame apart.
		rgn.getLeftBorder().getLineReferenceColor().setSchemeColor(7);
		rgn.getLeftBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getLeftBorder().setLineReferenceIndex(1);

		rgn.getRightBorder().setLineKind((byte)2);
		rgn.getRightBorder().getLineReferenceColor().setSchemeColor(7);
		rgn.getRightBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getRightBorder().setLineReferenceIndex(1);

		rgn.getTopBorder().setLineKind((byte)2);
		rgn.getTopBorder().getLineReferenceColor().setSchemeColor(7);
		rgn.getTopBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getTopBorder().setLineReferenceIndex(1);

		rgn.getBottomBorder().setLineKind((byte)2);
		rgn.getBottomBorder().getLineReferenceColor().setSchemeColor(7);
		rgn.getBottomBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getBottomBorder().setLineReferenceIndex(1);

		rgn.getInsideHorizontalBorder().setLineKind((byte)1);
		rgn.getInsideHorizontalBorder().getLineFormat().getLineFill().setFillType((byte)0);
		rgn.getInsideVerticalBorder().setLineKind((byte)1);
		rgn.getInsideVerticalBorder().getLineFormat().getLineFill().setFillType((byte)0);

		rgn.getFill().setFillKind((byte)1);
		rgn.getFill().getFillFormat().setFillType((byte)0);

		// The bands use colour 14 with the (5, 0.2F) transform exactly as in the other accents, so
		// switching the accent never changes the band shading.
		style.getBand1Horizontal().getFill().setFillKind((byte)1);
		style.getBand1Horizontal().getFill().getFillFormat().setFillType((byte)1);
		style.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().getTransforms().addTransform(5, 0.2F);

		style.getBand1Vertical().getFill().setFillKind((byte)1);
		style.getBand1Vertical().getFill().getFillFormat().setFillType((byte)1);
		style.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().getTransforms().addTransform(5, 0.2F);

		style.getLastColumnText().setBold((byte)1);
		style.getLastColumn().getLeftBorder().setLineKind((byte)2);
		style.getLastColumn().getLeftBorder().getLineReferenceColor().setSchemeColor(14);
		style.getLastColumn().getLeftBorder().setLineReferenceIndex(2);

		style.getFirstColumnText().setBold((byte)1);
		style.getFirstColumn().getRightBorder().setLineKind((byte)2);
		style.getFirstColumn().getRightBorder().getLineReferenceColor().setSchemeColor(14);
		style.getFirstColumn().getRightBorder().setLineReferenceIndex(2);

		style.getLastRowText().setBold((byte)1);
		style.getLastRow().getTopBorder().setLineKind((byte)2);
		style.getLastRow().getTopBorder().getLineReferenceColor().setSchemeColor(14);
		style.getLastRow().getTopBorder().setLineReferenceIndex(2);

		style.getLastRow().getFill().setFillKind((byte)1);
		style.getLastRow().getFill().getFillFormat().setFillType((byte)0);

		style.getSouthEastCell().getLeftBorder().setLineKind((byte)1);
		style.getSouthEastCell().getLeftBorder().getLineFormat().getLineFill().setFillType((byte)0);
		style.getSouthEastCell().getTopBorder().setLineKind((byte)1);
		style.getSouthEastCell().getTopBorder().getLineFormat().getLineFill().setFillType((byte)0);

		style.getSouthWestCell().getRightBorder().setLineKind((byte)1);
		style.getSouthWestCell().getRightBorder().getLineFormat().getLineFill().setFillType((byte)0);
		style.getSouthWestCell().getTopBorder().setLineKind((byte)1);
		style.getSouthWestCell().getTopBorder().getLineFormat().getLineFill().setFillType((byte)0);

		style.getFirstRowText().setBold((byte)1);
		style.getFirstRow().getBottomBorder().setLineKind((byte)2);
		style.getFirstRow().getBottomBorder().getLineReferenceColor().setSchemeColor(14);
		style.getFirstRow().getBottomBorder().setLineReferenceIndex(3);

		style.getFirstRow().getFill().setFillKind((byte)1);
		style.getFirstRow().getFill().getFillFormat().setFillType((byte)0);

		style.getNorthEastCell().getBottomBorder().setLineKind((byte)1);
		style.getNorthEastCell().getBottomBorder().getLineFormat().getLineFill().setFillType((byte)0);

		// The style is registered and returned only after the corner-cell borders, the last
		// settings in the body, are written.
		coll.addEntry(style);
		return style;
	}

	/**
	 * Builds the accent 5 preset with accent scheme colour 8 (5 + 3). The region, band and text
	 * settings match the other four builders value for value.
	 */
	private static TableStyle buildThemedStyle2Accent5(TableStyleCollection coll)
	{
		// Only this GUID and the name set this preset apart from the others at construction; the
		// calls that follow differ from accent 2 only where 8 replaces 5.
		TableStyle style = new TableStyle(coll, new StyleGuid("327F97BB-C833-4FB7-BDE5-3F7075034690"), "Themed Style 2 - Accent 5");

		style.getBackground().getBackgroundFill().setFillKind((byte)2);
		// The background fill references colour 8 with index 3, and the effect block below mirrors
		// it.
		style.getBackground().getBackgroundFill().getFillReferenceColor().setSchemeColor(8);
		style.getBackground().getBackgroundFill().setFillReferenceIndex(3);

		style.getBackground().getBackgroundEffect().setEffectKind((byte)2);
		style.getBackground().getBackgroundEffect().getEffectReferenceColor().setSchemeColor(8);
		style.getBackground().getBackgroundEffect().setEffectReferenceIndex(3);

		TableStyleProperties prp = style.getWholeTableText();
		prp.setFontReference((byte)2);
		prp.getFontReferenceColor().setRed(0);
		prp.getFontReferenceColor().setGreen(0);
		prp.getFontReferenceColor().setBlue(0);
		prp.setColorKind((byte)1);
		prp.getColor().setSchemeColor(14);

		TableStyleRegions rgn = style.getWholeTable();
		rgn.getLeftBorder().setLineKind((byte)2);
		// Each of the four outer borders repeats colour 8 with the (0, 0.5F) transform and index
		// 1, in the same call order as the other accents.
		rgn.getLeftBorder().getLineReferenceColor().setSchemeColor(8);
		rgn.getLeftBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getLeftBorder().setLineReferenceIndex(1);

		rgn.getRightBorder().setLineKind((byte)2);
		rgn.getRightBorder().getLineReferenceColor().setSchemeColor(8);
		rgn.getRightBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getRightBorder().setLineReferenceIndex(1);

		rgn.getTopBorder().setLineKind((byte)2);
		rgn.getTopBorder().getLineReferenceColor().setSchemeColor(8);
		rgn.getTopBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getTopBorder().setLineReferenceIndex(1);

		rgn.getBottomBorder().setLineKind((byte)2);
		rgn.getBottomBorder().getLineReferenceColor().setSchemeColor(8);
		rgn.getBottomBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getBottomBorder().setLineReferenceIndex(1);

		// The inside borders, whole-table fill, bands, rows, columns and corner cells from here on
		// contain no accent colour, so they are word for word the same as in accent 2.
		rgn.getInsideHorizontalBorder().setLineKind((byte)1);
		rgn.getInsideHorizontalBorder().getLineFormat().getLineFill().setFillType((byte)0);
		rgn.getInsideVerticalBorder().setLineKind((byte)1);
		rgn.getInsideVerticalBorder().getLineFormat().getLineFill().setFillType((byte)0);

		rgn.getFill().setFillKind((byte)1);
		rgn.getFill().getFillFormat().setFillType((byte)0);

		style.getBand1Horizontal().getFill().setFillKind((byte)1);
		style.getBand1Horizontal().getFill().getFillFormat().setFillType((byte)1);
		style.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().getTransforms().addTransform(5, 0.2F);

		style.getBand1Vertical().getFill().setFillKind((byte)1);
		style.getBand1Vertical().getFill().getFillFormat().setFillType((byte)1);
		style.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().getTransforms().addTransform(5, 0.2F);

		style.getLastColumnText().setBold((byte)1);
		style.getLastColumn().getLeftBorder().setLineKind((byte)2);
		style.getLastColumn().getLeftBorder().getLineReferenceColor().setSchemeColor(14);
		style.getLastColumn().getLeftBorder().setLineReferenceIndex(2);

		style.getFirstColumnText().setBold((byte)1);
		style.getFirstColumn().getRightBorder().setLineKind((byte)2);
		style.getFirstColumn().getRightBorder().getLineReferenceColor().setSchemeColor(14);
		style.getFirstColumn().getRightBorder().setLineReferenceIndex(2);

		style.getLastRowText().setBold((byte)1);
		style.getLastRow().getTopBorder().setLineKind((byte)2);
		style.getLastRow().getTopBorder().getLineReferenceColor().setSchemeColor(14);
		style.getLastRow().getTopBorder().setLineReferenceIndex(2);

		style.getLastRow().getFill().setFillKind((byte)1);
		style.getLastRow().getFill().getFillFormat().setFillType((byte)0);

		style.getSouthEastCell().getLeftBorder().setLineKind((byte)1);
		style.getSouthEastCell().getLeftBorder().getLineFormat().getLineFill().setFillType((byte)0);
		style.getSouthEastCell().getTopBorder().setLineKind((byte)1);
		style.getSouthEastCell().getTopBorder().getLineFormat().getLineFill().setFillType((byte)0);

		style.getSouthWestCell().getRightBorder().setLineKind((byte)1);
		style.getSouthWestCell().getRightBorder().getLineFormat().getLineFill().setFillType((byte)0);
		style.getSouthWestCell().getTopBorder().setLineKind((byte)1);
		style.getSouthWestCell().getTopBorder().getLineFormat().getLineFill().setFillType((byte)0);

		style.getFirstRowText().setBold((byte)1);
		style.getFirstRow().getBottomBorder().setLineKind((byte)2);
		style.getFirstRow().getBottomBorder().getLineReferenceColor().setSchemeColor(14);
		style.getFirstRow().getBottomBorder().setLineReferenceIndex(3);

		style.getFirstRow().getFill().setFillKind((byte)1);
		style.getFirstRow().getFill().getFillFormat().setFillType((byte)0);

		style.getNorthEastCell().getBottomBorder().setLineKind((byte)1);
		style.getNorthEastCell().getBottomBorder().getLineFormat().getLineFill().setFillType((byte)0);

		// addEntry adds the finished style to coll. The blank line before the return does not
		// change the order: registration still happens before the style is handed back.
		coll.addEntry(style);

		return style;
	}

	/**
	 * Builds the accent 6 preset with accent scheme colour 9 (6 + 3), the highest value used
	 * across the five builders.
	 */
	private static TableStyle buildThemedStyle2Accent6(TableStyleCollection coll)
	{
		// The GUID and the name literals are the only constructor arguments besides coll that
		// differ from the other presets.
		TableStyle style = new TableStyle(coll, new StyleGuid("638B1855-1B75-4FBE-930C-398BA8C253C6"), "Themed Style 2 - Accent 6");

		style.getBackground().getBackgroundFill().setFillKind((byte)2);
		// The background fill and effect both use colour 9 with reference index 3, following the
		// same three-call order as every other builder.
		style.getBackground().getBackgroundFill().getFillReferenceColor().setSchemeColor(9);
		style.getBackground().getBackgroundFill().setFillReferenceIndex(3);

		style.getBackground().getBackgroundEffect().setEffectKind((byte)2);
		style.getBackground().getBackgroundEffect().getEffectReferenceColor().setSchemeColor(9);
		style.getBackground().getBackgroundEffect().setEffectReferenceIndex(3);

		TableStyleProperties prp = style.getWholeTableText();
		prp.setFontReference((byte)2);
		prp.getFontReferenceColor().setRed(0);
		prp.getFontReferenceColor().setGreen(0);
		prp.getFontReferenceColor().setBlue(0);
		prp.setColorKind((byte)1);
		prp.getColor().setSchemeColor(14);

		TableStyleRegions rgn = style.getWholeTable();
		rgn.getLeftBorder().setLineKind((byte)2);
		// The four outer borders use colour 9 with the (0, 0.5F) transform and index 1. Every
		// other value in the whole-table region is shared with the other accents.
		rgn.getLeftBorder().getLineReferenceColor().setSchemeColor(9);
		rgn.getLeftBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getLeftBorder().setLineReferenceIndex(1);

		rgn.getRightBorder().setLineKind((byte)2);
		rgn.getRightBorder().getLineReferenceColor().setSchemeColor(9);
		rgn.getRightBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getRightBorder().setLineReferenceIndex(1);

		rgn.getTopBorder().setLineKind((byte)2);
		rgn.getTopBorder().getLineReferenceColor().setSchemeColor(9);
		rgn.getTopBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getTopBorder().setLineReferenceIndex(1);

		rgn.getBottomBorder().setLineKind((byte)2);
		rgn.getBottomBorder().getLineReferenceColor().setSchemeColor(9);
		rgn.getBottomBorder().getLineReferenceColor().getTransforms().addTransform(0, 0.5F);
		rgn.getBottomBorder().setLineReferenceIndex(1);

		rgn.getInsideHorizontalBorder().setLineKind((byte)1);
		rgn.getInsideHorizontalBorder().getLineFormat().getLineFill().setFillType((byte)0);
		rgn.getInsideVerticalBorder().setLineKind((byte)1);
		rgn.getInsideVerticalBorder().getLineFormat().getLineFill().setFillType((byte)0);

		rgn.getFill().setFillKind((byte)1);
		rgn.getFill().getFillFormat().setFillType((byte)0);

		style.getBand1Horizontal().getFill().setFillKind((byte)1);
		style.getBand1Horizontal().getFill().getFillFormat().setFillType((byte)1);
		style.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getBand1Horizontal().getFill().getFillFormat().getSolidFillColor().getTransforms().addTransform(5, 0.2F);

		style.getBand1Vertical().getFill().setFillKind((byte)1);
		style.getBand1Vertical().getFill().getFillFormat().setFillType((byte)1);
		style.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
		style.getBand1Vertical().getFill().getFillFormat().getSolidFillColor().getTransforms().addTransform(5, 0.2F);

		style.getLastColumnText().setBold((byte)1);
		style.getLastColumn().getLeftBorder().setLineKind((byte)2);
		style.getLastColumn().getLeftBorder().getLineReferenceColor().setSchemeColor(14);
		style.getLastColumn().getLeftBorder().setLineReferenceIndex(2);

		style.getFirstColumnText().setBold((byte)1);
		style.getFirstColumn().getRightBorder().setLineKind((byte)2);
		style.getFirstColumn().getRightBorder().getLineReferenceColor().setSchemeColor(14);
		style.getFirstColumn().getRightBorder().setLineReferenceIndex(2);

		style.getLastRowText().setBold((byte)1);
		style.getLastRow().getTopBorder().setLineKind((byte)2);
		style.getLastRow().getTopBorder().getLineReferenceColor().setSchemeColor(14);
		style.getLastRow().getTopBorder().setLineReferenceIndex(2);

		style.getLastRow().getFill().setFillKind((byte)1);
		style.getLastRow().getFill().getFillFormat().setFillType((byte)0);

		style.getSouthEastCell().getLeftBorder().setLineKind((byte)1);
		style.getSouthEastCell().getLeftBorder().getLineFormat().getLineFill().setFillType((byte)0);
		style.getSouthEastCell().getTopBorder().setLineKind((byte)1);
		style.getSouthEastCell().getTopBorder().getLineFormat().getLineFill().setFillType((byte)0);

		style.getSouthWestCell().getRightBorder().setLineKind((byte)1);
		style.getSouthWestCell().getRightBorder().getLineFormat().getLineFill().setFillType((byte)0);
		style.getSouthWestCell().getTopBorder().setLineKind((byte)1);
		style.getSouthWestCell().getTopBorder().getLineFormat().getLineFill().setFillType((byte)0);

		style.getFirstRowText().setBold((byte)1);
		style.getFirstRow().getBottomBorder().setLineKind((byte)2);
		style.getFirstRow().getBottomBorder().getLineReferenceColor().setSchemeColor(14);
		style.getFirstRow().getBottomBorder().setLineReferenceIndex(3);

		style.getFirstRow().getFill().setFillKind((byte)1);
		style.getFirstRow().getFill().getFillFormat().setFillType((byte)0);

		style.getNorthEastCell().getBottomBorder().setLineKind((byte)1);
		style.getNorthEastCell().getBottomBorder().getLineFormat().getLineFill().setFillType((byte)0);

		// Registration again comes last, after all regions are configured, and the same style
		// object is returned to the caller.
		coll.addEntry(style);

		return style;
	}

}
