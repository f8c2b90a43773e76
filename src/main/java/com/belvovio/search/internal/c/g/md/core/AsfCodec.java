package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.System.Collections.Generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.System.Collections.Generic.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.TypeHelper;

/**
 * The codec entry.
*/
public class AsfCodec extends CustomPackage {
    /**
     * Initializes a new instance of the AsfCodec class.
    */
    AsfCodec() {
        super(MetadataType.Asf);
    }
    
    /**
     * Gets codec name.
    */
    public final String getName() {
        return getPropertyValue("CodecEntryName").toString();
    }
    
    /**
     * Sets codec name.
     *
     * @param value Name.
    */
    final void setName(String value) {
        setValue("CodecEntryName", value);
    }
    
    /**
     * Gets codec type.
    */
    public final AsfCodecType getCodecType() {
        // A missing entry maps to Undefined (0). A stored raw value other than 0, 1, 2 or 65535
        // yields null, since AsfCodecType.getByRawValue has no fallback.
        return AsfCodecType.getByRawValue(getPropertyValue("CodecEntryType").toClassOrDefault(AsfCodecType.Undefined.getRawValue()));
    }
    
    /**
     * Sets codec type.
     *
     * @param value Codec type.
    */
    final void setCodecType(AsfCodecType value) {
        // Stores the integer raw value, matching the Integer type declared for CodecEntryType.
        setValue("CodecEntryType", value.getRawValue());
    }
    
    /**
     * Gets codec description.
    */
    public final String getDescription() {
        return getPropertyValue("CodecEntryDescription").toString();
    }
    
    /**
     * Sets codec description.
     *
     * @param value Description string.
    */
    final void setDescription(String value) {
        setValue("CodecEntryDescription", value);
    }
    
    /**
     * Gets codec information.
    */
    public final String getInformation() {
        return getPropertyValue("CodecEntryInformation").toString();
    }
    
    /**
     * Sets codec information.
     *
     * @param value Codec info.
    */
    final void setInformation(String value) {
        setValue("CodecEntryInformation", value);
    }
    
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Only CodecEntryType gets a descriptor, and it is read-only. Name, description and
        // information have none.
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                add(new PropertyDescriptor("CodecEntryType", MetadataPropertyType.Integer, PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(TypeHelper.typeOf(AsfCodecType.class))));
            }
        };
    }
}
