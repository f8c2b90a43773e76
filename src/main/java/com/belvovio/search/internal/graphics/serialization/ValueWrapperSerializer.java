package com.belvovio.search.internal.graphics.serialization;

import com.belvovio.search.internal.shaded.vendor.drawing.internal.serialization.Serializer;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.serialization.Serializers;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.reflection.TypeUtils;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.ColorBlend;

/**
 * A ColorBlend is stored as presence flag, color, then position as a float, and read takes them in
 * that order. A null writes only the false flag.
 */
public class ValueWrapperSerializer implements Serializer {
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        writer.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        Serializer colorSerializer = Serializers.forType(TypeUtils.getSystemType(Color2.class));
        ColorBlend item = (ColorBlend) obj;
        // The color's byte form is whatever the registered Color2 serializer writes, so both sides
        // must use that same serializer.
        colorSerializer.write(item.getColor(), writer);
        writer.writeFloat(item.getPosition());
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        Serializer colorSerializer = Serializers.forType(TypeUtils.getSystemType(Color2.class));
        Color2 color = (Color2) colorSerializer.read(reader);
        float position = reader.readSingle();
        return new ColorBlend(color, position);
    }
}
