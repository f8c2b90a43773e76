package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;

/**
 Package of Canon CR2 ShotInfo data.
 */
public final class Cr2ShotInfoPackage extends RawDictionaryBasePackage {
    /**
     * Unlike Cr2SensorInfoPackage, this class supplies its own descriptor list.
     */
    @Override
    f<PropertyDescriptor> createDescriptorList() {
        // A new factory is built on every call, and nothing in this class caches its result.
        return new Cr2ShotInfoDescriptorFactory().getDescriptors();
    }

    /**
     Value of auto ISO.
     */
    public final int getAutoISO() {
        // The key must equal the matching Cr2ShotInfoIndex constant name. An absent value becomes
        // 0L before conversion, so a missing entry and a stored zero give the same result.
        return c.z(getPropertyValue("AutoISO").getValueOrDefault(0L), 11);
    }

    /**
     Value of auto ISO.
     */
    final void setAutoISO(int value) {
        // Package-private, so only this package writes values. It uses the same key as the getter,
        // with the setter-side helper and 8.
        setValue("AutoISO", c.C(value, 8));
    }

    /**
     Value of base ISO.
     */
    public final int getBaseISO() {
        return c.z(getPropertyValue("BaseISO").getValueOrDefault(0L), 11);
    }

    /**
     Value of base ISO.
     */
    final void setBaseISO(int value) {
        setValue("BaseISO", c.C(value, 8));
    }

    /**
     Value of measured EV.
     */
    public final int getMeasuredEV() {
        // MeasuredEV and MeasuredEV2 are distinct entries, numbered 3 and 23, and neither is
        // derived from the other here.
        return c.z(getPropertyValue("MeasuredEV").getValueOrDefault(0L), 11);
    }

    /**
     Value of measured EV.
     */
    final void setMeasuredEV(int value) {
        setValue("MeasuredEV", c.C(value, 8));
    }

    /**
     Value of target aperture.
     */
    public final int getTargetAperture() {
        // TargetAperture and FNumber are separate keys. This method applies no scaling beyond the
        // shared conversion.
        return c.z(getPropertyValue("TargetAperture").getValueOrDefault(0L), 11);
    }

    /**
     Value of target aperture.
     */
    final void setTargetAperture(int value) {
        setValue("TargetAperture", c.C(value, 8));
    }

    /**
     Value of target exposure time.
     */
    public final int getTargetExposureTime() {
        // TargetExposureTime and ExposureTime, numbered 5 and 22, are read independently.
        return c.z(getPropertyValue("TargetExposureTime").getValueOrDefault(0L), 11);
    }

    /**
     Value of target exposure time.
     */
    final void setTargetExposureTime(int value) {
        setValue("TargetExposureTime", c.C(value, 8));
    }

    /**
     Value of exposure compensation.
     */
    public final int getExposureCompensation() {
        return c.z(getPropertyValue("ExposureCompensation").getValueOrDefault(0L), 11);
    }

    /**
     Value of exposure compensation.
     */
    final void setExposureCompensation(int value) {
        setValue("ExposureCompensation", c.C(value, 8));
    }

    /**
     Value of white balance.
     */
    public final int getWhiteBalance() {
        return c.z(getPropertyValue("WhiteBalance").getValueOrDefault(0L), 11);
    }

    /**
     Value of white balance.
     */
    final void setWhiteBalance(int value) {
        setValue("WhiteBalance", c.C(value, 8));
    }

    /**
     Value of slow shutter.
     */
    public final int getSlowShutter() {
        return c.z(getPropertyValue("SlowShutter").getValueOrDefault(0L), 11);
    }

    /**
     Value of slow shutter.
     */
    final void setSlowShutter(int value) {
        setValue("SlowShutter", c.C(value, 8));
    }

    /**
     Value of sequence number.
     */
    public final int getSequenceNumber() {
        return c.z(getPropertyValue("SequenceNumber").getValueOrDefault(0L), 11);
    }

    /**
     Value of sequence number.
     */
    final void setSequenceNumber(int value) {
        setValue("SequenceNumber", c.C(value, 8));
    }

    /**
     Value of optical zoom code.
     */
    public final int getOpticalZoomCode() {
        return c.z(getPropertyValue("OpticalZoomCode").getValueOrDefault(0L), 11);
    }

    /**
     Value of optical zoom code.
     */
    final void setOpticalZoomCode(int value) {
        setValue("OpticalZoomCode", c.C(value, 8));
    }

    /**
     Value of camera temperature.
     */
    public final int getCameraTemperature() {
        // The temperature is returned through the same conversion as every other field, and no
        // unit is applied in this method.
        return c.z(getPropertyValue("CameraTemperature").getValueOrDefault(0L), 11);
    }

    /**
     Value of camera temperature.
     */
    final void setCameraTemperature(int value) {
        setValue("CameraTemperature", c.C(value, 8));
    }

    /**
     Value of flash guide number.
     */
    public final int getFlashGuideNumber() {
        return c.z(getPropertyValue("FlashGuideNumber").getValueOrDefault(0L), 11);
    }

    /**
     Value of flash guide number.
     */
    final void setFlashGuideNumber(int value) {
        setValue("FlashGuideNumber", c.C(value, 8));
    }

    /**
     Value of AF points in focus.
     */
    public final int getAFPointsInFocus() {
        return c.z(getPropertyValue("AFPointsInFocus").getValueOrDefault(0L), 11);
    }

