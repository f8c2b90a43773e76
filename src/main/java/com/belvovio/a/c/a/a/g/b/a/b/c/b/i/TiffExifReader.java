/*
 * Parses TIFF streams into image frames and reads their tag metadata, including the Exif and GPS
 * sub-directories. readTiff and readExif check the byte-order mark and the 42 marker, then hand
 * the stream to a reader chosen for that byte order. parse walks the chain of image directories
 * with readAllImages and turns each directory into a TiffFrame backed by a TiffImageDataReader.
 * readMetadata and readAllImages both use readIfd to decode the 12-byte entries and readSubIfds to
 * follow the Exif and GPS pointer tags. They share one reader, so every step seeks to an explicit
 * position before it reads.
 */
package com.belvovio.a.c.a.a.g.b.a.b.c.b.i;

import com.belvovio.a.b.a.NotSupportedException;
import com.belvovio.a.b.b.a.a.a.a.a.ImageLoadException;
import com.belvovio.a.b.b.a.a.a.a.a.StreamReadException;
import com.belvovio.a.b.b.a.a.a.a.a.a.TiffImageException;
import com.belvovio.conversion.values.BitConverter;
import com.belvovio.conversion.values.ColorPalette;
import com.belvovio.conversion.values.EnumHelper;
import com.belvovio.conversion.values.ObjectHelper;
import com.belvovio.conversion.values.StringHelper;
import com.belvovio.a.c.a.a.g.a.a.a.GenericList;
import com.belvovio.a.c.a.a.g.a.e.Stream;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.BigEndianBitConverter;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.Image;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.LoadOptions;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.StreamContainer;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.TiffExtraInfo;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.c.SubIfdInfo;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.c.TiffMetadata;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.IndexConverter;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.StripHelper;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.TiffFrame;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.TiffImage;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.TiffImageDataReader;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.a.b.IfdEntriesDecoder;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.a.b.JpegDecoder;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.c.TiffCompressions;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.d.BigEndianTiffStreamReader;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.d.TiffStreamReader;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.d.TiffStreamReaderFactory;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.f.RecordHelper;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.d.e.f.TiffShortTag;
import com.belvovio.a.c.a.a.g.b.a.b.c.b.g.TiffOptions;
import com.belvovio.a.c.a.a.g.d.Operators;
import com.belvovio.a.c.a.a.g.d.ValueType;
import java.util.HashSet;
import java.util.Set;

/*
 * 读取TIFF文件及其EXIF元数据。
 */
public class TiffExifReader {
  /**
   * Compression codes that readAllImages accepts; a directory whose compression tag holds any
   * other value is rejected before its data reader is built.
   */
  private static final GenericList<Integer> compressionTypes = new GenericList<Integer>();

  static {
    compressionTypes.addItem(5);
    compressionTypes.addItem(3);
    compressionTypes.addItem(2);
    compressionTypes.addItem(4);
    compressionTypes.addItem(7);
    compressionTypes.addItem(1);
    compressionTypes.addItem(32946);
    compressionTypes.addItem(8);
    compressionTypes.addItem(6);
    compressionTypes.addItem(32773);
    // binarySearch in readAllImages needs a sorted list, and the codes above are added unsorted,
    // so they are sorted once here.
    compressionTypes.sort();
  }

  // 从流中读取EXIF。
  public static TiffStreamReader readExif(Stream stream) {
    // Unlike readTiff, this reads the header at the stream's current position and later rewinds by
    // four bytes rather than to zero, so the reader starts on the header wherever it sits. The
    // byte-order check always throws on an unknown mark here.
    TiffStreamReader reader = null;
    // 前4个字节 - TIFF头和字节顺序。
    byte[] header = new byte[4];
    stream.read(header, 0, 4);

    int bBytesLen = 2;
    // Both accepted marks consist of two equal bytes, so a little-endian read gives the same value
    // whatever the file's byte order is.
    short bytes = (short)BitConverter.toUInt16(header, 0);
    int valid = 0;
    // One-element array used as an out parameter: checkByteOrder stores the detected mark in slot
    // 0, or 0 when the mark is unknown.
    int[] byteOrderHolder = new int[] {0};
    boolean fValidOrder = checkByteOrder(bytes, true, byteOrderHolder);
    valid = byteOrderHolder[0];
    if (fValidOrder) {
      short bit42;
      // The marker word is read in the detected byte order; for example, the bytes 00 2A give 42
      // when read big-endian but 10752 when read little-endian.
      if (valid == 0x4D4D)
        bit42 = BigEndianBitConverter.toInt16(header, 2);
      else
        bit42 = (short)BitConverter.toUInt16(header, 2);

      if (bit42 != 42)
        throw new ImageLoadException("The EXIF header is unknown. Probably it is not a EXIF data format.");

      // bBytesLen*2 is 4, the number of header bytes consumed above, so the factory receives the
      // stream positioned back on the mark.
      stream.setPosition(stream.getPosition() - bBytesLen*2);

      reader = TiffStreamReaderFactory.create(stream, valid);
    }

    return reader;
  }

