/*
 * Recognises a chunked metafile container, walks its chunks and records into a RecordContext, and
 * fills the document's image descriptors, header fields and embedded streams. readToEnd and
 * readRecords loop over readChunk. Container chunks recurse into readRecords with a byte limit,
 * and other chunks go to readChunkBody, which dispatches by chunk name. The header chunk may jump
 * to a content offset, where the RecordParser callback re-enters readRecords through readSubChunk.
 * State shared across calls sits on the context's reader and document: rect mode, precision type,
 * unit settings, and the descriptor list. Later records always edit the last descriptor in that
 * list.
 */
package com.belvovio.search.internal.c.a.i.internal.records;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.RecordHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.arrays.ValueHelper;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.colorspace.StreamHelper;
import com.belvovio.search.internal.colorspace.UnitAwareReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.RecordContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.formats.EmbeddedFormatReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.reading.BaseRecordReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.reading.ResourceSchema;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.streams.StreamReader;
import com.belvovio.search.internal.vendor.graphics.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.ByteStream;
import com.belvovio.search.internal.vendor.graphics.imaging.system.io.Stream;

/**
 * Inherits readItems, canContinue and adjustCount from BaseRecordReader. As the ResourceSchema it
 * receives item callbacks through the read and skip overrides at the end of the class.
 */
public class MetafileReader extends BaseRecordReader implements ResourceSchema {
    /**
     * Handed to RecordParser so that parsing at the header's content offset calls back into
     * readSubChunk on this instance. It must be an inner instance because readSubChunk uses
     * readRecords and the instance-level dispatch.
     */
    private final RecordParser subChunkReader = new RecordParser(new Callback<RecordContext>() {
        @Override
        public void invoke(RecordContext recordContext) {
            MetafileReader.this.readSubChunk(recordContext);
        }
    });

    /**
     * Needs at least 12 unread bytes. It consumes bytes from the reader's stream and leaves the
     * position after whatever it last read. A direct match on the first 32-bit value accepts at
     * once. Otherwise the value must be one of two container values, and the form type or its
     * first three letters decide.
     */
    public static boolean isSupported(BinaryReader reader) {
        Stream stream = reader.getStream();
        long length = stream.getLength() - stream.getPosition();
        if (length < 12L) {
            return false;
        }
        long signature = reader.readUInt32();
        if ((signature & 4294967295L) == 861424963L)
            return true;
        if ((signature & 4294967295L) != 1179011410L && (signature & 4294967295L) != 1481001298L)
            return false;
        // Container header: check the form type first, then fall back to the first three bytes
        stream.seek(4L, 1);
        int signature2 = reader.readInt32();
        if (signature2 == 1481786435)
            return true;
        stream.seek(-4L, 1);
        char c1 = Converter.toChar(Byte.valueOf(reader.readByte()));
        if (c1 != 'C' && c1 != 'c')
            return false;
        char c2 = Converter.toChar(Byte.valueOf(reader.readByte()));
        if (c2 != 'M' && c2 != 'm')
            return false;
        char c3 = Converter.toChar(Byte.valueOf(reader.readByte()));
        return c3 == 'X' || c3 == 'x';
    }

    /**
     * A limit of -1 leaves maxPos negative, so the loop in readRecords runs until the stream ends
     * or a chunk fails.
     */
    public final boolean readToEnd(RecordContext recordContext) {
        return readRecords(recordContext, -1L);
    }

    /**
     * With a positive limit the loop stops once the position reaches start plus limit. For
     * example, start 100 with limit 50 stops at 150. A limit of zero or less means no bound. It
     * returns false as soon as one chunk fails, and that failure propagates up through nested
     * containers.
     */
    public final boolean readRecords(RecordContext recordContext, long limit) {
        long pos = 0L;
        long maxPos = -1L;
        if (limit > 0L) {
            pos = recordContext.getStream().getPosition();
            maxPos = pos + limit;
        }
        while (!StreamHelper.isEnd(recordContext.getStream()) && (maxPos < 0L || recordContext.getStream().getPosition() < maxPos)) {
            if (!readChunk(recordContext))
                return false;
        }
        return true;
    }

    public final void readPalette(RecordContext recordContext, ObjectList<RecordHelper> records) {
        readPaletteEntry(recordContext, records);
    }

    /**
     * Only record type 1 produces a palette entry. Other types consume nothing here.
     */
    public final void readPaletteIf(RecordContext recordContext, ObjectList<RecordHelper> records, byte recordType, int unused) {
        if (recordType == 1)
            readPaletteEntry(recordContext, records);
    }

