/*
 * Sizes, writes and reads strings in binary image data. It handles Pascal strings (a one-byte
 * length followed by ASCII), fixed-width Latin-1 fields padded with spaces, and 4-byte
 * length-prefixed UTF-16 strings. For the UTF-16 strings, the two bytes the "utf-16" encoding
 * yields for each char are swapped when writing and when reading. It also turns an image width and
 * bit depth into bytes per row.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.text.EncodingFactory;

/**
 * Helper methods for adding strings to/from images.
 */
public final class ImageStrings {

    private static final Encoding latin1Encoding = EncodingFactory.getEncoding("Latin1");

    // Methods

    public static void validatePascalString(String str) {

        // A null string passes. The 255 limit matches the single length byte that
        // writePascalString emits.
        if ((str != null) && (str.length() > 255)) {
            throw new InvalidTypeException(
                    StringHelper.format("The pascal string cannot exceed {0} characters", 255));
        }
    }

    public static int unicodeStringSize(String str) {

        // 4 bytes for the length prefix, plus the encoded byte count of the text. A null string
        // counts as just the prefix.
        int size = 4;
        if (str != null)
            size += (EncodingFactory.getEncoding("utf-16")).getByteCount(str);

        return size;
    }

    /**
     * Writes a character segment into a stream.
     */
    public static void writeFixedLatin1(WrappedStream stream, String str, int streamLength) {

        // The text is cut to the field width, and a null string gives length 0.
        int len = (str == null) ? 0 : MathUtil.min(str.length(), streamLength);
        byte[] entry = new byte[streamLength];
        byte[] loweredText;
        // Content
        if (!StringHelper.isNullOrEmpty(str)) {
            loweredText = latin1Encoding.getBytes(str);
            // Unused positions are filled with 32 (a space). "AB" in a 4-byte field becomes 'A',
            // 'B', 32, 32. A null or empty string skips this loop and writes streamLength zero
            // bytes.
            for (int i = 0; i < streamLength; i++)
                entry[i] = (i < len) ? loweredText[i] : 32;
        }
        stream.write(entry);
    }

    /**
     * Determines the size of the pascal string.
     */
    public static int pascalStringSize(String str) {
        // One length byte plus one byte per char. It throws on a null string.
        return 1 + str.length();
    }

    public static int writePascalString(WrappedStream stream, String str) {

        if (str == null) {
            str = StringHelper.EMPTY;
        }
        byte[] data = EncodingFactory.getEncoding("us-ascii").getBytes(str);
        // Longer data is truncated to 255 bytes. A 300-byte string writes the length byte 255 and
        // then 255 bytes, and returns 256.
        int length = MathUtil.min(255, data.length);

        // 1 byte Length then X bytes data
        stream.writeByte((byte) length);
        stream.write(data, 0, length);

        return length + 1;
    }

    public static String readPrefixedString(byte[] fileContents, int pos) {
        int length = ByteConverter.readInt(fileContents, pos);
        // The check is done in long so that a huge length cannot overflow. A length of 3 at pos 0
        // needs at least 4 + 6 = 10 bytes. A negative length or a short buffer throws
        // InvalidTypeException before any copy.
        if ((length < 0) || ((long) length * 2 > (long) fileContents.length - pos - 4L)) {
            throw new InvalidTypeException("The prefixed string length exceeds the available data.");
        }
        byte[] byteUniString = new byte[length * 2];
        System.arraycopy(fileContents, pos + 4, byteUniString, 0, byteUniString.length);
        // Swaps each byte pair before decoding, mirroring the swap done by toUtf16Bytes and
        // writeLengthPrefixedUtf16.
        for (int i = 0; i < length; i++) {
            byte b1 = byteUniString[i * 2];
            byteUniString[i * 2] = byteUniString[i * 2 + 1];
            byteUniString[i * 2 + 1] = b1;
        }
        return EncodingFactory.getEncoding("utf-16").getString(byteUniString, 0, byteUniString.length);
    }

    public static String readPrefixedString(byte[] fileContents) {
        return readPrefixedString(fileContents, 0);
    }

    public static int computeRowBytes(ImageSize imageSize, int depth) {

        // At depth 1, eight pixels share a byte, rounded up: width 10 gives 2 bytes. Other depths
        // use width × bytes per pixel, and an unsupported depth throws from bitDepthToBytes.
        if (depth == 1)
            return (imageSize.getWidth() + 7) / 8;
        else
            return imageSize.getWidth() * bitDepthToBytes(depth);
    }

    public static int bitDepthToBytes(int depth) {
        switch (depth) {
            case 24:
                return 3;
            case 32:
                return 4;
            case 16:
                return 2;
            case 8:
                return 1;
            // Depth 1 reports one byte here. computeRowBytes uses its own packed formula for that
            // depth.
            case 1:
                return 1;
            default:
                throw new InvalidArgumentException("Invalid bit depth.");
        }
    }

    public static byte[] toUtf16Bytes(String str) {

        int strLength = str.length();
        byte[] bytes = new byte[strLength * 2];

        Encoding encoding = EncodingFactory.getEncoding("utf-16");

        // Encodes one char at a time into a 2-byte buffer and swaps the pair. This assumes each
        // char encodes to exactly 2 bytes, because the output holds 2 bytes per char.
        char[] charBuf = new char[1];
        byte[] byteBuf = new byte[2];
        for (int i = 0; i < strLength; i++) {
            charBuf[0] = str.charAt(i);
            encoding.encodeChars(charBuf, 0, 1, byteBuf, 0, 2);
            bytes[i * 2] = byteBuf[1];
            bytes[i * 2 + 1] = byteBuf[0];
        }
        return bytes;
    }

    public static byte[] toLengthPrefixedUtf16(String str) {

        if (str == null)
            str = StringHelper.EMPTY;

        byte[] strBytes = toUtf16Bytes(str);

        // Adds 2 zero bytes when the char count is odd, which keeps the total a multiple of 4.
        // Three chars give 4 + 6 + 2 = 12 bytes.
        int padding = ((str.length() % 2) == 0) ? 0 : 2;
        byte[] bytes = new byte[4 + strBytes.length + padding];

        // Write length
        BinaryWriter.bigEndian.writeInt(str.length(), bytes, 0);
        System.arraycopy(strBytes, 0, bytes, 4, strBytes.length);

        return bytes;
    }

    public static byte[] toUtf16WithBom(String str) {
        byte[] strBytes = toUtf16Bytes(str);
        byte[] bytes = new byte[strBytes.length + 2];


        // The bytes 0xFE 0xFF come before the swapped char bytes. The string must not be null.
        bytes[0] = (byte) 0xFE;
        bytes[1] = (byte) 0xFF;
        System.arraycopy(strBytes, 0, bytes, 2, strBytes.length);
        return bytes;
    }

    public static void writeLengthPrefixedUtf16(WrappedStream stream, String str) {
        if (str == null)
            str = StringHelper.EMPTY;

        // Write length
        stream.write(ByteConverter.intToBytes(str.length()));

        byte[] bytes = new byte[str.length() * 2];
        for (int i = 0; i < str.length(); i++) {
            // A fresh encoding lookup and array are made for each char. Bytes 1 and 0 of each
            // result are swapped into place.
            byte[] charBytes = EncodingFactory.getEncoding("utf-16").getBytes(new char[]{str.charAt(i)});
            bytes[i * 2] = charBytes[1];
            bytes[i * 2 + 1] = charBytes[0];
        }
        stream.write(bytes);
    }
}
