/*
 * Parses and writes the metafile header record. readHeader reads the fixed fields that follow the
 * 8 bytes consumed by the caller, upgrades the record to HeaderExtensionRecord and then
 * HeaderExtension2Record when there is room before the description, reads the UTF-16LE
 * description, and leaves the stream at the record's end. tryReadHeader walks the same layout
 * mostly by seeking and checks only the signature and version values, to test whether the bytes
 * look like a header. writeRecord emits the fields in the order readHeader consumes them, and both
 * readers turn any RuntimeException into a null result.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.bundled.vendor.imaging.coreexceptions.imageformats.ImageFormatException;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.objects.EmfDefaultMetafile;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.objects.HeaderExtension2Data;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.objects.HeaderExtensionData;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.HeaderExtension2Record;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.HeaderExtensionRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.HeaderRecord;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.reflection.TypeUtils;
import com.belvovio.search.internal.bundled.vendor.imaging.system.io.Stream;

import java.nio.charset.StandardCharsets;

/**
 * Header record reader
 */
public class HeaderRecordReader extends RecordCodec {
    /**
     * Reads a record
     *
     * @param records An array of records to add new record to
     * @param reader  The binary reader to use
     * @param context ReadContext
     * @return Returns true if record is read successfully
     */
    @Override
    public boolean readRecord(EmfRecord[] records, BinaryReader reader, ReadContext context) {
        // readHeader returns null for records that are too small and for any runtime failure; the
        // caller then gets false, with records[0] left unchanged.
        HeaderRecord rec = readHeader(records[0], reader);
        if (rec != null) {
            records[0] = rec;
            return true;
        } else return false;
    }

