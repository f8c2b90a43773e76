/*
 * Exposes a CR2 file's image-processing settings as typed int properties backed by the dictionary
 * base package. It overrides createDescriptorList so that its property descriptors come from
 * ProcessingDescriptorProvider. Each getter reads a property by key, substitutes 0L when nothing
 * is stored, and converts the result to int. Each package-private setter boxes an int and stores
 * it under the same key. The keys match the constant names in Cr2ProcessingIndex, which numbers
 * the same settings from 1 to 13.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.Operators;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.GenericList;

public final class Cr2ProcessingPackage extends RawDictionaryBasePackage {
    /**
     * A new ProcessingDescriptorProvider is built on every call, and its list replaces the one the
     * base package would create.
     */
    @Override
    GenericList<PropertyDescriptor> createDescriptorList() {
        return new ProcessingDescriptorProvider().getDescriptors();
    }

    /**
     * Reads the ToneCurve key and returns 0 both when nothing was stored and when 0 was stored on
     * purpose.
     */
    public final int getToneCurve() {
        return Operators.unboxToInt(getPropertyValue("ToneCurve").getValueOrDefault(0L), 11);
    }

    /**
     * Package-private, so these settings are filled in from inside this package and are read-only
     * to outside callers.
     */
    final void setToneCurve(int value) {
        setValue("ToneCurve", Operators.boxInt(value, 8));
    }

    public final int getSharpness() {
        return Operators.unboxToInt(getPropertyValue("Sharpness").getValueOrDefault(0L), 11);
    }

    final void setSharpness(int value) {
        setValue("Sharpness", Operators.boxInt(value, 8));
    }

    public final int getSharpnessFrequency() {
        return Operators.unboxToInt(getPropertyValue("SharpnessFrequency").getValueOrDefault(0L), 11);
    }

    final void setSharpnessFrequency(int value) {
        setValue("SharpnessFrequency", Operators.boxInt(value, 8));
    }

    public final int getSensorRedLevel() {
        return Operators.unboxToInt(getPropertyValue("SensorRedLevel").getValueOrDefault(0L), 11);
    }

    final void setSensorRedLevel(int value) {
        setValue("SensorRedLevel", Operators.boxInt(value, 8));
    }

    public final int getSensorBlueLevel() {
        return Operators.unboxToInt(getPropertyValue("SensorBlueLevel").getValueOrDefault(0L), 11);
    }

    final void setSensorBlueLevel(int value) {
        setValue("SensorBlueLevel", Operators.boxInt(value, 8));
    }

    public final int getWhiteBalanceRed() {
        return Operators.unboxToInt(getPropertyValue("WhiteBalanceRed").getValueOrDefault(0L), 11);
    }

    final void setWhiteBalanceRed(int value) {
        setValue("WhiteBalanceRed", Operators.boxInt(value, 8));
    }

    public final int getWhiteBalanceBlue() {
        return Operators.unboxToInt(getPropertyValue("WhiteBalanceBlue").getValueOrDefault(0L), 11);
    }

    final void setWhiteBalanceBlue(int value) {
        setValue("WhiteBalanceBlue", Operators.boxInt(value, 8));
    }

    public final int getWhiteBalance() {
        return Operators.unboxToInt(getPropertyValue("WhiteBalance").getValueOrDefault(0L), 11);
    }

    final void setWhiteBalance(int value) {
        setValue("WhiteBalance", Operators.boxInt(value, 8));
    }

    public final int getColorTemperature() {
        return Operators.unboxToInt(getPropertyValue("ColorTemperature").getValueOrDefault(0L), 11);
    }

    final void setColorTemperature(int value) {
        setValue("ColorTemperature", Operators.boxInt(value, 8));
    }

    public final int getPictureStyle() {
        return Operators.unboxToInt(getPropertyValue("PictureStyle").getValueOrDefault(0L), 11);
    }

    final void setPictureStyle(int value) {
        setValue("PictureStyle", Operators.boxInt(value, 8));
    }

    public final int getDigitalGain() {
        return Operators.unboxToInt(getPropertyValue("DigitalGain").getValueOrDefault(0L), 11);
    }

    final void setDigitalGain(int value) {
        setValue("DigitalGain", Operators.boxInt(value, 8));
    }

    /**
     * Renaming a WBShift key here would leave it out of step with the name registered for it in
     * Cr2ProcessingIndex, and its setter would need the same new key.
     */
    public final int getWBShiftAB() {
        return Operators.unboxToInt(getPropertyValue("WBShiftAB").getValueOrDefault(0L), 11);
    }

    final void setWBShiftAB(int value) {
        setValue("WBShiftAB", Operators.boxInt(value, 8));
    }

    public final int getWBShiftGM() {
        return Operators.unboxToInt(getPropertyValue("WBShiftGM").getValueOrDefault(0L), 11);
    }

    final void setWBShiftGM(int value) {
        setValue("WBShiftGM", Operators.boxInt(value, 8));
    }
}