  /**
   * Returns whether the mark is one of the two recognised values; with throwException false, an
   * unknown mark yields false and leaves 0 in byteOrderHolder[0] instead of throwing.
   */
  public static boolean checkByteOrder(short bytes, boolean throwException, int[] byteOrderHolder) {
    boolean fValidOrder = true;
    if (bytes == 0x4949)
      byteOrderHolder[0] = 0x4949;
    else if (bytes == 0x4D4D)
      byteOrderHolder[0] = 0x4D4D;
    else {
      byteOrderHolder[0] = 0;
      fValidOrder = false;
      if (throwException)
        throw new ImageLoadException(
            "The tiff header byte order is unknown. Probably it is not a tiff file format.");
    }

    return fValidOrder;
  }

  // 从流中读取TIFF。
  public static TiffStreamReader readTiff(Stream stream, boolean throwException) {
    TiffStreamReader reader = null;
    // 前4个字节 - TIFF头和字节顺序。
    byte[] header = new byte[4];
    stream.read(header, 0, 4);

    // Same checks as readExif, but the caller decides whether they throw; with throwException
    // false, a bad mark or marker value makes this return null.
    short bytes = (short)BitConverter.toUInt16(header, 0);
    int valid = 0;
    int[] byteOrderHolder = new int[] {0};
    boolean fValidOrder = checkByteOrder(bytes, throwException, byteOrderHolder);
    valid = byteOrderHolder[0];
    if (fValidOrder) {
      short bit42;
      if (valid == 0x4D4D)
        bit42 = BigEndianBitConverter.toInt16(header, 2);
      else
        bit42 = (short)BitConverter.toUInt16(header, 2);

      if (bit42 != 42) {
        fValidOrder = false;
        if (throwException)
          throw new ImageLoadException(
              "The tiff header is unknown. Probably it is not a tiff file format.");
      }

      if (fValidOrder) {
        // Rewinds to absolute position 0, so this method assumes the TIFF header begins at the
        // very start of the stream.
        stream.seek(0, 0);
        reader = TiffStreamReaderFactory.create(stream, valid);
      }
    }

    return reader;
  }

  // 从提供的源中读取TIFF元数据和图像。
  public Image parse(StreamContainer source, LoadOptions options) {
    // readTiff is called with throwException true, so an unrecognised header throws here and
    // readAllImages is never handed a null reader by this call.
    TiffStreamReader tiffReader = readTiff(source.getStream(), true);
    TiffFrame[] images = readAllImages(tiffReader, options);
    return new TiffImage(images);
  }

