/*
 * Rebuilds standard glyf and loca table bytes from a packed glyph block, and copies untransformed
 * tables through unchanged. Directory entries are read first (flag byte, tag, base-128 lengths).
 * Then transformTable walks the decompressed buffer with a shared offset cursor, copying plain
 * tables and handing a transformed glyf block to parseGlyphs. GlyphReader splits that block into
 * separate sub-streams (contour counts, point counts, flags, glyph data, composite data, bbox
 * bitmap and boxes, instructions), each with its own position in Cursors, and the glyphs decoded
 * from them land in the shared TableState. reconstructTables checks that glyf and loca arrived
 * together and serialises the glyphs back into glyf bytes plus a loca offset array, with fresh
 * lengths and checksums.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.lib.dotnet.port.internal.conversion.KeywordTable;
import com.belvovio.search.internal.lib.dotnet.port.internal.conversion.TypeUtils;
import com.belvovio.search.internal.lib.dotnet.port.internal.fonttables.FontContainer.TransformedTable;
import com.belvovio.search.internal.lib.dotnet.port.system.Disposable;
import com.belvovio.search.internal.lib.dotnet.port.system.WriterBase;
import com.belvovio.search.internal.lib.dotnet.port.system.collections.Generic.Dictionary;
import com.belvovio.search.internal.lib.dotnet.port.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.lib.dotnet.port.system.io.ByteStream;
import com.belvovio.search.internal.lib.dotnet.port.system.io.Stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * tableState is read and written here but never created, so a subclass must assign it before
 * transformTable or parseGlyphs runs. One TableState carries the findings for a single font from
 * the first transformTable call through reconstructTables, so it must not be shared between fonts.
 */
abstract class GlyfTableTransformer {
    /**
     * Scratch shared between steps: transformTable and parseGlyphs fill in the glyph list, the
     * loca and hmtx entry positions and the index format, and reconstructTables reads them back.
     */
    protected TableState tableState;
    private static final String locaLengthMessage = StringHelper.join(new String[]{"Incorrect original length for loca table. Calculated value is {0} bytes,", " when actual length is {1} bytes"});
    private static final String transformMismatchMessage = StringHelper.join(new String[]{"Transformed version for '{0}' table was found, but at the same time ", "transformed version for  '{1}' table was not found"});
    /**
     * Position in this table is the switch index in transformTable: 0 parses glyf, 1 records loca
     * and 2 records hmtx. The order of these three tags must not change unless that switch changes
     * with it.
     */
    private static final KeywordTable transformedTags = new KeywordTable("glyf", "loca", "hmtx");

    /**
     * Copies the fixed-layout header fields from reader to writer one by one. Every read advances
     * the reader, so the read order must match the source field order exactly; one missing or
     * extra read shifts every later field. The created and modified values are each built from two
     * consecutive 32-bit reads, the first read supplying the high half.
     */
    public static void copyFontHeader(TableReader reader, TableDirectoryWriter writer) {
        writer.setVersion(reader.readUInt32());
        writer.setFontRevision(reader.readUInt32());
        writer.setChecksumAdjustment(reader.readUInt32());
        writer.setMagicNumber(reader.readUInt32());
        writer.setFlags(reader.readUInt16());
        writer.setUnitsPerEm(reader.readUInt16());
        writer.setCreated((reader.readUInt32() << 32) | reader.readUInt32());
        writer.setModified((reader.readUInt32() << 32) | reader.readUInt32());
        writer.setBoundsXMin(reader.readInt16());
        writer.setBoundsYMin(reader.readInt16());
        writer.setBoundsXMax(reader.readInt16());
        writer.setBoundsYMax(reader.readInt16());
        writer.setMacStyleBits(reader.readUInt16());
    }

    /**
     * Reads one directory entry: a flag byte, the tag it selects, the original length and, for
     * transformed entries only, the transform length. Both lengths use the base-128 form. A
     * missing or malformed length throws TransformException naming the tag, and the reader has by
     * then already consumed the bytes it tried.
     */
    protected TableEntry readTableEntry(TableReader reader) {
        TableEntry entry = new TableEntry();
        entry.setFlags(reader.readFlags());
        // The tag must be set before isTransformed is asked below, because glyf and loca read the
        // transform bits the other way round from every other table.
        readTableTag(reader, entry);
        long origLength = 0L;
        long[] lengths = {0L};
        // readBase128 reports failure for a leading 128 byte, a value needing more than 32 bits or
        // five bytes that all ask for more; the decoded number comes back through the one-element
        // array.
        int missing = !readBase128(reader, lengths) ? 1 : 0;
        long readOrigLength = lengths[0];
        if (missing != 0) {
            throw new TransformException(StringHelper.format("Original length field is absent for table '{0}'", new Object[]{entry.getTag()}));
        }
        entry.setOrigLength(readOrigLength);
        if (entry.isTransformed()) {
            lengths[0] = readOrigLength;
            int missingTransform = !readBase128(reader, lengths) ? 1 : 0;
            long readTransformLength = lengths[0];
            if (missingTransform != 0) {
                throw new TransformException(StringHelper.format("Transform length field is absent for table '{0}'", new Object[]{entry.getTag()}));
            }
            entry.setTransformLength(readTransformLength);
        }
        return entry;
    }

    /**
     * Handles the one entry that starts at offsets[0], an in-out cursor into data that this call
     * moves past the entry. Untransformed tables are copied into a new array along with their
     * length and checksum. Transformed ones are only parsed or noted, and this method assigns no
     * data for them, leaving glyf and loca to be filled in by reconstructTables. Entries must
     * therefore be passed in buffer order.
     */
    protected TransformedTable transformTable(byte[] data, TableEntry entry, int tableIndex, int[] offsets) {
        TransformedTable table = new TransformedTable();
        table.tag = entry.getTag();
        if (!entry.isTransformed()) {
            // Rejects a negative length, a negative cursor or a length that runs past the end of
            // data. Example: with 1000 bytes of data, cursor 900 and length 150, 150 exceeds the
            // 100 bytes left and throws, so the copy below never reads out of range.
            if (entry.getOrigLength() < 0L || offsets[0] < 0 || entry.getOrigLength() > (long) data.length - offsets[0]) {
                throw new TransformException(StringHelper.format("Original length for table '{0}' is {1} bytes, which exceeds the remaining font data", new Object[]{entry.getTag(), TypeUtils.longToText(entry.getOrigLength())}));
            }
            table.data = new byte[(int) entry.getOrigLength()];
            SystemArray.copy(SystemArray.wrap(data), offsets[0], SystemArray.wrap(table.data), 0L, TypeUtils.toLength(Long.valueOf(entry.getOrigLength()), 10));
            table.transformLength = TypeUtils.toLong(Integer.valueOf(table.data.length), 9);
            table.checksum = FontTable.computeChecksum(table.data);
            // A plain table fills exactly its original length in the buffer, so the cursor moves
            // by that amount to reach the next entry.
            offsets[0] += TypeUtils.toInt(Long.valueOf(entry.getOrigLength()), 10);
        } else {
            // indexOf gives the tag's position in transformedTags. A transformed entry with any
            // other tag matches no case and is only skipped over by the cursor step below.
            switch (transformedTags.indexOf(entry.getTag())) {
                case 0:
                    // Parsing reads from the current cursor up to the entry's transform length,
                    // and also records the block's index format in tableState.
                    tableState.glyphs = parseGlyphs(entry, data, offsets[0], table);
                    break;
                case 1:
                    // A transformed loca carries no bytes of its own and is rebuilt entirely from
                    // the glyphs, so any nonzero transform length is refused. Only its entry index
                    // is kept; reconstructTables uses it to check the declared original length.
                    if (TypeUtils.toLong(Long.valueOf(entry.getTransformLength()), 10) != 0L) {
                        throw new TransformException(StringHelper.format("Transformed length for loca table must be zero, but actually this length is {0}", new Object[]{TypeUtils.longToText(entry.getTransformLength())}));
                    }
                    tableState.locaIndex = tableIndex;
                    break;
                case 2:
                    // Only the index and position are recorded. reconstructTables throws whenever
                    // hmtxIndex is set, so these values go no further in this class.
                    tableState.hmtxIndex = tableIndex;
                    tableState.hmtxOffset = offsets[0];
                    break;
            }
            // A transformed entry fills its transform length in the buffer, which is zero for
            // loca, so the cursor does not move for it.
            offsets[0] += TypeUtils.toInt(Long.valueOf(entry.getTransformLength()), 10);
        }
        return table;
    }

