package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.lang.Operators;
import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.system.Int32;

/**
 * Represents EXIF Canon camera settings.
 */
public final class CanonCameraSettingsPackage extends CustomPackage {
    // region Constructor
    CanonCameraSettingsPackage() {
        // Values are stored per camera-settings tag number and read back through getValue.
        super(MetadataType.Exif);
    }

    // endregion
    // region Properties
    /**
     * Gets macro mode of the photo.
     */
    public final short getMacroMode() {
        // Values are narrowed to short, so anything above 32767 wraps, e.g. 40000 reads as -25536.
        // Missing tags read as 0.
        return (short) getValue(0x01);
    }

    /**
     * Gets self-timer of the photo.
     */
    public final short getSelfTimer() {
        return (short) getValue(0x02);
    }

    /**
     * Gets the quality of the photo.
     */
    public final short getQuality() {
        return (short) getValue(0x03);
    }

    /**
     * Gets Canon flash mode of the photo.
     */
    public final short getCanonFlashMode() {
        return (short) getValue(0x04);
    }

    /**
     * Gets continuous drive of the photo.
     */
    public final short getContinuousDrive() {
        return (short) getValue(0x05);
    }

    /**
     * Gets focus mode of the photo.
     */
    public final short getFocusMode() {
        return (short) getValue(0x07);
    }

    /**
     * Gets record mode of the photo.
     */
    public final short getRecordMode() {
        return (short) getValue(0x09);
    }

    /**
     * Gets Canon image size of the photo.
     */
    public final short getCanonImageSize() {
        return (short) getValue(0xa);
    }

    /**
     * Gets easy mode of the photo.
     */
    public final short getEasyMode() {
        return (short) getValue(0xb);
    }

    /**
     * Gets digital zoom of the photo.
     */
    public final short getDigitalZoom() {
        return (short) getValue(0xc);
    }

    /**
     * Gets contrast of the photo.
     */
    public final short getContrast() {
        return (short) getValue(0xd);
    }

    /**
     * Gets saturation of the photo.
     */
    public final short getSaturation() {
        return (short) getValue(0xe);
    }

    /**
     * Gets sharpness of the photo.
     */
    public final short getSharpness() {
        return (short) getValue(0xf);
    }

    /**
     * Gets camera ISO of the photo.
     */
    public final short getCameraIso() {
        return (short) getValue(0x10);
    }

    /**
     * Gets metering mode of the photo.
     */
    public final short getMeteringMode() {
        return (short) getValue(0x11);
    }

    /**
     * Gets focus range of the photo.
     */
    public final short getFocusRange() {
        return (short) getValue(0x12);
    }

    /**
     * Gets AF Point Used.
     */
    public final short getAFPoint() {
        return (short) getValue(0x13);
    }

    /**
     * Gets exposure mode of the photo.
     */
    public final short getCanonExposureMode() {
        return (short) getValue(0x14);
    }

    /**
     * Gets lens type of the photo.
     */
    public final int getLensType() {
        // Read as int rather than short, unlike most settings here.
        return Operators.cast(getValue(0x16), 9);
    }

    /**
     * Gets maximum focal length of the photo.
     */
    public final int getMaxFocalLength() {
        return Operators.cast(getValue(0x17), 9);
    }

    /**
     * Gets minimum focal length of the photo.
     */
    public final int getMinFocalLength() {
        return Operators.cast(getValue(0x18), 9);
    }

    /**
     * Gets image stabilization of the photo.
     */
    public final short getImageStabilization() {
        return (short) getValue(0x22);
    }

    // endregion
    // region Private methods
    private int getValue(int tag) {
        // Properties are keyed by the tag number as decimal text, e.g. tag 0xa is key "10" and
        // 0x16 is "22". An absent key reads as 0.
        return getValue2(Int32.toString(tag)).toInt(0);
    }

    // endregion
}
