/*
 * Parses TIFF-structured EXIF blocks. readExif and readExifFromStream check the byte-order word
 * and the magic 42 and wrap the data in a TiffDataReader. readExifData then reads the first IFD,
 * reads a JPEG thumbnail from the next IFD, and follows the Exif and GPS pointers through
 * readExifTagSet and findSubIfd. Each IFD is parsed by readIfd, which normalizes sample tags
 * through IfdTagLookup. readIfdEntries wraps readIfd in a per-thread RecursionGuard that refuses
 * an offset already being read on that thread.
 */
package com.belvovio.search.internal.c.a.i.internal.metadata.exif;

import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.core.graphics.imaging.coreexceptions.CoreException;
import com.belvovio.search.internal.core.graphics.imaging.coreexceptions.ImageException;
import com.belvovio.search.internal.core.graphics.imaging.exif.ExifData;
import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.core.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.core.graphics.imaging.fileformats.tiff.filemanagement.TiffReaders;
import com.belvovio.search.internal.core.graphics.imaging.fileformats.tiff.tifftagtypes.UnsignedIntArrayTag;
import com.belvovio.search.internal.fileformats.tiff.tifftagtypes.UnsignedShortArrayTag;
import com.belvovio.search.internal.core.graphics.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.core.graphics.imaging.internal.arrays.ArrayPredicate;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.core.graphics.imaging.internal.collections.IntSet;
import com.belvovio.search.internal.core.graphics.imaging.internal.collections.LongSet;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.core.graphics.imaging.internal.text.TextDecoder;
import com.belvovio.search.internal.core.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.core.graphics.imaging.internal.xmp.XmpReader;
import com.belvovio.search.internal.core.graphics.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.core.graphics.imaging.system.io.ByteStream;
import com.belvovio.search.internal.core.graphics.imaging.system.io.Stream;
import com.belvovio.search.internal.core.graphics.imaging.xmp.XmpData;

import java.util.Arrays;

public final class ExifParser {
  // TIFF compression codes
  static final IntSet SUPPORTED_COMPRESSIONS = new IntSet();
  
  static {
    SUPPORTED_COMPRESSIONS.add(5);
    SUPPORTED_COMPRESSIONS.add(3);
    SUPPORTED_COMPRESSIONS.add(2);
    SUPPORTED_COMPRESSIONS.add(4);
    SUPPORTED_COMPRESSIONS.add(7);
    SUPPORTED_COMPRESSIONS.add(1);
    SUPPORTED_COMPRESSIONS.add(32946);
    SUPPORTED_COMPRESSIONS.add(8);
    SUPPORTED_COMPRESSIONS.add(6);
    SUPPORTED_COMPRESSIONS.add(32773);
    SUPPORTED_COMPRESSIONS.seal();
  }
  
  /**
   * Returns null when fewer than 4 bytes follow the offset, since the byte-order word and magic
   * need 4 bytes. Otherwise it throws on an unknown byte order or a magic other than 42.
   */
  public static TiffDataReader readExif(byte[] paramArrayOfbyte, int paramInt) {
    short s;
    TiffDataReader tiffDataReader = null;
    if (paramArrayOfbyte.length - paramInt >= 4) {
      s = (short)BitConverter.readUInt16(paramArrayOfbyte, paramInt);
      paramInt += 2;
      int i = 0;
      int[] arrayOfInt = { 0 };
      // Passing true makes readByteOrder throw on an unknown mark, so only the two accepted values
      // reach the next line.
      readByteOrder(s, true, arrayOfInt);
      i = arrayOfInt[0];
      if (i == 19789) {
        s = ByteConverter.readShort(paramArrayOfbyte, paramInt);
      } else {
        s = (short)BitConverter.readUInt16(paramArrayOfbyte, paramInt);
      } 
      if (s != 42)
        throw new ImageException("The EXIF header is unknown. Probably it is not a EXIF data format."); 
      // Steps back to the byte-order word so the reader's origin is the header start. For example,
      // offset 6 reads the mark at 6 and the magic at 8, and the reader spans from 6 to the end.
      paramInt -= 2;
      tiffDataReader = TiffReaders.create(paramArrayOfbyte, paramInt, paramArrayOfbyte.length - paramInt, i);
    } 
    return tiffDataReader;
  }
  
