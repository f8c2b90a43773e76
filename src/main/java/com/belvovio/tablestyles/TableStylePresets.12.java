/*
 * Builds fixed table-style presets. Each private static method creates a new TableStyle bound to
 * the given TableStyleCollection, with a hard-coded identifier and display name. It then sets
 * text, margin, border, fill and band properties through chains of getters on that style. The
 * collection is the only state the methods share: each one passes it to the TableStyle constructor
 * and, once every setting is made, hands the finished style to collection.addEntry before
 * returning it. Four methods build Medium Style 4 and its Accent 1 to 3 variants from one layout
 * that differs only in the theme color index used for lines and fills. Medium Style 3 - Accent 6
 * uses a separate layout with heavier outer borders and settings for the corner-cell text.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;

/**
 * Provides predefined table styles and registers them in their collection.
 */
class TableStylePresets {

    /**
     * Builds Medium Style 3 - Accent 6. Only the top and bottom outer borders get fill type 1 with
     * a color, width and dash style; the other borders get line type 1 and fill type 0 and nothing
     * more. The body fill uses theme color 14, and band 1 rows and columns use theme color 13 with
     * a 0.2 modifier. The first row, first column and last column get theme color 9 fills with
     * bold text in color 14. The last row gets a 4.0-wide top border, and both bottom corner cells
     * get bold text in color 13.
     */
    private static TableStyle buildMediumStyle3Accent6(TableStyleCollection collection) {
        // The identifier string and the name are literals fixed for this preset, and a new
        // StyleGuid is built on every call. The collection goes into the constructor here and is
        // also the target of the addEntry call at the end.
        TableStyle style = new TableStyle(collection, new StyleGuid("2A488322-F2BA-4B5B-9748-0D474271808F"), "Medium Style 3 - Accent 6");
        // Whole-table text uses font type 2, emphasis 1 and theme font color 13. These same three
        // values open each of the five presets in this file.
        TableStyleProperties whole = style.getWholeTable();
        whole.setFontType((byte) 2);
        // Only the left, top and right margins are set to 0.0f. The bottom margin is never set
        // here, so it keeps whatever value the margins object already holds. The same
        // three-of-four pattern recurs in each text block below.
        whole.getMargins().setLeftMargin(0.0f);
        whole.getMargins().setTopMargin(0.0f);
        whole.getMargins().setRightMargin(0.0f);
        whole.setFontEmphasis((byte) 1);
        whole.getFontColor().setThemeColorIndex(13);
        TableStyleRegions wholeTableRegions = style.getRegions();
        // The left and right outer borders get line type 1 with fill type 0, and no color, width
        // or dash style. The inside horizontal and vertical borders further down are set the same
        // way, unlike the top and bottom borders.
        wholeTableRegions.getLeftBorder().setLineType((byte) 1);
        wholeTableRegions.getLeftBorder().getLine().getFill().setFillType((byte) 0);
        wholeTableRegions.getRightBorder().setLineType((byte) 1);
        wholeTableRegions.getRightBorder().getLine().getFill().setFillType((byte) 0);
        wholeTableRegions.getTopBorder().setLineType((byte) 1);
        // The top border gets fill type 1, theme color 13, width 2.0 and dash style 0. The bottom
        // border block that follows repeats these exact values, so top and bottom are the only
        // outer borders given a color and a width.
        wholeTableRegions.getTopBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getTopBorder().getLine().getFill().getColor().setThemeColorIndex(13);
        wholeTableRegions.getTopBorder().getLine().setWidth(2.0);
        wholeTableRegions.getTopBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getBottomBorder().setLineType((byte) 1);
        wholeTableRegions.getBottomBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getBottomBorder().getLine().getFill().getColor().setThemeColorIndex(13);
        wholeTableRegions.getBottomBorder().getLine().setWidth(2.0);
        wholeTableRegions.getBottomBorder().getLine().setDashStyle((byte) 0);
        // The inside lines match the left and right borders: line type 1 and fill type 0, with no
        // color, width or dash style.
        wholeTableRegions.getInsideHorizontal().setLineType((byte) 1);
        wholeTableRegions.getInsideHorizontal().getLine().getFill().setFillType((byte) 0);
        wholeTableRegions.getInsideVertical().setLineType((byte) 1);
        wholeTableRegions.getInsideVertical().getLine().getFill().setFillType((byte) 0);
        // The body background gets fill mode 1, fill type 1 and theme color 14 with no modifier.
        // The band 1 rows and columns below use theme color 13 plus a modifier instead, so the
        // bands differ from the body in both color index and modifier.
        wholeTableRegions.getBackground().setFillMode((byte) 1);
        wholeTableRegions.getBackground().getFillProperties().setFillType((byte) 1);
        wholeTableRegions.getBackground().getFillProperties().getColor().setThemeColorIndex(14);
        // The band 1 horizontal and vertical fills are identical. Each one's color gets one
        // addModifier entry with first argument 0 and value 0.2f. The Medium Style 4 presets use
        // the same pair on their body backgrounds, with 0.4f on their bands.
        style.getBand1Horizontal().getBackground().setFillMode((byte) 1);
        style.getBand1Horizontal().getBackground().getFillProperties().setFillType((byte) 1);
        style.getBand1Horizontal().getBackground().getFillProperties().getColor().setThemeColorIndex(13);
        style.getBand1Horizontal().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        style.getBand1Vertical().getBackground().setFillMode((byte) 1);
        style.getBand1Vertical().getBackground().getFillProperties().setFillType((byte) 1);
        style.getBand1Vertical().getBackground().getFillProperties().getColor().setThemeColorIndex(13);
        style.getBand1Vertical().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        // The last column text repeats the whole-table text block in full (font type 2, zero left,
        // top and right margins, emphasis 1). It switches the font color to 14 and sets bold to 1.
        // The first column text block below matches it value for value.
        style.getLastColumnText().setFontType((byte) 2);
        style.getLastColumnText().getMargins().setLeftMargin(0.0f);
        style.getLastColumnText().getMargins().setTopMargin(0.0f);
        style.getLastColumnText().getMargins().setRightMargin(0.0f);
        style.getLastColumnText().setFontEmphasis((byte) 1);
        style.getLastColumnText().getFontColor().setThemeColorIndex(14);
        style.getLastColumnText().setBold((byte) 1);
        // The last column background gets fill mode 1, fill type 1 and theme color 9, with no
        // modifier. The first column and first row backgrounds use the same three values, while
        // the last row uses color 14.
        style.getLastColumn().getBackground().setFillMode((byte) 1);
        style.getLastColumn().getBackground().getFillProperties().setFillType((byte) 1);
        style.getLastColumn().getBackground().getFillProperties().getColor().setThemeColorIndex(9);
        style.getFirstColumnText().setFontType((byte) 2);
        style.getFirstColumnText().getMargins().setLeftMargin(0.0f);
        style.getFirstColumnText().getMargins().setTopMargin(0.0f);
        style.getFirstColumnText().getMargins().setRightMargin(0.0f);
        style.getFirstColumnText().setFontEmphasis((byte) 1);
        style.getFirstColumnText().getFontColor().setThemeColorIndex(14);
        style.getFirstColumnText().setBold((byte) 1);
        style.getFirstColumn().getBackground().setFillMode((byte) 1);
        style.getFirstColumn().getBackground().getFillProperties().setFillType((byte) 1);
        style.getFirstColumn().getBackground().getFillProperties().getColor().setThemeColorIndex(9);
        // The last row text only has bold set. Unlike the first row and the columns, its font
        // type, margins and color are not set in this preset.
        style.getLastRowText().setBold((byte) 1);
        // The last row top border gets theme color 13 at width 4.0 with dash style 1. It is the
        // only border in this file with width 4.0, and the only one with a dash style other than
        // 0. Every other border here uses width 1.0 or 2.0 and dash style 0.
        style.getLastRow().getTopBorder().setLineType((byte) 1);
        style.getLastRow().getTopBorder().getLine().getFill().setFillType((byte) 1);
        style.getLastRow().getTopBorder().getLine().getFill().getColor().setThemeColorIndex(13);
        style.getLastRow().getTopBorder().getLine().setWidth(4.0);
        style.getLastRow().getTopBorder().getLine().setDashStyle((byte) 1);
        // The last row background uses theme color 14, the same index as the body background, not
        // the 9 used for the first row and the columns.
        style.getLastRow().getBackground().setFillMode((byte) 1);
        style.getLastRow().getBackground().getFillProperties().setFillType((byte) 1);
        style.getLastRow().getBackground().getFillProperties().getColor().setThemeColorIndex(14);
        // The south-east and south-west corner text both get the full text block with theme color
        // 13 and bold. That differs from the first row and column text, which use 14. No other
        // preset in this file sets corner-cell text.
        style.getSouthEastCellText().setFontType((byte) 2);
        style.getSouthEastCellText().getMargins().setLeftMargin(0.0f);
        style.getSouthEastCellText().getMargins().setTopMargin(0.0f);
        style.getSouthEastCellText().getMargins().setRightMargin(0.0f);
        style.getSouthEastCellText().setFontEmphasis((byte) 1);
        style.getSouthEastCellText().getFontColor().setThemeColorIndex(13);
        style.getSouthEastCellText().setBold((byte) 1);
        style.getSouthWestCellText().setFontType((byte) 2);
        style.getSouthWestCellText().getMargins().setLeftMargin(0.0f);
        style.getSouthWestCellText().getMargins().setTopMargin(0.0f);
        style.getSouthWestCellText().getMargins().setRightMargin(0.0f);
        style.getSouthWestCellText().setFontEmphasis((byte) 1);
        style.getSouthWestCellText().getFontColor().setThemeColorIndex(13);
        style.getSouthWestCellText().setBold((byte) 1);
        // The first row text gets the same block as the column text: font type 2, zero left, top
        // and right margins, emphasis 1, color 14 and bold.
        style.getFirstRowText().setFontType((byte) 2);
        style.getFirstRowText().getMargins().setLeftMargin(0.0f);
        style.getFirstRowText().getMargins().setTopMargin(0.0f);
        style.getFirstRowText().getMargins().setRightMargin(0.0f);
        style.getFirstRowText().setFontEmphasis((byte) 1);
        style.getFirstRowText().getFontColor().setThemeColorIndex(14);
        style.getFirstRowText().setBold((byte) 1);
        // The first row bottom border gets theme color 13, width 2.0 and dash style 0, matching
        // the outer top and bottom borders. No top border is set for the first row itself.
        style.getFirstRow().getBottomBorder().setLineType((byte) 1);
        style.getFirstRow().getBottomBorder().getLine().getFill().setFillType((byte) 1);
        style.getFirstRow().getBottomBorder().getLine().getFill().getColor().setThemeColorIndex(13);
        style.getFirstRow().getBottomBorder().getLine().setWidth(2.0);
        style.getFirstRow().getBottomBorder().getLine().setDashStyle((byte) 0);
        // The first row background uses theme color 9, with no modifier, the same fill as both
        // columns.
        style.getFirstRow().getBackground().setFillMode((byte) 1);
        style.getFirstRow().getBackground().getFillProperties().setFillType((byte) 1);
        style.getFirstRow().getBackground().getFillProperties().getColor().setThemeColorIndex(9);
        // The style is registered only after every property is set, and the same instance is then
        // returned. Each call builds a fresh TableStyle with the same identifier and name, so
        // calling this method twice hands two such styles to addEntry.
        collection.addEntry(style);
        return style;
    }

