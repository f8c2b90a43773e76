/*
 * Checks whether data is TIFF-structured, either EXIF bytes in an array or a whole stream, and
 * reads its image file directories (IFDs). readExif and readTiffStream check the byte-order mark
 * through parseByteOrder and the value 42 that follows it, then wrap the data in an ImageStream
 * that starts at the header and carries the detected order. readImageDirectories follows the first
 * IFD pointer and reads entries through readDirectory. It also decodes a preview image from the
 * next IFD and uses collectDirectories and findSubDirectory to pull in the entries that tags 34665
 * and 34853 point to. TiffDirectories and IfdTable carry the results between these steps.
 */
package com.belvovio.search.internal.codec.jpeg;

import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.imaging.private_.pipeline.BinaryConverter;
import com.belvovio.search.internal.codec.imaging.core.private_.pipeline.RasterImageReader;
import com.belvovio.search.internal.imaging.private_.pipeline.RasterImage;
import com.belvovio.search.internal.codec.imaging.core.private_.values.ShortArrayValue;
import com.belvovio.search.internal.tiff.private_.dev.LongArrayValue;
import com.belvovio.search.internal.codec.imaging.core.private_.xmpreader.XmpParser;
import com.belvovio.search.internal.codec.imaging.core.private_.types.CloneableValue;
import com.belvovio.search.internal.codec.imaging.core.private_.types.TypeUtil;
import com.belvovio.search.internal.codec.imaging.core.private_.streams.MemoryStream;
import com.belvovio.search.internal.codec.imaging.core.private_.xmp.XmpDocument;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.codec.imaging.core.private_.convert.ShortReader;
import com.belvovio.search.internal.codec.imaging.core.private_.collections.List;
import com.belvovio.search.internal.codec.imaging.core.private_.imagestream.ImageStream;
import com.belvovio.search.internal.codec.imaging.core.private_.imagestream.ImageStreams;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.codec.imaging.core.private_.directory.ImageDirectory;
import com.belvovio.search.internal.codec.imaging.core.private_.exceptions.InvalidFormatException;
import com.belvovio.search.internal.codec.imaging.core.private_.exceptions.EndOfDataException;
import java.nio.charset.StandardCharsets;

public class TiffReader {

    // Публичные методы

    public static ImageStream readExif(byte[] streamData, int offset) {
        ImageStream imageStream = null;

        // At least 4 bytes must remain: two for the order mark and two for the value 42. With
        // fewer, null is returned.
        if (streamData.length - offset >= 4) {
            // Each order mark is a pair of equal bytes, so the byte order ShortReader uses cannot
            // change the value compared in parseByteOrder.
            short headerData = ShortReader.readShort(streamData, offset);
            offset += 2;//временно не учитываем заголовок

            //заголовок
            int[] byteOrderRef = new int[] { 0 };
            // throwExceptions is true here, so an unknown mark throws and byteOrder is true
            // whenever execution continues.
            boolean byteOrder = parseByteOrder(headerData, true, byteOrderRef);
            int byteOrderType = byteOrderRef[0];

            //если порядок байтов распознан
            if (byteOrder) {
                //читается следующее за заголовком поле
                short magicNumber;
                // 19789 selects BinaryConverter and the other recognized mark selects ShortReader,
                // so the value 42 is read with the reader chosen for that order.
                if (byteOrderType == 19789) {
                    magicNumber = BinaryConverter.readShort(streamData, offset);
                } else {
                    magicNumber = ShortReader.readShort(streamData, offset);
                }

                //если число неверное
                if (magicNumber != 42) {
                    throw new InvalidFormatException(
                            "The EXIF header is unknown. Probably it is not a EXIF data format.");
                }

                //возвращается поток, включающий в себя заголовок и входные данные
                offset -= 2;
                // Stepping offset back by 2 makes the stream start at the order mark. For example,
                // a 100-byte array with offset 6 gives a 94-byte stream over bytes 6..99.
                imageStream = ImageStreams.fromBytes(streamData, offset,
                        streamData.length - offset, byteOrderType);
            }
        }
        return imageStream;
    }

