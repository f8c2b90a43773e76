package com.belvovio.search.internal.embedded.engine.imaging.internal.layout;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.DictAccess;
import com.belvovio.search.internal.embedded.engine.imaging.internal.pdftokens.ITextStyle;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.ParagraphFormatUtils;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextFormat;
import com.belvovio.search.internal.embedded.engine.imaging.internal.reflection.TypeUtils;
import com.belvovio.search.internal.pdf.internal.serialization.PdfObject;
import com.belvovio.search.internal.embedded.engine.imaging.system.collections.Generic.Dictionary;
import com.belvovio.search.internal.embedded.engine.imaging.system.collections.Generic.ObjectList;

/**
 * Text formatting settings kept as entries in the PDF object's dictionary, under the same key
 * names the accessors use. The font name is the one setting held in a field instead.
 */
public class TextStyle extends PdfObject implements ITextStyle {
    /**
     * Held outside the dictionary, so it is neither written to nor read from it. It is null until
     * setFontName is called.
     */
    private String fontName;

    /**
     * Keeps the values stored in dict; no defaults are filled in.
     */
    public TextStyle(Dictionary<String, Object> dict) {
        super(dict);
    }

    /**
     * Passing true skips the defaults. Every getter then depends on values put in later.
     */
    public TextStyle(boolean skipDefaults) {
        if (!skipDefaults) {
            initDefaults();
        }
    }

    /**
     * Only these nine keys get defaults. Font, Leading, Tracking, FillColor, FauxBold and the
     * other keys read below get none here. Types must match the getters: FontSize and the scales
     * are doubles, Kerning and Language are ints, and the flags are booleans.
     */
    private void initDefaults() {
        Dictionary dict = getDictionary();
        dict.set_Item("FontSize", 50d);
        dict.set_Item("AutoKerning", true);
        dict.set_Item("Kerning", 0);
        dict.set_Item("Language", 14);
        dict.set_Item("HindiNumbers", false);
        dict.set_Item("AutoLeading", true);
        dict.set_Item("Ligatures", true);
        dict.set_Item("VerticalScale", 1d);
        dict.set_Item("HorizontalScale", 1d);
    }

    /**
     * Gets size of the text font.
     */
    @Override
    public final double getFontSize() {
        return getValue(Double.class, "FontSize").doubleValue();
    }

    @Override
    public final void setFontSize(double value) {
        setValue("FontSize", value);
    }

    /**
     * Gets index of the font.
     */
    @Override
    public final int getFont() {
        return getValue(Integer.class, "Font").intValue();
    }

    /**
     * Not part of the interface. Interface callers reach it through setFontIndex.
     */
    public final void setFont(int value) {
        setValue("Font", value);
    }

    /**
     * Gets name of the font.
     */
    @Override
    public final String getFontName() {
        return fontName;
    }

    @Override
    public final void setFontName(String value) {
        fontName = value;
    }

    /**
     * Gets a value indicating whether leading (line spacing) is automatic.
     */
    @Override
    public final boolean getAutoLeading() {
        return getValue(Boolean.class, "AutoLeading").booleanValue();
    }

    @Override
    public final void setAutoLeading(boolean value) {
        setValue("AutoLeading", value);
    }

    /**
     * Gets the leading value.
     */
    @Override
    public final double getLeading() {
        return getValue(Double.class, "Leading").doubleValue();
    }

    @Override
    public final void setLeading(double value) {
        setValue("Leading", value);
    }

    /**
     * Gets letter distance.
     */
    @Override
    public final int getTracking() {
        return getValue(Integer.class, "Tracking").intValue();
    }

    @Override
    public final void setTracking(int value) {
        setValue("Tracking", value);
    }

    /**
     * Gets a value indicating whether font kerning is enabled (0/1).
     */
    @Override
    public final int getAutoKerning() {
        // Stored as a boolean but exposed as 0 or 1. The value is unboxed, so the entry must be
        // present.
        return (getValue(Boolean.class, "AutoKerning")) ? 1 : 0;
    }

