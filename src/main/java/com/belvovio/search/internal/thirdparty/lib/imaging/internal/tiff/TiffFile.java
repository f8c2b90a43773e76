/*
 * Serializes the stored TIFF tags into a byte array held in a memory stream. toBytes copies the
 * first two directories and tops them up with default tags through addMissingTags. It then writes
 * a header followed by all three directories. When an output is set, a second six-entry directory
 * is appended, and its tags 513 and 514 are patched with the offset and length of whatever the
 * output writes after it. setOutput must therefore be called before toBytes for that block to
 * appear.
 */
package com.belvovio.search.internal.thirdparty.lib.imaging.internal.tiff;

import com.belvovio.search.internal.thirdparty.lib.imaging.internal.util.ArrayHelper;
import com.belvovio.search.internal.thirdparty.lib.imaging.internal.sources.ImageOutput;
import com.belvovio.search.internal.thirdparty.lib.imaging.internal.sources.StreamSource;
import com.belvovio.search.internal.thirdparty.lib.imaging.internal.format.TiffEntry;
import com.belvovio.search.internal.thirdparty.lib.imaging.internal.format.TiffRational;
import com.belvovio.search.internal.thirdparty.lib.imaging.internal.format.TiffDirectoryWriter;
import com.belvovio.search.internal.thirdparty.lib.imaging.internal.tags.TiffLongTag;
import com.belvovio.search.internal.thirdparty.lib.imaging.internal.tags.TiffRationalTag;
import com.belvovio.search.internal.thirdparty.lib.imaging.internal.tags.TiffShortTag;
import com.belvovio.search.internal.thirdparty.lib.imaging.internal.tags.TiffUndefinedTag;
import com.belvovio.search.internal.thirdparty.lib.imaging.internal.streams.StreamContainer;
import com.belvovio.search.internal.thirdparty.lib.imaging.internal.convert.Conversions;
import com.belvovio.search.internal.thirdparty.lib.imaging.system.io.MemoryStream;
import com.belvovio.search.internal.thirdparty.lib.imaging.system.collections.Generic.List;

public final class TiffFile extends TiffDirectories
{
    private ImageOutput output;

    /**
     * Resolution unit of the document.
     */
    public int getResolutionUnit()
    {
        // Masks the short read from tag 296 to 0..65535 so stored values above 32767 are not
        // returned as negative.
        return (getShortValue(296, 2) & 0xFFFF);
    }

    public void setResolutionUnit(int value)
    {
        setShortValue(296, (int)value, -1);
    }
    
    /**
     * Output that receives the stream when the file is written.
     */
    public void setOutput(ImageOutput value) {
        output = value;
    }

    /**
     * Horizontal resolution of the document.
     */
    public TiffRational getXResolution() {
        return getRationalValue(282);
    }

    public void setXResolution(TiffRational value) {
        setRationalValue(282, value, -1);
    }

    /**
     * Vertical resolution of the document.
     */
    public TiffRational getYResolution() {
        return getRationalValue(283);
    }

    public void setYResolution(TiffRational value) {
        setRationalValue(283, value, -1);
    }

