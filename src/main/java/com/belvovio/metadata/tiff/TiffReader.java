/*
 * Turns the directories of a TIFF stream into one tree of metadata objects, rooted at an ImageInfo
 * and wrapped in TiffMetadata. Each directory passes through the same chain: readEntryArray and
 * readEntry cut 12-byte records into IfdEntry objects, buildMetadataTags and the shared
 * IfdParser's tag reader turn those into TagField values, and a builder copies known tag ids into
 * a typed object through readTagValue. readMetadata alone moves the shared stream between
 * directories, and it reseeks before every entry-table read. Maker-note entries go to per-vendor
 * readers, each of which opens an m over the entry's value bytes and consumes them in the
 * iteration order of an identifier enumeration. Results are attached bottom-up once everything is
 * read: vendor objects into ExifDetails, that and the interop result into ExifInfo, then GPS,
 * EXIF, thumbnail, sub-image and preview into ImageInfo.
 */
package com.belvovio.metadata.tiff;

import com.belvovio.metadata.internal.c.a.ms.System.I;
import com.belvovio.metadata.internal.c.a.ms.System.IO.m;
import com.belvovio.metadata.internal.c.a.ms.System.IO.p;
import com.belvovio.metadata.internal.c.a.ms.System.Collections.Generic.l;
import com.belvovio.metadata.internal.c.a.ms.System.aB;
import com.belvovio.metadata.internal.c.a.ms.System.au;
import com.belvovio.metadata.internal.c.a.ms.System.h;
import com.belvovio.metadata.internal.c.a.ms.System.j;
import com.belvovio.metadata.internal.c.a.ms.System.n;
import com.belvovio.metadata.internal.c.a.ms.lang.c;

import java.util.Iterator;

/**
 * TiffReader walks a chain of up to four directories that starts at position 16: main image,
 * thumbnail, sub-image and preview. From the main directory it follows the EXIF and GPS pointers.
 * Inside EXIF it follows the maker-note and interoperability pointers. Vendor maker-note entries
 * are decoded from their own value bytes rather than from an offset.
 */
class TiffReader extends TiffReaderBase {
    /**
     * Passes the byte-order flag and the stream to the base class, together with a length computed
     * as endPosition minus startPosition, with each operand and the difference passed through c.V.
     * A slice from 100 to 1100 yields the difference 1000 before that call. startPosition is used
     * only in this subtraction and is not handed on. Every position used later, such as the fixed
     * 16 in readMetadata and the 0 given to IfdParser, is therefore measured on the stream as the
     * base class holds it.
     */
    public TiffReader(boolean littleEndian, p stream, long startPosition, long endPosition) {
        super(littleEndian, stream, c.V(c.V(endPosition, 10) - c.V(startPosition, 10), 10));
    }

    @Override
    public boolean isTiffValid() {
        // Returns true without reading anything, so no header or directory check happens here. A
        // malformed stream shows up as a failure inside readMetadata rather than at this call.
        return true;
    }

    @Override
    protected MetadataBase readMetadata() {
        // The main directory is always read at 16, and no header field is consulted to find it.
        // The same variable is reused below to reseek and recount the entry table, so it must stay
        // equal to the position handed to readEntryArray.
        long entryOffset = 16L;
        // One IfdParser spans the stream from 0 to getLength() and is shared by every directory in
        // this call. Each directory's entries go through its tag reader, so the parser works on
        // the same stream whose position this method keeps moving.
        IfdParser ifdParser = new IfdParser(getStream(), 0L, getLength());

        // readEntryArray seeks to 16, reads the two-byte count and that many 12-byte records, and
        // drops records whose type is 0. The result is kept as firstIfdEntries because the EXIF
        // and GPS pointer search further down needs raw value offsets, not parsed tags.
        IfdEntry[] firstIfdEntries = readEntryArray((int) entryOffset);
        // The raw entries go through j.s and buildMetadataTags before the tag reader turns them
        // into TagField values. The same three-step chain is repeated for every directory read
        // below, so a change to it belongs in each copy.
        IfdEntry[] ifdEntries = buildMetadataTags(j.s(firstIfdEntries), ifdParser);
        TagField[] ifdTags = ifdParser.getTagReader().readTags(j.s(ifdEntries));

        // buildImageInfo copies the main directory's known tags into ImageInfo. This object is the
        // root to which every other result is attached at the end, and it also receives the
        // pointer positions and the GPS length recorded along the way.
        ImageInfo image = buildImageInfo(ifdTags);

        // The four-byte pointer to the next directory sits right after the entry table. The table
        // holds a 2-byte count and then 12 bytes per entry. With the first directory at 16 and 10
        // entries, the pointer is at 16 + 2 + 10 × 12 = 138. The count used is the raw count
        // stored in the file, read again here.
        getStream().setPosition(entryOffset);
        // The multiplication runs in long because of 12L, so even the largest two-byte count,
        // 65535, gives 786420 without int overflow. The count is read again instead of being taken
        // from the filtered array, so records dropped for type 0 still count toward the distance:
        // 10 stored records with 2 of type 0 leave 8 entries, yet the pointer is still found at
        // 138.
        long nextIfdPosition = entryOffset + 2L + getReader().readUInt16(getStream(), 2) * 12L;
        // Seeking to the pointer field is what makes the next readUInt32 return the thumbnail
        // offset. Without this seek that read would start wherever the tag reader and the builders
        // left the stream.
        getStream().setPosition(nextIfdPosition);
        // Stores the position of the pointer field, 138 in the ten-entry example, not the offset
        // read from it. setNextIfdOffset2 and setNextIfdOffset3 below follow the same rule for the
        // later directories.
        image.setNextIfdOffset(nextIfdPosition);

        // These three stay null unless the chain reaches them. They are still passed to
        // image.addDirectory at the end, null or not.
        ThumbnailInfo thumbnail = null;
        SubImageInfo subImage = null;
        PreviewTags preview = null;
        // readUInt32 returns a long, so an offset above 2147483647 is still a positive number at
        // this point; it only becomes an int when c.U converts it for readEntryArray.
        long thumbnailOffset = getReader().readUInt32(getStream(), 4);
        // A zero pointer ends the chain here, so a file with only a main directory skips the
        // thumbnail, sub-image and preview reads entirely.
        if (thumbnailOffset != 0L) {
            // The 32-bit offset goes through c.U to become the int position readEntryArray takes.
            // The thumbnail tags then follow the same parse chain as the main directory.
            IfdEntry[] thumbnailEntries = readEntryArray(c.U(thumbnailOffset, 10));
            IfdEntry[] thumbnailTagEntries = buildMetadataTags(j.s(thumbnailEntries), ifdParser);
            thumbnail = buildThumbnailInfo(ifdParser.getTagReader().readTags(j.s(thumbnailTagEntries)));
            // The thumbnail stores the start offset of its own directory, passed through c.W, not
            // the position of its next pointer.
            thumbnail.setOffset(c.W(thumbnailOffset, 10));

            // This applies the same layout rule to the thumbnail directory: start + 2 + 12 × entries.
            // A thumbnail directory at 500 with 5 entries puts its next pointer at 500 + 2 + 60 =
            // 562. The count here is again the raw count stored in the file.
            getStream().setPosition(thumbnailOffset);
            long secondIfdPosition = thumbnailOffset + 2L + getReader().readUInt16(getStream(), 2) * 12L;
            getStream().setPosition(secondIfdPosition);
            // The sub-image pointer position is recorded on the main ImageInfo rather than on the
            // thumbnail, so all three pointer positions end up on one object.
            image.setNextIfdOffset2(secondIfdPosition);

            // The sub-image offset is the thumbnail's next pointer, so a sub-image is looked for
            // only when a thumbnail exists.
            long subImageOffset = getReader().readUInt32(getStream(), 4);
            // Zero here stops the chain after two directories, and subImage and preview both
            // remain null.
            if (subImageOffset != 0L) {
                IfdEntry[] subImageEntries = readEntryArray(c.U(subImageOffset, 10));
                IfdEntry[] subImageTagEntries = buildMetadataTags(j.s(subImageEntries), ifdParser);
                subImage = buildSubImageInfo(ifdParser.getTagReader().readTags(j.s(subImageTagEntries)));
                // As with the thumbnail, the stored value is the sub-image directory's start
                // offset.
                subImage.setOffset(c.W(subImageOffset, 10));

                // This applies the same rule to the sub-image directory. One at 900 with 3 entries
                // puts the preview pointer at 900 + 2 + 36 = 938.
                getStream().setPosition(subImageOffset);
                long thirdIfdPosition = subImageOffset + 2L + getReader().readUInt16(getStream(), 2) * 12L;
                getStream().setPosition(thirdIfdPosition);
                image.setNextIfdOffset3(thirdIfdPosition);

                // The preview offset comes from the sub-image's next pointer, which makes the
                // preview the fourth and last link. Its own next pointer is never read, so a fifth
                // directory would be ignored.
                long previewOffset = getReader().readUInt32(getStream(), 4);
                if (previewOffset != 0L) {
                    // Here the offset is boxed with Long.valueOf before c.U, while the thumbnail
                    // and sub-image calls pass the primitive; the parse chain is otherwise the
                    // same.
                    IfdEntry[] previewTagEntries = buildMetadataTags(j.s(readEntryArray(c.U(Long.valueOf(previewOffset),
                            10))), ifdParser);
                    // buildPreviewInfo yields a PreviewTags object. It is a different type from
                    // the PreviewInfo that readPreviewDirectory builds from maker-note tag 177,
                    // and the two end up in different branches of the tree.
                    preview = buildPreviewInfo(ifdParser.getTagReader().readTags(j.s(previewTagEntries)));
                    // Only the preview's start offset is recorded; no next-pointer position is
                    // computed for it, so ImageInfo has nothing for a fourth pointer.
                    preview.setOffset(c.W(previewOffset, 10));
                }
            }
        }

        // image2 holds the ExifInfo built from the pointer entry, and exif holds the ExifDetails
        // built from the maker note. Every vendor result declared after them starts null and stays
        // null unless its tag appears among the maker-note entries.
        ExifInfo image2 = null;
        ExifDetails exif = null;
        CameraSettings camera = null;
        SceneInfo scene = null;
        GpsSubInfo gps = null;
        AudioInfo audio = null;
        VideoInfo video = null;
        RicohInfo ricoh = null;
        KodakInfo kodak = null;
        SonyTagInfo tag = null;
        GeoInfo geo = null;
        // kodakSub is filled by the same readKodakDirectory as kodak, but from tag 60 instead of
        // 38. It is attached with addSubDirectory rather than addDirectory, which is the only
        // place the two are treated differently.
        KodakInfo kodakSub = null;
        CasioInfo casio = null;
        PanasonicInfo panasonic = null;
        OlympusInfo olympus = null;
        FujiInfo fuji = null;
        LensInfo lens = null;
        CanonInfo canon = null;
        SubjectInfo subject = null;
        XmpInfo xmp = null;
        IptcInfo iptc = null;
        PreviewInfo previewInfo = null;
        PrintInfo print = null;
        ColorInfo color = null;
        MakerNoteInfo makerNote = null;
        // exifTags comes from maker-note tag 16406 and ends up under the maker-note details, not
        // beside image2 at the top level.
        ExifDirectory exifTags = null;
        SamsungInfo samsung = null;
        SonyInfo sony = null;
        PentaxInfo pentax = null;
        NikonInfo nikon = null;
        InteropInfo interop = null;
        // image3 is the GPS result. It is attached to the main image directly, not under the EXIF
        // branch.
        GpsInfo image3 = null;

        // Only the main directory's raw entries are searched for the two pointers, and each entry
        // is tested against both. A second entry with the same tag would run its branch again and
        // replace the earlier results.
        for (IfdEntry ifdEntry : firstIfdEntries) {
            // EXIF IFD pointer.
            if (c.T(Integer.valueOf(c.T(Long.valueOf(ifdEntry.getTagId()),
                    10)), 8)
                    == c.T(Integer.valueOf(c.T(Integer.valueOf(34665),
                    9)), 8)) {
                // The EXIF directory position is taken from the raw entry's value offset through
                // n.aU, not from a parsed tag value. The parsed copy of the same pointer is what
                // buildImageInfo stores through setExifOffset.
                IfdEntry[] exifIfdEntries = readEntryArray(n.aU(ifdEntry.getValueOffset(), 0));
                IfdEntry[] exifIfdEntries1 = buildMetadataTags(j.s(exifIfdEntries), ifdParser);
                // buildImageMetadata always constructs an ExifInfo, so this downcast from
                // ExifInfoBase holds. The raw entries are passed along with the tags because the
                // maker-note offset is read from them.
                image2 = (ExifInfo) buildImageMetadata(ifdParser.getTagReader().readTags(j.s(exifIfdEntries1)),
                        exifIfdEntries);

                // The raw EXIF entries are scanned for the maker-note tag 37500 and for the tag
                // 40965 that buildImageMetadata stores as the interop offset. All other entries
                // fall to default.
                for (IfdEntry exifIfdEntry : exifIfdEntries) {
                    switch ((int) exifIfdEntry.getTagId()) {
                        // The maker note is parsed as an ordinary directory at its value offset,
                        // as a count followed by 12-byte records, so it yields entries only when
                        // the bytes there follow that layout.
                        case 37500:
                            {
                                IfdEntry[] makerNoteEntries = readEntryArray(n.aU(exifIfdEntry.getValueOffset(), 0));
                                // The maker-note entries get the same buildMetadataTags and
                                // readTags treatment as the top-level directories before
                                // buildMetadata sees them.
                                IfdEntry[] makerNoteEntries1 = buildMetadataTags(j.s(makerNoteEntries), ifdParser);
                                // buildMetadata always builds an ExifDetails, so the cast holds.
                                // It receives both the parsed tags and the raw entries because its
                                // second pass reads value offsets.
                                exif = (ExifDetails) buildMetadata(ifdParser.getTagReader()
                                        .readTags(j.s(makerNoteEntries1)), makerNoteEntries);
                                // Each maker-note entry is dispatched by tag id. An id that occurs
                                // twice is decoded twice and the later result replaces the earlier
                                // one, and ids without a case are skipped.
                                for (IfdEntry exifEntry2 : makerNoteEntries) {
                                    try {
                                        // The vendor readers read from an m built over the entry's
                                        // value bytes, never from getStream(), so this loop leaves
                                        // the shared stream position unchanged.
                                        switch ((int) exifEntry2.getTagId()) {
                                            case 1:
                                                // readCameraSettings limits its reads by this
                                                // entry's count field, as do readGpsSubDirectory and
                                                // readNikonDirectory; most of the other readers run
                                                // once per identifier.
                                                camera = readCameraSettings(exifEntry2);
                                                break;
                                            case 2:
                                                scene = readSceneDirectory(exifEntry2);
                                                break;
                                            case 4:
                                                // Tag 4 goes to readGpsSubDirectory, which is
                                                // unrelated to the GPS pointer handled from the main
                                                // directory. Its result is attached under exif,
                                                // while the main GPS result is attached to the main
                                                // image.
                                                gps = readGpsSubDirectory(exifEntry2);
                                                break;
                                            case 5:
                                                audio = readAudioDirectory(exifEntry2);
                                                break;
                                            case 17:
                                                video = readVideoDirectory(exifEntry2);
                                                break;
                                            case 18:
                                                ricoh = readRicohDirectory(exifEntry2);
                                                break;
                                            case 38:
                                                kodak = readKodakDirectory(exifEntry2);
                                                break;
                                            case 41:
                                                tag = readSonyTagDirectory(exifEntry2);
                                                break;
                                            case 53:
                                                geo = readGeoDirectory(exifEntry2);
                                                break;
                                            case 60:
                                                kodakSub = readKodakDirectory(exifEntry2);
                                                break;
                                            case 144:
                                                casio = readCasioDirectory(exifEntry2);
                                                break;
                                            case 145:
                                                panasonic = readPanasonicDirectory(exifEntry2);
                                                break;
                                            case 146:
                                                olympus = readOlympusDirectory(exifEntry2);
                                                break;
                                            case 147:
                                                fuji = readFujiDirectory(exifEntry2);
                                                break;
                                            case 152:
                                                lens = readLensDirectory(exifEntry2);
                                                break;
                                            case 153:
                                                canon = readCanonDirectory(exifEntry2);
                                                break;
                                            case 154:
                                                subject = readSubjectDirectory(exifEntry2);
                                                break;
                                            case 160:
                                                xmp = readGeoXmp(exifEntry2);
                                                break;
                                            case 169:
                                                iptc = readIptcDirectory(exifEntry2);
                                                break;
                                            case 177:
                                                previewInfo = readPreviewDirectory(exifEntry2);
                                                break;
                                            case 224:
                                                print = readPrintDirectory(exifEntry2);
                                                break;
                                            // The ids from 16387 upward use readers of different
                                            // widths: readColorInfo takes two bytes per
                                            // identifier, while readMakerNoteDirectory,
                                            // readExifDirectory, readSamsungDirectory,
                                            // readSonyDirectory, readPentaxDirectory and
                                            // readNikonDirectory take four.
                                            case 16387:
                                                color = readColorInfo(exifEntry2);
                                                break;
                                            case 16403:
                                                makerNote = readMakerNoteDirectory(exifEntry2);
                                                break;
                                            case 16406:
                                                exifTags = readExifDirectory(exifEntry2);
                                                break;
                                            case 16408:
                                                samsung = readSamsungDirectory(exifEntry2);
                                                break;
                                            case 16417:
                                                sony = readSonyDirectory(exifEntry2);
                                                break;
                                            case 16422:
                                                pentax = readPentaxDirectory(exifEntry2);
                                                break;
                                            case 16424:
                                                nikon = readNikonDirectory(exifEntry2);
                                                break;
                                            default:
                                                break;
                                        }
                                    } catch (RuntimeException ex) {
                                        throw ex;
                                    }
                                }
                                // Without this break the 37500 case would fall through into 40965
                                // and parse an interop directory at the maker-note offset.
                                break;
                            }
                        // The interop directory is read at the entry's value offset like any other
                        // directory. Only its parsed tags are passed on, since
                        // readInteropDirectory takes no raw entries.
                        case 40965:
                            try {
                                IfdEntry[] interopEntries = buildMetadataTags(j.s(readEntryArray(n.aU(exifIfdEntry.getValueOffset(),
                                        0))), ifdParser);
                                interop = readInteropDirectory(ifdParser.getTagReader().readTags(j.s(interopEntries)));
                                // The break sits inside the try, so it leaves the switch on
                                // success; an exception skips it and leaves through the rethrow.
                                break;
                            } catch (RuntimeException ex) {
                                throw ex;
                            }
                        default:
                            break;
                    }
                }
            }

            // GPS IFD pointer.
            if (c.T(Integer.valueOf(c.T(Long.valueOf(ifdEntry.getTagId()),
                    10)), 8)
                    == c.T(Integer.valueOf(c.T(Integer.valueOf(34853),
                    9)), 8)) {
                // The GPS directory is parsed at the pointer's value offset. If the pointer occurs
                // more than once, image3 and the GPS length are rebuilt from the later one.
                try {
                    IfdEntry[] gpsEntries = buildMetadataTags(j.s(readEntryArray(n.aU(ifdEntry.getValueOffset(),
                            0))), ifdParser);
                    // readGpsDirectory receives only the parsed tags. The entries returned by
                    // buildMetadataTags are kept here only long enough for the length sum below.
                    image3 = readGpsDirectory(ifdParser.getTagReader().readTags(j.s(gpsEntries)));
                    // length adds up getByteLength over the entries returned by buildMetadataTags,
                    // not over the raw array, with each operand and the sum passed through c.V.
                    // Three entries of 8, 24 and 2 bytes give 34.
                    long length = 0L;
                    for (IfdEntry gpsIfdEntry : gpsEntries) {
                        length = c.V(c.V(length,
                                10) + c.V(gpsIfdEntry.getByteLength(), 10), 10);
                    }

                    // Only the GPS directory gets a byte length on ImageInfo; no such total is
                    // computed for EXIF, the thumbnail or the other directories.
                    image.setGpsLength(length);
                } catch (RuntimeException ex) {
                    throw ex;
                }
            }
        }

        // Vendor results are attached only when exif exists. They are set in the same maker-note
        // branch right after exif is assigned, so a non-null vendor result always comes with a
        // non-null exif.
        if (exif != null) {
            // Every vendor variable is passed in this fixed order whether or not it was filled, so
            // addDirectory also receives null for any tag that was absent.
            exif.addDirectory(nikon);
            exif.addDirectory(kodak);
            exif.addSubDirectory(kodakSub);
            exif.addDirectory(ricoh);
            exif.addDirectory(makerNote);
            exif.addDirectory(subject);
            exif.addDirectory(camera);
            exif.addDirectory(iptc);
            exif.addDirectory(color);
            exif.addDirectory(lens);
            exif.addDirectory(fuji);
            exif.addDirectory(scene);
            exif.addDirectory(casio);
            exif.addDirectory(canon);
            exif.addDirectory(samsung);
            exif.addDirectory(pentax);
            exif.addDirectory(previewInfo);
            exif.addDirectory(video);
            exif.addDirectory(sony);
            exif.addDirectory(audio);
            exif.addDirectory(olympus);
            exif.addDirectory(panasonic);
            exif.addDirectory(xmp);
            exif.addDirectory(print);
            exif.addDirectory(gps);
            exif.addDirectory(geo);
            exif.addDirectory(exifTags);
            exif.addDirectory(tag);
        }
        // image2 receives the maker-note details and the interop directory. Either may be null
        // when its tag was missing from the EXIF directory.
        if (image2 != null) {
            image2.addDirectory(exif);
            image2.addDirectory(interop);
        }
        // The main ImageInfo receives the GPS, EXIF, thumbnail, sub-image and preview results in
        // this order, with null for any that were not found. It is the single root wrapped in
        // TiffMetadata.
        image.addDirectory(image3);
        image.addDirectory(image2);
        image.addDirectory(thumbnail);
        image.addDirectory(subImage);
        image.addDirectory(preview);

        return new TiffMetadata(image);
    }