    public final void skipRecord(RecordContext recordContext, ObjectList<RecordHelper> records, int recordType) {
    }

    /**
     * Returns true without reading when canContinue refuses. The declared length is clamped to
     * what remains, so a length of 1000 with 200 bytes left becomes 200. Every path that returns
     * true ends at chunkEnd, whatever the body consumed.
     */
    private boolean readChunk(RecordContext recordContext) {
        if (!canContinue(recordContext))
            return true;
        long type = recordContext.getReader().readUInt32();
        // This value is the same one isSupported accepts outright. Here it hands the rest of the
        // stream to EmbeddedFormatReader with no length field read.
        if ((type & 4294967295L) == 861424963L) {
            new EmbeddedFormatReader().read(recordContext);
            return true;
        }
        long length = recordContext.getReader().readUInt32() & 4294967295L;
        long remaining = StreamHelper.remaining(recordContext.getStream());
        if (length > remaining)
            length = remaining;
        long chunkEnd = recordContext.getStream().getPosition() + length;
        // Container chunks must hold at least the 4-byte form signature. Their form signature sets
        // rect mode on the shared reader, and this later gates readSpecTables in readHeader. The
        // children are then read within the remaining length minus 4.
        if (type == 1179011410L || type == 1481001298L || type == 1414744396L) {
            if (length < 4L)
                return false;
            long signature = recordContext.getReader().readUInt32();
            recordContext.getReader().setRectMode((signature & 4294967295L) == 1481786435L);
            if (!readRecords(recordContext, length - 4L))
                return false;
        } else {
            readChunkBody(recordContext, type, length);
        }
        StreamHelper.seekTo(recordContext.getStream(), chunkEnd);
        return true;
    }

    /**
     * Reached only through subChunkReader. It reads a type and length, and the length is masked to
     * 32 bits and clamped to the remaining bytes. It then reads children only when both the type
     * and the following form signature match fixed values. Otherwise it returns after reading just
     * the header words.
     */
    private void readSubChunk(RecordContext recordContext) {
        if (!canContinue(recordContext))
            return;
        long type = recordContext.getReader().readUInt32();
        long length = recordContext.getReader().readUInt32();
        long remaining = StreamHelper.remaining(recordContext.getStream());
        if ((length & 4294967295L) > remaining)
            length = remaining & 4294967295L;
        long chunkEnd = recordContext.getStream().getPosition() + (length & 4294967295L);
        if ((type & 4294967295L) != 1414744396L)
            return;
        long signature = recordContext.getReader().readUInt32();
        if ((signature & 4294967295L) != 1734438249L)
            return;
        if (!readRecords(recordContext, (length & 4294967295L) - 4L & 4294967295L))
            return;
        // Only moves forward. If the children already read past chunkEnd, the position is left
        // where it is.
        if (recordContext.getStream().getPosition() < chunkEnd)
            recordContext.getStream().seek(chunkEnd, 0);
    }

    /**
     * The switch works on the low 32 bits of the name. Unknown names fall through to the seek,
     * which skips the body without reading it.
     */
    private void readChunkBody(RecordContext recordContext, long chunkName, long length) {
        long chunkEnd = recordContext.getStream().getPosition() + length;
        switch ((int) chunkName) {
            case 1635017060:
                readRecordSequence(recordContext);
                break;
            case 1802723693:
                readDibRecord(recordContext);
                break;
            case 1868983913:
                ObjectList<RecordHelper> records = recordContext.getDocument().getDescriptors();
                // Passes this reader as the schema, so each item comes back through the read and
                // skip overrides below.
                readItems(recordContext, records, this, 0);
                break;
            case 1953394531:
                readHeader(recordContext);
                break;
            default:
                break;
        }
        StreamHelper.seekTo(recordContext.getStream(), chunkEnd);
    }

