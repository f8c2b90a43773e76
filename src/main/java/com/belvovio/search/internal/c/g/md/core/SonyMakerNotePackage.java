/*
 * Exposes the tags of one camera maker-note block as typed getters over the tag array given to the
 * constructor. Each getter looks up a tag whose id is passed through Operators.castToUInt16 with a
 * second argument of 9, then asks getTagValue for the stated boxed type. getStringTagValue is used
 * for the one text-valued tag. The header is not a tag: it is kept as a named package property
 * that only code in this package can set.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.Operators;

public final class SonyMakerNotePackage extends MakerNotePackage
{
    SonyMakerNotePackage(TiffTag[] tags)
    {
        super(tags);
    }

    /**
     * Read from the named "SonyHeader" property, not from the tag array.
     */
    public final String getHeader()
    {
        return getValue("SonyHeader").toClass(String.class);
    }

    final void setHeader(String value)
    {
        setValue("SonyHeader", value);
    }

    /**
     * The boxed Long return type matches what getTagValue is asked for here.
     */
    public final Long getQuality()
    {
        return getTagValue(Long.class, Operators.castToUInt16(258, 9));
    }

    public final Long getWhiteBalance()
    {
        return getTagValue(Long.class, Operators.castToUInt16(277, 9));
    }

    public final Long getTeleconverter()
    {
        return getTagValue(Long.class, Operators.castToUInt16(261, 9));
    }

    /**
     * The tag is fetched twice, and the first fetch guards the unboxing in the second. The result
     * is true only when the tag is present and its byte equals 1; an absent tag or any other value
     * gives false.
     */
    public final boolean getMultiBurstMode()
    {
        return getTagValue(Byte.class, Operators.castToUInt16(0x1000, 9)) != null &&
            (getTagValue(Byte.class, Operators.castToUInt16(Integer.valueOf(0x1000), 9))).byteValue() == 1;
    }

    /**
     * Width and height come from adjacent tag ids, each read on its own.
     */
    public final Integer getMultiBurstImageWidth()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0x1001, 9));
    }

    public final Integer getMultiBurstImageHeight()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0x1002, 9));
    }

    public final Long getRating()
    {
        return getTagValue(Long.class, Operators.castToUInt16(0x2002, 9));
    }

    public final Integer getContrast()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0x2004, 9));
    }

    public final Integer getSaturation()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0x2005, 9));
    }

    public final Integer getSharpness()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0x2006, 9));
    }

    public final Integer getBrightness()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0x2007, 9));
    }

    public final Integer getPictureEffect()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0x200E, 9));
    }

    public final Long getSoftSkinEffect()
    {
        return getTagValue(Long.class, Operators.castToUInt16(0x200F, 9));
    }

    public final Integer getSonyModelID()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0xB001, 9));
    }

    /**
     * The only getter that reads through getStringTagValue rather than getTagValue.
     */
    public final String getCreativeStyle()
    {
        return getStringTagValue(Operators.castToUInt16(0xB020, 9));
    }

    public final Long getColorTemperature()
    {
        return getTagValue(Long.class, Operators.castToUInt16(0xB021, 9));
    }

    public final Long getColorMode()
    {
        return getTagValue(Long.class, Operators.castToUInt16(0xB029, 9));
    }

    public final Integer getMacro()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0xB040, 9));
    }

    public final Integer getExposureMode()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0xB041, 9));
    }

    public final Integer getFocusMode()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0xB042, 9));
    }

    /**
     * This getter sits out of numeric order, since the next getter reads a lower tag id;
     * reordering the getters does not change behaviour.
     */
    public final Integer getJpegQuality()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0xB047, 9));
    }

    public final Integer getAFIlluminator()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0xB044, 9));
    }

    /**
     * The only getter that asks for a Short.
     */
    public final Short getFlashLevel()
    {
        return getTagValue(Short.class, Operators.castToUInt16(0xB048, 9));
    }

    public final Integer getReleaseMode()
    {
        return getTagValue(Integer.class, Operators.castToUInt16(0xB049, 9));
    }
}
