/*
 * Static helpers for the items package: byte and string searching, fixed-layout binary encoding
 * and decoding, file-type sniffing from leading bytes, code-page lookup, text extraction from mail
 * messages and inline-image embedding. The only shared state is a list of code-page numbers and a
 * string switch; the switch's index positions drive both detectFormat and getFormatCode.
 * getTextContent picks a body by the message's HTML flag and, for flag 1, runs it through
 * normalizeText. It then swaps inline-image placeholders through getStringProperty and
 * getHeaderStringProperty, which call appendImage, readImageDimensions and readJpegSize, and ends
 * with cleanText. readImageHeader and readAttachmentData consume a MemoryStream in place, so its
 * position afterwards shows how much was read.
 */
package com.belvovio.search.internal.items;

import com.belvovio.thirdparty.library.base.runtime.core.helpers.binary.BinaryDataReader;
import com.belvovio.thirdparty.library.base.runtime.core.helpers.binary.MimeValue;
import com.belvovio.thirdparty.library.base.runtime.core.helpers.conversion.ArrayHelper;
import com.belvovio.thirdparty.library.base.runtime.core.helpers.conversion.GuidValue;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.thirdparty.library.base.runtime.core.helpers.globalization.CharsetTable;
import com.belvovio.thirdparty.library.base.runtime.core.helpers.imageformats.ImageFormat;
import com.belvovio.thirdparty.library.base.runtime.core.helpers.imaging.ImageSize;
import com.belvovio.thirdparty.library.base.runtime.core.helpers.imaging.RasterImage;
import com.belvovio.thirdparty.library.base.runtime.core.helpers.regex.PatternMatcher;
import com.belvovio.thirdparty.library.base.runtime.core.helpers.text.TextBuilder;
import com.belvovio.thirdparty.library.base.runtime.core.helpers.text.TextEncoding;
import com.belvovio.thirdparty.library.base.runtime.core.helpers.util.NumberFormatter;
import com.belvovio.thirdparty.library.base.runtime.core.helpers.util.StringSwitch;
import com.belvovio.thirdparty.library.base.runtime.core.system.ByteConverter;
import com.belvovio.thirdparty.library.base.runtime.core.system.DateTimeValue;
import com.belvovio.thirdparty.library.base.runtime.core.system.IndexConverter;
import com.belvovio.thirdparty.library.base.runtime.core.system.collections.generic.ObjectList;
import com.belvovio.thirdparty.library.base.runtime.core.system.exceptions.ExternalException;
import com.belvovio.thirdparty.library.base.runtime.core.system.exceptions.OutOfRangeException;
import com.belvovio.thirdparty.library.base.runtime.core.system.io.MemoryStream;
import com.belvovio.thirdparty.library.base.runtime.core.system.io.Stream;
import com.belvovio.thirdparty.library.base.runtime.core.system.io.StreamReader;

/**
 * All members are static, so callers use the class without creating an instance.
 */
class EncodingHelper {
    private static final PatternMatcher emptyCharset = new PatternMatcher(StringDecoder.decode(new byte[]{}), 0);
    /**
     * Package-visible list of integer code-page numbers, filled once in the static initializer
     * below and read by other classes in the package.
     */
    static final ObjectList<Integer> codePages = new ObjectList<>();
    /**
     * Lookup of thirteen fixed names by position; detectFormat and getFormatCode translate the
     * returned index into numeric codes.
     */
    private static final StringSwitch formatNames;