    /**
     * Reads fixed-width fields in order: 32 and 16 byte strings, then 4 and 2 byte decoded
     * numbers, then two 4-byte version numbers. These are followed by a 16-bit unit code, a double
     * scale, 12 skipped bytes, three 32-bit offsets and a rectangle. The order must match the
     * layout, because each read advances the stream.
     */
    private void readHeader(RecordContext recordContext) {
        recordContext.getDocument().setFileId(recordContext.getReader().readStringAt(32));
        recordContext.getDocument().setOsType(recordContext.getReader().readStringAt(16));
        int version = ValueHelper.decode(recordContext.getReader().readStringAt(4));
        if (version == 4)
            recordContext.getReader().setBufferMode(true);
        int precision = ValueHelper.decode(recordContext.getReader().readStringAt(2));
        // A decoded precision of 2 maps to type 1, and 4 maps to type 2. Any other value maps to
        // 0. readRecordSequence branches on this type.
        switch (precision) {
            case 2:
                recordContext.getReader().setPrecisionType(1);
                break;
            case 4:
                recordContext.getReader().setPrecisionType(2);
                break;
            default:
                recordContext.getReader().setPrecisionType(0);
                break;
        }
        recordContext.getDocument().setMajorVersion(ValueHelper.decode(recordContext.getReader().readStringAt(4)));
        recordContext.getDocument().setMinorVersion(ValueHelper.decode(recordContext.getReader().readStringAt(4)));
        boolean unit = (recordContext.getReader().readUInt16() & 65535) == 35;
        float scale = (float) recordContext.getReader().readDouble();
        recordContext.getReader().setUnitType(unit ? 1 : 0);
        recordContext.getReader().setUnitScale(scale);
        recordContext.getStream().seek(12L, 1);
        long ofsContent = recordContext.getReader().readUInt32();
        // The middle offset is read only to advance past it.
        recordContext.getReader().readUInt32();
        long ofsSpecs = recordContext.getReader().readUInt32();
        recordContext.getDocument().setBounds(recordContext.getReader().readRectangle());
        // An offset with all 32 bits set is treated as absent. The spec tables are read only when
        // rect mode was set by the enclosing container, and the position is restored afterwards so
        // the header stays consistent.
        if ((ofsSpecs & 4294967295L) != 4294967295L) {
            long savedPosition = recordContext.getStream().getPosition();
            recordContext.getStream().seek(ofsSpecs & 4294967295L, 0);
            if (recordContext.getReader().isRectMode())
                readSpecTables(recordContext);
            recordContext.getStream().seek(savedPosition, 0);
        }
        if ((ofsContent & 4294967295L) != 4294967295L) {
            // In deferred mode the reading-content flag brackets the parse, then completeContent
            // runs and the position is not restored. readChunkBody's final seek to chunkEnd
            // returns the stream to the chunk's end in either branch.
            if (recordContext.isContentDeferred()) {
                recordContext.setReadingContent(true);
                recordContext.getStream().seek(ofsContent & 4294967295L, 0);
                subChunkReader.parse(recordContext);
                recordContext.setReadingContent(false);
                recordContext.completeContent();
            } else {
                long savedPos = recordContext.getStream().getPosition();
                recordContext.getStream().seek(ofsContent & 4294967295L, 0);
                subChunkReader.parse(recordContext);
                recordContext.getStream().seek(savedPos, 0);
            }
        }
    }

    /**
     * Reads one tagged table per call. A matching tag copies an embedded stream and records it
     * with the offset of its tag, 4 bytes back. Any other tag skips a length-prefixed block. It
     * recurses while more than 4 bytes remain.
     */
    private void readSpecTables(RecordContext recordContext) {
        int specType = recordContext.getReader().readInt32();
        Stream stream = recordContext.getStream();
        if (specType == 1801675120) {
            long start = stream.getPosition() - 4L;
            Stream embeddedStream = extractEmbeddedStream(recordContext);
            recordContext.addEmbeddedStream(embeddedStream, start);
        } else {
            skipData(recordContext);
        }
        if (stream.getLength() - stream.getPosition() > 4L)
            readSpecTables(recordContext);
    }

    /**
     * A length of zero or less skips nothing. A larger length is clamped to the bytes left, so the
     * seek cannot pass the end.
     */
    private static void skipData(RecordContext recordContext) {
        UnitAwareReader reader = recordContext.getReader();
        long bytes = (long) reader.readInt32();
        if (bytes > 0L) {
            Stream stream = reader.getStream();
            long remaining = stream.getLength() - stream.getPosition();
            if (bytes > remaining)
                bytes = remaining;
            stream.seek(bytes, 1);
        }
    }

