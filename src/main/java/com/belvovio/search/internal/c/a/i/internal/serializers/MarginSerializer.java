/*
 * Converts a Margin to and from a binary stream as a presence flag, then left, top, right and
 * bottom as floats and the units as an int. read must consume the fields in exactly the order
 * write produced them.
 */
package com.belvovio.search.internal.c.a.i.internal.serializers;

import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.styles.Margin;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.serialization.Serializer;

public class MarginSerializer implements Serializer {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        // The flag lets a null Margin round-trip: write emits only false, and read returns null
        // when it sees it.
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        Margin toBin = (Margin)value;

        writer.writeFloat(toBin.getLeft());
        writer.writeFloat(toBin.getTop());
        writer.writeFloat(toBin.getRight());
        writer.writeFloat(toBin.getBottom());
        writer.writeInt(toBin.getUnits());
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // Fields are read into locals before the Margin is built, so the stream order stays
        // independent of the setter order.
        float left = reader.readSingle();
        float top = reader.readSingle();
        float right = reader.readSingle();
        float bottom = reader.readSingle();
        int units = reader.readInt32();
        Margin margin = new Margin();
        margin.setLeft(left);
        margin.setTop(top);
        margin.setRight(right);
        margin.setBottom(bottom);
        margin.setUnits(units);
        return margin;
    }
}
