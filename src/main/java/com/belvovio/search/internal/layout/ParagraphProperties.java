/*
 * Exposes twenty-one paragraph settings as typed getters and setters over keyed entries of the
 * object's data, as the TextPosition implementation. Built from existing data, it reads whatever
 * is stored; built with false, it first writes a default for every key. Scalar settings map one
 * key to one value, while the three spacing settings are stored as lists and converted to and from
 * double arrays. copyFrom transfers all twenty-one settings from another TextPosition through
 * these setters.
 */
package com.belvovio.search.internal.layout;

import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextPosition;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.pdf.internal.serialization.PdfObject;
import com.belvovio.search.internal.pdf.internal.serialization.PdfObjectWriter;

public class ParagraphProperties extends PdfObject implements TextPosition
{
    /**
     * Wraps existing data without adding defaults, so each getter reads only what that data
     * already holds.
     */
    public ParagraphProperties( Dictionary2<String, Object> data)
    {
        super(data);
    }

    /**
     * Only false fills in defaults; true leaves the data without any of the keys that setDefaults
     * writes.
     */
    public ParagraphProperties(boolean not_used)
    {
        if (!not_used)
        {
            setDefaults();
        }
    }

    /**
     * Writes straight into the map returned by getData with set_Item instead of going through
     * setValue, covering the same twenty-one keys the accessors use.
     */
    private void setDefaults()
    {
        Dictionary2<String, Object> map = this.getData();
        map.set_Item("Justification", 0);
        map.set_Item("FirstLineIndent", 0.0);
        map.set_Item("StartIndent", 0.0);
        map.set_Item("EndIndent", 0.0);
        map.set_Item("SpaceBefore", 0.0);
        map.set_Item("SpaceAfter", 0.0);

        // Hyphenation defaults are stored as the integers 6, 2, 2 and 8, plus the double 36.0 for
        // Zone; these boxed types must match the Integer and Double reads in the getters.
        map.set_Item("AutoHyphenate", true);
        map.set_Item("HyphenatedWordSize", 6);
        map.set_Item("PreHyphen", 2);
        map.set_Item("PostHyphen", 2);
        map.set_Item("ConsecutiveHyphens", 8);
        map.set_Item("Zone", 36.0);

        // Each spacing list holds three doubles; with these defaults getWordSpacing returns {0.8,
        // 1.0, 1.33}.
        ObjectList<Double> wordSpacing = new ObjectList<Double>();
        wordSpacing.addItem(0.8);
        wordSpacing.addItem(1.0);
        wordSpacing.addItem(1.33);
        map.set_Item("WordSpacing", wordSpacing);

        ObjectList<Double> letterSpacing = new ObjectList<Double>();
        letterSpacing.addItem(0.0);
        letterSpacing.addItem(0.0);
        letterSpacing.addItem(0.0);

        map.set_Item("LetterSpacing", letterSpacing);

        ObjectList<Double> glyphSpacing = new ObjectList<Double>();
        glyphSpacing.addItem(1.0);
        glyphSpacing.addItem(1.0);
        glyphSpacing.addItem(1.0);

        map.set_Item("GlyphSpacing", glyphSpacing);
        // AutoLeading is the double 1.2 and LeadingType the int 0, matching the types
        // getAutoLeading and getLeadingType read.
        map.set_Item("AutoLeading", 1.2);
        map.set_Item("LeadingType", 0);

        map.set_Item("Hanging", false);
        map.set_Item("Burasagari", false);
        map.set_Item("KinsokuOrder", 0);
        map.set_Item("EveryLineComposer", false);
    }

    /**
     * Reads through getValue with Integer.class and unboxes; if getValue returns null here,
     * unboxing throws NullPointerException, and the same holds for every primitive getter below.
     */
    @Override
    public final int getJustification()
    {
        return this.getValue(Integer.class, "Justification");
    }

    @Override
    public final void setJustification(int value)
    {
        this.setValue("Justification", value);
    }

    /**
     * The indent and paragraph space values are doubles, each defaulting to 0.0.
     */
    @Override
    public final double getFirstLineIndent()
    {
        return this.getValue(Double.class, "FirstLineIndent");
    }

    @Override
    public final void setFirstLineIndent(double value)
    {
        this.setValue("FirstLineIndent", value);
    }

