package com.belvovio.search.internal.graphics.serialization;

import com.belvovio.search.internal.shaded.vendor.drawing.internal.objectio.BoundedStream;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.objectio.SpecSerializers;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.serialization.Serializer;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.serialization.Serializers;
import com.belvovio.search.internal.c.a.i.internal.ci.AttributeCollection;
import com.belvovio.search.internal.c.a.i.internal.ci.AttributedCollection;
import com.belvovio.search.internal.c.a.i.internal.ci.GraphicsCollection;
import com.belvovio.search.internal.c.a.i.internal.ci.HyperlinkClipCollection;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.objectgraph.GraphSerializer;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.render.AttributeNode;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.ElementContainer;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.render.FillElement;
import com.belvovio.search.internal.c.a.i.internal.render.HyperlinkElement;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.render.ImageElement;
import com.belvovio.search.internal.render3.AbstractClippedRenderer;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.lazy.LazyValue;
import com.belvovio.search.internal.c.a.i.internal.lazy.ObjectFactory;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.shaded.vendor.drawing.internal.reflection.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.drawing.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.shaded.vendor.drawing.system.collections.Generic.ObjectCollection;
import com.belvovio.search.internal.shaded.vendor.drawing.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.shaded.vendor.drawing.system.Disposable;
import com.belvovio.search.internal.shaded.vendor.drawing.system.io.Stream;

import java.util.Iterator;

/**
 * Serializes render elements to and from a binary stream.
 */
public class GraphicsObjectSerializer implements Serializer {
    /**
     * This graph serializer handles every element that has no dedicated layout below. One instance
     * is shared across all calls.
     */
    private final GraphSerializer objectSerializer = new GraphSerializer();
    /**
     * These keys name the table slots. Read and write for each element kind must list them in the
     * same order, because a slot's place in the list fixes its offset in the stream.
     */
    private final String attributesKey = "Attributes";
    private final String hyperlinkKey = "Hyperlink";
    private final String brushKey = "Brush";
    private final String penKey = "Pen";
    private final String clipKey = "Clip";

    /**
     * Table of named (start, end) offset pairs stored in the stream, two longs per entry.
     */
    private static class AttributeTable {
        private final Dictionary2<String, AttributeEntry> entries = new Dictionary2<>();
        private final BinaryWriter stream;
        /**
         * This is the stream position of the first slot. Slot i lives at tableOffset + i * 16, so
         * slot 2 of a table at 40 spans bytes 72 to 87.
         */
        private final long tableOffset;

        /**
         * The index is the slot's place in the names list given at creation, not a count of
         * entries.
         */
        private static class AttributeEntry {
            private long end;
            private int index;
            private long start;

            public final int getIndex() {
                return this.index;
            }

            public final void setIndex(int value) {
                this.index = value;
            }

            public final long getStart() {
                return this.start;
            }

            public final void setStart(long value) {
                this.start = value;
            }

            public final long getEnd() {
                return this.end;
            }

            public final void setEnd(long value) {
                this.end = value;
            }
        }

        private AttributeTable(BinaryWriter stream, long tableOffset) {
            this.stream = stream;
            this.tableOffset = tableOffset;
        }

        /**
         * Reads one (start, end) pair per name from the current position. The names must match the
         * writer's list in number and order. A writer over the same stream lets updateEntry patch
         * starts in place later.
         */
        public static AttributeTable createFromReader(BinaryReader reader, String... names) {
            AttributeTable table = new AttributeTable(new BinaryWriter(reader.getStream()), reader.getStream().getPosition());
            for (int i = 0; i < names.length; i++) {
                long start = reader.readInt64();
                long end = reader.readInt64();
                AttributeEntry entry = new AttributeEntry();
                entry.setIndex(i);
                entry.setStart(start);
                entry.setEnd(end);
                table.entries.addItem(names[i], entry);
            }
            return table;
        }

