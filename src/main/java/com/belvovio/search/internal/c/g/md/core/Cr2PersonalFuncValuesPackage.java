/*
 * Reads and writes a set of integer settings kept in the raw dictionary inherited from
 * RawDictionaryBasePackage, with one string key per setting. Each getter looks up its key through
 * getValue2 and converts the result with TypeHelper.unboxToInt. When no value is present,
 * getValueOrDefault(0L) makes the getter return 0. Each setter boxes the int with TypeHelper.box
 * and stores it through setValue under the key its getter reads. Getters are public while setters
 * are package-private, so only code in this package can fill the values.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.thirdparty.lib.md.internal.shared.base.ms.helpers.TypeHelper;

/**
 * CR2 personal function values, each stored under its own key in the raw dictionary.
 */
public final class Cr2PersonalFuncValuesPackage extends RawDictionaryBasePackage {
    /**
     * A key that was never set reads as 0, so callers cannot tell an explicit 0 from an absent
     * entry.
     */
    public final int getPF1Value() {
        return TypeHelper.unboxToInt(getValue2("PF1Value").getValueOrDefault(0L), 11);
    }

    /**
     * The key literal here must match the getter's literal exactly; if only one of them is edited,
     * the getter reads the default 0 and never sees what was written.
     */
    final void setPF1Value(int value) {
        setValue("PF1Value", TypeHelper.box(value, 8));
    }

    public final int getPF2Value() {
        return TypeHelper.unboxToInt(getValue2("PF2Value").getValueOrDefault(0L), 11);
    }

    final void setPF2Value(int value) {
        setValue("PF2Value", TypeHelper.box(value, 8));
    }

    public final int getPF3Value() {
        return TypeHelper.unboxToInt(getValue2("PF3Value").getValueOrDefault(0L), 11);
    }

    final void setPF3Value(int value) {
        setValue("PF3Value", TypeHelper.box(value, 8));
    }

    /**
     * The Min and Max exposure values live under separate keys and are read independently.
     */
    public final int getPF4ExposureTimeMin() {
        return TypeHelper.unboxToInt(getValue2("PF4ExposureTimeMin").getValueOrDefault(0L), 11);
    }

    /**
     * Neither setter compares its value with the other bound, so keeping min no greater than max
     * is up to the caller.
     */
    final void setPF4ExposureTimeMin(int value) {
        setValue("PF4ExposureTimeMin", TypeHelper.box(value, 8));
    }

    public final int getPF4ExposureTimeMax() {
        return TypeHelper.unboxToInt(getValue2("PF4ExposureTimeMax").getValueOrDefault(0L), 11);
    }

    final void setPF4ExposureTimeMax(int value) {
        setValue("PF4ExposureTimeMax", TypeHelper.box(value, 8));
    }

    /**
     * The aperture bounds follow the same separate-key pattern as the exposure bounds, and no
     * ordering between them is enforced.
     */
    public final int getPF5ApertureMin() {
        return TypeHelper.unboxToInt(getValue2("PF5ApertureMin").getValueOrDefault(0L), 11);
    }

    final void setPF5ApertureMin(int value) {
        setValue("PF5ApertureMin", TypeHelper.box(value, 8));
    }

    public final int getPF5ApertureMax() {
        return TypeHelper.unboxToInt(getValue2("PF5ApertureMax").getValueOrDefault(0L), 11);
    }

    final void setPF5ApertureMax(int value) {
        setValue("PF5ApertureMax", TypeHelper.box(value, 8));
    }

    /**
     * The PF numbers in these keys follow the names in Cr2PersonalFuncsIndex; PF8 there has the
     * index value 9.
     */
    public final int getPF8BracketShots() {
        return TypeHelper.unboxToInt(getValue2("PF8BracketShots").getValueOrDefault(0L), 11);
    }

    final void setPF8BracketShots(int value) {
        setValue("PF8BracketShots", TypeHelper.box(value, 8));
    }

    /**
     * Low and High shooting speeds are two independent entries; writing one leaves the other
     * unchanged.
     */
    public final int getPF19ShootingSpeedLow() {
        return TypeHelper.unboxToInt(getValue2("PF19ShootingSpeedLow").getValueOrDefault(0L), 11);
    }

    final void setPF19ShootingSpeedLow(int value) {
        setValue("PF19ShootingSpeedLow", TypeHelper.box(value, 8));
    }

    public final int getPF19ShootingSpeedHigh() {
        return TypeHelper.unboxToInt(getValue2("PF19ShootingSpeedHigh").getValueOrDefault(0L), 11);
    }

    final void setPF19ShootingSpeedHigh(int value) {
        setValue("PF19ShootingSpeedHigh", TypeHelper.box(value, 8));
    }