  // 从流中读取元数据。
  static TiffMetadata readMetadata(TiffStreamReader reader) {
    // Returns null when the first directory offset is 0, or when the directory has no entries and
    // no Exif or GPS sub-directory was found.
    TiffMetadata metadata = null;

    // 读取主IFD。
    reader.seek(4, 0);
    // Header bytes 4 to 7 hold the offset of the first directory.
    long mainIfdOffset = Operators.castToUInt64(reader.readUInt32(), 10);

    TiffExtraInfo extraInfo = null;
    if (mainIfdOffset > 0) {
      long dataOffset = reader.seek(mainIfdOffset, 0);
      IndexConverter[] entries = readEntries(reader);

      // A directory is a 2-byte count, 12 bytes per entry, then a 4-byte pointer to the next
      // directory. For example, 10 entries at offset 8 put the pointer at 8 + 2 + 120 = 130. The
      // position is set explicitly because readEntries does not promise to leave the reader there.
      reader.seek(dataOffset + 2 + 12 * entries.length, 0);

      // 读取下一个IFD（缩略图）。
      int subIfdOffset = Operators.castToInt32(reader.readUInt32(), 10);

      if (subIfdOffset != 0) {
        reader.seek(subIfdOffset, 0);
        IndexConverter[] subEntries = readEntries(reader);
        boolean isJpeg = false;
        long offset = 0;
        long byteCount = 0;
        // Scans the second directory for tag 259 with first value 6 and for tags 513 and 514; when
        // a tag appears more than once, its last entry wins.
        for (int j = 0; j < subEntries.length; j++) {
          // 缩略图。
          if (Operators.unboxToInt32(Integer.valueOf(subEntries[j].getId()), 8) == 259 && Operators.unboxToInt32(
            Integer.valueOf(((TiffShortTag)subEntries[j]).getValues()[0]), 8) == 6) // 6 - JPEG。
            isJpeg = true;
          if (Operators.unboxToInt32(Integer.valueOf(subEntries[j].getId()), 8) == 513) // JPEG数据
            offset = ((RecordHelper)subEntries[j]).getLongValues()[0];
          if (Operators.unboxToInt32(Integer.valueOf(subEntries[j].getId()), 8) == 514)
            byteCount = ((RecordHelper)subEntries[j]).getLongValues()[0];
        }
        // The bounds are checked as offset <= length and byteCount <= length - offset rather than
        // as a sum, so a huge count cannot overflow the addition. Both values must also be
        // positive.
        if (isJpeg && Operators.castToInt64(offset, 10) > 0
            && Operators.castToInt64(byteCount, 10) > 0
            && offset <= reader.getLength()
            && byteCount <= reader.getLength() - offset) {
          reader.seek(Operators.castToUInt64(offset, 10), 0);
          byte[] thumbnailData =
            new byte[(int)Operators.castToInt64(Long.valueOf(byteCount), 10)];
          reader.read(thumbnailData, 0, Operators.castToInt32(Long.valueOf(byteCount), 10));
        }
      }

      // options is null here, so a broken entry in an Exif or GPS directory throws instead of
      // being skipped.
      ExtraIfds subIfds = readSubIfds(entries, reader, mainIfdOffset, null);
      if (subIfds.hasEntries()) {
        GenericList<IndexConverter> allEntries = new GenericList<IndexConverter>();
        allEntries.addRange(ColorPalette.asList(entries));

        // The primary slot is filled only when a pointer leads back to the main directory, and
        // then it is the same array as entries. This reference check keeps those entries from
        // being added twice.
        if (subIfds.getPrimaryEntries() != null && subIfds.getPrimaryEntries() != entries)
          allEntries.addRange(ColorPalette.asList(subIfds.getPrimaryEntries()));

        metadata = new TiffMetadata();
        metadata.setEntries((IndexConverter[])allEntries
                       .toArray(new IndexConverter[0]));
        metadata.setExifEntries(subIfds.getExifEntries());
        metadata.setGpsEntries(subIfds.getGpsEntries());

        metadata.setExtraInfo(extraInfo);
      } else if (entries.length > 0) {
        metadata = new TiffMetadata();
        metadata.setEntries(entries);
        metadata.setExtraInfo(extraInfo);
      }
    }

    return metadata;
  }