    /**
     * start is the offset of the length field itself, so the copy ends at start plus length. On
     * any header mismatch it returns null, having already consumed the fields read up to that
     * check.
     */
    private static Stream extractEmbeddedStream(RecordContext recordContext) {
        long start = recordContext.getStream().getPosition();
        int length = recordContext.getReader().readInt32();
        recordContext.getReader().readInt32();
        int type = recordContext.getReader().readInt32();
        if (type != 1735282755L)
            return null;
        int version = recordContext.getReader().readInt16();
        if (version != 1)
            return null;
        int year = recordContext.getReader().readInt16();
        if (year != 4)
            return null;
        long end = start + length;
        ByteStream memoryStream = new ByteStream();
        byte[] buffer = new byte[8192];
        StreamReader streamReader = new StreamReader(recordContext.getStream(), 1);
        try {
            int read;
            long left = end - recordContext.getStream().getPosition();
            // Copies in 8 KB pieces, never asking for more than is left. It stops early if the
            // source returns nothing, so a short stream yields a shorter copy.
            while (left > 0L && (read = streamReader.read(buffer, 0, (int) Math.min((long) buffer.length, left))) > 0) {
                memoryStream.write(buffer, 0, read);
                left -= read;
            }
        } finally {
            streamReader.dispose();
        }
        // The copy is rewound for its consumer. The source is placed at the computed end even if
        // fewer bytes were copied.
        memoryStream.setPosition(0L);
        recordContext.getStream().setPosition(end);
        return memoryStream;
    }

    /**
     * Consumes 12 bytes: two 16-bit sizes and two 32-bit pixel counts. It appends a descriptor
     * whose flag starts false, and readDibRecord sets the flag on the newest one.
     */
    private static void readPaletteEntry(RecordContext recordContext, ObjectList<RecordHelper> records) {
        RecordHelper descriptor = new RecordHelper();
        descriptor.setFlag(false);
        UnitAwareReader reader = recordContext.getReader();
        descriptor.setWidth(reader.readUInt16());
        descriptor.setHeight(reader.readUInt16());
        descriptor.setXPixels(reader.readUInt32());
        descriptor.setYPixels(reader.readUInt32());
        records.addItem(descriptor);
    }

    /**
     * Does nothing when no descriptor exists yet. Otherwise it marks the last descriptor, skips 3
     * bytes and reads the image that follows.
     */
    private void readDibRecord(RecordContext recordContext) {
        ObjectList<RecordHelper> records = recordContext.getDocument().getDescriptors();
        if (records == null || records.isEmpty())
            return;
        RecordHelper descriptor = records.get_Item(records.size() - 1);
        descriptor.setFlag(true);
        recordContext.getReader().getStream().seek(3L, 1);
        readImageSignature(recordContext);
    }

    /**
     * For precision type 2 with a 16-bit count, it walks sub-records. Each one is an id byte and a
     * 32-bit length measured from the record's first byte. The walk stops at id -1 or a zero
     * length, and only id 2 carries an image. Otherwise a single image is read only for precision
     * type 1 or a bit count other than 16. Precision type 0 with a 16-bit count reads nothing.
     */
    private void readRecordSequence(RecordContext recordContext) {
        ObjectList<RecordHelper> records = recordContext.getDocument().getDescriptors();
        if (records == null || records.isEmpty())
            return;
        RecordHelper lastDescriptor = records.get_Item(records.size() - 1);
        UnitAwareReader reader = recordContext.getReader();
        if (reader.getPrecisionType() == 2 && (lastDescriptor.getBitCount() & 65535) == 16) {
            Stream stream = recordContext.getStream();
            byte recordId;
            do {
                long recordEnd = stream.getPosition();
                recordId = reader.readByte();
                if (recordId == -1)
                    break;
                long numParams = reader.readUInt32();
                if ((numParams & 4294967295L) == 0L)
                    break;
                if (recordId == 2)
                    readImageSignature(recordContext);
                stream.seek(recordEnd + (numParams & 4294967295L), 0);
            } while (recordId != -1);
        } else {
            if (reader.getPrecisionType() == 1 || (lastDescriptor.getBitCount() & 65535) != 16)
                readImageSignature(recordContext);
        }
    }

    /**
     * The two signature bytes select a bitmap or a chunked image. Any other pair leaves those two
     * bytes consumed and reads nothing else.
     */
    private void readImageSignature(RecordContext recordContext) {
        byte signature1 = recordContext.getReader().readByte();
        byte signature2 = recordContext.getReader().readByte();
        if ((signature1 & 255) == 66 && (signature2 & 255) == 77) {
            long bmpSize = recordContext.getReader().readUInt32();
            recordContext.getStream().seek(8L, 1);
            // The 14 bytes already consumed (2 signature, 4 size, 8 skipped) are taken off the
            // declared size before it is passed on.
            readBitmapHeader(recordContext, (bmpSize & 4294967295L) - 14L & 4294967295L);
        } else if ((signature1 & 255) == 82 && (signature2 & 255) == 73) {
            recordContext.getStream().seek(12L, 1);
            readRiffImage(recordContext);
        }
    }