  /**
   * Reports the byte order through slot 0 of the caller's array. For an unknown value the slot
   * becomes 0 and the method returns false, or it throws when the strict flag is set.
   */
  static boolean readByteOrder(short paramShort, boolean paramBoolean, int[] paramArrayOfint) {
    boolean bool = true;
    if (paramShort == 18761) {
      paramArrayOfint[0] = 18761;
    } else if (paramShort == 19789) {
      paramArrayOfint[0] = 19789;
    } else {
      paramArrayOfint[0] = 0;
      bool = false;
      if (paramBoolean)
        throw new ImageException("The tiff header byte order is unknown. Probably it is not a tiff file format."); 
    } 
    return bool;
  }
  
  /**
   * Non-strict mode returns null instead of throwing on a bad byte order or magic, which lets
   * callers probe a stream.
   */
  static TiffDataReader readExifFromStream(WrappedStream paramWrappedStream, boolean paramBoolean) {
    TiffDataReader tiffDataReader = null;
    byte[] arrayOfByte = new byte[4];
    synchronized (paramWrappedStream.getSyncRoot()) {
      // Seeks and reads while holding the stream's sync root so the 4-byte header comes from
      // position 0 even if other code shares the stream.
      paramWrappedStream.seek(0L, 0);
      paramWrappedStream.read(arrayOfByte, 0, 4);
    }
    short s = (short)BitConverter.readUInt16(arrayOfByte, 0);
    int[] arrayOfInt = { 0 };
    boolean bool = readByteOrder(s, paramBoolean, arrayOfInt);
    int i = arrayOfInt[0];
    if (bool) {
      short magic;
      if (i == 19789) {
        magic = ByteConverter.readShort(arrayOfByte, 2);
      } else {
        magic = (short)BitConverter.readUInt16(arrayOfByte, 2);
      } 
      boolean bool1 = true;
      if (magic != 42) {
        bool1 = false;
        if (paramBoolean)
          throw new ImageException("The tiff header is unknown. Probably it is not a tiff file format."); 
      } 
      if (bool1) {
        synchronized (paramWrappedStream.getSyncRoot()) {
          // Rewinds to 0 before building the reader because the header read above moved the
          // position to 4.
          paramWrappedStream.seek(0L, 0);
          tiffDataReader = TiffReaders.createFromStream(paramWrappedStream, i);
        }
      } 
    } 
    return tiffDataReader;
  }
  
  /**
   * Throws InvalidArgumentException if the same offset is already being read further up this
   * thread's call chain. The finally block releases the guard even when parsing fails.
   */
  public static TiffDataType[] readIfdEntries(TiffDataReader paramTiffDataReader, long paramLong) {
    RecursionGuard recursionGuard = RecursionGuard.current();
    if (!recursionGuard.tryEnter(paramLong))
      throw new InvalidArgumentException("Endless recursion occurred!", "position"); 
    try {
      // Passing null options means readIfd never runs in recovery mode here, so any entry error
      // propagates and the array length equals the stored count.
      return readIfd(paramTiffDataReader, null, paramLong).entries;
    } finally {
      recursionGuard.exit();
    } 
  }
  
