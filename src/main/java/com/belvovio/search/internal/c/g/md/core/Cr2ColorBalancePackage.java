/*
 * Exposes the nine WB_ entries as public int getters and package-private setters over the raw
 * dictionary of RawDictionaryBasePackage. Each key string matches a constant name in
 * Cr2ColorBalanceIndex. Each getter reads its entry through getRawValue, toLong(0L) and
 * TypeHelper.convertToInt, and each setter writes back through TypeHelper.convertFromInt and
 * setValue under the same key.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.shaded.lib.ms.conversion.TypeHelper;

/**
 * There is no createDescriptorList override, so the descriptor list comes from the superclass
 * chain.
 */
public final class Cr2ColorBalancePackage extends RawDictionaryBasePackage {
    /**
     * Each name yields one int from toLong and convertToInt, so a caller gets one number per key
     * from this class.
     */
    public final int getWB_RGGBLevelsAuto() {
        return TypeHelper.convertToInt(getRawValue("WB_RGGBLevelsAuto").toLong(0L), 11);
    }

    /**
     * Package-private, so only code in this package can store a level; the key must stay identical
     * to the getter's key above.
     */
    final void setWB_RGGBLevelsAuto(int value) {
        setValue("WB_RGGBLevelsAuto", TypeHelper.convertFromInt(value, 8));
    }

    public final int getWB_RGGBLevelsDaylight() {
        return TypeHelper.convertToInt(getRawValue("WB_RGGBLevelsDaylight").toLong(0L), 11);
    }

    final void setWB_RGGBLevelsDaylight(int value) {
        setValue("WB_RGGBLevelsDaylight", TypeHelper.convertFromInt(value, 8));
    }

    public final int getWB_RGGBLevelsShade() {
        return TypeHelper.convertToInt(getRawValue("WB_RGGBLevelsShade").toLong(0L), 11);
    }

    final void setWB_RGGBLevelsShade(int value) {
        setValue("WB_RGGBLevelsShade", TypeHelper.convertFromInt(value, 8));
    }

    public final int getWB_RGGBLevelsCloudy() {
        return TypeHelper.convertToInt(getRawValue("WB_RGGBLevelsCloudy").toLong(0L), 11);
    }

    final void setWB_RGGBLevelsCloudy(int value) {
        setValue("WB_RGGBLevelsCloudy", TypeHelper.convertFromInt(value, 8));
    }

    public final int getWB_RGGBLevelsTungsten() {
        return TypeHelper.convertToInt(getRawValue("WB_RGGBLevelsTungsten").toLong(0L), 11);
    }

    final void setWB_RGGBLevelsTungsten(int value) {
        setValue("WB_RGGBLevelsTungsten", TypeHelper.convertFromInt(value, 8));
    }

    public final int getWB_RGGBLevelsFluorescent() {
        return TypeHelper.convertToInt(getRawValue("WB_RGGBLevelsFluorescent").toLong(0L), 11);
    }

    final void setWB_RGGBLevelsFluorescent(int value) {
        setValue("WB_RGGBLevelsFluorescent", TypeHelper.convertFromInt(value, 8));
    }

    public final int getWB_RGGBLevelsFlash() {
        return TypeHelper.convertToInt(getRawValue("WB_RGGBLevelsFlash").toLong(0L), 11);
    }

    final void setWB_RGGBLevelsFlash(int value) {
        setValue("WB_RGGBLevelsFlash", TypeHelper.convertFromInt(value, 8));
    }

    /**
     * Like the other entries, the Kelvin entry is stored and read by name alone; none of the nine
     * is computed from another.
     */
    public final int getWB_RGGBLevelsKelvin() {
        return TypeHelper.convertToInt(getRawValue("WB_RGGBLevelsKelvin").toLong(0L), 11);
    }

    final void setWB_RGGBLevelsKelvin(int value) {
        setValue("WB_RGGBLevelsKelvin", TypeHelper.convertFromInt(value, 8));
    }

    public final int getWB_RGGBBlackLevels() {
        return TypeHelper.convertToInt(getRawValue("WB_RGGBBlackLevels").toLong(0L), 11);
    }

    /**
     * The last pair follows the same pattern, and adding an entry needs matching names here and in
     * Cr2ColorBalanceIndex.
     */
    final void setWB_RGGBBlackLevels(int value) {
        setValue("WB_RGGBBlackLevels", TypeHelper.convertFromInt(value, 8));
    }
}