    /**
     * Stops unless the first field equals 40. It fills the last descriptor's width and height, and
     * it also stops unless the 16-bit field after 2 skipped bytes is 1.
     */
    private static void readBitmapHeader(RecordContext recordContext, long bmpSize) {
        UnitAwareReader reader = recordContext.getReader();
        if ((reader.readUInt32() & 4294967295L) != 40L)
            return;
        ObjectList<RecordHelper> records = recordContext.getDocument().getDescriptors();
        RecordHelper descriptor = records.get_Item(records.size() - 1);
        descriptor.setBitmapWidth(reader.readUInt32());
        descriptor.setBitmapHeight(reader.readUInt32());
        Stream stream = recordContext.getStream();
        stream.seek(2L, 1);
        if ((reader.readUInt16() & 65535) != 1)
            return;
        stream.seek(4L, 1);
        long imgSize = reader.readUInt32();
        if ((imgSize & 4294967295L) == 0L)
            return;
        // Skips bmpSize minus imgSize minus 16 bytes, with each step masked to 32 bits. For
        // example, bmpSize 1064 and imgSize 1024 skip 24 bytes before the pixel data.
        stream.seek(((bmpSize & 4294967295L) - (imgSize & 4294967295L) & 4294967295L) - 16L & 4294967295L, 1);
        descriptor.setImage(reader.readBytes(boundedSize(stream, imgSize & 4294967295L)));
    }

    /**
     * Clamps the size to between zero and the remaining bytes, then to the int range. For example,
     * a size of 5000 with 3000 bytes left yields 3000.
     */
    private static int boundedSize(Stream stream, long size) {
        long remaining = StreamHelper.remaining(stream);
        if (size > remaining)
            size = remaining;
        if (size < 0L)
            size = 0L;
        return (int) Math.min(size, (long) Integer.MAX_VALUE);
    }

    /**
     * Fills the last descriptor from fixed offsets: size, width, height and both resolutions, with
     * 4-byte gaps between groups. It then skips 32 bytes after the image size, and the pixel bytes
     * follow any palette.
     */
    private void readRiffImage(RecordContext recordContext) {
        ObjectList<RecordHelper> records = recordContext.getDocument().getDescriptors();
        RecordHelper descriptor = records.get_Item(records.size() - 1);
        UnitAwareReader reader = recordContext.getReader();
        descriptor.setSize(reader.readUInt32());
        Stream stream = recordContext.getStream();
        stream.seek(4L, 1);
        descriptor.setBitmapWidth(reader.readUInt32());
        descriptor.setBitmapHeight(reader.readUInt32());
        stream.seek(4L, 1);
        descriptor.setXPelsPerMeter(reader.readUInt32());
        descriptor.setYPelsPerMeter(reader.readUInt32());
        long imgSize = reader.readUInt32();
        stream.seek(32L, 1);
        // A palette is read only when the stored size is under 24 and the descriptor's compression
        // is neither 5 nor 6.
        if ((descriptor.getSize() & 4294967295L) < 24L && (descriptor.getCompression() & 4294967295L) != 5L && (descriptor.getCompression() & 4294967295L) != 6L) {
            stream.seek(2L, 1);
            int[] paletteSize = new int[1];
            paletteSize[0] = reader.readUInt16();
            // The count sits in a one-element array that adjustCount receives. The loop uses
            // whatever value the array holds afterwards, treated as unsigned 16-bit.
            adjustCount(recordContext, paletteSize, 3);
            int numColors = paletteSize[0];
            int[] palette = new int[numColors & 65535];
            descriptor.setPalette(palette);
            for (int i = 0; (i & 65535) < (numColors & 65535); i++) {
                int b = reader.readByte();
                int g = reader.readByte();
                int r = reader.readByte();
                // Bytes arrive blue, green, red and are packed with red highest under a constant
                // top byte. For example, r 0x12, g 0x34, b 0x56 give low 24 bits of 0x123456.
                palette[i] = (int) (4278190080L | (r & 255) << 16 | (g & 255) << 8 & 4294967295L | b & 255);
            }
        }
        if ((imgSize & 4294967295L) == 0L)
            return;
        descriptor.setImage(reader.readBytes(boundedSize(stream, imgSize & 4294967295L)));
    }

    /**
     * The interface passes untyped records. Each override casts them to ObjectList and forwards to
     * the public typed method.
     */
    @Override
    public void skip(RecordContext recordContext, Object records, int recordType) {
        skipRecord(recordContext, (ObjectList) records, recordType);
    }

    @Override
    public void read(RecordContext recordContext, Object records, byte recordType, int unused) {
        readPaletteIf(recordContext, (ObjectList) records, recordType, unused);
    }

    @Override
    public void read(RecordContext recordContext, Object records) {
        readPalette(recordContext, (ObjectList) records);
    }
}