  static ExifData readExifData(TiffDataReader paramTiffDataReader) {
    RasterImage rasterImage = null;
    ExifData exifData = null;
    // The 32-bit offset of the first IFD sits at byte 4, right after the byte-order word and
    // magic. A value of 0 means there is no IFD, and the method returns null.
    long l1 = 4L;
    long l2 = paramTiffDataReader.readULong(l1) & 0xFFFFFFFFL;
    if (l2 > 0L) {
      TiffDataType[] arrayOfTiffDataType = readIfdEntries(paramTiffDataReader, l2);
      // The next-IFD pointer follows the 2-byte count and 12 bytes per entry. For example, an IFD
      // at 8 with 10 entries has its pointer at 8 + 120 + 2 = 130.
      l1 = l2 + (arrayOfTiffDataType.length * 12 + 2);
      int i = (int)(paramTiffDataReader.readULong(l1) & 0xFFFFFFFFL);
      if (i != 0) {
        TiffDataType[] arrayOfTiffDataType1 = readIfdEntries(paramTiffDataReader, i);
        boolean bool = false;
        long l3 = 0L;
        long l4 = 0L;
        // Tag 259 with value 6 marks the next IFD's image as JPEG. Tags 513 and 514 give the
        // thumbnail's byte offset and length.
        for (TiffDataType tiffDataType : arrayOfTiffDataType1) {
          if ((tiffDataType.getId() & 0xFFFF) == 259 && (
            ((UnsignedShortArrayTag)tiffDataType).getValues()[0] & 0xFFFF) == 6)
            bool = true; 
          if ((tiffDataType.getId() & 0xFFFF) == 513)
            l3 = ((UnsignedIntArrayTag)tiffDataType).getValues()[0] & 0xFFFFFFFFL; 
          if ((tiffDataType.getId() & 0xFFFF) == 514)
            l4 = ((UnsignedIntArrayTag)tiffDataType).getValues()[0] & 0xFFFFFFFFL; 
        } 
        // JPEG-compressed thumbnail
        if (bool && l3 > 0L && l4 > 0L && l3 <= paramTiffDataReader.getLength() && l4 <= paramTiffDataReader.getLength() - l3) {
          byte[] arrayOfByte = paramTiffDataReader.readBytes(l3, l4);
          LoadOptions loadOptions = new LoadOptions();
          loadOptions.setLoadRawData(true);
          rasterImage = (RasterImage)DisposableItem.load(new ByteStream(arrayOfByte), 0L, loadOptions);
        } 
      } 
      // Looks up the Exif and GPS pointers only in the first IFD, whose offset lets findSubIfd
      // spot pointers back to itself.
      ExifTagSet exifTagSet = readExifTagSet(arrayOfTiffDataType, paramTiffDataReader, l2, null);
      if (exifTagSet.hasTags()) {
        ObjectList objectList = new ObjectList();
        objectList.addAll(SystemArray.asGenericList(arrayOfTiffDataType));
        // The identity check keeps the first IFD's entries from being added twice when a pointer
        // refers back to that same IFD.
        if (exifTagSet.getTags() != null && exifTagSet.getTags() != arrayOfTiffDataType)
          objectList.addRange(exifTagSet.getTags()); 
        exifData = new ExifData();
        exifData.setTags((TiffDataType[])objectList.toArray(new TiffDataType[0]));
        exifData.setExifTags(exifTagSet.getExifTags());
        exifData.setGpsTags(exifTagSet.getGpsTags());
        exifData.setThumbnail(rasterImage);
      } else if (arrayOfTiffDataType.length > 0) {
        exifData = new ExifData();
        exifData.setTags(arrayOfTiffDataType);
        exifData.setThumbnail(rasterImage);
      } 
    } 
    return exifData;
  }
  
  /**
   * Scans from the end, so the last entry with the wanted id wins. The search stops at that entry
   * even if its value is unusable, and returns null then or when no entry matches.
   */
  static TiffDataType[] findSubIfd(TiffDataType[] paramArrayOfTiffDataType, TiffDataReader paramTiffDataReader, long paramLong, int paramInt, LoadOptions paramLoadOptions) {
    TiffDataType[] arrayOfTiffDataType = null;
    for (int i = paramArrayOfTiffDataType.length - 1; i >= 0; i--) {
      if ((paramArrayOfTiffDataType[i].getId() & 0xFFFF) == (paramInt & 0xFFFF)) {
        TiffDataType tiffDataType = paramArrayOfTiffDataType[i];
        if ((tiffDataType.getCount() & 0xFFFFFFFFL) == 1L || TypeHelper.getTypeOf(tiffDataType) == TypeUtils.typeHandleOf(UnsignedIntArrayTag.class)) {
          long l = TypeUtils.<long[]>cast(paramArrayOfTiffDataType[i].getValue(), long[].class)[0] & 0xFFFFFFFFL;
          // An offset past the reader's length is ignored, giving null. An offset equal to the
          // current IFD's returns the given array instead of parsing it again.
          if (l <= paramTiffDataReader.getLength())
            if (l == paramLong) {
              arrayOfTiffDataType = paramArrayOfTiffDataType;
            } else {
              arrayOfTiffDataType = readIfd(paramTiffDataReader, paramLoadOptions, l).entries;
            }  
        } 
        break;
      } 
    } 
    return arrayOfTiffDataType;
  }
  