    /**
     * Reads a header record
     *
     * @param type   Base EMF record instance
     * @param reader Binary reader to use
     * @return Returns the reader header instance
     */
    public static HeaderRecord readHeader(EmfRecord type, BinaryReader reader) {
        try {
            // 88 is the 8 bytes read before this call plus 80 bytes of fixed fields: 32 for the
            // two rectangles, 32 for signature through palette entry count, and 16 for the device
            // and millimeter sizes.
            if (type.getSize() < 88) {
                return null;
            }


            // size starts as the full record size and may be narrowed to the description offset;
            // it decides which extension fields are read.
            int size = type.getSize();
            // Record start is the position minus the 8 bytes already read, and every absolute seek
            // below is relative to it.
            long currentPos = reader.getStream().getPosition() - 8;

            HeaderRecord rec = new HeaderRecord(type);


            Rectangle2 bounds = new Rectangle2();
            bounds.setLeft(reader.readInt32());
            bounds.setTop(reader.readInt32());
            bounds.setRight(reader.readInt32());
            bounds.setBottom(reader.readInt32());

            Rectangle2 frame = new Rectangle2();
            frame.setLeft(reader.readInt32());
            frame.setTop(reader.readInt32());
            frame.setRight(reader.readInt32());
            frame.setBottom(reader.readInt32());

            EmfDefaultMetafile dfm = new EmfDefaultMetafile();
            dfm.setBounds(bounds);
            dfm.setFrame(frame);
            dfm.setSignature(reader.readInt32());
            dfm.setVersion(reader.readInt32());

            dfm.setBytes(reader.readInt32());
            dfm.setRecordCount(reader.readInt32());
            // The handle count and the reserved field are the only 16-bit reads; everything else
            // in the fixed part is 32-bit.
            dfm.setHandleCount(reader.readInt16());
            dfm.setReserved(reader.readInt16());
            dfm.setDescriptionCount(reader.readInt32());
            dfm.setDescriptionOffset(reader.readInt32());
            dfm.setPaletteEntryCount(reader.readInt32());

            // Java evaluates arguments left to right, so the width is read before the height; the
            // same holds for the millimeter size.
            dfm.setDevice(new ImageSize(reader.readInt32(), reader.readInt32()));

            dfm.setMillimeters(new ImageSize(reader.readInt32(), reader.readInt32()));

            // Only a description that lies wholly inside the record, after the fixed fields,
            // narrows size. For example, with size 120, offset 108 and count 6, 108 + 12 = 120
            // fits, so size becomes 108.
            if (dfm.getDescriptionOffset() >= 88 && dfm.getDescriptionOffset() + dfm.getDescriptionCount() * 2 <= type.getSize()) {
                size = dfm.getDescriptionOffset();
            }


            // 100 is 88 plus the three 32-bit extension fields. rec is rewrapped here, so the
            // later casts and setters see the extended type.
            if (size >= 100) {
                rec = new HeaderExtensionRecord(rec);
                (TypeUtils.<HeaderExtensionRecord>cast(rec, HeaderExtensionRecord.class)).getExtension().setPixelFormatSize(reader.readInt32());
                (TypeUtils.<HeaderExtensionRecord>cast(rec, HeaderExtensionRecord.class)).getExtension().setPixelFormatOffset(reader.readInt32());
                (TypeUtils.<HeaderExtensionRecord>cast(rec, HeaderExtensionRecord.class)).getExtension().setOpenGLFlag(reader.readInt32());

                if (size >= 108) {


                    // 108 is 100 plus the two micrometer fields; with size 108 from the earlier
                    // example both extensions are read, ending exactly at offset 108.
                    rec = new HeaderExtension2Record((HeaderExtensionRecord) rec);
                    (TypeUtils.<HeaderExtension2Record>cast(rec, HeaderExtension2Record.class)).getExtension2().setMicrometersX(reader.readInt32());
                    (TypeUtils.<HeaderExtension2Record>cast(rec, HeaderExtension2Record.class)).getExtension2().setMicrometersY(reader.readInt32());
                }


                // The description is read only inside the extension branch, so a header whose size
                // stays below 100 gets no text.
                if (dfm.getDescriptionCount() > 0) {


                    // origin 0: seek from the beginning of the stream
                    reader.getStream().seek(currentPos + dfm.getDescriptionOffset(), 0);
                    // Each character takes two bytes, so a count of 6 reads 12 bytes, which are
                    // decoded as UTF-16LE.
                    byte[] descBytes = reader.readBytes(dfm.getDescriptionCount() * 2);
                    rec.setText(new String(descBytes, StandardCharsets.UTF_16LE));
                }
            }

            // Gives the distance from the current position to the record end. A positive value
            // skips the unread bytes so the next record starts in the right place; a negative
            // value means the reads ran past the stated size.
            int bytesRemaining = (int) (currentPos + type.getSize() - reader.getStream().getPosition());
            if (bytesRemaining > 0) {
                // origin 1: seek from the current position
                reader.getStream().seek(bytesRemaining, 1);
            } else if (bytesRemaining < 0) {
                // ImageFormatException is thrown here without a throws clause, so it is unchecked,
                // and the catch below turns it into a null result as well.
                throw new ImageFormatException("Readed more bytes than the record size.");
            }


            // The metafile data is attached last, to whichever wrapper rec has become.
            rec.setDefaultMetafile(dfm);

            return rec;
        } catch (RuntimeException ex) {
            // The failure is only traced for debugging, and callers see null.
            DebugTrace.writeDebug(StringHelper.concat(new String[]{TypeUtils.getTypeInfo(HeaderRecord.class).getName(), " Exception: ", ex.getMessage()}));
            return null;
        }
    }