    /**
     * orderType is a one-element array used as an out parameter and is set to 0 on failure. The
     * method returns false only when throwExceptions is false.
     */
    public static boolean parseByteOrder(short headerData, boolean throwExceptions,
            int[] orderType) {
        boolean result = true;
        //18761 — "II", 19789 — "MM"
        if (headerData == 18761) {
            orderType[0] = 18761;
        } else if (headerData == 19789) {
            orderType[0] = 19789;
        } else {
            orderType[0] = 0;
            result = false;

            //в случае неизвестного заголовка вбрасывается исключение
            if (throwExceptions) {
                throw new InvalidFormatException(
                        "The tiff header byte order is unknown. Probably it is not a tiff file format.");
            }
        }
        return result;
    }

    public static ImageStream readTiffStream(DataStream rawData, boolean throwExceptions) {
        ImageStream imageStream = null;
        byte[] headerData = new byte[4];
        // The seek and read run under the stream's sync root, so other users of the same
        // DataStream cannot move the position between the two calls.
        synchronized (rawData.getSyncRoot()) {
            rawData.seek(0L, 0);
            rawData.read(headerData, 0, headerData.length);
        }

        //заголовок (байтовый порядок и магическое число)
        int[] orderRef = new int[] { 0 };
        boolean byteOrder = parseByteOrder(ShortReader.readShort(headerData, 0), throwExceptions,
                orderRef);
        int orderType = orderRef[0];

        //если порядок байтов определен, читается следующее за заголовком поле
        if (byteOrder) {
            boolean magicNumber;
            if (orderType == 19789) {
                magicNumber = BinaryConverter.readShort(headerData, 2) == 42;
            } else {
                magicNumber = ShortReader.readShort(headerData, 2) == 42;
            }
            //если число неверное
            if (!magicNumber) {
                // With throwExceptions false, a wrong value 42 just falls through and the method
                // returns null.
                if (throwExceptions) {
                    throw new InvalidFormatException(
                            "The tiff header is unknown. Probably it is not a tiff file format.");
                }
            }

            //если магическое число верное
            if (byteOrder && magicNumber) {
                // The stream is rewound to 0 so the returned stream begins at the header, matching
                // offsets such as the pointer at byte 4 read in readImageDirectories.
                synchronized (rawData.getSyncRoot()) {
                    rawData.seek(0L, 0);
                    //возвращается поток
                    imageStream = ImageStreams.fromStream(rawData, orderType);
                }
            }
        }
        return imageStream;
    }

    /**
     * readDirectory gets null options, so a truncated directory rethrows EndOfDataException
     * instead of returning fewer entries. duplicate copies shallowly, so the returned array is the
     * table's own array.
     */
    public static TiffTag[] readEntryArray(ImageStream imageStream, long offset) {
        IfdTable table = readDirectory(imageStream, null, offset);
        return table.duplicate().entries;//возвращается массив записей
    }

