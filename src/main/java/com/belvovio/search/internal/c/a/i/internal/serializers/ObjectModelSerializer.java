/*
 * Writes and reads an ObjectItem as a presence flag, its TextObject children, its bounds, id, type
 * and two offsets, in that order. Children go through ObjectFactory and the bounds through
 * whatever serializer Serializers holds for Rectangle3, so those formats are defined there. A
 * non-null read yields an ObjectGroupHolder wrapping the decoded children rather than the object's
 * original class.
 */
package com.belvovio.search.internal.c.a.i.internal.serializers;

import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.ObjectItem;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.TextObject;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.holders.ObjectGroupHolder;
import com.belvovio.search.internal.c.a.i.internal.lazy.ObjectFactory;
import com.belvovio.search.internal.c.a.i.internal.serialization.Serializer;
import com.belvovio.search.internal.c.a.i.internal.serialization.Serializers;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ItemList;

public class ObjectModelSerializer implements Serializer {
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        writer.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        ObjectItem toBin = (ObjectItem)obj;
        ObjectFactory.writeObjects(TextObject.class, toBin.getTextObjects(), writer, null);
        Serializers.get(TypeUtils.typeOf(Rectangle3.class)).write(toBin.getBounds(), writer);
        // The id is written as an unsigned 32-bit value and comes back as a long from readUInt32.
        writer.writeUInt32(toBin.getId());
        writer.writeInt(toBin.getType());
        writer.writeFloat(toBin.getOffsetX());
        writer.writeFloat(toBin.getOffsetY());
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // Children must be read first because write emitted them before the bounds.
        ItemList objects = ObjectFactory.readObjects(TextObject.class, reader);
        Rectangle3 bounds = TypeUtils.castTo(Serializers.get(TypeUtils.typeOf(Rectangle3.class))
                .read(reader), Rectangle3.class);
        long id = reader.readUInt32();
        int type = reader.readInt32();
        float offsetX = reader.readSingle();
        float offsetY = reader.readSingle();
        // The decoded list becomes the holder's text objects; the remaining fields are applied
        // through setters after construction.
        ObjectGroupHolder objectGroupHolder = new ObjectGroupHolder(objects);
        objectGroupHolder.setId(id);
        objectGroupHolder.setType(type);
        objectGroupHolder.setOffsetX(offsetX);
        objectGroupHolder.setOffsetY(offsetY);
        objectGroupHolder.setBounds(bounds);
        return objectGroupHolder;
    }
}
