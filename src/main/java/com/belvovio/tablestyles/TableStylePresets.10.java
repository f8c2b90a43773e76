/*
 * Builds five predefined table styles, each from a fixed identifier and display name, by writing
 * text properties and cell-region formatting into a new TableStyle and then passing it to addEntry
 * on the supplied TableStyleCollection. Every builder runs in the same order: it constructs the
 * style bound to the collection, fills the whole-table text and cell settings through two local
 * aliases, then adjusts the band, first/last row and first/last column regions, and for the two
 * Medium Style 3 presets the south-east and south-west cell text, before calling addEntry and
 * returning the style. The builders share no state, and each call creates a new style object, so
 * calling one twice builds and adds two separate objects.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;

// Builders for several medium and accent table style presets. Each one creates a
// style, sets its text and cell formatting, and registers it in the given collection.
class TableStylePresets {

    /**
     * Medium Style 1 - Accent 5
     */
    private static TableStyle createMediumStyle1Accent5(TableStyleCollection collection) {
        // The constructor receives the collection, but the style is handed to addEntry only as the
        // last step. That way every setting below is already in place when the collection receives
        // it.
        TableStyle style = new TableStyle(collection,
                new StyleGuid("FABFCF23-3B69-468F-B69F-88F6DE6A72F2"),
                "Medium Style 1 - Accent 5");
        // Every setting in this method is applied by mutating objects returned from the style's
        // getters, and nothing is written back afterwards. The method therefore relies on these
        // getters returning the style's own parts.
        TableStyleProperties style1Props = style.getWholeTableTextStyle();
        // Font reference 2 is paired with a font reference color that is zero in red, green and
        // blue. The same four steps recur for the first-row text further down.
        style1Props.setFontReference((byte) 2);
        style1Props.getFontReferenceColor().setRed(0.0F);
        style1Props.getFontReferenceColor().setGreen(0.0F);
        style1Props.getFontReferenceColor().setBlue(0.0F);
        // Color mode 1 is set just before the scheme text color. Every text style in this file
        // that is given a text color gets color mode 1 first.
        style1Props.setColorMode((byte) 1);
        style1Props.getTextColor().setSchemeColor(13);
        // Each of the first five borders below follows one five-step pattern: line kind 1, fill
        // type 1, solid scheme color 8, width 1.0 and compound style 0. Switching this preset to
        // another accent means changing the scheme color on each of them.
        TableStyleRegions style1Regions = style.getWholeTableCellStyle();
        style1Regions.getLeftBorder().setLineKind((byte) 1);
        style1Regions.getLeftBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(8);
        style1Regions.getLeftBorder().getLine().setWidth(1.0);
        style1Regions.getLeftBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getRightBorder().setLineKind((byte) 1);
        style1Regions.getRightBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getRightBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(8);
        style1Regions.getRightBorder().getLine().setWidth(1.0);
        style1Regions.getRightBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getTopBorder().setLineKind((byte) 1);
        style1Regions.getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(8);
        style1Regions.getTopBorder().getLine().setWidth(1.0);
        style1Regions.getTopBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getBottomBorder().setLineKind((byte) 1);
        style1Regions.getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(8);
        style1Regions.getBottomBorder().getLine().setWidth(1.0);
        style1Regions.getBottomBorder().getLine().setCompoundStyle((byte) 0);
        // The inside horizontal border gets exactly the same color, width and compound style as
        // the four outer borders, so lines between rows match the frame.
        style1Regions.getInsideHorizontalBorder().setLineKind((byte) 1);
        style1Regions.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getInsideHorizontalBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(8);
        style1Regions.getInsideHorizontalBorder().getLine().setWidth(1.0);
        style1Regions.getInsideHorizontalBorder().getLine().setCompoundStyle((byte) 0);
        // The inside vertical border is the exception among the six. It gets line kind 1 but fill
        // type 0, and no color, width or compound style is set for it.
        style1Regions.getInsideVerticalBorder().setLineKind((byte) 1);
        style1Regions.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte) 0);
        // The whole-table background uses scheme color 14. The last-row fill further down uses the
        // same color, and the first-row fill uses accent color 8.
        style1Regions.getFill().setFillKind((byte) 1);
        style1Regions.getFill().getFillFormat().setFillType((byte) 1);
        style1Regions.getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
        // Both band-1 fills reuse the border color 8 and add one transform entry with arguments 0
        // and 0.2F. The bands therefore differ from the border color only by that transform.
        style.getBand1HorizontalCellStyle().getFill().setFillKind((byte) 1);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
        // The transform is added after the scheme color has been set on the same color object. A
        // fresh style is built on every call, so the list gains exactly one entry here.
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().getTransforms().add(0, 0.2F);
        style.getBand1VerticalCellStyle().getFill().setFillKind((byte) 1);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().getTransforms().add(0, 0.2F);
        // In this preset, first column, last column and last row get only a bold flag of 1 for
        // their text, with no fill of their own.
        style.getLastColumnTextStyle().setBold((byte) 1);
        style.getFirstColumnTextStyle().setBold((byte) 1);
        style.getLastRowTextStyle().setBold((byte) 1);
        // The last-row top border is set to width 4.0 and compound style 1, against 1.0 and 0 for
        // the whole-table borders. It is the only border in this preset with a nonzero compound
        // style.
        style.getLastRowCellStyle().getTopBorder().setLineKind((byte) 1);
        style.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        style.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(8);
        style.getLastRowCellStyle().getTopBorder().getLine().setWidth(4.0);
        style.getLastRowCellStyle().getTopBorder().getLine().setCompoundStyle((byte) 1);
        // The last-row fill repeats the whole-table fill color 14 rather than the accent color.
        style.getLastRowCellStyle().getFill().setFillKind((byte) 1);
        style.getLastRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getLastRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
        // The first-row text repeats the whole-table font reference setup, but uses text color 14
        // instead of 13 and adds bold.
        style.getFirstRowTextStyle().setFontReference((byte) 2);
        style.getFirstRowTextStyle().getFontReferenceColor().setRed(0.0F);
        style.getFirstRowTextStyle().getFontReferenceColor().setGreen(0.0F);
        style.getFirstRowTextStyle().getFontReferenceColor().setBlue(0.0F);
        style.getFirstRowTextStyle().setColorMode((byte) 1);
        style.getFirstRowTextStyle().getTextColor().setSchemeColor(14);
        style.getFirstRowTextStyle().setBold((byte) 1);
        // The first-row fill uses accent color 8 with no transform. It is the only region here
        // painted in the untransformed accent, while the band fills add the 0.2F transform.
        style.getFirstRowCellStyle().getFill().setFillKind((byte) 1);
        style.getFirstRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getFirstRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(8);
        // The style is returned after addEntry so the caller can keep working with the same object
        // the collection was given.
        collection.addEntry(style);
        return style;
    }

    /**
     * Medium Style 1 - Accent 6
     */
    private static TableStyle createMediumStyle1Accent6(TableStyleCollection collection) {
        // This builder matches the Accent 5 builder step for step. Apart from the identifier and
        // name, it uses scheme color 9 wherever that one uses 8, in nine places: five borders, two
        // band fills, the last-row top border and the first-row fill. Colors 13 and 14 are
        // unchanged.
        TableStyle style = new TableStyle(collection,
                new StyleGuid("10A1B5D5-9B99-4C35-A422-299274C87663"),
                "Medium Style 1 - Accent 6");
        // The whole-table text uses the same font reference 2, zeroed red, green and blue
        // channels, color mode 1 and text color 13 as Accent 5.
        TableStyleProperties style1Props = style.getWholeTableTextStyle();
        style1Props.setFontReference((byte) 2);
        style1Props.getFontReferenceColor().setRed(0.0F);
        style1Props.getFontReferenceColor().setGreen(0.0F);
        style1Props.getFontReferenceColor().setBlue(0.0F);
        style1Props.setColorMode((byte) 1);
        style1Props.getTextColor().setSchemeColor(13);
        // The left, right, top, bottom and inside horizontal borders each get solid color 9, width
        // 1.0 and compound style 0.
        TableStyleRegions style1Regions = style.getWholeTableCellStyle();
        style1Regions.getLeftBorder().setLineKind((byte) 1);
        style1Regions.getLeftBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(9);
        style1Regions.getLeftBorder().getLine().setWidth(1.0);
        style1Regions.getLeftBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getRightBorder().setLineKind((byte) 1);
        style1Regions.getRightBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getRightBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(9);
        style1Regions.getRightBorder().getLine().setWidth(1.0);
        style1Regions.getRightBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getTopBorder().setLineKind((byte) 1);
        style1Regions.getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(9);
        style1Regions.getTopBorder().getLine().setWidth(1.0);
        style1Regions.getTopBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getBottomBorder().setLineKind((byte) 1);
        style1Regions.getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(9);
        style1Regions.getBottomBorder().getLine().setWidth(1.0);
        style1Regions.getBottomBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getInsideHorizontalBorder().setLineKind((byte) 1);
        style1Regions.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getInsideHorizontalBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(9);
        style1Regions.getInsideHorizontalBorder().getLine().setWidth(1.0);
        style1Regions.getInsideHorizontalBorder().getLine().setCompoundStyle((byte) 0);
        // As in Accent 5, the inside vertical border gets only line kind 1 and fill type 0, with
        // no color or width.
        style1Regions.getInsideVerticalBorder().setLineKind((byte) 1);
        style1Regions.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte) 0);
        style1Regions.getFill().setFillKind((byte) 1);
        style1Regions.getFill().getFillFormat().setFillType((byte) 1);
        style1Regions.getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
        // The band fills take accent color 9 plus the 0, 0.2F transform entry, while the
        // whole-table fill above stays at scheme color 14.
        style.getBand1HorizontalCellStyle().getFill().setFillKind((byte) 1);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().getTransforms().add(0, 0.2F);
        style.getBand1VerticalCellStyle().getFill().setFillKind((byte) 1);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().getTransforms().add(0, 0.2F);
        style.getLastColumnTextStyle().setBold((byte) 1);
        style.getFirstColumnTextStyle().setBold((byte) 1);
        style.getLastRowTextStyle().setBold((byte) 1);
        // The last-row top border again uses width 4.0 and compound style 1, now in color 9. The
        // last-row fill keeps color 14.
        style.getLastRowCellStyle().getTopBorder().setLineKind((byte) 1);
        style.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        style.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(9);
        style.getLastRowCellStyle().getTopBorder().getLine().setWidth(4.0);
        style.getLastRowCellStyle().getTopBorder().getLine().setCompoundStyle((byte) 1);
        style.getLastRowCellStyle().getFill().setFillKind((byte) 1);
        style.getLastRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getLastRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
        // The first-row text is identical to Accent 5: text color 14 and bold, over a first-row
        // fill of accent color 9 with no transform.
        style.getFirstRowTextStyle().setFontReference((byte) 2);
        style.getFirstRowTextStyle().getFontReferenceColor().setRed(0.0F);
        style.getFirstRowTextStyle().getFontReferenceColor().setGreen(0.0F);
        style.getFirstRowTextStyle().getFontReferenceColor().setBlue(0.0F);
        style.getFirstRowTextStyle().setColorMode((byte) 1);
        style.getFirstRowTextStyle().getTextColor().setSchemeColor(14);
        style.getFirstRowTextStyle().setBold((byte) 1);
        style.getFirstRowCellStyle().getFill().setFillKind((byte) 1);
        style.getFirstRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getFirstRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
        // This builder is registered and returned in the same way as the other builders.
        collection.addEntry(style);
        return style;
    }

    /**
     * Medium Style 2 - Accent 6
     */
    private static TableStyle createMediumStyle2Accent6(TableStyleCollection collection) {
        // This preset differs from the Medium Style 1 builders in three ways. Font reference
        // colors use setPresetColor(7) instead of red, green and blue channels. All six borders
        // are drawn in color 14. The body fill itself carries the accent color 9 with a transform.
        TableStyle style = new TableStyle(collection,
                new StyleGuid("93296810-A885-4BE3-A3E7-6D5BEEA58F35"),
                "Medium Style 2 - Accent 6");
        TableStyleProperties style1Props = style.getWholeTableTextStyle();
        style1Props.setFontReference((byte) 2);
        // A preset color index, rather than explicit channels, is given for the font reference
        // color here and in each text style below.
        style1Props.getFontReferenceColor().setPresetColor(7);
        style1Props.setColorMode((byte) 1);
        style1Props.getTextColor().setSchemeColor(13);
        TableStyleRegions style1Regions = style.getWholeTableCellStyle();
        // All six borders, including inside vertical, share one setting: line kind 1, fill type 1,
        // scheme color 14, width 1.0 and compound style 0.
        style1Regions.getLeftBorder().setLineKind((byte) 1);
        style1Regions.getLeftBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getLeftBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        style1Regions.getLeftBorder().getLine().setWidth(1.0);
        style1Regions.getLeftBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getRightBorder().setLineKind((byte) 1);
        style1Regions.getRightBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getRightBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        style1Regions.getRightBorder().getLine().setWidth(1.0);
        style1Regions.getRightBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getTopBorder().setLineKind((byte) 1);
        style1Regions.getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        style1Regions.getTopBorder().getLine().setWidth(1.0);
        style1Regions.getTopBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getBottomBorder().setLineKind((byte) 1);
        style1Regions.getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        style1Regions.getBottomBorder().getLine().setWidth(1.0);
        style1Regions.getBottomBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getInsideHorizontalBorder().setLineKind((byte) 1);
        style1Regions.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getInsideHorizontalBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        style1Regions.getInsideHorizontalBorder().getLine().setWidth(1.0);
        style1Regions.getInsideHorizontalBorder().getLine().setCompoundStyle((byte) 0);
        // Unlike both Medium Style 1 builders, the inside vertical border is fully specified here,
        // so columns are separated the same way as rows.
        style1Regions.getInsideVerticalBorder().setLineKind((byte) 1);
        style1Regions.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getInsideVerticalBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        style1Regions.getInsideVerticalBorder().getLine().setWidth(1.0);
        style1Regions.getInsideVerticalBorder().getLine().setCompoundStyle((byte) 0);
        // The body fill is color 9 with a transform of 0.2F, and the band fills below use color 9
        // with 0.4F. Body and bands therefore differ only in that second transform argument, 0.2
        // against 0.4.
        style1Regions.getFill().setFillKind((byte) 1);
        style1Regions.getFill().getFillFormat().setFillType((byte) 1);
        style1Regions.getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
        style1Regions.getFill().getFillFormat().getSolidFillColor().getTransforms().add(0, 0.2F);
        style.getBand1HorizontalCellStyle().getFill().setFillKind((byte) 1);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().getTransforms().add(0, 0.4F);
        style.getBand1VerticalCellStyle().getFill().setFillKind((byte) 1);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().getTransforms().add(0, 0.4F);
        // The last-column text mirrors the first-row text: preset font reference color 7, color
        // mode 1, text color 14 and bold. Its cell fill is untransformed color 9.
        style.getLastColumnTextStyle().setFontReference((byte) 2);
        style.getLastColumnTextStyle().getFontReferenceColor().setPresetColor(7);
        style.getLastColumnTextStyle().setColorMode((byte) 1);
        style.getLastColumnTextStyle().getTextColor().setSchemeColor(14);
        style.getLastColumnTextStyle().setBold((byte) 1);
        style.getLastColumnCellStyle().getFill().setFillKind((byte) 1);
        style.getLastColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getLastColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
        // The first column is set up exactly like the last column, text and fill alike.
        style.getFirstColumnTextStyle().setFontReference((byte) 2);
        style.getFirstColumnTextStyle().getFontReferenceColor().setPresetColor(7);
        style.getFirstColumnTextStyle().setColorMode((byte) 1);
        style.getFirstColumnTextStyle().getTextColor().setSchemeColor(14);
        style.getFirstColumnTextStyle().setBold((byte) 1);
        style.getFirstColumnCellStyle().getFill().setFillKind((byte) 1);
        style.getFirstColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getFirstColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
        // The last-row text has the same settings as the column and first-row text in this preset.
        style.getLastRowTextStyle().setFontReference((byte) 2);
        style.getLastRowTextStyle().getFontReferenceColor().setPresetColor(7);
        style.getLastRowTextStyle().setColorMode((byte) 1);
        style.getLastRowTextStyle().getTextColor().setSchemeColor(14);
        style.getLastRowTextStyle().setBold((byte) 1);
        // The last-row top border is width 3.0 with compound style 0, whereas the Medium Style 1
        // builders use 4.0 with compound style 1.
        style.getLastRowCellStyle().getTopBorder().setLineKind((byte) 1);
        style.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        style.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        style.getLastRowCellStyle().getTopBorder().getLine().setWidth(3.0);
        style.getLastRowCellStyle().getTopBorder().getLine().setCompoundStyle((byte) 0);
        style.getLastRowCellStyle().getFill().setFillKind((byte) 1);
        style.getLastRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getLastRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
        // The first-row text repeats the settings used for the columns and the last row.
        style.getFirstRowTextStyle().setFontReference((byte) 2);
        style.getFirstRowTextStyle().getFontReferenceColor().setPresetColor(7);
        style.getFirstRowTextStyle().setColorMode((byte) 1);
        style.getFirstRowTextStyle().getTextColor().setSchemeColor(14);
        style.getFirstRowTextStyle().setBold((byte) 1);
        // The first-row bottom border uses the same color 14, width 3.0 and compound style 0 as
        // the last-row top border above.
        style.getFirstRowCellStyle().getBottomBorder().setLineKind((byte) 1);
        style.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        style.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(14);
        style.getFirstRowCellStyle().getBottomBorder().getLine().setWidth(3.0);
        style.getFirstRowCellStyle().getBottomBorder().getLine().setCompoundStyle((byte) 0);
        // The first-row fill is untransformed color 9, matching the first- and last-column fills.
        style.getFirstRowCellStyle().getFill().setFillKind((byte) 1);
        style.getFirstRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getFirstRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(9);
        // This builder is registered and returned in the same way as the other builders.
        collection.addEntry(style);
        return style;
    }

    /**
     * Medium Style 3
     */
    private static TableStyle createMediumStyle3(TableStyleCollection collection) {
        // This is the only builder whose whole-table text gets no font reference color. Its
        // borders, bands and emphasis regions use scheme color 13 where the accent presets use
        // their accent index.
        TableStyle style = new TableStyle(collection,
                new StyleGuid("8EC20E35-A176-4012-BC5E-935CFFF8708E"),
                "Medium Style 3");
        // Only font reference 2, color mode 1 and text color 13 are set for the whole-table text.
        // No red, green, blue or preset color is set for the font reference.
        TableStyleProperties style1Props = style.getWholeTableTextStyle();
        style1Props.setFontReference((byte) 2);
        style1Props.setColorMode((byte) 1);
        style1Props.getTextColor().setSchemeColor(13);
        TableStyleRegions style1Regions = style.getWholeTableCellStyle();
        // Left, right, inside horizontal and inside vertical borders all get line kind 1 with fill
        // type 0 and nothing else. Only the top and bottom borders get a solid color.
        style1Regions.getLeftBorder().setLineKind((byte) 1);
        style1Regions.getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        style1Regions.getRightBorder().setLineKind((byte) 1);
        style1Regions.getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        style1Regions.getTopBorder().setLineKind((byte) 1);
        // The top and bottom borders use solid color 13 at width 2.0 with compound style 0. The
        // first-row bottom border further down repeats these values.
        style1Regions.getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        style1Regions.getTopBorder().getLine().setWidth(2.0);
        style1Regions.getTopBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getBottomBorder().setLineKind((byte) 1);
        style1Regions.getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        style1Regions.getBottomBorder().getLine().setWidth(2.0);
        style1Regions.getBottomBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getInsideHorizontalBorder().setLineKind((byte) 1);
        style1Regions.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte) 0);
        style1Regions.getInsideVerticalBorder().setLineKind((byte) 1);
        style1Regions.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte) 0);
        // The body fill is color 14. The bands below use color 13 with the 0, 0.2F transform
        // entry.
        style1Regions.getFill().setFillKind((byte) 1);
        style1Regions.getFill().getFillFormat().setFillType((byte) 1);
        style1Regions.getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
        style.getBand1HorizontalCellStyle().getFill().setFillKind((byte) 1);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().getTransforms().add(0, 0.2F);
        style.getBand1VerticalCellStyle().getFill().setFillKind((byte) 1);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().getTransforms().add(0, 0.2F);
        // The last-column text uses a zeroed font reference color, text color 14 and bold. Its
        // cell fill is untransformed color 13.
        style.getLastColumnTextStyle().setFontReference((byte) 2);
        style.getLastColumnTextStyle().getFontReferenceColor().setRed(0.0F);
        style.getLastColumnTextStyle().getFontReferenceColor().setGreen(0.0F);
        style.getLastColumnTextStyle().getFontReferenceColor().setBlue(0.0F);
        style.getLastColumnTextStyle().setColorMode((byte) 1);
        style.getLastColumnTextStyle().getTextColor().setSchemeColor(14);
        style.getLastColumnTextStyle().setBold((byte) 1);
        style.getLastColumnCellStyle().getFill().setFillKind((byte) 1);
        style.getLastColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getLastColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // The first column is set up the same as the last column, both text and fill.
        style.getFirstColumnTextStyle().setFontReference((byte) 2);
        style.getFirstColumnTextStyle().getFontReferenceColor().setRed(0.0F);
        style.getFirstColumnTextStyle().getFontReferenceColor().setGreen(0.0F);
        style.getFirstColumnTextStyle().getFontReferenceColor().setBlue(0.0F);
        style.getFirstColumnTextStyle().setColorMode((byte) 1);
        style.getFirstColumnTextStyle().getTextColor().setSchemeColor(14);
        style.getFirstColumnTextStyle().setBold((byte) 1);
        style.getFirstColumnCellStyle().getFill().setFillKind((byte) 1);
        style.getFirstColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getFirstColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // Only bold is set for the last-row text. Its top border is color 13 at width 4.0 with
        // compound style 1, and its fill is 14, the same as the body.
        style.getLastRowTextStyle().setBold((byte) 1);
        style.getLastRowCellStyle().getTopBorder().setLineKind((byte) 1);
        style.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        style.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        style.getLastRowCellStyle().getTopBorder().getLine().setWidth(4.0);
        style.getLastRowCellStyle().getTopBorder().getLine().setCompoundStyle((byte) 1);
        style.getLastRowCellStyle().getFill().setFillKind((byte) 1);
        style.getLastRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getLastRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
        // The south-east and south-west cell text styles are set only by the two Medium Style 3
        // builders. Each gets a zeroed font reference color and bold, with text color 13 rather
        // than the 14 used by the first row and the columns.
        style.getSouthEastCellTextStyle().setFontReference((byte) 2);
        style.getSouthEastCellTextStyle().getFontReferenceColor().setRed(0.0F);
        style.getSouthEastCellTextStyle().getFontReferenceColor().setGreen(0.0F);
        style.getSouthEastCellTextStyle().getFontReferenceColor().setBlue(0.0F);
        style.getSouthEastCellTextStyle().setColorMode((byte) 1);
        style.getSouthEastCellTextStyle().getTextColor().setSchemeColor(13);
        style.getSouthEastCellTextStyle().setBold((byte) 1);
        // The south-west settings are identical to the south-east ones just above.
        style.getSouthWestCellTextStyle().setFontReference((byte) 2);
        style.getSouthWestCellTextStyle().getFontReferenceColor().setRed(0.0F);
        style.getSouthWestCellTextStyle().getFontReferenceColor().setGreen(0.0F);
        style.getSouthWestCellTextStyle().getFontReferenceColor().setBlue(0.0F);
        style.getSouthWestCellTextStyle().setColorMode((byte) 1);
        style.getSouthWestCellTextStyle().getTextColor().setSchemeColor(13);
        style.getSouthWestCellTextStyle().setBold((byte) 1);
        // The first-row text uses color 14 and bold over a fill of color 13. Its bottom border
        // copies the whole-table top and bottom borders: color 13, width 2.0, compound style 0.
        style.getFirstRowTextStyle().setFontReference((byte) 2);
        style.getFirstRowTextStyle().getFontReferenceColor().setRed(0.0F);
        style.getFirstRowTextStyle().getFontReferenceColor().setGreen(0.0F);
        style.getFirstRowTextStyle().getFontReferenceColor().setBlue(0.0F);
        style.getFirstRowTextStyle().setColorMode((byte) 1);
        style.getFirstRowTextStyle().getTextColor().setSchemeColor(14);
        style.getFirstRowTextStyle().setBold((byte) 1);
        style.getFirstRowCellStyle().getBottomBorder().setLineKind((byte) 1);
        style.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        style.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        style.getFirstRowCellStyle().getBottomBorder().getLine().setWidth(2.0);
        style.getFirstRowCellStyle().getBottomBorder().getLine().setCompoundStyle((byte) 0);
        // The first-row fill uses the same color 13 as the first- and last-column fills.
        style.getFirstRowCellStyle().getFill().setFillKind((byte) 1);
        style.getFirstRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getFirstRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        // This builder is registered and returned in the same way as the other builders.
        collection.addEntry(style);
        return style;
    }

    /**
     * Medium Style 3 - Accent 1
     */
    private static TableStyle createMediumStyle3Accent1(TableStyleCollection collection) {
        // This builder matches Medium Style 3 except in two respects. The whole-table font
        // reference color gets zeroed red, green and blue channels. The first-column, last-column
        // and first-row fills use scheme color 4 instead of 13. Borders, bands and the last row
        // keep 13 and 14.
        TableStyle style = new TableStyle(collection,
                new StyleGuid("6E25E649-3F16-4E02-A733-19D2CDBF48F0"),
                "Medium Style 3 - Accent 1");
        // Unlike Medium Style 3, the whole-table text here also gets a font reference color of
        // zero in each channel.
        TableStyleProperties style1Props = style.getWholeTableTextStyle();
        style1Props.setFontReference((byte) 2);
        style1Props.getFontReferenceColor().setRed(0.0F);
        style1Props.getFontReferenceColor().setGreen(0.0F);
        style1Props.getFontReferenceColor().setBlue(0.0F);
        style1Props.setColorMode((byte) 1);
        style1Props.getTextColor().setSchemeColor(13);
        TableStyleRegions style1Regions = style.getWholeTableCellStyle();
        // Border handling is unchanged from Medium Style 3. The sides and inside borders get fill
        // type 0, while top and bottom get solid color 13 at width 2.0.
        style1Regions.getLeftBorder().setLineKind((byte) 1);
        style1Regions.getLeftBorder().getLine().getFillFormat().setFillType((byte) 0);
        style1Regions.getRightBorder().setLineKind((byte) 1);
        style1Regions.getRightBorder().getLine().getFillFormat().setFillType((byte) 0);
        style1Regions.getTopBorder().setLineKind((byte) 1);
        style1Regions.getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        style1Regions.getTopBorder().getLine().setWidth(2.0);
        style1Regions.getTopBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getBottomBorder().setLineKind((byte) 1);
        style1Regions.getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        style1Regions.getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        style1Regions.getBottomBorder().getLine().setWidth(2.0);
        style1Regions.getBottomBorder().getLine().setCompoundStyle((byte) 0);
        style1Regions.getInsideHorizontalBorder().setLineKind((byte) 1);
        style1Regions.getInsideHorizontalBorder().getLine().getFillFormat().setFillType((byte) 0);
        style1Regions.getInsideVerticalBorder().setLineKind((byte) 1);
        style1Regions.getInsideVerticalBorder().getLine().getFillFormat().setFillType((byte) 0);
        // Body fill 14 and band fills of color 13 with the 0.2F transform are kept exactly as in
        // Medium Style 3.
        style1Regions.getFill().setFillKind((byte) 1);
        style1Regions.getFill().getFillFormat().setFillType((byte) 1);
        style1Regions.getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
        style.getBand1HorizontalCellStyle().getFill().setFillKind((byte) 1);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        style.getBand1HorizontalCellStyle().getFill().getFillFormat().getSolidFillColor().getTransforms().add(0, 0.2F);
        style.getBand1VerticalCellStyle().getFill().setFillKind((byte) 1);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(13);
        style.getBand1VerticalCellStyle().getFill().getFillFormat().getSolidFillColor().getTransforms().add(0, 0.2F);
        // The last-column text is the same as in Medium Style 3: zeroed font reference color, text
        // color 14 and bold.
        style.getLastColumnTextStyle().setFontReference((byte) 2);
        style.getLastColumnTextStyle().getFontReferenceColor().setRed(0.0F);
        style.getLastColumnTextStyle().getFontReferenceColor().setGreen(0.0F);
        style.getLastColumnTextStyle().getFontReferenceColor().setBlue(0.0F);
        style.getLastColumnTextStyle().setColorMode((byte) 1);
        style.getLastColumnTextStyle().getTextColor().setSchemeColor(14);
        style.getLastColumnTextStyle().setBold((byte) 1);
        // The last-column fill uses scheme color 4, one of the three places where this preset
        // departs from Medium Style 3's color 13.
        style.getLastColumnCellStyle().getFill().setFillKind((byte) 1);
        style.getLastColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getLastColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(4);
        // The first-column text matches the last-column text.
        style.getFirstColumnTextStyle().setFontReference((byte) 2);
        style.getFirstColumnTextStyle().getFontReferenceColor().setRed(0.0F);
        style.getFirstColumnTextStyle().getFontReferenceColor().setGreen(0.0F);
        style.getFirstColumnTextStyle().getFontReferenceColor().setBlue(0.0F);
        style.getFirstColumnTextStyle().setColorMode((byte) 1);
        style.getFirstColumnTextStyle().getTextColor().setSchemeColor(14);
        style.getFirstColumnTextStyle().setBold((byte) 1);
        // The first-column fill also takes scheme color 4.
        style.getFirstColumnCellStyle().getFill().setFillKind((byte) 1);
        style.getFirstColumnCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getFirstColumnCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(4);
        // The last row is unchanged from Medium Style 3: bold text, a top border in 13 at width
        // 4.0 with compound style 1, and fill 14.
        style.getLastRowTextStyle().setBold((byte) 1);
        style.getLastRowCellStyle().getTopBorder().setLineKind((byte) 1);
        style.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().setFillType((byte) 1);
        style.getLastRowCellStyle().getTopBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        style.getLastRowCellStyle().getTopBorder().getLine().setWidth(4.0);
        style.getLastRowCellStyle().getTopBorder().getLine().setCompoundStyle((byte) 1);
        style.getLastRowCellStyle().getFill().setFillKind((byte) 1);
        style.getLastRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getLastRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(14);
        // The south-east cell text keeps text color 13 and bold, as in Medium Style 3.
        style.getSouthEastCellTextStyle().setFontReference((byte) 2);
        style.getSouthEastCellTextStyle().getFontReferenceColor().setRed(0.0F);
        style.getSouthEastCellTextStyle().getFontReferenceColor().setGreen(0.0F);
        style.getSouthEastCellTextStyle().getFontReferenceColor().setBlue(0.0F);
        style.getSouthEastCellTextStyle().setColorMode((byte) 1);
        style.getSouthEastCellTextStyle().getTextColor().setSchemeColor(13);
        style.getSouthEastCellTextStyle().setBold((byte) 1);
        // The south-west cell text is set identically to the south-east cell text.
        style.getSouthWestCellTextStyle().setFontReference((byte) 2);
        style.getSouthWestCellTextStyle().getFontReferenceColor().setRed(0.0F);
        style.getSouthWestCellTextStyle().getFontReferenceColor().setGreen(0.0F);
        style.getSouthWestCellTextStyle().getFontReferenceColor().setBlue(0.0F);
        style.getSouthWestCellTextStyle().setColorMode((byte) 1);
        style.getSouthWestCellTextStyle().getTextColor().setSchemeColor(13);
        style.getSouthWestCellTextStyle().setBold((byte) 1);
        // The first-row text uses color 14 and bold. Its bottom border stays color 13 at width
        // 2.0, matching the whole-table top and bottom borders.
        style.getFirstRowTextStyle().setFontReference((byte) 2);
        style.getFirstRowTextStyle().getFontReferenceColor().setRed(0.0F);
        style.getFirstRowTextStyle().getFontReferenceColor().setGreen(0.0F);
        style.getFirstRowTextStyle().getFontReferenceColor().setBlue(0.0F);
        style.getFirstRowTextStyle().setColorMode((byte) 1);
        style.getFirstRowTextStyle().getTextColor().setSchemeColor(14);
        style.getFirstRowTextStyle().setBold((byte) 1);
        style.getFirstRowCellStyle().getBottomBorder().setLineKind((byte) 1);
        style.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().setFillType((byte) 1);
        style.getFirstRowCellStyle().getBottomBorder().getLine().getFillFormat().getSolidFillColor().setSchemeColor(13);
        style.getFirstRowCellStyle().getBottomBorder().getLine().setWidth(2.0);
        style.getFirstRowCellStyle().getBottomBorder().getLine().setCompoundStyle((byte) 0);
        // The first-row fill takes scheme color 4, so the header shares its fill color with both
        // emphasized columns.
        style.getFirstRowCellStyle().getFill().setFillKind((byte) 1);
        style.getFirstRowCellStyle().getFill().getFillFormat().setFillType((byte) 1);
        style.getFirstRowCellStyle().getFill().getFillFormat().getSolidFillColor().setSchemeColor(4);
        // This builder is registered and returned in the same way as the other builders.
        collection.addEntry(style);
        return style;
    }

}