    //возвращает директории, извлеченные из данного потока tiff
    public static ImageDirectory readImageDirectories(ImageStream imageStream) {
        // The first IFD pointer sits right after the 4-byte header. It is masked to unsigned 32
        // bits, and 0 means there is no directory, giving null.
        long firstIFD = imageStream.readUInt32(4) & 0xffffffffL;//извлекается указатель на директорию в потоке

        RasterImage thumbnail = null;
        ImageDirectory imageDirectory = null;

        // The next-IFD pointer follows the main IFD's 2-byte count and 12-byte entries. For
        // example, 10 entries at offset 8 put it at 8 + 2 + 120 = 130. A zero pointer skips the
        // preview.
        if (firstIFD > 0) {
            //извлекаются записи из основного IFD
            TiffTag[] entries = readEntryArray(imageStream, firstIFD);

            //чтение IFD превью
            int previewOffset =
                    (int) imageStream.readUInt32(firstIFD + (entries.length * 12 + 2));

            //извлекается изображение превью
            if (previewOffset != 0) {
                TiffTag[] previewEntries = readEntryArray(imageStream, previewOffset);
                boolean isPreview = false;
                long offset = 0;
                long byteCount = 0;
                // Tag 259 with a first short of 6 marks the IFD as a preview. Tags 513 and 514
                // give the data offset and byte count from their first value, masked to unsigned.
                // A later duplicate overwrites an earlier one, and the casts require
                // ShortArrayValue and LongArrayValue entries.
                for (int i = 0; i < previewEntries.length; i++) {
                    if ((previewEntries[i].getTag() & 0xffff) == 259 &&
                            (((ShortArrayValue) previewEntries[i]).getShorts()[0] & 0xffff) == 6) {
                        isPreview = true;
                    }
                    if ((previewEntries[i].getTag() & 0xffff) == 513) {
                        offset =
                                (((LongArrayValue) previewEntries[i]).getValues()[0] & (long) 0xffffffffL);
                    }
                    if ((previewEntries[i].getTag() & 0xffff) == 514) {
                        byteCount = (((LongArrayValue) previewEntries[i]).getValues()[0] &
                                (long) 0xffffffffL);
                    }
                }

                long streamLength = imageStream.getLength();
                // The byte count is compared against streamLength - offset, so offset + byteCount
                // is never formed. For example, length 1000, offset 900 and count 150 fail because
                // 150 > 100, and no thumbnail is read.
                if (isPreview && offset > 0 && byteCount > 0
                        && offset <= streamLength && byteCount <= streamLength - offset) {
                    // The preview bytes are copied out and decoded as a raster image from an
                    // in-memory stream.
                    byte[] previewData = imageStream.readBytes(offset, byteCount);
                    //превью читается как растровое изображение
                    thumbnail = (RasterImage) RasterImageReader.read(new MemoryStream(previewData));
                }
            }

            //сбор дополнительных директорий
            TiffDirectories tiffDirectories = collectDirectories(entries, imageStream, firstIFD,
                    null);
            // When any sub-directory was found, the main entries come first in the merged list. An
            // extra main array is appended only when it is a different array object from entries,
            // so the same entries are never added twice.
            if (tiffDirectories.hasEntries()) {
                List<TiffTag> list = new List<TiffTag>();
                list.addRange(SystemArray.toIterable(entries));
                //записи основной директории, полученные отдельно, добавляются в список
                if (tiffDirectories.getMainEntries() != null &&
                        tiffDirectories.getMainEntries() != entries) {
                    list.addRange(SystemArray.toIterable(tiffDirectories.getMainEntries()));
                }

                //директории в объекте-контейнере
                imageDirectory = new ImageDirectory();
                imageDirectory.setEntries(list.toArray(new TiffTag[0]));
                imageDirectory.setExifEntries(tiffDirectories.getExifEntries());
                imageDirectory.setGpsEntries(tiffDirectories.getGpsEntries());
                imageDirectory.setThumbnail(thumbnail);
            } else if (entries.length > 0) {
                imageDirectory = new ImageDirectory();
                imageDirectory.setEntries(entries);
                imageDirectory.setThumbnail(thumbnail);
            }
        }
        return imageDirectory;
    }

    //ищется последняя запись с данным тегом и читается директория, на которую она указывает
    private static TiffTag[] findSubDirectory(TiffTag[] entries, ImageStream imageStream,
            long firstIFDOffset, int tagId, DecodeOptions options) {
        TiffTag[] result = null;
        // The scan runs backward, so the last entry with the tag wins. The break runs after the
        // first match even when its pointer is rejected, so earlier entries with the same tag are
        // never tried.
        for (int i = entries.length - 1; i >= 0; i--) {
            if ((entries[i].getTag() & 0xffff) != (tagId & 0xffff)) {
                continue;
            }
            TiffTag entry = entries[i];
            //указатель принимается, если значение одно или запись типа LongArrayValue
            if ((entry.getCount() & 0xffffffffL) == 1L
                    || ObjectUtil.getType(entry) == TypeUtil.typeOf(LongArrayValue.class)) {
                long directoryOffset =
                        TypeUtil.<long[]>cast(entries[i].getValue(), long[].class)[0] & 0xffffffffL;
                // An offset past the stream length gives null. An offset equal to the first IFD
                // returns the very same entries array without rereading it, and collectDirectories
                // tests for that by identity.
                if (directoryOffset <= imageStream.getLength()) {
                    if (directoryOffset == firstIFDOffset) {
                        result = entries;
                    } else {
                        result = readDirectory(imageStream, options, directoryOffset).entries;
                    }
                }
            }
            break;
        }
        return result;
    }

