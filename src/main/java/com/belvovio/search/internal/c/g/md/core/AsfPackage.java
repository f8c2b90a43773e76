/*
 * Holds the ASF file-level values (file id, creation date, flags, stream properties, descriptors
 * and codecs) in the inherited property map under fixed string keys. Package-private setters write
 * raw or wrapped values, and the public getters read them back and convert them to the public
 * types, so each setter and getter pair must use the same key. createDescriptorList declares which
 * keys are exposed through the descriptor list, and every entry in it is read-only.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.Operators;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.DateTime;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.NativeGuid;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

import java.util.Date;
import java.util.UUID;

/**
 * ASF document package.
 * <p>
 * Contains file properties, stream properties, metadata descriptors and codec information.
 * The properties are read-only for the public API.
 * </p>
 */
public class AsfPackage extends CustomPackage {
    /**
     * Creates new ASF package.
     */
    AsfPackage() {
        super(MetadataType.Asf);
    }

    /**
     * Gets file id.
     */
    public final UUID getFileID() {
        return NativeGuid.toUuid(getFileIdObject());
    }

    /**
     * The id is stored as a byte array. Reading it boxes the bytes into Byte[], unboxes them with
     * ArrayUtils.toPrimitive and wraps them in a NativeGuid, which getFileID then turns into a
     * UUID.
     */
    final NativeGuid getFileIdObject() {
        return new NativeGuid(ArrayUtils.toPrimitive(getPropertyValue("FileId").toArray(Byte.class)));
    }

    final void setFileID(NativeGuid value) {
        setValue("FileId", value.toByteArray());
    }

    /**
     * Gets creation date.
     */
    public final Date getCreationDate() {
        // The fallback passed here is DateTime.MIN_VALUE converted to a Date, so a missing
        // creation date reads as that minimum date.
        return getPropertyValue("CreationDate").getValueOrDefault(DateTime.toDate(DateTime.MIN_VALUE));
    }

    final void setCreationDate(DateTime value) {
        setValue("CreationDate", DateTime.toDate(value));
    }

    /**
     * Gets file property flags.
     */
    public final AsfFilePropertyFlags getFlags() {
        // Flags are kept as their raw integer. The getter maps that integer back through
        // getByRawValue and uses the raw value of Undefined as the fallback.
        return AsfFilePropertyFlags.getByRawValue(getPropertyValue("Flags").getValueOrDefault(AsfFilePropertyFlags.Undefined.getRawValue()));
    }

    final void setFlags(AsfFilePropertyFlags value) {
        setValue("Flags", value.getRawValue());
    }

    /**
     * Gets stream properties.
     */
    public final AsfBaseStreamProperty[] getStreamProperties() {
        return getPropertyValue("StreamProperties").toArray(AsfBaseStreamProperty.class);
    }

    final void setStreamProperties(AsfBaseStreamProperty[] value) {
        setValue("StreamProperties", value);
    }

    /**
     * Gets metadata descriptors.
     */
    public final AsfBaseDescriptor[] getMetadataDescriptors() {
        // Descriptors are stored wrapped in an AsfMetadataDescriptorCollection, so each call
        // builds a new array from that collection's map instead of returning the array given to
        // the setter.
        return getPropertyValue("MetadataDescriptors").toClass(AsfMetadataDescriptorCollection.class).getDescriptors();
    }

    final void setMetadataDescriptors(AsfBaseDescriptor[] value) {
        // Wrapping re-keys the descriptors by name, so a later getter returns them in the
        // collection map's enumeration order, not in the order of this array.
        setValue("MetadataDescriptors", new AsfMetadataDescriptorCollection(value));
    }

    /**
     * Gets codec information.
     */
    public final AsfCodec[] getCodecInformation() {
        return getPropertyValue("CodecInformation").toArray(AsfCodec.class);
    }

    final void setCodecInformation(AsfCodec[] value) {
        setValue("CodecInformation", value);
    }

    // List of supported reflection properties
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Flags are decoded through an enum interpreter over AsfFilePropertyFlags, CreationDate
        // carries the Dublin Core created tag, and the bitrate, bit-depth and image-size keys
        // carry media quality or dimensions tags. VideoImageHeight and VideoImageWidth are the
        // same key names that AsfVideoStreamProperty writes.
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                // Flags
                add(new PropertyDescriptor("Flags",
                        MetadataPropertyType.Integer, PropertyAccessLevels.Read,
                        new PlatformEnumValueInterpreter(Operators.typeOf(AsfFilePropertyFlags.class))));

                // CreationDate
                add(new PropertyDescriptor("CreationDate",
                        MetadataPropertyType.DateTime, PropertyAccessLevels.Read, DublinCoreTags.getTime().getCreated()));

                // VideoBitsPerPixels
                add(new PropertyDescriptor("VideoBitsPerPixels",
                        MetadataPropertyType.Integer, PropertyAccessLevels.Read, DublinCoreTags.getMedia().getQuality()));

                // Bitrate
                add(new PropertyDescriptor("Bitrate",
                        MetadataPropertyType.Integer, PropertyAccessLevels.Read, DublinCoreTags.getMedia().getQuality()));

                // AlternateBitrate
                add(new PropertyDescriptor("AlternateBitrate",
                        MetadataPropertyType.Integer, PropertyAccessLevels.Read, DublinCoreTags.getMedia().getQuality()));

                // AudioBitsPerSample
                add(new PropertyDescriptor("AudioBitsPerSample",
                        MetadataPropertyType.Integer, PropertyAccessLevels.Read, DublinCoreTags.getMedia().getQuality()));

                // AverageBitrate
                add(new PropertyDescriptor("AverageBitrate",
                        MetadataPropertyType.Integer, PropertyAccessLevels.Read, DublinCoreTags.getMedia().getQuality()));

                // VideoImageHeight
                add(new PropertyDescriptor("VideoImageHeight",
                        MetadataPropertyType.Integer, PropertyAccessLevels.Read, DublinCoreTags.getMedia().getDimensions()));

                // VideoImageWidth
                add(new PropertyDescriptor("VideoImageWidth",
                        MetadataPropertyType.Integer, PropertyAccessLevels.Read, DublinCoreTags.getMedia().getDimensions()));
            }
        };
    }
}