    private GpsInfo readGpsDirectory(TagField[] ifdTags) {
        // The full tag array goes to the constructor before the loop sets the individual fields.
        GpsInfo gps = new GpsInfo(ifdTags);

        for (TagField ifdTag : ifdTags) {
            try {
                switch ((int) ifdTag.getTagId()) {
                    case 0:
                        // A type-1 tag with several bytes comes back as a freshly copied byte[],
                        // while a single byte comes back as one boxed byte; c.o receives whichever
                        // form readTagValue produced.
                        gps.setGPSVersionID((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                        break;
                    case 1:
                        // A plain cast to String succeeds only when readTagValue took the type-2
                        // branch. A reference field stored as any other type throws here and is
                        // reported as an error in tag 1.
                        gps.setGPSLatitudeRef((String) readTagValue(ifdTag));
                        break;
                    case 2:
                        // Latitude expects several values: a type-5 tag holding three values comes
                        // back from readTagValue as a double[] of length 3. A single value would
                        // come back as a Float instead.
                        gps.setGPSLatitude((double[]) c.o(readTagValue(ifdTag), double[].class));
                        break;
                    case 3:
                        gps.setGPSLongitudeRef((String) readTagValue(ifdTag));
                        break;
                    case 4:
                        gps.setGPSLongitude((double[]) c.o(readTagValue(ifdTag), double[].class));
                        break;
                    case 5:
                        // AltitudeRef is converted to byte.class and unboxed as Byte. A one-value
                        // type-1 tag reaches c.p as the single boxed byte that readTagValue
                        // returns.
                        gps.setGPSAltitudeRef(((Byte) c.p(readTagValue(ifdTag), byte.class)).byteValue());
                        break;
                    case 6:
                        // With one type-5 value, readTagValue returns a Float, the boxed type this
                        // line unboxes after c.p.
                        gps.setGPSAltitude(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                        break;
                    case 7:
                        // The timestamp, like latitude, expects an array; three type-5 values give
                        // a double[] of length 3.
                        gps.setGPSTimeStamp((double[]) c.o(readTagValue(ifdTag), double[].class));
                        break;
                    case 8:
                        gps.setGPSSatellites((String) readTagValue(ifdTag));
                        break;
                    case 9:
                        gps.setGPSStatus((String) readTagValue(ifdTag));
                        break;
                    case 10:
                        gps.setGPSMeasureMode((String) readTagValue(ifdTag));
                        break;
                    case 11:
                        gps.setGPSDOP(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                        break;
                    case 12:
                        gps.setGPSSpeedRef((String) readTagValue(ifdTag));
                        break;
                    case 13:
                        gps.setGPSSpeed(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                        break;
                    case 14:
                        gps.setGPSTrackRef((String) readTagValue(ifdTag));
                        break;
                    case 15:
                        gps.setGPSTrack(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                        break;
                    case 16:
                        gps.setGPSImgDirectionRef((String) readTagValue(ifdTag));
                        break;
                    case 17:
                        gps.setGPSImgDirection(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                        break;
                    case 18:
                        gps.setGPSMapDatum((String) readTagValue(ifdTag));
                        break;
                    case 19:
                        gps.setGPSDestLatitudeRef((String) readTagValue(ifdTag));
                        break;
                    case 20:
                        gps.setGPSDestLatitude((double[]) c.o(readTagValue(ifdTag), double[].class));
                        break;
                    case 21:
                        gps.setGPSDestLongitudeRef((String) readTagValue(ifdTag));
                        break;
                    case 22:
                        gps.setGPSDestLongitude((double[]) c.o(readTagValue(ifdTag), double[].class));
                        break;
                    case 23:
                        gps.setGPSDestBearingRef((String) readTagValue(ifdTag));
                        break;
                    case 24:
                        gps.setGPSDestBearing(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                        break;
                    case 25:
                        gps.setGPSDestDistanceRef((String) readTagValue(ifdTag));
                        break;
                    case 26:
                        gps.setGPSDestDistance(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                        break;
                    case 27:
                        gps.setGPSProcessingMethod((String) readTagValue(ifdTag));
                        break;
                    case 28:
                        gps.setGPSAreaInformation(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                        break;
                    case 29:
                        gps.setGPSDateStamp((String) readTagValue(ifdTag));
                        break;
                    case 30:
                        gps.setGPSDifferential(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                        break;
                    case 31:
                        // Tag 31 is the highest id handled; higher ids fall through the switch
                        // untouched.
                        gps.setGPSHPositioningError(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                        break;
                }
            } catch (RuntimeException e) {
                // The tag id is read again from the TagField so that the message names the tag
                // whose conversion failed. A malformed latitude, for example, gives "Error in "
                // joined with aB.jk of 2.
                long tagId = ifdTag.getTagId();
                throw new I(au.ar("Error in ", aB.jk(tagId)));
            }
        }

        return gps;
    }

    /**
     * Reads only tags 1 and 2 of the interop directory. Unlike readGpsDirectory there is no try
     * around the loop, so a failed cast reaches readMetadata as the original RuntimeException,
     * where the surrounding catch rethrows it unchanged.
     */
    private InteropInfo readInteropDirectory(TagField[] ifdTags) {
        InteropInfo interop = new InteropInfo();

        for (TagField ifdTag : ifdTags) {
            switch ((int) ifdTag.getTagId()) {
                case 1:
                    interop.setInteropIndex((String) readTagValue(ifdTag));
                    break;
                case 2:
                    interop.setInteropVersion((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                    break;
            }
        }

        return interop;
    }

    /**
     * Reads the two-byte entry count and then that many 12-byte records through readEntry. After
     * the loop the stream sits on the four-byte next pointer, although readMetadata seeks there
     * itself instead of relying on it.
     */
    private IfdEntry[] readEntryArray(int position) {
        // Seeking first makes the result independent of where earlier calls left the shared
        // stream.
        getStream().setPosition(position);

        // c.U turns the count into the int loop bound. A count of 0 yields an empty array without
        // reading any records.
        int count = c.U(
                getReader().readUInt16(getStream(), 2), 8);
        l<IfdEntry> entries =
                new l<IfdEntry>();
        // Every record is read even when it is then dropped, which keeps the stream on 12-byte
        // record boundaries. Skipping the readEntry call for unwanted records would shift every
        // later one.
        for (int i = 0; i < count; i++) {
            IfdEntry entry = readEntry();
            // Records whose type field is 0 are left out, so 10 records with 2 of type 0 produce 8
            // entries. Callers that compute the next-pointer position still use the stored count
            // of 10.
            if (c.V(Long.valueOf(c.V(Integer.valueOf(entry.getType()),
                    8)), 10) != 0L) {
                entries.addItem(entry);
            }
        }
        // The result is a plain array in file order. Duplicate tag ids are kept, and the callers
        // process each occurrence.
        return (IfdEntry[]) entries.toArray(new IfdEntry[0]);
    }

    /**
     * Reads one 12-byte record in file order: a two-byte tag, a two-byte type, a four-byte count
     * and four value bytes. Nothing here decides whether the value bytes hold the value itself or
     * an offset to it.
     */
    private IfdEntry readEntry() {
        // Each read advances the shared stream, so the four reads must stay in this order.
        // Swapping any two would mix up the fields of every record.
        int tagId = getReader().readUInt16(getStream(), 2);
        int type = getReader().readUInt16(getStream(), 2);
        // The count is read as unsigned 32-bit and kept as a long. readNikonDirectory,
        // readGpsSubDirectory and readCameraSettings later compare their read counters against it.
        long count = getReader().readUInt32(getStream(), 4);
        // Exactly four value bytes are requested for every record, whatever the type or count. The
        // vendor readers later decode from these same bytes.
        byte[] valueBytes = getReader().readBytes(getStream(), 4);
        IfdEntry entry = new IfdEntry();
        entry.setTagId(c.V(tagId, 8));
        entry.setType(c.T(type, 8));
        entry.setCount(count);
        entry.setValueBytes(valueBytes);
        return entry;
    }

    /**
     * One signed 4-byte value is read per identifier returned for ExifTagId, in that order, before
     * the switch. Every identifier read before the value bytes run out therefore consumes four
     * bytes and yields an SlongTag, handled or not. The stream wraps the entry's value bytes and is
     * disposed in finally even when a read fails.
     */
    private ExifDirectory readExifDirectory(IfdEntry entry) {
        ExifDirectory exif = new ExifDirectory();
        l<TagField> tags =
                new l<TagField>();

        m stream = new m(entry.getValueBytes());
        try {
            // ExifTagId.getValues over c.bm(ExifTagId.class) yields Long identifiers, and each one
            // is narrowed with intValue before the switch.
            Iterator it = ExifTagId.getValues(
                    c.bm(ExifTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                // The check runs before each read. If getLength reports 4 and each readInt32
                // advances by 4, the first identifier reads and records its value and the second
                // breaks out, so the remaining identifiers get no tag at all.
                if (stream.getPosition() >= stream.getLength()) {
                    break;
                }
                int value = getReader().readInt32(stream, 4);
                // Only ids 5, 6, 7 and 9 set typed fields; the value of any other identifier still
                // goes into the tag list after the switch.
                switch (tagId) {
                    case 5:
                        exif.setWidth(value);
                        break;
                    case 6:
                        exif.setHeight(value);
                        break;
                    case 7:
                        exif.setBitDepth(value);
                        break;
                    case 9:
                        exif.setCompressionType(value);
                        break;
                }

                tags.addItem(new SlongTag(c.V(tagId, 9), new int[]{value}));
            }
        } finally {
            if (stream != null) {
                // The finally disposes the stream even when a read throws, so a failure does not
                // leave the stream open; the exception still propagates to readMetadata. Every
                // vendor reader below repeats this pattern.
                stream.dispose();
            }
        }
        // The tags are set once after the loop, so the list reflects exactly the identifiers that
        // were read before the break.
        exif.setTags((TagField[]) tags.toArray(new TagField[0]));
        return exif;
    }

    /**
     * Reads one value per MakerNoteTagId identifier in iteration order, with no check on the
     * remaining bytes. Id 1 and every unlisted id read four bytes as an int, and id 2 reads four
     * bytes as a float. Each identifier adds one tag, so the tag count equals the identifier count
     * whenever all reads succeed.
     */
    private MakerNoteInfo readMakerNoteDirectory(IfdEntry entry) {
        MakerNoteInfo makerNote = new MakerNoteInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = MakerNoteTagId.getValues(
                    c.bm(MakerNoteTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                switch (tagId) {
                    case 1:
                        // i is declared in this case but is in scope for the whole switch block,
                        // which is why default can assign it without declaring it. Deleting case 1
                        // or moving default above it would leave default without a declaration and
                        // stop compilation.
                        int i = getReader().readInt32(stream, 4);
                        tags.addItem(new SlongTag(c.V(tagId, 9), new int[]{i}));
                        makerNote.setMakerNoteVersion(i);
                        break;
                    case 2:
                        byte[] data = getReader().readBytes(stream, 4);
                        // The four bytes go through toSingle to give a float. That float is
                        // widened to double for the DoubleTag, while setFocus receives the float
                        // itself.
                        float f = getReader().toSingle(data);
                        tags.addItem(new DoubleTag(c.V(tagId, 9), new double[]{f}));
                        makerNote.setFocus(f);
                        break;
                    default:
                        i = getReader().readInt32(stream, 4);
                        tags.addItem(new SlongTag(c.V(tagId, 9), new int[]{i}));
                        break;
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        makerNote.setTags((TagField[]) tags.toArray(new TagField[0]));
        return makerNote;
    }

    /**
     * Reads a two-byte value for every ColorTagId identifier in iteration order, with no position
     * check. The read passes through c.T with 7, and the value stored and set passes through c.T
     * with 8. Ids 1 to 3 set fields, and every identifier, known or not, adds a ShortTag. What
     * happens when the bytes run out is up to readInt16 and is not caught here.
     */
    private ColorInfo readColorInfo(IfdEntry entry) {
        ColorInfo color = new ColorInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = ColorTagId.getValues(
                    c.bm(ColorTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                // The same pair of conversions, c.T with 7 on the read and c.T with 8 on use,
                // appears in every two-byte reader below, so a change to one belongs in all of
                // them.
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 1:
                        color.setPrimaryRed(c.T(value, 8));
                        break;
                    case 2:
                        color.setPrimaryGreen(c.T(value, 8));
                        break;
                    case 3:
                        color.setColorSpace(c.T(value, 8));
                        break;
                }

                // The tag is added after the switch, not inside it, which is what gives unhandled
                // identifiers a tag as well.
                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        // setTags comes after the finally, so it runs only when every read succeeded. If a read
        // throws, the ColorInfo is discarded along with its partial fields.
        color.setTags((TagField[]) tags.toArray(new TagField[0]));
        return color;
    }

    /**
     * Uses the same two-byte scheme as readColorInfo, driven by PrintTagId. Ids 3 and 4 have no
     * case here, so if they are among the identifiers they still consume two bytes and still
     * produce a ShortTag.
     */
    private PrintInfo readPrintDirectory(IfdEntry entry) {
        PrintInfo print = new PrintInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = PrintTagId.getValues(
                    c.bm(PrintTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 1:
                        print.setPrintImageMatchingVersion(c.T(value, 8));
                        break;
                    case 2:
                        print.setPrintPaperSize(c.T(value, 8));
                        break;
                    case 5:
                        print.setPrintNumberOfCopies(c.T(value, 8));
                        break;
                    case 6:
                        print.setPrintBorder(c.T(value, 8));
                        break;
                    case 7:
                        print.setPrintBorderColor(c.T(value, 8));
                        break;
                    case 8:
                        print.setPrintFormat(c.T(value, 8));
                        break;
                    case 9:
                        print.setPrintPaperType(c.T(value, 8));
                        break;
                    case 10:
                        print.setPrintPrintQuality(c.T(value, 8));
                        break;
                    case 11:
                        print.setPrintFocus(c.T(value, 8));
                        break;
                    case 12:
                        print.setPrintSharpness(c.T(value, 8));
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        print.setTags((TagField[]) tags.toArray(new TagField[0]));
        return print;
    }

    /**
     * Uses the two-byte scheme over PreviewTagId, with the eleven ids 1 to 11 mapped to setters;
     * any other identifier only adds a ShortTag. The reads come from maker-note bytes, not from
     * the fourth top-level directory.
     */
    private PreviewInfo readPreviewDirectory(IfdEntry entry) {
        PreviewInfo preview = new PreviewInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = PreviewTagId.getValues(
                    c.bm(PreviewTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 1:
                        preview.setPreviewImageWidth(c.T(value, 8));
                        break;
                    case 2:
                        preview.setPreviewImageHeight(c.T(value, 8));
                        break;
                    case 3:
                        preview.setPreviewImageBits(c.T(value, 8));
                        break;
                    case 4:
                        preview.setPreviewImageCompression(c.T(value, 8));
                        break;
                    case 5:
                        preview.setPreviewImagePhotometric(c.T(value, 8));
                        break;
                    case 6:
                        preview.setPreviewImageSamples(c.T(value, 8));
                        break;
                    case 7:
                        preview.setPreviewImageOffset(c.T(value, 8));
                        break;
                    case 8:
                        preview.setPreviewImageLength(c.T(value, 8));
                        break;
                    case 9:
                        preview.setPreviewImageStrip(c.T(value, 8));
                        break;
                    case 10:
                        preview.setPreviewImageOrientation(c.T(value, 8));
                        break;
                    case 11:
                        preview.setPreviewImageDate(c.T(value, 8));
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        preview.setTags((TagField[]) tags.toArray(new TagField[0]));
        return preview;
    }

    /**
     * The identifiers come from CellEntry, so the set and order of identifiers, and therefore how
     * many two-byte reads happen, is whatever CellEntry.getValues returns. The handled ids step by
     * four from 1 to 37 with 29 left out; 29 and any other identifier still read two bytes and add
     * a tag.
     */
    private IptcInfo readIptcDirectory(IfdEntry entry) {
        IptcInfo iptc = new IptcInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = CellEntry.getValues(
                    c.bm(CellEntry.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 1:
                        iptc.setIptcRecordVersion(c.T(value, 8));
                        break;
                    case 5:
                        iptc.setIptcObjectName(c.T(value, 8));
                        break;
                    case 9:
                        iptc.setIptcEditStatus(c.T(value, 8));
                        break;
                    case 13:
                        iptc.setIptcPriority(c.T(value, 8));
                        break;
                    case 17:
                        iptc.setIptcCategory(c.T(value, 8));
                        break;
                    case 21:
                        iptc.setIptcSupplementalCategory(c.T(value, 8));
                        break;
                    case 25:
                        iptc.setIptcKeyword(c.T(value, 8));
                        break;
                    case 33:
                        iptc.setIptcLocationName(c.T(value, 8));
                        break;
                    case 37:
                        iptc.setIptcCountryName(c.T(value, 8));
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        iptc.setTags((TagField[]) tags.toArray(new TagField[0]));
        return iptc;
    }

    /**
     * Uses the two-byte scheme over XmpTagId with ids 1 to 13 mapped. Each setter receives a
     * single two-byte value, whatever its name suggests about the data.
     */
    private XmpInfo readGeoXmp(IfdEntry entry) {
        XmpInfo xmp = new XmpInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = XmpTagId.getValues(
                    c.bm(XmpTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 1:
                        xmp.setXmpLatitudeRef(c.T(value, 8));
                        break;
                    case 2:
                        xmp.setXmpLatitude(c.T(value, 8));
                        break;
                    case 3:
                        xmp.setXmpLongitudeRef(c.T(value, 8));
                        break;
                    case 4:
                        xmp.setXmpLongitude(c.T(value, 8));
                        break;
                    case 5:
                        xmp.setXmpAltitudeRef(c.T(value, 8));
                        break;
                    case 6:
                        xmp.setXmpAltitude(c.T(value, 8));
                        break;
                    case 7:
                        xmp.setXmpTimeStamp(c.T(value, 8));
                        break;
                    case 8:
                        xmp.setWhiteBalance(c.T(value, 8));
                        break;
                    case 9:
                        xmp.setXmpStatus(c.T(value, 8));
                        break;
                    case 10:
                        xmp.setXmpMeasureMode(c.T(value, 8));
                        break;
                    case 11:
                        xmp.setXmpDOP(c.T(value, 8));
                        break;
                    case 12:
                        xmp.setXmpSpeedRef(c.T(value, 8));
                        break;
                    case 13:
                        xmp.setXmpSpeed(c.T(value, 8));
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        xmp.setTags((TagField[]) tags.toArray(new TagField[0]));
        return xmp;
    }

    /**
     * Uses the four-byte variant: each SubjectTagId identifier reads a signed int32 and stores it
     * unchanged in an SlongTag, and ids 0 to 4 also set fields. With no position check, the number
     * of reads equals the number of identifiers.
     */
    private SubjectInfo readSubjectDirectory(IfdEntry entry) {
        SubjectInfo subject = new SubjectInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = SubjectTagId.getValues(
                    c.bm(SubjectTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = getReader().readInt32(stream, 4);
                switch (tagId) {
                    case 0:
                        subject.setSubjectX(value);
                        break;
                    case 1:
                        subject.setSubjectY(value);
                        break;
                    case 2:
                        subject.setSubjectWidth(value);
                        break;
                    case 3:
                        subject.setSubjectHeight(value);
                        break;
                    case 4:
                        subject.setSubjectArea(value);
                        break;
                }

                tags.addItem(new SlongTag(c.V(tagId, 9), new int[]{value}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        subject.setTags((TagField[]) tags.toArray(new TagField[0]));
        return subject;
    }

    /**
     * Records the byte length first, then reads a four-byte int per CanonTagId identifier until
     * the position reaches that length, as readExifDirectory does. The handled ids fall in groups
     * starting at 257, 513, 772, 1031, 1281, 1551, 1793 and 2059. Which of them are actually
     * reached depends only on identifier order and on how many four-byte slots the value bytes
     * provide.
     */
    private CanonInfo readCanonDirectory(IfdEntry entry) {
        CanonInfo canon = new CanonInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            // setLength is called before any read, so the stored length is the full byte count
            // even when the loop stops early.
            canon.setLength(stream.getLength());
            Iterator it = CanonTagId.getValues(
                    c.bm(CanonTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                // If getLength reports 8, two identifiers read and the third stops the loop, so
                // only the first two in iteration order get fields and tags.
                if (stream.getPosition() >= stream.getLength()) {
                    break;
                }
                int value = getReader().readInt32(stream, 4);
                switch (tagId) {
                    case 257:
                        canon.setCanonCameraSettings(value);
                        break;
                    case 258:
                        canon.setCanonFocalLength(value);
                        break;
                    case 259:
                        canon.setCanonFlashBias(value);
                        break;
                    case 260:
                        canon.setCanonFocus(value);
                        break;
                    case 261:
                        canon.setCanonSerial(value);
                        break;
                    case 262:
                        canon.setCanonFirmware(value);
                        break;
                    case 263:
                        canon.setCanonImageNumber(value);
                        break;
                    case 264:
                        canon.setCanonOwner(value);
                        break;
                    case 265:
                        canon.setCanonModelID(value);
                        break;
                    case 266:
                        canon.setCanonAFPoint(value);
                        break;
                    case 267:
                        canon.setCanonAFMode(value);
                        break;
                    case 268:
                        canon.setCanonWhiteBalance(value);
                        break;
                    case 269:
                        canon.setCanonShotInfo(value);
                        break;
                    case 270:
                        canon.setCanonSensorInfo(value);
                        break;
                    case 271:
                        canon.setCanonColorData(value);
                        break;
                    case 272:
                        canon.setCanonCustomFunctions(value);
                        break;
                    case 273:
                        canon.setCanonPictureInfo(value);
                        break;
                    case 274:
                        canon.setCanonMeasuredColor(value);
                        break;
                    case 275:
                        canon.setCanonTimeInfo(value);
                        break;
                    case 276:
                        canon.setCanonFileLength(value);
                        break;
                    case 513:
                        canon.setCanonLensModel(value);
                        break;
                    case 514:
                        canon.setCanonLensInfo(value);
                        break;
                    case 515:
                        canon.setCanonLensType(value);
                        break;
                    case 516:
                        canon.setCanonLensFocal(value);
                        break;
                    case 772:
                        canon.setCanonFlashInfo(value);
                        break;
                    case 773:
                        canon.setCanonFlashInfo2(value);
                        break;
                    case 774:
                        canon.setCanonFlashInfo3(value);
                        break;
                    case 1031:
                        canon.setCanonAFInfo(value);
                        break;
                    case 1032:
                        canon.setCanonAFInfo2(value);
                        break;
                    case 1033:
                        canon.setCanonAFInfo3(value);
                        break;
                    case 1034:
                        canon.setCanonAFInfo4(value);
                        break;
                    case 1035:
                        canon.setCanonAFInfo5(value);
                        break;
                    case 1036:
                        canon.setCanonAFInfo6(value);
                        break;
                    case 1281:
                        canon.setCanonAFAreaMode(value);
                        break;
                    case 1282:
                        canon.setCanonAFAreaWidth(value);
                        break;
                    case 1283:
                        canon.setCanonAFAreaHeight(value);
                        break;
                    case 1284:
                        canon.setCanonAFAreaX(value);
                        break;
                    case 1285:
                        canon.setCanonAFAreaY(value);
                        break;
                    case 1286:
                        canon.setCanonAFPointsInFocus(value);
                        break;
                    case 1287:
                        canon.setCanonAFPointsSelected(value);
                        break;
                    case 1288:
                        canon.setCanonAFPointsUsed(value);
                        break;
                    case 1289:
                        canon.setCanonAFPointsCount(value);
                        break;
                    case 1290:
                        canon.setCanonAFAssist(value);
                        break;
                    case 1291:
                        canon.setCanonAFImageWidth(value);
                        break;
                    case 1292:
                        canon.setCanonAFImageHeight(value);
                        break;
                    case 1293:
                        canon.setCanonAFResults(value);
                        break;
                    case 1294:
                        canon.setCanonAFResultsCount(value);
                        break;
                    case 1295:
                        canon.setCanonAFResultsDetail(value);
                        break;
                    case 1297:
                        canon.setCanonBracketInfo(value);
                        break;
                    case 1298:
                        canon.setCanonBracketMode(value);
                        break;
                    case 1299:
                        canon.setCanonBracketValue(value);
                        break;
                    case 1300:
                        canon.setCanonBracketShotNumber(value);
                        break;
                    case 1301:
                        canon.setCanonRawJpgQuality(value);
                        break;
                    case 1302:
                        canon.setCanonRawJpgSize(value);
                        break;
                    case 1303:
                        canon.setCanonNoiseReduction(value);
                        break;
                    case 1304:
                        canon.setCanonWBBracketMode(value);
                        break;
                    case 1305:
                        canon.setCanonWBBracketValue(value);
                        break;
                    case 1306:
                        canon.setCanonWBBracketShotNumber(value);
                        break;
                    case 1307:
                        canon.setCanonFileNumber(value);
                        break;
                    case 1308:
                        canon.setCanonOwnerName(value);
                        break;
                    case 1309:
                        canon.setCanonSerialFormat(value);
                        break;
                    case 1310:
                        canon.setCanonCustomFunctions2(value);
                        break;
                    case 1551:
                        canon.setCanonCameraInfo(value);
                        break;
                    case 1552:
                        canon.setCanonVignetting(value);
                        break;
                    case 1553:
                        canon.setCanonVignettingCorr(value);
                        break;
                    case 1554:
                        canon.setCanonVignettingCorr2(value);
                        break;
                    case 1793:
                        canon.setCanonColorInfo(value);
                        break;
                    case 1794:
                        canon.setCanonColorInfo2(value);
                        break;
                    case 1795:
                        canon.setCanonColorInfo3(value);
                        break;
                    case 1796:
                        canon.setCanonColorInfo4(value);
                        break;
                    case 1797:
                        canon.setCanonColorInfo5(value);
                        break;
                    case 1798:
                        canon.setCanonColorInfo6(value);
                        break;
                    case 1799:
                        canon.setCanonColorInfo7(value);
                        break;
                    case 1800:
                        canon.setCanonColorInfo8(value);
                        break;
                    case 1801:
                        canon.setCanonColorInfo9(value);
                        break;
                    case 1802:
                        canon.setCanonColorInfo10(value);
                        break;
                    case 1803:
                        canon.setCanonColorInfo11(value);
                        break;
                    case 1804:
                        canon.setCanonColorInfo12(value);
                        break;
                    case 1805:
                        canon.setCanonColorInfo13(value);
                        break;
                    case 1806:
                        canon.setCanonColorInfo14(value);
                        break;
                    case 1807:
                        canon.setCanonColorInfo15(value);
                        break;
                    case 1808:
                        canon.setCanonColorInfo16(value);
                        break;
                    case 1809:
                        canon.setCanonColorInfo17(value);
                        break;
                    case 1810:
                        canon.setCanonColorInfo18(value);
                        break;
                    case 1811:
                        canon.setCanonColorInfo19(value);
                        break;
                    case 1812:
                        canon.setCanonColorInfo20(value);
                        break;
                    case 1813:
                        canon.setCanonColorInfo21(value);
                        break;
                    case 2059:
                        canon.setCanonFaceInfo(value);
                        break;
                    case 2060:
                        canon.setCanonFaceInfo2(value);
                        break;
                    case 2061:
                        canon.setCanonFaceInfo3(value);
                        break;
                    case 2062:
                        canon.setCanonFaceInfo4(value);
                        break;
                    case 2063:
                        canon.setCanonFaceInfo5(value);
                        break;
                    case 2064:
                        canon.setCanonFaceInfo6(value);
                        break;
                    case 2065:
                        canon.setCanonFaceInfo7(value);
                        break;
                    case 2066:
                        canon.setCanonFaceInfo8(value);
                        break;
                    case 2067:
                        canon.setCanonFaceInfo9(value);
                        break;
                    case 2068:
                        canon.setCanonFaceInfo10(value);
                        break;
                    case 2069:
                        canon.setCanonFaceInfo11(value);
                        break;
                    case 2070:
                        canon.setCanonFaceInfo12(value);
                        break;
                }

                // Every identifier read, whether the switch handled it or not, gets an SlongTag
                // holding the unchanged int.
                tags.addItem(new SlongTag(c.V(tagId, 9), new int[]{value}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        canon.setTags((TagField[]) tags.toArray(new TagField[0]));
        return canon;
    }

    /**
     * Uses the two-byte scheme over LensTagId with ids 0 to 3 mapped and no position check.
     */
    private LensInfo readLensDirectory(IfdEntry entry) {
        LensInfo lens = new LensInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = LensTagId.getValues(
                    c.bm(LensTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 0:
                        lens.setLensVersion(c.T(value, 8));
                        break;
                    case 1:
                        lens.setLensMinFocal(c.T(value, 8));
                        break;
                    case 2:
                        lens.setLensMaxFocal(c.T(value, 8));
                        break;
                    case 3:
                        lens.setLensMaxAperture(c.T(value, 8));
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        lens.setTags((TagField[]) tags.toArray(new TagField[0]));
        return lens;
    }

    /**
     * Mixes widths: id 1 reads four bytes, and every other id, listed or default, reads two. The
     * position check before each identifier stops the loop once the bytes are used up, and
     * setLength records the full length first. Because the widths differ, where a value comes from
     * depends on which ids precede it: with ids 1, 3 and 4 in that order, the reads start at 0, 4
     * and 6.
     */
    private FujiInfo readFujiDirectory(IfdEntry entry) {
        FujiInfo fuji = new FujiInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            fuji.setLength(stream.getLength());
            Iterator it = ColorBlender.getValues(
                    c.bm(ColorBlender.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                if (stream.getPosition() >= stream.getLength()) {
                    break;
                }
                switch (tagId) {
                    case 1:
                        // value is declared in case 1 and reused by the later cases through the
                        // scope of the switch block, the same arrangement as i in
                        // readMakerNoteDirectory.
                        int value = getReader().readInt32(stream, 4);
                        tags.addItem(new SlongTag(c.V(tagId, 9), new int[]{value}));
                        fuji.setFujiVersion(value);
                        break;
                    case 3:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiQuality(c.T(value, 8));
                        break;
                    case 4:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiSharpness(c.T(value, 8));
                        break;
                    case 5:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiWhiteBalance(c.T(value, 8));
                        break;
                    case 6:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiColor(c.T(value, 8));
                        break;
                    case 7:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiTone(c.T(value, 8));
                        break;
                    case 8:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiFlashMode(c.T(value, 8));
                        break;
                    case 9:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiFlashStrength(c.T(value, 8));
                        break;
                    case 12:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiMacro(c.T(value, 8));
                        break;
                    case 13:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiFocusMode(c.T(value, 8));
                        break;
                    case 14:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiAFMode(c.T(value, 8));
                        break;
                    case 15:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiFocusPixel(c.T(value, 8));
                        break;
                    case 16:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiSlowSync(c.T(value, 8));
                        break;
                    case 19:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiPictureMode(c.T(value, 8));
                        break;
                    case 20:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiContinuous(c.T(value, 8));
                        break;
                    case 21:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiExposureMode(c.T(value, 8));
                        break;
                    case 23:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiBlurWarning(c.T(value, 8));
                        break;
                    case 25:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiAFWarning(c.T(value, 8));
                        break;
                    case 61:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        fuji.setFujiFaceDetected(c.T(value, 8));
                        break;
                    // Unlisted ids still consume two bytes and add a ShortTag, so they advance the
                    // position exactly as the listed two-byte ids do.
                    default:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        break;
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        // The ShortTag and SlongTag entries keep the order in which the ids were read, so one tag
        // list can mix two- and four-byte values.
        fuji.setTags((TagField[]) tags.toArray(new TagField[0]));
        return fuji;
    }

    /**
     * Uses the two-byte scheme over OlympusTagId with ids 1 to 24 mapped and no position check.
     */
    private OlympusInfo readOlympusDirectory(IfdEntry entry) {
        OlympusInfo olympus = new OlympusInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = OlympusTagId.getValues(
                    c.bm(OlympusTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 1:
                        olympus.setOlympusVersion(c.T(value, 8));
                        break;
                    case 2:
                        olympus.setOlympusMode(c.T(value, 8));
                        break;
                    case 3:
                        olympus.setOlympusQuality(c.T(value, 8));
                        break;
                    case 4:
                        olympus.setOlympusMacro(c.T(value, 8));
                        break;
                    case 5:
                        olympus.setOlympusSharpness(c.T(value, 8));
                        break;
                    case 6:
                        olympus.setOlympusWhiteBalance(c.T(value, 8));
                        break;
                    case 7:
                        olympus.setOlympusFocusMode(c.T(value, 8));
                        break;
                    case 8:
                        olympus.setOlympusFocusRange(c.T(value, 8));
                        break;
                    case 9:
                        olympus.setOlympusFlash(c.T(value, 8));
                        break;
                    case 10:
                        olympus.setOlympusFlashMode(c.T(value, 8));
                        break;
                    case 11:
                        olympus.setOlympusFlashDevice(c.T(value, 8));
                        break;
                    case 12:
                        olympus.setOlympusFlashCompensation(c.T(value, 8));
                        break;
                    case 13:
                        olympus.setOlympusFlashSync(c.T(value, 8));
                        break;
                    case 14:
                        olympus.setOlympusFlashMode2(c.T(value, 8));
                        break;
                    case 15:
                        olympus.setOlympusAFMode(c.T(value, 8));
                        break;
                    case 16:
                        olympus.setOlympusAFPoint(c.T(value, 8));
                        break;
                    case 17:
                        olympus.setOlympusAFArea(c.T(value, 8));
                        break;
                    case 18:
                        olympus.setOlympusAFAssist(c.T(value, 8));
                        break;
                    case 19:
                        olympus.setOlympusAFInfo(c.T(value, 8));
                        break;
                    case 20:
                        olympus.setOlympusAFStatus(c.T(value, 8));
                        break;
                    case 21:
                        olympus.setOlympusAFDetails(c.T(value, 8));
                        break;
                    case 22:
                        olympus.setOlympusAFWarning(c.T(value, 8));
                        break;
                    case 23:
                        olympus.setOlympusAFInfo2(c.T(value, 8));
                        break;
                    case 24:
                        olympus.setOlympusAFInfo3(c.T(value, 8));
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        olympus.setTags((TagField[]) tags.toArray(new TagField[0]));
        return olympus;
    }

    /**
     * Uses the two-byte scheme over PanasonicTagId. Ids 12, 13 and 23 have no case but, if they
     * are among the identifiers, still consume two bytes each and still add tags.
     */
    private PanasonicInfo readPanasonicDirectory(IfdEntry entry) {
        PanasonicInfo panasonic = new PanasonicInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = PanasonicTagId.getValues(
                    c.bm(PanasonicTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 1:
                        panasonic.setPanasonicQuality(c.T(value, 8));
                        break;
                    case 2:
                        panasonic.setPanasonicFirmware(c.T(value, 8));
                        break;
                    case 3:
                        panasonic.setPanasonicWhiteBalance(c.T(value, 8));
                        break;
                    case 4:
                        panasonic.setPanasonicFocus(c.T(value, 8));
                        break;
                    case 5:
                        panasonic.setPanasonicFlashBias(c.T(value, 8));
                        break;
                    case 6:
                        panasonic.setPanasonicLongExposureNR(c.T(value, 8));
                        break;
                    case 7:
                        panasonic.setPanasonicWBAdjust(c.T(value, 8));
                        break;
                    case 8:
                        panasonic.setPanasonicContrast(c.T(value, 8));
                        break;
                    case 9:
                        panasonic.setPanasonicNoiseReduction(c.T(value, 8));
                        break;
                    case 10:
                        panasonic.setPanasonicSaturation(c.T(value, 8));
                        break;
                    case 11:
                        panasonic.setPanasonicSharpness(c.T(value, 8));
                        break;
                    case 14:
                        panasonic.setPanasonicTag14(c.T(value, 8));
                        break;
                    case 15:
                        panasonic.setPanasonicTag15(c.T(value, 8));
                        break;
                    case 16:
                        panasonic.setPanasonicTag16(c.T(value, 8));
                        break;
                    case 17:
                        panasonic.setPanasonicTag17(c.T(value, 8));
                        break;
                    case 18:
                        panasonic.setPanasonicTag18(c.T(value, 8));
                        break;
                    case 19:
                        panasonic.setPanasonicTag19(c.T(value, 8));
                        break;
                    case 20:
                        panasonic.setPanasonicTag20(c.T(value, 8));
                        break;
                    case 21:
                        panasonic.setPanasonicTag21(c.T(value, 8));
                        break;
                    case 22:
                        panasonic.setPanasonicTag22(c.T(value, 8));
                        break;
                    case 24:
                        panasonic.setPanasonicTag24(c.T(value, 8));
                        break;
                    case 25:
                        panasonic.setPanasonicTag25(c.T(value, 8));
                        break;
                    case 26:
                        panasonic.setPanasonicTag26(c.T(value, 8));
                        break;
                    case 27:
                        panasonic.setPanasonicTag27(c.T(value, 8));
                        break;
                    case 28:
                        panasonic.setPanasonicTag28(c.T(value, 8));
                        break;
                    case 29:
                        panasonic.setPanasonicTag29(c.T(value, 8));
                        break;
                    case 30:
                        panasonic.setPanasonicTag30(c.T(value, 8));
                        break;
                    case 31:
                        panasonic.setPanasonicTag31(c.T(value, 8));
                        break;
                    case 32:
                        panasonic.setPanasonicTag32(c.T(value, 8));
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        panasonic.setTags((TagField[]) tags.toArray(new TagField[0]));
        return panasonic;
    }

    /**
     * Uses the four-byte scheme over SonyTagId with ids 1 to 3 mapped and no position check, so
     * every identifier reads a signed int whether or not it is handled.
     */
    private SonyInfo readSonyDirectory(IfdEntry entry) {
        SonyInfo sony = new SonyInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = SonyTagId.getValues(
                    c.bm(SonyTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = getReader().readInt32(stream, 4);
                switch (tagId) {
                    case 1:
                        sony.setSonyVersion(value);
                        break;
                    case 2:
                        sony.setSonyMode(value);
                        break;
                    case 3:
                        sony.setSonyQuality(value);
                        break;
                }

                tags.addItem(new SlongTag(c.V(tagId, 9), new int[]{value}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        sony.setTags((TagField[]) tags.toArray(new TagField[0]));
        return sony;
    }

    /**
     * Follows the Canon pattern: setLength first, then a four-byte read per SamsungTagId
     * identifier until the position reaches the length. Ids 1 to 5 and 10 set fields.
     */
    private SamsungInfo readSamsungDirectory(IfdEntry entry) {
        SamsungInfo samsung = new SamsungInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            samsung.setLength(stream.getLength());
            Iterator it = SamsungTagId.getValues(
                    c.bm(SamsungTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                if (stream.getPosition() >= stream.getLength()) {
                    break;
                }
                int value = getReader().readInt32(stream, 4);
                switch (tagId) {
                    case 1:
                        samsung.setSamsungVersion(value);
                        break;
                    case 2:
                        samsung.setSamsungDeviceType(value);
                        break;
                    case 3:
                        samsung.setSamsungModelID(value);
                        break;
                    case 4:
                        samsung.setSamsungFirmware(value);
                        break;
                    case 5:
                        samsung.setSamsungSmartRange(value);
                        break;
                    case 10:
                        samsung.setSamsungFaceDetect(value);
                        break;
                }

                tags.addItem(new SlongTag(c.V(tagId, 9), new int[]{value}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        samsung.setTags((TagField[]) tags.toArray(new TagField[0]));
        return samsung;
    }

    /**
     * Uses the four-byte scheme over PentaxTagId without a position check. Ids 4 and 6 to 11 set
     * fields; id 5 and any others only add tags.
     */
    private PentaxInfo readPentaxDirectory(IfdEntry entry) {
        PentaxInfo pentax = new PentaxInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = PentaxTagId.getValues(
                    c.bm(PentaxTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = getReader().readInt32(stream, 4);
                switch (tagId) {
                    case 4:
                        pentax.setPentaxCaptureMode(value);
                        break;
                    case 6:
                        pentax.setPentaxQuality(value);
                        break;
                    case 7:
                        pentax.setPentaxFocusMode(value);
                        break;
                    case 8:
                        pentax.setPentaxAFMode(value);
                        break;
                    case 9:
                        pentax.setPentaxAFPointSelected(value);
                        break;
                    case 10:
                        pentax.setPentaxAFPointInFocus(value);
                        break;
                    case 11:
                        pentax.setPentaxFocusPosition(value);
                        break;
                }

                tags.addItem(new SlongTag(c.V(tagId, 9), new int[]{value}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        pentax.setTags((TagField[]) tags.toArray(new TagField[0]));
        return pentax;
    }

    /**
     * Limits the reads by the entry's count field instead of the byte length: index counts the
     * reads, and once it reaches the count every remaining identifier is passed over. Each counted
     * identifier reads a four-byte int.
     */
    private NikonInfo readNikonDirectory(IfdEntry entry) {
        NikonInfo nikon = new NikonInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            int index = 0;
            Iterator it = NikonTagId.getValues(
                    c.bm(NikonTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                // Using continue rather than break means the iterator still runs to its end but
                // reads nothing more. With a count of 3 and more identifiers than that, the first
                // three read bytes 0 to 11 and the rest are skipped; a count of 0 gives an empty
                // tag list.
                if (index >= c.V(entry.getCount(), 10)) {
                    continue;
                }
                index++;
                int value = getReader().readInt32(stream, 4);
                switch (tagId) {
                    case 1:
                        nikon.setNikonVersion(value);
                        break;
                    case 2:
                        nikon.setNikonISO(value);
                        break;
                    case 3:
                        nikon.setNikonColorMode(value);
                        break;
                    case 4:
                        nikon.setNikonQuality(value);
                        break;
                    case 5:
                        nikon.setNikonWhiteBalance(value);
                        break;
                    case 6:
                        nikon.setNikonSharpness(value);
                        break;
                    case 7:
                        nikon.setNikonFocusMode(value);
                        break;
                    case 8:
                        nikon.setNikonFlashSetting(value);
                        break;
                    case 9:
                        nikon.setNikonFlashType(value);
                        break;
                    case 10:
                        nikon.setNikonWhiteBalanceFine(value);
                        break;
                    case 11:
                        nikon.setNikonWhiteBalanceRB(value);
                        break;
                    case 12:
                        nikon.setNikonProgramShift(value);
                        break;
                    case 13:
                        nikon.setNikonExposureDiff(value);
                        break;
                    case 14:
                        nikon.setNikonPreviewIFD(value);
                        break;
                    case 15:
                        nikon.setNikonFlashExposureComp(value);
                        break;
                    case 16:
                        nikon.setNikonISOSettings(value);
                        break;
                    case 17:
                        nikon.setNikonColorBalance(value);
                        break;
                    case 18:
                        nikon.setNikonLensType(value);
                        break;
                    case 19:
                        nikon.setNikonLensInfo(value);
                        break;
                }

                tags.addItem(new SlongTag(c.V(tagId, 9), new int[]{value}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        nikon.setTags((TagField[]) tags.toArray(new TagField[0]));
        return nikon;
    }

    /**
     * Uses the two-byte scheme over CasioTagId with ids 0 to 21 mapped and no position check.
     */
    private CasioInfo readCasioDirectory(IfdEntry entry) {
        CasioInfo casio = new CasioInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = CasioTagId.getValues(
                    c.bm(CasioTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 0:
                        casio.setCasioTag0(c.T(value, 8));
                        break;
                    case 1:
                        casio.setCasioRecordingMode(c.T(value, 8));
                        break;
                    case 2:
                        casio.setCasioQuality(c.T(value, 8));
                        break;
                    case 3:
                        casio.setCasioFocusMode(c.T(value, 8));
                        break;
                    case 4:
                        casio.setCasioFlashMode(c.T(value, 8));
                        break;
                    case 5:
                        casio.setCasioFlashIntensity(c.T(value, 8));
                        break;
                    case 6:
                        casio.setCasioObjectDistance(c.T(value, 8));
                        break;
                    case 7:
                        casio.setCasioWhiteBalance(c.T(value, 8));
                        break;
                    case 8:
                        casio.setCasioTag8(c.T(value, 8));
                        break;
                    case 9:
                        casio.setCasioTag9(c.T(value, 8));
                        break;
                    case 10:
                        casio.setCasioTag10(c.T(value, 8));
                        break;
                    case 11:
                        casio.setCasioTag11(c.T(value, 8));
                        break;
                    case 12:
                        casio.setCasioTag12(c.T(value, 8));
                        break;
                    case 13:
                        casio.setCasioTag13(c.T(value, 8));
                        break;
                    case 14:
                        casio.setCasioTag14(c.T(value, 8));
                        break;
                    case 15:
                        casio.setCasioTag15(c.T(value, 8));
                        break;
                    case 16:
                        casio.setCasioTag16(c.T(value, 8));
                        break;
                    case 17:
                        casio.setCasioTag17(c.T(value, 8));
                        break;
                    case 18:
                        casio.setCasioTag18(c.T(value, 8));
                        break;
                    case 19:
                        casio.setCasioTag19(c.T(value, 8));
                        break;
                    case 20:
                        casio.setCasioTag20(c.T(value, 8));
                        break;
                    case 21:
                        casio.setCasioTag21(c.T(value, 8));
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        casio.setTags((TagField[]) tags.toArray(new TagField[0]));
        return casio;
    }

    /**
     * Uses the four-byte scheme over GeoTagId, with ids 1 to 3 setting fields. Each identifier
     * reads one signed int, with no position check.
     */
    private GeoInfo readGeoDirectory(IfdEntry entry) {
        GeoInfo geo = new GeoInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = GeoTagId.getValues(
                    c.bm(GeoTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = getReader().readInt32(stream, 4);
                switch (tagId) {
                    case 1:
                        geo.setGeoVersion(value);
                        break;
                    case 2:
                        geo.setGeoKeyDirectory(value);
                        break;
                    case 3:
                        geo.setGeoDoubleParams(value);
                        break;
                }

                tags.addItem(new SlongTag(c.V(tagId, 9), new int[]{value}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        geo.setTags((TagField[]) tags.toArray(new TagField[0]));
        return geo;
    }

    /**
     * Reads a fixed eight-byte header as two ints stored under tag 0, then four ints per
     * SonyTagTagId identifier, with no position check. The block for the k-th identifier, counting
     * from 0, starts at 8 + 16k, so the third one starts at 40.
     */
    private SonyTagInfo readSonyTagDirectory(IfdEntry entry) {
        SonyTagInfo tag = new SonyTagInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            // The header tag uses the literal 0L as its id instead of going through c.V like the
            // others. Java evaluates the two reads in argument order, so element 0 holds the first
            // four bytes.
            tags.addItem(new SlongTag(0L, new int[]{getReader().readInt32(stream, 4), getReader().readInt32(stream, 4)}));
            Iterator it = SonyTagTagId.getValues(
                    c.bm(SonyTagTagId.class)).blV();
            while (it.hasNext()) {
                Long tag2 = (Long) it.next();
                int tagId = tag2.intValue();
                // The four reads also run left to right, so value[0] holds the first four bytes of
                // the block. The handled ids step by eight from 2 to 74, and every identifier,
                // handled or not, adds an SlongTag holding all four ints.
                int[] value = new int[]{getReader().readInt32(stream, 4), getReader().readInt32(stream, 4), getReader().readInt32(stream, 4), getReader().readInt32(stream, 4)};
                switch (tagId) {
                    case 2:
                        tag.setSonyTagA(value);
                        break;
                    case 10:
                        tag.setSonyTagB(value);
                        break;
                    case 18:
                        tag.setSonyTagC(value);
                        break;
                    case 26:
                        tag.setSonyTagD(value);
                        break;
                    case 34:
                        tag.setSonyTagE(value);
                        break;
                    case 42:
                        tag.setSonyTagF(value);
                        break;
                    case 50:
                        tag.setSonyTagG(value);
                        break;
                    case 58:
                        tag.setSonyTagH(value);
                        break;
                    case 66:
                        tag.setSonyTagI(value);
                        break;
                    case 74:
                        tag.setSonyTagJ(value);
                        break;
                }

                tags.addItem(new SlongTag(c.V(tagId, 9), value));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        tag.setTags((TagField[]) tags.toArray(new TagField[0]));
        return tag;
    }

    /**
     * Uses the two-byte scheme over KodakTagId with ids 0 to 14 mapped. readMetadata calls it for
     * both tag 38 and tag 60.
     */
    private KodakInfo readKodakDirectory(IfdEntry entry) {
        KodakInfo kodak = new KodakInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = KodakTagId.getValues(
                    c.bm(KodakTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 0:
                        kodak.setKodakVersion(c.T(value, 8));
                        break;
                    case 1:
                        kodak.setKodakMode(c.T(value, 8));
                        break;
                    case 2:
                        kodak.setKodakQuality(c.T(value, 8));
                        break;
                    case 3:
                        kodak.setKodakFlash(c.T(value, 8));
                        break;
                    case 4:
                        kodak.setKodakTag4(c.T(value, 8));
                        break;
                    case 5:
                        kodak.setKodakTag5(c.T(value, 8));
                        break;
                    case 6:
                        kodak.setKodakTag6(c.T(value, 8));
                        break;
                    case 7:
                        kodak.setKodakTag7(c.T(value, 8));
                        break;
                    case 8:
                        kodak.setKodakTag8(c.T(value, 8));
                        break;
                    case 9:
                        kodak.setKodakTag9(c.T(value, 8));
                        break;
                    case 10:
                        kodak.setKodakTag10(c.T(value, 8));
                        break;
                    case 11:
                        kodak.setKodakTag11(c.T(value, 8));
                        break;
                    case 12:
                        kodak.setKodakTag12(c.T(value, 8));
                        break;
                    case 13:
                        kodak.setKodakTag13(c.T(value, 8));
                        break;
                    case 14:
                        kodak.setKodakTag14(c.T(value, 8));
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        kodak.setTags((TagField[]) tags.toArray(new TagField[0]));
        return kodak;
    }

    /**
     * Uses the two-byte scheme over RicohTagId with ids 0 to 12 mapped and no position check.
     */
    private RicohInfo readRicohDirectory(IfdEntry entry) {
        RicohInfo ricoh = new RicohInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = RicohTagId.getValues(
                    c.bm(RicohTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 0:
                        ricoh.setRicohVersion(c.T(value, 8));
                        break;
                    case 1:
                        ricoh.setRicohMode(c.T(value, 8));
                        break;
                    case 2:
                        ricoh.setRicohQuality(c.T(value, 8));
                        break;
                    case 3:
                        ricoh.setRicohFlash(c.T(value, 8));
                        break;
                    case 4:
                        ricoh.setRicohFocus(c.T(value, 8));
                        break;
                    case 5:
                        ricoh.setRicohMacro(c.T(value, 8));
                        break;
                    case 6:
                        ricoh.setRicohWhiteBalance(c.T(value, 8));
                        break;
                    case 7:
                        ricoh.setRicohSharpness(c.T(value, 8));
                        break;
                    case 8:
                        ricoh.setRicohContrast(c.T(value, 8));
                        break;
                    case 9:
                        ricoh.setRicohSaturation(c.T(value, 8));
                        break;
                    case 10:
                        ricoh.setRicohISO(c.T(value, 8));
                        break;
                    case 11:
                        ricoh.setRicohMeteringMode(c.T(value, 8));
                        break;
                    case 12:
                        ricoh.setRicohExposure(c.T(value, 8));
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        ricoh.setTags((TagField[]) tags.toArray(new TagField[0]));
        return ricoh;
    }

    /**
     * Reads only for the listed ids, each with its own width, and adds a tag only then. Ids 1, 2,
     * 106, 108, 110 and 112 take two bytes, id 4 a four-byte int, id 116 four raw bytes kept as a
     * ByteTag, and id 6 four bytes through toSingle. An identifier with no case reads nothing and
     * adds nothing, so unlike the other vendor readers the tag list can be shorter than the
     * identifier list.
     */
    private VideoInfo readVideoDirectory(IfdEntry entry) {
        VideoInfo video = new VideoInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = VideoTagId.getValues(
                    c.bm(VideoTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                switch (tagId) {
                    case 1:
                        int value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        video.setVideoFrameRate(c.T(value, 8));
                        break;
                    case 2:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        video.setVideoFrameCount(c.T(value, 8));
                        break;
                    case 106:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        video.setVideoCodec(c.T(value, 8));
                        break;
                    case 108:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        video.setVideoWidth(c.T(value, 8));
                        break;
                    case 110:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        video.setAudioSampleRate(c.T(value, 8));
                        break;
                    case 112:
                        value = c.T(getReader().readInt16(stream, 2), 7);
                        tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
                        video.setVideoHeight(c.T(value, 8));
                        break;
                    // The byte layout depends only on the iteration order of VideoTagId, not on
                    // case order, so case 4 appearing after 112 changes nothing.
                    case 4:
                        value = getReader().readInt32(stream, 4);
                        tags.addItem(new SlongTag(c.V(tagId, 9), new int[]{value}));
                        video.setVideoDuration(value);
                        break;
                    case 116:
                        byte[] bytes = getReader().readBytes(stream, 4);
                        tags.addItem(new ByteTag(c.V(tagId, 9), bytes));
                        video.setVideoData(bytes);
                        break;
                    case 6:
                        float f = getReader().toSingle(getReader().readBytes(stream, 4));
                        tags.addItem(new DoubleTag(c.V(tagId, 9), new double[]{f}));
                        // The bitrate setter receives the float passed through c.T with 13 and
                        // then c.Y, while the tag keeps the float widened to double.
                        video.setVideoBitrate(c.Y(c.T(f,
                                13), 8));
                        break;
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        video.setTags((TagField[]) tags.toArray(new TagField[0]));
        return video;
    }

    /**
     * Uses the two-byte scheme over AudioTagId; only ids 2 and 5 set fields.
     */
    private AudioInfo readAudioDirectory(IfdEntry entry) {
        AudioInfo audio = new AudioInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = AudioTagId.getValues(
                    c.bm(AudioTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 2:
                        audio.setAudioChannels(c.T(value, 8));
                        break;
                    case 5:
                        audio.setAudioBits(c.T(value, 8));
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        audio.setTags((TagField[]) tags.toArray(new TagField[0]));
        return audio;
    }

    /**
     * Limited by the entry's count like readNikonDirectory, but each counted identifier reads two
     * bytes instead of four. Ids without a case, such as 11 and 25, still read and add a tag while
     * the count allows.
     */
    private GpsSubInfo readGpsSubDirectory(IfdEntry entry) {
        GpsSubInfo geo = new GpsSubInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            int index = 0;
            Iterator it = GpsSubTagId.getValues(
                    c.bm(GpsSubTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                if (index >= c.V(entry.getCount(), 10)) {
                    continue;
                }
                index++;
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 1:
                        geo.setGpsSubVersion(c.T(value, 8));
                        break;
                    case 2:
                        geo.setGpsSubLatitudeRef(c.T(value, 8));
                        break;
                    case 3:
                        geo.setGpsSubLatitude(c.T(value, 8));
                        break;
                    case 4:
                        geo.setGpsSubLongitudeRef(c.T(value, 8));
                        break;
                    case 5:
                        geo.setGpsSubLongitude(c.T(value, 8));
                        break;
                    case 6:
                        geo.setGpsSubAltitudeRef(c.T(value, 8));
                        break;
                    case 7:
                        geo.setGpsSubAltitude(c.T(value, 8));
                        break;
                    case 8:
                        geo.setGpsSubTimeStamp(c.T(value, 8));
                        break;
                    case 9:
                        geo.setGpsSubSatellites(c.T(value, 8));
                        break;
                    case 10:
                        geo.setGpsSubStatus(c.T(value, 8));
                        break;
                    case 12:
                        geo.setGpsSubDOP(c.T(value, 8));
                        break;
                    case 13:
                        geo.setGpsSubSpeedRef(c.T(value, 8));
                        break;
                    case 14:
                        geo.setGpsSubSpeed(c.T(value, 8));
                        break;
                    case 15:
                        geo.setGpsSubTrackRef(c.T(value, 8));
                        break;
                    case 16:
                        geo.setGpsSubTrack(c.T(value, 8));
                        break;
                    case 17:
                        geo.setGpsSubImgDirectionRef(c.T(value, 8));
                        break;
                    case 18:
                        geo.setGpsSubImgDirection(c.T(value, 8));
                        break;
                    case 19:
                        geo.setGpsSubMapDatum(c.T(value, 8));
                        break;
                    case 20:
                        geo.setGpsSubDestLatitudeRef(c.T(value, 8));
                        break;
                    case 21:
                        geo.setGpsSubDestLatitude(c.T(value, 8));
                        break;
                    case 22:
                        geo.setGpsSubDestLongitudeRef(c.T(value, 8));
                        break;
                    case 23:
                        geo.setGpsSubDestLongitude(c.T(value, 8));
                        break;
                    case 24:
                        geo.setGpsSubDestBearingRef(c.T(value, 8));
                        break;
                    case 26:
                        geo.setGpsSubDestDistanceRef(c.T(value, 8));
                        break;
                    case 27:
                        geo.setGpsSubDestDistance(c.T(value, 8));
                        break;
                    case 28:
                        geo.setGpsSubProcessingMethod(c.T(value, 8));
                        break;
                    case 29:
                        geo.setGpsSubAreaInformation(c.T(value, 8));
                        break;
                    case 33:
                        geo.setGpsSubExtra(c.T(value, 8));
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        geo.setTags((TagField[]) tags.toArray(new TagField[0]));
        return geo;
    }

    /**
     * Uses the two-byte scheme over SceneTagId with ids 0 to 3 mapped and no position check.
     */
    private SceneInfo readSceneDirectory(IfdEntry entry) {
        SceneInfo scene = new SceneInfo();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            Iterator it = SceneTagId.getValues(
                    c.bm(SceneTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 0:
                        scene.setSceneVersion(c.T(value, 8));
                        break;
                    case 1:
                        scene.setSceneType(c.T(value, 8));
                        break;
                    case 2:
                        scene.setSceneCapture(c.T(value, 8));
                        break;
                    case 3:
                        scene.setSceneMode(c.T(value, 8));
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        scene.setTags((TagField[]) tags.toArray(new TagField[0]));
        return scene;
    }

    /**
     * Uses the count-limited two-byte scheme of readGpsSubDirectory, over CameraTagId.
     */
    private CameraSettings readCameraSettings(IfdEntry entry) {
        CameraSettings camera = new CameraSettings();
        l<TagField> tags =
                new l<TagField>();
        m stream = new m(entry.getValueBytes());
        try {
            int index = 0;
            Iterator it = CameraTagId.getValues(
                    c.bm(CameraTagId.class)).blV();
            while (it.hasNext()) {
                Long tag = (Long) it.next();
                int tagId = tag.intValue();
                if (index >= c.V(entry.getCount(), 10)) {
                    continue;
                }
                index++;
                int value = c.T(getReader().readInt16(stream, 2), 7);
                switch (tagId) {
                    case 1:
                        // The setters here receive value as returned through c.T with 7, while the
                        // ShortTag stores c.T of it with 8. Every other two-byte reader passes the
                        // c.T-with-8 form to its setters, so changing one conversion here does not
                        // change the other.
                        camera.setMacroMode(value);
                        break;
                    case 2:
                        camera.setSelfTimer(value);
                        break;
                    case 3:
                        camera.setQuality(value);
                        break;
                    case 4:
                        camera.setFlashMode(value);
                        break;
                    case 5:
                        camera.setContinuousDrive(value);
                        break;
                    case 7:
                        camera.setFocusMode(value);
                        break;
                    case 9:
                        camera.setImageSize(value);
                        break;
                    case 10:
                        camera.setEasyShooting(value);
                        break;
                    case 11:
                        camera.setDigitalZoom(value);
                        break;
                    case 12:
                        camera.setContrastSetting(value);
                        break;
                    case 13:
                        camera.setContrast(value);
                        break;
                    case 14:
                        camera.setSaturation(value);
                        break;
                    case 15:
                        camera.setSharpness(value);
                        break;
                    case 16:
                        camera.setIsoSetting(value);
                        break;
                    case 17:
                        camera.setMeteringMode(value);
                        break;
                    case 18:
                        camera.setFocusRange(value);
                        break;
                    case 19:
                        camera.setAutoFocus(value);
                        break;
                    case 20:
                        camera.setFocusArea(value);
                        break;
                    case 22:
                        camera.setFlashDetails(value);
                        break;
                    case 23:
                        camera.setFocusContinuous(value);
                        break;
                    case 24:
                        camera.setFlashAdjust(value);
                        break;
                    case 25:
                        camera.setFlashMode2(value);
                        break;
                    case 26:
                        camera.setFlashMode3(value);
                        break;
                    case 27:
                        camera.setFlashMode4(value);
                        break;
                    case 28:
                        camera.setFlashMode5(value);
                        break;
                    case 29:
                        camera.setFlashMode6(value);
                        break;
                    case 32:
                        camera.setAEBracket(value);
                        break;
                    case 33:
                        camera.setAEMode(value);
                        break;
                    case 34:
                        camera.setAEExposure(value);
                        break;
                    case 35:
                        camera.setAEExposureComp(value);
                        break;
                    case 36:
                        camera.setAEExposureShift(value);
                        break;
                    case 37:
                        camera.setAEExposureTime(value);
                        break;
                    case 39:
                        camera.setAEGain(value);
                        break;
                    case 40:
                        camera.setAEFlash(value);
                        break;
                    case 41:
                        camera.setAEFlashMode(value);
                        break;
                    case 43:
                        camera.setAEAperture(value);
                        break;
                    case 47:
                        camera.setAEPhoto(value);
                        break;
                }

                tags.addItem(new ShortTag(c.V(tagId, 9), new int[]{c.T(value, 8)}));
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        camera.setTags((TagField[]) tags.toArray(new TagField[0]));
        return camera;
    }

    private ExifDetailsBase buildMetadata(TagField[] ifdTags, IfdEntry[] entries) {
        ExifDetails exif = new ExifDetails(ifdTags);
        // Read tags of current level.
        for (TagField ifdTag : ifdTags) {
            try {
                switch ((int) ifdTag.getTagId()) {
                    case 6:
                        // Strings come only from type-2 tags. Any other type for ids 6, 7, 9, 149,
                        // 150 or 16400 throws on the cast and is reported as an error in that tag.
                        exif.setImageSourceData((String) readTagValue(ifdTag));
                        break;
                    case 7:
                        exif.setImageSourceTag((String) readTagValue(ifdTag));
                        break;
                    case 8:
                        exif.setCameraOwner(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                        break;
                    case 9:
                        exif.setCameraOwnerName((String) readTagValue(ifdTag));
                        break;
                    case 12:
                        exif.setCameraSerial(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                        break;
                    case 14:
                        exif.setCameraVersion(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                        break;
                    case 16:
                        exif.setCameraFirmware(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                        break;
                    case 19:
                        // The array setters go through c.o with an array class. A tag holding
                        // exactly one value reaches c.o as a scalar, because readTagValue
                        // collapses single values.
                        exif.setCameraIds((int[]) c.o(readTagValue(ifdTag), int[].class));
                        break;
                    case 21:
                        exif.setCameraBody(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                        break;
                    case 26:
                        exif.setCameraLens(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                        break;
                    case 28:
                        exif.setCameraLensInfo(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                        break;
                    case 29:
                        exif.setCameraLensIds((int[]) c.o(readTagValue(ifdTag), int[].class));
                        break;
                    case 35:
                        exif.setCameraLensSerial((long[]) c.o(readTagValue(ifdTag), long[].class));
                        break;
                    case 39:
                        exif.setCameraLensFocal((int[]) c.o(readTagValue(ifdTag), int[].class));
                        break;
                    case 40:
                        exif.setCameraLensAperture((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                        break;
                    case 131:
                        exif.setCameraLensMax(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                        break;
                    case 149:
                        exif.setLensModel((String) readTagValue(ifdTag));
                        break;
                    case 150:
                        exif.setLensMake((String) readTagValue(ifdTag));
                        break;
                    case 170:
                        exif.setLensSpec((int[]) c.o(readTagValue(ifdTag), int[].class));
                        break;
                    case 174:
                        exif.setLensFNumber(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                        break;
                    case 176:
                        exif.setLensFocal(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                        break;
                    case 180:
                        exif.setLensAperture(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                        break;
                    case 208:
                        exif.setLensSettings(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                        break;
                    case 16392:
                        exif.setCameraRawData((int[]) c.o(readTagValue(ifdTag), int[].class));
                        break;
                    case 16393:
                        exif.setCameraRawInfo((int[]) c.o(readTagValue(ifdTag), int[].class));
                        break;
                    case 16400:
                        exif.setCameraRawDate((String) readTagValue(ifdTag));
                        break;
                    case 16409:
                        exif.setCameraRawTag((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                        break;
                    case 16416:
                        exif.setCameraRawList((long[]) c.o(readTagValue(ifdTag), long[].class));
                        break;
                }
            } catch (RuntimeException e) {
                long tagId = ifdTag.getTagId();
                throw new I(au.ar("Error in ", aB.jk(tagId)));
            }
        }

        // This pass walks the raw entries because it uses each entry's value offset, not its
        // parsed value. Its ids share none with the first pass, so no entry is handled twice
        // within this method.
        for (IfdEntry ifdEntry : entries) {
            try {
                switch ((int) ifdEntry.getTagId()) {
                    case 1:
                        // Many of these ids, such as 1, 2, 4 and 5, are also dispatched to vendor
                        // readers in readMetadata, so one maker-note entry can yield both an
                        // offset here and a decoded vendor object there.
                        exif.addExposure(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 2:
                        exif.addAperture(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 4:
                        exif.addFlash(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 5:
                        exif.addFocal(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 13:
                        exif.addIso(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 15:
                        exif.addMeter(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 17:
                        exif.addWhite(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 18:
                        exif.addShutter(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 36:
                        exif.addExifVersion(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 37:
                        exif.addExifShift(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 38:
                        exif.addExifBias(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 41:
                        exif.addExifNote(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 47:
                        exif.addExifCustom(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 53:
                        exif.addExifSubject(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 60:
                        exif.addExifSpot(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 144:
                        exif.addExifTag(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 145:
                        exif.addExifSub(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 146:
                        exif.addExifPreview(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 147:
                        exif.addExifFocus(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 152:
                        exif.addExifMode(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 153:
                        exif.addExifAutoFocus(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 154:
                        exif.addExifSubjectArea(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 160:
                        exif.addExifSensor(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 169:
                        exif.addExifCamera(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 177:
                        exif.addExifImage(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 182:
                        exif.addExifMacro(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 224:
                        exif.addExifSetting(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 16385:
                        exif.addExifMaker(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 16387:
                        exif.addExifColor(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 16403:
                        exif.addExifText(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 16405:
                        exif.addExifIPTC(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 16406:
                        exif.addExifXmp(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 16408:
                        exif.addExifPrint(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 16417:
                        exif.addExifPhoto(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 16421:
                        exif.addExifPreview2(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 16422:
                        exif.addExifStyle(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 16424:
                        exif.addExifProfile(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                    case 16447:
                        exif.addExifLens(n.aU(ifdEntry.getValueOffset(), 0));
                        break;
                }
            } catch (RuntimeException e) {
                long tagId = ifdEntry.getTagId();
                throw new I(au.ar("Error in ", aB.jk(tagId)));
            }
        }

        return exif;
    }

    /**
     * Copies only ids 513 and 514 into ThumbnailInfo, as longs. There is no try here, so a
     * conversion failure propagates unwrapped through readMetadata.
     */
    private ThumbnailInfo buildThumbnailInfo(TagField[] ifdTags) {
        ThumbnailInfo thumbnail = new ThumbnailInfo(ifdTags);

        // Read tags of current level.
        for (TagField ifdTag : ifdTags) {
            switch ((int) ifdTag.getTagId()) {
                case 513:
                    thumbnail.setJpegOffset(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 514:
                    thumbnail.setJpegLength(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
            }
        }

        return thumbnail;
    }

    /**
     * Copies image-structure ids into SubImageInfo, again without a try. 278 is requested as int
     * here, while buildImageInfo requests the same id as long.
     */
    private SubImageInfo buildSubImageInfo(TagField[] ifdTags) {
        SubImageInfo subImage = new SubImageInfo(ifdTags);

        // Read tags of current level.
        for (TagField ifdTag : ifdTags) {
            switch ((int) ifdTag.getTagId()) {
                case 256:
                    subImage.setImageWidth(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 257:
                    subImage.setImageLength(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 258:
                    subImage.setBitsPerSample((int[]) c.o(readTagValue(ifdTag), int[].class));
                    break;
                case 259:
                    subImage.setCompression(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 262:
                    subImage.setPhotometricInterpretation(((Integer) c.p(
                            readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 273:
                    subImage.setStripOffsets(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 277:
                    subImage.setSamplesPerPixel(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 278:
                    subImage.setRowsPerStrip(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 279:
                    subImage.setStripByteCounts(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 284:
                    subImage.setPlanarConfiguration(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 50649:
                    subImage.setApplicationNotes(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 50885:
                    subImage.setSubjectMaskOffset(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 50908:
                    subImage.setRawDataUniqueId((long[]) c.o(readTagValue(ifdTag), long[].class));
                    break;
            }
        }

        return subImage;
    }

    /**
     * Copies nine ids into PreviewTags, the object attached for the fourth top-level directory.
     * Unlike the sub-image builder, 258 has no case here.
     */
    private PreviewTags buildPreviewInfo(TagField[] ifdTags) {
        PreviewTags preview = new PreviewTags(ifdTags);

        // Read tags of current level.
        for (TagField ifdTag : ifdTags) {
            switch ((int) ifdTag.getTagId()) {
                case 256:
                    preview.setPreviewWidth(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 257:
                    preview.setPreviewLength(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 259:
                    preview.setPreviewCompression(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 273:
                    preview.setPreviewStripOffsets(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 279:
                    preview.setPreviewStripCounts(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 50648:
                    preview.setPreviewCfa(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 50656:
                    preview.setPreviewBlack(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 50752:
                    preview.setPreviewCrop((int[]) c.o(readTagValue(ifdTag), int[].class));
                    break;
                case 50885:
                    preview.setPreviewMask(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
            }
        }

        return preview;
    }

    /**
     * Maps main-directory ids to ImageInfo fields, including the parsed pointer values for 34665
     * and 34853. readMetadata does not navigate with these stored values; it reads the raw
     * entries' value offsets instead. No try surrounds the loop, so failures propagate unchanged.
     */
    private ImageInfo buildImageInfo(TagField[] ifdTags) {
        ImageInfo image = new ImageInfo(ifdTags);

        // Read tags of current level.
        for (TagField ifdTag : ifdTags) {
            switch ((int) ifdTag.getTagId()) {
                case 256:
                    image.setWidth(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 257:
                    image.setHeight(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 258:
                    image.setBitsPerSample((int[]) c.o(readTagValue(ifdTag), int[].class));
                    break;
                case 259:
                    image.setCompression(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 262:
                    image.setPhotometricInterpretation(((Integer) c.p(
                            readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 270:
                    image.setImageDescription((String) readTagValue(ifdTag));
                    break;
                case 271:
                    image.setMake((String) readTagValue(ifdTag));
                    break;
                case 272:
                    image.setModel((String) readTagValue(ifdTag));
                    break;
                case 273:
                    image.setStripOffsets(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 274:
                    image.setOrientation(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 277:
                    image.setSamplesPerPixel(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 278:
                    // RowsPerStrip is requested as long here but as int in buildSubImageInfo, so
                    // changing one leaves the other as it is.
                    image.setRowsPerStrip(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 279:
                    image.setStripByteCounts(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 282:
                    // A single type-5 resolution comes back from readTagValue as a Float, which
                    // matches this unboxing.
                    image.setXResolution(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 283:
                    image.setYResolution(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 284:
                    image.setPlanarConfiguration(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 296:
                    image.setResolutionUnit(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 301:
                    image.setTransferFunction((int[]) c.o(readTagValue(ifdTag), int[].class));
                    break;
                case 305:
                    image.setSoftware((String) readTagValue(ifdTag));
                    break;
                case 306:
                    image.setDateTime((String) readTagValue(ifdTag));
                    break;
                case 315:
                    image.setArtist((String) readTagValue(ifdTag));
                    break;
                case 318:
                    image.setWhitePoint((double[]) c.o(readTagValue(ifdTag), double[].class));
                    break;
                case 319:
                    image.setPrimaryChromaticities((double[]) c.o(readTagValue(ifdTag), double[].class));
                    break;
                case 513:
                    image.setJpegOffset(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 514:
                    image.setJpegLength(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 529:
                    image.setYCbCrCoefficients((double[]) c.o(readTagValue(ifdTag), double[].class));
                    break;
                case 530:
                    image.setYCbCrSubSampling((int[]) c.o(readTagValue(ifdTag), int[].class));
                    break;
                case 531:
                    image.setYCbCrPositioning(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 532:
                    image.setReferenceBlackWhite((double[]) c.o(readTagValue(ifdTag), double[].class));
                    break;
                case 33432:
                    image.setCopyright((String) readTagValue(ifdTag));
                    break;
                case 34665:
                    // The value stored here is the parsed pointer; readMetadata reads the same
                    // entry's raw value offset to locate the EXIF directory.
                    image.setExifOffset(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 34853:
                    image.setGpsOffset(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
            }
        }

        return image;
    }

    /**
     * Maps EXIF ids to ExifInfo fields, mostly through readTagValue. The maker-note id instead
     * looks up the raw entry, and the interop id stores the parsed pointer value. There is no try
     * here either, so a failed cast propagates unchanged.
     */
    private ExifInfoBase buildImageMetadata(TagField[] ifdTags, IfdEntry[] entries) {
        ExifInfo exif = new ExifInfo(ifdTags);

        // Read tags of current level.
        for (TagField ifdTag : ifdTags) {
            switch ((int) ifdTag.getTagId()) {
                case 33434:
                    // The float setters expect a single-value rational or float. A multi-value
                    // rational comes back as a double[], and c.p receives that array.
                    exif.setExposureTime(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 33437:
                    exif.setFNumber(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 34850:
                    exif.setExposureProgram(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 34852:
                    exif.setSpectralSensitivity((String) readTagValue(ifdTag));
                    break;
                case 34855:
                    exif.setIsoSpeedRatings(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 34856:
                    // If this tag is stored as type 7, the value c.o receives is whatever a_2.d
                    // returned in readTagValue.
                    exif.setOECF((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                    break;
                case 34864:
                    exif.setSensitivityType(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 34865:
                    exif.setStandardOutputSensitivity(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 34866:
                    exif.setRecommendedExposureIndex(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 34867:
                    exif.setISOSpeed(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 34868:
                    exif.setISOSpeedLatitudeYYY(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 34869:
                    exif.setISOSpeedLatitudeZZZ(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 36864:
                    exif.setExifVersion((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                    break;
                case 36867:
                    // Date strings are stored exactly as readTagValue returns them; nothing is
                    // parsed here.
                    exif.setDateTimeOriginal((String) readTagValue(ifdTag));
                    break;
                case 36868:
                    exif.setDateTimeDigitized((String) readTagValue(ifdTag));
                    break;
                case 36880:
                    exif.setOffsetTime((String) readTagValue(ifdTag));
                    break;
                case 36881:
                    exif.setOffsetTimeOriginal((String) readTagValue(ifdTag));
                    break;
                case 36882:
                    exif.setOffsetTimeDigitized((String) readTagValue(ifdTag));
                    break;
                case 37121:
                    exif.setComponentsConfiguration((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                    break;
                case 37377:
                    exif.setShutterSpeedValue(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 37378:
                    exif.setApertureValue(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 37379:
                    exif.setBrightnessValue(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 37380:
                    exif.setExposureBiasValue(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 37381:
                    exif.setMaxApertureValue(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 37382:
                    exif.setSubjectDistance(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 37383:
                    exif.setMeteringMode(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 37384:
                    exif.setLightSource(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 37385:
                    exif.setFlash(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 37386:
                    exif.setFocalLength(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 37396:
                    exif.setSubjectArea(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 37500:
                    // The maker note offset is taken from the raw entry, not from the parsed tag.
                    for (IfdEntry entry : entries) {
                        // Every matching raw entry is applied in turn, so with duplicate 37500
                        // entries the last one's offset remains. The scan runs once per parsed
                        // 37500 tag.
                        if (c.V(Long.valueOf(c.V(Integer.valueOf(37500),
                                9)), 10) == c.V(Long.valueOf(entry.getTagId()), 10)) {
                            exif.setMakerNote(n.aU(entry.getValueOffset(), 0));
                        }
                    }
                    break;
                case 37510:
                    exif.setUserComment((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                    break;
                case 37520:
                    exif.setSubSecTime((String) readTagValue(ifdTag));
                    break;
                case 37521:
                    exif.setSubSecTimeOriginal((String) readTagValue(ifdTag));
                    break;
                case 37522:
                    exif.setSubSecTimeDigitized((String) readTagValue(ifdTag));
                    break;
                case 37888:
                    exif.setTemperature(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 37889:
                    exif.setHumidity(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 37890:
                    exif.setPressure(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 37891:
                    exif.setWaterDepth(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 37892:
                    exif.setAcceleration(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 37893:
                    exif.setCameraElevationAngle(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 40960:
                    exif.setFlashpixVersion((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                    break;
                case 40961:
                    exif.setColorSpace(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 40962:
                    exif.setPixelXDimension(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 40963:
                    exif.setPixelYDimension(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 40964:
                    exif.setRelatedSoundFile((String) readTagValue(ifdTag));
                    break;
                case 40965:
                    // The interop offset stored here is the parsed tag value; readMetadata
                    // separately reads the same entry's raw value offset to locate the interop
                    // directory.
                    exif.setInteropOffset(((Long) c.p(readTagValue(ifdTag), long.class)).longValue());
                    break;
                case 41483:
                    exif.setFlashEnergy(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 41484:
                    exif.setSpatialFrequencyResponse((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                    break;
                case 41486:
                    exif.setFocalPlaneXResolution(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 41487:
                    exif.setFocalPlaneYResolution(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 41488:
                    exif.setFocalPlaneResolutionUnit(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 41492:
                    exif.setSubjectLocation(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 41493:
                    exif.setExposureIndex(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 41495:
                    exif.setSensingMethod(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 41728:
                    exif.setFileSource((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                    break;
                case 41729:
                    exif.setSceneType((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                    break;
                case 41730:
                    exif.setCFAPattern((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                    break;
                case 41985:
                    exif.setCustomRendered(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 41986:
                    exif.setExposureMode(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 41987:
                    exif.setWhiteBalance(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 41988:
                    exif.setDigitalZoomRatio(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
                case 41989:
                    exif.setFocalLengthIn35mm(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 41990:
                    exif.setSceneCaptureType(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 41991:
                    // This value is cast straight to Integer before c.Y instead of being converted
                    // through c.p, so only a value that readTagValue already returned as an
                    // Integer passes. Any other boxed type throws ClassCastException, which is not
                    // caught here.
                    exif.setGainControl(c.Y((Integer) readTagValue(ifdTag), 8));
                    break;
                case 41992:
                    exif.setContrast(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 41993:
                    exif.setSaturation(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 41994:
                    exif.setSharpness(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 41995:
                    exif.setDeviceSettingDescription((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                    break;
                case 41996:
                    exif.setSubjectDistanceRange(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 42016:
                    exif.setImageUniqueID((String) readTagValue(ifdTag));
                    break;
                case 42032:
                    // Tag 42032 fills setCameraOwnerName on the ExifInfo; buildMetadata fills a
                    // setter of the same name from tag 9 on the separate ExifDetails object.
                    exif.setCameraOwnerName((String) readTagValue(ifdTag));
                    break;
                case 42033:
                    exif.setBodySerialNumber((String) readTagValue(ifdTag));
                    break;
                case 42034:
                    exif.setLensSpecification((double[]) c.o(readTagValue(ifdTag), double[].class));
                    break;
                case 42035:
                    exif.setLensMake((String) readTagValue(ifdTag));
                    break;
                case 42036:
                    exif.setLensModel((String) readTagValue(ifdTag));
                    break;
                case 42037:
                    exif.setLensSerialNumber((String) readTagValue(ifdTag));
                    break;
                case 42080:
                    exif.setCompositeImage(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 42081:
                    exif.setCompositeImageCount(((Integer) c.p(readTagValue(ifdTag), int.class)).intValue());
                    break;
                case 42082:
                    exif.setCompositeImageExposureTimes((byte[]) c.o(readTagValue(ifdTag), byte[].class));
                    break;
                case 42240:
                    exif.setGamma(((Float) c.p(readTagValue(ifdTag), float.class)).floatValue());
                    break;
            }
        }

        return exif;
    }

    /**
     * Turns a TagField into a boxed scalar or an array according to its tag type. The type must
     * match the Java class, because each case casts to the concrete tag class. Array-valued types
     * with one element collapse to a scalar, and more elements are copied into a new array. Types
     * 6, 8, 9, 11 and 12 return only their first element whatever the count.
     */
    private Object readTagValue(TagField ifdTag) {
        switch (ifdTag.getTagType()) {
            case 1:
                // One value gives a single boxed byte and several give a copied byte[], so a
                // caller expecting an array sees a scalar when a tag holds exactly one byte.
                if (((ByteTag) ifdTag).getValues().length == 1) {
                    return ((ByteTag) ifdTag).getValues()[0];
                }

                // A zero-length ByteTag skips the single-value branch and returns an empty byte[].
                byte[] bytes = new byte[((ByteTag) ifdTag).getValues().length];
                // The result is a newly allocated array filled element by element, so writes to it
                // do not touch the tag's own values.
                for (int i = 0; i < ((ByteTag) ifdTag).getValues().length; i++) {
                    bytes[i] = ((ByteTag) ifdTag).getValues()[i];
                }

                return bytes;
            case 2:
                return ((AsciiTag) ifdTag).getStringValue();
            case 3:
                // A one-element ShortTag returns its single element, which the int.class
                // conversions in the builders rely on. Two elements, such as a 258 with two
                // samples, give an int[] of length 2.
                if (((ShortTag) ifdTag).getValues().length == 1) {
                    return ((ShortTag) ifdTag).getValues()[0];
                }

                int[] ints = new int[((ShortTag) ifdTag).getValues().length];
                for (int i = 0; i < ((ShortTag) ifdTag).getValues().length; i++) {
                    ints[i] = ((ShortTag) ifdTag).getValues()[i];
                }

                return ints;
            case 4:
                if (((LongTag) ifdTag).getValues().length == 1) {
                    // Each LongTag value passes through c.W before it is returned or stored, both
                    // for a single value and for every array element.
                    return c.W(((LongTag) ifdTag).getValues()[0], 10);
                }

                long[] longs = new long[((LongTag) ifdTag).getValues().length];
                for (int i = 0; i < ((LongTag) ifdTag).getValues().length; i++) {
                    longs[i] = c.W(((LongTag) ifdTag).getValues()[i], 10);
                }

                return longs;
            case 5:
                if (((RationalTag) ifdTag).getValues().length == 1) {
                    // A single rational is narrowed to float, which is why callers ask for
                    // float.class for one-value rationals. Several are kept as double, so three
                    // values give a double[] of length 3.
                    return (float) ((RationalTag) ifdTag).getValues()[0].getValue();
                }

                // Each element comes from getValue on the corresponding rational and keeps double
                // precision.
                double[] doubles = new double[((RationalTag) ifdTag).getValues().length];
                for (int i = 0; i < ((RationalTag) ifdTag).getValues().length; i++) {
                    doubles[i] = ((RationalTag) ifdTag).getValues()[i].getValue();
                }

                return doubles;
            case 6:
                // Only element 0 is returned even if the SbyteTag holds more. An empty one throws
                // ArrayIndexOutOfBoundsException, which readGpsDirectory and buildMetadata wrap
                // and the other builders let propagate.
                return ((SbyteTag) ifdTag).getValues()[0];
            case 7:
                // Type-7 values are passed whole to a_2.d and its result is returned as it is.
                return com.belvovio.metadata.internal.o.a.c.lang3.a_2.d(((UndefinedTag) ifdTag).getValues());
            case 8:
                return ((SshortTag) ifdTag).getValues()[0];
            case 9:
                // A signed-long tag returns only its first int, so a builder never sees a second
                // element of an SlongTag through this method.
                return ((SlongTag) ifdTag).getValues()[0];
            case 10:
                // Signed rationals follow the same rule as type 5: one value comes back as a
                // float, several as a double[].
                if (((SrationalTag) ifdTag).getValues().length == 1) {
                    return (float) ((SrationalTag) ifdTag).getValues()[0].getValue();
                }

                double[] sdoubles = new double[((SrationalTag) ifdTag).getValues().length];
                for (int i = 0; i < ((SrationalTag) ifdTag).getValues().length; i++) {
                    sdoubles[i] = ((SrationalTag) ifdTag).getValues()[i].getValue();
                }

                return sdoubles;
            case 11:
                return ((FloatTag) ifdTag).getValues()[0];
            case 12:
                return ((DoubleTag) ifdTag).getValues()[0];
            case 13:
                // Type 13 yields null instead of a value.
                return null;
            default:
                // Any type outside 1 to 13 ends in throwing h.
                throw new h();
        }
    }
}
