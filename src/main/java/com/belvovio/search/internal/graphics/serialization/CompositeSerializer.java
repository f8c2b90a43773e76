package com.belvovio.search.internal.graphics.serialization;

import com.belvovio.search.internal.shaded.vendor.drawing.internal.serialization.Serializer;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.serialization.Serializers;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.reflection.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.brush.HatchStyle;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.HatchBrush;

/**
 * A HatchBrush is stored as presence flag, hatch style, fore color, then back color, and read
 * takes them in the same order. A null writes only the false flag and reads back as null.
 */
public class CompositeSerializer implements Serializer {
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        writer.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        Serializer colorSerializer = Serializers.forType(TypeUtils.getSystemType(Color2.class));
        Serializer styleSerializer = Serializers.forType(TypeUtils.getSystemType(HatchStyle.class));
        HatchBrush brush = (HatchBrush) obj;
        styleSerializer.write(brush.getHatchStyle(), writer);
        colorSerializer.write(brush.getForeColor(), writer);
        colorSerializer.write(brush.getBackColor(), writer);
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        Serializer colorSerializer = Serializers.forType(TypeUtils.getSystemType(Color2.class));
        Serializer styleSerializer = Serializers.forType(TypeUtils.getSystemType(HatchStyle.class));
        // The style serializer's result is unboxed to int for the HatchBrush constructor; any
        // other value type fails the cast.
        int style = (Integer) styleSerializer.read(reader);
        Color2 fore = (Color2) colorSerializer.read(reader);
        Color2 back = (Color2) colorSerializer.read(reader);
        return new HatchBrush(style, fore, back);
    }
}