    /**
     * Try to self check header record
     *
     * @param type   Base EMF record instance
     * @param reader Binary reader to use
     * @return Returns the reader header instance if success. Otherwise return null.
     */
    public static HeaderRecord tryReadHeader(EmfRecord type, BinaryReader reader) {
        // Unlike readHeader, this builds a record that holds only the signature, description count
        // and description offset; it returns null when the signature or version does not match the
        // expected constants.
        try {
            if (type.getSize() < 88)
                return null;


            int size = type.getSize();
            Stream stream = reader.getStream();
            long currentPos = stream.getPosition() - 8;

            HeaderRecord rec = new HeaderRecord(type);

            EmfDefaultMetafile dfm = new EmfDefaultMetafile();

            // origin 1: seek from the current position, origin 0: from the beginning
            stream.seek(8 * 4, 1);
            // The 32 bytes skipped just before this are the bounds and frame rectangles.
            dfm.setSignature(reader.readInt32());
            if (dfm.getSignature() != 1179469088)
                return null;

            // The version is compared but never stored on dfm.
            int v = reader.readInt32();
            if (v != 65536)
                return null;


            // Skips 12 bytes: the byte total, the record count, and the two 16-bit handle and
            // reserved fields.
            stream.seek(3 * 4, 1);
            dfm.setDescriptionCount(reader.readInt32());
            dfm.setDescriptionOffset(reader.readInt32());


            // Skips 20 bytes, the palette entry count plus the device and millimeter sizes, which
            // brings the position to the 88-byte mark.
            stream.seek(5 * 4, 1);

            if (dfm.getDescriptionOffset() >= 88 && dfm.getDescriptionOffset() + dfm.getDescriptionCount() * 2 <= type.getSize()) {
                size = dfm.getDescriptionOffset();
            }


            // Applies the same size rules as readHeader, but skips the extension fields instead of
            // reading them.
            if (size >= 100) {
                stream.seek(3 * 4, 1);
                if (size >= 108) {
                    stream.seek(2 * 4, 1);
                }
                if (dfm.getDescriptionCount() > 0) {
                    // Jumps to the description and then past it, so the position marks the
                    // description's end for the check below.
                    stream.seek(currentPos + dfm.getDescriptionOffset(), 0);
                    stream.seek(dfm.getDescriptionCount() * 2L, 1);
                }
            }

            // Only an overrun fails here; the stream is not moved to the record end, so the caller
            // gets it wherever the walk stopped.
            int bytesRemaining = (int) (currentPos + type.getSize() - stream.getPosition());
            if (bytesRemaining < 0) {
                return null;
            }


            rec.setDefaultMetafile(dfm);

            return rec;
        } catch (RuntimeException ex) {
            DebugTrace.writeDebug(StringHelper.concat(new String[]{TypeUtils.getTypeInfo(HeaderRecordReader.class).getName(), ".TryRead throw exception: ", ex.getMessage()}));
            return null;
        }
    }

    /**
     * Writes a record
     *
     * @param record EMF record instance to write
     * @param writer the binary writer to use
     * @param context Write context
     */
    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
        // Fields go out in readHeader's order; the 8 bytes that precede them on read are not
        // written by this method.
        HeaderRecord rec = TypeUtils.cast(record, HeaderRecord.class);
        EmfDefaultMetafile dfm = rec.getDefaultMetafile();

        Rectangle2 bounds = dfm.getBounds();
        writer.writeInt(bounds.getLeft());
        writer.writeInt(bounds.getTop());
        writer.writeInt(bounds.getRight());
        writer.writeInt(bounds.getBottom());

        Rectangle2 frame = dfm.getFrame();
        writer.writeInt(frame.getLeft());
        writer.writeInt(frame.getTop());
        writer.writeInt(frame.getRight());
        writer.writeInt(frame.getBottom());

        writer.writeInt(dfm.getSignature());
        writer.writeInt(dfm.getVersion());
        writer.writeInt(dfm.getBytes());
        writer.writeInt(dfm.getRecordCount());
        // Both fields are written as 16-bit values, as they are read, which keeps the fixed part
        // at 80 bytes.
        writer.writeShort(dfm.getHandleCount());
        writer.writeShort(dfm.getReserved());
        writer.writeInt(dfm.getDescriptionCount());
        writer.writeInt(dfm.getDescriptionOffset());
        writer.writeInt(dfm.getPaletteEntryCount());

        writer.writeInt(dfm.getDevice().getWidth());
        writer.writeInt(dfm.getDevice().getHeight());

        writer.writeInt(dfm.getMillimeters().getWidth());
        writer.writeInt(dfm.getMillimeters().getHeight());

        // The extension fields are written only when the cast yields a HeaderExtensionRecord;
        // otherwise output ends after the millimeter size.
        HeaderExtensionRecord extType = TypeUtils.cast(rec, HeaderExtensionRecord.class);
        if (extType != null) {
            HeaderExtensionData extension = extType.getExtension();

            writer.writeInt(extension.getPixelFormatSize());
            writer.writeInt(extension.getPixelFormatOffset());
            writer.writeInt(extension.getOpenGLFlag());

            HeaderExtension2Record ext2Type = TypeUtils.cast(extType, HeaderExtension2Record.class);
            if (ext2Type != null) {
                HeaderExtension2Data extension2 = ext2Type.getExtension2();
                writer.writeInt(extension2.getMicrometersX());
                writer.writeInt(extension2.getMicrometersY());
            }


            // The text follows the last extension field directly as UTF-16LE and is written only
            // for extension records, matching where readHeader reads it.
            if (dfm.getDescriptionCount() > 0) {
                writer.writeBytes(rec.getText().getBytes(StandardCharsets.UTF_16LE));
            }
        }
    }
}
