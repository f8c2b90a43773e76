package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.bundled.library.md.internal.bundled.vendor.ms.lang.Operators;

/**
 * Represents EXIF Canon maker notes contained within TIFF metadata.
 */
public final class CanonMakerNotePackage extends MakerNotePackage {
    // region Constructor
    CanonMakerNotePackage(TiffTag[] tags, CanonCameraSettingsPackage cameraSettings) {
        // The tag array goes to the base class first; the camera settings are then stored as a
        // property.
        super(tags);
        setCameraSettings(cameraSettings);
    }

    // endregion
    // region Properties
    /**
     * Gets the Canon camera settings.
     */
    public final CanonCameraSettingsPackage getCameraSettings() {
        return getValue2("CameraSettings").toClass(CanonCameraSettingsPackage.class);
    }

    final void setCameraSettings(CanonCameraSettingsPackage value) {
        setValue("CameraSettings", value);
    }

    /**
     * Gets image type of the shooting.
     */
    public final String getCanonImageType() {
        // Tag numbers go through Operators.cast with the same second argument used by every tag
        // lookup here.
        return getTagString(Operators.cast(0x06, 9));
    }

    /**
     * Gets firmware version of the camera.
     */
    public final String getCanonFirmwareVersion() {
        return getTagString(Operators.cast(0x07, 9));
    }

    /**
     * Gets file number associated with the image.
     */
    public final Long getFileNumber() {
        // The boxed Long is whatever getTagValue returns for the tag.
        return getTagValue(Long.class, Operators.cast(0x08, 9));
    }

    /**
     * Gets name of the owner of the camera.
     */
    public final String getOwnerName() {
        return getTagString(Operators.cast(0x09, 9));
    }

    /**
     * Gets serial number of the camera.
     */
    public final Long getSerialNumber() {
        return getTagValue(Long.class, Operators.cast(0x0c, 9));
    }

    /**
     * Gets file length of the image.
     */
    public final Long getCanonFileLength() {
        return getTagValue(Long.class, Operators.cast(0x0e, 9));
    }

    /**
     * Gets model identifier of the camera used to take the photo.
     */
    public final Long getCanonModelID() {
        return getTagValue(Long.class, Operators.cast(0x10, 9));
    }

    // endregion
    // region Override
    @Override
    MetadataProperty createProperty(String name, PropertyValue value) {
        // CameraSettings holds a package, so it gets a plain MetadataProperty and skips the base
        // class's handling.
        if ("CameraSettings".equals(name))
            return new MetadataProperty(name, value);
        return super.createProperty(name, value);
    }

    // endregion
}