    /**
     * Builds Medium Style 4 with one theme color, index 13, for every border, fill and font. All
     * six borders are 1.0 wide with dash style 0. The body fill carries a 0.2 modifier and the
     * band 1 fills a 0.4 modifier, while the first and last rows reuse the body fill values. Only
     * bold is set on the first and last row and column text, and the last row gets a 2.0-wide top
     * border. The three accent methods below follow this layout line for line.
     */
    private static TableStyle buildMediumStyle4(TableStyleCollection collection) {
        // The identifier and name are literals. The whole-table text block that follows is
        // identical to the one in Medium Style 3 - Accent 6.
        TableStyle style = new TableStyle(collection, new StyleGuid("D7AC3CCA-C797-4891-BE02-D94E43425B78"), "Medium Style 4");
        TableStyleProperties whole = style.getWholeTable();
        whole.setFontType((byte) 2);
        whole.getMargins().setLeftMargin(0.0f);
        whole.getMargins().setTopMargin(0.0f);
        whole.getMargins().setRightMargin(0.0f);
        whole.setFontEmphasis((byte) 1);
        whole.getFontColor().setThemeColorIndex(13);
        TableStyleRegions wholeTableRegions = style.getRegions();
        // All six border parts (left, right, top, bottom, inside horizontal, inside vertical) get
        // the same five settings: line type 1, fill type 1, theme color 13, width 1.0 and dash
        // style 0. Each border has its own five-line block and nothing is shared between them, so
        // changing the weight or color of every border means editing all six blocks.
        wholeTableRegions.getLeftBorder().setLineType((byte) 1);
        wholeTableRegions.getLeftBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getLeftBorder().getLine().getFill().getColor().setThemeColorIndex(13);
        wholeTableRegions.getLeftBorder().getLine().setWidth(1.0);
        wholeTableRegions.getLeftBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getRightBorder().setLineType((byte) 1);
        wholeTableRegions.getRightBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getRightBorder().getLine().getFill().getColor().setThemeColorIndex(13);
        wholeTableRegions.getRightBorder().getLine().setWidth(1.0);
        wholeTableRegions.getRightBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getTopBorder().setLineType((byte) 1);
        wholeTableRegions.getTopBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getTopBorder().getLine().getFill().getColor().setThemeColorIndex(13);
        wholeTableRegions.getTopBorder().getLine().setWidth(1.0);
        wholeTableRegions.getTopBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getBottomBorder().setLineType((byte) 1);
        wholeTableRegions.getBottomBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getBottomBorder().getLine().getFill().getColor().setThemeColorIndex(13);
        wholeTableRegions.getBottomBorder().getLine().setWidth(1.0);
        wholeTableRegions.getBottomBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getInsideHorizontal().setLineType((byte) 1);
        wholeTableRegions.getInsideHorizontal().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getInsideHorizontal().getLine().getFill().getColor().setThemeColorIndex(13);
        wholeTableRegions.getInsideHorizontal().getLine().setWidth(1.0);
        wholeTableRegions.getInsideHorizontal().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getInsideVertical().setLineType((byte) 1);
        wholeTableRegions.getInsideVertical().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getInsideVertical().getLine().getFill().getColor().setThemeColorIndex(13);
        wholeTableRegions.getInsideVertical().getLine().setWidth(1.0);
        wholeTableRegions.getInsideVertical().getLine().setDashStyle((byte) 0);
        // The body background gets theme color 13 with modifier (0, 0.2f). The band fills below
        // use the same color and the same first argument but the value 0.4f. So band 1 rows and
        // columns differ from the body only by that modifier value.
        wholeTableRegions.getBackground().setFillMode((byte) 1);
        wholeTableRegions.getBackground().getFillProperties().setFillType((byte) 1);
        wholeTableRegions.getBackground().getFillProperties().getColor().setThemeColorIndex(13);
        wholeTableRegions.getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        style.getBand1Horizontal().getBackground().setFillMode((byte) 1);
        style.getBand1Horizontal().getBackground().getFillProperties().setFillType((byte) 1);
        style.getBand1Horizontal().getBackground().getFillProperties().getColor().setThemeColorIndex(13);
        style.getBand1Horizontal().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.4f);
        style.getBand1Vertical().getBackground().setFillMode((byte) 1);
        style.getBand1Vertical().getBackground().getFillProperties().setFillType((byte) 1);
        style.getBand1Vertical().getBackground().getFillProperties().getColor().setThemeColorIndex(13);
        style.getBand1Vertical().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.4f);
        // The first and last column text and the last row text only get bold set to 1. Unlike
        // Medium Style 3 - Accent 6, no font color, font type or margins are set for them in this
        // preset.
        style.getLastColumnText().setBold((byte) 1);
        style.getFirstColumnText().setBold((byte) 1);
        style.getLastRowText().setBold((byte) 1);
        // The last row top border is 2.0 wide, twice the 1.0 used for every table border above,
        // with the same color 13 and dash style 0.
        style.getLastRow().getTopBorder().setLineType((byte) 1);
        style.getLastRow().getTopBorder().getLine().getFill().setFillType((byte) 1);
        style.getLastRow().getTopBorder().getLine().getFill().getColor().setThemeColorIndex(13);
        style.getLastRow().getTopBorder().getLine().setWidth(2.0);
        style.getLastRow().getTopBorder().getLine().setDashStyle((byte) 0);
        // The last row fill copies the body background exactly: theme color 13 with modifier (0,
        // 0.2f).
        style.getLastRow().getBackground().setFillMode((byte) 1);
        style.getLastRow().getBackground().getFillProperties().setFillType((byte) 1);
        style.getLastRow().getBackground().getFillProperties().getColor().setThemeColorIndex(13);
        style.getLastRow().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        // The first row text is bold only, and its fill also matches the body fill (13 with 0.2f).
        // Unlike Medium Style 3 - Accent 6, no bottom border is set for the first row.
        style.getFirstRowText().setBold((byte) 1);
        style.getFirstRow().getBackground().setFillMode((byte) 1);
        style.getFirstRow().getBackground().getFillProperties().setFillType((byte) 1);
        style.getFirstRow().getBackground().getFillProperties().getColor().setThemeColorIndex(13);
        style.getFirstRow().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        // The style is added only once fully configured, and the reference returned is the same
        // instance passed to addEntry.
        collection.addEntry(style);
        return style;
    }

    /**
     * Builds Medium Style 4 - Accent 1 with exactly the Medium Style 4 layout and values, except
     * that theme color index 4 replaces 13 in every border, background, band and row fill. The
     * whole-table font color stays 13. The four Medium Style 4 methods differ only in identifier,
     * name and that index, so a layout change in one needs the same edit in the other three.
     */
    private static TableStyle buildMediumStyle4Accent1(TableStyleCollection collection) {
        // The identifier and name are literals distinct from those of the other presets. The
        // whole-table text block below keeps font color 13.
        TableStyle style = new TableStyle(collection, new StyleGuid("69CF1AB2-1976-4502-BF36-3FF5EA218861"), "Medium Style 4 - Accent 1");
        TableStyleProperties whole = style.getWholeTable();
        whole.setFontType((byte) 2);
        whole.getMargins().setLeftMargin(0.0f);
        whole.getMargins().setTopMargin(0.0f);
        whole.getMargins().setRightMargin(0.0f);
        whole.setFontEmphasis((byte) 1);
        whole.getFontColor().setThemeColorIndex(13);
        TableStyleRegions wholeTableRegions = style.getRegions();
        wholeTableRegions.getLeftBorder().setLineType((byte) 1);
        wholeTableRegions.getLeftBorder().getLine().getFill().setFillType((byte) 1);
        // Index 4 is used here and for every following line color and fill color in this method.
        // Each border remains 1.0 wide with dash style 0.
        wholeTableRegions.getLeftBorder().getLine().getFill().getColor().setThemeColorIndex(4);
        wholeTableRegions.getLeftBorder().getLine().setWidth(1.0);
        wholeTableRegions.getLeftBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getRightBorder().setLineType((byte) 1);
        wholeTableRegions.getRightBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getRightBorder().getLine().getFill().getColor().setThemeColorIndex(4);
        wholeTableRegions.getRightBorder().getLine().setWidth(1.0);
        wholeTableRegions.getRightBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getTopBorder().setLineType((byte) 1);
        wholeTableRegions.getTopBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getTopBorder().getLine().getFill().getColor().setThemeColorIndex(4);
        wholeTableRegions.getTopBorder().getLine().setWidth(1.0);
        wholeTableRegions.getTopBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getBottomBorder().setLineType((byte) 1);
        wholeTableRegions.getBottomBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getBottomBorder().getLine().getFill().getColor().setThemeColorIndex(4);
        wholeTableRegions.getBottomBorder().getLine().setWidth(1.0);
        wholeTableRegions.getBottomBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getInsideHorizontal().setLineType((byte) 1);
        wholeTableRegions.getInsideHorizontal().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getInsideHorizontal().getLine().getFill().getColor().setThemeColorIndex(4);
        wholeTableRegions.getInsideHorizontal().getLine().setWidth(1.0);
        wholeTableRegions.getInsideHorizontal().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getInsideVertical().setLineType((byte) 1);
        wholeTableRegions.getInsideVertical().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getInsideVertical().getLine().getFill().getColor().setThemeColorIndex(4);
        wholeTableRegions.getInsideVertical().getLine().setWidth(1.0);
        wholeTableRegions.getInsideVertical().getLine().setDashStyle((byte) 0);
        // The body background gets theme color 4 with modifier 0.2f. The bands below use 0.4f, and
        // the last and first rows return to 0.2f, as in Medium Style 4.
        wholeTableRegions.getBackground().setFillMode((byte) 1);
        wholeTableRegions.getBackground().getFillProperties().setFillType((byte) 1);
        wholeTableRegions.getBackground().getFillProperties().getColor().setThemeColorIndex(4);
        wholeTableRegions.getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        style.getBand1Horizontal().getBackground().setFillMode((byte) 1);
        style.getBand1Horizontal().getBackground().getFillProperties().setFillType((byte) 1);
        style.getBand1Horizontal().getBackground().getFillProperties().getColor().setThemeColorIndex(4);
        style.getBand1Horizontal().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.4f);
        style.getBand1Vertical().getBackground().setFillMode((byte) 1);
        style.getBand1Vertical().getBackground().getFillProperties().setFillType((byte) 1);
        style.getBand1Vertical().getBackground().getFillProperties().getColor().setThemeColorIndex(4);
        style.getBand1Vertical().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.4f);
        style.getLastColumnText().setBold((byte) 1);
        style.getFirstColumnText().setBold((byte) 1);
        style.getLastRowText().setBold((byte) 1);
        // The last row top border stays 2.0 wide, as in Medium Style 4, with only its color index
        // changed to 4.
        style.getLastRow().getTopBorder().setLineType((byte) 1);
        style.getLastRow().getTopBorder().getLine().getFill().setFillType((byte) 1);
        style.getLastRow().getTopBorder().getLine().getFill().getColor().setThemeColorIndex(4);
        style.getLastRow().getTopBorder().getLine().setWidth(2.0);
        style.getLastRow().getTopBorder().getLine().setDashStyle((byte) 0);
        style.getLastRow().getBackground().setFillMode((byte) 1);
        style.getLastRow().getBackground().getFillProperties().setFillType((byte) 1);
        style.getLastRow().getBackground().getFillProperties().getColor().setThemeColorIndex(4);
        style.getLastRow().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        style.getFirstRowText().setBold((byte) 1);
        style.getFirstRow().getBackground().setFillMode((byte) 1);
        style.getFirstRow().getBackground().getFillProperties().setFillType((byte) 1);
        style.getFirstRow().getBackground().getFillProperties().getColor().setThemeColorIndex(4);
        style.getFirstRow().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        // The style is added after configuration, and that same instance is returned.
        collection.addEntry(style);
        return style;
    }

    /**
     * Builds Medium Style 4 - Accent 2 as a line-for-line copy of the Medium Style 4 layout, using
     * theme color index 5 for every border, background, band and row fill. The whole-table font
     * color stays 13.
     */
    private static TableStyle buildMediumStyle4Accent2(TableStyleCollection collection) {
        // The literal identifier and name for this variant. Everything else in the method tracks
        // Accent 1 apart from the color index.
        TableStyle style = new TableStyle(collection, new StyleGuid("8A107856-5554-42FB-B03E-39F5DBC370BA"), "Medium Style 4 - Accent 2");
        TableStyleProperties whole = style.getWholeTable();
        whole.setFontType((byte) 2);
        whole.getMargins().setLeftMargin(0.0f);
        whole.getMargins().setTopMargin(0.0f);
        whole.getMargins().setRightMargin(0.0f);
        whole.setFontEmphasis((byte) 1);
        whole.getFontColor().setThemeColorIndex(13);
        TableStyleRegions wholeTableRegions = style.getRegions();
        wholeTableRegions.getLeftBorder().setLineType((byte) 1);
        wholeTableRegions.getLeftBorder().getLine().getFill().setFillType((byte) 1);
        // Index 5 is used here and for every following line color and fill color in this method.
        // Each border remains 1.0 wide with dash style 0.
        wholeTableRegions.getLeftBorder().getLine().getFill().getColor().setThemeColorIndex(5);
        wholeTableRegions.getLeftBorder().getLine().setWidth(1.0);
        wholeTableRegions.getLeftBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getRightBorder().setLineType((byte) 1);
        wholeTableRegions.getRightBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getRightBorder().getLine().getFill().getColor().setThemeColorIndex(5);
        wholeTableRegions.getRightBorder().getLine().setWidth(1.0);
        wholeTableRegions.getRightBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getTopBorder().setLineType((byte) 1);
        wholeTableRegions.getTopBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getTopBorder().getLine().getFill().getColor().setThemeColorIndex(5);
        wholeTableRegions.getTopBorder().getLine().setWidth(1.0);
        wholeTableRegions.getTopBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getBottomBorder().setLineType((byte) 1);
        wholeTableRegions.getBottomBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getBottomBorder().getLine().getFill().getColor().setThemeColorIndex(5);
        wholeTableRegions.getBottomBorder().getLine().setWidth(1.0);
        wholeTableRegions.getBottomBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getInsideHorizontal().setLineType((byte) 1);
        wholeTableRegions.getInsideHorizontal().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getInsideHorizontal().getLine().getFill().getColor().setThemeColorIndex(5);
        wholeTableRegions.getInsideHorizontal().getLine().setWidth(1.0);
        wholeTableRegions.getInsideHorizontal().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getInsideVertical().setLineType((byte) 1);
        wholeTableRegions.getInsideVertical().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getInsideVertical().getLine().getFill().getColor().setThemeColorIndex(5);
        wholeTableRegions.getInsideVertical().getLine().setWidth(1.0);
        wholeTableRegions.getInsideVertical().getLine().setDashStyle((byte) 0);
        // The body background gets theme color 5 with modifier 0.2f. The bands below use 0.4f, and
        // the last and first rows return to 0.2f.
        wholeTableRegions.getBackground().setFillMode((byte) 1);
        wholeTableRegions.getBackground().getFillProperties().setFillType((byte) 1);
        wholeTableRegions.getBackground().getFillProperties().getColor().setThemeColorIndex(5);
        wholeTableRegions.getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        style.getBand1Horizontal().getBackground().setFillMode((byte) 1);
        style.getBand1Horizontal().getBackground().getFillProperties().setFillType((byte) 1);
        style.getBand1Horizontal().getBackground().getFillProperties().getColor().setThemeColorIndex(5);
        style.getBand1Horizontal().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.4f);
        style.getBand1Vertical().getBackground().setFillMode((byte) 1);
        style.getBand1Vertical().getBackground().getFillProperties().setFillType((byte) 1);
        style.getBand1Vertical().getBackground().getFillProperties().getColor().setThemeColorIndex(5);
        style.getBand1Vertical().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.4f);
        style.getLastColumnText().setBold((byte) 1);
        style.getFirstColumnText().setBold((byte) 1);
        style.getLastRowText().setBold((byte) 1);
        // The last row top border is 2.0 wide in color 5, double the 1.0 of the table borders.
        style.getLastRow().getTopBorder().setLineType((byte) 1);
        style.getLastRow().getTopBorder().getLine().getFill().setFillType((byte) 1);
        style.getLastRow().getTopBorder().getLine().getFill().getColor().setThemeColorIndex(5);
        style.getLastRow().getTopBorder().getLine().setWidth(2.0);
        style.getLastRow().getTopBorder().getLine().setDashStyle((byte) 0);
        style.getLastRow().getBackground().setFillMode((byte) 1);
        style.getLastRow().getBackground().getFillProperties().setFillType((byte) 1);
        style.getLastRow().getBackground().getFillProperties().getColor().setThemeColorIndex(5);
        style.getLastRow().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        style.getFirstRowText().setBold((byte) 1);
        style.getFirstRow().getBackground().setFillMode((byte) 1);
        style.getFirstRow().getBackground().getFillProperties().setFillType((byte) 1);
        style.getFirstRow().getBackground().getFillProperties().getColor().setThemeColorIndex(5);
        style.getFirstRow().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        // The style is added after configuration, and that same instance is returned.
        collection.addEntry(style);
        return style;
    }

    /**
     * Builds Medium Style 4 - Accent 3 with the same layout and values as Medium Style 4, using
     * theme color index 6 for every border, background, band and row fill. The whole-table font
     * color stays 13.
     */
    private static TableStyle buildMediumStyle4Accent3(TableStyleCollection collection) {
        // The literal identifier and name for this variant. Apart from these and the color index,
        // the body matches the other Medium Style 4 methods.
        TableStyle style = new TableStyle(collection, new StyleGuid("0505E3EF-67EA-436B-97B2-0124C06EBD24"), "Medium Style 4 - Accent 3");
        TableStyleProperties whole = style.getWholeTable();
        whole.setFontType((byte) 2);
        whole.getMargins().setLeftMargin(0.0f);
        whole.getMargins().setTopMargin(0.0f);
        whole.getMargins().setRightMargin(0.0f);
        whole.setFontEmphasis((byte) 1);
        whole.getFontColor().setThemeColorIndex(13);
        TableStyleRegions wholeTableRegions = style.getRegions();
        wholeTableRegions.getLeftBorder().setLineType((byte) 1);
        wholeTableRegions.getLeftBorder().getLine().getFill().setFillType((byte) 1);
        // Index 6 is used here and for every following line color and fill color in this method.
        // Each border remains 1.0 wide with dash style 0.
        wholeTableRegions.getLeftBorder().getLine().getFill().getColor().setThemeColorIndex(6);
        wholeTableRegions.getLeftBorder().getLine().setWidth(1.0);
        wholeTableRegions.getLeftBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getRightBorder().setLineType((byte) 1);
        wholeTableRegions.getRightBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getRightBorder().getLine().getFill().getColor().setThemeColorIndex(6);
        wholeTableRegions.getRightBorder().getLine().setWidth(1.0);
        wholeTableRegions.getRightBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getTopBorder().setLineType((byte) 1);
        wholeTableRegions.getTopBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getTopBorder().getLine().getFill().getColor().setThemeColorIndex(6);
        wholeTableRegions.getTopBorder().getLine().setWidth(1.0);
        wholeTableRegions.getTopBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getBottomBorder().setLineType((byte) 1);
        wholeTableRegions.getBottomBorder().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getBottomBorder().getLine().getFill().getColor().setThemeColorIndex(6);
        wholeTableRegions.getBottomBorder().getLine().setWidth(1.0);
        wholeTableRegions.getBottomBorder().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getInsideHorizontal().setLineType((byte) 1);
        wholeTableRegions.getInsideHorizontal().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getInsideHorizontal().getLine().getFill().getColor().setThemeColorIndex(6);
        wholeTableRegions.getInsideHorizontal().getLine().setWidth(1.0);
        wholeTableRegions.getInsideHorizontal().getLine().setDashStyle((byte) 0);
        wholeTableRegions.getInsideVertical().setLineType((byte) 1);
        wholeTableRegions.getInsideVertical().getLine().getFill().setFillType((byte) 1);
        wholeTableRegions.getInsideVertical().getLine().getFill().getColor().setThemeColorIndex(6);
        wholeTableRegions.getInsideVertical().getLine().setWidth(1.0);
        wholeTableRegions.getInsideVertical().getLine().setDashStyle((byte) 0);
        // The body background gets theme color 6 with modifier 0.2f. The bands below use 0.4f, and
        // the last and first rows return to 0.2f.
        wholeTableRegions.getBackground().setFillMode((byte) 1);
        wholeTableRegions.getBackground().getFillProperties().setFillType((byte) 1);
        wholeTableRegions.getBackground().getFillProperties().getColor().setThemeColorIndex(6);
        wholeTableRegions.getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        style.getBand1Horizontal().getBackground().setFillMode((byte) 1);
        style.getBand1Horizontal().getBackground().getFillProperties().setFillType((byte) 1);
        style.getBand1Horizontal().getBackground().getFillProperties().getColor().setThemeColorIndex(6);
        style.getBand1Horizontal().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.4f);
        style.getBand1Vertical().getBackground().setFillMode((byte) 1);
        style.getBand1Vertical().getBackground().getFillProperties().setFillType((byte) 1);
        style.getBand1Vertical().getBackground().getFillProperties().getColor().setThemeColorIndex(6);
        style.getBand1Vertical().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.4f);
        style.getLastColumnText().setBold((byte) 1);
        style.getFirstColumnText().setBold((byte) 1);
        style.getLastRowText().setBold((byte) 1);
        // The last row top border is 2.0 wide in color 6, double the 1.0 of the table borders.
        style.getLastRow().getTopBorder().setLineType((byte) 1);
        style.getLastRow().getTopBorder().getLine().getFill().setFillType((byte) 1);
        style.getLastRow().getTopBorder().getLine().getFill().getColor().setThemeColorIndex(6);
        style.getLastRow().getTopBorder().getLine().setWidth(2.0);
        style.getLastRow().getTopBorder().getLine().setDashStyle((byte) 0);
        style.getLastRow().getBackground().setFillMode((byte) 1);
        style.getLastRow().getBackground().getFillProperties().setFillType((byte) 1);
        style.getLastRow().getBackground().getFillProperties().getColor().setThemeColorIndex(6);
        style.getLastRow().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        style.getFirstRowText().setBold((byte) 1);
        style.getFirstRow().getBackground().setFillMode((byte) 1);
        style.getFirstRow().getBackground().getFillProperties().setFillType((byte) 1);
        style.getFirstRow().getBackground().getFillProperties().getColor().setThemeColorIndex(6);
        style.getFirstRow().getBackground().getFillProperties().getColor().getModifiers().addModifier(0, 0.2f);
        // The style is added after configuration, and that same instance is returned.
        collection.addEntry(style);
        return style;
    }

}