  /**
   * Returns the entries of the directory that pointer tag subIfdId refers to. Returns null when
   * the tag is missing, has an unusable shape, or points beyond the stream.
   */
  private static IndexConverter[] findSubIfd(IndexConverter[] entries, TiffStreamReader reader, long mainOffset, int subIfdId, LoadOptions options) {
    IndexConverter[] subIfdEntries = null;

    // Scans from the end, so the last entry with this id is the one used. The loop stops at that
    // entry even when it proves unusable, so an earlier duplicate is never tried.
    for (int i = entries.length - 1; i >= 0; i--) {
      if (Operators.unboxToInt32(Integer.valueOf(entries[i].getId()), 8) == Operators.unboxToInt32(Integer.valueOf(subIfdId), 8)) {
        // 我们找到它了。

        IndexConverter subIfdEntry = entries[i];
        // A pointer is taken only from a single-valued entry or from an entry whose runtime type
        // is exactly RecordHelper, and only its first long value is read.
        if (Operators.castToInt64(Long.valueOf(subIfdEntry.getCount()), 10) == 1 || ObjectHelper.getType(subIfdEntry) == Operators.typeOf(RecordHelper.class)) {
          long subIfdOffset = Operators.castToUInt64(Operators.cast(entries[i].getValue(), long[].class)[0], 10);

          // 偏移超出流长度时忽略该子IFD。
          if (subIfdOffset <= reader.getLength()) {
            // A pointer back to the containing directory reuses its entries instead of reading
            // them again, which lets readSubIfds detect this case by reference equality.
            if (subIfdOffset == mainOffset) {
              subIfdEntries = entries;
            } else {
              // The reader position is saved and restored, so reading the sub-directory leaves the
              // caller's position unchanged.
              long pos = reader.getPosition();
              reader.seek(subIfdOffset, 0);
              subIfdEntries = readIfd(reader, options).entries;
              reader.seek(pos, 0);
            }
          }
        }
        break;
      }
    }

    return subIfdEntries;
  }

  /**
   * Looks up the Exif pointer 0x8769 and the GPS pointer 0x8825. A pointer that leads to the main
   * directory goes into the primary slot, any other directory goes into its own slot, and a
   * missing pointer leaves the slot null.
   */
  private static ExtraIfds readSubIfds(IndexConverter[] entries, TiffStreamReader reader, long mainOffset, LoadOptions options) {
    // 读取子IFD。
    // 从条目中获取Exif和Gps信息。
    ExtraIfds extraIfds = new ExtraIfds();

    IndexConverter[] entriesExif = findSubIfd(entries, reader, mainOffset, 0x8769, options);
    if (entriesExif != null)
      if (entriesExif == entries)
        extraIfds.setPrimaryEntries(
                                    entriesExif);
      else
        extraIfds.setExifEntries(
                                 entriesExif);

    IndexConverter[] entriesGps =
      findSubIfd(entries, reader, mainOffset, 0x8825, options);
    if (entriesGps != null)
      if (entriesGps == entries)
        extraIfds.setPrimaryEntries(
                                    entriesGps);
      else
        extraIfds.setGpsEntries(entriesGps);

    return extraIfds;
  }

  // 读取IFD条目。
  // 流的位置应位于IFD条目之前。
  public static IndexConverter[] readEntries(TiffStreamReader reader) {
    // Without load options a damaged entry always throws, so callers get every declared entry or
    // an exception. The copy is shallow and shares the entries array.
    return readIfd(reader, null).copy().entries;
  }

  /**
   * Reads the 16-bit entry count at the current position, then each entry. The returned block's
   * offset field holds that declared count, not a stream position.
   */
  private static IfdBlock readIfd(TiffStreamReader reader, LoadOptions options) {
    long bytes = Operators.castToInt64(reader.readUInt16(), 8);
    long offset = reader.getPosition();
    IndexConverter[] entries = new IndexConverter[(int)Operators.castToInt64(bytes, 10)];

    for (int j = 0; j < Operators.castToInt64(bytes, 10); j++) {
      // Seeking before each read puts entry j at its fixed slot, start + 12*j (start being just
      // after the count), whatever position the previous read left behind.
      reader.seek(offset, 0);
      try {
        entries[j] = IndexConverter.read(reader);
      } catch (StreamReadException ex) {
        // With recovery mode on, a failing entry ends the directory and keeps the entries read so
        // far. For example, a failure at j = 3 of 10 returns 3 entries, while the block's count
        // still reports 10.
        if (options == null || options.getDataRecoveryMode() == 0)
          throw ex;

        // 无法读取的IFD条目：返回先前读取的IFD条目。
        IndexConverter[] tmp = new IndexConverter[j];
        System.arraycopy(entries, 0, tmp, 0, j);
        entries = tmp;
        break;
      }
      offset += 12;
    }

    IfdBlock result = new IfdBlock();
    // Callers use this count to skip past the directory, so it stays the declared value even when
    // fewer entries were kept.
    result.offset = Operators.castToUInt64(bytes, 10);
    result.entries = entries;
    return result;
  }

