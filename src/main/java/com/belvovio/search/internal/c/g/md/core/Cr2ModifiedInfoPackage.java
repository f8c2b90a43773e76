/*
 * Exposes eleven integer properties of a raw dictionary package, each stored under a string key
 * that matches a name in Cr2ModifiedInfoIndex. Every getter reads through getPropertyValue, passes
 * 0L as the fallback to getOrDefault, and converts the result with TypeHelper.toInt using code 11.
 * Every setter converts with TypeHelper.fromInt using code 8 and then calls setValue. The
 * descriptor list comes from ModifiedInfoDescriptorBuilder. The setters are package-private, so
 * only code in this package writes values.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.conversion.TypeHelper;

public final class Cr2ModifiedInfoPackage extends RawDictionaryBasePackage {
    /**
     * Returns the descriptors built by a new ModifiedInfoDescriptorBuilder, creating a new builder
     * on every call.
     */
    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.runtime.collections.generic.PropertyList<PropertyDescriptor> createDescriptorList() {
        return new ModifiedInfoDescriptorBuilder().build();
    }

    /**
     * The key string is the only link to the stored value, so a typo here reads a different or
     * absent entry instead of failing at compile time.
     */
    public final int getModifiedToneCurve() {
        return TypeHelper.toInt(getPropertyValue("ModifiedToneCurve").getOrDefault(0L), 11);
    }

    /**
     * The setter and getter use different TypeHelper codes, 8 to write and 11 to read, so change
     * them only as a pair so that a written value reads back the same.
     */
    final void setModifiedToneCurve(int value) {
        setValue("ModifiedToneCurve", TypeHelper.fromInt(value, 8));
    }

    public final int getModifiedSharpness() {
        return TypeHelper.toInt(getPropertyValue("ModifiedSharpness").getOrDefault(0L), 11);
    }

    final void setModifiedSharpness(int value) {
        setValue("ModifiedSharpness", TypeHelper.fromInt(value, 8));
    }

    public final int getModifiedSharpnessFreq() {
        return TypeHelper.toInt(getPropertyValue("ModifiedSharpnessFreq").getOrDefault(0L), 11);
    }

    final void setModifiedSharpnessFreq(int value) {
        setValue("ModifiedSharpnessFreq", TypeHelper.fromInt(value, 8));
    }

    public final int getModifiedSensorRedLevel() {
        return TypeHelper.toInt(getPropertyValue("ModifiedSensorRedLevel").getOrDefault(0L), 11);
    }

    final void setModifiedSensorRedLevel(int value) {
        setValue("ModifiedSensorRedLevel", TypeHelper.fromInt(value, 8));
    }

    public final int getModifiedSensorBlueLevel() {
        return TypeHelper.toInt(getPropertyValue("ModifiedSensorBlueLevel").getOrDefault(0L), 11);
    }

    final void setModifiedSensorBlueLevel(int value) {
        setValue("ModifiedSensorBlueLevel", TypeHelper.fromInt(value, 8));
    }

    public final int getModifiedWhiteBalanceRed() {
        return TypeHelper.toInt(getPropertyValue("ModifiedWhiteBalanceRed").getOrDefault(0L), 11);
    }

    final void setModifiedWhiteBalanceRed(int value) {
        setValue("ModifiedWhiteBalanceRed", TypeHelper.fromInt(value, 8));
    }

    public final int getModifiedWhiteBalanceBlue() {
        return TypeHelper.toInt(getPropertyValue("ModifiedWhiteBalanceBlue").getOrDefault(0L), 11);
    }

    final void setModifiedWhiteBalanceBlue(int value) {
        setValue("ModifiedWhiteBalanceBlue", TypeHelper.fromInt(value, 8));
    }

    public final int getModifiedWhiteBalance() {
        return TypeHelper.toInt(getPropertyValue("ModifiedWhiteBalance").getOrDefault(0L), 11);
    }

    final void setModifiedWhiteBalance(int value) {
        setValue("ModifiedWhiteBalance", TypeHelper.fromInt(value, 8));
    }

    public final int getModifiedColorTemp() {
        return TypeHelper.toInt(getPropertyValue("ModifiedColorTemp").getOrDefault(0L), 11);
    }

    final void setModifiedColorTemp(int value) {
        setValue("ModifiedColorTemp", TypeHelper.fromInt(value, 8));
    }

    public final int getModifiedPictureStyle() {
        return TypeHelper.toInt(getPropertyValue("ModifiedPictureStyle").getOrDefault(0L), 11);
    }

    final void setModifiedPictureStyle(int value) {
        setValue("ModifiedPictureStyle", TypeHelper.fromInt(value, 8));
    }

    /**
     * This is the last of the eleven pairs. Adding an index to Cr2ModifiedInfoIndex needs a
     * matching getter, setter and key string here.
     */
    public final int getModifiedDigitalGain() {
        return TypeHelper.toInt(getPropertyValue("ModifiedDigitalGain").getOrDefault(0L), 11);
    }

    final void setModifiedDigitalGain(int value) {
        setValue("ModifiedDigitalGain", TypeHelper.fromInt(value, 8));
    }
}
