package com.belvovio.search.internal.graphics.serialization;

import com.belvovio.search.internal.shaded.vendor.drawing.internal.serialization.Serializer;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.font.table.FontRepository;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;

/**
 * The layout is a presence flag, then name, size, style and unit in this order, and read must use
 * the same order. A null writes only the false flag.
 */
public class FontSerializer implements Serializer {
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        writer.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        FontDescriptor font = (FontDescriptor) obj;
        writer.writeString(font.getName());
        writer.writeFloat(font.getSize());
        writer.writeInt(font.getStyle());
        writer.writeInt(font.getUnit());
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        String name = reader.readString();
        float size = reader.readSingle();
        int style = reader.readInt32();
        int unit = reader.readInt32();
        // Fonts are rebuilt through the default repository from the four stored fields; nothing
        // else of the font is kept.
        return FontRepository.getDefault().createFont(name, size, style, unit);
    }
}
