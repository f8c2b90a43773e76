/*
 * Five private factory methods each create one named table style, fill it with fixed values
 * through the getter chains of the new object, and pass it to the collection they were given
 * before returning it. Every method keeps the same order: it constructs the style with the
 * collection, a GUID string and a display name; sets the style-wide font and text colour; sets the
 * base regions; then overrides single parts such as banded rows, the first row and corner cells;
 * and only then calls addEntry. The class has no fields, so the methods share nothing but the
 * collection argument, and none depends on another having run first. In every method a fill colour
 * is assigned only right after a fill type of 1, and entries set to fill type 0 never receive a
 * colour.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;

// Builds the predefined table styles; each one is registered in the given collection.
class TableStylePresets {

    /**
     * Returns the same reference it passed to addEntry, so the caller holds the registered object
     * rather than a separate one built from it.
     */
    private static TableStyle createLightStyle1Accent5(TableStyleCollection coll) {
        // The GUID and display name are fixed literals and each call builds a fresh TableStyle, so
        // calling this twice hands addEntry two distinct objects with the same GUID and name.
        TableStyle style = new TableStyle(coll, new StyleGuid("5FD0F851-EC5A-4D38-B0AD-8093EC10F338"), "Light Style 1 - Accent 5");

        // props is kept only to shorten the calls below; every setter acts on the object returned
        // by style.getProperties().
        TableStyleProperties props = style.getProperties();
        // Font mode 2 comes first, then all three RGB components are set to 0; the same four lines
        // open every method in this class.
        props.setFontMode((byte) 2);
        props.getFontColor().setRed(0);
        props.getFontColor().setGreen(0);
        props.getFontColor().setBlue(0);
        // Colour mode 1 is followed by a scheme colour index for the text; this light style uses
        // index 1, while the dark styles below use 14 or 13.
        props.setColorMode((byte) 1);
        props.getTextColor().setSchemeColor(1);

        // Each of the six base border slots gets line mode 1 and an explicit fill type, so no slot
        // is left unset even where it gets no colour.
        TableStyleRegions region = style.getRegions();
        region.getWholeTable().setLineMode((byte) 1);
        region.getWholeTable().getLine().getLineFill().setFillType((byte) 0);
        region.getRightBorder().setLineMode((byte) 1);
        region.getRightBorder().getLine().getLineFill().setFillType((byte) 0);
        // Only the base top and bottom borders get fill type 1, scheme colour 8, width 1.0 and
        // style 0; the other four border slots stay at fill type 0.
        region.getTopBorder().setLineMode((byte) 1);
        region.getTopBorder().getLine().getLineFill().setFillType((byte) 1);
        region.getTopBorder().getLine().getLineFill().getFillColor().setSchemeColor(8);
        region.getTopBorder().getLine().setWidth(1.0);
        region.getTopBorder().getLine().setStyle((byte) 0);
        region.getBottomBorder().setLineMode((byte) 1);
        region.getBottomBorder().getLine().getLineFill().setFillType((byte) 1);
        region.getBottomBorder().getLine().getLineFill().getFillColor().setSchemeColor(8);
        region.getBottomBorder().getLine().setWidth(1.0);
        region.getBottomBorder().getLine().setStyle((byte) 0);
        region.getInsideHorizontalBorder().setLineMode((byte) 1);
        region.getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getInsideVerticalBorder().setLineMode((byte) 1);
        region.getInsideVerticalBorder().getLine().getLineFill().setFillType((byte) 0);
        // The body text style takes fill mode 1 but fill type 0, so no body fill colour is given;
        // the banded parts below set their own.
        region.getTextStyle().setFillMode((byte) 1);
        region.getTextStyle().getFill().setFillType((byte) 0);

        // Both band1 parts use scheme colour 8, the colour of the borders, plus one transform
        // entry (5, 0.2f); the pair is written once per band, so both calls must be edited
        // together to keep rows and columns matching.
        style.getBand1Horizontal().getTextStyle().setFillMode((byte) 1);
        style.getBand1Horizontal().getTextStyle().getFill().setFillType((byte) 1);
        style.getBand1Horizontal().getTextStyle().getFill().getFillColor().setSchemeColor(8);
        style.getBand1Horizontal().getTextStyle().getFill().getFillColor().getTransforms().add(5, 0.2f);

        style.getBand1Vertical().getTextStyle().setFillMode((byte) 1);
        style.getBand1Vertical().getTextStyle().getFill().setFillType((byte) 1);
        style.getBand1Vertical().getTextStyle().getFill().getFillColor().setSchemeColor(8);
        style.getBand1Vertical().getTextStyle().getFill().getFillColor().getTransforms().add(5, 0.2f);

        // Bold flag 1 goes on band rows, band columns, the header row and, further down, the total
        // row; all five methods set bold on these same four parts.
        style.getBandRows().setBold((byte) 1);
        style.getBandColumns().setBold((byte) 1);
        style.getHeaderRow().setBold((byte) 1);

        // The first row repeats the base top border values, fill type 1, colour 8, width 1.0 and
        // style 0, and its text fill type is 0, like the body.
        style.getFirstRow().getTopBorder().setLineMode((byte) 1);
        style.getFirstRow().getTopBorder().getLine().getLineFill().setFillType((byte) 1);
        style.getFirstRow().getTopBorder().getLine().getLineFill().getFillColor().setSchemeColor(8);
        style.getFirstRow().getTopBorder().getLine().setWidth(1.0);
        style.getFirstRow().getTopBorder().getLine().setStyle((byte) 0);

        style.getFirstRow().getTextStyle().setFillMode((byte) 1);
        style.getFirstRow().getTextStyle().getFill().setFillType((byte) 0);

        style.getTotalRow().setBold((byte) 1);

        // The bottom-left cell's bottom border uses the same colour, width and style as the first
        // row's top border, and its text fill type is also 0.
        style.getBottomLeftCell().getBottomBorder().setLineMode((byte) 1);
        style.getBottomLeftCell().getBottomBorder().getLine().getLineFill().setFillType((byte) 1);
        style.getBottomLeftCell().getBottomBorder().getLine().getLineFill().getFillColor().setSchemeColor(8);
        style.getBottomLeftCell().getBottomBorder().getLine().setWidth(1.0);
        style.getBottomLeftCell().getBottomBorder().getLine().setStyle((byte) 0);

        style.getBottomLeftCell().getTextStyle().setFillMode((byte) 1);
        style.getBottomLeftCell().getTextStyle().getFill().setFillType((byte) 0);

        // Registration comes after every setting above, so the object handed to addEntry already
        // carries all of them; a null collection throws a NullPointerException here at the latest.
        coll.addEntry(style);
        return style;
    }

    /**
     * Unlike the light style, every base border slot is set to fill type 0 and the body is filled
     * with scheme colour 9, while the first and last columns, the first row and the bottom-left
     * cell get lines of width 2.0 in colour 14.
     */
    private static TableStyle createDarkStyle1Accent6(TableStyleCollection coll) {
        TableStyle style = new TableStyle(coll, new StyleGuid("AF606853-7671-496A-8E4F-DF71F8EC918B"), "Dark Style 1 - Accent 6");

        TableStyleProperties props = style.getProperties();
        props.setFontMode((byte) 2);
        props.getFontColor().setRed(0);
        props.getFontColor().setGreen(0);
        props.getFontColor().setBlue(0);
        props.setColorMode((byte) 1);
        // Text colour index 14 is the same index used for every coloured line in this method.
        props.getTextColor().setSchemeColor(14);

        TableStyleRegions region = style.getRegions();
        region.getWholeTable().setLineMode((byte) 1);
        region.getWholeTable().getLine().getLineFill().setFillType((byte) 0);
        region.getRightBorder().setLineMode((byte) 1);
        region.getRightBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getTopBorder().setLineMode((byte) 1);
        region.getTopBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getBottomBorder().setLineMode((byte) 1);
        region.getBottomBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getInsideHorizontalBorder().setLineMode((byte) 1);
        region.getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getInsideVerticalBorder().setLineMode((byte) 1);
        region.getInsideVerticalBorder().getLine().getLineFill().setFillType((byte) 0);
        // The body fill is colour 9 with no transform, while every other colour-9 fill below adds
        // one transform pair.
        region.getTextStyle().setFillMode((byte) 1);
        region.getTextStyle().getFill().setFillType((byte) 1);
        region.getTextStyle().getFill().getFillColor().setSchemeColor(9);

        // The bands and both outer columns use colour 9 with (1, 0.6f), while the first row uses
        // (1, 0.4f); the band fill and the first-row fill differ only in the second argument, 0.6f
        // against 0.4f.
        style.getBand1Horizontal().getTextStyle().setFillMode((byte) 1);
        style.getBand1Horizontal().getTextStyle().getFill().setFillType((byte) 1);
        style.getBand1Horizontal().getTextStyle().getFill().getFillColor().setSchemeColor(9);
        style.getBand1Horizontal().getTextStyle().getFill().getFillColor().getTransforms().add(1, 0.6f);

        style.getBand1Vertical().getTextStyle().setFillMode((byte) 1);
        style.getBand1Vertical().getTextStyle().getFill().setFillType((byte) 1);
        style.getBand1Vertical().getTextStyle().getFill().getFillColor().setSchemeColor(9);
        style.getBand1Vertical().getTextStyle().getFill().getFillColor().getTransforms().add(1, 0.6f);

        // Band rows get bold here and band columns only after the first-column settings; both take
        // the same flag value 1.
        style.getBandRows().setBold((byte) 1);

        // Fill type 1, colour 14, width 2.0 and style 0 form one line setting that recurs on the
        // last column's right border, the first row's top border and the bottom-left cell's bottom
        // border.
        style.getFirstColumn().getWholeTable().setLineMode((byte) 1);
        style.getFirstColumn().getWholeTable().getLine().getLineFill().setFillType((byte) 1);
        style.getFirstColumn().getWholeTable().getLine().getLineFill().getFillColor().setSchemeColor(14);
        style.getFirstColumn().getWholeTable().getLine().setWidth(2.0);
        style.getFirstColumn().getWholeTable().getLine().setStyle((byte) 0);

        // The first column's fill is the band fill exactly: colour 9 with (1, 0.6f).
        style.getFirstColumn().getTextStyle().setFillMode((byte) 1);
        style.getFirstColumn().getTextStyle().getFill().setFillType((byte) 1);
        style.getFirstColumn().getTextStyle().getFill().getFillColor().setSchemeColor(9);
        style.getFirstColumn().getTextStyle().getFill().getFillColor().getTransforms().add(1, 0.6f);

        style.getBandColumns().setBold((byte) 1);

        style.getLastColumn().getRightBorder().setLineMode((byte) 1);
        style.getLastColumn().getRightBorder().getLine().getLineFill().setFillType((byte) 1);
        style.getLastColumn().getRightBorder().getLine().getLineFill().getFillColor().setSchemeColor(14);
        style.getLastColumn().getRightBorder().getLine().setWidth(2.0);
        style.getLastColumn().getRightBorder().getLine().setStyle((byte) 0);

        // The last column repeats the first column's fill, so the two outer columns stay identical
        // unless both blocks are edited.
        style.getLastColumn().getTextStyle().setFillMode((byte) 1);
        style.getLastColumn().getTextStyle().getFill().setFillType((byte) 1);
        style.getLastColumn().getTextStyle().getFill().getFillColor().setSchemeColor(9);
        style.getLastColumn().getTextStyle().getFill().getFillColor().getTransforms().add(1, 0.6f);

        style.getHeaderRow().setBold((byte) 1);

        // The first row has the same 2.0-width colour-14 top border as the other edges, but its
        // fill transform is (1, 0.4f), not 0.6f.
        style.getFirstRow().getTopBorder().setLineMode((byte) 1);
        style.getFirstRow().getTopBorder().getLine().getLineFill().setFillType((byte) 1);
        style.getFirstRow().getTopBorder().getLine().getLineFill().getFillColor().setSchemeColor(14);
        style.getFirstRow().getTopBorder().getLine().setWidth(2.0);
        style.getFirstRow().getTopBorder().getLine().setStyle((byte) 0);

        style.getFirstRow().getTextStyle().setFillMode((byte) 1);
        style.getFirstRow().getTextStyle().getFill().setFillType((byte) 1);
        style.getFirstRow().getTextStyle().getFill().getFillColor().setSchemeColor(9);
        style.getFirstRow().getTextStyle().getFill().getFillColor().getTransforms().add(1, 0.4f);

        // The last row, the top-left cell, the top-right cell and the bottom-right cell get only
        // line mode 1 with fill type 0 on one border slot each, and no colour.
        style.getLastRow().getWholeTable().setLineMode((byte) 1);
        style.getLastRow().getWholeTable().getLine().getLineFill().setFillType((byte) 0);

        style.getTopLeftCell().getRightBorder().setLineMode((byte) 1);
        style.getTopLeftCell().getRightBorder().getLine().getLineFill().setFillType((byte) 0);

        style.getTotalRow().setBold((byte) 1);

        style.getBottomLeftCell().getBottomBorder().setLineMode((byte) 1);
        style.getBottomLeftCell().getBottomBorder().getLine().getLineFill().setFillType((byte) 1);
        style.getBottomLeftCell().getBottomBorder().getLine().getLineFill().getFillColor().setSchemeColor(14);
        style.getBottomLeftCell().getBottomBorder().getLine().setWidth(2.0);
        style.getBottomLeftCell().getBottomBorder().getLine().setStyle((byte) 0);

        // The bottom-left cell is filled with colour 13 and no transform, the only fill in this
        // method not based on colour 9.
        style.getBottomLeftCell().getTextStyle().setFillMode((byte) 1);
        style.getBottomLeftCell().getTextStyle().getFill().setFillType((byte) 1);
        style.getBottomLeftCell().getTextStyle().getFill().getFillColor().setSchemeColor(13);

        style.getTopRightCell().getWholeTable().setLineMode((byte) 1);
        style.getTopRightCell().getWholeTable().getLine().getLineFill().setFillType((byte) 0);

        style.getBottomRightCell().getRightBorder().setLineMode((byte) 1);
        style.getBottomRightCell().getRightBorder().getLine().getLineFill().setFillType((byte) 0);

        // As in each method, the style is added only after its last setting.
        coll.addEntry(style);
        return style;
    }

    /**
     * This method and the three accent variants after it share one layout and differ only in GUID,
     * name and fill colour indices: the body, bands and first row use 13, 4, 6 or 8, and the
     * bottom-left cell uses 13, 5, 7 or 9. Text colour 13, total-row colour 14 and first-row
     * border colour 13 are the same in all four.
     */
    private static TableStyle createDarkStyle2(TableStyleCollection coll) {
        TableStyle style = new TableStyle(coll, new StyleGuid("5202B0CA-FC54-4496-8BCA-5EF66A818D29"), "Dark Style 2");

        TableStyleProperties props = style.getProperties();
        props.setFontMode((byte) 2);
        props.getFontColor().setRed(0);
        props.getFontColor().setGreen(0);
        props.getFontColor().setBlue(0);
        props.setColorMode((byte) 1);
        // Text colour 13 equals the body fill colour in this variant only; the accent variants
        // keep text at 13 while their fills change.
        props.getTextColor().setSchemeColor(13);

        TableStyleRegions region = style.getRegions();
        region.getWholeTable().setLineMode((byte) 1);
        region.getWholeTable().getLine().getLineFill().setFillType((byte) 0);
        region.getRightBorder().setLineMode((byte) 1);
        region.getRightBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getTopBorder().setLineMode((byte) 1);
        region.getTopBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getBottomBorder().setLineMode((byte) 1);
        region.getBottomBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getInsideHorizontalBorder().setLineMode((byte) 1);
        region.getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getInsideVerticalBorder().setLineMode((byte) 1);
        region.getInsideVerticalBorder().getLine().getLineFill().setFillType((byte) 0);
        // Every base border slot is set to fill type 0, so the only coloured line in this layout
        // is the first row's top border.
        region.getTextStyle().setFillMode((byte) 1);
        region.getTextStyle().getFill().setFillType((byte) 1);
        // The body fill is colour 13 with (0, 0.2f), the first row reuses that pair and the bands
        // use (0, 0.4f), so a banded row and a plain row differ only in the second argument, 0.2f
        // against 0.4f.
        region.getTextStyle().getFill().getFillColor().setSchemeColor(13);
        region.getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.2f);

        style.getBand1Horizontal().getTextStyle().setFillMode((byte) 1);
        style.getBand1Horizontal().getTextStyle().getFill().setFillType((byte) 1);
        style.getBand1Horizontal().getTextStyle().getFill().getFillColor().setSchemeColor(13);
        style.getBand1Horizontal().getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.4f);

        style.getBand1Vertical().getTextStyle().setFillMode((byte) 1);
        style.getBand1Vertical().getTextStyle().getFill().setFillType((byte) 1);
        style.getBand1Vertical().getTextStyle().getFill().getFillColor().setSchemeColor(13);
        style.getBand1Vertical().getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.4f);

        style.getBandRows().setBold((byte) 1);

        style.getBandColumns().setBold((byte) 1);

        style.getHeaderRow().setBold((byte) 1);

        // Width 4.0 with style 1 is the largest width set in this class, against 1.0 and 2.0 with
        // style 0 in the two methods above.
        style.getFirstRow().getTopBorder().setLineMode((byte) 1);
        style.getFirstRow().getTopBorder().getLine().getLineFill().setFillType((byte) 1);
        style.getFirstRow().getTopBorder().getLine().getLineFill().getFillColor().setSchemeColor(13);
        style.getFirstRow().getTopBorder().getLine().setWidth(4.0);
        style.getFirstRow().getTopBorder().getLine().setStyle((byte) 1);

        style.getFirstRow().getTextStyle().setFillMode((byte) 1);
        style.getFirstRow().getTextStyle().getFill().setFillType((byte) 1);
        style.getFirstRow().getTextStyle().getFill().getFillColor().setSchemeColor(13);
        style.getFirstRow().getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.2f);

        // The total row gets its own font block, the same as the style-wide one (mode 2, RGB
        // 0,0,0, colour mode 1) but with text colour 14; only the Dark Style 2 methods override
        // the total row's font, the first two set only its bold flag.
        style.getTotalRow().setFontMode((byte) 2);
        style.getTotalRow().getFontColor().setRed(0);
        style.getTotalRow().getFontColor().setGreen(0);
        style.getTotalRow().getFontColor().setBlue(0);
        style.getTotalRow().setColorMode((byte) 1);
        style.getTotalRow().getTextColor().setSchemeColor(14);

        style.getTotalRow().setBold((byte) 1);

        // The bottom-left fill has no transform, unlike the body's (0, 0.2f), and this cell gets
        // no border in this layout.
        style.getBottomLeftCell().getTextStyle().setFillMode((byte) 1);
        style.getBottomLeftCell().getTextStyle().getFill().setFillType((byte) 1);
        style.getBottomLeftCell().getTextStyle().getFill().getFillColor().setSchemeColor(13);

        // Registration comes last here as in the other methods.
        coll.addEntry(style);
        return style;
    }

    /**
     * Same steps as Dark Style 2, with fill colour 4 for the body, bands and first row and 5 for
     * the bottom-left cell; edits to any shared value must be repeated in all four Dark Style 2
     * methods to keep them in step.
     */
    private static TableStyle createDarkStyle2Accent1Accent2(TableStyleCollection coll) {
        TableStyle style = new TableStyle(coll, new StyleGuid("0660B408-B3CF-4A94-85FC-2B1E0A45F4A2"), "Dark Style 2 - Accent 1/Accent 2");

        TableStyleProperties props = style.getProperties();
        props.setFontMode((byte) 2);
        props.getFontColor().setRed(0);
        props.getFontColor().setGreen(0);
        props.getFontColor().setBlue(0);
        props.setColorMode((byte) 1);
        props.getTextColor().setSchemeColor(13);

        TableStyleRegions region = style.getRegions();
        region.getWholeTable().setLineMode((byte) 1);
        region.getWholeTable().getLine().getLineFill().setFillType((byte) 0);
        region.getRightBorder().setLineMode((byte) 1);
        region.getRightBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getTopBorder().setLineMode((byte) 1);
        region.getTopBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getBottomBorder().setLineMode((byte) 1);
        region.getBottomBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getInsideHorizontalBorder().setLineMode((byte) 1);
        region.getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getInsideVerticalBorder().setLineMode((byte) 1);
        region.getInsideVerticalBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getTextStyle().setFillMode((byte) 1);
        region.getTextStyle().getFill().setFillType((byte) 1);
        // Colour 4 replaces 13 while the transform pairs stay (0, 0.2f) for the body and first row
        // and (0, 0.4f) for the bands.
        region.getTextStyle().getFill().getFillColor().setSchemeColor(4);
        region.getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.2f);

        style.getBand1Horizontal().getTextStyle().setFillMode((byte) 1);
        style.getBand1Horizontal().getTextStyle().getFill().setFillType((byte) 1);
        style.getBand1Horizontal().getTextStyle().getFill().getFillColor().setSchemeColor(4);
        style.getBand1Horizontal().getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.4f);

        style.getBand1Vertical().getTextStyle().setFillMode((byte) 1);
        style.getBand1Vertical().getTextStyle().getFill().setFillType((byte) 1);
        style.getBand1Vertical().getTextStyle().getFill().getFillColor().setSchemeColor(4);
        style.getBand1Vertical().getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.4f);

        style.getBandRows().setBold((byte) 1);

        style.getBandColumns().setBold((byte) 1);

        style.getHeaderRow().setBold((byte) 1);

        style.getFirstRow().getTopBorder().setLineMode((byte) 1);
        style.getFirstRow().getTopBorder().getLine().getLineFill().setFillType((byte) 1);
        // The first-row border colour stays 13, not 4; only fills follow the accent index.
        style.getFirstRow().getTopBorder().getLine().getLineFill().getFillColor().setSchemeColor(13);
        style.getFirstRow().getTopBorder().getLine().setWidth(4.0);
        style.getFirstRow().getTopBorder().getLine().setStyle((byte) 1);

        style.getFirstRow().getTextStyle().setFillMode((byte) 1);
        style.getFirstRow().getTextStyle().getFill().setFillType((byte) 1);
        style.getFirstRow().getTextStyle().getFill().getFillColor().setSchemeColor(4);
        style.getFirstRow().getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.2f);

        style.getTotalRow().setFontMode((byte) 2);
        style.getTotalRow().getFontColor().setRed(0);
        style.getTotalRow().getFontColor().setGreen(0);
        style.getTotalRow().getFontColor().setBlue(0);
        style.getTotalRow().setColorMode((byte) 1);
        // Total-row text colour 14 is the same in every Dark Style 2 variant.
        style.getTotalRow().getTextColor().setSchemeColor(14);

        style.getTotalRow().setBold((byte) 1);

        style.getBottomLeftCell().getTextStyle().setFillMode((byte) 1);
        style.getBottomLeftCell().getTextStyle().getFill().setFillType((byte) 1);
        // Colour 5 is the one index in this method that no other fill uses.
        style.getBottomLeftCell().getTextStyle().getFill().getFillColor().setSchemeColor(5);

        coll.addEntry(style);
        return style;
    }

    /**
     * Same layout again, with fill colour 6 for the body, bands and first row and 7 for the
     * bottom-left cell.
     */
    private static TableStyle createDarkStyle2Accent3Accent4(TableStyleCollection coll) {
        TableStyle style = new TableStyle(coll, new StyleGuid("91EBBBCC-DAD2-459C-BE2E-F6DE35CF9A28"), "Dark Style 2 - Accent 3/Accent 4");

        TableStyleProperties props = style.getProperties();
        props.setFontMode((byte) 2);
        props.getFontColor().setRed(0);
        props.getFontColor().setGreen(0);
        props.getFontColor().setBlue(0);
        props.setColorMode((byte) 1);
        props.getTextColor().setSchemeColor(13);

        TableStyleRegions region = style.getRegions();
        region.getWholeTable().setLineMode((byte) 1);
        region.getWholeTable().getLine().getLineFill().setFillType((byte) 0);
        region.getRightBorder().setLineMode((byte) 1);
        region.getRightBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getTopBorder().setLineMode((byte) 1);
        region.getTopBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getBottomBorder().setLineMode((byte) 1);
        region.getBottomBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getInsideHorizontalBorder().setLineMode((byte) 1);
        region.getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getInsideVerticalBorder().setLineMode((byte) 1);
        region.getInsideVerticalBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getTextStyle().setFillMode((byte) 1);
        region.getTextStyle().getFill().setFillType((byte) 1);
        // Colour 6 replaces 13; the transform (0, 0.2f) is unchanged from the base variant.
        region.getTextStyle().getFill().getFillColor().setSchemeColor(6);
        region.getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.2f);

        style.getBand1Horizontal().getTextStyle().setFillMode((byte) 1);
        style.getBand1Horizontal().getTextStyle().getFill().setFillType((byte) 1);
        style.getBand1Horizontal().getTextStyle().getFill().getFillColor().setSchemeColor(6);
        style.getBand1Horizontal().getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.4f);

        style.getBand1Vertical().getTextStyle().setFillMode((byte) 1);
        style.getBand1Vertical().getTextStyle().getFill().setFillType((byte) 1);
        style.getBand1Vertical().getTextStyle().getFill().getFillColor().setSchemeColor(6);
        style.getBand1Vertical().getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.4f);

        style.getBandRows().setBold((byte) 1);

        style.getBandColumns().setBold((byte) 1);

        style.getHeaderRow().setBold((byte) 1);

        style.getFirstRow().getTopBorder().setLineMode((byte) 1);
        style.getFirstRow().getTopBorder().getLine().getLineFill().setFillType((byte) 1);
        // The border keeps colour 13, width 4.0 and style 1 regardless of the fill colour.
        style.getFirstRow().getTopBorder().getLine().getLineFill().getFillColor().setSchemeColor(13);
        style.getFirstRow().getTopBorder().getLine().setWidth(4.0);
        style.getFirstRow().getTopBorder().getLine().setStyle((byte) 1);

        style.getFirstRow().getTextStyle().setFillMode((byte) 1);
        style.getFirstRow().getTextStyle().getFill().setFillType((byte) 1);
        style.getFirstRow().getTextStyle().getFill().getFillColor().setSchemeColor(6);
        style.getFirstRow().getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.2f);

        style.getTotalRow().setFontMode((byte) 2);
        style.getTotalRow().getFontColor().setRed(0);
        style.getTotalRow().getFontColor().setGreen(0);
        style.getTotalRow().getFontColor().setBlue(0);
        style.getTotalRow().setColorMode((byte) 1);
        style.getTotalRow().getTextColor().setSchemeColor(14);

        style.getTotalRow().setBold((byte) 1);

        style.getBottomLeftCell().getTextStyle().setFillMode((byte) 1);
        style.getBottomLeftCell().getTextStyle().getFill().setFillType((byte) 1);
        // Bottom-left colour 7 follows the pairing used by the other variants, one index above the
        // main fill colour: 4 with 5, 6 with 7, 8 with 9.
        style.getBottomLeftCell().getTextStyle().getFill().getFillColor().setSchemeColor(7);

        coll.addEntry(style);
        return style;
    }

    /**
     * Last of the variants, with fill colour 8 for the body, bands and first row and 9 for the
     * bottom-left cell.
     */
    private static TableStyle createDarkStyle2Accent5Accent6(TableStyleCollection coll) {
        TableStyle style = new TableStyle(coll, new StyleGuid("46F890A9-2807-4EBB-B81D-B2AA78EC7F39"), "Dark Style 2 - Accent 5/Accent 6");

        TableStyleProperties props = style.getProperties();
        props.setFontMode((byte) 2);
        props.getFontColor().setRed(0);
        props.getFontColor().setGreen(0);
        props.getFontColor().setBlue(0);
        props.setColorMode((byte) 1);
        props.getTextColor().setSchemeColor(13);

        TableStyleRegions region = style.getRegions();
        region.getWholeTable().setLineMode((byte) 1);
        region.getWholeTable().getLine().getLineFill().setFillType((byte) 0);
        region.getRightBorder().setLineMode((byte) 1);
        region.getRightBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getTopBorder().setLineMode((byte) 1);
        region.getTopBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getBottomBorder().setLineMode((byte) 1);
        region.getBottomBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getInsideHorizontalBorder().setLineMode((byte) 1);
        region.getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getInsideVerticalBorder().setLineMode((byte) 1);
        region.getInsideVerticalBorder().getLine().getLineFill().setFillType((byte) 0);
        region.getTextStyle().setFillMode((byte) 1);
        region.getTextStyle().getFill().setFillType((byte) 1);
        // Colour 8 replaces 13 for the body; bands and first row below use the same index with
        // their own transforms.
        region.getTextStyle().getFill().getFillColor().setSchemeColor(8);
        region.getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.2f);

        style.getBand1Horizontal().getTextStyle().setFillMode((byte) 1);
        style.getBand1Horizontal().getTextStyle().getFill().setFillType((byte) 1);
        style.getBand1Horizontal().getTextStyle().getFill().getFillColor().setSchemeColor(8);
        style.getBand1Horizontal().getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.4f);

        style.getBand1Vertical().getTextStyle().setFillMode((byte) 1);
        style.getBand1Vertical().getTextStyle().getFill().setFillType((byte) 1);
        style.getBand1Vertical().getTextStyle().getFill().getFillColor().setSchemeColor(8);
        style.getBand1Vertical().getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.4f);

        style.getBandRows().setBold((byte) 1);

        style.getBandColumns().setBold((byte) 1);

        style.getHeaderRow().setBold((byte) 1);

        style.getFirstRow().getTopBorder().setLineMode((byte) 1);
        style.getFirstRow().getTopBorder().getLine().getLineFill().setFillType((byte) 1);
        // The border colour is again 13, the same index as the text colour set in props.
        style.getFirstRow().getTopBorder().getLine().getLineFill().getFillColor().setSchemeColor(13);
        style.getFirstRow().getTopBorder().getLine().setWidth(4.0);
        style.getFirstRow().getTopBorder().getLine().setStyle((byte) 1);

        style.getFirstRow().getTextStyle().setFillMode((byte) 1);
        style.getFirstRow().getTextStyle().getFill().setFillType((byte) 1);
        style.getFirstRow().getTextStyle().getFill().getFillColor().setSchemeColor(8);
        style.getFirstRow().getTextStyle().getFill().getFillColor().getTransforms().add(0, 0.2f);

        style.getTotalRow().setFontMode((byte) 2);
        style.getTotalRow().getFontColor().setRed(0);
        style.getTotalRow().getFontColor().setGreen(0);
        style.getTotalRow().getFontColor().setBlue(0);
        style.getTotalRow().setColorMode((byte) 1);
        style.getTotalRow().getTextColor().setSchemeColor(14);

        style.getTotalRow().setBold((byte) 1);

        style.getBottomLeftCell().getTextStyle().setFillMode((byte) 1);
        style.getBottomLeftCell().getTextStyle().getFill().setFillType((byte) 1);
        // Bottom-left colour 9 without a transform, like the bottom-left cell in each Dark Style 2
        // variant.
        style.getBottomLeftCell().getTextStyle().getFill().getFillColor().setSchemeColor(9);

        // Added only after its last setting, like every other style in this class.
        coll.addEntry(style);
        return style;
    }
}