  /**
   * Stores the first tag 347 value as bytes in slot 0 of the caller's array. If no entry has that
   * id, the slot is left untouched.
   */
  static void readJpegTables(TiffDataType[] paramArrayOfTiffDataType, byte[][] paramArrayOfbyte) {
    for (TiffDataType tiffDataType : paramArrayOfTiffDataType) {
      if ((tiffDataType.getId() & 0xFFFF) == 347) {
        paramArrayOfbyte[0] = TypeUtils.<byte[]>cast(tiffDataType.getValue(), byte[].class);
        break;
      } 
    } 
  }
  
  static XmpData readXmpMetadata(TiffDataType[] paramArrayOfTiffDataType) {
    TiffDataType tiffDataType = null;
    // No break here, so the last tag 700 entry is used.
    for (TiffDataType tiffDataType1 : paramArrayOfTiffDataType) {
      if ((tiffDataType1.getId() & 0xFFFF) == 700)
        tiffDataType = tiffDataType1; 
    } 
    XmpData xmpData = null;
    if (tiffDataType != null && tiffDataType.getValue() != null && TypeUtils.isInstance(tiffDataType.getValue(), SystemArray.class)) {
      Stream stream = new ByteStream(TypeUtils.<byte[]>cast(tiffDataType.getValue(), byte[].class));
      try {
        // Decodes exactly getDataSize bytes with the default encoding, then parses the text as
        // XMP. The finally block closes the byte stream even if decoding or parsing throws.
        String str = (new TextDecoder(Encoding.getDefaultEncoding())).readString(stream, (int)(tiffDataType.getDataSize() & 0xFFFFFFFFL));
        XmpReader xmpReader = new XmpReader(str);
        xmpData = xmpReader.read();
      } finally {
        stream.close();
      } 
    } 
    return xmpData;
  }
  
  /**
   * Compares the returned array by identity to tell a pointer back to the given IFD apart from a
   * real sub-IFD. The GPS lookup runs after the Exif one, so both may assign the same array to
   * tags.
   */
  static ExifTagSet readExifTagSet(TiffDataType[] paramArrayOfTiffDataType, TiffDataReader paramTiffDataReader, long paramLong, LoadOptions paramLoadOptions) {
    ExifTagSet exifTagSet = new ExifTagSet();
    TiffDataType[] arrayOfTiffDataType = findSubIfd(paramArrayOfTiffDataType, paramTiffDataReader, paramLong, 34665, paramLoadOptions);
    if (arrayOfTiffDataType != null)
      if (arrayOfTiffDataType == paramArrayOfTiffDataType) {
        exifTagSet.setTags(arrayOfTiffDataType);
      } else {
        exifTagSet.setExifTags(arrayOfTiffDataType);
      }  
    arrayOfTiffDataType = findSubIfd(paramArrayOfTiffDataType, paramTiffDataReader, paramLong, 34853, paramLoadOptions);
    if (arrayOfTiffDataType != null)
      if (arrayOfTiffDataType == paramArrayOfTiffDataType) {
        exifTagSet.setTags(arrayOfTiffDataType);
      } else {
        exifTagSet.setGpsTags(arrayOfTiffDataType);
      }  
    return exifTagSet;
  }
  
