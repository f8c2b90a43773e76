/*
 * Exposes ten white-balance level entries as int arrays, with one getter and one setter for each,
 * all keyed by the same strings that Cr2WBInfoIndex registers as names. Each getter looks its key
 * up with getValue2, turns the result into a boxed Integer array and unboxes it to int[]. Each
 * setter stores the array under the same key with setValue. Getters are public but setters are
 * package-private, so only code in this package can write the levels. The Unknown entries have no
 * accessors.
 */
package com.belvovio.search.internal.c.g.md.core;

/**
 Information about WB_GRBGLevels.
*/
public final class Cr2WBInfoPackage extends RawDictionaryBasePackage
{
    /**
     WB_GRBGLevels (AWB).
    */
    public final int[] getWB_GRBGLevelsAuto()
    {
        // getValue2 returns a wrapper whose toArray(Integer.class) gives Integer[]; toPrimitive
        // then unboxes it into the int[] returned.
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue2("WB_GRBGLevelsAuto").toArray(Integer.class));
    }
    /**
     * Package-private, so callers outside this package can read but not set the levels. The key
     * literal must match the getter's, or a stored value would not be read back.
     */
    final void setWB_GRBGLevelsAuto(int[] value)
    {
        setValue("WB_GRBGLevelsAuto", value);
    }


    /**
     WB_GRBGLevels (Daylight).
    */
    public final int[] getWB_GRBGLevelsDaylight()
    {
        // Same read path as the Auto getter, under the Daylight key.
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue2("WB_GRBGLevelsDaylight").toArray(Integer.class));
    }
    /**
     * Writes under the literal the Daylight getter reads from.
     */
    final void setWB_GRBGLevelsDaylight(int[] value)
    {
        setValue("WB_GRBGLevelsDaylight", value);
    }


    /**
     WB_GRBGLevels (Cloudy).
    */
    public final int[] getWB_GRBGLevelsCloudy()
    {
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue2("WB_GRBGLevelsCloudy").toArray(Integer.class));
    }
    final void setWB_GRBGLevelsCloudy(int[] value)
    {
        setValue("WB_GRBGLevelsCloudy", value);
    }


    /**
     WB_GRBGLevels (Tungsten).
    */
    public final int[] getWB_GRBGLevelsTungsten()
    {
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue2("WB_GRBGLevelsTungsten").toArray(Integer.class));
    }
    final void setWB_GRBGLevelsTungsten(int[] value)
    {
        setValue("WB_GRBGLevelsTungsten", value);
    }


    /**
     WB_GRBGLevels (Fluorescent).
    */
    public final int[] getWB_GRBGLevelsFluorescent()
    {
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue2("WB_GRBGLevelsFluorescent").toArray(Integer.class));
    }
    final void setWB_GRBGLevelsFluorescent(int[] value)
    {
        setValue("WB_GRBGLevelsFluorescent", value);
    }


    /**
     WB_GRBGLevels (Fluorescent High).
    */
    public final int[] getWB_GRBGLevelsFluorHigh()
    {
        // Key is FluorHigh, spelt exactly as the name registered in Cr2WBInfoIndex.
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue2("WB_GRBGLevelsFluorHigh").toArray(Integer.class));
    }
    final void setWB_GRBGLevelsFluorHigh(int[] value)
    {
        setValue("WB_GRBGLevelsFluorHigh", value);
    }


    /**
     WB_GRBGLevels (Flash).
    */
    public final int[] getWB_GRBGLevelsFlash()
    {
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue2("WB_GRBGLevelsFlash").toArray(Integer.class));
    }
    final void setWB_GRBGLevelsFlash(int[] value)
    {
        setValue("WB_GRBGLevelsFlash", value);
    }


    /**
     WB_GRBGLevels (Underwater).
    */
    public final int[] getWB_GRBGLevelsUnderwater()
    {
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue2("WB_GRBGLevelsUnderwater").toArray(Integer.class));
    }
    final void setWB_GRBGLevelsUnderwater(int[] value)
    {
        setValue("WB_GRBGLevelsUnderwater", value);
    }


    /**
     WB_GRBGLevels (Custom 1).
    */
    public final int[] getWB_GRBGLevelsCustom1()
    {
        // Custom1 follows the same boxed-to-primitive conversion as every other getter here.
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue2("WB_GRBGLevelsCustom1").toArray(Integer.class));
    }
    final void setWB_GRBGLevelsCustom1(int[] value)
    {
        setValue("WB_GRBGLevelsCustom1", value);
    }


    /**
     WB_GRBGLevels (Custom 2).
    */
    public final int[] getWB_GRBGLevelsCustom2()
    {
        // Custom2 is the last entry; its key matches the final name registered in Cr2WBInfoIndex.
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue2("WB_GRBGLevelsCustom2").toArray(Integer.class));
    }
    final void setWB_GRBGLevelsCustom2(int[] value)
    {
        // Like every setter here, it passes the int[] straight to setValue without conversion; the
        // getters do the conversion on the way out.
        setValue("WB_GRBGLevelsCustom2", value);
    }
}