    @Override
    public final void setAutoKerning(int value) {
        // Any nonzero value stores true. For example, setAutoKerning(5) followed by
        // getAutoKerning() returns 1.
        setValue("AutoKerning", value != 0);
    }

    /**
     * Gets font kerning value.
     */
    @Override
    public final int getKerning() {
        return getValue(Integer.class, "Kerning").intValue();
    }

    @Override
    public final void setKerning(int value) {
        setValue("Kerning", value);
    }

    /**
     * Gets text fill color.
     */
    @Override
    public final Color2 getFillColor() {
        // The color is stored as a nested dictionary with Type and Values entries, not as a
        // Color2.
        Dictionary colorDict = getValue(Dictionary.class, "FillColor");
        return TextStyle.toColor(colorDict);
    }

    @Override
    public final void setFillColor(Color2 value) {
        // The value is converted with toArgbColor before it is split into channels.
        setValue("FillColor", TextStyle.toDictionary(value.toArgbColor()));
    }

    /**
     * Gets text stroke color.
     */
    @Override
    public final Color2 getStrokeColor() {
        Dictionary colorDict = getValue(Dictionary.class, "StrokeColor");
        return TextStyle.toColor(colorDict);
    }

    @Override
    public final void setStrokeColor(Color2 value) {
        setValue("StrokeColor", TextStyle.toDictionary(value.toArgbColor()));
    }

    /**
     * Gets the language of the text.
     */
    @Override
    public final int getLanguage() {
        return getValue(Integer.class, "Language").intValue();
    }

    /**
     * Not part of the interface. Interface callers reach it through setLanguageIndex.
     */
    public final void setLanguage(int value) {
        setValue("Language", value);
    }

    /**
     * Gets a value indicating whether Hindi digits are used.
     */
    @Override
    public final boolean getHindiNumbers() {
        return getValue(Boolean.class, "HindiNumbers").booleanValue();
    }

    @Override
    public final void setHindiNumbers(boolean value) {
        setValue("HindiNumbers", value);
    }

    /**
     * Gets a value indicating whether bold style is emulated.
     */
    @Override
    public final boolean getFauxBold() {
        return getValue(Boolean.class, "FauxBold").booleanValue();
    }

    @Override
    public final void setFauxBold(boolean value) {
        setValue("FauxBold", value);
    }

    /**
     * Gets a value indicating whether italic style is emulated.
     */
    @Override
    public final boolean getFauxItalic() {
        return getValue(Boolean.class, "FauxItalic").booleanValue();
    }

    @Override
    public final void setFauxItalic(boolean value) {
        setValue("FauxItalic", value);
    }

    /**
     * Gets a value indicating whether text is drawn with underlining effect or not.
     */
    @Override
    public final boolean getUnderline() {
        return getValue(Boolean.class, "Underline").booleanValue();
    }

    @Override
    public final void setUnderline(boolean value) {
        setValue("Underline", value);
    }

    /**
     * Gets a value indicating whether text is drawn with strikethrough effect or not.
     */
    @Override
    public final boolean getStrikethrough() {
        return getValue(Boolean.class, "Strikethrough").booleanValue();
    }

    @Override
    public final void setStrikethrough(boolean value) {
        setValue("Strikethrough", value);
    }

    /**
     * Gets text baseline mode.
     */
    @Override
    public final int getFontBaseline() {
        return getValue(Integer.class, "FontBaseline").intValue();
    }

    @Override
    public final void setFontBaseline(int value) {
        setValue("FontBaseline", value);
    }

    /**
     * Gets text baseline shift value.
     */
    @Override
    public final double getBaselineShift() {
        return getValue(Double.class, "BaselineShift").doubleValue();
    }

    @Override
    public final void setBaselineShift(double value) {
        setValue("BaselineShift", value);
    }

    /**
     * Gets text caps mode.
     */
    @Override
    public final int getFontCaps() {
        return getValue(Integer.class, "FontCaps").intValue();
    }

    @Override
    public final void setFontCaps(int value) {
        setValue("FontCaps", value);
    }