    @Override
    public final double getStartIndent()
    {
        return this.getValue(Double.class, "StartIndent");
    }

    @Override
    public final void setStartIndent(double value)
    {
        this.setValue("StartIndent", value);
    }

    @Override
    public final double getEndIndent()
    {
        return this.getValue(Double.class, "EndIndent");
    }

    @Override
    public final void setEndIndent(double value)
    {
        this.setValue("EndIndent", value);
    }

    @Override
    public final double getSpaceBefore()
    {
        return this.getValue(Double.class, "SpaceBefore");
    }

    @Override
    public final void setSpaceBefore(double value)
    {
        this.setValue("SpaceBefore", value);
    }

    @Override
    public final double getSpaceAfter()
    {
        return this.getValue(Double.class, "SpaceAfter");
    }

    @Override
    public final void setSpaceAfter(double value)
    {
        this.setValue("SpaceAfter", value);
    }

    /**
     * Boolean getters unbox the same way as the numeric ones; AutoHyphenate defaults to true.
     */
    @Override
    public final boolean getAutoHyphenate()
    {
        return this.getValue(Boolean.class, "AutoHyphenate");
    }

    @Override
    public final void setAutoHyphenate(boolean value)
    {
        this.setValue("AutoHyphenate", value);
    }

    /**
     * HyphenatedWordSize, PreHyphen, PostHyphen and ConsecutiveHyphens are stored as Integer and
     * default to 6, 2, 2 and 8.
     */
    @Override
    public final int getHyphenatedWordSize()
    {
        return this.getValue(Integer.class, "HyphenatedWordSize");
    }

    @Override
    public final void setHyphenatedWordSize(int value)
    {
        this.setValue("HyphenatedWordSize", value);
    }

    @Override
    public final int getPreHyphen()
    {
        return this.getValue(Integer.class, "PreHyphen");
    }

    @Override
    public final void setPreHyphen(int value)
    {
        this.setValue("PreHyphen", value);
    }

    @Override
    public final int getPostHyphen()
    {
        return this.getValue(Integer.class, "PostHyphen");
    }

    @Override
    public final void setPostHyphen(int value)
    {
        this.setValue("PostHyphen", value);
    }

    @Override
    public final int getConsecutiveHyphens()
    {
        return this.getValue(Integer.class, "ConsecutiveHyphens");
    }

    @Override
    public final void setConsecutiveHyphens(int value)
    {
        this.setValue("ConsecutiveHyphens", value);
    }

    /**
     * Zone is the one hyphenation setting kept as a double, with a default of 36.0.
     */
    @Override
    public final double getZone()
    {
        return this.getValue(Double.class, "Zone");
    }

    @Override
    public final void setZone(double value)
    {
        this.setValue("Zone", value);
    }

    @Override
    public final double[] getWordSpacing()
    {
        ObjectList<Object> values = this.getValue(ObjectList.class, "WordSpacing");
        return PdfObjectWriter.toDoubleArray(values);
    }

    /**
     * Wraps the array into an ObjectList of Double, passes it with the list already stored under
     * "WordSpacing" to copyList, and stores the returned list under that key.
     */
    @Override
    public final void setWordSpacing(double[] value)
    {
        ObjectList<Object> wordSpacingList = this.getValue(ObjectList.class, "WordSpacing");
        ObjectList<Double> _in = new ObjectList<Double>(SystemArray.asGenericList(SystemArray.wrap(value)));
        wordSpacingList = PdfObjectWriter.copyList(wordSpacingList, _in);

        this.setValue("WordSpacing", wordSpacingList);
    }

    /**
     * Uses the same list-to-array path as word spacing; the default is three zeros.
     */
    @Override
    public final double[] getLetterSpacing()
    {
        ObjectList<Object> values = this.getValue(ObjectList.class, "LetterSpacing");
        return PdfObjectWriter.toDoubleArray(values);
    }

    /**
     * Follows the same path as setWordSpacing, keyed on "LetterSpacing".
     */
    @Override
    public final void setLetterSpacing(double[] value)
    {
        ObjectList<Object> letterSpacingList = this.getValue(ObjectList.class, "LetterSpacing");
        ObjectList<Double> _in = new ObjectList<Double>(SystemArray.asGenericList(SystemArray.wrap(value)));
        letterSpacingList = PdfObjectWriter.copyList(letterSpacingList, _in);

        this.setValue("LetterSpacing", letterSpacingList);
    }

