/*
 * Builds a readable summary of the formatting carried by a revision as one comma-separated string.
 * describeStyle reads the revision's attribute collection and joins the style name with the run,
 * paragraph and page-margin summaries. Each summary checks numeric attribute keys and turns the
 * values it finds into labelled phrases. Every phrase goes through appendPart, which drops empty
 * text and adds the ", " separators, so absent attributes leave no gaps. Lengths are converted
 * from twips, either to the document's revision measurement unit or always to centimetres, and
 * colours are named from two lookup tables that the static initializer builds once and never
 * changes.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.DoubleRounding;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;
import java.util.HashMap;

final class FormattingDescriber {
    /**
     * Theme colour keys in a fixed order; describeColor maps each index to a label by position, so
     * reordering or inserting entries shifts every label after it.
     */
    private static final ControlWordTable themeColorNames;

    /**
     * Exact RGB value to display name, used by describeColor; a colour that matches no entry
     * exactly is printed as a custom RGB triple instead.
     */
    private static HashMap<ColorValue2, String> colorNames;
    static {
        // Keys must match exactly, so RGB(0, 0, 1) finds no name here and falls through to the
        // custom-colour text.
        colorNames = new HashMap<ColorValue2, String>();
        MathUtil2.put(colorNames, ColorValue2.fromRgb(192, 0, 0), "Dark Red");
        MathUtil2.put(colorNames, ColorValue2.fromRgb(255, 255, 0), "Yellow");
        MathUtil2.put(colorNames, ColorValue2.fromRgb(255, 0, 0), "Red");
        MathUtil2.put(colorNames, ColorValue2.fromRgb(0, 176, 80), "Green");
        MathUtil2.put(colorNames, ColorValue2.fromRgb(146, 208, 80), "Light Green");
        MathUtil2.put(colorNames, ColorValue2.fromRgb(112, 48, 160), "Purple");
        MathUtil2.put(colorNames, ColorValue2.fromRgb(0, 32, 96), "Dark Blue");
        MathUtil2.put(colorNames, ColorValue2.fromRgb(0, 112, 192), "Blue");
        MathUtil2.put(colorNames, ColorValue2.fromRgb(255, 192, 0), "Orange");
        MathUtil2.put(colorNames, ColorValue2.fromRgb(0, 0, 0), "Black");

        themeColorNames = new ControlWordTable(
                "accent1",
                "accent2",
                "accent3",
                "accent4",
                "accent5",
                "accent6",
                "text1",
                "text2",
                "background1",
                "background2");
    }

    /**
     * Parts are joined in a fixed order: style name first, then run, paragraph and page-margin
     * text; appendPart skips any part that comes back empty.
     */
    static String describeStyle(final RevisionInfo revision, final DocumentBase document) {
        StringBuilder sb = new StringBuilder();

        WordAttrCollection attrs;
        // Key 1000 holds a style identifier; the name is looked up through the document's style
        // collection.
        if ((attrs = revision.getAttributes()).has(1000)) {
            appendPart(sb, document.getStyles().getStyle((int) attrs.get(1000), false).getName());
        }

        appendPart(sb, describeRunProperties(attrs, document));
        appendPart(sb, describeParagraphProperties(attrs, document));
        appendPart(sb, describePageMargins(attrs));
        return sb.toString();
    }

    /**
     * Returns an empty string when none of the keys it checks is present, so describeStyle adds
     * nothing for this part.
     */
    private static String describeRunProperties(final AttributeHolder attrs, final DocumentBase document) {
        StringBuilder sb = new StringBuilder();
        // Collects the Latin font pieces first; the same builder is cleared and reused below for
        // the complex-script font pieces.
        StringBuilder font = new StringBuilder();

        if (attrs.has(230)) {
            ColorValue color = (ColorValue) attrs.get(230);
            String desc = ColorValue.describe(color, document.getTheme());
            // For a theme colour the top byte of the theme flags selects the label: flags with
            // (flags & 0xff0000) == 0x010000 give "+Headings (name)", and every other value gives
            // "+Body (name)".
            if (color.isThemeColor()) {
                desc = StringUtils2.format(0x010000 == (color.getThemeFlags() & 0xff0000)
                        ? "+Headings ({0})"
                        : "+Body ({0})", desc);
            }

            // Presence of key 270 only adds the "(Default)" prefix here; key 270 is also described
            // separately as the complex-script colour further down.
            if (attrs.has(270)) {
                desc = StringUtils2.format("(Default) {0}", desc);
            }

            appendPart(font, desc);
        }

        if (attrs.has(190)) {
            // The stored size is halved before printing, so 24 gives "12 pt"; integer division
            // truncates, so 23 also gives "11 pt".
            appendPart(font, StringUtils2.format("{0} pt", (int) attrs.get(190) / 2));
        }

        appendProperty(font, attrs, 60, "Bold");
        appendProperty(font, attrs, 70, "Italic");

        // "Font:" is written only when at least one font piece was produced, for example "Font: 12
        // pt, Bold".
        if (0 < font.length()) {
            appendPart(sb, StringUtils2.format("Font: {0}", font));
        }

        if (attrs.has(140)) {
            appendPart(sb, underlineName((int) attrs.get(140)));
        }

        if (attrs.has(450)) {
            // The value is passed as an RGB colour with an optional theme name from the companion
            // key; describeColor uses the theme name whenever it is non-null.
            appendPart(sb, StringUtils2.format("Underline color: {0}", describeColor(
                    attrs.get(450),
                    attrs.get(521))));
        }

        if (attrs.has(160)) {
            appendPart(sb, StringUtils2.format("Font color: {0}", describeColor(
                    attrs.get(160),
                    attrs.get(500))));
        }

        // Clears the font builder so the complex-script section starts empty without allocating a
        // new one.
        font.setLength(0);

        if (attrs.has(270)) {
            ColorValue color = (ColorValue) attrs.get(270);
            String desc = ColorValue.describe(color, document.getTheme());
            if (color.isThemeColor()) {
                desc = StringUtils2.format(0x010000 == (color.getThemeFlags() & 0xff0000)
                        ? "+Headings ({0})"
                        : "+Body ({0})", desc);
            }

            appendPart(font, desc);
        }

        if (attrs.has(350)) {
            appendPart(font, StringUtils2.format("{0} pt", (int) attrs.get(350) / 2));
        }

        appendProperty(font, attrs, 250, "Bold");
        appendProperty(font, attrs, 260, "Italic");

        if (0 < font.length()) {
            appendPart(sb, StringUtils2.format("Complex Script Font: {0}", font));
        }

        appendProperty(sb, attrs, 80, "Strikethrough");
        appendProperty(sb, attrs, 300, "Double strikethrough");

        if (attrs.has(210)) {
            appendPart(sb, verticalAlignmentName((int) attrs.get(210)));
        }

        appendProperty(sb, attrs, 110, "Small caps");

        if (attrs.has(290)) {
            appendPart(sb, StringUtils2.format("Character scale: {0}%", (Integer) attrs.get(290)));
        }

        if (attrs.has(150)) {
            // Divides by 20, so 40 gives "Expanded by 2 pt"; integer division drops fractions, so
            // 30 gives 1 pt.
            appendPart(
                    sb, StringUtils2.format("Expanded by {0} pt", (int) attrs.get(150) / 20));
        }

        if (attrs.has(200)) {
            // Raise and kern values are halved like font sizes, so 6 gives "Raised by 3 pt".
            appendPart(sb, StringUtils2.format("Raised by {0} pt", (int) attrs.get(200) / 2));
        }

        if (attrs.has(220)) {
            appendPart(sb, StringUtils2.format("Kern at {0} pt", (int) attrs.get(220) / 2));
        }

        if (attrs.has(360)) {
            appendPart(sb, StringUtils2.format("Border: {0}", describeBorder("", (Border) attrs.get(360))));
        }

        // Only the presence of the key matters; the highlight value itself is never read or shown.
        appendIfSet(sb, attrs, 20, "Highlight");

        // Text effects are gathered separately so that they share a single "Text" prefix, for
        // example "Text Outline, Glow".
        StringBuilder effect = new StringBuilder();

        appendIfSet(effect, attrs, 825, "Outline");
        appendIfSet(effect, attrs, 810, "Glow");
        appendIfSet(effect, attrs, 820, "Reflection");
        appendIfSet(effect, attrs, 830, "Fill");
        appendIfSet(effect, attrs, 840, "Bevel");

        if (0 < effect.length()) {
            appendPart(sb, StringUtils2.format("Text {0}", effect));
        }

        return sb.toString();
    }

    private static String describeParagraphProperties(final AttributeHolder attrs, final DocumentBase document) {
        // Every indent, tab and numbering length in this section is printed in this unit, except
        // the first-line or hanging value and the list tab position, which are always shown in
        // centimetres.
        int displayUnit = document.getOptions().getLayoutOptions().getRevisionOptions().getMeasurementUnit();
        StringBuilder sb = new StringBuilder();

        if (attrs.has(1020)) {
            appendPart(sb, alignmentName((int) attrs.get(1020)));
        }

        String indents = describeIndents(attrs, displayUnit);
        if (StringChecks.isNotEmpty(indents)) {
            appendPart(sb, StringUtils2.format("Indent: {0}", indents));
        }

        if (attrs.has(1120)) {
            appendPart(sb, describeNumbering(attrs, document));
        }

        StringBuilder tabStops = new StringBuilder();
        // Each tab stop becomes its own comma-separated phrase; an empty collection produces no
        // "Tab stops:" label.
        if (attrs.has(1140)) {
            TabStopCollection tabs = (TabStopCollection) attrs.get(1140);
            for (int i = 0; i < tabs.getCount(); i++) {
                appendPart(tabStops, describeTabStop(tabs.get(i), displayUnit));
            }

            if (0 < tabStops.length()) {
                appendPart(sb, StringUtils2.format("Tab stops: {0}", tabStops));
            }
        }

        // The tab-stop builder is cleared and reused to collect the spacing pieces and, later, the
        // border text.
        tabStops.setLength(0);

        if (attrs.has(1200)) {
            // Spacing is divided by 20 with integer division, so 120 gives "Before: 6 pt" and 130
            // also gives 6 pt.
            appendPart(tabStops, StringUtils2.format("Before: {0} pt", (int) attrs.get(1200) / 20));
        }

        if (attrs.has(1220)) {
            appendPart(tabStops, StringUtils2.format("After: {0} pt", (int) attrs.get(1220) / 20));
        }

        if (0 < tabStops.length()) {
            appendPart(sb, StringUtils2.format("Space {0}", tabStops));
        }

        if (attrs.has(1650)) {
            appendPart(sb, StringUtils2.format("Line spacing: {0}",
                    describeLineSpacing((LineSpacing) attrs.get(1650))));
        }

        // Each of these keys holds a Boolean; when the key is absent nothing is written, and
        // otherwise the first text is used for true and the second for false.
        appendBooleanProperty(sb, attrs, 1270,
                "Automatically adjust right indent when grid is defined",
                "Don't automatically adjust right indent when grid is defined");

        appendBooleanProperty(sb, attrs, 1022,
                "Don't add space between paragraphs of the same style",
                "Add space between paragraphs of the same style");

        appendBooleanProperty(sb, attrs, 1470,
                "Widow/orphan control", "No widow/orphan control");

        appendBooleanProperty(sb, attrs, 1060,
                "Page break before", "No page break before");

        appendBooleanProperty(sb, attrs, 1050,
                "Keep with next", "Don't keep with next");

        appendBooleanProperty(sb, attrs, 1040,
                "Keep lines together", "Don't keep lines together");

        appendBooleanProperty(sb, attrs, 1130,
                "Suppress line numbers", "Don't suppress line numbers");

        appendBooleanProperty(sb, attrs, 1410,
                "Don't hyphenate", "Hyphenate");

        appendBooleanProperty(sb, attrs, 1070,
                "Use Asian rules to control first and last character",
                "Don't use Asian rules to control first and last character");

        appendBooleanProperty(sb, attrs, 1080,
                "Don't allow text to wrap in the middle of a word",
                "Allow text to wrap in the middle of a word");

        appendBooleanProperty(sb, attrs, 1090,
                "Allow hanging punctuation", "Don't allow hanging punctuation");

        appendBooleanProperty(sb, attrs, 1240,
                "Adjust space between Latin and Asian text",
                "Don't adjust space between Latin and Asian text");

        appendBooleanProperty(sb, attrs, 1250,
                "Adjust space between Asian text and numbers",
                "Don't adjust space between Asian text and numbers");

        appendBooleanProperty(sb, attrs, 1260,
                "Snap to grid", "Don't snap to grid");

        appendBooleanProperty(sb, attrs, 1145,
                "Don't swap indents on facing pages", "Not Don't swap indents on facing pages");

        appendBooleanProperty(sb, attrs, 1100,
                "Compress initial punctuation", "Don't compress initial punctuation");

        tabStops.setLength(0);

        // The borders are described if any one of the six border keys is present; sides that are
        // missing are then dropped inside describeBorders.
        if (attrs.has(1360) ||
                attrs.has(1380) ||
                attrs.has(1350) ||
                attrs.has(1400) ||
                attrs.has(1390) ||
                attrs.has(1370)) {
            appendPart(tabStops, describeBorders(attrs));
        }

        if (0 < tabStops.length()) {
            appendPart(sb, StringUtils2.format("Border: {0}", tabStops));
        }

        if (attrs.has(1460)) {
            appendPart(sb, describeShading((Shading) attrs.get(1460)));
        }

        return sb.toString();
    }

    /**
     * Page size and margins are always shown in centimetres, whatever the document's measurement
     * unit; 1440 twips gives "2.54 cm".
     */
    private static String describePageMargins(final AttributeHolder attrs) {
        StringBuilder sb = new StringBuilder();

        if (attrs.has(2280)) {
            appendPart(sb, StringUtils2.format("Left: {0} cm",
                    twipsToCentimeters((int) attrs.get(2280))));
        }

        if (attrs.has(2290)) {
            appendPart(sb, StringUtils2.format("Right: {0} cm",
                    twipsToCentimeters((int) attrs.get(2290))));
        }

        if (attrs.has(2300)) {
            appendPart(sb, StringUtils2.format("Top: {0} cm",
                    twipsToCentimeters((int) attrs.get(2300))));
        }

        if (attrs.has(2310)) {
            appendPart(sb, StringUtils2.format("Bottom: {0} cm",
                    twipsToCentimeters((int) attrs.get(2310))));
        }

        if (attrs.has(2260)) {
            appendPart(sb, StringUtils2.format("Width: {0} cm",
                    twipsToCentimeters((int) attrs.get(2260))));
        }

        if (attrs.has(2270)) {
            appendPart(sb, StringUtils2.format("Height: {0} cm",
                    twipsToCentimeters((int) attrs.get(2270))));
        }

        return sb.toString();
    }

    /**
     * Only called when key 1120 is present; a list id of 0 means numbering has been removed and
     * gives a fixed phrase without any list lookup.
     */
    private static String describeNumbering(final AttributeHolder attrs, final DocumentBase document) {
        int listNum = (int) attrs.get(1120);
        int listLevelNum = (int) attrs.getValue(1110);

        if (0 == listNum) {
            return "No bullets or numbering";
        }

        // Fetches the list by id and then the level by index; the level number is used directly as
        // a zero-based index into the level collection.
        List list = document.getLists().getListByListId(listNum);
        ListLevel listLevel = list.getListLevels().get(listLevelNum);
        int displayUnit = document.getOptions().getLayoutOptions().getRevisionOptions().getMeasurementUnit();
        // The "Aligned at" position is the sum of the level's two indent values, while "Indent at"
        // further down uses only the first.
        int indent =
                (int) listLevel.getProperties().getValue(1160) +
                        (int) listLevel.getProperties().getValue(1170);

        StringBuilder sb = new StringBuilder();
        // The level is shown one-based, so stored level 0 prints "Level: 1".
        MathUtil2.append(sb, StringUtils2.format("Numbered + Level: {0} + ", listLevelNum + 1));
        MathUtil2.append(sb, StringUtils2.format("Numbering Style: {0} + ", numberStyleName(listLevel.getNumberStyle())));
        MathUtil2.append(sb, StringUtils2.format("Aligned at: {0} + ", formatMeasurement(displayUnit, indent)));

        // A tab position is written only when the level has exactly one tab stop, and it is always
        // shown in centimetres.
        if (listLevel.getProperties().getTabStops() != null && listLevel.getProperties().getTabStops().getCount() == 1) {
            MathUtil2.append(sb, StringUtils2.format("Tab after: {0} cm + ",
                    twipsToCentimeters(listLevel.getProperties().getTabStops().get(0).getPosition())));
        }

        indent = (int) listLevel.getProperties().getValue(1160);
        MathUtil2.append(sb, StringUtils2.format("Indent at: {0}", formatMeasurement(displayUnit, indent)));
        return sb.toString();
    }

    /**
     * Produces up to three pieces: the left indent, the right indent and a first-line or hanging
     * offset.
     */
    private static String describeIndents(final AttributeHolder attrs, final int displayUnit) {
        StringBuilder sb = new StringBuilder();
        int value;

        if (attrs.has(1160)) {
            // The left indent adds the first-line offset to the left value, so a left value of
            // 1440 with an offset of -360 is printed as 1080 twips in the display unit.
            value = (int) attrs.get(1160) + (int) attrs.getValue(1170);
            appendPart(sb, StringUtils2.format("Left: {0}", formatMeasurement(displayUnit, value)));
        }

        if (attrs.has(1150)) {
            value = (int) attrs.get(1150);
            appendPart(sb, StringUtils2.format("Right: {0}", formatMeasurement(displayUnit, value)));
        }

        // A positive offset is a first line indent and a negative one is hanging; the absolute
        // value is shown in centimetres, so -720 gives "Hanging: 1.27 cm", and 0 writes nothing.
        if (attrs.has(1170)) {
            value = (int) attrs.get(1170);
            if (0 != value) {
                appendPart(sb, StringUtils2.format("{0}: {1} cm", 0 < value ? "First Line" : "Hanging",
                        twipsToCentimeters(Math.abs(value))));
            }
        }

        return sb.toString();
    }

    /**
     * A cleared tab stop prints only its position with "Not at"; other tab stops print the
     * position followed by the alignment name.
     */
    private static String describeTabStop(final TabStop tabStop, final int displayUnit) {
        if (tabStop.isClear()) {
            return StringUtils2.format("Not at {0}", formatMeasurement(displayUnit, tabStop.getPosition()));
        }

        return StringUtils2.format("{0}, {1}", formatMeasurement(displayUnit, tabStop.getPosition()),
                tabAlignmentName(tabStop.getAlignment()));
    }

    /**
     * Rule 2 is a multiple of 240 per line: 240 is "Single", 480 is "Double" and 360 gives 1.5
     * lines. Rule 1 prints "Exactly" and every other rule prints "At least", with the value
     * divided by 20 as points, so 280 gives 14 pt.
     */
    private static String describeLineSpacing(final LineSpacing lineSpacing) {
        switch (lineSpacing.getLineRule()) {
            case 2:
                if (240 == lineSpacing.getLineValue()) {
                    return "Single";
                }

                if (480 == lineSpacing.getLineValue()) {
                    return "Double";
                }

                return StringUtils2.format("{0} lines", lineSpacing.getLineValue() / 240.0);
            default:
                return StringUtils2.format("{0} {1} pt",
                        lineSpacing.getLineRule() == 1 ? "Exactly" : "At least",
                        lineSpacing.getLineValue() / 20.0);
        }
    }

    /**
     * Solid shading (texture 1) shows only the foreground colour and clear shading (texture 0)
     * shows only the background colour; every other pattern lists both colours.
     */
    private static String describeShading(final Shading shading) {
        StringBuilder sb = new StringBuilder();

        if (shading.getTexture() == 1) {
            appendPart(sb, StringUtils2.format("Pattern: {0} ({1})",
                    patternName(shading.getTexture()),
                    describeColor(shading.getForegroundColor(), shading.getForegroundThemeName())));
        } else if (shading.getTexture() == 0) {
            appendPart(sb, StringUtils2.format("Pattern: {0} ({1})",
                    patternName(shading.getTexture()),
                    describeColor(shading.getBackgroundColor(), shading.getBackgroundThemeName())));
        } else {
            appendPart(sb, StringUtils2.format("Pattern: {0} ({1} Foreground, {2} Background)",
                    patternName(shading.getTexture()),
                    describeColor(shading.getForegroundColor(), shading.getForegroundThemeName()),
                    describeColor(shading.getBackgroundColor(), shading.getBackgroundThemeName())));
        }

        return sb.toString();
    }

    /**
     * The between and bar borders are always written first and separately; the four sides are
     * merged only when all of them match.
     */
    private static String describeBorders(final AttributeHolder attrs) {
        StringBuilder sb = new StringBuilder();
        Border between = (Border) attrs.get(1390);
        Border bar = (Border) attrs.get(1400);

        appendPart(sb, describeBorder("Between", between));
        appendPart(sb, describeBorder("Bar", bar));

        Border left = (Border) attrs.get(1360);
        Border right = (Border) attrs.get(1380);
        Border top = (Border) attrs.get(1350);
        Border bottom = (Border) attrs.get(1370);

        // "Box" requires a non-null left border equal to each of the other three sides;
        // bordersEqual is false for any null side, so a missing side forces the per-side output,
        // where null sides are dropped.
        if (null != left && bordersEqual(left, right) && bordersEqual(left, top) && bordersEqual(left, bottom)) {
            appendPart(sb, describeBorder("Box", left));
        } else {
            appendPart(sb, describeBorder("Top", top));
            appendPart(sb, describeBorder("Bottom", bottom));
            appendPart(sb, describeBorder("Left", left));
            appendPart(sb, describeBorder("Right", right));
        }

        return sb.toString();
    }

    /**
     * A null border returns an empty string, which appendPart then skips; otherwise the output
     * looks like "Top: (Shadowed Dotted, Red, w pt Line width)" with the line width printed as
     * stored.
     */
    private static String describeBorder(final String description, final Border border) {
        if (null == border) {
            return "";
        }

        return StringUtils2.format("{0}: ({1}{2}, {3}, {4} pt Line width)",
                description,
                border.getShadow() ? "Shadowed " : "",
                borderStyleName(border.getLineStyle()),
                describeColor(border.getColorInternal(), border.getTagOne()),
                border.getLineWidth());
    }

    /**
     * When a theme name is present it takes priority and the RGB value is not read; without one,
     * an empty colour gives "Auto", a colour in the table gives its name, and any other gives for
     * example "Custom Color(RGB(1,2,3))".
     */
    private static String describeColor(final Object color, final Object colorTheme) {
        if (null == colorTheme) {
            ColorValue2 colorValue = (ColorValue2) color;

            if (colorValue.isEmpty()) {
                return "Auto";
            }

            String name;
            if (StringChecks.isNotEmpty(name = MathUtil2.get(colorNames, (ColorValue2) color))) {
                return name;
            }

            return StringUtils2.format("Custom Color(RGB({0},{1},{2}))", colorValue.getRed(), colorValue.getGreen(),
                    colorValue.getBlue());
        }

        // The case numbers follow the order of themeColorNames; an index with no case, such as a
        // theme name that is not in the table, gives an empty string.
        switch (themeColorNames.indexOf((String) colorTheme)) {
            case 0: return "Accent 1";
            case 1: return "Accent 2";
            case 2: return "Accent 3";
            case 3: return "Accent 4";
            case 4: return "Accent 5";
            case 5: return "Accent 6";
            case 6: return "Text 1";
            case 7: return "Text 2";
            case 8: return "Background 1";
            case 9: return "Background 2";
        }

        return "";
    }

    /**
     * Unlisted style ids give an empty name, so "Numbering Style:" is then followed by nothing.
     */
    private static String numberStyleName(final int styleId) {
        switch (styleId) {
            case 0:
                return "1, 2, 3, ...";
            case 1:
                return "I, II, III, ...";
            case 23:
                return "Bullet";
        }

        return "";
    }

    /**
     * Unlisted alignment values give "?", unlike the other name lookups, which return an empty
     * string that appendPart drops.
     */
    private static String alignmentName(final int alignment) {
        switch (alignment) {
            case 0:
                return "Left";
            case 2:
                return "Right";
            case 1:
                return "Centered";
        }

        return "?";
    }

    private static String underlineName(final int style) {
        switch (style) {
            case 1:
                return "Underline";
            case 3:
                return "Double underline";
            case 4:
                return "Dotted underline";
            case 6:
                return "Thick underline";
            case 7:
                return "Dashed underline";
            case 9:
                return "Dot-dash underline";
            case 10:
                return "Dot-dot-dash underline";
            case 11:
                return "Wave underline";
            case 43:
                return "Wave double underline";
        }

        return "";
    }

    /**
     * Every alignment other than 2 and 6 is shown as "Left".
     */
    private static String tabAlignmentName(final int alignment) {
        switch (alignment) {
            case 2:
                return "Right";
            case 6:
                return "List";
        }

        return "Left";
    }

    /**
     * Turns a set property into either its name or "Not" plus its name, for example "Bold" or "Not
     * Bold".
     */
    private static String describeFlag(final AlignmentType flag, final String name) {
        if (flag.toBool()) {
            return name;
        }

        return StringUtils2.format("Not {0}", name);
    }

    private static String chooseText(final boolean condition, final String ifTrue, final String ifFalse) {
        if (condition) {
            return ifTrue;
        }

        return ifFalse;
    }

    private static String verticalAlignmentName(final int align) {
        switch (align) {
            case 0:
                return "Baseline";
            case 1:
                return "Superscript";
            case 2:
                return "Subscript";
        }

        return "";
    }

    /**
     * Texture 1 and texture 0 also decide which colours describeShading prints; unlisted textures
     * give an empty pattern name.
     */
    private static String patternName(final int texture) {
        switch (texture) {
            case 0:
                return "Clear";
            case 1:
                return "Solid (100%)";
            case 4:
                return "20%";
            case 37:
                return "12.5%";
            case 51:
                return "62.5%";
            case 14:
                return "Dk Horizontal";
            case 18:
                return "Dk Grid";
            case 25:
                return "Lt Trellis";
            case 24:
                return "Lt Grid";
        }

        return "";
    }

    private static String borderStyleName(final int style) {
        switch (style) {
            case 1:
                return "Single solid line";
            case 6:
                return "Dotted";
            case 10:
                return "Triple solid lines";
            case 22:
                return "Dashed (small gap)";
            case 7:
                return "Dashed (large gap)";
            case 23:
                return "Dash dot (stroked)";
            case 21:
                return "Double wavy";
            case 9:
                return "Dash dot dot";
        }

        return "";
    }

    /**
     * Skips keys whose value is null and otherwise expects an AlignmentType, whose toBool result
     * chooses between "Name" and "Not Name".
     */
    private static void appendProperty(
            final StringBuilder sb,
            final AttributeHolder attrs,
            final int attrKey,
            final String name) {
        Object value;
        if (null != (value = attrs.get(attrKey))) {
            appendPart(sb, describeFlag((AlignmentType) value, name));
        }
    }

    /**
     * Checks presence only, never the stored value, so any value under the key produces the same
     * label.
     */
    private static void appendIfSet(
            final StringBuilder sb,
            final AttributeHolder attrs,
            final int attrKey,
            final String s) {
        if (attrs.has(attrKey)) {
            appendPart(sb, s);
        }
    }

    /**
     * Expects a Boolean under the key; a value of any other type would throw ClassCastException
     * when unboxed.
     */
    private static void appendBooleanProperty
            (final StringBuilder sb,
             final AttributeHolder attrs,
             final int attrKey,
             final String sTrue,
             final String sFalse) {
        Object value;
        if (null != (value = attrs.get(attrKey))) {
            appendPart(sb, chooseText((Boolean) value, sTrue, sFalse));
        }
    }

    /**
     * The single joining point for every builder in this class: parts that StringChecks.isNotEmpty
     * rejects are dropped, and ", " is written only between two non-empty parts, never at the
     * start.
     */
    private static void appendPart(final StringBuilder sb, final String part) {
        if (!StringChecks.isNotEmpty(part)) {
            return;
        }

        if (0 < sb.length()) {
            MathUtil2.append(sb, ", ");
        }

        MathUtil2.append(sb, part);
    }

    /**
     * Two borders count as equal only when both are non-null and their style, approximate width,
     * colour, transparency flag, shadow and all three tags match.
     */
    private static boolean bordersEqual(final Border a, final Border b) {
        if (null == a || null == b) {
            return false;
        }

        return a.getLineStyle() == b.getLineStyle()
                && FloatUtil.approxEquals(a.getLineWidth(), b.getLineWidth())
                && a.getColorInternal().equals(b.getColorInternal())
                && a.getTransparentFlag() == b.getTransparentFlag()
                && a.getShadow() == b.getShadow()
                && StringUtils2.equal(a.getTagOne(), b.getTagOne())
                && StringUtils2.equal(a.getTagTwo(), b.getTagTwo())
                && StringUtils2.equal(a.getTagThree(), b.getTagThree());
    }

    /**
     * Rounding depends on the unit: two decimals for centimetres and inches, one for millimetres
     * and picas, none for points. For example, 1440 twips gives 2.54 cm, 1 inch, 25.4 mm, 6 pi or
     * 72 pt, and an unknown unit gives an empty string.
     */
    private static String formatMeasurement(final int displayUnit, final int value) {
        double converted = convertMeasurement(displayUnit, value);

        switch (displayUnit) {
            case 1:
                return StringUtils2.format("{0} cm", DoubleRounding.round(converted, 2));

            case 0:
                return StringUtils2.format("{0}\"", DoubleRounding.round(converted, 2));

            case 2:
                return StringUtils2.format("{0} mm", DoubleRounding.round(converted, 1));

            case 4:
                return StringUtils2.format("{0} pi", DoubleRounding.round(converted, 1));

            case 3:
                return StringUtils2.format("{0} pt", DoubleRounding.round(converted, 0));
        }

        return "";
    }

    /**
     * The divisors are twips per unit: about 566.93 per cm, 1440 per inch, about 56.69 per mm, 240
     * per pica and 20 per point. NaN is returned for an unknown unit, but formatMeasurement turns
     * that same unit into an empty string, so NaN is never printed.
     */
    private static double convertMeasurement(final int displayUnit, final int value) {
        switch (displayUnit) {
            case 1:
                return value / 566.9291338582677;

            case 0:
                return value / 1440.0;

            case 2:
                return value / 56.69291338582678;

            case 4:
                return value / 240.0;

            case 3:
                return value / 20.0;
        }

        return Double.NaN;
    }

    // Twips to millimetres, then to centimetres, rounded to two decimals.
    private static double twipsToCentimeters(final int twips) {
        return DoubleRounding.round(twips / 56.69291338582678 / 10.0, 2);
    }
}