    // Защищенные методы

    protected static XmpDocument readXmp(TiffTag[] entries) {
        TiffTag xmpTag = null;
        for (TiffTag e : entries) {
            // The loop has no break, so the last entry with tag 700 is used.
            if (e.getTag() == 700) {
                xmpTag = e;
            }
        }

        XmpDocument xmpDocument = null;
        // The value must be non-null and pass the SystemArray instance check before it is cast to
        // byte[] and parsed.
        if (xmpTag != null && xmpTag.getValue() != null &&
                TypeUtil.isInstance(xmpTag.getValue(), SystemArray.class)) {
            byte[] xmpBytes = TypeUtil.<byte[]>cast(xmpTag.getValue(), byte[].class);
            // Decodes getDataLength() bytes as UTF-8.
            String xmpString = new String(xmpBytes, 0, (int) xmpTag.getDataLength(),
                    StandardCharsets.UTF_8);
            xmpDocument = new XmpParser(xmpString).parse();
        }
        return xmpDocument;
    }

    protected static TiffDirectories collectDirectories(TiffTag[] entries, ImageStream imageStream,
            long firstIFDOffset, DecodeOptions options) {
        TiffDirectories tiffDirectories = new TiffDirectories();

        //если найдена директория EXIF извлекаются и записи из нее
        TiffTag[] exifDirectory =
                findSubDirectory(entries, imageStream, firstIFDOffset, 34665,
                        options);
        if (exifDirectory != null) {
            // A reference-equal result means the 34665 pointer led back to the first IFD, so those
            // entries are recorded as main entries rather than EXIF entries. The GPS branch below
            // applies the same rule.
            if (exifDirectory == entries) {
                tiffDirectories.setMainEntries(exifDirectory);
            } else {
                tiffDirectories.setExifEntries(exifDirectory);
            }
        }

        //если найдена директория GPS извлекаются и записи из нее
        TiffTag[] gpsDirectory =
                findSubDirectory(entries, imageStream, firstIFDOffset, 34853,
                        options);
        if (gpsDirectory != null) {
            if (gpsDirectory == entries) {
                tiffDirectories.setMainEntries(gpsDirectory);
            } else {
                tiffDirectories.setGpsEntries(gpsDirectory);
            }
        }
        return tiffDirectories;
    }

    protected static IfdTable readDirectory(ImageStream imageStream, DecodeOptions options,
            long offset) {
        // The count is an unsigned 16-bit value, so at most 65535 entries. The first entry starts
        // 2 bytes later.
        long recordCount = imageStream.readUInt16(offset) & 0xffff; //извлечение количества записей в директории
        offset += 2;
        TiffTag[] entries = new TiffTag[(int) (recordCount & 0xffffffffL)];

        //извлечение записей из потока
        for (int i = 0; i < (recordCount & 0xffffffffL); i++) {
            // Each entry takes 12 bytes, so entry i is read at the start offset + 2 + 12·i.
            try {
                //запись
                entries[i] = TiffTag.readEntry(imageStream, offset);
            } catch (EndOfDataException ex) {
                // With a nonzero error mode, the entries read so far are kept. For example, a
                // count of 5 failing at i=3 yields 3 entries. With null options or mode 0, the
                // exception propagates.
                if (options != null && options.getErrorMode() != 0) {
                    TiffTag[] list = new TiffTag[i];
                    System.arraycopy(entries, 0, list, 0, i);
                    entries = list;
                    break;
                }
                throw ex;
            }
            //сдвиг потока
            offset += 12;
        }

        //результат
        IfdTable table = new IfdTable();
        // entryCount keeps the declared count even when entries was cut short, so it can exceed
        // entries.length.
        table.entryCount = recordCount & 0xffffffffL;
        table.entries = entries;

        return table;
    }