    static {
        // Values are added in ascending numeric order with no repeats, so anything that scans or
        // prints the list sees them in that order.
        codePages.addItem(37);
        codePages.addItem(437);
        codePages.addItem(500);
        codePages.addItem(708);
        codePages.addItem(720);
        codePages.addItem(737);
        codePages.addItem(775);
        codePages.addItem(850);
        codePages.addItem(852);
        codePages.addItem(855);
        codePages.addItem(857);
        codePages.addItem(858);
        codePages.addItem(860);
        codePages.addItem(861);
        codePages.addItem(862);
        codePages.addItem(863);
        codePages.addItem(864);
        codePages.addItem(865);
        codePages.addItem(866);
        codePages.addItem(869);
        codePages.addItem(870);
        codePages.addItem(874);
        codePages.addItem(875);
        codePages.addItem(932);
        codePages.addItem(936);
        codePages.addItem(949);
        codePages.addItem(950);
        codePages.addItem(1026);
        codePages.addItem(1047);
        codePages.addItem(1140);
        codePages.addItem(1141);
        codePages.addItem(1142);
        codePages.addItem(1143);
        codePages.addItem(1144);
        codePages.addItem(1145);
        codePages.addItem(1146);
        codePages.addItem(1147);
        codePages.addItem(1148);
        codePages.addItem(1149);
        codePages.addItem(1200);
        codePages.addItem(1201);
        codePages.addItem(1250);
        codePages.addItem(1251);
        codePages.addItem(1252);
        codePages.addItem(1253);
        codePages.addItem(1254);
        codePages.addItem(1255);
        codePages.addItem(1256);
        codePages.addItem(1257);
        codePages.addItem(1258);
        codePages.addItem(1361);
        codePages.addItem(10000);
        codePages.addItem(10001);
        codePages.addItem(10002);
        codePages.addItem(10003);
        codePages.addItem(10004);
        codePages.addItem(10005);
        codePages.addItem(10006);
        codePages.addItem(10007);
        codePages.addItem(10008);
        codePages.addItem(10010);
        codePages.addItem(10017);
        codePages.addItem(10021);
        codePages.addItem(10029);
        codePages.addItem(10079);
        codePages.addItem(10081);
        codePages.addItem(10082);
        codePages.addItem(12000);
        codePages.addItem(12001);
        codePages.addItem(20000);
        codePages.addItem(20001);
        codePages.addItem(20002);
        codePages.addItem(20003);
        codePages.addItem(20004);
        codePages.addItem(20005);
        codePages.addItem(20105);
        codePages.addItem(20106);
        codePages.addItem(20107);
        codePages.addItem(20108);
        codePages.addItem(20127);
        codePages.addItem(20261);
        codePages.addItem(20269);
        codePages.addItem(20273);
        codePages.addItem(20277);
        codePages.addItem(20278);
        codePages.addItem(20280);
        codePages.addItem(20284);
        codePages.addItem(20285);
        codePages.addItem(20290);
        codePages.addItem(20297);
        codePages.addItem(20420);
        codePages.addItem(20423);
        codePages.addItem(20424);
        codePages.addItem(20833);
        codePages.addItem(20838);
        codePages.addItem(20866);
        codePages.addItem(20871);
        codePages.addItem(20880);
        codePages.addItem(20905);
        codePages.addItem(20924);
        codePages.addItem(20932);
        codePages.addItem(20936);
        codePages.addItem(20949);
        codePages.addItem(21025);
        codePages.addItem(21866);
        codePages.addItem(28591);
        codePages.addItem(28592);
        codePages.addItem(28593);
        codePages.addItem(28594);
        codePages.addItem(28595);
        codePages.addItem(28596);
        codePages.addItem(28597);
        codePages.addItem(28598);
        codePages.addItem(28599);
        codePages.addItem(28603);
        codePages.addItem(28605);
        codePages.addItem(29001);
        codePages.addItem(38598);
        codePages.addItem(50220);
        codePages.addItem(50221);
        codePages.addItem(50222);
        codePages.addItem(50225);
        codePages.addItem(50227);
        codePages.addItem(51932);
        codePages.addItem(51936);
        codePages.addItem(51949);
        codePages.addItem(52936);
        codePages.addItem(54936);
        codePages.addItem(57002);
        codePages.addItem(57003);
        codePages.addItem(57004);
        codePages.addItem(57005);
        codePages.addItem(57006);
        codePages.addItem(57007);
        codePages.addItem(57008);
        codePages.addItem(57009);
        codePages.addItem(57010);
        codePages.addItem(57011);
        codePages.addItem(65000);
        codePages.addItem(65001);
        // Thirteen entries in fixed positions: detectFormat reads positions 0 to 3 and
        // getFormatCode positions 4 to 12, so inserting or reordering an entry shifts both
        // mappings.
        formatNames = new StringSwitch(StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}),
                StringDecoder.decode(new byte[]{}), "", "",
                StringDecoder.decode(new byte[]{}), "",
                StringDecoder.decode(new byte[]{}), "", "",
                "", StringDecoder.decode(new byte[]{}));
    }

    // GUID
    static boolean isGuid(String s) {
        // Null or empty input returns false before any trimming or character access takes place.
        if (StringHelper.isNullOrEmpty(s))
            return false;
        s = StringHelper.trim(s);
        // A trimmed string that starts with a brace must be exactly 38 characters long with a
        // closing brace at index 37; any other string must be exactly 36 characters. For example,
        // a 38-character braced value passes, while "{abc" has only 4 characters and fails the
        // 36-character test.
        boolean valid = ('{' == s.charAt(0) && 38 <= s.length()) ? ('}' == s.charAt(37) && 38 == s.length()) : 36 == s.length();
        if (!valid)
            return false;
        // pos skips the opening brace, so the hyphens are checked at offsets 8, 13, 18 and 23 from
        // the first hex digit, as in 01234567-89ab-cdef-0123-456789abcdef.
        int pos = '{' == s.charAt(0) ? 1 : 0;
        valid = '-' == s.charAt(pos + 8) && '-' == s.charAt(pos + 13) && '-' == s.charAt(pos + 18) && '-' == s.charAt(pos + 23);
        if (!valid)
            return false;
        // count is length minus pos, so for the braced form i runs from 1 to 36 and the closing
        // brace at 37 is not scanned. Every scanned character must be a hex digit in either case
        // or a hyphen.
        int count = s.length() - pos;
        for (int i = pos; i < count; ++i) {
            char ch = s.charAt(i);
            valid = ('A' <= ch && 'F' >= ch) || ('a' <= ch && 'f' >= ch) || ('0' <= ch && '9' >= ch) || ('-' == ch);
            if (!valid)
                break;
        }
        return valid;
    }

    static boolean isHighWordInRange(long value) {
        // Only the bits above the low 16 are tested, against the inclusive range 0x8000 to 0xFFFE.
        // For example, 0x80000000 gives 0x8000 (true) and 0xFFFF0000 gives 0xFFFF (false). Because
        // value is a long, 0x180000000 gives 0x18000 and is also false.
        return (((value >> 16)) >= (long) 0x8000 && ((value >> 16)) <= (long) 0xFFFE);
    }

    // LITTLE-ENDIAN
    static byte[] toLittleEndian32(long value) {
        // Only the low 32 bits of value are kept, least significant byte first: 0x12345678 becomes
        // 78 56 34 12.
        byte[] result = new byte[4];
        result[0] = (byte) (value & 0x00000000000000FF);
        result[1] = (byte) ((value & 0x000000000000FF00) >> 8);
        result[2] = (byte) ((value & 0x0000000000FF0000) >> 16);
        result[3] = (byte) ((value & 0x00000000FF000000) >> 24);
        return result;
    }

    static byte[] toLittleEndian64(long lowValue, long hiValue) {
        // Bytes 0 to 3 hold the low 32 bits of lowValue, least significant first; bytes 4 to 7
        // take the low 32 bits of hiValue in the order written below.
        byte[] result = new byte[8];
        result[0] = (byte) (lowValue & 0x00000000000000FF);
        result[1] = (byte) ((lowValue & 0x000000000000FF00) >> 8);
        result[2] = (byte) ((lowValue & 0x0000000000FF0000) >> 16);
        result[3] = (byte) ((lowValue & 0x00000000FF000000) >> 24);

        result[4] = (byte) ((hiValue & 0x00000000FF000000) >> 24);
        result[5] = (byte) ((hiValue & 0x0000000000FF0000) >> 16);
        result[6] = (byte) ((hiValue & 0x000000000000FF00) >> 8);
        result[7] = (byte) (hiValue & 0x00000000000000FF);
        return result;
    }

    static long readUInt32LE(byte[] bytes, int startIndex) {
        // Requires four bytes from startIndex and assembles them least significant first, masking
        // each to 32 bits. For example, 78 56 34 12 gives 0x12345678 = 305419896. Too few bytes
        // raise OutOfRangeException.
        if ((startIndex + 4) <= bytes.length)
            return (((((((((long) (bytes[3 + startIndex] & 0xFF)) << 24) & 0xFFFFFFFFl) | (((long) (bytes[2 + startIndex] & 0xFF)) << 16)) & 0xFFFFFFFFl) | (((long) (bytes[1 + startIndex] & 0xFF)) << 8)) & 0xFFFFFFFFl) | (((long) (bytes[0 + startIndex] & 0xFF)) << 0)) & 0xFFFFFFFFl;
        throw new OutOfRangeException(StringDecoder.decode(new byte[]{}));
    }

    static int indexOfString(byte[] bytes, String text) {
        // Delegates to indexOfStringFrom with a start of 0, so the first full match anywhere in
        // bytes is returned, or -1.
        return indexOfStringFrom(bytes, text, 0);
    }

    static Integer[] findAllIndexes(byte[] bytes, String text) {
        // The text is matched as ASCII bytes. Data shorter than the text yields an empty array
        // without searching.
        ObjectList<Integer> indexes = new ObjectList<Integer>();
        byte[] textBytes = TextEncoding.getAscii().getBytes(text);
        if (bytes.length < textBytes.length)
            return indexes.toArray(new Integer[0]);
        // Each candidate start is the next occurrence of the text's first byte. The following
        // search begins at index + 1, so overlapping matches are all reported: in "aaa", "aa" is
        // found at 0 and 1.
        int index = IndexConverter.indexOf(IndexConverter.box(bytes), textBytes[0]);
        for (; index != -1; index = IndexConverter.indexOfFrom(IndexConverter.box(bytes), textBytes[0], index + 1)) {
            // Once the tail from index is shorter than the text, no later position can match, so
            // the indexes collected so far are returned.
            if ((bytes.length - index) < textBytes.length)
                return indexes.toArray(new Integer[0]);
            boolean i = true;
            // ASCII encoding yields one byte per character, so text.length() equals the length of
            // textBytes and the comparison covers every byte.
            for (int j = 0; j < text.length(); ++j) {
                if (bytes[index + j] != textBytes[j]) {
                    i = false;
                    break;
                }
            }
            if (i) {
                indexes.addItem(Integer.valueOf(index));
            }
        }
        return indexes.toArray(new Integer[0]);
    }

    static int indexOfStringFrom(byte[] bytes, String text, int startIndex) {
        // Same search as findAllIndexes but stops at the first full match at or after startIndex.
        // For example, the bytes of "xxabc" with text "abc" return 2.
        byte[] textBytes = TextEncoding.getAscii().getBytes(text);
        if (bytes.length < textBytes.length)
            return -1;
        // The search begins at startIndex rather than 0, so earlier matches are ignored.
        int index = IndexConverter.indexOfFrom(IndexConverter.box(bytes), textBytes[0], startIndex);
        for (; index != -1; index = IndexConverter.indexOfFrom(IndexConverter.box(bytes), textBytes[0], index + 1)) {
            // the rest of the data is too short to hold the text
            if ((bytes.length - index) < textBytes.length)
                return -1;
            boolean i = true;
            for (int j = 0; j < text.length(); ++j) {
                if (bytes[index + j] != textBytes[j]) {
                    i = false;
                    break;
                }
            }
            // Breaking keeps index at the match; if the loop runs out instead, index is left at
            // -1, which is what the caller receives.
            if (i) {
                break;
            }
        }
        return index;
    }

    static String decodeBytes(byte[] bytes, int index, int length) {
        // Copies exactly length bytes starting at index into a new array and decodes them as
        // ASCII.
        byte[] data = new byte[length];
        ArrayHelper.copy(IndexConverter.box(bytes), index, IndexConverter.box(data), 0, length);
        return TextEncoding.getAscii().getString(data);
    }

    static String replaceFirstOccurrence(String text, String oldValue, String newValue) {
        // Null or empty text yields the helper's constant string; an empty oldValue returns text
        // untouched; a null or empty newValue is swapped for the constant before use.
        if (StringHelper.isNullOrEmpty(text))
            return StringHelper.StringHelperConst;

        if (StringHelper.isNullOrEmpty(oldValue))
            return text;

        if (StringHelper.isNullOrEmpty(newValue)) newValue = StringHelper.StringHelperConst;

        // Only the first occurrence is found, using comparison option 4 of StringHelper.indexOf.
        // For example, "a-b-c" with "-" replaced by "+" becomes "a+b-c".
        int index = StringHelper.indexOf(text, oldValue, (short) 4);
        if (index == -1)
            return text;

        // The old text is removed first and the new text is inserted at the same index, so later
        // occurrences keep their content.
        return StringHelper.insert(StringHelper.remove(text, index, oldValue.length()), index, newValue);
    }

    static boolean matchesFormatB(String formatStr) {
        // A null argument returns false before the pattern is evaluated; this method uses the
        // plain match call, whereas the C, D and E variants pass option 66.
        if (formatStr == null)
            return false;
        return PatternMatcher.isMatch(formatStr, StringDecoder.decode(new byte[]{}));
    }

    static boolean matchesFormatC(String formatStr) {
        if (formatStr == null)
            return false;
        // Same null guard as matchesFormatB, but with the option-taking match call and option
        // value 66.
        return PatternMatcher.isMatchWithOptions(formatStr, StringDecoder.decode(new byte[]{}), 66);
    }

    static boolean matchesFormatD(String formatStr) {
        if (formatStr == null)
            return false;
        return PatternMatcher.isMatchWithOptions(formatStr, StringDecoder.decode(new byte[]{}), 66);
    }

    static boolean matchesFormatE(String formatStr) {
        if (formatStr == null)
            return false;
        return PatternMatcher.isMatchWithOptions(formatStr, StringDecoder.decode(new byte[]{}), 66);
    }

    static byte[] encodeString(String value, int format) {
        // Format 1 selects the Unicode encoding; any other value, including 0 or negative numbers,
        // falls back to ASCII.
        return format == 1 ? TextEncoding.getUnicode().getBytes(value) : TextEncoding.getAscii().getBytes(value);
    }

    static byte[] encodeWithDetection(String value) {
        // A fresh detector is used for each call, so detection results from earlier strings do not
        // carry over.
        EncodingDetector encDetector = new EncodingDetector();
        encDetector.detect(value);
        TextEncoding encoding = CharsetLookup.getEncoding(encDetector.getCodePage());
        // The code page is read and turned into an encoding before reset is called, so reset does
        // not affect the encoding used below.
        encDetector.reset();
        return encoding.getBytes(value);
    }

    static boolean isCodePageCompatible(MessageProperties header) {
        // A derived code page of 0 means none could be found, and the header is then treated as
        // compatible.
        int winCharset = getCodePage(header);
        if (winCharset > 0) {
            TextEncoding old1 = CharsetLookup.getEncoding(header.getCodePage());
            TextEncoding cur1 = CharsetLookup.getEncoding(winCharset);
            // Both code pages are turned into encodings and compared by charset id, so two
            // different code-page numbers mapping to the same charset count as compatible.
            return CharsetLookup.getCharsetId(old1) == CharsetLookup.getCharsetId(cur1);
        }
        return true;
    }

    static int getCodePage(MessageProperties header) {
        // The single-element array receives tryGetInt32's output; its value is used only when the
        // call returns true.
        int[] codePage = {0};
        boolean f = header.tryGetInt32(1072758787L, codePage);
        if (f) {
            try {
                // The stored integer is treated as a culture id whose ANSI code page is returned;
                // a RuntimeException from the lookup gives 0, as does a missing property.
                return CharsetTable.getCulture(codePage[0]).getTextInfo().getAnsiCodePage();
            } catch (RuntimeException unused) {
                return 0;
            }
        }
        return 0;
    }

    static byte[] buildHeader(String subject, String displaySubject, String displayName) {
        // The subject is trimmed before the display-subject fallback, so an empty displaySubject
        // picks up the trimmed text.
        subject = StringHelper.trim(subject);

        // The prefix is three byte arrays with HeaderBytes.MARKER in the middle, joined by
        // EntityChecker.concatAll into one buffer.
        ObjectList<byte[]> prefixParts = new ObjectList<>();
        prefixParts.add(new byte[]{});
        prefixParts.add(HeaderBytes.MARKER);
        prefixParts.add(new byte[]{});
        byte[] buffer = EntityChecker.concatAll(prefixParts);

        byte[] endbuffer = new byte[]{};


        // toArray is taken inside the try, before the finally block disposes the stream, so the
        // returned bytes stay usable after disposal.
        MemoryStream memStream = new MemoryStream();
        try {
            memStream.write(buffer, 0, buffer.length);
            if (StringHelper.isNullOrEmpty(displaySubject)) displaySubject = subject;

            // Fields follow the prefix in a fixed order, each Unicode-encoded and followed by
            // endbuffer: display subject, display name, then subject.
            buffer = TextEncoding.getUnicode().getBytes(displaySubject);
            memStream.write(buffer, 0, buffer.length);
            memStream.write(endbuffer, 0, endbuffer.length);

            buffer = TextEncoding.getUnicode().getBytes(displayName);
            memStream.write(buffer, 0, buffer.length);
            memStream.write(endbuffer, 0, endbuffer.length);

            buffer = TextEncoding.getUnicode().getBytes(subject);
            memStream.write(buffer, 0, buffer.length);
            memStream.write(endbuffer, 0, endbuffer.length);

            return memStream.toArray();
        } finally {
            if (memStream != null) memStream.dispose();
        }
    }

    static boolean startsWithBytes(byte[] a, byte[] b, int count) {
        // The same array, or a null on either side, counts as a match. A count of 0 also matches.
        // Arrays shorter than count do not: comparing {1,2} with {1,2,3} over 3 bytes returns
        // false.
        if (a == b || a == null || b == null)
            return true;
        if (a.length < count || b.length < count)
            return false;
        for (int i = 0; i < count; ++i) {
            if (a[i] != b[i])
                return false;
        }
        return true;
    }

    static void writeStringProperty(long propId, String value, MessageItem header) {
        // Null or empty values are skipped, so no property is written for them; otherwise the
        // value is encoded with the item's own encoding.
        if (!StringHelper.isNullOrEmpty(value)) {
            header.setProperty(PropertyValue.fromBytes(propId, header.getEncoding().getBytes(value)));
        }
    }

    static int detectFormat(byte[] data) {
        // Maps the name's position in formatNames: 0 gives 3, 1 gives 1, 2 gives 4, 3 gives 0, and
        // any other position gives -1.
        String fmt = detectFormatName(data);
        switch (formatNames.indexOf(fmt)) {
            case 0:
                return 3;
            case 1:
                return 1;
            case 2:
                return 4;
            case 3:
                return 0;
            default:
                return -1;
        }
    }


    static String detectFormatName(byte[] data) {
        // Data that is null or shorter than four bytes returns null rather than the empty constant
        // returned further down.
        if (data == null || data.length < 4)
            return null;
        byte[] TypeAbuff = TextEncoding.getAscii().getBytes("");
        byte[] TypeBbuff = TextEncoding.getAscii().getBytes(StringDecoder.decode(new byte[]{}));
        byte[] TypeCbuff = new byte[]{};
        byte[] TypeDbuff = new byte[]{};
        byte[] TypeEbuff = new byte[]{};
        byte[] TypeFbuff = new byte[]{};
        byte[] TypeGbuff = new byte[]{};
        byte[] TypeHbuff = new byte[]{};

        // The first four bytes are read as an unsigned 32-bit value and turned back into bytes, so
        // both steps use ByteConverter's byte order and the prefix comparisons below work on that
        // result.
        byte[] be = ByteConverter.getBytesFromUInt32(ByteConverter.toUInt32(data, 0));
        // Checks run in a fixed order and the first match decides the name, so moving a check
        // changes which name wins when several could apply.
        if (startsWithBytes(be, TypeAbuff, TypeAbuff.length))
            return StringDecoder.decode(new byte[]{});
        if (startsWithBytes(be, TypeBbuff, TypeBbuff.length))
            return StringDecoder.decode(new byte[]{});
        if (startsWithBytes(be, TypeCbuff, TypeCbuff.length) || startsWithBytes(be, TypeDbuff, TypeDbuff.length))
            return StringDecoder.decode(new byte[]{});
        if (startsWithBytes(be, TypeEbuff, TypeEbuff.length) || startsWithBytes(be, TypeFbuff, TypeFbuff.length) || startsWithBytes(be, TypeGbuff, TypeGbuff.length))
            return StringDecoder.decode(new byte[]{});
        // Structural checks come after the fixed prefix tests; each one parses the data with its
        // own reader from offset 0.
        if (isKnownFormat(data))
            return StringDecoder.decode(new byte[]{});
        if (isFormatTypeG(data))
            return StringDecoder.decode(new byte[]{});
        if (isPngFile(data))
            return StringDecoder.decode(new byte[]{});
        // The eight-byte comparison runs only when at least eight bytes exist, because toUInt64
        // needs that many.
        if (data.length >= 8) {
            byte[] ae = ByteConverter.getBytesFromUInt64(ByteConverter.toUInt64(data, 0));
            if (startsWithBytes(ae, TypeHbuff, TypeHbuff.length))
                return StringDecoder.decode(new byte[]{});
        }
        // Data matching none of the checks yields the helper's constant string rather than null.
        return StringHelper.StringHelperConst;
    }

    public static boolean isPngFile(byte[] data) {
        // Reads two 32-bit values through a BinaryDataReader and succeeds only if both equal the
        // fixed constants. The finally block disposes the stream on every exit, including the
        // early returns.
        boolean retValue = false;

        MemoryStream stream = new MemoryStream(data);
        try {
            BinaryDataReader reader = new BinaryDataReader(stream);

            if (reader.readUInt32() != 1196314761L)
                return false;
            if (reader.readUInt32() != 169478669L)
                return false;

            retValue = true;
        } finally {
            if (stream != null) stream.dispose();
        }
        return retValue;
    }

    public static boolean isKnownFormat(byte[] data) {
        return isFormatTypeE(data) || isFormatTypeF(data);
    }

    public static boolean isFormatTypeE(byte[] data) {
        // Accepts a first 16-bit value of 0 or 1 and a second of 9. After skipping 12 bytes, a
        // 16-bit value of 0 must follow, so 18 bytes are read in all.
        boolean retValue = false;

        MemoryStream stream = new MemoryStream(data);
        try {
            BinaryDataReader reader = new BinaryDataReader(stream);

            short start1 = reader.readInt16();
            if (start1 != 0 && start1 != 1)
                return false;

            if (reader.readInt16() != 9)
                return false;

            // These reads are consumed only to advance the position by 2 + 4 + 2 + 4 bytes; their
            // values are not checked.
            reader.readInt16();
            reader.readInt32();
            reader.readInt16();
            reader.readInt32();

            if (reader.readInt16() != 0)
                return false;

            retValue = true;
        } finally {
            if (stream != null) stream.dispose();
        }
        return retValue;
    }

    public static boolean isFormatTypeF(byte[] data) {
        // Succeeds when the first 32-bit value equals the fixed constant and the next 16-bit value
        // is 0.
        boolean retValue = false;

        MemoryStream stream = new MemoryStream(data);
        try {

            BinaryDataReader reader = new BinaryDataReader(stream);

            if (reader.readUInt32() != 2596720087L)
                return false;

            if (reader.readInt16() != 0)
                return false;

            retValue = true;
        } finally {
            if (stream != null) stream.dispose();
        }
        return retValue;
    }

    public static boolean isFormatTypeG(byte[] data) {
        // Requires a first 32-bit value of 1, a stream of at least 44 bytes, and a 32-bit value
        // equal to the fixed constant at offset 40.
        boolean retValue = false;

        MemoryStream stream = new MemoryStream(data);
        try {
            BinaryDataReader reader = new BinaryDataReader(stream);
            if (reader.readUInt32() != 1L)
                return false;

            // The length check comes before seeking, so the read at offset 40 always has bytes 40
            // to 43 available.
            if (reader.getBaseStream().getLength() < 44L)
                return false;

            reader.getBaseStream().setPosition(40L);

            retValue = ((reader.readUInt32()) == 1179469088L);
        } finally {
            if (stream != null) stream.dispose();
        }
        return retValue;
    }

    static byte[] loadDefaultTemplate() {
        // Uses the string form of a newly generated GUID, so each call produces a different value
        // field.
        return loadTemplate(GuidValue.newGuid().toString());
    }

    static byte[] loadTemplate(String value) {
        // Stamps the payload with the current time; a copy is passed so buildPayload works on its
        // own instance.
        return buildPayload(DateTimeValue.now().copy(), value);
    }

    static byte[] buildPayload(DateTimeValue date, String value) {
        // The payload is built by repeated concatenation in this order: an empty array, 4 zero
        // bytes, the date field, 8 zero bytes, a 4-byte length and the data bytes.
        byte[] payload = null;
        byte[] empty = new byte[]{};

        byte[] buff = TextEncoding.getUtf8().getBytes(value);

        // When hasFiveParts accepts the value and the GUID parse succeeds, the GUID's binary form
        // replaces the UTF-8 bytes; any parse failure keeps the UTF-8 bytes.
        if (hasFiveParts(value)) {
            try {
                GuidValue mime = new GuidValue(value);
                buff = mime.toByteArray();
            } catch (Throwable ignored) {
            }
        }

        payload = ConditionEvaluator.concatTwo(payload, empty);
        payload = ConditionEvaluator.concatTwo(payload, new byte[4]);

        // DateTimeValue.MIN_VALUE stands for no date and is written as 8 zero bytes; other dates
        // use the data of a date property built with the fixed tag.
        if (DateTimeValue.areEqual(date, DateTimeValue.MIN_VALUE)) {
            payload = ConditionEvaluator.concatTwo(payload, new byte[8]);
        } else {
            PropertyValue prop = PropertyValue.fromDateTime(805765184L, date.copy());
            payload = ConditionEvaluator.concatTwo(payload, prop.getData());
        }

        // Eight zero bytes separate the date field from the length prefix.
        payload = ConditionEvaluator.concatTwo(payload, new byte[8]);

        // length prefix followed by the data itself
        payload = ConditionEvaluator.concatTwo(payload, ByteConverter.getBytesFromInt32(buff.length));

        // The length written before this counts buff's bytes, not characters; for example, "abc"
        // in UTF-8 gives a prefix of 3 followed by 3 bytes.
        payload = ConditionEvaluator.concatTwo(payload, buff);


        return payload;
    }

    private static boolean hasFiveParts(String value) {
        String[] arr = value.split("");
        return arr.length == 5;
    }

    static String decodeStringField(byte[] data) {
        // At least 40 bytes are needed because the length sits at offset 36 and the data starts at
        // 40; shorter or null input yields the empty constant.
        if (data == null || data.length < 40)
            return StringHelper.StringHelperConst;

        // The count must be at least 1 and must fit after offset 40. For example, a 56-byte array
        // with count 16 uses bytes 40 to 55, while count 17 returns the constant.
        int count = ByteConverter.toInt32(data, 36);
        if (count < 1 || (data.length - 40) < count)
            return StringHelper.StringHelperConst;

        byte[] byteData = new byte[count];
        IndexConverter.copy(IndexConverter.box(data), 40, IndexConverter.box(byteData), 0, count);
        try {
            // The bytes are first tried as a binary GUID; if that throws, they are decoded as
            // UTF-8 text instead.
            GuidValue mime = new GuidValue(byteData);
            return mime.toString();
        } catch (RuntimeException unused) {
        }

        return TextEncoding.getUtf8().getString(byteData);
    }

    static String joinParagraphs(DocumentUri content, boolean canHaveEmptyParagraphs) {
        // For each paragraph, non-empty text is used as it is; otherwise the choice depends on
        // canHaveEmptyParagraphs.
        TextBuilder result = new TextBuilder(100);
        for (int i = 0; i < content.size(); ++i) {
            String paragraphText = content.get_Item(i).getText();
            if (paragraphText.length() > 0) {
                result.append(paragraphText).append("");
                continue;
            }
            // When empty paragraphs are allowed, the raw text is used after StringHelper.replace
            // substitutes a space.
            if (canHaveEmptyParagraphs) {
                paragraphText = StringHelper.replace(content.get_Item(i).getRawText(), "", " ");
                result.append(paragraphText).append("");
                continue;
            }
            // Otherwise the display text stands in for the empty paragraph.
            paragraphText = content.get_Item(i).getDisplayText();
            result.append(paragraphText).append("");
        }
        if (result.length() > 0)
            result.setLength(result.length() - 1);
        return result.toString();
    }

    static String getBodyText(MailMessage email) {
        // A non-empty body wins; otherwise attachments are searched for a text fallback.
        String result = email.getBody();
        if (!StringHelper.isNullOrEmpty(result)) return result;

        for (int i = 0; i < email.getAttachments().size(); i++) {
            // Only attachments whose media type compares equal to the fixed type are read; all
            // others are skipped.
            if (StringHelper.compare(email.getAttachments().get_Item(i).getProperties().getMediaType(), StringDecoder.decode(new byte[]{})) != 0)
                continue;

            try {
                TextEncoding encoding = email.getAttachments().get_Item(i).getContainer().getEncoding();
                // The container's encoding is used when present; a null encoding falls back to
                // UTF-8.
                if (encoding == null) encoding = TextEncoding.getUtf8();
                // flush is called before the stream is wrapped, so the reader sees everything
                // written to the attachment.
                email.getAttachments().get_Item(i).flush();
                StreamReader textFile = new StreamReader(email.getAttachments().get_Item(i).getStream(), encoding);
                String attachText = textFile.readToEnd();
                // The first matching attachment decides the result; later matches are not
                // examined.
                return attachText;
            } finally {

                // The finally block rewinds the stream even after a successful read, so later
                // readers start at offset 0. A RuntimeException from seek is swallowed so it does
                // not replace the returned text.
                try {
                    email.getAttachments().get_Item(i).getStream().seek(0L, 0);
                } catch (RuntimeException unused) {

                }
            }
        }

        return StringHelper.StringHelperConst;
    }

    static String getTitleText(MailMessage email) {
        // Same search as getBodyText, but the plain body is tried first instead of the body.
        String result = email.getPlainBody();
        if (!StringHelper.isNullOrEmpty(result)) return result;

        for (int i = 0; i < email.getAttachments().size(); i++) {
            if (StringHelper.compare(email.getAttachments().get_Item(i).getProperties().getMediaType(), StringDecoder.decode(new byte[]{})) != 0)
                continue;

            try {
                TextEncoding encoding = email.getAttachments().get_Item(i).getContainer().getEncoding();
                if (encoding == null) encoding = TextEncoding.getUtf8();
                email.getAttachments().get_Item(i).flush();
                StreamReader textFile = new StreamReader(email.getAttachments().get_Item(i).getStream(), encoding);
                String attachText = textFile.readToEnd();
                return attachText;
            } finally {

                try {
                    email.getAttachments().get_Item(i).getStream().seek(0L, 0);
                } catch (RuntimeException unused) {

                }
            }
        }

        return StringHelper.StringHelperConst;
    }

    static byte[] getFirstAttachmentBytes(MailMessage email) {
        // Stays null when no attachment's media type matches under comparison option 5, or when
        // the matching attachment has no stream.
        byte[] result = null;

        for (AttachmentItem bodyPart : email.getAttachments()) {
            if (StringHelper.compareWith(bodyPart.getProperties().getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5) != 0)
                continue;
            // The loop breaks at the first matching attachment whether or not it has a stream.
            if (bodyPart.getStream() != null) {
                // The whole stream is read from offset 0 into an array sized by the stream length,
                // cast to int, in a single read call.
                result = new byte[(int) bodyPart.getStream().getLength()];
                bodyPart.getStream().seek(0L, 0);
                bodyPart.getStream().read(result, 0, result.length);
            }
            break;
        }

        return result;
    }

    static DateTimeValue resolveTimeZone(MailMessage email) {
        // The result starts as a copy of MIN_VALUE, so callers can tell that no date was found;
        // utcZone is the value at tick 0, which is ignored.
        DateTimeValue timeZone = DateTimeValue.MIN_VALUE.copy();
        DateTimeValue utcZone = DateTimeValue.fromTicks(0L).copy();

        // A null lookup result returns the MIN_VALUE copy at once.
        ObjectList<Object> appointments = email.getPropertyStore().findAll(TypeTable.nameOf(27));
        if (appointments == null) return timeZone;

        for (Object ap : appointments) {
            AppointmentItem appointment = NumberFormatter.asType(ap, AppointmentItem.class);
            if (appointment != null && appointment.getDate() != null) {
                // Dates equal to tick 0 or to the current result are skipped; any other date is
                // copied in. If the appointments carry dates A, 0 and B, the result ends as B, the
                // last qualifying date.
                if (DateTimeValue.areNotEqual(appointment.getDate(), utcZone) && DateTimeValue.areNotEqual(appointment.getDate(), timeZone))
                    appointment.getDate().copyTo(timeZone);
            }
        }

        return timeZone;
    }

    static String decodeFirstValid(String content, String header) {
        // Both arguments must be non-null, since their lengths are read directly; an empty string
        // skips its conversion step.
        String res = null;
        if (content.length() > 0) {
            try {
                res = HeaderDetector.convertContent(content);
            } catch (RuntimeException ignored) {
            }
        }

        // The header is tried only when converting the content produced nothing or threw;
        // exceptions from either conversion are swallowed.
        if (res == null) {
            if (header.length() > 0) {
                try {
                    res = HeaderDetector.convertText(header);
                } catch (RuntimeException ignored) {
                }
            }
        }

        // When neither conversion gives a result, a fixed decoded string is returned instead of
        // null.
        if (res == null) res = StringDecoder.decode(new byte[]{});
        return res;
    }

    public static String normalizeEncoding(String body) {
        // The first regex pass replaces its matches with the empty constant; the following two
        // passes share one pattern and replacement.
        String formatted = PatternMatcher.replaceWithOptions(body, StringDecoder.decode(new byte[]{}), StringHelper.StringHelperConst, 66);
        String pattern = StringDecoder.decode(new byte[]{});
        String replacement = StringDecoder.decode(new byte[]{});
        formatted = PatternMatcher.replaceWithOptions(formatted, pattern, replacement, 66);
        // The second identical pass runs on the output of the first, so it also catches matches
        // that exist only after the first replacement.
        formatted = PatternMatcher.replaceWithOptions(formatted, pattern, replacement, 66);
        return formatted;
    }

    private static String normalizeText(String body) {
        // normalizeEncoding runs only when the body contains the fixed marker; the three plain
        // replacements then run in order on every body.
        if (StringHelper.contains(body, StringDecoder.decode(new byte[]{})))
            body = normalizeEncoding(body);

        body = StringHelper.replace(body, StringDecoder.decode(new byte[]{}), "");
        body = StringHelper.replace(body, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        body = StringHelper.replace(body, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

        return body;
    }

    private static String cleanText(String text) {
        // One regex removal, four literal replacements and a final regex replacement with option
        // 66 run in this order, each working on the previous result.
        text = PatternMatcher.replace(text, StringDecoder.decode(new byte[]{}), StringHelper.StringHelperConst);
        text = StringHelper.replace(text, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        text = StringHelper.replace(text, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        text = StringHelper.replace(text, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        text = StringHelper.replace(text, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        text = PatternMatcher.replaceWithOptions(text, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), 66);

        return text;
    }

    public static String getTextContent(MailMessage email) {
        // A null body returns the empty constant before the flag is read, even when a plain body
        // exists.
        if (email.getBody() == null) return StringHelper.StringHelperConst;
        String content = null;

        // The message's body HTML flag selects the conversion: 0, 1 and 2 are handled, and any
        // other value throws OutOfRangeException.
        switch (email.getBodyHtmlFlag()) {
            case 0: {
                content = HeaderDetector.convertText(email.getBody());
                break;
            }
            case 1: {
                // Flag 1 starts from the plain body: it is normalized, converted with the
                // message's default encoding, and then has inline images from recipients, headers
                // and each attachment's headers embedded in turn.
                content = normalizeText(email.getPlainBody());
                content = HeaderDetector.convertEncoded(content, email.getDefaultEncoding());
                content = getStringProperty(email.getRecipients(), content);
                content = getHeaderStringProperty(email.getHeaders(), content);

                // Each attachment's header list gets the same placeholder replacement, using the
                // content produced so far.
                for (AttachmentItem atch : email.getAttachments())
                    content = getHeaderStringProperty(atch.getHeaders(), content);

                break;
            }
            case 2: {
                // Flag 2 uses the body directly and embeds images only from the recipient list.
                content = getStringProperty(email.getRecipients(), email.getBody());
                break;
            }
            default: {
                throw new OutOfRangeException();
            }
        }

        // Every path ends with cleanText, whichever flag was handled.
        content = cleanText(content);
        return content;
    }

    private static String getStringProperty(RecipientList recipients, String content) {
        // An item is used only if it has properties, a media type starting with the fixed prefix,
        // a non-empty name, a non-empty stream, and document info not equal to the fixed value.
        for (Document3 item : recipients) {
            if (item.getProperties() != null
                    && item.getProperties().getMediaType().startsWith(StringDecoder.decode(new byte[]{}))
                    && !StringHelper.isNullOrEmpty(item.getName())
                    && item.getStream() != null && item.getStream().getLength() > 0
                    && !StringDecoder.decode(new byte[]{}).equals(item.getDocumentInfo().getValue())) {
                String contentType = StringDecoder.decode(new byte[]{}) + item.getName();
                // The full stream is read from offset 0 into an array sized by its length; seek is
                // called only when the position is not already 0.
                byte[] streamBuff = new byte[(int) item.getStream().getLength()];
                if (item.getStream().getPosition() != 0)
                    item.getStream().seek(0L, 0);
                item.getStream().read(streamBuff, 0, streamBuff.length);
                // content is replaced after each item, so later items work on text that already
                // holds earlier images.
                content = appendImage(content, contentType, item.getProperties().getMediaType(), streamBuff);
            }
        }
        return content;
    }

    private static String getHeaderStringProperty(HeaderList headers, String content) {
        for (MailField item : headers) {
            // Items without properties, with either excluded subtype, without a name, or with a
            // missing or empty stream are skipped.
            if (item.getProperties() == null
                    || StringHelper.areEqual(item.getProperties().getSubType(), StringDecoder.decode(new byte[]{}))
                    || StringHelper.areEqual(item.getProperties().getSubType(), StringDecoder.decode(new byte[]{}))
                    || StringHelper.isNullOrEmpty(item.getName())
                    || item.getStream() == null || item.getStream().getLength() <= 0)
                continue;
            // Only items whose media type starts with one of the two fixed prefixes are embedded.
            if (StringHelper.startsWith(item.getProperties().getMediaType(), StringDecoder.decode(new byte[]{}))
                    || StringHelper.startsWith(item.getProperties().getMediaType(), StringDecoder.decode(new byte[]{}))) {
                String contentType = StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), item.getName()});
                byte[] streamBuff = new byte[(int) item.getStream().getLength()];
                if (item.getStream().getPosition() != 0)
                    item.getStream().seek(0L, 0);
                item.getStream().read(streamBuff, 0, streamBuff.length);
                content = appendImage(content, contentType, item.getProperties().getMediaType(), streamBuff);
            }
        }

        return content;
    }

    private static String readImageDimensions(String content, byte[] imgData, String strName) {
        // Returns null when the image cannot be saved as JPEG, which makes appendImage leave the
        // content unchanged.
        String imgTag = null;
        TextBuilder imgTagBuilder = new TextBuilder();

        byte[] jpegData = null;
        MemoryStream dataStream = new MemoryStream();
        try {
            MemoryStream stream = new MemoryStream(imgData);
            try {
                // The data is re-encoded as JPEG; if loading or saving throws anything other than
                // ExternalException, the catch below falls back to the original bytes.
                RasterImage bitmap = RasterImage.fromStream(stream);
                try {
                    bitmap.save(dataStream, ImageFormat.getJpeg());
                } catch (ExternalException ex) {
                    // ExternalException from save returns null; the finally blocks still dispose
                    // the bitmap and both streams.
                    return null;
                } finally {
                    if (bitmap != null) bitmap.dispose();
                }

                jpegData = dataStream.toArray();
            } catch (Exception ex) {
                // Bytes that cannot be read as an image are used as they are, so readJpegSize may
                // later report 0 by 0.
                jpegData = imgData;
            } finally {
                if (stream != null) stream.dispose();
            }
        } finally {
            if (dataStream != null) dataStream.dispose();
        }

        // Width and height come from the JPEG header; data that is not a recognised JPEG yields 0
        // by 0.
        ImageSize size = readJpegSize(new MemoryStream(jpegData)).copy();
        // Pixels are scaled by 96 / 8, that is by 12, so a width of 100 becomes 1200.
        String w = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{size.getWidth() * 96.0F / 8.0F});
        String h = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{size.getHeight() * 96.0F / 8.0F});

        // Size attributes are added only when the content does not already contain the formatted
        // width, height and name.
        if (!StringHelper.contains(content, StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{w, h, strName}))) {
            imgTagBuilder.appendFormat(StringDecoder.decode(new byte[]{}), w, h);
        }

        imgTagBuilder.append(StringDecoder.decode(new byte[]{}));

        if (imgTagBuilder.length() > 0) {
            // Every byte of the image data is appended through the fixed format, so the tag grows
            // with the image size.
            for (byte b : jpegData) {
                imgTagBuilder.append(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{b}));
            }

            imgTag = imgTagBuilder.toString();
        }

        return imgTag;
    }

    private static String appendImage(String content, String contentType, String contentId, byte[] imgData) {
        // The placeholder searched for in the content is built by formatting contentType with a
        // fixed pattern.
        String strName = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{contentType});
        String imgTag = readImageDimensions(content, imgData, strName);
        // A null tag leaves the content unchanged; otherwise every occurrence of the placeholder
        // is replaced with the tag.
        if (imgTag != null) {
            content = StringHelper.replace(content, strName, imgTag);
        }
        return content;
    }

    public static long getFormatCode(String value) {
        // Positions 4 to 12 of formatNames map to codes 1 to 9 in order; any other position,
        // including 0 to 3, gives -1.
        switch (formatNames.indexOf(value)) {
            case 4:
                return 1;
            case 5:
                return 2;
            case 6:
                return 3;
            case 7:
                return 4;
            case 8:
                return 5;
            case 9:
                return 6;
            case 10:
                return 7;
            case 11:
                return 8;
            case 12:
                return 9;
            default:
                return -1;
        }
    }

    // JPEG Size
    public static ImageSize readJpegSize(Stream jpegStream) {
        // The stream is read from its current position; a header other than FF D8 FF E0 returns 0
        // by 0.
        byte[] buff = new byte[4];

        jpegStream.read(buff, 0, 4);
        if ((buff[0] & 0xFF) != 0xFF || (buff[1] & 0xFF) != 0xD8 || (buff[2] & 0xFF) != 0xFF || (buff[3] & 0xFF) != 0xE0) {
            return new ImageSize(0, 0);
        }

        // bp is the position just after the four header bytes; the block length read next is
        // counted from here and includes its own two bytes.
        long bp = jpegStream.getPosition();
        jpegStream.read(buff, 0, 2);
        int blocklength = (int) ((buff[0] & 0xFF) << 8) + ((buff[1] & 0xFF));

        jpegStream.read(buff, 0, 4);
        // The four ASCII bytes after the length must equal the fixed identifier and must be
        // followed by a zero byte; otherwise 0 by 0 is returned.
        String s = TextEncoding.getAscii().getStringRange(buff, 0, 4);
        if (!(StringDecoder.decode(new byte[]{}).equals(s))) {
            return new ImageSize(0, 0);
        }

        int value = jpegStream.readByte();
        if (value != 0) {
            return new ImageSize(0, 0);
        }

        int width = 0;
        int height = 0;
        int i;
        // walk the segments until the start-of-frame marker
        for (long blockPos = bp + blocklength; blockPos < jpegStream.getLength(); blockPos += (long) (i + 2)) {
            // Each block starts with two marker bytes and a two-byte big-endian length that
            // excludes the marker, so the next block begins at i + 2. For example, with bp 4 and
            // blocklength 16 the scan starts at 20, and a block length of 17 moves it to 39.
            jpegStream.setPosition(blockPos);

            jpegStream.read(buff, 0, 4);
            i = (int) ((buff[2] & 0xFF) << 8) + ((buff[3] & 0xFF));
            // The size block needs marker FF C0 and a length of at least 7 bytes.
            if (i >= 7 && (buff[0] & 0xFF) == 0xFF && (buff[1] & 0xFF) == 0xC0) {
                // One byte after the length is skipped; the next four bytes give height and then
                // width, each big-endian.
                jpegStream.setPosition(jpegStream.getPosition() + 1);

                jpegStream.read(buff, 0, 4);
                height = (int) ((buff[0] & 0xFF) << 8) + ((buff[1] & 0xFF));
                width = (int) ((buff[2] & 0xFF) << 8) + ((buff[3] & 0xFF));
                return new ImageSize(width, height);
            }
        }


        // If no matching block is found before the end of the stream, width and height are still
        // 0.
        return new ImageSize(width, height);
    }

    public static void readAttachmentData(MemoryStream msgStream, AttachmentBase attachment)
    {
        // One ten-byte buffer is reused for all the fixed-size reads; its contents are used only
        // for the length.
        byte[] buff = new byte[10];

        // The first six bytes are skipped.
        msgStream.read(buff, 0, 6);

        // Skips a zero-terminated field; reaching the end of the stream returns without touching
        // the attachment.
        while (true) {
            int b = msgStream.readByte();
            if (b == -1)
                return;
            if (b == 0)
                break;
        }

        // Skips a second zero-terminated field with the same end-of-stream handling.
        while (true) {
            int b = msgStream.readByte();
            if (b == -1)
                return;
            if (b == 0)
                break;
        }

        // Eight fixed bytes are skipped, followed by a third zero-terminated field.
        msgStream.read(buff, 0, 8);

        while (true) {
            int b = msgStream.readByte();
            if (b == -1)
                return;
            if (b == 0)
                break;
        }

        // The length is read as a 32-bit integer; a negative value returns without changing the
        // attachment.
        msgStream.read(buff, 0, 4);
        int dataLen = ByteConverter.toInt32(buff, 0);
        if (dataLen < 0)
            return;
        // The buffer is clamped to what remains in the stream, so a length larger than the data
        // reads only the available bytes.
        byte[] data = new byte[remainingLength(dataLen, msgStream)];
        int readLen = msgStream.read(data, 0, data.length);

        // The media type is set first, then the bytes actually read are written and the attachment
        // stream is rewound for its readers.
        attachment.getProperties().setMediaType(StringDecoder.decode(new byte[]{}));
        attachment.getStream().write(data, 0, readLen);
        attachment.getStream().seek(0L, 0);

        // Everything left in the stream is decoded with the Unicode encoding as trailing text.
        int streamLen = (int)(msgStream.getLength() - msgStream.getPosition());
        byte[] mimeBuff = new byte[streamLen];
        msgStream.read(mimeBuff, 0, streamLen);
        String mimeData = TextEncoding.getUnicode().getString(mimeBuff);
        // The text is split on zero characters with option 1, and the last piece is parsed as the
        // content type.
        String[] mime = StringHelper.split(mimeData, new char[]{(char)0}, (short) 1);

        // Only Document3 attachments receive the parsed content type; other kinds keep only the
        // data and media type.
        if (mime.length > 0 && attachment instanceof Document3)
            ((Document3)attachment).setContentType(MimeValue.parse(mime[mime.length - 1]));
    }

    static boolean isSingleAddress(MessageItem email) {
        // All checks must pass: a matching conversation topic, exactly one attachment, a title
        // equal to one of three fixed values, and a name with the fixed prefix.
        if (!StringHelper.equalsWith(email.getConversationTopic(), StringDecoder.decode(new byte[]{}), (short) 5))
            return false;

        if (email.getAttachments().size() != 1) return false;
        AttachmentEntry bodyMessage = email.getAttachments().get_Item(0);

        // The full name is preferred; an empty full name falls back to the short name.
        String name = !StringHelper.isNullOrEmpty(bodyMessage.getFullName()) ? bodyMessage.getFullName() : bodyMessage.getShortName();
        if (!StringHelper.equalsWith(bodyMessage.getTitle(), StringDecoder.decode(new byte[]{}), (short) 5)
                && !StringHelper.equalsWith(bodyMessage.getTitle(), StringDecoder.decode(new byte[]{}), (short) 5)
                && !StringHelper.equalsWith(bodyMessage.getTitle(), StringDecoder.decode(new byte[]{}), (short) 5))
            return false;
        // The prefix is compared using the invariant culture.
        if (!StringHelper.startsWithCulture(name, StringDecoder.decode(new byte[]{}), true, CharsetTable.getInvariantCulture()))
            return false;

        return true;
    }

    static boolean isPlainSender(MessageItem email) {
        // Requires the same topic and a single attachment whose integer property exists, equals 1,
        // and whose title matches the fixed value.
        if (!StringHelper.equalsWith(email.getConversationTopic(), StringDecoder.decode(new byte[]{}), (short) 5))
            return false;

        if (email.getAttachments().size() != 1) return false;
        AttachmentEntry bodyMessage = email.getAttachments().get_Item(0);

        int result = 0;
        int[] valueRef = {0};
        // A missing property returns false, just like a value other than 1.
        if (!bodyMessage.tryGetInt32(923074563L, valueRef)) return false;
        result = valueRef[0];
        if (result != 1) return false;
        if (!StringHelper.equalsWith(bodyMessage.getTitle(), StringDecoder.decode(new byte[]{}), (short) 5))
            return false;

        return true;
    }

    public static byte[] readImageHeader(MemoryStream stream, int[] imgWidth, int[] imgHeight, String[] imgType) {
        // Width, height and type are returned through single-element arrays; null is returned when
        // the header names no usable image.
        byte[] dataBuff = new byte[4];
        stream.read(dataBuff, 0, dataBuff.length);
        long nameLen = ByteConverter.toUInt32(dataBuff, 0);
        // The two highest 32-bit values mark a numeric type id instead of a name: id 2 returns
        // null, ids 3, 8 and 14 set a fixed type name, and other ids leave imgType as it was.
        if (nameLen == 0xFFFFFFFFL || nameLen == 0xFFFFFFFEL) {
            stream.read(dataBuff, 0, dataBuff.length);
            long imgType2 = ByteConverter.toUInt32(dataBuff, 0);

            switch ((int) imgType2) {
                case 2:
                    return null;
                case 3:
                    imgType[0] = StringDecoder.decode(new byte[]{});
                    break;
                case 8:
                    imgType[0] = StringDecoder.decode(new byte[]{});
                    break;
                case 14:
                    imgType[0] = StringDecoder.decode(new byte[]{});
                    break;
            }
        } else if ((nameLen & 0xFFFFFFFFl) > 0 && (nameLen & 0xFFFFFFFFl) <= 0x00000201) {
            byte[] nameBuff = new byte[(int) (nameLen & 0xFFFFFFFFl)];
            stream.read(nameBuff, 0, nameBuff.length);
            imgType[0] = TextEncoding.getAscii().getString(nameBuff);
        } else if ((nameLen & 0xFFFFFFFFl) == 0 || (nameLen & 0xFFFFFFFFl) > 0x00000201) {
            return null;
        }

        dataBuff = new byte[4];
        stream.read(dataBuff, 0, dataBuff.length);
        long descrLen = ByteConverter.toUInt32(dataBuff, 0);

        // Descriptions of at least 5 bytes are read and discarded, clamped to the remaining data;
        // shorter values consume nothing beyond the length field.
        if ((descrLen & 0xFFFFFFFFl) >= 5 && (descrLen & 0xFFFFFFFFl) <= 0xFFFFFFFFl) {
            byte[] descrBuff = new byte[remainingLength(descrLen & 0xFFFFFFFFl, stream)];
            stream.read(descrBuff, 0, descrBuff.length);
        }

        // Sixteen bytes are skipped before width and height.
        byte[] layoutBuff = new byte[16];
        stream.read(layoutBuff, 0, layoutBuff.length);

        dataBuff = new byte[4];
        stream.read(dataBuff, 0, dataBuff.length);
        // Width and height are read as signed 32-bit integers without range checks.
        imgWidth[0] = ByteConverter.toInt32(dataBuff, 0);

        dataBuff = new byte[4];
        stream.read(dataBuff, 0, dataBuff.length);
        imgHeight[0] = ByteConverter.toInt32(dataBuff, 0);

        dataBuff = new byte[4];
        stream.read(dataBuff, 0, 4);
        // A negative data length returns null; otherwise the data is clamped to the remaining
        // bytes.
        int dataLen = ByteConverter.toInt32(dataBuff, 0);
        if (dataLen < 0)
            return null;
        byte[] data = new byte[remainingLength(dataLen, stream)];
        stream.read(data, 0, data.length);

        return data;
    }

    private static int remainingLength(long length, MemoryStream stream) {
        // Returns the smaller of the requested length and the bytes left, with the remainder
        // floored at 0. For example, a request of 100 on a 60-byte stream at position 20 gives 40.
        long remaining = stream.getLength() - stream.getPosition();
        if (remaining < 0)
            remaining = 0;
        return (int) Math.min(length, remaining);
    }


    static boolean isCodePageName(String value) {
        // Null or empty values return false before the prefix is checked.
        if (StringHelper.isNullOrEmpty(value)) return false;
        return StringHelper.startsWith(value, StringDecoder.decode(new byte[]{}));
    }

    static boolean isMatchBytes(byte[] data) {
        // The bytes are decoded as ASCII and tested with the same prefix check; null returns
        // false.
        if (data == null) return false;
        return isCodePageName(TextEncoding.getAscii().getString(data));
    }


    // date and time packed into bit fields
    static DateTimeValue fromPackedValues(int tz, int dts) {
        // A zero or negative date value returns MIN_VALUE, which marks no date.
        if (tz <= 0) return DateTimeValue.MIN_VALUE;
        int hour = 0;
        int minute = 0;
        int second = 0;

        // Day is in bits 0 to 4, month in bits 5 to 8 and year from bit 9. For example, tz = 2020
        // * 512 + 3 * 32 + 15 = 1034351 gives day 15, month 3, year 2020.
        int day = tz & 0x1f;
        int month = tz >> 5 & 0xf;
        int year = tz >> 9 & 0x3fffff;

        // Seconds are in bits 0 to 5, minutes in bits 6 to 11 and hours in bits 12 to 16; a zero
        // or negative dts leaves the time at 00:00:00.
        if (dts > 0) {
            second = dts & 0x3f;
            minute = dts >> 6 & 0x3f;
            hour = dts >> 12 & 0x1f;
        }
        DateTimeValue result = new DateTimeValue(year, month, day, hour, minute, second, 1L);
        return result;
    }

}