    /**
     * The default is three ones, so a freshly defaulted object returns {1.0, 1.0, 1.0}.
     */
    @Override
    public final double[] getGlyphSpacing()
    {
        ObjectList<Object> values = this.getValue(ObjectList.class, "GlyphSpacing");
        return PdfObjectWriter.toDoubleArray(values);
    }

    /**
     * Follows the same path as setWordSpacing, keyed on "GlyphSpacing".
     */
    @Override
    public final void setGlyphSpacing(double[] value)
    {
        ObjectList<Object> glyphSpacingList = this.getValue(ObjectList.class, "GlyphSpacing");
        ObjectList<Double> _in = new ObjectList<Double>(SystemArray.asGenericList(SystemArray.wrap(value)));
        glyphSpacingList = PdfObjectWriter.copyList(glyphSpacingList, _in);

        this.setValue("GlyphSpacing", glyphSpacingList);
    }

    @Override
    public final double getAutoLeading()
    {
        return this.getValue(Double.class, "AutoLeading");
    }

    @Override
    public final void setAutoLeading(double value)
    {
        this.setValue("AutoLeading", value);
    }

    /**
     * LeadingType is an int code with a default of 0.
     */
    @Override
    public final int getLeadingType()
    {
        return this.getValue(Integer.class, "LeadingType");
    }

    @Override
    public final void setLeadingType(int value)
    {
        this.setValue("LeadingType", value);
    }

    /**
     * Hanging, Burasagari and EveryLineComposer are booleans defaulting to false.
     */
    @Override
    public final boolean getHanging()
    {
        return this.getValue(Boolean.class, "Hanging");
    }

    @Override
    public final void setHanging(boolean value)
    {
        this.setValue("Hanging", value);
    }

    @Override
    public final boolean getBurasagari()
    {
        return this.getValue(Boolean.class, "Burasagari");
    }

    @Override
    public final void setBurasagari(boolean value)
    {
        this.setValue("Burasagari", value);
    }

    /**
     * KinsokuOrder is an int defaulting to 0.
     */
    @Override
    public final int getKinsokuOrder()
    {
        return this.getValue(Integer.class, "KinsokuOrder");
    }

    @Override
    public final void setKinsokuOrder(int value)
    {
        this.setValue("KinsokuOrder", value);
    }

    @Override
    public final boolean getEveryLineComposer()
    {
        return this.getValue(Boolean.class, "EveryLineComposer");
    }

    @Override
    public final void setEveryLineComposer(boolean value)
    {
        this.setValue("EveryLineComposer", value);
    }

    /**
     * Copies all twenty-one settings through this object's setters, reading each from src once;
     * the three spacing arrays pass through the same array-to-list conversion as their setters.
     * The source is only read, so copying an object into itself rewrites each key with its current
     * value.
     */
    @Override
    public final void copyFrom(TextPosition src)
    {
        this.setLeadingType(src.getLeadingType());
        this.setAutoHyphenate(src.getAutoHyphenate());
        this.setAutoLeading(src.getAutoLeading());
        this.setBurasagari(src.getBurasagari());
        this.setConsecutiveHyphens(src.getConsecutiveHyphens());
        this.setEveryLineComposer(src.getEveryLineComposer());
        this.setFirstLineIndent(src.getFirstLineIndent());
        this.setGlyphSpacing(src.getGlyphSpacing());
        this.setHanging(src.getHanging());
        this.setHyphenatedWordSize(src.getHyphenatedWordSize());
        this.setSpaceBefore(src.getSpaceBefore());
        this.setSpaceAfter(src.getSpaceAfter());
        this.setStartIndent(src.getStartIndent());
        this.setEndIndent(src.getEndIndent());
        this.setKinsokuOrder(src.getKinsokuOrder());
        this.setJustification(src.getJustification());
        this.setPreHyphen(src.getPreHyphen());
        this.setPostHyphen(src.getPostHyphen());
        this.setWordSpacing(src.getWordSpacing());
        this.setZone(src.getZone());
        this.setLetterSpacing(src.getLetterSpacing());
    }
}