  /**
   * Writes the value of tag 347 into jpegTables[0] when present and otherwise leaves the slot
   * alone, so tables found in an earlier directory stay in effect for later ones.
   */
  private static void extractJpegTables(IndexConverter[] entries, byte[][] jpegTables) {
    // 把JPEG表记作字节数组。
    for (IndexConverter entry : entries)
      if (Operators.unboxToInt32(Integer.valueOf(entry.getId()), 8) == 347) {
        jpegTables[0] = Operators.cast(entry.getValue(), byte[].class);
        return;
      }
  }

  /**
   * Fills in strip byte counts when the first strip offset is non-zero and the byte counts are
   * either absent or start with 0; an empty byte-count array leaves the options unchanged. The
   * reader must stand on the directory's next pointer when this is called.
   */
  private static void updateStripOffsets(TiffOptions tiff, TiffStreamReader reader, long metadataOffset, long metadataEnd) {
    IndexConverter[] tagList = tiff.getTags();
    long tagCount = Operators.castToInt64(tagList.length, 9);

    long[] stripByteCounts = tiff.getStripByteCounts();
    long[] stripOffsets = tiff.getStripOffsets();

    if (stripOffsets != null && stripOffsets.length > 0
        && Operators.castToInt64(Long.valueOf(stripOffsets[0]), 10) != 0
        && (stripByteCounts == null || stripByteCounts.length > 0
            && Operators.castToInt64(Long.valueOf(stripByteCounts[0]), 10) == 0)) {
      // Tiff有条带偏移，但没有条带字节计数，需要估算字节计数。

      if (stripByteCounts == null)
        stripByteCounts = new long[stripOffsets.length];

      // 下一个IFD的偏移作为数据结尾。
      long dataOffset = reader.readUInt32();

      // Reading the pointer moved the reader 4 bytes, so it is returned to metadataEnd.
      reader.seek(metadataEnd, 0);
      // A pointer of 0, or one past the stream, marks the last directory, so the data is taken to
      // end at the stream's end.
      if (Operators.castToInt64(Long.valueOf(dataOffset), 10) == 0 || Operators.castToInt64(dataOffset, 10) > reader.getLength())
        dataOffset = Operators.castToInt64(reader.getLength(), 11);

      // For compressed data every strip gets the size of the span from the end of this directory's
      // tag data to the data end. For example, a directory at 8 with 10 tags whose values take 100
      // bytes starts its data at 8 + 2 + 120 + 4 + 100 = 234; with the data ending at 1234, each
      // strip is counted as 1000 bytes.
      if (tiff.getCompression() != 1) {
        // 压缩数据：字节计数取元数据之后直到数据结尾的剩余长度。
        long dataStart =
          Operators.castToInt64(Operators.castToInt64(Operators.castToInt64(Operators.castToInt64(Operators.castToInt64(metadataOffset,
              11), 10) + Operators.castToInt64(2L, 10), 10)
              + Operators.castToInt64(Operators.castToInt64(tagCount, 10)
                  * Operators.castToInt64(12, 9), 10), 10) + 4L, 10);

        for (IndexConverter tag : tagList)
          dataStart =
            Operators.castToInt64(Operators.castToInt64(dataStart, 10) + Operators.castToInt64(
                tag.getDataSize(), 10), 10);

        long byteCount = Operators.castToInt64(Operators.castToInt64(dataOffset, 10) - Operators.castToInt64(dataStart, 10), 10);
        // With separate planes the span is split across the samples: 1000 bytes and 3 samples per
        // pixel give 333 bytes per strip.
        if (tiff.getPlanarConfiguration() == 2)
          byteCount =
            Operators.castToInt64(Operators.castToInt64(byteCount, 10) / Operators.castToInt64(tiff.getSamplesPerPixel(), 8), 10);

        int j;
        for (j = 0; j < stripByteCounts.length; j++)
          stripByteCounts[j] = byteCount;

        // After the loop j is one past the end; stepping back selects the last strip, which is
        // shortened so it does not run past the data end.
        j--;
        if (Operators.castToInt64(Operators.castToInt64(stripOffsets[j], 10) + Operators.castToInt64(stripByteCounts[j], 10), 10) > Operators.castToInt64(dataOffset, 10))
          stripByteCounts[j] =
            Operators.castToInt64(Operators.castToInt64(dataOffset, 10) - Operators.castToInt64(stripOffsets[j], 10), 10);

      } else {
        // 未压缩数据：字节计数为扫描线大小乘以每条带行数。

        long scanLineSize = estimateScanLineSize(tiff);
        // Uncompressed strips are assumed full: 300-byte lines and 16 rows per strip give 4800
        // bytes for every strip, including the last.
        long rowsInStrip = Operators.castToInt64(StripHelper.getRowsPerStrip(tiff), 9);

        for (int j = 0; j < stripByteCounts.length; j++)
          stripByteCounts[j] = Operators.castToInt64(Operators.castToInt64(scanLineSize, 10)
              * Operators.castToInt64(rowsInStrip, 10), 10);

      }

      tiff.setStripByteCounts(stripByteCounts);
    }
  }

