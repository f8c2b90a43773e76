/*
 * Extends PropertySet with a serialized view of its properties. getPropertyMap returns a fresh map
 * of cloned values whose data has been replaced by getSerializedBytes, leaving the stored map as
 * it was. getSerializedBytes keeps fixed-width data unchanged and turns other handled data types
 * into a header from EncodingHelper.encodeSizeAndTag. Subclasses supply createPropertyFactory,
 * which getDefaultValue returns.
 */
package com.belvovio.search.internal.items;

import com.belvovio.foundation.core.platform.ported.runtime.system.BitConverter;
import com.belvovio.foundation.core.platform.ported.runtime.system.collections.generic.ICollection;
import com.belvovio.foundation.core.platform.ported.runtime.system.components.PropertyFactory;

public abstract class SerializablePropertySet extends PropertySet {
    public final String getEmptyString() {
        return StringDecoder.decode(new byte[]{});
    }

    @Override
    public PropertyMap getPropertyMap() {
        // Builds a new map on every call, so writes to the result leave this.propertyMap
        // unchanged. Inherited methods that call getPropertyMap see this serialized copy. A value
        // whose type getSerializedBytes doesn't handle has null passed to replaceData.
        final PropertyMap propertyMap = new PropertyMap();
        for (PropertyValue value : (ICollection<PropertyValue>) this.propertyMap.getValues()) {
            PropertyValue preparedValue;
            (preparedValue = value.deepClone()).replaceData(getSerializedBytes(value));
            propertyMap.putProperty(preparedValue.getFieldCode(), preparedValue);
        }

        return propertyMap;
    }

    public final Object getDefaultValue() {
        return createPropertyFactory();
    }

    protected abstract PropertyFactory createPropertyFactory();

    static byte[] toLittleEndianBytes(long value) {
        // Packs the low 32 bits in little-endian order, dropping higher bits: 0x01020304 gives
        // bytes 04 03 02 01.
        byte[] retValue = new byte[] { (byte)(value & 0xFF),
            (byte)(value >> 8 & 0xFF),
            (byte)(value >> 8 >> 8 & 0xFF),
            (byte)(value >> 8 >> 8 >> 8 & 0xFF)
        };
        return retValue;
    }

    // Returns the raw data for plain values, otherwise a size/tag header for the value.
    static byte[] getSerializedBytes(PropertyValue value) {
        // A missing value or missing data yields null before any type is examined.
        if (value == null || value.getData() == null) {
            return null;
        }

        // Field 922812429 keeps 8-byte data whose first byte is 0xFF. Any other data for that
        // field becomes BitConverter.getBytes of 4294967295L.
        if (value.getFieldCode() == 922812429L) {
            if (value.getData().length == 8 && (value.getData()[0] & 0xff) == 0xff) {
                return value.getData();
            }
            else {
                return BitConverter.getBytes(4294967295L);
            }
        }

        // The cases that return data unchanged are fixed-width. Every other case builds a header
        // from a size and a tag, and only some cases take that size from the data length.
        switch (value.getDataType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 10:
            case 11:
            case 20:
            case 64:
            case 253:
            case 254: {
                return value.getData();
            }

            case 13:
            case 251:
            case 258:
            case 4099: {
                return EncodingHelper.encodeSizeAndTag(value.getData().length, 50391559L);
            }

            // 10 bytes of type 30 data give a header for size 11 with tag 0; the same bytes as
            // type 31 give size 12.
            case 30: {
                return EncodingHelper.encodeSizeAndTag(value.getData().length + 1, 0L);
            }

            case 31: {
                return EncodingHelper.encodeSizeAndTag(value.getData().length + 2, 0L);
            }

            case 72: {
                return EncodingHelper.encodeSizeAndTag(value.getData().length, 50391559L);
            }

            case 4098:
            case 4100:
            case 4101:
            case 4102:
            case 4103:
            case 4107:
            case 4116:
            case 4160:
            case 4168: {
                return EncodingHelper.encodeSizeAndTag(value.getData().length, 50391559L);
            }

            // These sizes come from the element count, not the data length: 3 elements give 12 for
            // types 4126 or 4127 and 24 for type 4354.
            case 4126:
            case 4127: {
                return EncodingHelper.encodeSizeAndTag(value.getElements().size() * 4, 50391559L);
            }

            case 4354: {
                return EncodingHelper.encodeSizeAndTag(value.getElements().size() * 8, 50391559L);
            }
        }

        // Data types not listed in the switch yield null.
        return null;
    }
}
