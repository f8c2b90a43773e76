/*
 * Serializes a metafile image as a little-endian stream of 16-bit-word-sized records through a
 * wrapped stream. writeMetafile picks one of two sources: records cached on the image, or records
 * read back from the image's own base stream. Either path calls beginHeader, sends every record
 * through writeRecord, and ends with finish, which seeks back to patch the file size, object count
 * and largest record size into the header. When text layout reports text, createObjects builds a
 * trailing group of drawing records, and their object indices are remapped with the same
 * IndexState used for the copied records. The header and maxRecordSize fields carry state from
 * beginHeader to finish, so those two calls must bracket all record writes.
 */
package com.belvovio.search.internal.wmf.io;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.core.api.imaging.fileformats.emf.RecordCollection;
import com.belvovio.search.internal.core.api.imaging.fileformats.emf.emf.objects.EmfBrush;
import com.belvovio.search.internal.core.api.imaging.fileformats.emf.emf.objects.EmfGeometricPen;
import com.belvovio.search.internal.core.api.imaging.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.WmfImage;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.BrushObject;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.ClipObject;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.PathObject;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.RegionObject;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfBrushRecord;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfEofRecord;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfFontRecord;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfMapModeRecord;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfObjectRecord;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfPenRecord;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfPolyFillModeRecord;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfRectangleRecord;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfSelectObjectRecord;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfTextColorRecord;
import com.belvovio.search.internal.core.api.imaging.fileformats.wmf.objects.WmfTextOutRecord;
import com.belvovio.search.internal.core.api.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.core.api.imaging.internal.encodings.EncodingFactory;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.metafilepaths.EmfIndexRemapper;
import com.belvovio.search.internal.c.a.i.internal.metafilerender.RecordRegistry;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.core.api.imaging.internal.textlayout.BasePageRenderer;
import com.belvovio.search.internal.c.a.i.internal.placeable.MetafileHeader;
import com.belvovio.search.internal.c.a.i.internal.wmfcodec.WmfRecordHandler;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.ObjectList;

public class WmfWriter {

    /**
     * Shared by every write method; writeRecord and finish seek backwards in it, so it must
     * support getPosition, setPosition and getLength.
     */
    private final WrappedStream stream;
    /**
     * Set by beginHeader and read by finish to choose patch offsets, so finish relies on
     * beginHeader having run first.
     */
    private MetafileHeader header;
    /**
     * Largest record length seen since beginHeader, counted in 16-bit words rather than bytes;
     * finish writes it into the header.
     */
    private long maxRecordSize;

    public WmfWriter(WrappedStream stream) {
        this.stream = stream;
    }

    public WrappedStream getStream() {
        return stream;
    }