    protected static void extractJpegTables(TiffTag[] entryArray, final byte[][] jpegTables) {
        for (TiffTag entry : entryArray) {
            // The first entry with tag 347 wins. jpegTables is a caller-supplied out parameter
            // whose slot 0 is left untouched when no such entry exists.
            if ((entry.getTag() & 0xffff) == 347) {
                jpegTables[0] = TypeUtil.<byte[]>cast(entry.getValue(), byte[].class);
                break;
            }
        }
    }

    // Вложенные классы

    // Вспомогательный класс для сбора информации по доп. директориям
    protected static class TiffDirectories {
        /**
         * mainEntries is set only when a sub-directory pointer resolves to the first IFD itself.
         */
        private TiffTag[] mainEntries;
        private TiffTag[] exifEntries;
        private TiffTag[] gpsEntries;

        // Методы доступа к полям

        public final TiffTag[] getMainEntries() {
            return mainEntries;
        }

        public final void setMainEntries(TiffTag[] value) {
            mainEntries = value;
        }

        public final TiffTag[] getExifEntries() {
            return exifEntries;
        }

        public final void setExifEntries(TiffTag[] value) {
            exifEntries = value;
        }

        public final TiffTag[] getGpsEntries() {
            return gpsEntries;
        }

        public final void setGpsEntries(TiffTag[] value) {
            gpsEntries = value;
        }

        // Публичные методы

        public final boolean hasEntries() {
            // readImageDirectories uses this check to choose between merging the sub-directory
            // entries and storing the main entries alone.
            return ((getMainEntries() != null) || (getExifEntries() != null) ||
                    (getGpsEntries() != null));
        }

    }


    //класс-контейнер для записей IFD
    protected static class IfdTable extends CloneableValue {
        // Ссылаемые поля

        public TiffTag[] entries;
        public long entryCount;

        // Конструкторы

        public IfdTable() {

        }

        // Публичные методы

        public void copyTo(IfdTable dest) {
            // The copy is shallow: the destination shares this table's entries array rather than
            // getting its own.
            IfdTable d = (dest == null) ? new IfdTable() : dest;
            d.entries = this.entries;
            d.entryCount = this.entryCount;

        }

        /**
         * Both Clone and clone delegate here, so every copy path gives a new table that shares the
         * same entries array.
         */
        public IfdTable duplicate() {
            Object copy = new IfdTable();
            copyTo((IfdTable) copy);
            return (IfdTable) copy;

        }

        @Override
        public Object Clone() {
            return duplicate();
        }


        @Override

        public Object clone() {
            return duplicate();
        }


        private boolean contentEquals(IfdTable otherValue) {
            // Tables are equal when their entry arrays match element by element through
            // ObjectUtil.equalArrays and their entryCount values are the same.
            return ObjectUtil.equalArrays(otherValue.entries, this.entries)
                    && otherValue.entryCount == this.entryCount
                    ;
        }

        @Override
        public boolean equals(Object obj) {
            // Null, identity and type are checked in turn, so contentEquals only ever sees a
            // non-null IfdTable.
            if (ObjectUtil.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectUtil.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof IfdTable)) {
                return false;
            }

            return contentEquals((IfdTable) obj);
        }

    }

    // Поля

    protected final static List<Integer> supportedCompressions;

    static {
        // Список сжатий
        supportedCompressions = new List<Integer>();
        // Supported compression codes.
        supportedCompressions.addItem(Integer.valueOf(5));
        supportedCompressions.addItem(Integer.valueOf(3));
        supportedCompressions.addItem(Integer.valueOf(2));
        supportedCompressions.addItem(Integer.valueOf(4));
        supportedCompressions.addItem(Integer.valueOf(7));
        supportedCompressions.addItem(Integer.valueOf(1));
        supportedCompressions.addItem(Integer.valueOf(32946));
        supportedCompressions.addItem(Integer.valueOf(8));
        supportedCompressions.addItem(Integer.valueOf(6));
        supportedCompressions.addItem(Integer.valueOf(32773));
        // sortNatural leaves the list in ascending Integer order, so the order of the addItem
        // calls above has no effect on the result.
        supportedCompressions.sortNatural();
    }
}