  /**
   * Returns the byte size of one scan line from the width, the samples per pixel and the first
   * bits-per-sample value, rounding each line up to whole bytes. Throws when bits per sample is
   * missing.
   */
  private static long estimateScanLineSize(TiffOptions tiff) {
    int[] bitsPerSample = tiff.getBitsPerSample();
    if (bitsPerSample == null || bitsPerSample.length == 0)
      throw new TiffImageException(
                                   "Cannot estimate scan line size for YcBcR since bits per sample is not specified.");

    long bytesPerLine;
    if (tiff.getPlanarConfiguration() == 1) {
      // 颜色交错存储。

      if (tiff.getPhotometric() == 6) {
        // YCbCr

        // 获取二次采样尺寸。
        IndexConverter sampleFactor = tiff.getTag(530);
        // Without a subsampling tag, a horizontal factor of 2 is assumed.
        if (sampleFactor == null) {
          sampleFactor = new TiffShortTag(530);
          sampleFactor.setValue(new int[] {2});
        }

        if (!Operators.is(sampleFactor.getValue(), int[].class))
          throw new TiffImageException(
                                       "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");

        int[] sfs =
          Operators.cast(sampleFactor.getValue(), int[].class);

        if (sfs.length == 0)
          throw new TiffImageException(
                                       "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");

        int horizontalSubSample = sfs[0];

        if (Operators.unboxToInt32(Integer.valueOf(horizontalSubSample), 8) == 0)
          throw new TiffImageException(
                                       "Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");

        long chromaLineSize;
        // The chroma width is rounded up: width 101 with factor 2 gives 51. A result above
        // Integer.MAX_VALUE becomes 0, which makes the whole estimate 0.
        chromaLineSize =
          (Operators.castToUInt64(tiff.getImageWidth(), 10) + (Operators.castToUInt64(horizontalSubSample, 8) - 1L))
            / Operators.castToUInt64(horizontalSubSample, 8);
        if (chromaLineSize > Integer.MAX_VALUE)
          chromaLineSize = 0;

        // Luma bytes for a line widened to whole chroma blocks: 51 * 2 samples at 8 bits give (816
        // + 7) / 8 = 102. The return then adds two chroma lines of 102 / 2 = 51 bytes, for 204 in
        // total.
        long bytesPerLine2 =
          Operators.castToInt64(Operators.castToInt64(Operators.castToInt64(Operators.castToInt64(Operators.castToInt64(Operators.castToInt64(Operators.castToInt64(chromaLineSize,
              11), 10) * Operators.castToInt64(horizontalSubSample, 8), 10), 10)
              * Operators.castToInt64(bitsPerSample[0], 8), 10) + 7L, 10) / 8L, 10);

        // 一行亮度数据加上两行按水平子采样缩小的色度数据。
        return Operators.castToInt64(Operators.castToInt64(bytesPerLine2, 10)
            + Operators.castToInt64(2L
                * Operators.castToInt64(
                    Operators.castToInt64(bytesPerLine2,
                        10)
                        / Operators.castToInt64(horizontalSubSample, 8), 10),
                10), 10);
      }

      // Interleaved samples: width 100 with 3 samples per pixel at 8 bits gives 300 bytes per
      // line.
      bytesPerLine =
        Operators.castToInt64(Operators.castToInt64(tiff.getImageWidth(), 10) * Operators.castToInt64(tiff.getSamplesPerPixel(), 8), 10);

    } else {
      // 平面存储：每个平面只有一种颜色。

      bytesPerLine = tiff.getImageWidth();
    }

    // For planar data only one sample per pixel is counted: width 100 at 1 bit gives (100 + 7) / 8
    // = 13 bytes.
    long lineSize =
      Operators.castToInt64(Operators.castToInt64(Operators.castToInt64(Operators.castToInt64(bytesPerLine, 10) * Operators.castToInt64(bitsPerSample[0], 8), 10)
          + 7L, 10) / 8L, 10);

    return lineSize;
  }

