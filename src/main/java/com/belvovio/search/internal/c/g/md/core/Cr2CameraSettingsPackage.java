/*
 * Reads and writes a fixed set of named integer settings kept in the raw dictionary of
 * RawDictionaryBasePackage, with one public getter and one package-private setter per name. Each
 * getter looks up its entry by a string key with getRawValue, turns it into a long with toLong(0L)
 * and narrows it to int through TypeHelper.convertToInt. Each setter converts the int through
 * TypeHelper.convertFromInt and stores it under the same key with setValue. createDescriptorList
 * supplies the descriptor list from CameraSettingsDescriptors. The class declares no fields, so
 * all values live in the inherited dictionary.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.lib.md.internal.shaded.lib.ms.conversion.TypeHelper;
import com.belvovio.search.internal.shaded.lib.md.internal.shaded.lib.ms.system.collections.generic.PropertyList;

/**
 * Final, so no subclass can change the key strings or conversions below.
 */
public final class Cr2CameraSettingsPackage extends RawDictionaryBasePackage {
    /**
     * Builds a new CameraSettingsDescriptors on every call and returns only its getDescriptors()
     * result; this class keeps no reference to either object.
     */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        return new CameraSettingsDescriptors().getDescriptors();
    }

    /**
     * Every getter has this shape. The key string must match the one its setter writes, because
     * getRawValue and setValue are tied only by that name, so renaming one side alone breaks the
     * pair. Every getter in this class passes 11 as the second argument to
     * TypeHelper.convertToInt.
     */
    public final int getMacroMode() {
        return TypeHelper.convertToInt(getRawValue("MacroMode").toLong(0L), 11);
    }

    /**
     * Setters have no access modifier, so only classes in this package can change values, while
     * getters are public. Every setter passes 8 to TypeHelper.convertFromInt before setValue
     * stores the result.
     */
    final void setMacroMode(int value) {
        setValue("MacroMode", TypeHelper.convertFromInt(value, 8));
    }

    public final int getSelfTimer() {
        return TypeHelper.convertToInt(getRawValue("SelfTimer").toLong(0L), 11);
    }

    final void setSelfTimer(int value) {
        setValue("SelfTimer", TypeHelper.convertFromInt(value, 8));
    }

    /**
     * Quality and SRAWQuality are separate keys; neither getter reads the other entry.
     */
    public final int getQuality() {
        return TypeHelper.convertToInt(getRawValue("Quality").toLong(0L), 11);
    }

    final void setQuality(int value) {
        setValue("Quality", TypeHelper.convertFromInt(value, 8));
    }

    public final int getCanonFlashMode() {
        return TypeHelper.convertToInt(getRawValue("CanonFlashMode").toLong(0L), 11);
    }

    final void setCanonFlashMode(int value) {
        setValue("CanonFlashMode", TypeHelper.convertFromInt(value, 8));
    }

    public final int getContinuousDrive() {
        return TypeHelper.convertToInt(getRawValue("ContinuousDrive").toLong(0L), 11);
    }

    final void setContinuousDrive(int value) {
        setValue("ContinuousDrive", TypeHelper.convertFromInt(value, 8));
    }

    /**
     * FocusMode, FocusRange and FocusContinuous are three independent entries, and no getter
     * combines them.
     */
    public final int getFocusMode() {
        return TypeHelper.convertToInt(getRawValue("FocusMode").toLong(0L), 11);
    }

    final void setFocusMode(int value) {
        setValue("FocusMode", TypeHelper.convertFromInt(value, 8));
    }

    public final int getRecordMode() {
        return TypeHelper.convertToInt(getRawValue("RecordMode").toLong(0L), 11);
    }

    final void setRecordMode(int value) {
        setValue("RecordMode", TypeHelper.convertFromInt(value, 8));
    }

    public final int getCanonImageSize() {
        return TypeHelper.convertToInt(getRawValue("CanonImageSize").toLong(0L), 11);
    }

    final void setCanonImageSize(int value) {
        setValue("CanonImageSize", TypeHelper.convertFromInt(value, 8));
    }

    public final int getEasyMode() {
        return TypeHelper.convertToInt(getRawValue("EasyMode").toLong(0L), 11);
    }

    final void setEasyMode(int value) {
        setValue("EasyMode", TypeHelper.convertFromInt(value, 8));
    }

    public final int getDigitalZoom() {
        return TypeHelper.convertToInt(getRawValue("DigitalZoom").toLong(0L), 11);
    }

    final void setDigitalZoom(int value) {
        setValue("DigitalZoom", TypeHelper.convertFromInt(value, 8));
    }

    public final int getContrast() {
        return TypeHelper.convertToInt(getRawValue("Contrast").toLong(0L), 11);
    }

    final void setContrast(int value) {
        setValue("Contrast", TypeHelper.convertFromInt(value, 8));
    }

    /**
     * Cr2ColorInfoPackage has getters with the same key names, Saturation and ColorTone. Nothing
     * in either class copies values from one to the other.
     */
    public final int getSaturation() {
        return TypeHelper.convertToInt(getRawValue("Saturation").toLong(0L), 11);
    }

    final void setSaturation(int value) {
        setValue("Saturation", TypeHelper.convertFromInt(value, 8));
    }

    public final int getSharpness() {
        return TypeHelper.convertToInt(getRawValue("Sharpness").toLong(0L), 11);
    }

    final void setSharpness(int value) {
        setValue("Sharpness", TypeHelper.convertFromInt(value, 8));
    }

    /**
     * Returns the stored number unchanged; no lookup table or scaling is applied in this class.
     */
    public final int getCameraIso() {
        return TypeHelper.convertToInt(getRawValue("CameraIso").toLong(0L), 11);
    }

    final void setCameraIso(int value) {
        setValue("CameraIso", TypeHelper.convertFromInt(value, 8));
    }

    /**
     * MeteringMode and SpotMeteringMode are read from different keys and are never compared here.
     */
    public final int getMeteringMode() {
        return TypeHelper.convertToInt(getRawValue("MeteringMode").toLong(0L), 11);
    }

    final void setMeteringMode(int value) {
        setValue("MeteringMode", TypeHelper.convertFromInt(value, 8));
    }

    public final int getFocusRange() {
        return TypeHelper.convertToInt(getRawValue("FocusRange").toLong(0L), 11);
    }

    final void setFocusRange(int value) {
        setValue("FocusRange", TypeHelper.convertFromInt(value, 8));
    }

    public final int getAFPoint() {
        return TypeHelper.convertToInt(getRawValue("AFPoint").toLong(0L), 11);
    }

    final void setAFPoint(int value) {
        setValue("AFPoint", TypeHelper.convertFromInt(value, 8));
    }

    public final int getCanonExposureMode() {
        return TypeHelper.convertToInt(getRawValue("CanonExposureMode").toLong(0L), 11);
    }

    final void setCanonExposureMode(int value) {
        setValue("CanonExposureMode", TypeHelper.convertFromInt(value, 8));
    }

    public final int getLensType() {
        return TypeHelper.convertToInt(getRawValue("LensType").toLong(0L), 11);
    }

    final void setLensType(int value) {
        setValue("LensType", TypeHelper.convertFromInt(value, 8));
    }

    /**
     * Reads only the MaxFocalLength key. FocalUnits is a separate entry and is not applied to this
     * value, and nothing here checks it against MinFocalLength.
     */
    public final int getMaxFocalLength() {
        return TypeHelper.convertToInt(getRawValue("MaxFocalLength").toLong(0L), 11);
    }

    final void setMaxFocalLength(int value) {
        setValue("MaxFocalLength", TypeHelper.convertFromInt(value, 8));
    }

    public final int getMinFocalLength() {
        return TypeHelper.convertToInt(getRawValue("MinFocalLength").toLong(0L), 11);
    }

    final void setMinFocalLength(int value) {
        setValue("MinFocalLength", TypeHelper.convertFromInt(value, 8));
    }

    public final int getFocalUnits() {
        return TypeHelper.convertToInt(getRawValue("FocalUnits").toLong(0L), 11);
    }

    final void setFocalUnits(int value) {
        setValue("FocalUnits", TypeHelper.convertFromInt(value, 8));
    }

    /**
     * MaxAperture, MinAperture and DisplayAperture are three independent entries, and none is
     * computed from another.
     */
    public final int getMaxAperture() {
        return TypeHelper.convertToInt(getRawValue("MaxAperture").toLong(0L), 11);
    }

    final void setMaxAperture(int value) {
        setValue("MaxAperture", TypeHelper.convertFromInt(value, 8));
    }

    public final int getMinAperture() {
        return TypeHelper.convertToInt(getRawValue("MinAperture").toLong(0L), 11);
    }

    final void setMinAperture(int value) {
        setValue("MinAperture", TypeHelper.convertFromInt(value, 8));
    }

    public final int getFlashActivity() {
        return TypeHelper.convertToInt(getRawValue("FlashActivity").toLong(0L), 11);
    }

    final void setFlashActivity(int value) {
        setValue("FlashActivity", TypeHelper.convertFromInt(value, 8));
    }

    /**
     * The stored int is returned whole, with no bits masked or tested, so a caller that wants a
     * single flag has to extract it from the result.
     */
    public final int getFlashBits() {
        return TypeHelper.convertToInt(getRawValue("FlashBits").toLong(0L), 11);
    }

    final void setFlashBits(int value) {
        setValue("FlashBits", TypeHelper.convertFromInt(value, 8));
    }

    public final int getFocusContinuous() {
        return TypeHelper.convertToInt(getRawValue("FocusContinuous").toLong(0L), 11);
    }

    final void setFocusContinuous(int value) {
        setValue("FocusContinuous", TypeHelper.convertFromInt(value, 8));
    }

    public final int getAESetting() {
        return TypeHelper.convertToInt(getRawValue("AESetting").toLong(0L), 11);
    }

    final void setAESetting(int value) {
        setValue("AESetting", TypeHelper.convertFromInt(value, 8));
    }

    public final int getImageStabilization() {
        return TypeHelper.convertToInt(getRawValue("ImageStabilization").toLong(0L), 11);
    }

    final void setImageStabilization(int value) {
        setValue("ImageStabilization", TypeHelper.convertFromInt(value, 8));
    }

    public final int getDisplayAperture() {
        return TypeHelper.convertToInt(getRawValue("DisplayAperture").toLong(0L), 11);
    }

    final void setDisplayAperture(int value) {
        setValue("DisplayAperture", TypeHelper.convertFromInt(value, 8));
    }

    /**
     * Source and target widths are stored separately, and this class computes no ratio between
     * them.
     */
    public final int getZoomSourceWidth() {
        return TypeHelper.convertToInt(getRawValue("ZoomSourceWidth").toLong(0L), 11);
    }

    final void setZoomSourceWidth(int value) {
        setValue("ZoomSourceWidth", TypeHelper.convertFromInt(value, 8));
    }

    public final int getZoomTargetWidth() {
        return TypeHelper.convertToInt(getRawValue("ZoomTargetWidth").toLong(0L), 11);
    }

    final void setZoomTargetWidth(int value) {
        setValue("ZoomTargetWidth", TypeHelper.convertFromInt(value, 8));
    }

    public final int getSpotMeteringMode() {
        return TypeHelper.convertToInt(getRawValue("SpotMeteringMode").toLong(0L), 11);
    }

    final void setSpotMeteringMode(int value) {
        setValue("SpotMeteringMode", TypeHelper.convertFromInt(value, 8));
    }

    public final int getPhotoEffect() {
        return TypeHelper.convertToInt(getRawValue("PhotoEffect").toLong(0L), 11);
    }

    final void setPhotoEffect(int value) {
        setValue("PhotoEffect", TypeHelper.convertFromInt(value, 8));
    }

    public final int getManualFlashOutput() {
        return TypeHelper.convertToInt(getRawValue("ManualFlashOutput").toLong(0L), 11);
    }

    final void setManualFlashOutput(int value) {
        setValue("ManualFlashOutput", TypeHelper.convertFromInt(value, 8));
    }

    public final int getColorTone() {
        return TypeHelper.convertToInt(getRawValue("ColorTone").toLong(0L), 11);
    }

    final void setColorTone(int value) {
        setValue("ColorTone", TypeHelper.convertFromInt(value, 8));
    }

    /**
     * A new setting needs a getter and setter pair sharing one key string. The descriptor list
     * comes from CameraSettingsDescriptors and is not derived from these methods.
     */
    public final int getSRAWQuality() {
        return TypeHelper.convertToInt(getRawValue("SRAWQuality").toLong(0L), 11);
    }

    final void setSRAWQuality(int value) {
        setValue("SRAWQuality", TypeHelper.convertFromInt(value, 8));
    }
}
