package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c;

/**
 Package of the Canon CR2 SensorInfo data.
 */
public final class Cr2SensorInfoPackage extends RawDictionaryBasePackage {
    /**
     The width pixel count of the camera sensor.
     */
    public final int getSensorWidth() {
        // The key must equal the Cr2SensorInfoIndex constant name. An absent value falls back to
        // 0L before the same conversion, so a missing entry and a stored zero return the same int.
        return c.z(getPropertyValue("SensorWidth").getValueOrDefault(0L), 11);
    }

    /**
     The width pixel count of the camera sensor.
     */
    final void setSensorWidth(int value) {
        // Setters are package-private, so only code in this package can write values. The key here
        // must match the getter's key, or writes and reads go to different entries.
        setValue("SensorWidth", c.C(value, 8));
    }

    /**
     The height pixel count of the camera sensor.
     */
    public final int getSensorHeight() {
        // Every getter in this class passes 11 and every setter passes 8 to the same helpers. New
        // accessors should follow that pattern.
        return c.z(getPropertyValue("SensorHeight").getValueOrDefault(0L), 11);
    }

    /**
     The height pixel count of the camera sensor.
     */
    final void setSensorHeight(int value) {
        setValue("SensorHeight", c.C(value, 8));
    }

    /**
     The left-border of photosensitive area.
     */
    public final int getSensorLeftBorder() {
        // The four photosensitive-area borders are separate entries, and nothing here checks how
        // they relate to each other or to the width and height.
        return c.z(getPropertyValue("SensorLeftBorder").getValueOrDefault(0L), 11);
    }

    /**
     The left-border of photosensitive area.
     */
    final void setSensorLeftBorder(int value) {
        setValue("SensorLeftBorder", c.C(value, 8));
    }

    /**
     The top-border of photosensitive area.
     */
    public final int getSensorTopBorder() {
        return c.z(getPropertyValue("SensorTopBorder").getValueOrDefault(0L), 11);
    }

    /**
     The top-border of photosensitive area.
     */
    final void setSensorTopBorder(int value) {
        setValue("SensorTopBorder", c.C(value, 8));
    }

    /**
     The right-border of photosensitive area.
     */
    public final int getSensorRightBorder() {
        return c.z(getPropertyValue("SensorRightBorder").getValueOrDefault(0L), 11);
    }

    /**
     The right-border of photosensitive area.
     */
    final void setSensorRightBorder(int value) {
        setValue("SensorRightBorder", c.C(value, 8));
    }

    /**
     The bottom-border of photosensitive area.
     */
    public final int getSensorBottomBorder() {
        return c.z(getPropertyValue("SensorBottomBorder").getValueOrDefault(0L), 11);
    }

    /**
     The bottom-border of photosensitive area.
     */
    final void setSensorBottomBorder(int value) {
        setValue("SensorBottomBorder", c.C(value, 8));
    }

    /**
     The left-border of black mask area.
     */
    public final int getBlackMaskLeftBorder() {
        // The black mask borders are stored apart from the sensor borders under their own keys,
        // numbered 9 to 12 in the index.
        return c.z(getPropertyValue("BlackMaskLeftBorder").getValueOrDefault(0L), 11);
    }

    /**
     The left-border of black mask area.
     */
    final void setBlackMaskLeftBorder(int value) {
        setValue("BlackMaskLeftBorder", c.C(value, 8));
    }

    /**
     The top-border of black mask area.
     */
    public final int getBlackMaskTopBorder() {
        return c.z(getPropertyValue("BlackMaskTopBorder").getValueOrDefault(0L), 11);
    }

    /**
     The top-border of black mask area.
     */
    final void setBlackMaskTopBorder(int value) {
        setValue("BlackMaskTopBorder", c.C(value, 8));
    }

    /**
     The right-border of black mask area.
     */
    public final int getBlackMaskRightBorder() {
        return c.z(getPropertyValue("BlackMaskRightBorder").getValueOrDefault(0L), 11);
    }

    /**
     The right-border of black mask area.
     */
    final void setBlackMaskRightBorder(int value) {
        setValue("BlackMaskRightBorder", c.C(value, 8));
    }

    /**
     The bottom-border of black mask area.
     */
    public final int getBlackMaskBottomBorder() {
        return c.z(getPropertyValue("BlackMaskBottomBorder").getValueOrDefault(0L), 11);
    }

    /**
     The bottom-border of black mask area.
     */
    final void setBlackMaskBottomBorder(int value) {
        setValue("BlackMaskBottomBorder", c.C(value, 8));
    }
}