  /**
   * Follows the directory chain from the pointer in header bytes 4 to 7, building one frame per
   * directory. It stops when a pointer is 0, reaches past the stream, repeats an earlier offset,
   * or leads to an empty directory. Runtime exceptions during the walk are rethrown as
   * ImageLoadException carrying only the original message.
   */
  private TiffFrame[] readAllImages(TiffStreamReader reader, LoadOptions options) {
    GenericList<TiffFrame> images = new GenericList<TiffFrame>();

    byte[] jpegTables = null;
    try {
      // This is the position of the first-directory pointer. After each directory, offset moves to
      // that directory's own next pointer, so the loop's first read follows the chain.
      long offset = 4;
      Set<Long> visitedOffsets = new HashSet<Long>();
      do {
        reader.seek(offset, 0);

        // 读取下一个IFD。
        offset = Operators.castToUInt64(reader.readUInt32(), 10);

        if (offset >= reader.getLength())
          break;

        // Remembering visited offsets keeps a chain that loops back on itself from producing
        // frames forever.
        if (offset > 0 && !visitedOffsets.add(offset))
          break;

        if (offset > 0) {
          // 读取当前IFD。
          IfdBlock ifd;

          reader.seek(offset, 0);

          // Strict mode is off only while the entries are read; the finally block restores it even
          // when reading throws.
          reader.setStrict(false);
          ifd = new IfdBlock();

          try {
            readIfd(reader, options).copyTo(ifd);
          } finally {
            reader.setStrict(true);
          }

          TiffOptions tiff = new TiffOptions(ifd.entries);

          // 读取子IFD。
          ExtraIfds subIfds = readSubIfds(ifd.entries, reader, offset, options);

          long metadataOffset = offset;

          // 跳到IFD条目之后的下一个IFD指针。
          offset += 12L * ifd.offset + 2L;

          // offset now points at this directory's next pointer: 10 entries at 8 put it at 8 + 120
          // + 2 = 130. The next iteration seeks here again before reading the pointer.
          reader.seek(offset, 0);

          // 如果没有字节计数，则更新每个条带的字节计数。
          updateStripOffsets(tiff, reader, metadataOffset, offset);

          // This check comes after updateStripOffsets, so an empty directory ends the walk without
          // adding a frame.
          if (ifd.entries.length <= 0)
            break;

          int rows = Operators.castToInt32(tiff.getImageLength(), 10);
          int columns = Operators.castToInt32(tiff.getImageWidth(), 10);

          // The holder array lets extractJpegTables replace the tables, or keep the previous ones
          // when this directory has none.
          byte[][] temp_jpegTables = new byte[][] {jpegTables};
          extractJpegTables(ifd.entries, temp_jpegTables);
          jpegTables = temp_jpegTables[0];

          // Only directories that carry the compression tag are checked; binarySearch returns a
          // negative value for any code not in the list.
          if (tiff.hasTag(0x103)
              && compressionTypes.binarySearch(tiff.getCompression()) < 0)
            throw new NotSupportedException("Unsupported compression type "
                + EnumHelper.getName(TiffCompressions.class, tiff.getCompression()));

          // 复制TIFF选项。
          TiffOptions inputImageOptions = new TiffOptions(tiff);

          // The data reader gets its own TiffOptions instance built from tiff, while the frame
          // keeps tiff itself.
          TiffImageDataReader inputReader =
            new TiffImageDataReader(inputImageOptions, columns, rows, reader.getStream(), options);

          // 为JPEG解码器设置JPEG表。
          JpegDecoder jpegSink =
            Operators.as(inputReader
                             .getDecoder(), JpegDecoder.class);
          // Only JPEG decoders receive tables, and the tables can be null when no directory so far
          // held tag 347.
          if (jpegSink != null)
            jpegSink.setJpegTables(jpegTables);

          // 让解码器读取当前IFD条目。
          if (Operators.is(inputReader.getDecoder(), IfdEntriesDecoder.class))
            Operators.as(inputReader
                             .getDecoder(), IfdEntriesDecoder.class).setIfdEntries(ifd.entries);

          TiffFrame image =
            new TiffFrame(
                          tiff, columns, rows,
                          inputReader);

          // 合并子IFD区。
          if (subIfds.hasEntries()) {
            // Attached only when readSubIfds filled at least one slot. The byte-order flag records
            // whether the shared reader is the big-endian one.
            SubIfdInfo subIfdInfo = new SubIfdInfo();
            subIfdInfo.setPrimaryEntries(subIfds.getPrimaryEntries());
            subIfdInfo.setExifEntries(subIfds.getExifEntries());
            subIfdInfo.setGpsEntries(subIfds.getGpsEntries());

            subIfdInfo.setBigEndian(
                                    Operators.is(reader, BigEndianTiffStreamReader.class));
            image.setSubIfdInfo(subIfdInfo);
          }

          images.addItem(image);
        }
      } while (offset > 0);

      // Frames are returned in chain order.
      TiffFrame[] imagesArray = new TiffFrame[images.size()];
      images.copyToTArray(imagesArray, 0);
      return imagesArray;

    } catch (RuntimeException ex) {
      throw new ImageLoadException(StringHelper.concat("Unable to read file. Exception: ", ex.getMessage()));
    }
  }