    public byte[] toBytes() {
        StreamContainer bb = new StreamContainer(new MemoryStream());

        // The first two directories are copied into new lists, so the defaults added below go only
        // into the written bytes and not into the stored entries.
        List<TiffEntry> list0 = new List<TiffEntry>(ArrayHelper.toEnumerable(getIfd0Entries()));
        List<TiffEntry> list1 = new List<TiffEntry>(ArrayHelper.toEnumerable(getIfd1Entries()));
        TiffEntry[] entries2 = getIfd2Entries();

        addMissingTags(list0, list1);

        TiffDirectoryWriter directories = new TiffDirectoryWriter(
                list0.toArray(new TiffEntry[0]),
                list1.toArray(new TiffEntry[0]),
                entries2);

        TiffDirectoryWriter.writeHeader(bb);

        long mainSize = directories.getSize();

        // The main directories start at the position after the header, so the next-directory
        // offset is that position plus their computed size.
        long mainNextOffset = Conversions.toInt64(Conversions.toInt64(Conversions.toInt64(bb.getPosition(), 11), 10) + Conversions.toInt64(mainSize, 10), 10);

        // The last argument is true only when no output directory follows.
        directories.write(bb, mainNextOffset, output == null);

        if (output != null)
        {
            // Directory that points (tags 513/514) at the output's data written after it
            TiffEntry[] jpegEntries = new TiffEntry[6];
            TiffShortTag compression = new TiffShortTag(259);
            compression.setUshorts(new int[] { 6 });
            TiffRationalTag xResolution = new TiffRationalTag(282);
            xResolution.setRationals(new TiffRational[] { new TiffRational(72L, 1L) });
            TiffRationalTag yResolution = new TiffRationalTag(283);
            yResolution.setRationals(new TiffRational[] { new TiffRational(72L, 1L) });
            TiffShortTag resolutionUnit = new TiffShortTag(296);
            resolutionUnit.setUshorts(new int[] { 2 });
            TiffLongTag dataOffset = new TiffLongTag(513);
            dataOffset.setValues(new long[] { 0L });
            TiffLongTag dataLength = new TiffLongTag(514);
            dataLength.setValues(new long[] { 0L });
            jpegEntries[0] = compression;
            jpegEntries[1] = xResolution;
            jpegEntries[2] = yResolution;
            jpegEntries[3] = resolutionUnit;
            jpegEntries[4] = dataOffset;
            jpegEntries[5] = dataLength;
            // Tags 513 and 514 start as zero placeholders; the directory is sized now but written
            // only once the data's offset and length are known.
            TiffDirectoryWriter jpegIfd = new TiffDirectoryWriter(jpegEntries, null, null);

            long jpegIfdSize = jpegIfd.getSize();
            long jpegIfdOffset = Conversions.toInt64(bb.getPosition(), 11);
            // The data begins right after this directory; for example, a directory at offset 200
            // with size 78 puts the data at 278.
            long jpegDataOffset = Conversions.toInt64(Conversions.toInt64(Conversions.toInt64(jpegIfdOffset, 10) + Conversions.toInt64(jpegIfdSize, 10), 10), 10);

            // Align the data start to 4 bytes
            long pad = 4 - Conversions.toInt64(Conversions.toInt64(jpegDataOffset, 10) % (long)4, 10);

            // pad is 4 when the offset is already a multiple of 4, so nothing is added; 278 % 4 =
            // 2 gives pad 2 and a data offset of 280.
            if (Conversions.toInt64(pad, 10) != 4)
                jpegDataOffset = Conversions.toInt64(Conversions.toInt64(jpegDataOffset, 10) + Conversions.toInt64(pad, 10), 10);

            // The offset is masked to 32 bits before seeking, matching TIFF's 32-bit offsets.
            bb.seek(jpegDataOffset & 0xFFFFFFFFL, 0);

            // The output writes its data into the stream from the padded offset; the position
            // afterwards marks where that data ends.
            output.setSource(StreamSource.fromStream(bb));

            // The length is how far the output advanced the stream; for example, ending at 1280
            // after starting at 280 gives 1000.
            long jpegDataLength = Conversions.toInt64(Conversions.toInt64(Conversions.toInt64(bb.getPosition(), 11), 10) - Conversions.toInt64(jpegDataOffset, 10), 10);

            // Patching the placeholders before the directory is written is what makes tags 513 and
            // 514 carry the real values.
            dataOffset.setValues(new long[]{ jpegDataOffset });
            dataLength.setValues(new long[]{ jpegDataLength });

            long jpegNextOffset = Conversions.toInt64(Conversions.toInt64(jpegDataOffset, 10) + Conversions.toInt64(jpegDataLength, 10), 10);

            // Seeks back to the gap reserved before the data and writes the directory there,
            // pointing its next offset at the end of the data.
            bb.seek(jpegIfdOffset & 0xFFFFFFFFL, 0);

            jpegIfd.write(bb, jpegNextOffset, true);
        }

        return bb.toBytes();
    }

    /**
     * Adds a default only where hasTag reports the tag absent, testing the store rather than these
     * lists. Tags 282 and 283 get a rational built from 96, 296 gets 2 and 531 gets 1, all in the
     * first list. Tags 36864 and 37121 get empty bytes and 40961 gets 1, all in the second list.
     */
    private void addMissingTags(List<TiffEntry> ds0, List<TiffEntry> ds1)
    {
        if (!hasTag(282)) {
            TiffRationalTag tag = new TiffRationalTag(282);
            tag.setRationals(new TiffRational[] { new TiffRational(96L) });
            ds0.addItem(tag);
        }

        if (!hasTag(283)) {
            TiffRationalTag tag = new TiffRationalTag(283);
            tag.setRationals(new TiffRational[] { new TiffRational(96L) });
            ds0.addItem(tag);
        }

        if (!hasTag(296)) {
            TiffShortTag tag = new TiffShortTag(296);
            tag.setUshorts(new int[] { 2 });
            ds0.addItem(tag);
        }

        if (!hasTag(531)) {
            TiffShortTag tag = new TiffShortTag(531);
            tag.setUshorts(new int[] { 1 });
            ds0.addItem(tag);
        }

        if (!hasTag(36864)) {
            TiffUndefinedTag tag = new TiffUndefinedTag(36864);
            tag.setBytes(new byte[] { });
            ds1.addItem(tag);
        }

        if (!hasTag(37121)) {
            TiffUndefinedTag tag = new TiffUndefinedTag(37121);
            tag.setBytes(new byte[] { });
            ds1.addItem(tag);
        }

        if (!hasTag(40961)) {
            TiffShortTag tag = new TiffShortTag(40961);
            tag.setUshorts(new int[] { 1 });
            ds1.addItem(tag);
        }
    }
}