    /**
     * Gets a value indicating whether ligatures are enabled.
     */
    @Override
    public final boolean getLigatures() {
        return getValue(Boolean.class, "Ligatures").booleanValue();
    }

    @Override
    public final void setLigatures(boolean value) {
        setValue("Ligatures", value);
    }

    /**
     * Gets a value indicating whether discretionary ligatures are enabled.
     */
    @Override
    public final boolean getDLigatures() {
        return getValue(Boolean.class, "DLigatures").booleanValue();
    }

    @Override
    public final void setDLigatures(boolean value) {
        setValue("DLigatures", value);
    }

    /**
     * Gets a value indicating whether automatic fractions substitution is enabled.
     */
    @Override
    public final boolean getFractions() {
        return getValue(Boolean.class, "Fractions").booleanValue();
    }

    @Override
    public final void setFractions(boolean value) {
        setValue("Fractions", value);
    }

    /**
     * Gets a value indicating whether contextual alternates substitution is enabled.
     */
    @Override
    public final boolean getContextualAlternates() {
        return getValue(Boolean.class, "ContextualAlternates").booleanValue();
    }

    @Override
    public final void setContextualAlternates(boolean value) {
        setValue("ContextualAlternates", value);
    }

    /**
     * Gets vertical scaling ratio.
     */
    @Override
    public final double getVerticalScale() {
        return getValue(Double.class, "VerticalScale").doubleValue();
    }

    @Override
    public final void setVerticalScale(double value) {
        setValue("VerticalScale", value);
    }

    /**
     * Gets horizontal scaling ratio.
     */
    @Override
    public final double getHorizontalScale() {
        return getValue(Double.class, "HorizontalScale").doubleValue();
    }

    @Override
    public final void setHorizontalScale(double value) {
        setValue("HorizontalScale", value);
    }

    /**
     * Copies settings from another text format into this format instance.
     *
     * @param src Format to copy from.
     */
    @Override
    public final void copyFrom(TextFormat src) {
        // The cast throws ClassCastException if src does not implement ITextStyle.
        ParagraphFormatUtils.copySettings(this, (ITextStyle) src);
    }

    /**
     * Checks if the format settings are the same as in the specified format.
     *
     * @param src Format to compare with.
     * @return true if the settings are the same.
     */
    @Override
    public final boolean isSameAs(TextFormat src) {
        return ParagraphFormatUtils.haveSameSettings(this, src);
    }

    /**
     * Sets font index.
     */
    @Override
    public final void setFontIndex(int value) {
        setFont(value);
    }

    /**
     * Sets text language index.
     *
     * @param value Language index.
     */
    @Override
    public final void setLanguageIndex(int value) {
        setLanguage(value);
    }

    /**
     * Reverses toDictionary. A dictionary without a Type key gives Color2.getEmpty() and is not
     * checked further. Values must be an ObjectList, otherwise the cast throws.
     */
    private static Color2 toColor(Dictionary<String, Object> resource) {
        if (!resource.containsKey("Type")) {
            return Color2.getEmpty();
        }

        int type = TypeUtils.cast(resource.get_Item("Type"), int.class).intValue();
        ObjectList values = (ObjectList) resource.get_Item("Values");

        return DictAccess.fromColorValues(type, values);
    }

    /**
     * Builds a color entry whose Type is always 1. Values holds four channels in the order A, R,
     * G, B, each scaled into 0..1. For example, R = 255 gives 1.0, R = 128 gives about 0.502, and
     * R = 0 gives 0.0.
     */
    private static Dictionary<String, Object> toDictionary(Color2 color) {
        Dictionary res = new Dictionary<>();
        ObjectList list = new ObjectList<>();
        // Masking with 255 keeps each channel in 0..255 even if the getter returns a signed byte.
        list.addItem((color.getA() & 255) / 255.0D);
        list.addItem((color.getR() & 255) / 255.0D);
        list.addItem((color.getG() & 255) / 255.0D);
        list.addItem((color.getB() & 255) / 255.0D);

        res.addItem("Type", 1);
        res.addItem("Values", list);
        return res;
    }
}