  static IfdData readIfd(TiffDataReader paramTiffDataReader, LoadOptions paramLoadOptions, long paramLong) {
    // The entry count is unsigned 16-bit, so it ranges from 0 to 65535 entries.
    int i = paramTiffDataReader.readUShort(paramLong) & 0xFFFF;
    long l = paramLong + 2L;
    TiffDataType[] arrayOfTiffDataType = new TiffDataType[i];
    int j = 0;
    while (j < i) {
      try {
        arrayOfTiffDataType[j] = TiffDataType.read(paramTiffDataReader, l);
        // Entries are 12 bytes each, starting right after the count. With the IFD at 8, entries
        // sit at 10, 22, 34 and so on.
        l += 12L;
        j++;
      } catch (CoreException coreException) {
        // Without options, or with recovery mode 0, a bad entry aborts the whole IFD. Any other
        // mode keeps the j entries read before the failure and drops the rest.
        if (paramLoadOptions == null || paramLoadOptions.getDataRecoveryMode() == 0)
          throw coreException; 
        // keep the entries read so far
        TiffDataType[] arrayOfTiffDataType1 = new TiffDataType[j];
        System.arraycopy(arrayOfTiffDataType, 0, arrayOfTiffDataType1, 0, j);
        arrayOfTiffDataType = arrayOfTiffDataType1;
        break;
      } 
    } 
    IfdData ifdData = new IfdData();
    // entryCount keeps the stored count even when recovery has shortened the entries array.
    ifdData.entryCount = i & 0xFFFFFFFFL;
    ifdData.entries = arrayOfTiffDataType;
    normalizeSampleTags(ifdData);
    return ifdData;
  }
  
  // Floating point grayscale images are reduced to a single sample per pixel.
  private static void normalizeSampleTags(IfdData paramIfdData) {
    IfdTagLookup ifdTagLookup = new IfdTagLookup(paramIfdData.entries);
    // getIntValue yields 0 when tag 262 is missing or not an unsigned-short tag, so a missing 262
    // takes the same branch as the value 0.
    int i = ifdTagLookup.getIntValue(262) & 0xFFFF;
    int j = ifdTagLookup.getIntValue(339) & 0xFFFF;
    // Applies only when tag 262 is 0 or 1 and tag 339 is 3.
    if ((i == 0 || i == 1) && j == 3) {
      UnsignedShortArrayTag unsignedShortArrayTag = ifdTagLookup.findTag(277);
      if (unsignedShortArrayTag != null) {
        // Writes into the array returned by getValues, setting the first value of tag 277 to 1.
        int[] arrayOfInt = unsignedShortArrayTag.getValues();
        if ((arrayOfInt[0] & 0xFFFF) != 1)
          arrayOfInt[0] = 1; 
      } 
      // Cuts tags 258 and 339 down to their first value. For example, 339 holding {3,3,3} becomes
      // {3}.
      ifdTagLookup.truncateTag(258);
      ifdTagLookup.truncateTag(339);
    } 
  }
  
  /**
   * Carries one parsed IFD. The entries array may be shorter than entryCount after recovery.
   */
  static final class IfdData {
    long entryCount;
    
    TiffDataType[] entries;
  }
  
  /**
   * Holds the result of the pointer lookups. tags is set only when a pointer refers back to the
   * IFD being examined, while exifTags and gpsTags hold separately parsed sub-IFDs.
   */
  static class ExifTagSet {
    private TiffDataType[] tags;
    
    private TiffDataType[] exifTags;
    
    private TiffDataType[] gpsTags;
    
    TiffDataType[] getTags() {
      return this.tags;
    }
    
    void setTags(TiffDataType[] param1ArrayOfTiffDataType) {
      this.tags = param1ArrayOfTiffDataType;
    }
    
    TiffDataType[] getExifTags() {
      return this.exifTags;
    }
    
    void setExifTags(TiffDataType[] param1ArrayOfTiffDataType) {
      this.exifTags = param1ArrayOfTiffDataType;
    }
    
    TiffDataType[] getGpsTags() {
      return this.gpsTags;
    }
    