    /**
     * Key spellings such as "Continous" are part of the stored data, and readers of the same
     * dictionary depend on them exactly as written.
     */
    public final int getPF20MaxContinousShots() {
        return TypeHelper.unboxToInt(getValue2("PF20MaxContinousShots").getValueOrDefault(0L), 11);
    }

    final void setPF20MaxContinousShots(int value) {
        setValue("PF20MaxContinousShots", TypeHelper.box(value, 8));
    }

    /**
     * PF23 is split across three keys, one for each timer, and each reads back as 0 until it is
     * set.
     */
    public final int getPF23ShutterButtonTime() {
        return TypeHelper.unboxToInt(getValue2("PF23ShutterButtonTime").getValueOrDefault(0L), 11);
    }

    final void setPF23ShutterButtonTime(int value) {
        setValue("PF23ShutterButtonTime", TypeHelper.box(value, 8));
    }

    public final int getPF23FELockTime() {
        return TypeHelper.unboxToInt(getValue2("PF23FELockTime").getValueOrDefault(0L), 11);
    }

    final void setPF23FELockTime(int value) {
        setValue("PF23FELockTime", TypeHelper.box(value, 8));
    }

    public final int getPF23PostReleaseTime() {
        return TypeHelper.unboxToInt(getValue2("PF23PostReleaseTime").getValueOrDefault(0L), 11);
    }

    final void setPF23PostReleaseTime(int value) {
        setValue("PF23PostReleaseTime", TypeHelper.box(value, 8));
    }

    /**
     * The PF25 settings occupy eight separate keys, from AEMode through ColorMatrix, and each is
     * stored as its own int.
     */
    public final int getPF25AEMode() {
        return TypeHelper.unboxToInt(getValue2("PF25AEMode").getValueOrDefault(0L), 11);
    }

    final void setPF25AEMode(int value) {
        setValue("PF25AEMode", TypeHelper.box(value, 8));
    }

    public final int getPF25MeteringMode() {
        return TypeHelper.unboxToInt(getValue2("PF25MeteringMode").getValueOrDefault(0L), 11);
    }

    final void setPF25MeteringMode(int value) {
        setValue("PF25MeteringMode", TypeHelper.box(value, 8));
    }

    public final int getPF25DriveMode() {
        return TypeHelper.unboxToInt(getValue2("PF25DriveMode").getValueOrDefault(0L), 11);
    }

    final void setPF25DriveMode(int value) {
        setValue("PF25DriveMode", TypeHelper.box(value, 8));
    }

    public final int getPF25AFMode() {
        return TypeHelper.unboxToInt(getValue2("PF25AFMode").getValueOrDefault(0L), 11);
    }

    final void setPF25AFMode(int value) {
        setValue("PF25AFMode", TypeHelper.box(value, 8));
    }

    public final int getPF25AFPointSel() {
        return TypeHelper.unboxToInt(getValue2("PF25AFPointSel").getValueOrDefault(0L), 11);
    }

    final void setPF25AFPointSel(int value) {
        setValue("PF25AFPointSel", TypeHelper.box(value, 8));
    }

    public final int getPF25ImageSize() {
        return TypeHelper.unboxToInt(getValue2("PF25ImageSize").getValueOrDefault(0L), 11);
    }

    final void setPF25ImageSize(int value) {
        setValue("PF25ImageSize", TypeHelper.box(value, 8));
    }

    public final int getPF25WBMode() {
        return TypeHelper.unboxToInt(getValue2("PF25WBMode").getValueOrDefault(0L), 11);
    }

    final void setPF25WBMode(int value) {
        setValue("PF25WBMode", TypeHelper.box(value, 8));
    }

    public final int getPF25Parameters() {
        return TypeHelper.unboxToInt(getValue2("PF25Parameters").getValueOrDefault(0L), 11);
    }

    final void setPF25Parameters(int value) {
        setValue("PF25Parameters", TypeHelper.box(value, 8));
    }

    public final int getPF25ColorMatrix() {
        return TypeHelper.unboxToInt(getValue2("PF25ColorMatrix").getValueOrDefault(0L), 11);
    }

    final void setPF25ColorMatrix(int value) {
        setValue("PF25ColorMatrix", TypeHelper.box(value, 8));
    }

    /**
     * PF27 uses a single key, like PF1 through PF3, rather than a set of sub-values.
     */
    public final int getPF27Value() {
        return TypeHelper.unboxToInt(getValue2("PF27Value").getValueOrDefault(0L), 11);
    }

    /**
     * As with every setter here, the int goes through TypeHelper.box before storage, and the
     * getter reverses it with unboxToInt.
     */
    final void setPF27Value(int value) {
        setValue("PF27Value", TypeHelper.box(value, 8));
    }
}
