package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.System.Collections.Generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.System.Collections.Generic.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;

/**
 * Base class for ASF stream descriptor classes.
*/
public abstract class AsfBaseStreamProperty extends CustomPackage {
    /**
     * Initializes a new instance of the AsfBaseStreamProperty class.
    */
    AsfBaseStreamProperty() {
        super(MetadataType.Asf);
    }
    
    /**
     * Gets stream type identifier.
    */
    public final AsfStreamType getStreamType() {
        // A missing entry falls back to Undefined's raw value before the enum lookup.
        return AsfStreamType.getByRawValue(getPropertyValue("StreamType").toClassOrDefault(AsfStreamType.Undefined.getRawValue()));
    }
    
    /**
     * Sets stream type identifier.
     *
     * @param value Steam type identifier.
    */
    final void setStreamType(AsfStreamType value) {
        // Stores the integer raw value, matching the Integer type declared for StreamType in
        // createDescriptorList.
        setValue("StreamType", value.getRawValue());
    }
    
    /**
     * Gets stream number (lower seven bits).
    */
    public final byte getStreamNumber() {
        // Only the lower seven bits are returned, so a stored byte 0x85 (-123) reads as 5.
        return (byte)(getPropertyValue("StreamNumber").toClassOrDefault(0) & 0x7f);
    }
    
    /**
     * Sets stream number.
     *
     * @param value Stream number.
    */
    final void setStreamNumber(byte value) {
        // Stored unmasked; the seven-bit mask is applied only when reading.
        setValue("StreamNumber", value);
    }
    
    /**
     * Gets presentation start time.
    */
    public final Long getStartTime() {
        return getPropertyValue("StartTime").toClass(Long.class);
    }
    
    /**
     * Sets presentation start time.
     *
     * @param value Start time.
    */
    final void setStartTime(Long value) {
        setValue("StartTime", value);
    }
    
    /**
     * Gets presentation end time.
    */
    public final Long getEndTime() {
        return getPropertyValue("EndTime").toClass(Long.class);
    }
    
    /**
     * Sets presentation end time.
     *
     * @param value End time.
    */
    final void setEndTime(Long value) {
        setValue("EndTime", value);
    }
    
    /**
     * Gets bitrate.
    */
    public final Long getBitrate() {
        return getPropertyValue("Bitrate").toInstance(Long.class);
    }
    
    /**
     * Sets bitrate.
     *
     * @param value Bitrate value.
    */
    final void setBitrate(Long value) {
        setValue("Bitrate", value);
    }
    
    /**
     * Gets alternate bitrate.
    */
    public final Long getAlternateBitrate() {
        return getPropertyValue("AlternateBitrate").toInstance(Long.class);
    }
    
    /**
     * Sets alternate bitrate.
     *
     * @param value Alternate bitrate.
    */
    final void setAlternateBitrate(Long value) {
        setValue("AlternateBitrate", value);
    }
    
    /**
     * Gets flags.
    */
    public final AsfExtendedStreamPropertyFlags getFlags() {
        // A missing entry reads as 0, which has no registered flag, so getByRawValue returns a new
        // instance named "0". Combined bits such as 3 likewise come back as one instance named
        // "3", not as Reliable and Seekable.
        return AsfExtendedStreamPropertyFlags.getByRawValue(getPropertyValue("StreamFlags").toClassOrDefault(0));
    }
    
    /**
     * Sets flags.
     *
     * @param value Flags.
    */
    final void setFlags(AsfExtendedStreamPropertyFlags value) {
        // Stores the raw integer, matching the Integer type declared for StreamFlags.
        setValue("StreamFlags", value.getRawValue());
    }
    
    /**
     * Gets stream's language.
    */
    public final String getLanguage() {
        return getPropertyValue("Language").toString();
    }
    
    /**
     * Sets stream's language.
     *
     * @param value Stream's language.
    */
    final void setLanguage(String value) {
        setValue("Language", value);
    }
    
    /**
     * Gets average time per frame.
    */
    public final Long getAverageTimePerFrame() {
        return getPropertyValue("AverageTimePerFrame").toClass(Long.class);
    }
    
    /**
     * Sets average time per frame.
     *
     * @param value Average time.
    */
    final void setAverageTimePerFrame(Long value) {
        setValue("AverageTimePerFrame", value);
    }
    
    /**
     * Gets average bitrate.
    */
    public final Long getAverageBitrate() {
        return getPropertyValue("AverageBitrate").toInstance(Long.class);
    }
    
    /**
     * Sets average bitrate.
     *
     * @param value Average bitrate.
    */
    final void setAverageBitrate(Long value) {
        setValue("AverageBitrate", value);
    }
    
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Only StreamType and StreamFlags get descriptors, both read-only; the other stored values
        // have none.
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                add(new PropertyDescriptor("StreamType", MetadataPropertyType.Integer, PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(TypeHelper.typeOf(AsfStreamType.class))));
                add(new PropertyDescriptor("StreamFlags", MetadataPropertyType.Integer, PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(TypeHelper.typeOf(AsfExtendedStreamPropertyFlags.class))));
            }
        };
    }
}
