/*
 * Builds and writes one TIFF image file directory. The constructor drops the input Exif and GPS
 * pointer tags, tag 700 and, when asked, the ICC profile tag. It then adds fresh Exif and GPS sets
 * as nested SubDirectoryTag entries, appends any extra tags and sorts the list. writeDirectory
 * writes the entry table with data offsets counted from a 4-aligned position, then seeks there and
 * writes each tag's data; the two passes line up because they use the same order and filter.
 */
package com.belvovio.search.internal.tiff.codec;

import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.core.lib.imaging.fileformats.tiff.filemanagement.TiffBigEndianWriter;
import com.belvovio.search.internal.core.lib.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.core.lib.imaging.fileformats.tiff.filemanagement.TiffDataWriter;
import com.belvovio.search.internal.fileformats.tiff.tifftagtypes.UnknownTypeTag;
import com.belvovio.search.internal.c.a.i.imageoptions.TiffTagUtils;
import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.core.lib.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.core.lib.imaging.system.collections.Generic.ObjectList;

public class TiffDirectoryWriter {
    private final ObjectList<TiffDataType> tags;

    public TiffDirectoryWriter(TiffDataType[] inputTags, TiffDataType[] tiffExifTags, TiffDataType[] tiffGpsTags, TiffDataType[] tiffExtraTags) {
        this(inputTags, tiffExifTags, tiffGpsTags, tiffExtraTags, false);
    }

    public TiffDirectoryWriter(TiffDataType[] inputTags, TiffDataType[] tiffExifTags, TiffDataType[] tiffGpsTags, TiffDataType[] tiffExtraTags, boolean removeIccProfileTag) {
        this.tags = new ObjectList<TiffDataType>(SystemArray.asGenericList(inputTags));

        for (TiffDataType inputTag : inputTags) {
            int id = inputTag.getId() & 0xffff;
            // Removal happens even when no replacement set is supplied, so an input Exif or GPS
            // pointer is dropped when tiffExifTags or tiffGpsTags is null or empty.
            if (id == 34665 || id == 34853 || id == 700 || (removeIccProfileTag && id == 34675)) {
                tags.removeItem(inputTag);
            }
        }

        if (tiffExifTags != null && tiffExifTags.length > 0) {
            tags.addItem(new SubDirectoryTag(tiffExifTags, 34665));
        }

        if (tiffGpsTags != null && tiffGpsTags.length > 0) {
            tags.addItem(new SubDirectoryTag(tiffGpsTags, 34853));
        }

        if (tiffExtraTags != null && tiffExtraTags.length > 0) {
            for (TiffDataType tiffExtraTag : tiffExtraTags) {
                tags.addItem(tiffExtraTag);
            }
        }

        tags.sort();
    }

    public static void writeHeader(TiffDataWriter writer) {
        // "II" for little-endian, "MM" for big-endian
        int byteOrderMark = 0x4949;
        if (TypeUtils.isInstance(writer, TiffBigEndianWriter.class)) {
            byteOrderMark = 0x4D4D;
        }
        writer.writeSShort((short) byteOrderMark);
        writer.writeSShort((short) 42);
        // The first directory offset is the position just past this 4-byte field, so a header
        // written at 0 stores 8.
        writer.writeULong((writer.getPosition() + 4L) & 0xffffffffL);
    }

    /**
     * Advances the data offset by each written tag's aligned data size: starting at 100 with sizes
     * 8 and 12, the entries get 100 and 108 and 120 is returned. Null, invalid and UnknownTypeTag
     * entries are skipped.
     */
    private static long writeTagData(TiffDataWriter writer, TiffDataType[] tags, long dataOffset) {
        for (TiffDataType tag : tags) {
            if (tag != null && tag.isValid() && !TypeUtils.isInstance(tag, UnknownTypeTag.class)) {
                tag.write(writer, dataOffset);
                dataOffset += tag.getAlignedDataSize() & 0xffffffffL;
            }
        }
        return dataOffset;
    }

    private static void writePadding(TiffDataWriter writer, TiffDataType[] tags) {
        for (TiffDataType tag : tags) {
            if (tag != null && tag.isValid() && !TypeUtils.isInstance(tag, UnknownTypeTag.class)) {
                // getEncodedSize writes to the writer itself, and SubDirectoryTag emits its whole
                // nested directory there. The result is padded with zeros to a multiple of 4, so a
                // size of 10 gets 2 bytes and a size of 12 gets none.
                long rem = 4L - tag.getEncodedSize(writer) % 4L;
                if (rem != 4L) {
                    writer.write(new byte[(int) rem]);
                }
            }
        }
    }