    /**
     * Low byte first, so 0x1234 is written as the bytes 0x34, 0x12.
     */
    public void writeShort(short value) {
        byte[] buffer = new byte[2];
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >> 8);
        this.stream.write(buffer, 0, 2);
    }

    /**
     * Produces the same two little-endian bytes as writeShort but accepts an int; bits above 16
     * are dropped, so 0x12345 writes 0x45, 0x23.
     */
    public void writeWord(int value) {
        byte[] buffer = new byte[2];
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >> 8);
        this.stream.write(buffer, 0, 2);
    }

    /**
     * Little-endian, so 0x01020304 is written as 04 03 02 01.
     */
    public void writeInt(int value) {
        byte[] buffer = new byte[4];
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >> 8);
        buffer[2] = (byte) (value >> 16);
        buffer[3] = (byte) (value >> 24);
        this.stream.write(buffer, 0, 4);
    }

    public void writeInts(int[] values) {
        for (int i : values) {
            writeInt(i);
        }
    }

    /**
     * Packs all values into one buffer for a single stream write; the bytes match calling
     * writeShort once per element.
     */
    public void writeShorts(short[] values) {
        byte[] buffer = new byte[values.length * 2];
        int targetIndex = 0;
        for (short value : values) {
            buffer[targetIndex++] = (byte) value;
            buffer[targetIndex++] = (byte) (value >> 8);
        }

        this.stream.write(buffer, 0, buffer.length);
    }

    /**
     * Writes left, top, right and bottom as 16-bit values; the casts truncate coordinates outside
     * the short range.
     */
    public void writeRectangle(Rectangle2 rect) {
        short[] values = new short[4];
        values[0] = (short) rect.getX();
        values[1] = (short) rect.getY();
        values[2] = (short) rect.getRight();
        values[3] = (short) rect.getBottom();

        writeShorts(values);
    }

    /**
     * Takes a long so that values above Integer.MAX_VALUE, such as the header constant, can be
     * passed; only the low 32 bits are written.
     */
    public void writeUInt32(long value) {
        byte[] buffer = new byte[4];
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >> 8);
        buffer[2] = (byte) (value >> 16);
        buffer[3] = (byte) (value >> 24);
        this.stream.write(buffer, 0, 4);
    }

    public void writeByte(byte value) {
        this.stream.write(new byte[]{value}, 0, 1);
    }

    public void writeBytes(byte[] buffer) {
        this.stream.write(buffer, 0, buffer.length);
    }

    /**
     * Y is written before X, the opposite of writePoint.
     */
    public void writePointReversed(Point2 point) {
        writeShort((short) point.getY());
        writeShort((short) point.getX());
    }

    public void writePoint(Point2 point) {
        writeShort((short) point.getX());
        writeShort((short) point.getY());
    }

    public void writePoints(Point2[] points) {
        short[] shorts = new short[2 * points.length];

        int targetIndex = 0;
        for (Point2 point : points) {
            shorts[targetIndex++] = (short) point.getX();
            shorts[targetIndex++] = (short) point.getY();
        }

        writeShorts(shorts);
    }

    /**
     * Writes bottom, right, top, left: the reverse of writeRectangle's order.
     */
    public void writeRectangleReversed(Rectangle2 rect) {
        short[] points = new short[4];
        points[0] = (short) rect.getBottom();
        points[1] = (short) rect.getRight();
        points[2] = (short) rect.getY();
        points[3] = (short) rect.getX();

        writeShorts(points);
    }

    /**
     * Unlike the other writers this is high byte first, followed by a zero byte, so 0x112233
     * becomes 11 22 33 00; any bits above 24 are discarded.
     */
    public void writeInt24(int value) {
        byte[] buffer = new byte[4];
        buffer[0] = (byte) (value >> 16);
        buffer[1] = (byte) (value >> 8);
        buffer[2] = (byte) value;
        buffer[3] = (byte) 0;

        writeBytes(buffer);
    }

    /**
     * Same big-endian three-byte layout as writeInt24, with extraByte in place of the trailing
     * zero.
     */
    public void writeInt24WithByte(int value, byte extraByte) {
        byte[] buffer = new byte[4];
        buffer[0] = (byte) (value >> 16);
        buffer[1] = (byte) (value >> 8);
        buffer[2] = (byte) value;
        buffer[3] = extraByte;

        writeBytes(buffer);
    }

    /**
     * Encodes with code page 1250 and pads to an even byte count, because record lengths are
     * measured in words; "abc" gives 3 bytes, so extraZeroByte is appended to make 4.
     */
    public void writeAnsiString(String str, byte extraZeroByte) {
        byte[] buffer = EncodingFactory.getEncoding(1250).getBytes(str);
        this.stream.write(buffer, 0, buffer.length);

        if ((buffer.length % 2) != 0) {
            this.stream.writeByte(extraZeroByte);
        }
    }

    /**
     * Uses the platform default encoding and always appends exactly one zero byte with no
     * even-length padding; writeRecord pads the record as a whole instead.
     */
    public void writeUnicodeString(String str) {
        byte[] buffer = Encoding.getDefault().getBytes(str);
        this.stream.write(buffer, 0, buffer.length);
        this.stream.writeByte((byte) 0);
    }


    /**
     * With checksum enabled, a 22-byte prefix (4+2+8+2+4+2) precedes the 18-byte standard header.
     * That is why finish patches at offset 28 instead of 6 and subtracts 11 words from the file
     * size. The file size, flags and offset slots written here are placeholders that finish
     * overwrites.
     */
    public void writeHeader(MetafileHeader header) {

        if (header.isChecksumEnabled()) {
            // The checksum is computed and stored in the metrics before the prefix is written, so
            // the final prefix word carries the new value.
            header.getMetrics().setChecksum((int) header.getMetrics().computeChecksum());
            writeUInt32(2596720087L);
            writeWord(header.getMetrics().getHandle());
            writeRectangle(header.getMetrics().getBounds());
            writeWord(header.getMetrics().getInch());
            writeInt(header.getMetrics().getReserved());
            writeWord(header.getMetrics().getChecksum());
        }
        // Standard metafile header
        writeShort(header.getRecordType());
        writeShort(header.getHeaderSize());
        writeShort(header.getVersion());
        writeUInt32(header.getFileSize());
        writeWord(header.getFlags());
        writeUInt32(header.getOffset());
        writeShort(header.getPadding());
    }

    /**
     * Must precede any writeRecord; resetting maxRecordSize keeps a reused writer from carrying
     * over an earlier image's maximum.
     */
    public void beginHeader(MetafileHeader header) {
        this.header = header;
        writeHeader(header);
        this.maxRecordSize = 0;
    }

    /**
     * Layout: a 32-bit size in words, a 16-bit type, then the handler's body. The size starts as 0
     * and is patched afterwards. Example: a 7-byte body gives 4+2+7=13 bytes, which is padded to
     * 14, so the size is 7 words.
     */
    public void writeRecord(WmfRecordHandler handler, WmfRecord record) {
        long start = this.stream.getPosition();
        writeUInt32(0);
        writeWord(RecordRegistry.getRecordType(record));

        handler.write(record, this);

        long length = this.stream.getPosition() - start;
        if ((length % 2) != 0) {
            this.stream.writeByte((byte) 0);
            length++;
        }
        length /= 2;
        this.maxRecordSize = Math.max(length, this.maxRecordSize);

        // Seeks back to patch the size, then returns to the stream end so the next record appends.
        // This assumes the record just written ends at the stream's end.
        this.stream.setPosition(start);
        writeUInt32(length);

        this.stream.setPosition(this.stream.getLength());
    }

    /**
     * Stores the file size in words after the prefix's 22 bytes (11 words) are removed; for
     * example, a 122-byte checksummed stream gives 61-11=50.
     */
    void finish(int objectIndex) {
        long finalStreamLength = this.stream.getLength();
        this.stream.setPosition(this.header.isChecksumEnabled() ? (24 + 4) : 6);
        writeUInt32((finalStreamLength / 2) - (this.header.isChecksumEnabled() ? 11 : 0));
        // Only when objectIndex is zero and the header flags are negative is the slot skipped,
        // leaving the value from writeHeader; otherwise objectIndex overwrites it.
        if (objectIndex == 0 && objectIndex > this.header.getFlags()) {
            // Skip value in the header
            this.stream.seek(2, 1);
        } else {
            writeWord(objectIndex);
        }
        // Lands in the slot that writeHeader filled from getOffset.
        writeUInt32(this.maxRecordSize);
    }

    /**
     * The uncached path locks on the stream container's sync root because it reads the image's
     * base stream while writing.
     */
    public void writeMetafile(WmfImage image) {
        if (image.isCached()) {
            // Writing from the image records' cache
            writeCachedMetafile(image);
        } else {
            synchronized (image.getStreamContainer().getSyncRoot()) {
                // Writing directly from the image stream
                writeUncachedMetafile(image);
            }
        }
    }

    /**
     * May append an EOF record to the image's own record list. With no text, every record
     * including that EOF is written. With text, the copy loop stops before the last record so the
     * generated records, which end with their own EOF, follow it.
     */
    void writeCachedMetafile(WmfImage image) {
        RecordCollection imageRecords = image.getRecords();
        if (imageRecords.isEmpty() || !(imageRecords.get(imageRecords.size() - 1) instanceof WmfEofRecord)) {
            image.addRecord(new WmfEofRecord());
        }

        beginHeader(image.getHeader());

        int objectIndex;
        WmfRecord[] targetObjects = createObjects(image);
        if (targetObjects == null) {
            for (WmfRecord record : (Iterable<WmfRecord>) imageRecords) {
                writeRecord(WmfRecordHandlers.getHandler(record), record);
            }

            // The header object count comes from the image records when nothing is generated.
            objectIndex = EmfIndexRemapper.nextFreeIndex(image.getRecords());
        } else {
            EmfIndexRemapper.IndexState state = new EmfIndexRemapper.IndexState();
            for (int i = 0; i < imageRecords.size() - 1; i++) {
                WmfRecord record = (WmfRecord) imageRecords.get(i);
                EmfIndexRemapper.remap(record, state);

                writeRecord(WmfRecordHandlers.getHandler(record), record);
            }

            // Appending the generated records; each select record takes
            // the index of the object record written before it
            int objectsPenIndex = -1;
            // remap runs before the index is read, so each select record gets the remapped index
            // of the nearest preceding object record, or -1 if none came before it.
            for (WmfRecord record : targetObjects) {
                EmfIndexRemapper.remap(record, state);

                if (record instanceof WmfObjectRecord) {
                    WmfObjectRecord selectObjectCommand = (WmfObjectRecord) record;
                    objectsPenIndex = selectObjectCommand.getIndex();
                } else if (record instanceof WmfSelectObjectRecord) {
                    WmfSelectObjectRecord setPenCommand = (WmfSelectObjectRecord) record;
                    setPenCommand.setObjectIndex(objectsPenIndex);
                }

                writeRecord(WmfRecordHandlers.getHandler(record), record);
            }

            // The object count is taken from the generated records only.
            objectIndex = EmfIndexRemapper.nextFreeIndexOf(targetObjects);
        }

        finish(objectIndex);
    }

    /**
     * Reads records straight from the base stream; beginScan and restorePosition bracket the scan,
     * and null reads are skipped.
     */
    void writeUncachedMetafile(WmfImage image) {
        beginHeader(image.getHeader());

        int objectIndex;

        WmfReader reader = new WmfReader(image.getStreamContainer().getBaseStream());
        reader.beginScan();

        WmfRecord[] targetObjects = createObjects(image);
        if (targetObjects == null) {
            int maxObjectIndex = 0;
            while (!reader.isEndReached()) {
                WmfRecord record = reader.readNextRecord();
                if (record != null) {
                    writeRecord(WmfRecordHandlers.getHandler(record), record);

                    WmfObjectRecord v = TypeUtils.tryCast(record, WmfObjectRecord.class);
                    if (v != null && v.getIndex() > maxObjectIndex) {
                        maxObjectIndex = v.getIndex();
                    }
                }
            }

            // One past the highest object index seen, so 1 when the stream has no object records.
            objectIndex = maxObjectIndex + 1;
        } else {
            EmfIndexRemapper.IndexState state = new EmfIndexRemapper.IndexState();
            // Copy image records skipping EOF
            while (!reader.isEndReached()) {
                WmfRecord record = reader.readNextRecord();
                // The image's EOF is dropped so that the EOF ending the generated records is the
                // only one written.
                if (record != null && !(record instanceof WmfEofRecord)) {
                    EmfIndexRemapper.remap(record, state);

                    writeRecord(WmfRecordHandlers.getHandler(record), record);
                }
            }

            // Appending the generated records; each select record takes
            // the index of the object record written before it
            int objectsPenIndex = -1;
            for (WmfRecord record : targetObjects) {
                EmfIndexRemapper.remap(record, state);

                if (record instanceof WmfObjectRecord) {
                    WmfObjectRecord selectObjectCommand = (WmfObjectRecord) record;
                    objectsPenIndex = selectObjectCommand.getIndex();
                } else if (record instanceof WmfSelectObjectRecord) {
                    WmfSelectObjectRecord setPenCommand = (WmfSelectObjectRecord) record;
                    setPenCommand.setObjectIndex(objectsPenIndex);
                }

                writeRecord(WmfRecordHandlers.getHandler(record), record);
            }

            objectIndex = EmfIndexRemapper.nextFreeIndexOf(targetObjects);
        }

        // Returns the base stream to the position saved by beginScan before the header is patched.
        reader.restorePosition();

        finish(objectIndex);
    }

    private static WmfRecord[] createObjects(WmfImage image) {
        // Lays out the text of the image; when there is text, builds the
        // records that draw it, otherwise returns null
        SizeF baseFontSize = new SizeF();
        // Single-element arrays serve as out parameters that layoutText fills in.
        String[][] countedStrings = new String[][]{null};
        int[] maxStringLengths = new int[]{0};
        int[] smallestCharCounts = new int[]{0};
        FontDescriptor[] actualFont = new FontDescriptor[]{null};
        SizeF[] convertedSize = new SizeF[]{baseFontSize};
        PointF[][] textAvailableSpaces = new PointF[][]{null};

        Color2[] foregroundColors = new Color2[]{null};
        Color2[] backgroundColors = new Color2[]{null};

        boolean containsText = BasePageRenderer.layoutText(
                new SizeF(image.getWidth(), image.getHeight()),
                image,
                new Color2(image.getBackgroundColor().toArgb()),
                countedStrings,
                maxStringLengths,
                smallestCharCounts,
                actualFont,
                convertedSize,
                textAvailableSpaces,
                foregroundColors,
                backgroundColors
        );

        String[] text = countedStrings[0];
        int maxWidth = maxStringLengths[0];
        int smallestChars = smallestCharCounts[0];
        FontDescriptor fontDescriptor = actualFont[0];
        // Copies the laid-out size into baseFontSize, whose height becomes the font record's
        // height.
        convertedSize[0].copyTo(baseFontSize);
        PointF[] lines = textAvailableSpaces[0];
        Color2 currentLine = foregroundColors[0];
        Color2 backgroundColor = backgroundColors[0];
        // Objects use fixed indices: 0 for the pen, 1 for the brush and 2 for the font. Both
        // writers remap these indices and replace each select record's index with the index of the
        // object record before it.
        if (containsText) {
            ObjectList<WmfRecord> records = new ObjectList<WmfRecord>();

            WmfMapModeRecord mappingMode = new WmfMapModeRecord();
            mappingMode.setMapMode((short) 8);
            records.add(mappingMode);

            records.add(new ClipObject());

            PathObject beginPathCommand = new PathObject();
            beginPathCommand.setPosition(new Point2(image.getHeader().getOriginX(), image.getHeader().getOriginY()));
            records.add(beginPathCommand);

            WmfTextColorRecord setTextColorCommand = new WmfTextColorRecord();
            // Text colour and brush colour both come from the background colour, while the pen and
            // region use the foreground colour.
            setTextColorCommand.setColor(backgroundColor.getValue());
            records.addItem(setTextColorCommand);

            WmfPolyFillModeRecord setPolyFillMode = new WmfPolyFillModeRecord();
            setPolyFillMode.setFillMode((short) 1);
            records.addItem(setPolyFillMode);

            WmfPenRecord geometricPenObject = new WmfPenRecord();
            geometricPenObject.setIndex(0);
            geometricPenObject.setPen(new EmfGeometricPen());
            geometricPenObject.getPen().setColor(currentLine.getValue());
            geometricPenObject.getPen().setPenStyle(0);
            geometricPenObject.getPen().setWidth(new Point2(0, 0));
            records.addItem(geometricPenObject);

            WmfSelectObjectRecord selectPen = new WmfSelectObjectRecord();
            selectPen.setObjectIndex(0);
            records.addItem(selectPen);

            WmfBrushRecord brushObject = new WmfBrushRecord();
            brushObject.setIndex(1);
            brushObject.setBrush(new EmfBrush());
            brushObject.getBrush().setColor(backgroundColor.getValue());
            brushObject.getBrush().setBrushStyle(0);
            records.addItem(brushObject);

            WmfSelectObjectRecord selectBrush = new WmfSelectObjectRecord();
            selectBrush.setObjectIndex(1);
            records.addItem(selectBrush);

            WmfFontRecord logFontObject = new WmfFontRecord();
            logFontObject.setIndex(2);
            logFontObject.setFont(new EmfLogFont());
            logFontObject.getFont().setFaceName(fontDescriptor.getName());
            logFontObject.getFont().setHeight(TypeUtils.toInt(baseFontSize.getHeight()));
            records.addItem(logFontObject);

            WmfSelectObjectRecord selectFont = new WmfSelectObjectRecord();
            selectFont.setObjectIndex(2);
            records.addItem(selectFont);

            WmfRectangleRecord setWindowExtCommand = new WmfRectangleRecord();
            // Adds the font size and 0.5, then truncates; with maxWidth 100 and a size of 11.6,
            // the width is (int) 112.1 = 112.
            setWindowExtCommand.setRectangle(new Rectangle2(0, 0, (int) (maxWidth + fontDescriptor.getSize() + 0.5f), (int) (smallestChars + fontDescriptor.getSize() + 0.5f)));
            records.addItem(setWindowExtCommand);

            BrushObject minusBrushCommand = new BrushObject();
            minusBrushCommand.setMode(24);
            records.add(minusBrushCommand);

            RegionObject regionCommand = new RegionObject();
            regionCommand.setColor(currentLine.getValue());
            records.addItem(regionCommand);

            // Writing text lines
            for (int i = 0; i < text.length; i++) {
                WmfTextOutRecord drawTextCommand = new WmfTextOutRecord();
                drawTextCommand.setText(text[i]);
                drawTextCommand.setPosition(new Point2(TypeUtils.toInt(lines[i].getX()), TypeUtils.toInt(lines[i].getY())));
                records.addItem(drawTextCommand);
            }

            // This EOF ends the generated list, which lets the writers drop the image's own EOF.
            records.addItem(new WmfEofRecord());

            return (WmfRecord[]) records.toArray(new WmfRecord[0]);
        } else {
            return null;
        }
    }
}