  /**
   * Pairs a directory's entries with the count read from it; copies are shallow and share the
   * entries array.
   */
  private static class IfdBlock extends ValueType {
    /**
     * The declared entry count, which can exceed entries.length when recovery mode dropped
     * unreadable entries.
     */
    public long offset;
    public IndexConverter[] entries;

    public IfdBlock() {}

    public void copyTo(IfdBlock target) {
      target.entries = entries;
      target.offset = offset;
    }

    public IfdBlock copy() {
      IfdBlock result = new IfdBlock();
      copyTo(result);
      return result;
    }

    @Override
    public Object clone() {
      return this.copy();
    }

    @Override
    public boolean equals(Object obj) {
      // Equality compares the count and compares the entries through ObjectHelper.equals.
      if (ObjectHelper.referenceEquals(null, obj))
        return false;
      if (ObjectHelper.referenceEquals(this, obj))
        return true;

      if (!(obj instanceof IfdBlock))
        return false;

      return sameAs((IfdBlock)obj);
    }

    private boolean sameAs(IfdBlock obj) {
      return ObjectHelper.equals(obj.entries, this.entries)
          && obj.offset == this.offset;
    }

    /**
     * Like clone above, this returns a shallow copy.
     */
    @Override
    public Object Clone() {
      return this.copy();
    }
  }

  /**
   * Result of readSubIfds; each of the three slots may be null.
   */
  private static class ExtraIfds {

    /*
     * 图像IFD中的条目。
     */
    public IndexConverter[] getPrimaryEntries() {
      return primaryEntries;
    }

    public void setPrimaryEntries(IndexConverter[] value) {
      primaryEntries = value;
    }
    private IndexConverter[] primaryEntries;

    /*
     * Exif子IFD中的条目。
     */
    public IndexConverter[] getExifEntries() {
      return exifEntries;
    }

    public void setExifEntries(IndexConverter[] value) {
      exifEntries = value;
    }
    private IndexConverter[] exifEntries;

    /*
     * GPS子IFD中的条目。
     */
    public IndexConverter[] getGpsEntries() {
      return gpsEntries;
    }

    public void setGpsEntries(IndexConverter[] value) {
      gpsEntries = value;
    }
    private IndexConverter[] gpsEntries;

    // 是否有条目？
    public boolean hasEntries() {
      // True when at least one slot was filled; callers use this to decide whether to merge
      // entries or attach sub-directory info.
      return getPrimaryEntries() != null
          || getExifEntries() != null
          || getGpsEntries() != null;
    }
  }
}
