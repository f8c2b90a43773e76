/*
 * Reads text layout and styling out of a nested string-keyed dictionary, resolving dotted paths
 * such as "EngineDict.StyleRun.RunArray" through ResourceSchema. Paragraph and style runs are
 * fetched by index as the run's entry merged with the run set's DefaultRunData. The ParagraphSheet
 * or StyleSheetData found there is parsed on top of settings already parsed from the first entry
 * of the resource dictionary's sheet set. Font sets, run lengths, script size factors, the plain
 * text and the first rendered shape's box are read straight from the held dictionary. Each entry
 * iterator is disposed in a finally block when it implements Disposable, and a failing conversion
 * in the key-by-key parsers is rethrown as StyleParseException naming the key.
 */
package com.belvovio.search.internal.c.a.i.internal.pdftokens;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.toolkit.imaging.internal.encoding.EncodingFactory;
import com.belvovio.search.internal.pdf.internal.serialization.PdfObjectWriter;
import com.belvovio.search.internal.bundled.toolkit.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.bundled.toolkit.imaging.system.Disposable;
import com.belvovio.search.internal.bundled.toolkit.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.bundled.toolkit.imaging.system.collections.Generic.DictionaryEntry;
import com.belvovio.search.internal.bundled.toolkit.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;

public class StyleDictReader {
    /**
     * Root dictionary holding the EngineDict and ResourceDict branches that every getter resolves
     * its dotted path against; this class only reads it.
     */
    private final Dictionary2<String, Object> dict;

    public StyleDictReader(Dictionary2<String, Object> dict) {
        this.dict = dict;
    }

    public String getText() {
        return ResourceSchema.getString(dict, "EngineDict.Editor.Text$");
    }

    /**
     * Counts the ParagraphRun RunLengthArray entries; the StyleRun lengths are read separately
     * through getStyleRunLengths.
     */
    public int getRunLengthCount() {
        return ResourceSchema.getList(dict, "EngineDict.ParagraphRun.RunLengthArray").size();
    }

    public double getSuperscriptSize() {
        // Unboxes the stored number as a double; the same pattern serves the other three size and
        // position factors below.
        return TypeUtils.unbox(ResourceSchema.getValue(dict, "ResourceDict.SuperscriptSize"), double.class).doubleValue();
    }

    public double getSuperscriptPosition() {
        return TypeUtils.unbox(ResourceSchema.getValue(dict, "ResourceDict.SuperscriptPosition"), double.class).doubleValue();
    }

    public double getSubscriptSize() {
        return TypeUtils.unbox(ResourceSchema.getValue(dict, "ResourceDict.SubscriptSize"), double.class).doubleValue();
    }

    public double getSmallCapSize() {
        return TypeUtils.unbox(ResourceSchema.getValue(dict, "ResourceDict.SmallCapSize"), double.class).doubleValue();
    }

    /**
     * Returns the merged run data for the given index, which readParagraphSheet and readStyleSheet
     * then scan for their sheet keys.
     */
    public Dictionary2<String, Object> getParagraphRun(int index) {
        return getRunData("EngineDict.ParagraphRun", index);
    }

    public Dictionary2<String, Object> getStyleRun(int index) {
        return getRunData("EngineDict.StyleRun", index);
    }

