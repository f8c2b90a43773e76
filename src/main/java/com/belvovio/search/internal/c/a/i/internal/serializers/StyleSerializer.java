/*
 * Serializes StyleDefaults as a presence flag, then kind, fill and line style, width, opacity,
 * scale, a StyleEntry, the dash array and the start and end Spec values. The nested values are
 * handed to the serializers Serializers returns for their types, so their layout is defined there.
 * read mirrors write field for field, so adding a field means adding it at the same position in
 * both.
 */
package com.belvovio.search.internal.c.a.i.internal.serializers;

import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.specs.Spec;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.styles.StyleDefaults;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.styles.StyleEntry;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.serialization.Serializer;
import com.belvovio.search.internal.c.a.i.internal.serialization.Serializers;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;

public class StyleSerializer implements Serializer {
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        writer.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        StyleDefaults toBin = (StyleDefaults)obj;
        // Kind is masked to 0 to 255 and stored in a full int; read casts it back to byte, so a
        // byte kind of -56 is written as 200 and restored as -56.
        writer.writeInt(toBin.getKind() & 0xFF);
        writer.writeInt(toBin.getFillStyle());
        writer.writeInt(toBin.getLineStyle());
        writer.writeFloat(toBin.getWidth());
        writer.writeFloat(toBin.getOpacity());
        writer.writeDouble(toBin.getScale());
        Serializers.get(TypeUtils.typeOf(StyleEntry.class)).write(toBin.getStyleEntry(), writer);
        Serializers.get(TypeUtils.typeOf(int[].class)).write(toBin.getDashes(), writer);
        // One Spec serializer handles both ends; start must come before end here and in read.
        Serializer startSpecSerial = Serializers.get(TypeUtils.typeOf(Spec.class));
        startSpecSerial.write(toBin.getStartSpec(), writer);
        startSpecSerial.write(toBin.getEndSpec(), writer);
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        byte kind = (byte)reader.readInt32();
        int fillStyle = reader.readInt32();
        int lineStyle = reader.readInt32();
        float width = reader.readSingle();
        float opacity = reader.readSingle();
        double scale = reader.readDouble();
        StyleEntry styleEntry = (StyleEntry) Serializers.get(TypeUtils.typeOf(StyleEntry.class)).read(reader);
        // The dash array comes back as Object and is cast to int[] through TypeUtils.
        int[] dashes = TypeUtils.cast(Serializers.get(TypeUtils.typeOf(int[].class)).read(reader), int[].class);
        Serializer startSpecSerial = Serializers.get(TypeUtils.typeOf(Spec.class));
        Spec startSpec = (Spec) startSpecSerial.read(reader);
        Spec endSpec = (Spec) startSpecSerial.read(reader);
        // Every value is read before the object is created, so the setter order below has no
        // effect on the stream.
        StyleDefaults styleDefaults = new StyleDefaults();
        styleDefaults.setKind(kind);
        styleDefaults.setFillStyle(fillStyle);
        styleDefaults.setLineStyle(lineStyle);
        styleDefaults.setWidth(width);
        styleDefaults.setOpacity(opacity);
        styleDefaults.setScale(scale);
        styleDefaults.setStyleEntry(styleEntry);
        styleDefaults.setDashes(dashes);
        styleDefaults.setStartSpec(startSpec);
        styleDefaults.setEndSpec(endSpec);
        return styleDefaults;
    }
}