        /**
         * Reserves 16 zero bytes per name so the body can follow at once. Real offsets are written
         * by flushEntries; slots never set stay zero.
         */
        public static AttributeTable createFromWriter(BinaryWriter writer, String... names) {
            AttributeTable table = new AttributeTable(writer, writer.getBaseStream().getPosition());
            for (int i = 0; i < names.length; i++) {
                writer.writeLong(0L);
                writer.writeLong(0L);
                AttributeEntry entry = new AttributeEntry();
                entry.setIndex(i);
                table.entries.addItem(names[i], entry);
            }
            return table;
        }

        public final long getStartOf(String name) {
            return this.entries.get_Item(name).getStart();
        }

        public final void setStartOf(String name, long value) {
            this.entries.get_Item(name).setStart(value);
        }

        public final long getEndOf(String name) {
            return this.entries.get_Item(name).getEnd();
        }

        public final void setEndOf(String name, long value) {
            this.entries.get_Item(name).setEnd(value);
        }

        /**
         * Rewrites every slot from memory, then returns to where writing stopped so later data
         * lands after this object. Call this only after all start and end offsets are set.
         */
        public final void flushEntries() {
            Stream s = this.stream.getBaseStream();
            long position = s.getPosition();
            Iterator iterator = this.entries.getValues().getIterator();
            try {
                while (iterator.hasNext()) {
                    AttributeEntry entry = (AttributeEntry) iterator.next();
                    s.setPosition(this.tableOffset + entry.getIndex() * 2L * 8L);
                    this.stream.writeLong(entry.getStart());
                    this.stream.writeLong(entry.getEnd());
                }
            } finally {
                if (TypeUtils.isImplementing(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            s.setPosition(position);
        }

        /**
         * Patches only the start long of one slot; the stored end is left as it was. The stream
         * position is restored afterwards.
         */
        public final void updateEntry(String name, long start) {
            AttributeEntry entry = this.entries.get_Item(name);
            entry.setStart(start);
            Stream s = this.stream.getBaseStream();
            long position = s.getPosition();
            s.setPosition(this.tableOffset + entry.getIndex() * 2L * 8L);
            this.stream.writeLong(entry.getStart());
            s.setPosition(position);
        }
    }

    /**
     * Lets a collection report a new start offset for a named section. The readers below route it
     * to updateEntry.
     */
    public interface OffsetListener {
        void accept(String name, long offset);
    }

    /**
     * The layout is a presence flag, the type name, then a body chosen by type. A null writes only
     * the false flag, and read returns null for it.
     */
    @Override
    public final void write(Object obj, BinaryWriter writer) {
        writer.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        SystemType type = TypeHelper.getTypeOf(obj);
        // A LazyValue is recorded under its base type name, so read sees the wrapped type rather
        // than the wrapper.
        if (TypeUtils.isInstanceOf(obj, LazyValue.class)) {
            type = type.getBaseType();
        }
        writer.writeString(type.describe());
        // The first matching check wins, so an object of several of these types gets the fill
        // layout before the others.
        if (TypeUtils.isInstanceOf(obj, FillElement.class)) {
            writeFill((FillElement) obj, writer);
        } else if (TypeUtils.isInstanceOf(obj, CanvasNode.class)) {
            writeHyperlink((CanvasNode) obj, writer);
        } else if (TypeUtils.isInstanceOf(obj, ImageElement.class)) {
            writeImage((ImageElement) obj, writer);
        } else if (TypeUtils.isInstanceOf(obj, ClipElement.class)) {
            writePenBrush((ClipElement) obj, writer);
        } else {
            writeObject((Element2) obj, writer);
        }
    }

    /**
     * A dedicated layout is used only on an exact type match with one of the four classes. Any
     * other name, subclasses included, goes to the length-prefixed raw graph.
     */
    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        SystemType type = SystemType.getType(reader.readString());
        if (type == TypeUtils.getSystemType(FillElement.class)) {
            return readFillObject(reader);
        }
        if (type == TypeUtils.getSystemType(CanvasNode.class)) {
            return readHyperlinkObject(reader);
        }
        if (type == TypeUtils.getSystemType(ImageElement.class)) {
            return readImageObject(reader);
        }
        if (type == TypeUtils.getSystemType(ClipElement.class)) {
            return readPenObject(reader);
        }
        return readRawObject(reader);
    }

    /**
     * Flags come before the table, and readFillObject reads them in the same place. The size
     * follows the attributes section, outside any slot.
     */
    private void writeFill(FillElement container, BinaryWriter writer) {
        writer.writeInt(container.getFlags());
        AttributeTable table = AttributeTable.createFromWriter(writer, attributesKey);
        writeChildren((ElementContainer) container, writer, table);
        SpecSerializers.write(container.getSize(), TypeUtils.getSystemType(SizeF.class), writer);
        table.flushEntries();
    }

    /**
     * The layout is the table (attributes, clip, hyperlink), children, name, attributes, clip
     * matrix, paint, then transform. The transform's bounds go in the hyperlink slot.
     */
    private void writeHyperlink(CanvasNode container, BinaryWriter writer) {
        Stream stream = writer.getBaseStream();
        AttributeTable table = AttributeTable.createFromWriter(writer, attributesKey, clipKey, hyperlinkKey);
        writeClipped(container, writer, table);
        table.setStartOf(hyperlinkKey, stream.getPosition());
        SpecSerializers.write(container.getRenderTransform(), TypeUtils.getSystemType(HyperlinkElement.class), writer);
        table.setEndOf(hyperlinkKey, stream.getPosition());
        table.flushEntries();
    }

    private void writeImage(ImageElement container, BinaryWriter writer) {
        AttributeTable table = AttributeTable.createFromWriter(writer, attributesKey);
        writeChildren((ElementContainer) container, writer, table);
        SpecSerializers.write(container.getImage(), TypeUtils.getSystemType(Object.class), writer);
        table.flushEntries();
    }

    /**
     * The slot order here must equal readPenObject's list. The flags int sits between the brush
     * and hyperlink sections, outside any slot.
     */
    private void writePenBrush(ClipElement container, BinaryWriter writer) {
        Stream stream = writer.getBaseStream();
        AttributeTable table = AttributeTable.createFromWriter(writer, attributesKey, clipKey, penKey, brushKey, hyperlinkKey);
        writeClipped(container, writer, table);
        table.setStartOf(penKey, stream.getPosition());
        SpecSerializers.write(container.getPen(), TypeUtils.getSystemType(BrushShader.class), writer);
        table.setEndOf(penKey, stream.getPosition());
        table.setStartOf(brushKey, stream.getPosition());
        SpecSerializers.write(container.getBrush(), TypeUtils.getSystemType(Brush.class), writer);
        table.setEndOf(brushKey, stream.getPosition());
        writer.writeInt(container.getFlags());
        table.setStartOf(hyperlinkKey, stream.getPosition());
        SpecSerializers.write(container.getHyperlink(), TypeUtils.getSystemType(HyperlinkElement.class), writer);
        table.setEndOf(hyperlinkKey, stream.getPosition());
        table.flushEntries();
    }

    /**
     * The clip matrix is written before the clip slot opens, so that slot bounds only the paint.
     * readClipped reads the matrix right after the attributes end, then skips the paint.
     */
    private void writeClipped(AbstractClippedRenderer container, BinaryWriter writer, AttributeTable table) {
        writeChildren((ElementContainer) container, writer, table);
        SpecSerializers.write(container.getClip(), TypeUtils.getSystemType(AffineMatrix.class), writer);
        table.setStartOf(clipKey, writer.getBaseStream().getPosition());
        SpecSerializers.write(container.getPaint(), TypeUtils.getSystemType(ClipElement.class), writer);
        table.setEndOf(clipKey, writer.getBaseStream().getPosition());
    }

    /**
     * Children are copied into an array and written as one list; a count of zero writes an empty
     * list. The container's own name and attributes follow.
     */
    private void writeChildren(ElementContainer container, BinaryWriter writer, AttributeTable table) {
        int count = container.getChildCount();
        Element2[] buffer = new Element2[count];
        for (int i = 0; i < count; i++) {
            buffer[i] = container.getChild(i);
        }
        ObjectFactory.write(Element2.class, new ObjectList(buffer), writer, null);
        writeAttributes((Element2) container, writer, table);
    }

    /**
     * The hasName flag is stored apart from the name, and the name is written even when the flag
     * is false. The attributes slot spans only the attribute data, so a reader can skip it by
     * seeking to its end.
     */
    private void writeAttributes(Element2 element, BinaryWriter writer, AttributeTable table) {
        Serializer nameSerializer = Serializers.forType(TypeUtils.getSystemType(String.class));
        writer.writeBoolean(element.hasName());
        nameSerializer.write(element.getName(), writer);
        table.setStartOf(attributesKey, writer.getBaseStream().getPosition());
        SpecSerializers.write(element.getAttributes(), TypeUtils.getSystemType(AttributeNode.class), writer);
        table.setEndOf(attributesKey, writer.getBaseStream().getPosition());
    }

    // Writes a placeholder for the end offset, the object graph, then patches the end offset in.
    private void writeObject(Element2 obj, BinaryWriter writer) {
        Stream stream = writer.getBaseStream();
        long position = stream.getPosition();
        writer.writeLong(0L);
        this.objectSerializer.write(writer.getBaseStream(), obj);
        long afterPosition = stream.getPosition();
        stream.setPosition(position);
        // The end offset is absolute. If the placeholder sits at 100 and the graph runs from 108
        // to 250, 250 is stored and readRawObject derives a length of 250 - 108 = 142.
        writer.writeLong(afterPosition);
        // Returning to the end keeps the next object from overwriting this one.
        stream.setPosition(afterPosition);
    }

    private FillElement readFillObject(BinaryReader reader) {
        int init = reader.readInt32();
        AttributeTable table = AttributeTable.createFromReader(reader, attributesKey);
        ObjectCollection buffer = ObjectFactory.read(Element2.class, reader);
        // The listener lets the collection move a section's start. The new start is patched into
        // this object's table in the stream.
        AttributedCollection result = new AttributedCollection(reader, buffer, new OffsetListener() {
            @Override
            public void accept(String name, long offset) {
                table.updateEntry(name, offset);
            }
        }, init);
        // Sections are registered by start offset. The reads below skip their bodies by seeking to
        // the end offsets from the table.
        result.dispatchAttribute(attributesKey, table.getStartOf(attributesKey), TypeUtils.getSystemType(AttributeNode.class));
        readAttributes(result, reader, table);
        result.setSize(TypeUtils.castTo(SpecSerializers.read(TypeUtils.getSystemType(SizeF.class), reader), SizeF.class));
        return result;
    }

    private CanvasNode readHyperlinkObject(BinaryReader reader) {
        AttributeTable table = AttributeTable.createFromReader(reader, attributesKey, clipKey, hyperlinkKey);
        ObjectCollection buffer = ObjectFactory.read(Element2.class, reader);
        HyperlinkClipCollection result = new HyperlinkClipCollection(reader, buffer, new OffsetListener() {
            @Override
            public void accept(String name, long offset) {
                table.updateEntry(name, offset);
            }
        });
        result.dispatchAttribute(attributesKey, table.getStartOf(attributesKey), TypeUtils.getSystemType(AttributeNode.class));
        result.dispatchAttribute(clipKey, table.getStartOf(clipKey), TypeUtils.getSystemType(ClipElement.class));
        result.dispatchAttribute(hyperlinkKey, table.getStartOf(hyperlinkKey), TypeUtils.getSystemType(HyperlinkElement.class));
        readClipped(result, reader, table);
        // Leaves the stream after the hyperlink section, where the next object begins.
        reader.getStream().setPosition(table.getEndOf(hyperlinkKey));
        return result;
    }

    private ImageElement readImageObject(BinaryReader reader) {
        AttributeTable table = AttributeTable.createFromReader(reader, attributesKey);
        ObjectCollection buffer = ObjectFactory.read(Element2.class, reader);
        AttributeCollection result = new AttributeCollection(reader, buffer, new OffsetListener() {
            @Override
            public void accept(String name, long offset) {
                table.updateEntry(name, offset);
            }
        });
        result.dispatchAttribute(attributesKey, table.getStartOf(attributesKey), TypeUtils.getSystemType(AttributeNode.class));
        readAttributes(result, reader, table);
        result.setValue(SpecSerializers.read(TypeUtils.getSystemType(Object.class), reader));
        return result;
    }

    private ClipElement readPenObject(BinaryReader reader) {
        AttributeTable table = AttributeTable.createFromReader(reader, attributesKey, clipKey, penKey, brushKey, hyperlinkKey);
        ObjectCollection buffer = ObjectFactory.read(Element2.class, reader);
        GraphicsCollection result = new GraphicsCollection(reader, buffer, new OffsetListener() {
            @Override
            public void accept(String name, long offset) {
                table.updateEntry(name, offset);
            }
        });
        result.dispatchAttribute(attributesKey, table.getStartOf(attributesKey), TypeUtils.getSystemType(AttributeNode.class));
        result.dispatchAttribute(clipKey, table.getStartOf(clipKey), TypeUtils.getSystemType(ClipElement.class));
        result.dispatchAttribute(penKey, table.getStartOf(penKey), TypeUtils.getSystemType(BrushShader.class));
        result.dispatchAttribute(brushKey, table.getStartOf(brushKey), TypeUtils.getSystemType(Brush.class));
        result.dispatchAttribute(hyperlinkKey, table.getStartOf(hyperlinkKey), TypeUtils.getSystemType(HyperlinkElement.class));
        readClipped(result, reader, table);
        // The flags int was written right after the brush section, so the stream must be at the
        // brush end to read it.
        reader.getStream().setPosition(table.getEndOf(penKey));
        reader.getStream().setPosition(table.getEndOf(brushKey));
        result.setFlags(reader.readInt32());
        // Ending at the hyperlink end puts the stream where the next object starts.
        reader.getStream().setPosition(table.getEndOf(hyperlinkKey));
        return result;
    }

    private Element2 readRawObject(BinaryReader reader) {
        Stream stream = reader.getStream();
        // The prefix is an absolute end offset, and the length is measured from just past it.
        long afterPosition = reader.readInt64();
        long objectLength = afterPosition - stream.getPosition();
        // Bounding the stream keeps the graph reader from running into the next object's bytes.
        BoundedStream boundedStream = new BoundedStream(stream, objectLength);
        try {
            return this.objectSerializer.read(boundedStream);
        } finally {
            // Seeking to the stored end here leaves the stream at the next object even when the
            // graph reads short or throws.
            stream.setPosition(afterPosition);
        }
    }

    private void readClipped(AbstractClippedRenderer container, BinaryReader reader, AttributeTable table) {
        readAttributes((Element2) container, reader, table);
        container.setClip((AffineMatrix) SpecSerializers.read(TypeUtils.getSystemType(AffineMatrix.class), reader));
        // Skips the paint body, which was registered with the collection rather than read here.
        reader.getStream().setPosition(table.getEndOf(clipKey));
    }

    private void readAttributes(Element2 element, BinaryReader reader, AttributeTable table) {
        Serializer nameSerializer = Serializers.forType(TypeUtils.getSystemType(String.class));
        element.setHasName(reader.readBoolean());
        element.setName((String) nameSerializer.read(reader));
        // Skips the attribute body, which was registered with the collection by its start offset.
        reader.getStream().setPosition(table.getEndOf(attributesKey));
    }
}
