/*
 * Serializes an attachment's properties into one stream: an 8-byte zero header, then one
 * fixed-layout entry for each property that has a serialized value.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

/**
 * Property stream of an attachment
 */
public class MapiAttachmentPropertyStream extends MapiPropertyStream {
    /**
     * Constructor
     */
    public MapiAttachmentPropertyStream() {
    }

    /**
     * Constructor
     * @param properties properties
     */
    MapiAttachmentPropertyStream(MapiPropertyCollection properties) {
        this.properties = properties;
    }

    @Override
    protected d getContentStream() {
        d stream = new d();
        stream.write(new byte[8], 0, 8);
        for (MapiProperty property : (b<MapiProperty>) properties.entries()) {
            // Properties without a serialized value are left out entirely.
            byte[] srcData = getSerializedValue(property);
            if (srcData == null) {
                continue;
            }
            MapiObjectProperty objectProperty = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b.a(property, MapiObjectProperty.class);
            // For an object property holding a message stream, byte 4 of the serialized value is
            // set to 1 before it is written.
            if (objectProperty != null && objectProperty.hasMessageStream()) {
                srcData[4] = 1;
            }

            // Each entry is the 4-byte tag, a flag byte (6 for signed, otherwise 2), three zero
            // bytes, then the value padded with zeros to at least 8 bytes. A 4-byte value gives a
            // 16-byte entry; a 20-byte value gives 28 bytes with no padding.
            stream.write(toByteArray(property.getTag()), 0, 4);
            if (property.isSigned()) {
                stream.writeByte((byte) 6);
            } else {
                stream.writeByte((byte) 2);
            }

            stream.writeByte((byte) 0);
            stream.writeByte((byte) 0);
            stream.writeByte((byte) 0);
            stream.write(srcData, 0, srcData.length);
            stream.write(new byte[Math.max(0, 8 - srcData.length)], 0, Math.max(0, 8 - srcData.length));
        }

        return stream;
    }
}