    /**
     Value of AF points in focus.
     */
    final void setAFPointsInFocus(int value) {
        setValue("AFPointsInFocus", c.C(value, 8));
    }

    /**
     Value of flash exposure compensation.
     */
    public final int getFlashExposureComp() {
        return c.z(getPropertyValue("FlashExposureComp").getValueOrDefault(0L), 11);
    }

    /**
     Value of flash exposure compensation.
     */
    final void setFlashExposureComp(int value) {
        setValue("FlashExposureComp", c.C(value, 8));
    }

    /**
     Value of automatic exposure bracketing.
     */
    public final int getAutoExposureBracketing() {
        return c.z(getPropertyValue("AutoExposureBracketing").getValueOrDefault(0L), 11);
    }

    /**
     Value of automatic exposure bracketing.
     */
    final void setAutoExposureBracketing(int value) {
        setValue("AutoExposureBracketing", c.C(value, 8));
    }

    /**
     Value of AEB bracket value.
     */
    public final int getAEBBracketValue() {
        return c.z(getPropertyValue("AEBBracketValue").getValueOrDefault(0L), 11);
    }

    /**
     Value of AEB bracket value.
     */
    final void setAEBBracketValue(int value) {
        setValue("AEBBracketValue", c.C(value, 8));
    }

    /**
     Value of control mode.
     */
    public final int getControlMode() {
        return c.z(getPropertyValue("ControlMode").getValueOrDefault(0L), 11);
    }

    /**
     Value of control mode.
     */
    final void setControlMode(int value) {
        setValue("ControlMode", c.C(value, 8));
    }

    /**
     Value of focus distance upper bound.
     */
    public final int getFocusDistanceUpper() {
        // The upper and lower focus distances are separate entries, and nothing here checks their
        // order.
        return c.z(getPropertyValue("FocusDistanceUpper").getValueOrDefault(0L), 11);
    }

    /**
     Value of focus distance upper bound.
     */
    final void setFocusDistanceUpper(int value) {
        setValue("FocusDistanceUpper", c.C(value, 8));
    }

    /**
     Value of focus distance lower bound.
     */
    public final int getFocusDistanceLower() {
        return c.z(getPropertyValue("FocusDistanceLower").getValueOrDefault(0L), 11);
    }

    /**
     Value of focus distance lower bound.
     */
    final void setFocusDistanceLower(int value) {
        setValue("FocusDistanceLower", c.C(value, 8));
    }

    /**
     Value of F number.
     */
    public final int getFNumber() {
        return c.z(getPropertyValue("FNumber").getValueOrDefault(0L), 11);
    }

    /**
     Value of F number.
     */
    final void setFNumber(int value) {
        setValue("FNumber", c.C(value, 8));
    }

    /**
     Value of exposure time.
     */
    public final int getExposureTime() {
        return c.z(getPropertyValue("ExposureTime").getValueOrDefault(0L), 11);
    }

    /**
     Value of exposure time.
     */
    final void setExposureTime(int value) {
        setValue("ExposureTime", c.C(value, 8));
    }

    /**
     Value of measured EV2.
     */
    public final int getMeasuredEV2() {
        return c.z(getPropertyValue("MeasuredEV2").getValueOrDefault(0L), 11);
    }

    /**
     Value of measured EV2.
     */
    final void setMeasuredEV2(int value) {
        setValue("MeasuredEV2", c.C(value, 8));
    }

    /**
     Value of bulb duration.
     */
    public final int getBulbDuration() {
        return c.z(getPropertyValue("BulbDuration").getValueOrDefault(0L), 11);
    }

    /**
     Value of bulb duration.
     */
    final void setBulbDuration(int value) {
        setValue("BulbDuration", c.C(value, 8));
    }

    /**
     Value of camera type.
     */
    public final int getCameraType() {
        return c.z(getPropertyValue("CameraType").getValueOrDefault(0L), 11);
    }

    /**
     Value of camera type.
     */
    final void setCameraType(int value) {
        setValue("CameraType", c.C(value, 8));
    }

    /**
     Value of auto rotate.
     */
    public final int getAutoRotate() {
        return c.z(getPropertyValue("AutoRotate").getValueOrDefault(0L), 11);
    }

    /**
     Value of auto rotate.
     */
    final void setAutoRotate(int value) {
        setValue("AutoRotate", c.C(value, 8));
    }

    /**
     Value nd filter.
     */
    public final int getNDFilter() {
        return c.z(getPropertyValue("NDFilter").getValueOrDefault(0L), 11);
    }

    /**
     Value nd filter.
     */
    final void setNDFilter(int value) {
        setValue("NDFilter", c.C(value, 8));
    }

    /**
     Value of self timer.
     */
    public final int getSelfTimer2() {
        // The Javadoc says self timer, but the key is "SelfTimer2", matching index constant 29. A
        // rename must change both.
        return c.z(getPropertyValue("SelfTimer2").getValueOrDefault(0L), 11);
    }

    /**
     Value of self timer.
     */
    final void setSelfTimer2(int value) {
        setValue("SelfTimer2", c.C(value, 8));
    }

    /**
     Value of flash output.
     */
    public final int getFlashOutput() {
        return c.z(getPropertyValue("FlashOutput").getValueOrDefault(0L), 11);
    }

    /**
     Value of flash output.
     */
    final void setFlashOutput(int value) {
        setValue("FlashOutput", c.C(value, 8));
    }
}