    /**
     * Sums the bytes each entry should fill in the decompressed buffer, using the original length
     * for plain tables and the transform length for transformed ones, and throws unless the sum
     * equals expected. Example: a plain table of 100 bytes, a transformed glyf of 40 and a
     * transformed loca of 0 require exactly 140. An empty entry array needs an expected size of 0.
     */
    protected void verifyDecompressedSize(TableEntry[] entries, long expected) {
        long total = 0L;
        for (TableEntry entry : entries) {
            total = TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Long.valueOf(total), 10) + TypeUtils.toLong(Long.valueOf(!entry.isTransformed() ? entry.getOrigLength() : entry.getTransformLength()), 10)), 10);
        }
        if (TypeUtils.toLong(Long.valueOf(total), 10) != TypeUtils.toLong(Long.valueOf(expected), 10)) {
            throw new TransformException(StringHelper.format("Incorrect decompressed buffer. Size of buffer is {0}, when size required by font tables is {1}", new Object[]{TypeUtils.longToText(expected), TypeUtils.longToText(total)}));
        }
    }

    /**
     * Builds one glyph object per glyph counted in the header of the transformed block that starts
     * at offset. The sign of the contour count picks the decoder: positive means a simple outline,
     * negative a composite, and zero an empty glyph. All sub-streams share one Cursors object, so
     * glyphs must be decoded strictly in index order or later glyphs get the wrong bytes.
     */
    protected ObjectList<GlyphBase> parseGlyphs(TableEntry entry, byte[] data, int offset, TransformedTable table) {
        // The GlyphReader constructor reads the block header at once and works out where each
        // sub-stream starts.
        GlyphReader reader = new GlyphReader(data, offset, TypeUtils.toInt(Long.valueOf(entry.getTransformLength()), 10));
        Cursors cursors = new Cursors();
        // The context pairs the reader with the cursors so that the byte sources handed to
        // read255UInt16 pull from the right stream and advance the shared positions.
        GlyphReader.ReaderContext context = new GlyphReader.ReaderContext(reader, cursors);
        ObjectList<GlyphBase> glyphs = new ObjectList<>();
        int glyphCount = TypeUtils.toInt(Integer.valueOf(reader.getNumGlyphs()), 8);
        for (int i = 0; i < glyphCount; ++i) {
            GlyphBase glyph;
            // Contour counts are read by direct position from the glyph index, not through a
            // cursor, so this read does not depend on earlier glyphs.
            short contours = reader.readNumContours(i);
            if (contours > 0) {
                glyph = new SimpleGlyph(contours);
                readSimpleGlyph(reader, cursors, context, i, TypeUtils.castTo(glyph, SimpleGlyph.class));
            } else if (contours < 0) {
                glyph = new CompositeGlyph(contours);
                readCompositeGlyph(reader, cursors, context, i, TypeUtils.castTo(glyph, CompositeGlyph.class));
            } else {
                // An empty glyph has no points to bound, so a set bitmap bit for it is treated as
                // corrupt input; no box bytes are consumed for it.
                if (reader.hasOverlap(i)) {
                    throw new TransformException(StringHelper.format("Incorrect bbox flag for glyph #{0}", new Object[]{TypeUtils.toText(i)}));
                }
                glyph = new SimpleGlyph(contours);
            }
            glyphs.addItem(glyph);
        }
        // The index format is saved only after every glyph decodes; reconstructTables later allows
        // only 0 or 1.
        tableState.indexFormat = reader.getIndexFormat();
        return glyphs;
    }

    /**
     * Decodes a simple glyph by consuming, in this order: its per-contour point counts from the
     * point stream, one flag per point with its data bytes from the glyph stream, the instruction
     * length and instructions, and last an explicit or computed box. Each stream advances a shared
     * cursor, so reordering these steps would hand this glyph and every later one the wrong bytes.
     */
    protected void readSimpleGlyph(GlyphReader reader, Cursors cursors, GlyphReader.ReaderContext context, int glyphIndex, SimpleGlyph glyph) {
        glyph.endPoints = new int[glyph.numberOfContours];
        int pointCount = 0;
        for (int c = 0; c < glyph.numberOfContours; ++c) {
            // Each contour's point count is a variable-length 255-style value read from the point
            // stream, not the glyph stream.
            int count = read255UInt16(new ByteSource() {
                @Override
                public byte nextByte() {
                    return context.readNextPointByte();
                }
            });
            // The loop adds count to the running point total one step at a time, and endPoints
            // keeps the index of the last point of each contour. Example: contour counts 3 and 4
            // give endPoints 2 and 6 and seven points in all.
            for (int k = 0; k < TypeUtils.asInt(Integer.valueOf(count), 8); ++k) {
                ++pointCount;
            }
            glyph.endPoints[c] = TypeUtils.asInt(Integer.valueOf(pointCount - 1), 9);
        }
        glyph.points = new GlyphPoint[pointCount];
        // Each point takes the next flag from the flag stream; decodeTriplet then reads between 0
        // and 4 more bytes from the glyph stream, depending on that flag.
        for (int p = 0; p < pointCount; ++p) {
            decodeTriplet(reader, cursors, glyph, p, reader.readNextFlag(cursors));
        }
        readInstructions(glyph, context);
        // A set bitmap bit means the box was stored, so it is read from the bbox stream; otherwise
        // it is worked out from the decoded deltas.
        if (reader.hasOverlap(glyphIndex)) {
            glyph.bounds = reader.readBBox(cursors);
        } else {
            glyph.bounds = computeGlyphBounds(glyph);
        }
    }

    /**
     * Copies each component record as raw bytes from the composite stream, working out its size
     * from the flag word. It keeps reading while bit 32 is set. Bit 256 on any component means an
     * instruction block follows once all components are read. A composite must always carry an
     * explicit box, so a clear bitmap bit throws.
     */
    protected void readCompositeGlyph(GlyphReader reader, Cursors cursors, GlyphReader.ReaderContext context, int glyphIndex, CompositeGlyph glyph) {
        int hasInstructions = 0;
        int flags;
        do {
            flags = reader.readCompositeWord(cursors);
            // Two bytes account for the component's glyph index. Bit 1 then picks two 16-bit
            // arguments (4 bytes) or two 8-bit ones (2 bytes). Scale data adds 2 bytes for bit 8,
            // 4 for bit 64 or 8 for bit 128, tested in that order so only the first set bit
            // counts. Example: flags 33 (bits 1 and 32) give 2 + 4 = 6 bytes, and another
            // component follows.
            int size = 2;
            if ((TypeUtils.toInt(Integer.valueOf(flags), 8) & TypeUtils.toInt(Integer.valueOf(1), 8)) != 0) {
                size += 4;
            } else {
                size += 2;
            }
            if ((TypeUtils.toInt(Integer.valueOf(flags), 8) & TypeUtils.toInt(Integer.valueOf(8), 8)) != 0) {
                size += 2;
            } else if ((TypeUtils.toInt(Integer.valueOf(flags), 8) & TypeUtils.toInt(Integer.valueOf(64), 8)) != 0) {
                size += 4;
            } else if ((TypeUtils.toInt(Integer.valueOf(flags), 8) & TypeUtils.toInt(Integer.valueOf(128), 8)) != 0) {
                size += 8;
            }
            CompositeComponent component = new CompositeComponent();
            component.flags = flags;
            component.arguments = reader.readCompositeBytes(cursors, size);
            glyph.components.addItem(component);
            // Once any component asks for instructions the marker stays set; the instructions
            // themselves are read only after the last component.
            if (hasInstructions == 0 && (TypeUtils.toInt(Integer.valueOf(flags), 8) & TypeUtils.toInt(Integer.valueOf(256), 8)) != 0) {
                hasInstructions = 1;
            }
        } while ((TypeUtils.toInt(Integer.valueOf(flags), 8) & TypeUtils.toInt(Integer.valueOf(32), 8)) != 0);
        if (hasInstructions != 0) {
            readInstructions(glyph, context);
        }
        if (!reader.hasOverlap(glyphIndex)) {
            throw new TransformException(StringHelper.format("Incorrect bbox flag for glyph #{0}", new Object[]{TypeUtils.toText(glyphIndex)}));
        }
        glyph.bounds = reader.readBBox(cursors);
    }

    // Decodes one point delta from its flag byte and the bytes that follow in the glyph stream.
    protected void decodeTriplet(GlyphReader reader, Cursors cursors, SimpleGlyph glyph, int index, byte triplet) {
        // The top bit of the flag is clear for an on-curve point. The low seven bits pick one of
        // 128 encodings, so every mode value has a case below and dx and dy always end up
        // assigned.
        boolean onCurve = (TypeUtils.toInt(Byte.valueOf(triplet), 6) & 128) == 0;
        int maxMode = 127;
        int mode = TypeUtils.toInt(Byte.valueOf(triplet), 6) & TypeUtils.toInt(Byte.valueOf((byte) 127), 6);
        short dx = 0;
        short dy = 0;
        // Modes 0 to 9 move only along y, and modes 10 to 19 only along x. Each adds a base of 0,
        // 256, 512, 768 or 1024 to one byte, with even modes negative and odd modes positive.
        // Example: mode 5 with byte 20 gives dy = 512 + 20 = 532 and dx = 0.
        switch (mode) {
            case 0:
                dy = TypeUtils.toShort(Integer.valueOf(-TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 1:
                dy = TypeUtils.toShort(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6);
                break;
            case 2:
                dy = TypeUtils.toShort(Integer.valueOf(-(256 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 3:
                dy = TypeUtils.toShort(Integer.valueOf(256 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 4:
                dy = TypeUtils.toShort(Integer.valueOf(-(512 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 5:
                dy = TypeUtils.toShort(Integer.valueOf(512 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 6:
                dy = TypeUtils.toShort(Integer.valueOf(-(768 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 7:
                dy = TypeUtils.toShort(Integer.valueOf(768 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 8:
                dy = TypeUtils.toShort(Integer.valueOf(-(1024 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 9:
                dy = TypeUtils.toShort(Integer.valueOf(1024 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 10:
                dx = TypeUtils.toShort(Integer.valueOf(-TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 11:
                dx = TypeUtils.toShort(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6);
                break;
            case 12:
                dx = TypeUtils.toShort(Integer.valueOf(-(256 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 13:
                dx = TypeUtils.toShort(Integer.valueOf(256 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 14:
                dx = TypeUtils.toShort(Integer.valueOf(-(512 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 15:
                dx = TypeUtils.toShort(Integer.valueOf(512 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 16:
                dx = TypeUtils.toShort(Integer.valueOf(-(768 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 17:
                dx = TypeUtils.toShort(Integer.valueOf(768 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 18:
                dx = TypeUtils.toShort(Integer.valueOf(-(1024 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 19:
                dx = TypeUtils.toShort(Integer.valueOf(1024 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            // Modes 20 to 83 read one byte and split it into two 4-bit halves: the high half feeds
            // dx and the low half dy. Each half is added to a base of 1, 17, 33 or 49 and given a
            // sign. Within each group of four modes the signs cycle (-,-), (+,-), (-,+), (+,+).
            // The dy base steps up every 4 modes and the dx base every 16. Example: mode 20 with
            // byte 53 gives hi 3 and lo 5, so dx = -4 and dy = -6.
            case 20: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + lo)), 9);
                break;
            }
            case 21: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(1 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + lo)), 9);
                break;
            }
            case 22: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + lo), 9);
                break;
            }
            case 23: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(1 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + lo), 9);
                break;
            }
            case 24: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(17 + lo)), 9);
                break;
            }
            case 25: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(1 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(17 + lo)), 9);
                break;
            }
            case 26: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(17 + lo), 9);
                break;
            }
            case 27: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(1 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(17 + lo), 9);
                break;
            }
            case 28: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(33 + lo)), 9);
                break;
            }
            case 29: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(1 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(33 + lo)), 9);
                break;
            }
            case 30: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(33 + lo), 9);
                break;
            }
            case 31: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(1 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(33 + lo), 9);
                break;
            }
            case 32: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(49 + lo)), 9);
                break;
            }
            case 33: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(1 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(49 + lo)), 9);
                break;
            }
            case 34: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(49 + lo), 9);
                break;
            }
            case 35: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(1 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(49 + lo), 9);
                break;
            }
            case 36: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(17 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + lo)), 9);
                break;
            }
            case 37: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(17 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + lo)), 9);
                break;
            }
            case 38: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(17 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + lo), 9);
                break;
            }
            case 39: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(17 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + lo), 9);
                break;
            }
            case 40: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(17 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(17 + lo)), 9);
                break;
            }
            case 41: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(17 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(17 + lo)), 9);
                break;
            }
            case 42: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(17 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(17 + lo), 9);
                break;
            }
            case 43: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(17 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(17 + lo), 9);
                break;
            }
            case 44: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(17 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(33 + lo)), 9);
                break;
            }
            case 45: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(17 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(33 + lo)), 9);
                break;
            }
            case 46: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(17 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(33 + lo), 9);
                break;
            }
            case 47: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(17 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(33 + lo), 9);
                break;
            }
            case 48: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(17 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(49 + lo)), 9);
                break;
            }
            case 49: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(17 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(49 + lo)), 9);
                break;
            }
            case 50: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(17 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(49 + lo), 9);
                break;
            }
            case 51: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(17 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(49 + lo), 9);
                break;
            }
            case 52: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(33 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + lo)), 9);
                break;
            }
            case 53: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(33 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + lo)), 9);
                break;
            }
            case 54: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(33 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + lo), 9);
                break;
            }
            case 55: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(33 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + lo), 9);
                break;
            }
            case 56: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(33 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(17 + lo)), 9);
                break;
            }
            case 57: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(33 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(17 + lo)), 9);
                break;
            }
            case 58: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(33 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(17 + lo), 9);
                break;
            }
            case 59: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(33 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(17 + lo), 9);
                break;
            }
            case 60: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(33 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(33 + lo)), 9);
                break;
            }
            case 61: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(33 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(33 + lo)), 9);
                break;
            }
            case 62: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(33 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(33 + lo), 9);
                break;
            }
            case 63: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(33 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(33 + lo), 9);
                break;
            }
            case 64: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(33 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(49 + lo)), 9);
                break;
            }
            case 65: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(33 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(49 + lo)), 9);
                break;
            }
            case 66: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(33 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(49 + lo), 9);
                break;
            }
            case 67: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(33 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(49 + lo), 9);
                break;
            }
            case 68: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(49 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + lo)), 9);
                break;
            }
            case 69: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(49 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + lo)), 9);
                break;
            }
            case 70: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(49 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + lo), 9);
                break;
            }
            case 71: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(49 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + lo), 9);
                break;
            }
            case 72: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(49 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(17 + lo)), 9);
                break;
            }
            case 73: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(49 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(17 + lo)), 9);
                break;
            }
            case 74: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(49 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(17 + lo), 9);
                break;
            }
            case 75: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(49 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(17 + lo), 9);
                break;
            }
            case 76: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(49 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(33 + lo)), 9);
                break;
            }
            case 77: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(49 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(33 + lo)), 9);
                break;
            }
            case 78: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(49 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(33 + lo), 9);
                break;
            }
            case 79: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(49 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(33 + lo), 9);
                break;
            }
            case 80: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(49 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(49 + lo)), 9);
                break;
            }
            case 81: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(49 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(49 + lo)), 9);
                break;
            }
            case 82: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(-(49 + hi)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(49 + lo), 9);
                break;
            }
            case 83: {
                byte packed = reader.readGlyphBytes(cursors, 1)[0];
                int hi = (TypeUtils.toInt(Byte.valueOf(packed), 6) & 240) >> 4;
                int lo = TypeUtils.toInt(Byte.valueOf(packed), 6) & 15;
                dx = TypeUtils.toShort(Integer.valueOf(49 + hi), 9);
                dy = TypeUtils.toShort(Integer.valueOf(49 + lo), 9);
                break;
            }
            // Modes 84 to 119 read two bytes, the first for dx and the second for dy. Each byte is
            // added to a base of 1, 257 or 513 with the same four-way sign cycle. The dy base
            // steps every 4 modes and the dx base every 12. Example: mode 91 with bytes 4 and 6
            // gives dx = 1 + 4 = 5 and dy = 257 + 6 = 263.
            case 84:
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 85:
                dx = TypeUtils.toShort(Integer.valueOf(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 86:
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 87:
                dx = TypeUtils.toShort(Integer.valueOf(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 88:
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 89:
                dx = TypeUtils.toShort(Integer.valueOf(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 90:
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 91:
                dx = TypeUtils.toShort(Integer.valueOf(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 92:
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 93:
                dx = TypeUtils.toShort(Integer.valueOf(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 94:
                dx = TypeUtils.toShort(Integer.valueOf(-(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 95:
                dx = TypeUtils.toShort(Integer.valueOf(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 96:
                dx = TypeUtils.toShort(Integer.valueOf(-(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 97:
                dx = TypeUtils.toShort(Integer.valueOf(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 98:
                dx = TypeUtils.toShort(Integer.valueOf(-(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 99:
                dx = TypeUtils.toShort(Integer.valueOf(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 100:
                dx = TypeUtils.toShort(Integer.valueOf(-(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 101:
                dx = TypeUtils.toShort(Integer.valueOf(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 102:
                dx = TypeUtils.toShort(Integer.valueOf(-(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 103:
                dx = TypeUtils.toShort(Integer.valueOf(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 104:
                dx = TypeUtils.toShort(Integer.valueOf(-(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 105:
                dx = TypeUtils.toShort(Integer.valueOf(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 106:
                dx = TypeUtils.toShort(Integer.valueOf(-(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 107:
                dx = TypeUtils.toShort(Integer.valueOf(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 108:
                dx = TypeUtils.toShort(Integer.valueOf(-(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 109:
                dx = TypeUtils.toShort(Integer.valueOf(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 110:
                dx = TypeUtils.toShort(Integer.valueOf(-(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 111:
                dx = TypeUtils.toShort(Integer.valueOf(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(1 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 112:
                dx = TypeUtils.toShort(Integer.valueOf(-(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 113:
                dx = TypeUtils.toShort(Integer.valueOf(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 114:
                dx = TypeUtils.toShort(Integer.valueOf(-(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 115:
                dx = TypeUtils.toShort(Integer.valueOf(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(257 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 116:
                dx = TypeUtils.toShort(Integer.valueOf(-(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 117:
                dx = TypeUtils.toShort(Integer.valueOf(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                break;
            case 118:
                dx = TypeUtils.toShort(Integer.valueOf(-(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6))), 9);
                dy = TypeUtils.toShort(Integer.valueOf(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            case 119:
                dx = TypeUtils.toShort(Integer.valueOf(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                dy = TypeUtils.toShort(Integer.valueOf(513 + TypeUtils.toInt(Byte.valueOf(reader.readGlyphBytes(cursors, 1)[0]), 6)), 9);
                break;
            // Modes 120 to 123 read three bytes holding two 12-bit magnitudes. dx is the first
            // byte followed by the high half of the second; dy is the low half of the second
            // followed by the third. Example: bytes 1, 35 and 69 give xBits 18 and yBits 837, so
            // mode 120 yields dx = -18 and dy = -837, and mode 123 the positive pair.
            case 120: {
                byte[] bytes = reader.readGlyphBytes(cursors, 3);
                int xBits = (TypeUtils.toInt(Byte.valueOf(bytes[0]), 6) << 8 | TypeUtils.toInt(Byte.valueOf(bytes[1]), 6) & 240) >> 4;
                int yBits = ((TypeUtils.toInt(Byte.valueOf(bytes[1]), 6) & 15) << 8) + TypeUtils.toInt(Byte.valueOf(bytes[2]), 6);
                dx = TypeUtils.toShort(Integer.valueOf(-xBits), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-yBits), 9);
                break;
            }
            case 121: {
                byte[] bytes = reader.readGlyphBytes(cursors, 3);
                int xBits = (TypeUtils.toInt(Byte.valueOf(bytes[0]), 6) << 8 | TypeUtils.toInt(Byte.valueOf(bytes[1]), 6) & 240) >> 4;
                int yBits = ((TypeUtils.toInt(Byte.valueOf(bytes[1]), 6) & 15) << 8) + TypeUtils.toInt(Byte.valueOf(bytes[2]), 6);
                dx = TypeUtils.toShort(Integer.valueOf(xBits), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-yBits), 9);
                break;
            }
            case 122: {
                byte[] bytes = reader.readGlyphBytes(cursors, 3);
                int xBits = (TypeUtils.toInt(Byte.valueOf(bytes[0]), 6) << 8 | TypeUtils.toInt(Byte.valueOf(bytes[1]), 6) & 240) >> 4;
                int yBits = ((TypeUtils.toInt(Byte.valueOf(bytes[1]), 6) & 15) << 8) + TypeUtils.toInt(Byte.valueOf(bytes[2]), 6);
                dx = TypeUtils.toShort(Integer.valueOf(-xBits), 9);
                dy = TypeUtils.toShort(Integer.valueOf(yBits), 9);
                break;
            }
            case 123: {
                byte[] bytes = reader.readGlyphBytes(cursors, 3);
                int xBits = (TypeUtils.toInt(Byte.valueOf(bytes[0]), 6) << 8 | TypeUtils.toInt(Byte.valueOf(bytes[1]), 6) & 240) >> 4;
                int yBits = ((TypeUtils.toInt(Byte.valueOf(bytes[1]), 6) & 15) << 8) + TypeUtils.toInt(Byte.valueOf(bytes[2]), 6);
                dx = TypeUtils.toShort(Integer.valueOf(xBits), 9);
                dy = TypeUtils.toShort(Integer.valueOf(yBits), 9);
                break;
            }
            // Modes 124 to 127 read four bytes as two full 16-bit big-endian magnitudes, dx first,
            // with the same sign cycle. Example: bytes 1, 0, 0, 200 give 256 and 200, so mode 124
            // yields dx = -256 and dy = -200.
            case 124: {
                byte[] bytes = reader.readGlyphBytes(cursors, 4);
                int xBits = TypeUtils.toInt(Byte.valueOf(bytes[0]), 6) << 8 | TypeUtils.toInt(Byte.valueOf(bytes[1]), 6);
                int yBits = TypeUtils.toInt(Byte.valueOf(bytes[2]), 6) << 8 | TypeUtils.toInt(Byte.valueOf(bytes[3]), 6);
                dx = TypeUtils.toShort(Integer.valueOf(-xBits), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-yBits), 9);
                break;
            }
            case 125: {
                byte[] bytes = reader.readGlyphBytes(cursors, 4);
                int xBits = TypeUtils.toInt(Byte.valueOf(bytes[0]), 6) << 8 | TypeUtils.toInt(Byte.valueOf(bytes[1]), 6);
                int yBits = TypeUtils.toInt(Byte.valueOf(bytes[2]), 6) << 8 | TypeUtils.toInt(Byte.valueOf(bytes[3]), 6);
                dx = TypeUtils.toShort(Integer.valueOf(xBits), 9);
                dy = TypeUtils.toShort(Integer.valueOf(-yBits), 9);
                break;
            }
            case 126: {
                byte[] bytes = reader.readGlyphBytes(cursors, 4);
                int xBits = TypeUtils.toInt(Byte.valueOf(bytes[0]), 6) << 8 | TypeUtils.toInt(Byte.valueOf(bytes[1]), 6);
                int yBits = TypeUtils.toInt(Byte.valueOf(bytes[2]), 6) << 8 | TypeUtils.toInt(Byte.valueOf(bytes[3]), 6);
                dx = TypeUtils.toShort(Integer.valueOf(-xBits), 9);
                dy = TypeUtils.toShort(Integer.valueOf(yBits), 9);
                break;
            }
            case 127: {
                byte[] bytes = reader.readGlyphBytes(cursors, 4);
                int xBits = TypeUtils.toInt(Byte.valueOf(bytes[0]), 6) << 8 | TypeUtils.toInt(Byte.valueOf(bytes[1]), 6);
                int yBits = TypeUtils.toInt(Byte.valueOf(bytes[2]), 6) << 8 | TypeUtils.toInt(Byte.valueOf(bytes[3]), 6);
                dx = TypeUtils.toShort(Integer.valueOf(xBits), 9);
                dy = TypeUtils.toShort(Integer.valueOf(yBits), 9);
                break;
            }
        }
        // The point keeps its movement from the previous point, not an absolute position;
        // computeGlyphBounds and writeSimpleGlyph both rely on that.
        glyph.points[index] = new GlyphPoint(dx, dy, onCurve);
    }

    /**
     * Finds the box from running totals of the deltas, checked after each point. The box therefore
     * covers the absolute point positions, but not the starting origin unless a point lands there.
     * Totals are kept as short and wrap on overflow. Example: deltas (10,5) then (-3,20) give
     * positions (10,5) and (7,25), so the box is x 7 to 10 and y 5 to 25. With no points the
     * extremes keep their start values.
     */
    protected Bounds computeGlyphBounds(SimpleGlyph glyph) {
        short minX = 32767;
        short minY = 32767;
        short maxX = -32768;
        short maxY = -32768;
        short sumX = 0;
        short sumY = 0;
        for (GlyphPoint point : glyph.points) {
            sumX = (short) (sumX + point.xDelta);
            if (sumX < minX) minX = sumX;
            if (sumX > maxX) {
                maxX = sumX;
            }
            sumY = (short) (sumY + point.yDelta);
            if (sumY < minY) minY = sumY;
            if (sumY > maxY) {
                maxY = sumY;
            }
        }
        return new Bounds(minX, minY, maxX, maxY);
    }

    /**
     * Finishes the glyph tables once every entry has passed through transformTable. glyf and loca
     * must both have arrived transformed, the index format must be 0 or 1, and loca's declared
     * original length must fit one offset per glyph plus one. It then writes both tables into
     * memory streams and stores the bytes, lengths and checksums in the loca and glyf entries of
     * tables, which must already be there.
     */
    protected void reconstructTables(byte[] data, TableEntry[] entries, Dictionary<String, TransformedTable> tables) {
        if (tableState.glyphs != null) {
            if (tableState.locaIndex == -1) {
                throw new TransformException(StringHelper.format(transformMismatchMessage, new Object[]{"glyf", "loca"}));
            }
            if (TypeUtils.asInt(Integer.valueOf(tableState.indexFormat), 8) != 0 && TypeUtils.asInt(Integer.valueOf(tableState.indexFormat), 8) != 1) {
                throw new TransformException(StringHelper.format(StringHelper.join(new String[]{"Incorrect index format for font, {0} when acceptable", " values are [0,1]"}), new Object[]{TypeUtils.toText(tableState.indexFormat)}));
            }
            // Example: 3 glyphs in format 0 need (3 + 1) × 2 = 8 loca bytes; in format 1 they need
            // 16.
            int locaEntrySize = TypeUtils.asInt(Integer.valueOf(tableState.indexFormat), 8) == 0 ? 2 : 4;
            int expectedLocaLength = (tableState.glyphs.size() + 1) * locaEntrySize;
            if (expectedLocaLength != TypeUtils.toLong(Long.valueOf(entries[tableState.locaIndex].getOrigLength()), 10)) {
                throw new TransformException(StringHelper.format(StringHelper.join(new String[]{"Original length for transformed 'loca' table must be {0}", ", but acual value is {1}"}), new Object[]{TypeUtils.toText(expectedLocaLength), TypeUtils.longToText(entries[tableState.locaIndex].getOrigLength())}));
            }
            // Both finally blocks dispose their stream even when writing, or a lookup in tables,
            // throws.
            ByteStream glyfStream = new ByteStream();
            try {
                ByteStream locaStream = new ByteStream();
                try {
                    // Every decoded glyph is written, so the loca built here always has the length
                    // checked just above.
                    writeGlyphs(glyfStream, locaStream, tableState, tableState.glyphs.size());
                    locaStream.close();
                    glyfStream.close();
                    TransformedTable locaTable = tables.get_Item("loca");
                    TransformedTable glyfTable = tables.get_Item("glyf");
                    locaTable.data = locaStream.toArray();
                    locaTable.transformLength = TypeUtils.toLong(Integer.valueOf(locaTable.data.length), 9);
                    locaTable.checksum = FontTable.computeChecksum(locaTable.data);
                    glyfTable.data = glyfStream.toArray();
                    glyfTable.transformLength = TypeUtils.toLong(Integer.valueOf(glyfTable.data.length), 9);
                    glyfTable.checksum = FontTable.computeChecksum(glyfTable.data);
                } finally {
                    if (locaStream != null) locaStream.dispose();
                }
            } finally {
                if (glyfStream != null) glyfStream.dispose();
            }
        } else if (tableState.locaIndex != -1) {
            throw new TransformException(StringHelper.format(transformMismatchMessage, new Object[]{"loca", "glyf"}));
        }
        // A transformed hmtx entry always ends the conversion with an exception, even after the
        // glyph tables have been rebuilt.
        if (tableState.hmtxIndex != -1) {
            throw new TransformException(StringHelper.join(new String[]{"'hmtx' table presented in font in transformed version, which is not supported", " by current version of Aspose.Font"}));
        }
    }

    /**
     * Reads the instruction length as a 255-style value from the glyph stream, then that many
     * bytes from the separate instruction stream. A zero length reads nothing and leaves
     * instructions null. A nonzero length when the header declared an empty instruction stream is
     * treated as corrupt input.
     */
    protected void readInstructions(GlyphBase glyph, GlyphReader.ReaderContext context) {
        int instructionLength = read255UInt16(new ByteSource() {
            @Override
            public byte nextByte() {
                return context.readNextGlyphByte();
            }
        });
        glyph.instructionLength = instructionLength;
        if (TypeUtils.asInt(Integer.valueOf(instructionLength), 8) != 0) {
            if (context.getReader().hasNoInstructions()) {
                throw new TransformException("Attempt to read instructions when instruction stream is empty");
            }
            glyph.instructions = context.getReader().readInstructionBytes(context.getCursor(), TypeUtils.toInt(Integer.valueOf(instructionLength), 8));
        }
    }

    /**
     * Maps the low six flag bits to a fixed list of 63 known tags. Index 63 means the tag is
     * spelled out as the next four characters of the directory, so only that case consumes reader
     * input. The case numbers fix what each index means, so reordering them would rename tables.
     */
    protected void readTableTag(TableReader reader, TableEntry entry) {
        switch ((int) entry.getTagIndex()) {
            case 0:
                entry.setTag("cmap");
                break;
            case 1:
                entry.setTag("head");
                break;
            case 2:
                entry.setTag("hhea");
                break;
            case 3:
                entry.setTag("hmtx");
                break;
            case 4:
                entry.setTag("maxp");
                break;
            case 5:
                entry.setTag("name");
                break;
            case 6:
                entry.setTag("OS/2");
                break;
            case 7:
                entry.setTag("post");
                break;
            case 8:
                entry.setTag("cvt ");
                break;
            case 9:
                entry.setTag("fpgm");
                break;
            case 10:
                entry.setTag("glyf");
                break;
            case 11:
                entry.setTag("loca");
                break;
            case 12:
                entry.setTag("prep");
                break;
            case 13:
                entry.setTag("CFF ");
                break;
            case 14:
                entry.setTag("VORG");
                break;
            case 15:
                entry.setTag("EBDT");
                break;
            case 16:
                entry.setTag("EBLC");
                break;
            case 17:
                entry.setTag("gasp");
                break;
            case 18:
                entry.setTag("hdmx");
                break;
            case 19:
                entry.setTag("kern");
                break;
            case 20:
                entry.setTag("LTSH");
                break;
            case 21:
                entry.setTag("PCLT");
                break;
            case 22:
                entry.setTag("VDMX");
                break;
            case 23:
                entry.setTag("vhea");
                break;
            case 24:
                entry.setTag("vmtx");
                break;
            case 25:
                entry.setTag("BASE");
                break;
            case 26:
                entry.setTag("GDEF");
                break;
            case 27:
                entry.setTag("GPOS");
                break;
            case 28:
                entry.setTag("GSUB");
                break;
            case 29:
                entry.setTag("EBSC");
                break;
            case 30:
                entry.setTag("JSTF");
                break;
            case 31:
                entry.setTag("MATH");
                break;
            case 32:
                entry.setTag("CBDT");
                break;
            case 33:
                entry.setTag("CBLC");
                break;
            case 34:
                entry.setTag("COLR");
                break;
            case 35:
                entry.setTag("CPAL");
                break;
            case 36:
                entry.setTag("SVG ");
                break;
            case 37:
                entry.setTag("sbix");
                break;
            case 38:
                entry.setTag("acnt");
                break;
            case 39:
                entry.setTag("avar");
                break;
            case 40:
                entry.setTag("bdat");
                break;
            case 41:
                entry.setTag("bloc");
                break;
            case 42:
                entry.setTag("bsln");
                break;
            case 43:
                entry.setTag("cvar");
                break;
            case 44:
                entry.setTag("fdsc");
                break;
            case 45:
                entry.setTag("feat");
                break;
            case 46:
                entry.setTag("fmtx");
                break;
            case 47:
                entry.setTag("fvar");
                break;
            case 48:
                entry.setTag("gvar");
                break;
            case 49:
                entry.setTag("hsty");
                break;
            case 50:
                entry.setTag("just");
                break;
            case 51:
                entry.setTag("lcar");
                break;
            case 52:
                entry.setTag("mort");
                break;
            case 53:
                entry.setTag("morx");
                break;
            case 54:
                entry.setTag("opbd");
                break;
            case 55:
                entry.setTag("prop");
                break;
            case 56:
                entry.setTag("trak");
                break;
            case 57:
                entry.setTag("Zapf");
                break;
            case 58:
                entry.setTag("Silf");
                break;
            case 59:
                entry.setTag("Glat");
                break;
            case 60:
                entry.setTag("Gloc");
                break;
            case 61:
                entry.setTag("Feat");
                break;
            case 62:
                entry.setTag("Sill");
                break;
            case 63:
                entry.setTag(reader.readString(4));
        }
    }

    /**
     * Writes glyphs in index order, emitting each glyph's starting offset into loca after writing
     * the glyph, then one closing offset for the end of the data. loca therefore always holds
     * glyphCount + 1 entries. Empty simple glyphs take no bytes and share the next glyph's offset.
     * Example: glyph lengths 12, 0 and 20 give offsets 0, 12, 12 and 32.
     */
    protected void writeGlyphs(Stream glyfStream, Stream locaStream, TableState state, int glyphCount) {
        int offset = 0;
        int previousLength = 0;
        TableWriter glyfWriter = new TableWriter(glyfStream, false);
        try {
            TableWriter locaWriter = new TableWriter(locaStream, false);
            try {
                for (int i = 0; i < glyphCount; ++i) {
                    GlyphBase glyph = state.glyphs.get_Item(i);
                    // offset gains the previous glyph's length before this glyph is written, so it
                    // is this glyph's start.
                    offset += previousLength;
                    if (TypeUtils.isInstance(glyph, SimpleGlyph.class)) {
                        if (glyph.numberOfContours == (short) 0) {
                            previousLength = 0;
                        } else {
                            previousLength = writeSimpleGlyph(glyfWriter, TypeUtils.castTo(glyph, SimpleGlyph.class));
                        }
                    } else {
                        previousLength = writeCompositeGlyph(glyfWriter, TypeUtils.castTo(glyph, CompositeGlyph.class));
                    }
                    writeLocaOffset(locaWriter, state.indexFormat, TypeUtils.toLong(Integer.valueOf(offset), 9));
                }
                // The closing entry marks the end of the last glyph, so every glyph's length is
                // the gap between neighbouring entries.
                writeLocaOffset(locaWriter, state.indexFormat, TypeUtils.toLong(Integer.valueOf(offset + previousLength), 9));
            } finally {
                if (locaWriter != null) locaWriter.dispose();
            }
        } finally {
            if (glyfWriter != null) glyfWriter.dispose();
        }
    }

    /**
     * Emits the usual simple outline layout: the shared header, end-point indices, instruction
     * length and bytes, one flag byte per point, then all x deltas and then all y deltas as 16-bit
     * values. The flag byte carries only the on-curve bit, so every coordinate is stored at full
     * width. Example: one contour, three points and no instructions give 10 + 2 + 2 + 3 + 6 + 6 =
     * 29 bytes, padded to 30.
     */
    protected int writeSimpleGlyph(TableWriter writer, SimpleGlyph glyph) {
        int length = writeGlyphCommon(writer, glyph);
        short count = glyph.numberOfContours;
        for (int i = 0; i < count; ++i) {
            length += writer.writeUInt16(glyph.endPoints[i]);
        }
        int instructionLength = TypeUtils.toInt(Integer.valueOf(glyph.instructionLength), 8);
        length += writer.writeUInt16(TypeUtils.asInt(Integer.valueOf(instructionLength), 9));
        for (int i = 0; i < instructionLength; ++i) {
            writer.writeByte(glyph.instructions[i]);
            ++length;
        }
        for (GlyphPoint point : glyph.points) {
            writer.writeByte(onCurveByte(point));
            ++length;
        }
        for (GlyphPoint point : glyph.points) {
            length += writer.writeUInt16(point.xDelta);
        }
        for (GlyphPoint point : glyph.points) {
            length += writer.writeUInt16(point.yDelta);
        }
        // An even length keeps every glyph offset even, which format 0 loca needs because it
        // stores offsets halved.
        if (length % 2 != 0) {
            writer.writeByte((byte) 0);
            ++length;
        }
        return length;
    }

    /**
     * Writes the header, then each component's flag word followed by its argument bytes exactly as
     * read, and finally the instruction block when any component set bit 256. The length is padded
     * to even like a simple glyph. Component bytes are not decoded, so they pass through
     * unchanged.
     */
    protected int writeCompositeGlyph(TableWriter writer, CompositeGlyph glyph) {
        int length = writeGlyphCommon(writer, glyph);
        int hasInstructions = 0;
        for (CompositeComponent component : glyph.components) {
            length += writer.writeUInt16(component.flags);
            writer.writeBytes(component.arguments);
            length += component.arguments.length;
            if ((TypeUtils.toInt(Integer.valueOf(component.flags), 8) & 256) != 0) {
                hasInstructions = 1;
            }
        }
        if (hasInstructions != 0) {
            length += writer.writeUInt16(TypeUtils.asInt(Integer.valueOf(glyph.instructionLength), 8));
            for (int i = 0; i < TypeUtils.asInt(Integer.valueOf(glyph.instructionLength), 8); ++i) {
                writer.writeByte(glyph.instructions[i]);
                ++length;
            }
        }
        if (length % 2 != 0) {
            writer.writeByte((byte) 0);
            ++length;
        }
        return length;
    }

    /**
     * Writes the contour count and the box as five 16-bit values in the order xMin, yMin, xMax,
     * yMax, and returns the sum of the byte counts reported by writeUInt16.
     */
    protected int writeGlyphCommon(TableWriter writer, GlyphBase glyph) {
        return writer.writeUInt16(glyph.numberOfContours) + writer.writeUInt16(glyph.bounds.getXMin()) + writer.writeUInt16(glyph.bounds.getYMin()) + writer.writeUInt16(glyph.bounds.getXMax()) + writer.writeUInt16(glyph.bounds.getYMax());
    }

    /**
     * 1 marks an on-curve point; every other flag bit stays clear, so coordinates are read back as
     * full 16-bit deltas.
     */
    protected byte onCurveByte(GlyphPoint point) {
        return TypeUtils.toByte(Integer.valueOf(point.onCurve ? 1 : 0), 9);
    }

    /**
     * Format 0 stores half the offset in 16 bits, and format 1 the full offset in 32 bits.
     * Example: offset 32 is written as 16 in format 0 and as 32 in format 1.
     */
    protected void writeLocaOffset(TableWriter writer, int indexFormat, long offset) {
        if (TypeUtils.asInt(Integer.valueOf(indexFormat), 8) == 0) {
            writer.writeUInt16(TypeUtils.asInt(Long.valueOf(TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Long.valueOf(offset), 10) / 2L), 10)), 10));
        } else {
            writer.writeUInt32(offset);
        }
    }

    protected long getRemainingLength(TableReader reader) {
        return reader.getLength() - reader.getPosition();
    }

    /**
     * Decodes an unsigned value of up to five bytes of seven bits each, most significant group
     * first, where a set top bit means another byte follows. It returns false, with 0 left in
     * value[0], for a leading 128 byte, for a value that would need more than 32 bits, or when the
     * fifth byte still asks for more. Example: bytes 129 and 0 give 1, then 1 << 7 = 128.
     */
    protected boolean readBase128(TableReader reader, long[] value) {
        long result = 0L;
        value[0] = 0L;
        byte b;
        for (int i = 0; i < 5; ++i) {
            b = reader.readByte();
            if (i == 0 && TypeUtils.toInt(Byte.valueOf(b), 6) == 128) {
                return false;
            }
            // If any of the top seven bits of the 32-bit result are already set, shifting in seven
            // more would pass 32 bits, so the read fails.
            if (TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Long.valueOf(result), 10) & 0xfe000000L), 10) != 0L) {
                return false;
            }
            result = TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Long.valueOf(result), 10) << 7), 10)), 10)), 10) | TypeUtils.toLong(Long.valueOf(TypeUtils.toLong(Integer.valueOf(TypeUtils.toInt(Byte.valueOf(b), 6) & 127), 9)), 10)), 10);
            if ((TypeUtils.toInt(Byte.valueOf(b), 6) & 128) == 0) {
                value[0] = result;
                return true;
            }
        }
        return false;
    }

    // Reads a variable-length unsigned value: codes 253, 254 and 255 announce extra bytes.
    protected int read255UInt16(ByteSource source) {
        int code255 = 255;
        int code254 = 254;
        int wordCode = 253;
        int lowestCode = 253;
        // 253 takes the next two bytes as a big-endian word, 255 adds 253 to the next byte, 254
        // adds 506, and any other byte is the value itself. Examples: 255 then 10 gives 263, 254
        // then 10 gives 516, and 253 then 1, 2 gives 258.
        byte code = source.nextByte();
        int result;
        if (TypeUtils.toInt(Byte.valueOf(code), 6) == TypeUtils.asInt(Integer.valueOf(253), 8)) {
            int high = TypeUtils.asInt(Integer.valueOf(TypeUtils.toInt(Integer.valueOf(TypeUtils.asInt(Integer.valueOf(TypeUtils.asInt(Integer.valueOf(TypeUtils.asInt(Byte.valueOf(source.nextByte()), 6)), 8) << 8), 9)), 8) & 0xff00), 9);
            int low = TypeUtils.asInt(Byte.valueOf(source.nextByte()), 6);
            result = TypeUtils.asInt(Integer.valueOf(TypeUtils.toInt(Integer.valueOf(high), 8) | TypeUtils.toInt(Integer.valueOf(TypeUtils.asInt(Integer.valueOf(TypeUtils.toInt(Integer.valueOf(low), 8) & 0xff), 9)), 8)), 9);
        } else if (TypeUtils.toInt(Byte.valueOf(code), 6) == TypeUtils.asInt(Integer.valueOf(255), 8)) {
            result = TypeUtils.asInt(Integer.valueOf(TypeUtils.toInt(Integer.valueOf(TypeUtils.asInt(Byte.valueOf(source.nextByte()), 6)), 8) + TypeUtils.toInt(Integer.valueOf(253), 8)), 9);
        } else if (TypeUtils.toInt(Byte.valueOf(code), 6) == TypeUtils.asInt(Integer.valueOf(254), 8)) {
            result = TypeUtils.asInt(Integer.valueOf(TypeUtils.toInt(Integer.valueOf(TypeUtils.asInt(Byte.valueOf(source.nextByte()), 6)), 8) + TypeUtils.toInt(Integer.valueOf(253), 8) * 2), 9);
        } else {
            result = TypeUtils.asInt(Byte.valueOf(code), 6);
        }
        return result;
    }

    /**
     * Lets read255UInt16 pull bytes from whichever stream the caller picks; readSimpleGlyph
     * supplies one reading the point stream and readInstructions one reading the glyph stream.
     */
    protected static abstract class ByteSource extends WriterBase {
        public abstract byte nextByte();
    }

    /**
     * Index fields use -1 for "not seen"; indexFormat stays 0 until parseGlyphs copies it from the
     * glyph block header.
     */
    protected static class TableState {
        public ObjectList<GlyphBase> glyphs;
        public int hmtxIndex = -1;
        public int hmtxOffset = -1;
        public int locaIndex = -1;
        public int indexFormat = 0;
    }

    /**
     * One read position per sub-stream, each relative to that stream's start and advanced only by
     * GlyphReader methods. The contour-count stream has none because it is read by glyph index.
     */
    protected static class Cursors {
        public int pointsCursor = 0;
        public int flagsCursor = 0;
        public int glyphCursor = 0;
        public int compositeCursor = 0;
        public int bboxCursor = 0;
        public int instructionCursor = 0;
    }

    /**
     * The constructor takes min x, min y, max x, max y in that order, matching the order readBBox
     * reads the values and writeGlyphCommon writes them.
     */
    protected static class Bounds {
        private short xMin;
        private short xMax;
        private short yMin;
        private short yMax;

        public Bounds(short minX, short minY, short maxX, short maxY) {
            this.xMin = minX;
            this.xMax = maxX;
            this.yMin = minY;
            this.yMax = maxY;
        }

        public short getXMin() {
            return this.xMin;
        }

        public short getYMin() {
            return this.yMin;
        }

        public short getXMax() {
            return this.xMax;
        }

        public short getYMax() {
            return this.yMax;
        }
    }

    /**
     * A point stored as its movement from the previous point, plus the on-curve bit from its flag.
     */
    protected static class GlyphPoint {
        public short xDelta;
        public short yDelta;
        public boolean onCurve;

        public GlyphPoint(short dx, short dy, boolean onCurve) {
            this.xDelta = dx;
            this.yDelta = dy;
            this.onCurve = onCurve;
        }
    }

    /**
     * flags is the component's flag word; arguments holds the raw bytes after it, whose size
     * readCompositeGlyph works out from flags.
     */
    protected static class CompositeComponent {
        public int flags;
        public byte[] arguments;
    }

    /**
     * Its negative contour count is kept as read and written back unchanged.
     */
    protected static class CompositeGlyph extends GlyphBase {
        public ObjectList<CompositeComponent> components = new ObjectList<>();

        public CompositeGlyph(short numberOfContours) {
            super(numberOfContours);
        }
    }

    /**
     * endPoints holds one last-point index per contour, and points holds one delta per point in
     * outline order.
     */
    protected static class SimpleGlyph extends GlyphBase {
        public int[] endPoints;
        public GlyphPoint[] points;

        public SimpleGlyph(short numberOfContours) {
            super(numberOfContours);
        }
    }

    /**
     * instructionLength stays 0 and instructions stays null unless readInstructions finds a
     * nonzero length.
     */
    protected static class GlyphBase {
        public short numberOfContours;
        public Bounds bounds;
        public int instructionLength = 0;
        public byte[] instructions;

        public GlyphBase(short numberOfContours) {
            this.numberOfContours = numberOfContours;
        }
    }

    /**
     * Random-access view over one transformed glyph block inside data. The header gives the sizes
     * of the sub-streams, the constructor turns them into offsets relative to baseOffset, and
     * every read seeks to baseOffset plus a stream offset plus a cursor. Because each call seeks
     * first, reads from different streams can interleave in any order.
     */
    protected static class GlyphReader implements Disposable {
        private byte[] data;
        private int baseOffset;
        private int tableLength;
        private boolean disposed = false;
        private TableReader reader;
        private StreamSource stream;
        private float version;
        private int numGlyphs;
        private int indexFormat;
        private long nContourSize;
        private long nPointsSize;
        private long flagSize;
        private long glyphSize;
        private long compositeSize;
        private long bboxStreamSize;
        private long instructionSize;
        private long overlapBitmapSize;
        private int nContourOffset;
        private int nPointsOffset;
        private int flagOffset;
        private int glyphOffset;
        private int compositeOffset;
        private int overlapBitmapOffset;
        private int bboxOffset;
        private int instructionOffset;

        public GlyphReader(byte[] data, int baseOffset, int tableLength) {
            this.data = data;
            this.baseOffset = baseOffset;
            this.tableLength = tableLength;
            this.stream = new ByteArraySource(data);
            this.reader = new TableReader(this.stream);
            // The header is read at baseOffset: a fixed version, the glyph count, the index format
            // and seven 32-bit stream sizes.
            this.reader.seek((long) baseOffset);
            this.version = this.reader.readFixed();
            this.numGlyphs = this.reader.readUInt16();
            this.indexFormat = this.reader.readUInt16();
            this.nContourSize = this.reader.readUInt32();
            this.nPointsSize = this.reader.readUInt32();
            this.flagSize = this.reader.readUInt32();
            this.glyphSize = this.reader.readUInt32();
            this.compositeSize = this.reader.readUInt32();
            this.bboxStreamSize = this.reader.readUInt32();
            this.instructionSize = this.reader.readUInt32();
            // Offsets are relative to baseOffset. The streams follow the header back to back:
            // contour counts, point counts, flags, glyph data, composite data, the bitmap with its
            // boxes, then instructions.
            this.nContourOffset = TypeUtils.toInt(Long.valueOf(this.reader.getPosition()), 11) - baseOffset;
            this.nPointsOffset = this.nContourOffset + TypeUtils.toInt(Long.valueOf(this.nContourSize), 10);
            this.flagOffset = this.nPointsOffset + TypeUtils.toInt(Long.valueOf(this.nPointsSize), 10);
            this.glyphOffset = this.flagOffset + TypeUtils.toInt(Long.valueOf(this.flagSize), 10);
            this.compositeOffset = this.glyphOffset + TypeUtils.toInt(Long.valueOf(this.glyphSize), 10);
            this.overlapBitmapOffset = this.compositeOffset + TypeUtils.toInt(Long.valueOf(this.compositeSize), 10);
            // The bitmap holds one bit per glyph, rounded up to whole 32-bit words. Example: 40
            // glyphs need 2 words, so 8 bytes; 32 glyphs need 4 bytes.
            this.overlapBitmapSize = TypeUtils.toLong(Integer.valueOf(4 * ((TypeUtils.toInt(Integer.valueOf(numGlyphs), 8) + 31) / 32)), 9);
            this.bboxOffset = this.overlapBitmapOffset + TypeUtils.toInt(Long.valueOf(this.overlapBitmapSize), 10);
            // bboxStreamSize includes the bitmap, so the instructions begin bboxStreamSize minus
            // the bitmap size after the start of the box data.
            this.instructionOffset = this.bboxOffset + TypeUtils.toInt(Long.valueOf(TypeUtils.toLong(Long.valueOf(this.bboxStreamSize), 10) - TypeUtils.toLong(Long.valueOf(this.overlapBitmapSize), 10)), 10);
        }

        public int getNumGlyphs() {
            return numGlyphs;
        }

        public int getIndexFormat() {
            return indexFormat;
        }

        public boolean hasNoInstructions() {
            return TypeUtils.toLong(Long.valueOf(instructionSize), 10) == 0L;
        }

        /**
         * Each count is a signed 16-bit value at two bytes per glyph. Example: glyph 5 is read at
         * nContourOffset + 10.
         */
        public short readNumContours(int glyphIndex) {
            reader.seek((long) (baseOffset + nContourOffset + 2 * glyphIndex));
            return reader.readInt16();
        }

        public byte readPointByte(Cursors cursors) {
            reader.seek((long) (baseOffset + nPointsOffset + cursors.pointsCursor));
            byte value = reader.readByte();
            cursors.pointsCursor++;
            return value;
        }

        public byte readFlagAt(int index) {
            reader.seek((long) (baseOffset + flagOffset + index));
            return reader.readByte();
        }

        public byte readNextFlag(Cursors cursors) {
            byte value = readFlagAt(cursors.flagsCursor);
            cursors.flagsCursor++;
            return value;
        }

        /**
         * Tests the glyph's bit in the bitmap at the start of the bbox stream, taking bits from
         * the most significant end first. Example: glyph 10 is in byte 1, at bit 5 counting from
         * the low end.
         */
        public boolean hasOverlap(int index) {
            int bitsPerByte = index / 8;
            int position = baseOffset + overlapBitmapOffset + bitsPerByte;
            reader.seek((long) position);
            return BitOps.testBit(reader.readByte(), 7 - (index % 8));
        }

        /**
         * Boxes are stored back to back, eight bytes each, only for glyphs whose bit is set. The
         * cursor must therefore move only when such a glyph is decoded.
         */
        public Bounds readBBox(Cursors cursors) {
            reader.seek((long) (baseOffset + bboxOffset + cursors.bboxCursor));
            short xMin = reader.readInt16();
            short yMin = reader.readInt16();
            short xMax = reader.readInt16();
            short yMax = reader.readInt16();
            cursors.bboxCursor += 8;
            return new Bounds(xMin, yMin, xMax, yMax);
        }

        /**
         * Each of these stream readers seeks to its stream, reads count bytes and moves that
         * stream's cursor by the number of bytes actually returned.
         */
        public byte[] readInstructionBytes(Cursors cursors, int count) {
            reader.seek((long) (baseOffset + instructionOffset + cursors.instructionCursor));
            byte[] bytes = reader.readBytes(count);
            cursors.instructionCursor += bytes.length;
            return bytes;
        }

        public byte[] readGlyphBytes(Cursors cursors, int count) {
            reader.seek((long) (baseOffset + glyphOffset + cursors.glyphCursor));
            byte[] bytes = reader.readBytes(count);
            cursors.glyphCursor += bytes.length;
            return bytes;
        }

        public byte[] readCompositeBytes(Cursors cursors, int count) {
            reader.seek((long) (baseOffset + compositeOffset + cursors.compositeCursor));
            byte[] bytes = reader.readBytes(count);
            cursors.compositeCursor += bytes.length;
            return bytes;
        }

        /**
         * Reads one 16-bit component flag word and moves the composite cursor past it.
         */
        public int readCompositeWord(Cursors cursors) {
            reader.seek((long) (baseOffset + compositeOffset + cursors.compositeCursor));
            int value = reader.readUInt16();
            cursors.compositeCursor += 2;
            return value;
        }

        /**
         * Does its work only once: it drops the reader and closes the underlying input stream only
         * when the source reports owning it. An IOException from close is rethrown unchecked.
         */
        @Override
        public void dispose() {
            if (!disposed) {
                reader = null;
                if (stream.isOwned()) {
                    InputStream inputStream = stream.getStream();
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                }
                disposed = true;
            }
        }

        /**
         * Binds one reader to one set of cursors, so nested decoders and the anonymous byte
         * sources all advance the same positions.
         */
        public static class ReaderContext {
            private GlyphReader reader;
            private Cursors cursor;

            public ReaderContext(GlyphReader reader, Cursors cursor) {
                this.reader = reader;
                this.cursor = cursor;
            }

            public GlyphReader getReader() {
                return reader;
            }

            public Cursors getCursor() {
                return cursor;
            }

            public byte readNextGlyphByte() {
                return reader.readGlyphBytes(cursor, 1)[0];
            }

            public byte readNextPointByte() {
                return reader.readPointByte(cursor);
            }
        }
    }

    /**
     * One directory entry. Its tag is filled in separately from the flag byte by readTableTag.
     */
    protected static class TableEntry {
        private byte flags;
        private String tag;
        private long origLength;
        private long transformLength;

        public String getTag() {
            return this.tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setFlags(byte flags) {
            this.flags = flags;
        }

        public long getOrigLength() {
            return this.origLength;
        }

        public void setOrigLength(long origLength) {
            this.origLength = origLength;
        }

        public long getTransformLength() {
            return this.transformLength;
        }

        public void setTransformLength(long transformLength) {
            this.transformLength = transformLength;
        }

        /**
         * Low six bits of the flag byte: 0 to 62 pick a known tag, and 63 means an explicit tag
         * follows.
         */
        public long getTagIndex() {
            return TypeUtils.toLong(Byte.valueOf(flags), 6) & TypeUtils.toLong(Long.valueOf(63L), 10);
        }

        /**
         * Top two bits of the flag byte, left in place, so the result is 0, 64, 128 or 192.
         */
        public long getTransformVersion() {
            return TypeUtils.toLong(Byte.valueOf(flags), 6) & TypeUtils.toLong(Long.valueOf(192L), 10);
        }

        /**
         * For glyf and loca the meaning is reversed: 192 means the table is stored as-is, and any
         * other value means transformed. For other tables any nonzero version means transformed.
         * Example: a glyf entry with version 0 is transformed, and a cmap entry with version 0 is
         * not. The tag must be set first, or the entry is judged by the general rule.
         */
        public boolean isTransformed() {
            long version = getTransformVersion();
            if (!StringHelper.equalsText(this.tag, "glyf") && !StringHelper.equalsText(this.tag, "loca")) {
                return TypeUtils.toLong(Long.valueOf(version), 10) != 0L;
            }
            return TypeUtils.toLong(Long.valueOf(version), 10) != TypeUtils.toLong(Long.valueOf(192L), 10);
        }
    }
}
