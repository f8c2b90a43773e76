/*
 * Builds fixed table style presets, each with its own GUID and display name, by filling in a new
 * TableStyle region by region and then passing it to the collection's addEntry. Each factory
 * method takes the target collection and constructs the style against it. It then writes
 * whole-table text, borders and fill, then banded, column, total-row and header regions through
 * chained getters, and finally registers and returns the style. The Light Style 2 methods share
 * one layout and differ only in GUID, name and the scheme color index used for lines and header
 * fill (1, 4, 5 or 6). The two Medium Style 2 methods share another layout and differ only in fill
 * index 6 versus 7, and no state is shared between methods beyond the collection argument.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;

/*
 * Builds the built-in light and medium table style presets and registers each one
 * with the style collection it belongs to.
 */
class TableStylePresets {
    /**
     * Builds the base Light Style 2 preset, with scheme color index 1 on every border and fill
     * that takes a color; the three Accent variants below copy this sequence call for call and
     * swap that index. The collection goes both to the TableStyle constructor and, at the very
     * end, to addEntry, and the same object is returned so a caller holds exactly what was
     * registered.
     */
    private static TableStyle createLightStyle2(TableStyleCollection collection) {
        // The GUID string and name are fixed literals, so every call builds a new object with the
        // same identifier; calling the method twice hands addEntry two distinct styles with equal
        // GUID and name.
        TableStyle style = new TableStyle(collection, new StyleGuid("7E9639D4-E3E2-4D34-9284-5A2195B3D0D7"), "Light Style 2");
        // Whole-table text follows a five-step pattern: font reference 2, its reference color as
        // three RGB components, color mode 1, then a text scheme color. The same pattern recurs
        // later for header text with a different scheme color.
        TableStyleProperties properties = style.getWholeTableText();
        properties.setFontReference((byte)2);
        // Red, green and blue are each written separately, all as 0f, so no component of the
        // reference color is left at whatever value the object held before.
        properties.getFontReferenceColor().setRed(0f);
        properties.getFontReferenceColor().setGreen(0f);
        properties.getFontReferenceColor().setBlue(0f);
        properties.setColorMode((byte)1);
        properties.getTextColor().setSchemeColor(1);
        // The four outer borders use border mode 2. Throughout this class, mode 2 is always paired
        // with a line reference color plus a line reference index of 1L, while mode 1 is always
        // paired with an explicit line whose fill type is set, so changing a mode means swapping
        // the calls that follow it too.
        TableStyleRegions regions = style.getWholeTableCell();
        regions.getLeftBorder().setBorderMode((byte)2);
        regions.getLeftBorder().getLineReferenceColor().setSchemeColor(1);
        regions.getLeftBorder().setLineReferenceIndex(1L);
        regions.getRightBorder().setBorderMode((byte)2);
        regions.getRightBorder().getLineReferenceColor().setSchemeColor(1);
        regions.getRightBorder().setLineReferenceIndex(1L);
        regions.getTopBorder().setBorderMode((byte)2);
        regions.getTopBorder().getLineReferenceColor().setSchemeColor(1);
        regions.getTopBorder().setLineReferenceIndex(1L);
        regions.getBottomBorder().setBorderMode((byte)2);
        regions.getBottomBorder().getLineReferenceColor().setSchemeColor(1);
        regions.getBottomBorder().setLineReferenceIndex(1L);
        // Inside horizontal and vertical borders take mode 1 with line fill type 0 and nothing
        // else; fill type 0 is never followed by a color, width or compound style anywhere in this
        // class.
        regions.getInsideHorizontalBorder().setBorderMode((byte)1);
        regions.getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte)0);
        regions.getInsideVerticalBorder().setBorderMode((byte)1);
        regions.getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        // The body fill uses fill mode 1 with fill format type 0 and no color. The header cell
        // below instead uses fill mode 2, which, like border mode 2, is paired with a reference
        // color and index rather than a fill format.
        regions.getCellFill().setFillMode((byte)1);
        regions.getCellFill().getFillFormat().setFillType((byte)0);
        // Band 1 horizontal cells get only top and bottom borders, each the same mode-2 reference
        // line as the outer borders. No Band2Horizontal region is written in any light preset, so
        // second horizontal bands get no settings from this code.
        style.getBand1HorizontalCell().getTopBorder().setBorderMode((byte)2);
        style.getBand1HorizontalCell().getTopBorder().getLineReferenceColor().setSchemeColor(1);
        style.getBand1HorizontalCell().getTopBorder().setLineReferenceIndex(1L);
        style.getBand1HorizontalCell().getBottomBorder().setBorderMode((byte)2);
        style.getBand1HorizontalCell().getBottomBorder().getLineReferenceColor().setSchemeColor(1);
        style.getBand1HorizontalCell().getBottomBorder().setLineReferenceIndex(1L);
        // Band 1 and band 2 vertical cells both get identical left and right borders, so every
        // vertical band carries the same side lines, while only band 1 gets horizontal lines.
        style.getBand1VerticalCell().getLeftBorder().setBorderMode((byte)2);
        style.getBand1VerticalCell().getLeftBorder().getLineReferenceColor().setSchemeColor(1);
        style.getBand1VerticalCell().getLeftBorder().setLineReferenceIndex(1L);
        style.getBand1VerticalCell().getRightBorder().setBorderMode((byte)2);
        style.getBand1VerticalCell().getRightBorder().getLineReferenceColor().setSchemeColor(1);
        style.getBand1VerticalCell().getRightBorder().setLineReferenceIndex(1L);
        style.getBand2VerticalCell().getLeftBorder().setBorderMode((byte)2);
        style.getBand2VerticalCell().getLeftBorder().getLineReferenceColor().setSchemeColor(1);
        style.getBand2VerticalCell().getLeftBorder().setLineReferenceIndex(1L);
        style.getBand2VerticalCell().getRightBorder().setBorderMode((byte)2);
        style.getBand2VerticalCell().getRightBorder().getLineReferenceColor().setSchemeColor(1);
        style.getBand2VerticalCell().getRightBorder().setLineReferenceIndex(1L);
        // Last column, first column and last row text each get setBold with 1 and nothing else, so
        // their font reference, color mode and text color are not written here.
        style.getLastColumnText().setBold((byte)1);
        style.getFirstColumnText().setBold((byte)1);
        style.getLastRowText().setBold((byte)1);
        // The total row's top border is the only line in this preset with an explicit width. It
        // uses mode 1, fill type 1 (the fill type this class always follows with getSolidColor),
        // shared scheme index 1, width 4.0 and compound style 1. The medium presets use compound
        // style 0 on every line.
        style.getLastRowCell().getTopBorder().setBorderMode((byte)1);
        style.getLastRowCell().getTopBorder().getLine().getLineFill().setFillType((byte)1);
        style.getLastRowCell().getTopBorder().getLine().getLineFill().getSolidColor().setSchemeColor(1);
        style.getLastRowCell().getTopBorder().getLine().setWidth(4.0);
        style.getLastRowCell().getTopBorder().getLine().setCompoundStyle((byte)1);
        // Header text repeats the whole-table font setup (font reference 2, RGB all 0f, color mode
        // 1) but writes text scheme color 0 instead of 1 and adds the bold flag.
        style.getFirstRowText().setFontReference((byte)2);
        style.getFirstRowText().getFontReferenceColor().setRed(0f);
        style.getFirstRowText().getFontReferenceColor().setGreen(0f);
        style.getFirstRowText().getFontReferenceColor().setBlue(0f);
        style.getFirstRowText().setColorMode((byte)1);
        style.getFirstRowText().getTextColor().setSchemeColor(0);
        style.getFirstRowText().setBold((byte)1);
        // Header cell fill uses fill mode 2 with reference color 1 and reference index 1L, the
        // only region in the light presets with a colored fill.
        style.getFirstRowCell().getCellFill().setFillMode((byte)2);
        style.getFirstRowCell().getCellFill().getFillReferenceColor().setSchemeColor(1);
        style.getFirstRowCell().getCellFill().setFillReferenceIndex(1L);
        // addEntry runs only after every setting, so if any earlier call throws, the collection
        // never receives a partly built style.
        collection.addEntry(style);
        return style;
    }


    /**
     * Light Style 2 - Accent 1 repeats the base Light Style 2 call sequence with scheme color 4 in
     * place of 1 on outer and banded borders, the total-row top line and the header fill. Body
     * text stays at 1 and header text at 0, so only lines and header fill change between these
     * variants.
     */
    private static TableStyle createLightStyle2Accent1(TableStyleCollection collection) {
        // A distinct GUID and name are the only other differences from the base preset; both are
        // literals, so repeated calls yield equal identifiers.
        TableStyle style = new TableStyle(collection, new StyleGuid("69012ECD-51FC-41F1-AA8D-1B2483CD663E"), "Light Style 2 - Accent 1");
        TableStyleProperties properties = style.getWholeTableText();
        properties.setFontReference((byte)2);
        properties.getFontReferenceColor().setRed(0f);
        properties.getFontReferenceColor().setGreen(0f);
        properties.getFontReferenceColor().setBlue(0f);
        properties.setColorMode((byte)1);
        // Body text keeps scheme color 1 even though the lines switch to 4, so the accent index
        // never reaches the whole-table text.
        properties.getTextColor().setSchemeColor(1);
        TableStyleRegions regions = style.getWholeTableCell();
        regions.getLeftBorder().setBorderMode((byte)2);
        // Each of the four outer sides writes reference color 4 and index 1L separately; keeping
        // the sides in step requires editing all four blocks.
        regions.getLeftBorder().getLineReferenceColor().setSchemeColor(4);
        regions.getLeftBorder().setLineReferenceIndex(1L);
        regions.getRightBorder().setBorderMode((byte)2);
        regions.getRightBorder().getLineReferenceColor().setSchemeColor(4);
        regions.getRightBorder().setLineReferenceIndex(1L);
        regions.getTopBorder().setBorderMode((byte)2);
        regions.getTopBorder().getLineReferenceColor().setSchemeColor(4);
        regions.getTopBorder().setLineReferenceIndex(1L);
        regions.getBottomBorder().setBorderMode((byte)2);
        regions.getBottomBorder().getLineReferenceColor().setSchemeColor(4);
        regions.getBottomBorder().setLineReferenceIndex(1L);
        // Inside borders carry no color at all (fill type 0), so they stay the same across every
        // light variant.
        regions.getInsideHorizontalBorder().setBorderMode((byte)1);
        regions.getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte)0);
        regions.getInsideVerticalBorder().setBorderMode((byte)1);
        regions.getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        regions.getCellFill().setFillMode((byte)1);
        regions.getCellFill().getFillFormat().setFillType((byte)0);
        // Banded borders use the same accent index 4 as the outer frame, keeping band lines and
        // table outline in one color.
        style.getBand1HorizontalCell().getTopBorder().setBorderMode((byte)2);
        style.getBand1HorizontalCell().getTopBorder().getLineReferenceColor().setSchemeColor(4);
        style.getBand1HorizontalCell().getTopBorder().setLineReferenceIndex(1L);
        style.getBand1HorizontalCell().getBottomBorder().setBorderMode((byte)2);
        style.getBand1HorizontalCell().getBottomBorder().getLineReferenceColor().setSchemeColor(4);
        style.getBand1HorizontalCell().getBottomBorder().setLineReferenceIndex(1L);
        style.getBand1VerticalCell().getLeftBorder().setBorderMode((byte)2);
        style.getBand1VerticalCell().getLeftBorder().getLineReferenceColor().setSchemeColor(4);
        style.getBand1VerticalCell().getLeftBorder().setLineReferenceIndex(1L);
        style.getBand1VerticalCell().getRightBorder().setBorderMode((byte)2);
        style.getBand1VerticalCell().getRightBorder().getLineReferenceColor().setSchemeColor(4);
        style.getBand1VerticalCell().getRightBorder().setLineReferenceIndex(1L);
        style.getBand2VerticalCell().getLeftBorder().setBorderMode((byte)2);
        style.getBand2VerticalCell().getLeftBorder().getLineReferenceColor().setSchemeColor(4);
        style.getBand2VerticalCell().getLeftBorder().setLineReferenceIndex(1L);
        style.getBand2VerticalCell().getRightBorder().setBorderMode((byte)2);
        style.getBand2VerticalCell().getRightBorder().getLineReferenceColor().setSchemeColor(4);
        style.getBand2VerticalCell().getRightBorder().setLineReferenceIndex(1L);
        // Bold flags for last column, first column and last row are identical to the base preset
        // and independent of the accent.
        style.getLastColumnText().setBold((byte)1);
        style.getFirstColumnText().setBold((byte)1);
        style.getLastRowText().setBold((byte)1);
        // Total-row top line: mode 1, fill type 1 with solid color 4, width 4.0, compound style 1,
        // matching the base preset except for the color index.
        style.getLastRowCell().getTopBorder().setBorderMode((byte)1);
        style.getLastRowCell().getTopBorder().getLine().getLineFill().setFillType((byte)1);
        style.getLastRowCell().getTopBorder().getLine().getLineFill().getSolidColor().setSchemeColor(4);
        style.getLastRowCell().getTopBorder().getLine().setWidth(4.0);
        style.getLastRowCell().getTopBorder().getLine().setCompoundStyle((byte)1);
        style.getFirstRowText().setFontReference((byte)2);
        style.getFirstRowText().getFontReferenceColor().setRed(0f);
        style.getFirstRowText().getFontReferenceColor().setGreen(0f);
        style.getFirstRowText().getFontReferenceColor().setBlue(0f);
        style.getFirstRowText().setColorMode((byte)1);
        // Header text scheme color 0 is shared by all four light variants; only the header fill
        // below follows the accent index.
        style.getFirstRowText().getTextColor().setSchemeColor(0);
        style.getFirstRowText().setBold((byte)1);
        // Header fill reference color 4 with index 1L; this and the line colors are the only
        // places the accent value appears.
        style.getFirstRowCell().getCellFill().setFillMode((byte)2);
        style.getFirstRowCell().getCellFill().getFillReferenceColor().setSchemeColor(4);
        style.getFirstRowCell().getCellFill().setFillReferenceIndex(1L);
        // The finished style is registered with the same collection it was constructed against,
        // then returned.
        collection.addEntry(style);
        return style;
    }


    /**
     * Light Style 2 - Accent 2 uses the same sequence again with scheme color 5 wherever the base
     * preset writes its varying index.
     */
    private static TableStyle createLightStyle2Accent2(TableStyleCollection collection) {
        // Fixed GUID and name specific to this variant; equal on every call.
        TableStyle style = new TableStyle(collection, new StyleGuid("72833802-FEF1-4C79-8D5D-14CF1EAF98D9"), "Light Style 2 - Accent 2");
        TableStyleProperties properties = style.getWholeTableText();
        properties.setFontReference((byte)2);
        properties.getFontReferenceColor().setRed(0f);
        properties.getFontReferenceColor().setGreen(0f);
        properties.getFontReferenceColor().setBlue(0f);
        properties.setColorMode((byte)1);
        // Body text scheme color remains 1 here, as in all light variants, independent of the
        // accent value 5.
        properties.getTextColor().setSchemeColor(1);
        TableStyleRegions regions = style.getWholeTableCell();
        regions.getLeftBorder().setBorderMode((byte)2);
        // Outer borders: mode 2, reference color 5, index 1L on each side, written out separately
        // per side.
        regions.getLeftBorder().getLineReferenceColor().setSchemeColor(5);
        regions.getLeftBorder().setLineReferenceIndex(1L);
        regions.getRightBorder().setBorderMode((byte)2);
        regions.getRightBorder().getLineReferenceColor().setSchemeColor(5);
        regions.getRightBorder().setLineReferenceIndex(1L);
        regions.getTopBorder().setBorderMode((byte)2);
        regions.getTopBorder().getLineReferenceColor().setSchemeColor(5);
        regions.getTopBorder().setLineReferenceIndex(1L);
        regions.getBottomBorder().setBorderMode((byte)2);
        regions.getBottomBorder().getLineReferenceColor().setSchemeColor(5);
        regions.getBottomBorder().setLineReferenceIndex(1L);
        // Colorless inside borders and body fill, unchanged from the other light variants.
        regions.getInsideHorizontalBorder().setBorderMode((byte)1);
        regions.getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte)0);
        regions.getInsideVerticalBorder().setBorderMode((byte)1);
        regions.getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        regions.getCellFill().setFillMode((byte)1);
        regions.getCellFill().getFillFormat().setFillType((byte)0);
        // Band 1 horizontal top and bottom lines take index 5; band 2 horizontal still gets
        // nothing.
        style.getBand1HorizontalCell().getTopBorder().setBorderMode((byte)2);
        style.getBand1HorizontalCell().getTopBorder().getLineReferenceColor().setSchemeColor(5);
        style.getBand1HorizontalCell().getTopBorder().setLineReferenceIndex(1L);
        style.getBand1HorizontalCell().getBottomBorder().setBorderMode((byte)2);
        style.getBand1HorizontalCell().getBottomBorder().getLineReferenceColor().setSchemeColor(5);
        style.getBand1HorizontalCell().getBottomBorder().setLineReferenceIndex(1L);
        style.getBand1VerticalCell().getLeftBorder().setBorderMode((byte)2);
        style.getBand1VerticalCell().getLeftBorder().getLineReferenceColor().setSchemeColor(5);
        style.getBand1VerticalCell().getLeftBorder().setLineReferenceIndex(1L);
        style.getBand1VerticalCell().getRightBorder().setBorderMode((byte)2);
        style.getBand1VerticalCell().getRightBorder().getLineReferenceColor().setSchemeColor(5);
        style.getBand1VerticalCell().getRightBorder().setLineReferenceIndex(1L);
        // Band 2 vertical side lines match band 1 vertical exactly, both at index 5.
        style.getBand2VerticalCell().getLeftBorder().setBorderMode((byte)2);
        style.getBand2VerticalCell().getLeftBorder().getLineReferenceColor().setSchemeColor(5);
        style.getBand2VerticalCell().getLeftBorder().setLineReferenceIndex(1L);
        style.getBand2VerticalCell().getRightBorder().setBorderMode((byte)2);
        style.getBand2VerticalCell().getRightBorder().getLineReferenceColor().setSchemeColor(5);
        style.getBand2VerticalCell().getRightBorder().setLineReferenceIndex(1L);
        style.getLastColumnText().setBold((byte)1);
        style.getFirstColumnText().setBold((byte)1);
        style.getLastRowText().setBold((byte)1);
        // Total-row top line uses solid color 5 at width 4.0 with compound style 1.
        style.getLastRowCell().getTopBorder().setBorderMode((byte)1);
        style.getLastRowCell().getTopBorder().getLine().getLineFill().setFillType((byte)1);
        style.getLastRowCell().getTopBorder().getLine().getLineFill().getSolidColor().setSchemeColor(5);
        style.getLastRowCell().getTopBorder().getLine().setWidth(4.0);
        style.getLastRowCell().getTopBorder().getLine().setCompoundStyle((byte)1);
        style.getFirstRowText().setFontReference((byte)2);
        style.getFirstRowText().getFontReferenceColor().setRed(0f);
        style.getFirstRowText().getFontReferenceColor().setGreen(0f);
        style.getFirstRowText().getFontReferenceColor().setBlue(0f);
        // Header text keeps color mode 1 and scheme color 0 as in every light variant.
        style.getFirstRowText().setColorMode((byte)1);
        style.getFirstRowText().getTextColor().setSchemeColor(0);
        style.getFirstRowText().setBold((byte)1);
        // Header fill switches to reference color 5 with index 1L.
        style.getFirstRowCell().getCellFill().setFillMode((byte)2);
        style.getFirstRowCell().getCellFill().getFillReferenceColor().setSchemeColor(5);
        style.getFirstRowCell().getCellFill().setFillReferenceIndex(1L);
        // Registration happens last, after all settings have been applied.
        collection.addEntry(style);
        return style;
    }


    /**
     * Light Style 2 - Accent 3 is the same sequence with scheme color 6 as the varying index.
     * Index 6 is also the fill color of Medium Style 2 - Accent 3, though the two presets use it
     * in different regions.
     */
    private static TableStyle createLightStyle2Accent3(TableStyleCollection collection) {
        // GUID and name are literals unique to this method among the presets shown.
        TableStyle style = new TableStyle(collection, new StyleGuid("F2DE63D5-997A-4646-A377-4702673A728D"), "Light Style 2 - Accent 3");
        TableStyleProperties properties = style.getWholeTableText();
        properties.setFontReference((byte)2);
        properties.getFontReferenceColor().setRed(0f);
        properties.getFontReferenceColor().setGreen(0f);
        properties.getFontReferenceColor().setBlue(0f);
        properties.setColorMode((byte)1);
        properties.getTextColor().setSchemeColor(1);
        TableStyleRegions regions = style.getWholeTableCell();
        regions.getLeftBorder().setBorderMode((byte)2);
        // Outer borders take reference color 6 and index 1L, the same pairing used by every mode-2
        // border in this class.
        regions.getLeftBorder().getLineReferenceColor().setSchemeColor(6);
        regions.getLeftBorder().setLineReferenceIndex(1L);
        regions.getRightBorder().setBorderMode((byte)2);
        regions.getRightBorder().getLineReferenceColor().setSchemeColor(6);
        regions.getRightBorder().setLineReferenceIndex(1L);
        regions.getTopBorder().setBorderMode((byte)2);
        regions.getTopBorder().getLineReferenceColor().setSchemeColor(6);
        regions.getTopBorder().setLineReferenceIndex(1L);
        regions.getBottomBorder().setBorderMode((byte)2);
        regions.getBottomBorder().getLineReferenceColor().setSchemeColor(6);
        regions.getBottomBorder().setLineReferenceIndex(1L);
        // Inside borders set only fill type 0; no width or color is given for them.
        regions.getInsideHorizontalBorder().setBorderMode((byte)1);
        regions.getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte)0);
        regions.getInsideVerticalBorder().setBorderMode((byte)1);
        regions.getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)0);
        regions.getCellFill().setFillMode((byte)1);
        regions.getCellFill().getFillFormat().setFillType((byte)0);
        // Band 1 horizontal lines use index 6, the same as the outer frame.
        style.getBand1HorizontalCell().getTopBorder().setBorderMode((byte)2);
        style.getBand1HorizontalCell().getTopBorder().getLineReferenceColor().setSchemeColor(6);
        style.getBand1HorizontalCell().getTopBorder().setLineReferenceIndex(1L);
        style.getBand1HorizontalCell().getBottomBorder().setBorderMode((byte)2);
        style.getBand1HorizontalCell().getBottomBorder().getLineReferenceColor().setSchemeColor(6);
        style.getBand1HorizontalCell().getBottomBorder().setLineReferenceIndex(1L);
        style.getBand1VerticalCell().getLeftBorder().setBorderMode((byte)2);
        style.getBand1VerticalCell().getLeftBorder().getLineReferenceColor().setSchemeColor(6);
        style.getBand1VerticalCell().getLeftBorder().setLineReferenceIndex(1L);
        style.getBand1VerticalCell().getRightBorder().setBorderMode((byte)2);
        style.getBand1VerticalCell().getRightBorder().getLineReferenceColor().setSchemeColor(6);
        style.getBand1VerticalCell().getRightBorder().setLineReferenceIndex(1L);
        // Band 2 vertical lines duplicate band 1 vertical, so alternating columns are not told
        // apart by their borders.
        style.getBand2VerticalCell().getLeftBorder().setBorderMode((byte)2);
        style.getBand2VerticalCell().getLeftBorder().getLineReferenceColor().setSchemeColor(6);
        style.getBand2VerticalCell().getLeftBorder().setLineReferenceIndex(1L);
        style.getBand2VerticalCell().getRightBorder().setBorderMode((byte)2);
        style.getBand2VerticalCell().getRightBorder().getLineReferenceColor().setSchemeColor(6);
        style.getBand2VerticalCell().getRightBorder().setLineReferenceIndex(1L);
        // Column and last-row text receive only the bold flag.
        style.getLastColumnText().setBold((byte)1);
        style.getFirstColumnText().setBold((byte)1);
        style.getLastRowText().setBold((byte)1);
        // Total-row top line: solid color 6, width 4.0, compound style 1.
        style.getLastRowCell().getTopBorder().setBorderMode((byte)1);
        style.getLastRowCell().getTopBorder().getLine().getLineFill().setFillType((byte)1);
        style.getLastRowCell().getTopBorder().getLine().getLineFill().getSolidColor().setSchemeColor(6);
        style.getLastRowCell().getTopBorder().getLine().setWidth(4.0);
        style.getLastRowCell().getTopBorder().getLine().setCompoundStyle((byte)1);
        // Header font reference is written again for the header region with RGB 0f, the same
        // values as the body text.
        style.getFirstRowText().setFontReference((byte)2);
        style.getFirstRowText().getFontReferenceColor().setRed(0f);
        style.getFirstRowText().getFontReferenceColor().setGreen(0f);
        style.getFirstRowText().getFontReferenceColor().setBlue(0f);
        style.getFirstRowText().setColorMode((byte)1);
        style.getFirstRowText().getTextColor().setSchemeColor(0);
        style.getFirstRowText().setBold((byte)1);
        // Header fill takes reference color 6 with index 1L.
        style.getFirstRowCell().getCellFill().setFillMode((byte)2);
        style.getFirstRowCell().getCellFill().getFillReferenceColor().setSchemeColor(6);
        style.getFirstRowCell().getCellFill().setFillReferenceIndex(1L);
        // The collection receives the style only after it is complete.
        collection.addEntry(style);
        return style;
    }


    /**
     * Medium Style 2 - Accent 3 uses a different layout: explicit solid lines on every whole-table
     * border, tinted fills via color transforms, and bold header, total and column text in scheme
     * color 14. Fill colors use scheme index 6, while lines and emphasized text use 14.
     */
    private static TableStyle createMediumStyle2Accent3(TableStyleCollection collection) {
        // Fixed GUID and name; repeated calls give equal identifiers.
        TableStyle style = new TableStyle(collection, new StyleGuid("F5AB1C69-6EDB-4FF4-983F-18BD219EF322"), "Medium Style 2 - Accent 3");
        TableStyleProperties properties = style.getWholeTableText();
        properties.setFontReference((byte)2);
        // Unlike the light presets, the font reference color is set in one call as preset color 7
        // instead of three RGB writes; body text then uses scheme color 13.
        properties.getFontReferenceColor().setPresetColor(7);
        properties.setColorMode((byte)1);
        properties.getTextColor().setSchemeColor(13);
        // All six whole-table borders, outer and inside, are the same explicit line: mode 1, fill
        // type 1, solid scheme color 14, width 1.0, compound style 0. Each is written out in full,
        // so a change must be made six times.
        TableStyleRegions regions = style.getWholeTableCell();
        regions.getLeftBorder().setBorderMode((byte)1);
        regions.getLeftBorder().getLine().getLineFill().setFillType((byte)1);
        regions.getLeftBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        regions.getLeftBorder().getLine().setWidth(1.0);
        regions.getLeftBorder().getLine().setCompoundStyle((byte)0);
        regions.getRightBorder().setBorderMode((byte)1);
        regions.getRightBorder().getLine().getLineFill().setFillType((byte)1);
        regions.getRightBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        regions.getRightBorder().getLine().setWidth(1.0);
        regions.getRightBorder().getLine().setCompoundStyle((byte)0);
        regions.getTopBorder().setBorderMode((byte)1);
        regions.getTopBorder().getLine().getLineFill().setFillType((byte)1);
        regions.getTopBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        regions.getTopBorder().getLine().setWidth(1.0);
        regions.getTopBorder().getLine().setCompoundStyle((byte)0);
        regions.getBottomBorder().setBorderMode((byte)1);
        regions.getBottomBorder().getLine().getLineFill().setFillType((byte)1);
        regions.getBottomBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        regions.getBottomBorder().getLine().setWidth(1.0);
        regions.getBottomBorder().getLine().setCompoundStyle((byte)0);
        // Inside borders here get full color and width, unlike the light presets, which leave
        // inside borders colorless.
        regions.getInsideHorizontalBorder().setBorderMode((byte)1);
        regions.getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte)1);
        regions.getInsideHorizontalBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        regions.getInsideHorizontalBorder().getLine().setWidth(1.0);
        regions.getInsideHorizontalBorder().getLine().setCompoundStyle((byte)0);
        regions.getInsideVerticalBorder().setBorderMode((byte)1);
        regions.getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)1);
        regions.getInsideVerticalBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        regions.getInsideVerticalBorder().getLine().setWidth(1.0);
        regions.getInsideVerticalBorder().getLine().setCompoundStyle((byte)0);
        // Whole-table fill is solid scheme color 6 with one transform added as (0, 0.2f). Band 1
        // rows and columns add (0, 0.4f) to the same color, so banded cells differ from the body
        // only by the transform value, 0.4 against 0.2.
        regions.getCellFill().setFillMode((byte)1);
        regions.getCellFill().getFillFormat().setFillType((byte)1);
        regions.getCellFill().getFillFormat().getSolidColor().setSchemeColor(6);
        regions.getCellFill().getFillFormat().getSolidColor().getTransforms().addTransform(0, 0.2f);
        // Band 1 horizontal fill: solid color 6 with transform (0, 0.4f); no band 2 region is
        // written, so second bands get no settings from this code.
        style.getBand1HorizontalCell().getCellFill().setFillMode((byte)1);
        style.getBand1HorizontalCell().getCellFill().getFillFormat().setFillType((byte)1);
        style.getBand1HorizontalCell().getCellFill().getFillFormat().getSolidColor().setSchemeColor(6);
        style.getBand1HorizontalCell().getCellFill().getFillFormat().getSolidColor().getTransforms().addTransform(0, 0.4f);
        // Band 1 vertical fill matches band 1 horizontal exactly, same color and transform value.
        style.getBand1VerticalCell().getCellFill().setFillMode((byte)1);
        style.getBand1VerticalCell().getCellFill().getFillFormat().setFillType((byte)1);
        style.getBand1VerticalCell().getCellFill().getFillFormat().getSolidColor().setSchemeColor(6);
        style.getBand1VerticalCell().getCellFill().getFillFormat().getSolidColor().getTransforms().addTransform(0, 0.4f);
        // Last column text uses the full five-setting pattern: font reference 2, preset color 7,
        // color mode 1, scheme color 14, bold.
        style.getLastColumnText().setFontReference((byte)2);
        style.getLastColumnText().getFontReferenceColor().setPresetColor(7);
        style.getLastColumnText().setColorMode((byte)1);
        style.getLastColumnText().getTextColor().setSchemeColor(14);
        style.getLastColumnText().setBold((byte)1);
        // Column cells get solid scheme color 6 with no transform, unlike the body and band fills,
        // which carry 0.2f and 0.4f transforms.
        style.getLastColumnCell().getCellFill().setFillMode((byte)1);
        style.getLastColumnCell().getCellFill().getFillFormat().setFillType((byte)1);
        style.getLastColumnCell().getCellFill().getFillFormat().getSolidColor().setSchemeColor(6);
        // First column text mirrors the last column text setting for setting.
        style.getFirstColumnText().setFontReference((byte)2);
        style.getFirstColumnText().getFontReferenceColor().setPresetColor(7);
        style.getFirstColumnText().setColorMode((byte)1);
        style.getFirstColumnText().getTextColor().setSchemeColor(14);
        style.getFirstColumnText().setBold((byte)1);
        style.getFirstColumnCell().getCellFill().setFillMode((byte)1);
        style.getFirstColumnCell().getCellFill().getFillFormat().setFillType((byte)1);
        style.getFirstColumnCell().getCellFill().getFillFormat().getSolidColor().setSchemeColor(6);
        // Last row text uses the same five settings as the column text.
        style.getLastRowText().setFontReference((byte)2);
        style.getLastRowText().getFontReferenceColor().setPresetColor(7);
        style.getLastRowText().setColorMode((byte)1);
        style.getLastRowText().getTextColor().setSchemeColor(14);
        style.getLastRowText().setBold((byte)1);
        // Total row gets a wider top line, width 3.0 against 1.0 for the whole-table borders, with
        // the same color 14 and compound style 0.
        style.getLastRowCell().getTopBorder().setBorderMode((byte)1);
        style.getLastRowCell().getTopBorder().getLine().getLineFill().setFillType((byte)1);
        style.getLastRowCell().getTopBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        style.getLastRowCell().getTopBorder().getLine().setWidth(3.0);
        style.getLastRowCell().getTopBorder().getLine().setCompoundStyle((byte)0);
        // Total row fill: solid color 6 with no transform, as for the columns.
        style.getLastRowCell().getCellFill().setFillMode((byte)1);
        style.getLastRowCell().getCellFill().getFillFormat().setFillType((byte)1);
        style.getLastRowCell().getCellFill().getFillFormat().getSolidColor().setSchemeColor(6);
        // Header text takes the same settings as the total-row text, scheme color 14 and bold.
        style.getFirstRowText().setFontReference((byte)2);
        style.getFirstRowText().getFontReferenceColor().setPresetColor(7);
        style.getFirstRowText().setColorMode((byte)1);
        style.getFirstRowText().getTextColor().setSchemeColor(14);
        style.getFirstRowText().setBold((byte)1);
        // The header row mirrors the total row, but its bottom border is the 3.0-wide line rather
        // than its top.
        style.getFirstRowCell().getBottomBorder().setBorderMode((byte)1);
        style.getFirstRowCell().getBottomBorder().getLine().getLineFill().setFillType((byte)1);
        style.getFirstRowCell().getBottomBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        style.getFirstRowCell().getBottomBorder().getLine().setWidth(3.0);
        style.getFirstRowCell().getBottomBorder().getLine().setCompoundStyle((byte)0);
        // Header fill: solid color 6 without a transform.
        style.getFirstRowCell().getCellFill().setFillMode((byte)1);
        style.getFirstRowCell().getCellFill().getFillFormat().setFillType((byte)1);
        style.getFirstRowCell().getCellFill().getFillFormat().getSolidColor().setSchemeColor(6);
        // Registration is the final step, after every region has been written.
        collection.addEntry(style);
        return style;
    }


    /**
     * Medium Style 2 - Accent 4 is the Accent 3 sequence with fill scheme color 7 instead of 6.
     * Borders (14), text colors (13 and 14) and the transform values 0.2f and 0.4f stay the same.
     */
    private static TableStyle createMediumStyle2Accent4(TableStyleCollection collection) {
        // Fixed GUID and name specific to this variant.
        TableStyle style = new TableStyle(collection, new StyleGuid("00A15C55-8517-42AA-B614-E9B94910E393"), "Medium Style 2 - Accent 4");
        TableStyleProperties properties = style.getWholeTableText();
        properties.setFontReference((byte)2);
        // Preset color 7 here goes to setPresetColor, not setSchemeColor, so it is separate from
        // the fill index 7 used below; switching the accent must leave this call alone.
        properties.getFontReferenceColor().setPresetColor(7);
        properties.setColorMode((byte)1);
        properties.getTextColor().setSchemeColor(13);
        // Whole-table borders are identical to Accent 3: color 14, width 1.0, compound style 0 on
        // all six.
        TableStyleRegions regions = style.getWholeTableCell();
        regions.getLeftBorder().setBorderMode((byte)1);
        regions.getLeftBorder().getLine().getLineFill().setFillType((byte)1);
        regions.getLeftBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        regions.getLeftBorder().getLine().setWidth(1.0);
        regions.getLeftBorder().getLine().setCompoundStyle((byte)0);
        regions.getRightBorder().setBorderMode((byte)1);
        regions.getRightBorder().getLine().getLineFill().setFillType((byte)1);
        regions.getRightBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        regions.getRightBorder().getLine().setWidth(1.0);
        regions.getRightBorder().getLine().setCompoundStyle((byte)0);
        regions.getTopBorder().setBorderMode((byte)1);
        regions.getTopBorder().getLine().getLineFill().setFillType((byte)1);
        regions.getTopBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        regions.getTopBorder().getLine().setWidth(1.0);
        regions.getTopBorder().getLine().setCompoundStyle((byte)0);
        regions.getBottomBorder().setBorderMode((byte)1);
        regions.getBottomBorder().getLine().getLineFill().setFillType((byte)1);
        regions.getBottomBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        regions.getBottomBorder().getLine().setWidth(1.0);
        regions.getBottomBorder().getLine().setCompoundStyle((byte)0);
        // Inside horizontal and vertical borders repeat the outer border settings exactly.
        regions.getInsideHorizontalBorder().setBorderMode((byte)1);
        regions.getInsideHorizontalBorder().getLine().getLineFill().setFillType((byte)1);
        regions.getInsideHorizontalBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        regions.getInsideHorizontalBorder().getLine().setWidth(1.0);
        regions.getInsideHorizontalBorder().getLine().setCompoundStyle((byte)0);
        regions.getInsideVerticalBorder().setBorderMode((byte)1);
        regions.getInsideVerticalBorder().getLine().getLineFill().setFillType((byte)1);
        regions.getInsideVerticalBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        regions.getInsideVerticalBorder().getLine().setWidth(1.0);
        regions.getInsideVerticalBorder().getLine().setCompoundStyle((byte)0);
        // Body fill: solid scheme color 7 with transform (0, 0.2f).
        regions.getCellFill().setFillMode((byte)1);
        regions.getCellFill().getFillFormat().setFillType((byte)1);
        regions.getCellFill().getFillFormat().getSolidColor().setSchemeColor(7);
        regions.getCellFill().getFillFormat().getSolidColor().getTransforms().addTransform(0, 0.2f);
        // Band 1 fills take color 7 with transform (0, 0.4f), for both the horizontal and vertical
        // bands.
        style.getBand1HorizontalCell().getCellFill().setFillMode((byte)1);
        style.getBand1HorizontalCell().getCellFill().getFillFormat().setFillType((byte)1);
        style.getBand1HorizontalCell().getCellFill().getFillFormat().getSolidColor().setSchemeColor(7);
        style.getBand1HorizontalCell().getCellFill().getFillFormat().getSolidColor().getTransforms().addTransform(0, 0.4f);
        style.getBand1VerticalCell().getCellFill().setFillMode((byte)1);
        style.getBand1VerticalCell().getCellFill().getFillFormat().setFillType((byte)1);
        style.getBand1VerticalCell().getCellFill().getFillFormat().getSolidColor().setSchemeColor(7);
        style.getBand1VerticalCell().getCellFill().getFillFormat().getSolidColor().getTransforms().addTransform(0, 0.4f);
        // Last column text: preset 7 font reference color, scheme color 14, bold.
        style.getLastColumnText().setFontReference((byte)2);
        style.getLastColumnText().getFontReferenceColor().setPresetColor(7);
        style.getLastColumnText().setColorMode((byte)1);
        style.getLastColumnText().getTextColor().setSchemeColor(14);
        style.getLastColumnText().setBold((byte)1);
        // Last column fill: solid color 7, no transform.
        style.getLastColumnCell().getCellFill().setFillMode((byte)1);
        style.getLastColumnCell().getCellFill().getFillFormat().setFillType((byte)1);
        style.getLastColumnCell().getCellFill().getFillFormat().getSolidColor().setSchemeColor(7);
        style.getFirstColumnText().setFontReference((byte)2);
        style.getFirstColumnText().getFontReferenceColor().setPresetColor(7);
        style.getFirstColumnText().setColorMode((byte)1);
        style.getFirstColumnText().getTextColor().setSchemeColor(14);
        style.getFirstColumnText().setBold((byte)1);
        style.getFirstColumnCell().getCellFill().setFillMode((byte)1);
        style.getFirstColumnCell().getCellFill().getFillFormat().setFillType((byte)1);
        style.getFirstColumnCell().getCellFill().getFillFormat().getSolidColor().setSchemeColor(7);
        // Last row text repeats the column text settings.
        style.getLastRowText().setFontReference((byte)2);
        style.getLastRowText().getFontReferenceColor().setPresetColor(7);
        style.getLastRowText().setColorMode((byte)1);
        style.getLastRowText().getTextColor().setSchemeColor(14);
        style.getLastRowText().setBold((byte)1);
        // Total-row top line: color 14, width 3.0, compound style 0, the same as Accent 3.
        style.getLastRowCell().getTopBorder().setBorderMode((byte)1);
        style.getLastRowCell().getTopBorder().getLine().getLineFill().setFillType((byte)1);
        style.getLastRowCell().getTopBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        style.getLastRowCell().getTopBorder().getLine().setWidth(3.0);
        style.getLastRowCell().getTopBorder().getLine().setCompoundStyle((byte)0);
        // Total row fill: solid color 7, untransformed.
        style.getLastRowCell().getCellFill().setFillMode((byte)1);
        style.getLastRowCell().getCellFill().getFillFormat().setFillType((byte)1);
        style.getLastRowCell().getCellFill().getFillFormat().getSolidColor().setSchemeColor(7);
        // Header text: font reference 2, preset color 7, scheme color 14, bold.
        style.getFirstRowText().setFontReference((byte)2);
        style.getFirstRowText().getFontReferenceColor().setPresetColor(7);
        style.getFirstRowText().setColorMode((byte)1);
        style.getFirstRowText().getTextColor().setSchemeColor(14);
        style.getFirstRowText().setBold((byte)1);
        // Header bottom line: color 14 at width 3.0, matching the total-row top line.
        style.getFirstRowCell().getBottomBorder().setBorderMode((byte)1);
        style.getFirstRowCell().getBottomBorder().getLine().getLineFill().setFillType((byte)1);
        style.getFirstRowCell().getBottomBorder().getLine().getLineFill().getSolidColor().setSchemeColor(14);
        style.getFirstRowCell().getBottomBorder().getLine().setWidth(3.0);
        style.getFirstRowCell().getBottomBorder().getLine().setCompoundStyle((byte)0);
        // Header fill: solid color 7, untransformed, like the columns and total row.
        style.getFirstRowCell().getCellFill().setFillMode((byte)1);
        style.getFirstRowCell().getCellFill().getFillFormat().setFillType((byte)1);
        style.getFirstRowCell().getCellFill().getFillFormat().getSolidColor().setSchemeColor(7);
        // The completed style is added to the collection, then returned to the caller.
        collection.addEntry(style);
        return style;
    }


}