    public ParagraphSettings readParagraphSheet(int index) {
        // Starts from an empty ParagraphSettings so a run with neither ParagraphSheet nor
        // Adjustments still yields a non-null result.
        ParagraphSettings paragraphSettings = new ParagraphSettings();
        Iterator it = getParagraphRun(index).getEntryIterator();
        try {
            while (it.hasNext()) {
                DictionaryEntry dEntry = (DictionaryEntry) it.next();
                if (StringHelper.areEqual((String) dEntry.getKey(), "ParagraphSheet")) {
                    // Replaces the whole settings object with the sheet parsed over the resource
                    // defaults, so Axis or XY values already set on the previous object are
                    // dropped if Adjustments was iterated first.
                    paragraphSettings = parseParagraphSheet((Dictionary2) dEntry.getValue(), true);
                }
                if (StringHelper.areEqual((String) dEntry.getKey(), "Adjustments")) {
                    Iterator it2 = ((Dictionary2) dEntry.getValue()).getEntryIterator();
                    try {
                        while (it2.hasNext()) {
                            DictionaryEntry adjustmentEntry = (DictionaryEntry) it2.next();
                            try {
                                if (StringHelper.areEqual((String) adjustmentEntry.getKey(), "Axis") || StringHelper.areEqual((String) adjustmentEntry.getKey(), "XY")) {
                                    // Axis and XY each hold a list converted element by element to
                                    // doubles; any other adjustment key is ignored.
                                    double[] values = toDoubleArray(adjustmentEntry.copy());
                                    if (StringHelper.areEqual((String) adjustmentEntry.getKey(), "Axis")) {
                                        paragraphSettings.setAxis(values);
                                    }
                                    if (StringHelper.areEqual((String) adjustmentEntry.getKey(), "XY")) {
                                        paragraphSettings.setXY(values);
                                    }
                                }
                            } catch (RuntimeException ex) {
                                // Wraps the failure with the adjustment key so the message points
                                // at the entry that failed, keeping the original exception as
                                // cause.
                                throw new StyleParseException(StringHelper.concat(new String[]{"An error has occurred when parsing key= [", (String) adjustmentEntry.getKey(), "] for ParagraphSheet/Adjustments"}), ex);
                            }
                        }
                    } finally {
                        // Iterators obtained from the dictionaries are disposed in finally when
                        // they are Disposable, so this happens even when parsing throws.
                        if (TypeUtils.isInstance(it2, Disposable.class)) {
                            ((Disposable) it2).dispose();
                        }
                    }
                }
            }
            return paragraphSettings;
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    public TextStyleSettings readStyleSheet(int index) {
        // Stays null when the run has no StyleSheet entry or its StyleSheet lacks StyleSheetData,
        // so callers must check the result.
        TextStyleSettings textStyleSettings = null;
        Iterator it = getStyleRun(index).getEntryIterator();
        try {
            while (it.hasNext()) {
                DictionaryEntry entry = (DictionaryEntry) it.next();
                if (StringHelper.areEqual((String) entry.getKey(), "StyleSheet")) {
                    Iterator it2 = ((Dictionary2) entry.getValue()).getEntryIterator();
                    try {
                        while (it2.hasNext()) {
                            DictionaryEntry dictionaryEntry = (DictionaryEntry) it2.next();
                            if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "StyleSheetData")) {
                                // Parsed over the default style sheet, so keys absent from the run
                                // keep their default values.
                                textStyleSettings = parseStyleSheet((Dictionary2) dictionaryEntry.getValue(), true);
                            }
                        }
                    } finally {
                        if (TypeUtils.isInstance(it2, Disposable.class)) {
                            ((Disposable) it2).dispose();
                        }
                    }
                }
            }
            return textStyleSettings;
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    public ObjectList<Integer> getStyleRunLengths() {
        return readRunLengths("EngineDict.StyleRun");
    }

    public ObjectList<FontSet> getFontSets() {
        ObjectList<FontSet> fontSets = new ObjectList<>();
        // Each list element is a dictionary describing one font; the result keeps the list's
        // order, one FontSet per element, even for elements with no recognised keys.
        ObjectList fontArray = ResourceSchema.getList(dict, "ResourceDict.FontSet");
        int i = 0;
        for (int max = fontArray.size(); i < max; i++) {
            Dictionary2 refer = (Dictionary2) fontArray.get_Item(i);
            FontSet fontSet = new FontSet();
            Iterator it = refer.getEntryIterator();
            try {
                while (it.hasNext()) {
                    DictionaryEntry dictionaryEntry = (DictionaryEntry) it.next();
                    try {
                        byte[] buffer;
                        if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "Name")) {
                            byte[] dArray = TypeUtils.cast(dictionaryEntry.getValue(), byte[].class);
                            // drop a leading FE FF byte order mark, or its "??" replacement
                            if (((dArray[0] & 255) == 254 && (dArray[1] & 255) == 255) || ((dArray[0] & 255) == 63 && (dArray[1] & 255) == 63)) {
                                // Example: bytes FE FF 00 41 become 00 41, which decodes as
                                // UTF-16BE to "A"; a Name shorter than two bytes fails on the
                                // index and surfaces as StyleParseException.
                                byte[] resultString = new byte[(dArray.length - 2)];
                                System.arraycopy(dArray, 2, resultString, 0, resultString.length);
                                buffer = resultString;
                            } else {
                                buffer = dArray;
                            }
                            // Decoded as UTF-16BE whether or not a mark was stripped, so the bytes
                            // are always read as big-endian pairs.
                            fontSet.setName(EncodingFactory.getEncoding("utf-16BE").getString(buffer, 0, buffer.length));
                        }
                        if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "FontType")) {
                            fontSet.setFontType(Converter.toInt32(dictionaryEntry.getValue()));
                        }
                        if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "Script")) {
                            fontSet.setScript(Converter.toInt32(dictionaryEntry.getValue()));
                        }
                        if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "Synthetic")) {
                            // Only the value 1 counts as synthetic; 0 or any other number gives
                            // false.
                            fontSet.setSynthetic(Converter.toInt32(dictionaryEntry.getValue()) == 1);
                        }
                    } catch (RuntimeException ex) {
                        // Any conversion failure inside one font entry is rethrown with its key
                        // and the FontSet context.
                        throw new StyleParseException(StringHelper.concat(new String[]{"An error has occurred when parsing key= [", (String) dictionaryEntry.getKey(), "] for FontSet"}), ex);
                    }
                }
                // Added only after all of its keys are read, so a failure on any key aborts the
                // whole method rather than skipping one font.
                fontSets.addItem(fontSet);
            } finally {
                if (TypeUtils.isInstance(it, Disposable.class)) {
                    ((Disposable) it).dispose();
                }
            }
        }
        return fontSets;
    }

    /**
     * Returns the empty rectangle when there are no shapes or the first shape's cookie dictionary
     * lacks BoxBounds; only the first child is ever consulted.
     */
    public final Rectangle3 getShapeBounds(float height) {
        ObjectList shapes = ResourceSchema.getList(dict, "EngineDict.Rendered.Shapes.Children");
        Rectangle3 bounds = Rectangle3.getEmpty();
        if (shapes != null && shapes.size() > 0) {
            Dictionary2 child = ResourceSchema.getDictionary(shapes.get_Item(0), "Cookie.Photoshop");
            if (child.containsKey("BoxBounds")) {
                ObjectList boxBounds = (ObjectList) child.get_Item("BoxBounds");
                // BoxBounds holds left, top, right, bottom, each multiplied by height; for example
                // [0.1, 0.2, 0.5, 0.6] with height 100 gives x 10, y 20, right 50, bottom 60.
                double x = PdfObjectWriter.toDouble(boxBounds.get_Item(0)) * height;
                double y = PdfObjectWriter.toDouble(boxBounds.get_Item(1)) * height;
                double right = PdfObjectWriter.toDouble(boxBounds.get_Item(2)) * height;
                double bottom = PdfObjectWriter.toDouble(boxBounds.get_Item(3)) * height;
                // Width and height come from the scaled edges, 50 - 10 = 40 and 60 - 20 = 40 in
                // that example, narrowed to float only after the subtraction.
                bounds = new Rectangle3((float) x, (float) y, (float) (right - x), (float) (bottom - y));
            }
        }
        return bounds;
    }

    protected ObjectList<Integer> readRunLengths(String key) {
        // key is a run set path such as EngineDict.StyleRun, extended here with .RunLengthArray.
        ObjectList data = ResourceSchema.getList(dict, StringHelper.concat(new String[]{key, ".RunLengthArray"}));
        ObjectList<Integer> runLengths = new ObjectList<>();
        Iterator it = data.getItemIterator();
        try {
            while (it.hasNext()) {
                // Lengths are copied in list order and unboxed to int; an empty array gives an
                // empty list.
                runLengths.addItem(TypeUtils.unbox(it.next(), int.class));
            }
            return runLengths;
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    // the run's own data laid over the shared default run data
    protected Dictionary2<String, Object> getRunData(String key, int index) {
        // The run set's DefaultRunData dictionary and the index-th RunArray element are handed to
        // ResourceSchema.merge; index is not range-checked here.
        return ResourceSchema.merge(ResourceSchema.getDictionary(dict, StringHelper.concat(new String[]{key, ".DefaultRunData"})), ResourceSchema.getList(dict, StringHelper.concat(new String[]{key, ".RunArray"})).get_Item(index));
    }

    private ParagraphSettings getDefaultParagraphSheet() {
        // Parses the first ParagraphSheetSet entry with allowDefaults false; passing true would
        // call this method again and recurse without end.
        return parseParagraphSheet((Dictionary2) ResourceSchema.getList(dict, "ResourceDict.ParagraphSheetSet").get_Item(0), false);
    }

    /**
     * With allowDefaults the result starts as the parsed default sheet, so only keys present under
     * Properties override it; otherwise it starts from a blank ParagraphSettings.
     */
    private ParagraphSettings parseParagraphSheet(Dictionary2<String, Object> refer, boolean allowDefaults) {
        ParagraphSettings paragraphSettings;
        if (allowDefaults) {
            paragraphSettings = getDefaultParagraphSheet();
        } else {
            paragraphSettings = new ParagraphSettings();
        }
        Iterator it = refer.getEntryIterator();
        try {
            while (it.hasNext()) {
                DictionaryEntry dEntry = (DictionaryEntry) it.next();
                // Only the Properties sub-dictionary is read; other keys of the sheet are skipped.
                if (StringHelper.areEqual((String) dEntry.getKey(), "Properties")) {
                    Iterator it2 = ((Dictionary2) dEntry.getValue()).getEntryIterator();
                    try {
                        while (it2.hasNext()) {
                            DictionaryEntry dictionaryEntry = (DictionaryEntry) it2.next();
                            try {
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "Justification")) {
                                    paragraphSettings.setJustification(Converter.toInt32(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "FirstLineIndent")) {
                                    paragraphSettings.setFirstLineIndent(Converter.toDouble(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "StartIndent")) {
                                    paragraphSettings.setStartIndent(Converter.toDouble(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "EndIndent")) {
                                    paragraphSettings.setEndIndent(Converter.toDouble(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "SpaceBefore")) {
                                    paragraphSettings.setSpaceBefore(Converter.toDouble(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "SpaceAfter")) {
                                    paragraphSettings.setSpaceAfter(Converter.toDouble(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "AutoHyphenate")) {
                                    // True only when the value equals the string "true"; any other
                                    // value, including a non-string, sets false, and the same rule
                                    // holds for Hanging, Burasagari and EveryLineComposer.
                                    paragraphSettings.setAutoHyphenate(dictionaryEntry.getValue().equals("true"));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "HyphenatedWordSize")) {
                                    paragraphSettings.setHyphenatedWordSize(Converter.toInt32(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "PreHyphen")) {
                                    paragraphSettings.setPreHyphen(Converter.toInt32(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "PostHyphen")) {
                                    paragraphSettings.setPostHyphen(Converter.toInt32(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "ConsecutiveHyphens")) {
                                    paragraphSettings.setConsecutiveHyphens(Converter.toInt32(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "Zone")) {
                                    paragraphSettings.setZone(Converter.toDouble(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "WordSpacing") || StringHelper.areEqual((String) dictionaryEntry.getKey(), "LetterSpacing") || StringHelper.areEqual((String) dictionaryEntry.getKey(), "GlyphSpacing")) {
                                    // The three spacing keys each carry a list of numbers,
                                    // converted to a double array of the same length.
                                    double[] values = toDoubleArray(dictionaryEntry.copy());
                                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "WordSpacing")) {
                                        paragraphSettings.setWordSpacing(values);
                                    }
                                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "LetterSpacing")) {
                                        paragraphSettings.setLetterSpacing(values);
                                    }
                                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "GlyphSpacing")) {
                                        paragraphSettings.setGlyphSpacing(values);
                                    }
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "AutoLeading")) {
                                    paragraphSettings.setAutoLeading(Converter.toDouble(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "LeadingType")) {
                                    paragraphSettings.setLeadingType(Converter.toInt32(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "Hanging")) {
                                    paragraphSettings.setHanging(dictionaryEntry.getValue().equals("true"));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "Burasagari")) {
                                    paragraphSettings.setBurasagari(dictionaryEntry.getValue().equals("true"));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "KinsokuOrder")) {
                                    paragraphSettings.setKinsokuOrder(Converter.toInt32(dictionaryEntry.getValue()));
                                }
                                if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "EveryLineComposer")) {
                                    paragraphSettings.setEveryLineComposer(dictionaryEntry.getValue().equals("true"));
                                }
                            } catch (RuntimeException ex) {
                                // Wraps any conversion failure with the property key and the
                                // ParagraphSheet context, keeping the cause.
                                throw new StyleParseException(StringHelper.concat(new String[]{"An error has occurred when parsing key= [", (String) dictionaryEntry.getKey(), "] for ParagraphSheet"}), ex);
                            }
                        }
                    } finally {
                        if (TypeUtils.isInstance(it2, Disposable.class)) {
                            ((Disposable) it2).dispose();
                        }
                    }
                }
            }
            return paragraphSettings;
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    private TextStyleSettings getDefaultStyleSheet() {
        TextStyleSettings textStyleSettings = new TextStyleSettings();
        // Only the first StyleSheetSet entry supplies the style defaults.
        Iterator it = ((Dictionary2) ResourceSchema.getList(dict, "ResourceDict.StyleSheetSet").get_Item(0)).getEntryIterator();
        try {
            while (it.hasNext()) {
                DictionaryEntry entry = (DictionaryEntry) it.next();
                if (StringHelper.areEqual((String) entry.getKey(), "StyleSheetData")) {
                    // allowDefaults false stops parseStyleSheet from calling back into this
                    // method.
                    textStyleSettings = parseStyleSheet((Dictionary2) entry.getValue(), false);
                }
            }
            // Unlike readStyleSheet, returns a blank TextStyleSettings rather than null when no
            // StyleSheetData is present.
            return textStyleSettings;
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    /**
     * Each recognised key overwrites the matching value on the starting settings, and unrecognised
     * keys are ignored; one entry can match more than one branch, as FontCaps does.
     */
    private TextStyleSettings parseStyleSheet(Dictionary2<String, Object> refer, boolean allowDefaults) {
        TextStyleSettings textStyleSettings;
        if (allowDefaults) {
            textStyleSettings = getDefaultStyleSheet();
        } else {
            textStyleSettings = new TextStyleSettings();
        }
        Iterator it = refer.getEntryIterator();
        try {
            while (it.hasNext()) {
                DictionaryEntry dictionaryEntry = (DictionaryEntry) it.next();
                try {
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "Font")) {
                        textStyleSettings.setFont(Converter.toInt32(dictionaryEntry.getValue()));
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "FontSize")) {
                        textStyleSettings.setFontSize(Converter.toDouble(dictionaryEntry.getValue()));
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "AutoLeading")) {
                        // Booleans here are unboxed from the stored value itself, unlike the
                        // string comparison used for paragraph flags.
                        textStyleSettings.setAutoLeading(TypeUtils.unbox(dictionaryEntry.getValue(), boolean.class).booleanValue());
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "BaselineShift")) {
                        textStyleSettings.setBaselineShift(Converter.toDouble(dictionaryEntry.getValue()));
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "Leading")) {
                        textStyleSettings.setLeading(Converter.toDouble(dictionaryEntry.getValue()));
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "Tracking")) {
                        textStyleSettings.setTracking(Converter.toInt32(dictionaryEntry.getValue()));
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "AutoKerning")) {
                        textStyleSettings.setAutoKerning(TypeUtils.unbox(dictionaryEntry.getValue(), boolean.class).booleanValue());
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "FauxBold")) {
                        textStyleSettings.setFauxBold(TypeUtils.unbox(dictionaryEntry.getValue(), boolean.class).booleanValue());
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "FauxItalic")) {
                        textStyleSettings.setFauxItalic(TypeUtils.unbox(dictionaryEntry.getValue(), boolean.class).booleanValue());
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "Underline")) {
                        textStyleSettings.setUnderline(TypeUtils.unbox(dictionaryEntry.getValue(), boolean.class).booleanValue());
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "Strikethrough")) {
                        textStyleSettings.setStrikethrough(TypeUtils.unbox(dictionaryEntry.getValue(), boolean.class).booleanValue());
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "Kerning")) {
                        textStyleSettings.setKerning(Converter.toInt32(dictionaryEntry.getValue()));
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "FontCaps")) {
                        textStyleSettings.setFontCaps(Converter.toInt32(dictionaryEntry.getValue()));
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "FillColor")) {
                        Dictionary2 colorArray = (Dictionary2) dictionaryEntry.getValue();
                        // An empty FillColor dictionary leaves the starting fill type and colour
                        // in place.
                        if (colorArray.size() > 0) {
                            textStyleSettings.setFillColorType(Converter.toInt32(colorArray.get_Item("Type")));
                            // The colour is built from the just-stored Type and the Values list,
                            // so the type must be set before this call.
                            textStyleSettings.setStateInfo(createComposer(textStyleSettings.getFillColorType(), (ObjectList) colorArray.get_Item("Values")));
                        }
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "HindiNumbers")) {
                        textStyleSettings.setHindiNumbers(TypeUtils.unbox(dictionaryEntry.getValue(), Boolean.class).booleanValue());
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "NoBreak")) {
                        textStyleSettings.setNoBreak(TypeUtils.unbox(dictionaryEntry.getValue(), Boolean.class).booleanValue());
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "FontBaseline")) {
                        // 1 marks superscript and 2 subscript; any other value sets neither flag,
                        // and neither flag is cleared here.
                        switch (TypeUtils.unbox(dictionaryEntry.getValue(), int.class).intValue()) {
                            case 1:
                                textStyleSettings.setSuperscript(true);
                                break;
                            case 2:
                                textStyleSettings.setSubscript(true);
                                break;
                        }
                    }
                    if (StringHelper.areEqual((String) dictionaryEntry.getKey(), "FontCaps")) {
                        // FontCaps is read a second time: value 1 also sets the small caps flag,
                        // alongside the raw number stored above.
                        textStyleSettings.setSmallCaps(TypeUtils.unbox(dictionaryEntry.getValue(), int.class).intValue() == 1);
                    }
                } catch (RuntimeException ex) {
                    // Wraps any conversion failure with the style key and the StyleSheet context,
                    // keeping the cause.
                    throw new StyleParseException(StringHelper.concat(new String[]{"An error has occurred when parsing key= [", (String) dictionaryEntry.getKey(), "] for StyleSheet"}), ex);
                }
            }
            return textStyleSettings;
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }

    private static Color2 createComposer(int type, ObjectList<Object> values) {
        // Delegates colour construction to ResourceSchema.createColor with the type code and
        // component list.
        return ResourceSchema.createColor(type, values);
    }

    /**
     * Converts a list-valued entry to doubles in list order; an empty list gives an empty array,
     * and a non-list value fails the cast.
     */
    private static double[] toDoubleArray(DictionaryEntry<String, Object> entry) {
        ObjectList value = (ObjectList) entry.getValue();
        double[] values = new double[value.size()];
        int i = 0;
        Iterator it = value.getItemIterator();
        try {
            while (it.hasNext()) {
                Object item = it.next();
                // i tracks the write position because the list is walked through its iterator
                // rather than by index.
                values[i++] = Converter.toDouble(item);
            }
            return values;
        } finally {
            if (TypeUtils.isInstance(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
    }
}
