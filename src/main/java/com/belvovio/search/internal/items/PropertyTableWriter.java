/*
 * Serializes a PropertyMap into a flat table: an 8-byte zero header, then for each record a 4-byte
 * tag, a flag byte (6 when signed, otherwise 2), three zero bytes, the serialized value and
 * padding. Records that serialize to null are skipped.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.core.platform.system.base.common.collections.generic.ItemCollection;
import com.belvovio.runtime.core.platform.system.base.common.io.MemoryBuffer;
import com.belvovio.runtime.core.platform.system.base.lang.types.NumberFormatter;

public class PropertyTableWriter extends SerializablePropertySet {
    public PropertyTableWriter() {
    }

    PropertyTableWriter(PropertyMap properties) {
        this.propertyMap = properties;
    }

    @Override
    protected MemoryBuffer createPropertyFactory() {
        MemoryBuffer buffer = new MemoryBuffer();
        buffer.write(new byte[8], 0, 8);
        for (PropertyValue rec : (ItemCollection<PropertyValue>) propertyMap.getValues()) {
            byte[] serialized = getSerializedBytes(rec);
            if (serialized == null) {
                continue;
            }

            NamedEntry content = NumberFormatter.asType(rec, NamedEntry.class);
            if (content != null && content.hasPayload()) {
                // Content with a payload has byte 4 of its serialized value set to 1 before it is
                // written.
                serialized[4] = 1;
            }

            buffer.write(toBytes(rec.getTag()), 0, 4);
            // Only the isSigned check decides between flag 6 and flag 2.
            if (rec.isSigned()) {
                buffer.writeByte((byte) 6);
            } else {
                buffer.writeByte((byte) 2);
            }

            buffer.writeByte((byte) 0);
            buffer.writeByte((byte) 0);
            buffer.writeByte((byte) 0);
            buffer.write(serialized, 0, serialized.length);
            // each entry's value is padded to 8 bytes
            EntityChecker.writePadding(buffer, 8 - serialized.length);
        }

        return buffer;
    }
}