    public int getEntryCount() {
        return TiffTagUtils.getValidTagCount(tags.toArray(new TiffDataType[0]));
    }

    /**
     * Only the first entry with the same unsigned 16-bit id is replaced. A new tag with no match
     * is ignored, not added.
     */
    public void replaceTags(TiffDataType[] newTags) {
        for (TiffDataType newTag : newTags) {
            int count = tags.size();
            for (int i = 0; i < count; i++) {
                if ((tags.get_Item(i).getId() & 0xffff) == (newTag.getId() & 0xffff)) {
                    tags.set_Item(i, newTag);
                    break;
                }
            }
        }
    }

    /**
     * 12 bytes per entry, plus 2 for the count and 4 for the trailing word, so 10 entries give
     * 126.
     */
    public long getDirectorySize() {
        return getEntryCount() * 12L + 2L + 4L;
    }

    public void writeDirectory(TiffDataWriter writer, long position, boolean isBigTiff) {
        // Rounds the position up to a multiple of 4: 125 becomes 128, and 128 stays as it is.
        long rem = 4L - position % 4L;
        if (rem != 4L) {
            position += rem;
        }

        writer.writeUShort(getEntryCount() & 0xffff);

        TiffDataType[] tagArray = tags.toArray(new TiffDataType[0]);
        long dataOffset = writeTagData(writer, tagArray, position);

        // BigTIFF gets 0; otherwise the word holds the offset just past the tags' data.
        writer.writeULong(isBigTiff ? 0 : dataOffset & 0xffffffffL);

        writer.setPosition(position);

        writePadding(writer, tagArray);
    }

    /**
     * A nested directory stored as one type-4 value holding its offset. It is only ever written,
     * so readValue, newInstance and the value accessors throw NotSupportedException.
     */
    private static class SubDirectoryTag extends TiffDataType {
        private final TiffDataType[] subTags;
        private long subEntryCount;
        private final long dataSize;

        public SubDirectoryTag(TiffDataType[] subTags, int tagId) {
            super(tagId);
            this.subTags = subTags;

            long offset = 0;
            for (TiffDataType subTag : this.subTags) {
                if (subTag != null && subTag.isValid() && !TypeUtils.isInstance(subTag, UnknownTypeTag.class)) {
                    offset = (offset & 0xffffffffL) + (subTag.getAlignedDataSize() & 0xffffffffL) & 0xffffffffL;
                    subEntryCount += 1;
                }
            }

            // entries plus their data, then the entry count and the terminating word
            offset = ((offset & 0xffffffffL) + (12L * (subEntryCount & 0xffffffffL)) & 0xffffffffL);
            // Two usable sub-tags with aligned sizes 8 and 0 give 8 + 24 + 4 = 36. With no usable
            // sub-tags, dataSize stays 0.
            if ((offset & 0xffffffffL) > 0) {
                offset = (offset & 0xffffffffL) + 2 + 2 & 0xffffffffL;
            }

            dataSize = offset;
        }

        @Override
        public long getCount() {
            return 1;
        }

        @Override
        public int getTagType() {
            return 4;
        }

        @Override
        public long getDataSize() {
            return dataSize;
        }

        @Override
        public Object getValue() {
            throw new NotSupportedException();
        }

        @Override
        public void setValue(Object value) {
            throw new NotSupportedException();
        }

        @Override
        public long getEncodedSize(TiffDataWriter writer) {
            // Writes the nested directory where the writer stands: the count, the entries, a
            // 2-byte zero, then the sub-tag data. With 2 entries and the writer at 200 after the
            // count, data starts at 200 + 24 + 2 = 226.
            writer.writeUShort((int) (subEntryCount & 0xffffffffL));
            long dataOffset = writer.getPosition() + (12L * (subEntryCount & 0xffffffffL) & 0xffffffffL) + 2L;
            TiffDirectoryWriter.writeTagData(writer, subTags, dataOffset);
            writer.writeSShort((short) 0);
            TiffDirectoryWriter.writePadding(writer, subTags);

            long alignedSize = getAlignedDataSize() & 0xffffffffL;
            long rem = alignedSize - (dataSize & 0xffffffffL);
            if (rem > 0) {
                writer.write(new byte[(int) rem]);
            }

            return alignedSize;
        }

        @Override
        protected void readValue(TiffDataReader reader, long count, long offset) {
            throw new NotSupportedException();
        }

        @Override
        protected void writeValue(TiffDataWriter writer, long dataOffset) {
            writer.writeULong(dataOffset & 0xffffffffL);
        }

        @Override
        protected TiffDataType newInstance() {
            throw new NotSupportedException();
        }
    }
}
