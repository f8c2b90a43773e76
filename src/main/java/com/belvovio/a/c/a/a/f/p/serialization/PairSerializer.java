/*
 * Converts a RowPair to and from a binary stream. serialize writes a presence flag, then both rows
 * through the factory's VertexRow serializer, then index, count, previous and next. deserialize
 * reads the same fields in the same order and rebuilds the pair.
 */
package com.belvovio.a.c.a.a.f.p.serialization;

import com.belvovio.internal.engine.imaging.core.drawing.RowPair;
import com.belvovio.internal.engine.imaging.core.drawing.VertexRow;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.binary.BinaryDataReader;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.binary.BinaryDataWriter;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.serializers.Serializer;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.serializers.SerializerFactory;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.types.TypeUtils;

public class PairSerializer implements Serializer {
    @Override
    public final void serialize(Object obj, BinaryDataWriter writer) {
        // A false flag on its own encodes null, and deserialize returns null before reading
        // anything else.
        writer.writeBoolean(obj != null);

        if (obj == null)
            return;

        RowPair k = (RowPair) obj;
        Serializer rowSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(VertexRow.class));

        rowSerializer.serialize(k.getFirst(), writer);
        rowSerializer.serialize(k.getSecond(), writer);
        writer.writeInt(k.getIndex());
        writer.writeInt(k.getCount());
        writer.writeFloat(k.getPrevious());
        writer.writeFloat(k.getNext());
    }

    @Override
    public final Object deserialize(BinaryDataReader reader) {
        if (!reader.readBoolean())
            return null;

        Serializer rowSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(VertexRow.class));

        VertexRow first = (VertexRow) rowSerializer.deserialize(reader);
        VertexRow second = (VertexRow) rowSerializer.deserialize(reader);
        int index = reader.readInt();
        int count = reader.readInt();
        float prev = reader.readFloat();
        float next = reader.readFloat();

        // The constructor takes first, second, count and previous, and index and next are applied
        // through setters afterwards. Reading all six values before building the pair keeps the
        // reads in the exact order serialize wrote them.
        RowPair k = new RowPair(first, second, count, prev);

        k.setIndex(index);
        k.setNext(next);
        return k;
    }
}
