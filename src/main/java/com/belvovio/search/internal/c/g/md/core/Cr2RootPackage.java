/*
 * Opens a CR2 raw file as a root metadata package and writes its metadata back out. The
 * constructor registers a lazy "Cr2" property whose delegate runs parseCr2Package, so the
 * TIFF-style header is read when that property's value is requested rather than at construction.
 * Parsing checks the byte-order mark and the magic number 42, then passes the first directory
 * offset to Cr2PackageReader. onWrite repeats the same header checks and hands the package from
 * getCr2Package to Cr2PackageWriter. Both paths turn any RuntimeException into a
 * BelvoVioMetadataException that carries the original message.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.lang.Operators;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.Guid;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.Integers;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.InvalidDataException;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.Strings;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.io.FileStream;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.io.FileUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.io.Stream;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.io.StreamIOException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Cr2RootPackage extends RootMetadataPackage {
    Cr2RootPackage(Stream stream) {
        super(stream);
        // The anonymous delegate keeps a reference to this root package. invoke forwards to
        // loadPackage, which forwards to parseCr2Package.
        addLazyProperty("Cr2", new LazyPackageDelegate() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Metadata.Formats.Raw.Cr2.Cr2RootPackage.LoadCr2Package()";
            }

            public MetadataPackage loadPackage() {
                return Cr2RootPackage.this.parseCr2Package();
            }

            @Override
            public Object invoke() {
                return loadPackage();
            }
        }, true);
    }

    /**
     * Reading the Cr2 property goes through the lazy delegate set up in the constructor, so a
     * malformed file is reported from here as a BelvoVioMetadataException.
     */
    public final Cr2Package getCr2Package() {
        return getPropertyValue("Cr2").toClass(Cr2Package.class);
    }

    final FileFormat getFileFormat() {
        return FileFormat.Cr2;
    }

    final String getMimeType() {
        return "raw/cr2";
    }

    /**
     * Reported as Unknown to the file type package whichever byte-order mark the header holds.
     */
    final ByteOrder getByteOrder() {
        return ByteOrder.Unknown;
    }

    /**
     * Reads the 8-byte TIFF-style header from the start of the stream: 2 bytes of byte
     * order, 2 bytes of magic 42, then the 4-byte offset of the first directory.
     */
    private Cr2Package parseCr2Package() {
        ByteOrderReader byteOrderReader;
        // Saved so that the finally block can put the stream back where the caller left it,
        // whether parsing succeeds or throws.
        long savedPosition = getSourceStream().getPosition();
        try {
            getSourceStream().setPosition(0L);
            ByteOrderReader preReader = new ByteOrderReader(getSourceStream());
            // Both bytes of a valid mark are equal, so this 2-byte read gives the same value under
            // either byte order, and the default reader is enough to tell the two apart.
            int byteOrder = preReader.getConverter().readInt(getSourceStream(), 2);
            // 0x4949 ("II") marks little-endian, 0x4D4D ("MM") big-endian data
            switch (byteOrder) {
                case 18761:
                    byteOrderReader = new ByteOrderReader(getSourceStream(), ByteOrder.LittleEndian);
                    break;
                case 19789:
                    byteOrderReader = new ByteOrderReader(getSourceStream(), ByteOrder.BigEndian);
                    break;
                default:
                    throw new InvalidDataException(Strings.concat("Wrong byteOrder: ", Integers.toString(byteOrder)));
            }
            int magic = byteOrderReader.getConverter().readInt(getSourceStream(), 2);
            // Read with the chosen byte order: the bytes 2A 00 in a little-endian file give 42, as
            // do 00 2A in a big-endian one. Any other value is rejected.
            if (Operators.unboxToInt(Integer.valueOf(magic), 8) != 42) {
                throw new InvalidDataException(Strings.concat("TIFF magic word: ", Integers.toString(magic)));
            }
            long directoryOffset = byteOrderReader.getConverter().readLong(getSourceStream(), 4);
            // The endianness found above is passed on as a boolean, and the result of read is cast
            // to Cr2Package.
            return (Cr2Package) new Cr2PackageReader(byteOrderReader.isBigEndian(), getSourceStream(), directoryOffset, 0L).read();
        } catch (RuntimeException x) {
            throw new BelvoVioMetadataException(Strings.concat("Could not load the CR2 file. Exception: ", x.getMessage()));
        } finally {
            getSourceStream().setPosition(savedPosition);
        }
    }

    @Override
    FileTypePackage createFileTypePackage() {
        return new RawTypePackage(getFileFormat(), getMimeType(), getFileExtension(), getByteOrder());
    }

    void copyStream(InputStream source, OutputStream destination) throws StreamIOException {
        // Copies in 8192-byte chunks until read returns -1. Only readCount bytes are written each
        // time, so a short read never copies leftover buffer contents.
        byte[] buffer = new byte[8192];
        while (true) {
            int readCount = 0;
            try {
                readCount = source.read(buffer);
                if (-1 == readCount) {
                    return;
                }
            } catch (IOException x) {
                // I/O failures are rethrown unchecked, so onWrite's RuntimeException handler
                // reports them as a failed save.
                throw new RuntimeException(x);
            }
            try {
                destination.write(buffer, 0, readCount);
            } catch (IOException x2) {
                throw new RuntimeException(x2);
            }
        }
    }

    @Override
    void onWrite(Stream dataStream) {
        ByteOrderReader byteOrderWriter;
        try {
            getSourceStream().setPosition(0L);
            ByteOrderReader preReader = new ByteOrderReader(getSourceStream());
            int byteOrder = preReader.getConverter().readInt(getSourceStream(), 2);
            switch (byteOrder) {
                case 18761:
                    byteOrderWriter = new ByteOrderReader(getSourceStream(), ByteOrder.LittleEndian);
                    break;
                case 19789:
                    byteOrderWriter = new ByteOrderReader(getSourceStream(), ByteOrder.BigEndian);
                    break;
                default:
                    throw new InvalidDataException(Strings.concat("Wrong byteOrder: ", Integers.toString(byteOrder)));
            }
            int magic = byteOrderWriter.getConverter().readInt(getSourceStream(), 2);
            if (Operators.unboxToInt(Integer.valueOf(magic), 8) != 42) {
                throw new InvalidDataException(Strings.concat("TIFF magic word: ", Integers.toString(magic)));
            }
            // The value is discarded because this read only advances the stream past the 8-byte
            // header, which makes offsetPosition below equal to 8.
            byteOrderWriter.getConverter().readLong(getSourceStream(), 4);
            long offsetPosition = getSourceStream().getPosition();
            String tempName = "";
            boolean justEdit = false;
            // Writing back into the source stream: go through a temporary file copy
            if (getSourceStream().equals(dataStream)) {
                getSourceStream().setPosition(0L);
                // The temporary copy gets a GUID-based name ending in .CR2, so separate saves do
                // not share a file name.
                tempName = Strings.concatAll(new Object[]{Guid.newGuid(), ".CR2"});
                dataStream = new FileStream(tempName, 1);
                // The whole source is copied first. Then both streams are set to offset 8 so that
                // the writer starts right after the header in each.
                copyStream(getSourceStream().toInputStream(), dataStream.toOutputStream());
                getSourceStream().setPosition(offsetPosition);
                dataStream.setPosition(offsetPosition);
                justEdit = true;
            }
            // Reads from the source stream and writes to dataStream, which is either the caller's
            // target or the temporary copy. The package written is the one getCr2Package returns,
            // so the Cr2 property is loaded here if it has not been already.
            new Cr2PackageWriter(byteOrderWriter.isBigEndian(), getSourceStream(), dataStream, 16L, 0L, getCr2Package()).write();
            // The edited temporary copy is written back over the source starting at offset 0, then
            // closed and deleted. When no copy was made, tempName stays empty and this branch is
            // skipped.
            if (justEdit) {
                dataStream.setPosition(0L);
                getSourceStream().setPosition(0L);
                copyStream(dataStream.toInputStream(), getSourceStream().toOutputStream());
                dataStream.close();
                FileUtils.delete(tempName);
            }
        } catch (RuntimeException x) {
            throw new BelvoVioMetadataException(Strings.concat("Could not save the CR2 file. Exception: ", x.getMessage()));
        }
    }
}