    void setGpsTags(TiffDataType[] param1ArrayOfTiffDataType) {
      this.gpsTags = param1ArrayOfTiffDataType;
    }
    
    boolean hasTags() {
      // True when any of the three lookups produced an array, which tells readExifData to build
      // the merged tag list.
      return (getTags() != null || getExifTags() != null || getGpsTags() != null);
    }
  }
  
  // Tracks the IFD offsets being read on the current thread to detect cycles.
  private static class RecursionGuard {
    /**
     * Offsets currently being read on this thread; the guard refuses an offset that is already
     * present.
     */
    private final LongSet visitedOffsets = new LongSet(50);
    
    /**
     * Each thread gets its own guard, so parallel parses on different threads never see each
     * other's offsets.
     */
    private static final ThreadLocal<RecursionGuard> guards = new ThreadLocal<RecursionGuard>() {
        protected RecursionGuard create() { return new RecursionGuard(); }


        @Override
        protected RecursionGuard initialValue() { return create(); }
      };

    
    static RecursionGuard current() { return guards.get(); }

    
    /**
     * Returns false when the offset is already present, which readIfdEntries reports as endless
     * recursion. Otherwise it records the offset.
     */
    boolean tryEnter(long param1Long) {
      if (this.visitedOffsets.contains(param1Long))
        return false; 
      this.visitedOffsets.add(param1Long);
      return true;
    }

    
    /**
     * Shrinks the set by one. Once it is empty, the thread-local is removed, so the next top-level
     * read starts with a fresh guard.
     */
    void exit() {
      this.visitedOffsets.setCount(this.visitedOffsets.getCount() - 1);
      if (this.visitedOffsets.isEmpty())
        guards.remove(); 
    }
  }
  
  /**
   * Finds entries by tag id through SystemArray.findIndex, with this object acting as the
   * predicate. Each findTag call overwrites tagId, so an instance holds only the id of its latest
   * search.
   */
  public static class IfdTagLookup extends ArrayPredicate {
    private final TiffDataType[] entries;
    
    private int tagId;
    
    public IfdTagLookup(TiffDataType[] param1ArrayOfTiffDataType) { this.entries = param1ArrayOfTiffDataType; }

    
    public final int getIntValue(int param1Int) {
      UnsignedShortArrayTag unsignedShortArrayTag = findTag(param1Int);
      if (unsignedShortArrayTag != null) {
        int[] arrayOfInt = unsignedShortArrayTag.getValues();
        // An empty value array counts as 0, the same result as a missing tag.
        return (arrayOfInt.length > 0) ? arrayOfInt[0] : 0;
      } 
      return 0;
    }

    
    public final UnsignedShortArrayTag findTag(int param1Int) {
      // Masks the id to 16 bits before storing it for match to compare against.
      this.tagId = param1Int & 0xFFFF;
      int i = SystemArray.findIndex(this.entries, this);
      // Only UnsignedShortArrayTag entries match, so the cast holds. An entry with the same id but
      // another tag type is treated as absent.
      return (i >= 0) ? (UnsignedShortArrayTag)this.entries[i] : null;
    }

    
    /**
     * Keeps only the first value by replacing the array through setValues. Tags with zero or one
     * value, or missing tags, are left as they are.
     */
    public final void truncateTag(int param1Int) {
      UnsignedShortArrayTag unsignedShortArrayTag = findTag(param1Int);
      if (unsignedShortArrayTag != null) {
        int[] arrayOfInt = unsignedShortArrayTag.getValues();
        if (arrayOfInt.length > 1)
          unsignedShortArrayTag.setValues(Arrays.copyOf(arrayOfInt, 1)); 
      } 
    }

    
    public final boolean matchesTag(TiffDataType param1TiffDataType) { return (param1TiffDataType.getId() == this.tagId && (param1TiffDataType instanceof UnsignedShortArrayTag)); }

    
    @Override
    public boolean match(Object param1Object) { return matchesTag((TiffDataType)param1Object); }
  }
}
