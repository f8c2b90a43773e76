/*
 * Converts between little-endian binary record fields and Java-side values: integers of 2, 4, 6
 * and 8 bytes, doubles, decimals, percentages, dates, time spans, colours, byte strings,
 * double-null-terminated strings and 16-byte identifiers. Most readers take either a raw byte
 * array or a ValueHolder, and a few read from an OutputStream2. Dates are stored as offsets from
 * the shared baseDate. Readers add the decoded span to a copy of it, and writeDate subtracts it
 * again in the same layout. Sentinel patterns such as all-ones or all-zero bytes map to empty,
 * zero or absent results rather than to values.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.t.private_.cast.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.ByteConversions;
import com.belvovio.search.internal.c.a.t.private_.convert.Decimal;
import com.belvovio.search.internal.c.a.t.private_.convert.DoubleText;
import com.belvovio.search.internal.c.a.t.private_.convert.FormatId;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.convert.OptionalValue;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.io.OutputStream2;
import com.belvovio.search.internal.c.a.t.private_.ms.System.Text.TextBuilder;
import com.belvovio.search.internal.c.a.t.private_.ms.System.Text.TextEncoding;
import com.belvovio.search.internal.c.a.t.private_.paint.RowSink;

/**
 * Holds no instance state; its only shared fields are baseDate and the two bounds, and no method
 * here assigns to them, so the helpers can be called in any order.
 */
class CellValueCodec {
    /**
     * Origin for stored dates: readers add an offset to a copy from getBaseDate and writeDate
     * subtracts this value, so a date round-trips only when both sides use this same origin.
     */
    public static final ArrayValue baseDate = new ArrayValue(1983, 12, 31);
    // Bounds of the decimal range, as doubles.
    static final double upperBound = TypeUtil.toDouble(Decimal.MAX_VALUE, 15);
    /**
     * readOptionalDecimal, readDecimal and readPercent compare a double against these bounds
     * before converting, so values that could not fit a Decimal take the fallback path instead of
     * reaching the conversion.
     */
    static final double lowerBound = TypeUtil.toDouble(Decimal.MIN_VALUE, 15);

    /**
     * Scans in two-byte steps from offset and stops at the first aligned pair of zero bytes, or
     * when fewer than two bytes remain in the window of max bytes. The returned byte count is
     * therefore always even. Example: with max 5 and no zero pair, i takes offset+0, +2 and +4,
     * then 4+1<5 fails, so 4 is returned and the odd trailing byte is dropped.
     */
    private static int findNullTerminatedLength(byte[] data, int offset, int max) {
        int i = offset;
        while (i + 1 < offset + max && ((data[i] & 0xff) != 0 || (data[i + 1] & 0xff )!= 0)) {
            i += 2;
        }

        return i - offset;
    }


    /**
     * Same scan as the byte-array overload, reading each byte through ValueHolder.getByte.
     */
    private static int findNullTerminatedLength(ValueHolder data, int offset, int max) {
        int i = offset;
        while (i + 1 < offset + max && ((data.getByte(i) & 0xff) != 0 || (data.getByte(i + 1) & 0xff) != 0)) {
            i += 2;
        }
        return i - offset;
    }

    /**
     * Two characters make one byte, high nibble first, so "1aF0" gives {0x1A, 0xF0}. An odd-length
     * string drops its last character, and an empty string yields an empty array.
     */
    public static byte[] hexToBytes(final String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; ++i)
            result[i] = (byte) ((hexDigitValue(hex.charAt(i * 2)) & 0xff) << 0x04 | (hexDigitValue(hex.charAt(i * 2 + 1)) & 0xff));
        return result;
    }

    /**
     * Subtracts the base matching a digit, lowercase letter or uppercase letter. Any other
     * character keeps a value above 0x0F after the byte cast and throws. Example: 'c' gives
     * 'c'-('a'-10)=12, 'g' gives 16 and throws, and '@' subtracts nothing and throws.
     */
    private static byte hexDigitValue(final char c) {
        byte value = (byte) (c - (c <= '9' ? '0' : c >= 'a' ? 'a' - 10 : c >= 'A' ? 'A' - 10 : 0));
        if ((value & 0xff) > 0x0F)
            throw new InvalidArgumentException(StringDecoder.decode(new byte[] {}));

        return value;
    }

    /**
     * Produces the four-byte writeDate layout: the time in the first two bytes and the day count
     * in the last two. An empty date becomes FF FF FF FF.
     */
    public static byte[] dateToBytes(ArrayValue date) {
        byte[] data = new byte[4];
        writeDate(date.copy(), data, 0);
        return data;
    }

    /**
     * Returns empty when mult is zero or when dimension is none of the eight listed values;
     * otherwise it formats mult into the pattern chosen for that dimension.
     */
    public static String formatDuration(int dimension, int mult) {
        if (mult == 0) return StringMethods.empty;

        switch (dimension) {
            case 10:
                return StringMethods.format(StringDecoder.decode(new byte[] {}), new Object[] {mult,});
            case 600:
                return StringMethods.format(StringDecoder.decode(new byte[] {}), new Object[] {mult,});
            case 4200:
                return StringMethods.format(StringDecoder.decode(new byte[] {}), new Object[] {mult,});
            case 14400:
                return StringMethods.format(StringDecoder.decode(new byte[] {}), new Object[] {mult,});
            case 21000:
                return StringMethods.format(StringDecoder.decode(new byte[] {}), new Object[] {mult,});
            case 84000:
                return StringMethods.format(StringDecoder.decode(new byte[] {}), new Object[] {mult,});
            case 100800:
                return StringMethods.format(StringDecoder.decode(new byte[] {}), new Object[] {mult,});
            case 432000:
                return StringMethods.format(StringDecoder.decode(new byte[] {}), new Object[] {mult,});
            default:
                return StringMethods.empty;
        }
    }

    /**
     * Hands out a copy so that callers who change the result cannot alter the shared baseDate.
     */
    public static ArrayValue getBaseDate() {
        return baseDate.copy();
    }

    /**
     * Writes little-endian, so 0x01020304 becomes {04, 03, 02, 01}.
     */
    public static byte[] intToBytes(int v) {
        byte[] result = new byte[4];
        writeInt(v, result, 0);
        return result;
    }

    /**
     * Rounds n up to a multiple of 4 using integer division: 5 gives 8, 8 stays 8 and 0 stays 0.
     */
    public static int alignTo4(int n) {
        return 4 * ((n + 3) / 4);
    }

    /**
     * Reads from the stream's current position into a new array of exactly count bytes; readLong
     * uses it to fetch all eight bytes at once.
     */
    public static byte[] readBytes(OutputStream2 ms, int count) {
        byte[] buf = new byte[count];
        ms.read(buf, 0, buf.length);
        return buf;
    }

    /**
     * Requires length > offset+3, that is four bytes, although only three are read; they go to
     * fromRgb in byte order. Shorter input gives createEmpty.
     */
    public static RowSink readRgbColor(ValueHolder c, int offset) {
        if (c.length() > offset + 3)
            return RowSink.fromRgb(
                    c.getByte(offset) & 0xff, c.getByte(offset + 1) & 0xff, c.getByte(offset + 2) & 0xff);
        else
            return RowSink.createEmpty();
    }

    /**
     * The unsigned short is a day count after the base date, and 0xFFFF marks no date and yields
     * EMPTY. Example: 3 adds 3 * 864,000,000,000 to the base ticks.
     */
    public static ArrayValue readDate(ValueHolder c, int offset) {
        long num = readUnsignedShort(c.getData(), offset) & 0xffff;
        return (num == 0xffff ? ArrayValue.EMPTY : new ArrayValue(getBaseDate().getTicks() + num * 24L * 60 * 60 * 10000000)).copy();
    }

    /**
     * The result is EMPTY when readOptionalDateTime finds no value (data too short, days 0xFFFF,
     * or both fields zero); otherwise it is the base date plus the decoded span.
     */
    public static ArrayValue readDateTime(byte[] data, int offset) {
        OptionalValue<NumberBuilder> ticks = readOptionalDateTime(data, offset).copy();
        ArrayValue result = new ArrayValue();
        if (!ticks.hasValue())
            ArrayValue.EMPTY.copyTo(result);
        else
            ArrayValue.add(getBaseDate(), ticks.getValue()).copyTo(result);
        return result;
    }

    /**
     * ValueHolder twin of the array overload, decoding through getData with the same empty rules.
     */
    public static ArrayValue readDateTime(ValueHolder data, int offset) {
        OptionalValue<NumberBuilder> ticks = readOptionalDateTime(data.getData(), offset).copy();
        ArrayValue result = new ArrayValue();
        if (!ticks.hasValue())
            ArrayValue.EMPTY.copyTo(result);
        else
            ArrayValue.add(getBaseDate(), ticks.getValue()).copyTo(result);
        return result;
    }

    /**
     * Has no sentinel check: the signed int is scaled by 60,000,000 and added to the base date, so
     * negative values land before it.
     */
    public static ArrayValue readTimestamp(ValueHolder c, int offset) {
        return ArrayValue.add(getBaseDate(), new NumberBuilder(readInt(c.getData(), offset) * 6l * 10000000));
    }

    /**
     * Reinterprets eight little-endian bytes as a double. Missing data, NaN or a value outside the
     * decimal bounds returns a Decimal built from a fixed string instead of converting.
     */
    public static Decimal readOptionalDecimal(ValueHolder data, int offset) {
        if (!data.hasData())
            return new Decimal(StringDecoder.decode(new byte[] {}));
        double result = ByteConversions.longBitsToDouble(readLong(data.getData(), offset));
        if (DoubleText.isNaN(result) || result < lowerBound || result > upperBound)
            return new Decimal(StringDecoder.decode(new byte[] {}));
        return TypeUtil.toDecimal(result, 14);
    }

    /**
     * Delegates to readDecimal with the holder's data.
     */
    public static Decimal readDecimalValue(ValueHolder c, int offset) {
        return readDecimal(c.getData(), offset);
    }

    /**
     * Checks length and reads through getDouble, unlike readOptionalDecimal, and passes the
     * converted value together with a second fixed Decimal to Decimal.combine.
     */
    public static Decimal readDecimal(ValueHolder c, int offset) {
        if (c.length() == 0)
            return new Decimal(StringDecoder.decode(new byte[] {}));
        double result = c.getDouble(offset);
        if (DoubleText.isNaN(result) || result < lowerBound || result > upperBound)
            return new Decimal(StringDecoder.decode(new byte[] {}));
        return Decimal.combine(TypeUtil.toDecimal(result, 14), new Decimal(StringDecoder.decode(new byte[] {})));
    }

    /**
     * A null or empty array gives 0.0 without reading.
     */
    public static double readDouble(byte[] data, int offset) {
        return data != null && data.length > 0 ? ByteConversions.toDouble(data, offset) : 0.0d;
    }

    public static double readDoubleAt(ValueHolder data, int offset) {
        return data.getDouble(offset);
    }

    /**
     * The stored number is divided by 100, so 2550.0 gives 25.5. Empty input, NaN or a value out
     * of bounds gives 0.
     */
    public static double readPercent(ValueHolder c, int offset) {
        if (c.length() == 0) return 0;
        double result = c.getDouble(offset);

        if (DoubleText.isNaN(result) || result < lowerBound || result > upperBound)
            return 0.0;

        return result / 100.0;
    }

    /**
     * Data holding fewer than four bytes in total gives ZERO; otherwise the result is the signed
     * int times 60,000,000, so 2 gives 120,000,000.
     */
    public static NumberBuilder readTimeSpan(ValueHolder c, int offset) {
        if (c.length() < 4)
            return NumberBuilder.ZERO;
        return new NumberBuilder(readInt(c.getData(), offset) * 6l * 10000000);
    }

    /**
     * Divides by 8 before scaling by 60,000,000: 16 gives 120,000,000 and 4 gives 30,000,000.
     */
    public static NumberBuilder readTimeSpanScaled(ValueHolder data, int offset) {
        double v = readInt(data.getData(), offset);
        return new NumberBuilder(TypeUtil.toLong(((v / 8d) * 6d * 10000000), 14));
    }

    /**
     * The all-ones pattern (-1) counts as absent and maps to 0; every other value is returned
     * unchanged.
     */
    public static int readIntOrZero(ValueHolder c, int offset) {
        int length = readInt(c.getData(), offset);
        if (length == 0xffffffff)
            return 0;
        return length;
    }

    /**
     * Passes eight little-endian bytes straight to ArrayValue.fromLong, without any base-date
     * offset.
     */
    public static ArrayValue readDateFromTicks(byte[] data, int offset) {
        return ArrayValue.fromLong(readLong(data, offset));
    }

    /**
     * Rebuilds bits 0 to 3 one at a time, so the result equals b & 0x0F in the range 0 to 15; for
     * example 0xAB gives 0x0B.
     */
    public static int keepLowNibble(byte b) {
        boolean bit_0 = (b & 0xff & 0x01) == 0x01;
        boolean bit_1 = (b & 0xff & 0x02) == 0x02;
        boolean bit_2 = (b & 0xff & 0x04) == 0x04;
        boolean bit_3 = (b & 0xff & 0x08) == 0x08;
        int result = 0;
        if (bit_0)
            result = result | 0x01;
        if (bit_1)
            result = result | 0x02;
        if (bit_2)
            result = result | 0x04;
        if (bit_3)
            result = result | 0x08;
        return result;
    }

    /**
     * Reads a 16-byte structure from index: an unsigned 32-bit id, two unsigned shorts, then eight
     * single bytes, so bytes index to index+15 must exist. The byte-to-short casts keep the sign,
     * so bytes above 0x7F arrive as negative shorts.
     */
    public static FormatId readRecord(byte[] data, int index) {
        long id = readInt(data, index) & 0xFFFFFFFFl;
        index += 4;
        int characteristics = readUnsignedShort(data, index);
        index += 2;
        int revision = readUnsignedShort(data, index);
        index += 2;
        FormatId id3 = new FormatId(id, characteristics, revision, (short) data[index],
                (short) data[index + 1], (short) data[index + 2], (short) data[index + 3],
                (short) data[index + 4], (short) data[index + 5], (short) data[index + 6],
                (short) data[index + 7]);


        return id3;
    }

    /**
     * Same 16-byte layout as the array overload, read through getByte.
     */
    public static FormatId readRecord(ValueHolder data, int index) {
        long id = readInt(data.getData(), index) & 0xFFFFFFFFl;
        index += 4;
        int characteristics = readUnsignedShort(data.getData(), index);
        index += 2;
        int revision = readUnsignedShort(data.getData(), index);
        index += 2;
        FormatId id3 = new FormatId(id, characteristics, revision, (short) data.getByte(index),
                (short) data.getByte(index + 1), (short) data.getByte(index + 2), (short) data.getByte(index + 3),
                (short) data.getByte(index + 4), (short) data.getByte(index + 5), (short) data.getByte(index + 6),
                (short) data.getByte(index + 7));


        return id3;
    }

    /**
     * Big-endian, unlike the array overloads: each step shifts the earlier bytes left by 8, so the
     * first byte is most significant and 00 00 00 00 00 00 00 01 gives 1.
     */
    public static long readLong(OutputStream2 ms) {
        long value = 0;
        byte[] bytes = readBytes(ms, 8);
        for (int i = 0; i < 8; i++) {
            value = (value << 8);
            value += TypeUtil.toUnsignedLong(bytes[i], 6);
        }
        return value;
    }

    /**
     * Combines count bytes little-endian; the int cast keeps only the low 32 bits when count
     * exceeds 4.
     */
    public static int readUnsigned(OutputStream2 ms, int count) {
        byte[] b = new byte[count];
        ms.read(b, 0, b.length);
        return (int) bytesToLongLE(b, 0, count);
    }

    /**
     * Java evaluates the operands left to right, so the first readByte fills bits 0 to 7 and the
     * fourth fills bits 24 to 31.
     */
    public static int readInt(OutputStream2 ms) {
        return ms.readByte() | (ms.readByte()  << 8) | (ms.readByte() << 16) | (ms.readByte() << 24);
    }

    /**
     * Four little-endian bytes cast to int, so 0xFFFFFFFF reads as -1.
     */
    public static int readInt(byte[] data, int index) {
        return (int) bytesToLongLE(data, index, 4);
    }

    public static int readInt(ValueHolder c, int offset) {
        return (int) readUnsignedLE(c.getData(), offset, 4);
    }

    /**
     * Signed little-endian 16-bit value: FF 7F gives 0x7FFF and FF FF gives -1.
     */
    public static short readShort(ValueHolder c, int offset) {
        short hi = (short) ((c.getByte(offset + 1) & 0xff) << 8);
        short lo = (short) (c.getByte(offset) & 0xff);
        short result = (short) ((hi) | lo);
        return result;
    }

    /**
     * Byte i is shifted by 8*i, so the byte at index is least significant.
     */
    public static long readLong(byte[] data, int index) {
        long result = 0;
        for (int i = 0; i < 8; i++) {

            result += TypeUtil.toLong(data[index + i], 6) << (i * 8);
        }
        return result;
    }

    public static long readLong(ValueHolder c, int offset) {
        long result = 0;
        for (int i = 0; i < 8; i++) {

            result += TypeUtil.toLong(c.getByte(offset + i), 6) << (i * 8);
        }
        return result;
    }

    /**
     * Reads only six bytes, offset to offset+5, so the top 16 bits of the result stay zero.
     */
    public static long readLong48(ValueHolder c, int offset) {
        long result = 0;
        for (int i = 0; i < 6; i++) {

            result += (TypeUtil.toLong(c.getByte(offset + i), 6)) << (i * 8);
        }
        return result;
    }

    /**
     * Wraps the decoded span as a date past the base date, or returns an OptionalValue without a
     * value when the span is absent.
     */
    public static OptionalValue<ArrayValue> readOptionalDate(byte[] data, int index) {
        OptionalValue<NumberBuilder> duration = readOptionalDateTime(data, index).copy();
        if (!duration.hasValue()) return new OptionalValue<ArrayValue>();

        return new OptionalValue<ArrayValue>(ArrayValue.add(getBaseDate(), duration.getValue()).copy());
    }

    public static OptionalValue<ArrayValue> readOptionalDate(ValueHolder data, int index) {
        OptionalValue<NumberBuilder> duration = readOptionalDateTime(data.getData(), index).copy();
        if (!duration.hasValue()) return new OptionalValue<ArrayValue>();

        return new OptionalValue<ArrayValue>(ArrayValue.add(getBaseDate(), duration.getValue()).copy());
    }

    /**
     * Layout: the unsigned time field is at index and the unsigned day count is at index+2. Days
     * of 0xFFFF, or both fields zero, mean no value. Example: days 2 and time 90 give
     * 2*864,000,000,000 + 90*60,000,000 = 1,733,400,000,000.
     */
    private static OptionalValue<NumberBuilder> readOptionalDateTime(byte[] data, int index) {
        if (data == null || data.length < 4) return new OptionalValue<NumberBuilder>();

        int daysNum = readUnsignedShort(data, index + 2);
        if (daysNum == 0xffff) return new OptionalValue<NumberBuilder>();

        long timeNum = readUnsignedShort(data, index) & 0xffff;

        if (0 == (daysNum & 0xffff) && 0 == timeNum)
            return new OptionalValue<NumberBuilder>();

        // A time value of 0xFFFF means 00:00:00
        if (timeNum == 0xffff)
            timeNum = 0;

        // The 24L factor and the long timeNum make both products long arithmetic, so large day
        // counts do not overflow int.
        NumberBuilder builder = new NumberBuilder((daysNum & 0xffff) * 24L * 60L * 60L * 10000000L + timeNum * 6 * 10000000L);

        return new OptionalValue<NumberBuilder>(builder);
    }

    /**
     * ValueHolder twin that checks data.length() and otherwise applies the same sentinel rules.
     */
    private static OptionalValue<NumberBuilder> readOptionalDateTime(ValueHolder data, int index) {
        if (data.length() < 4) return new OptionalValue<NumberBuilder>();
        int daysNum = readUnsignedShort(data.getData(), index + 2);
        if (daysNum == 0xffff) return new OptionalValue<NumberBuilder>();

        long timeNum = readUnsignedShort(data.getData(), index) & 0xffff;

        if (0 == (daysNum & 0xffff) && 0 == timeNum)
            return new OptionalValue<NumberBuilder>();

        // A time value of 0xFFFF means 00:00:00
        if (timeNum == 0xffff)
            timeNum = 0;

        NumberBuilder builder = new NumberBuilder((daysNum & 0xffff) * 24L * 60L * 60L * 10000000L + timeNum * 6 * 10000000L);

        return new OptionalValue<NumberBuilder>(builder);
    }

    /**
     * Two little-endian bytes, so the result always lies in 0 to 65535.
     */
    public static int readUnsignedShort(byte[] data, int offset) {
        return (int) bytesToLongLE(data, offset, 2);

    }

    public static int readUnsignedShort(ValueHolder c, int offset) {
        return (int) readUnsignedLE(c.getData(), offset, 2);
    }

    /**
     * Each byte becomes the char with the same code from 0 to 255, stopping at the first zero byte
     * or at the array end; {0x41,0x42,0,0x43} gives "AB".
     */
    public static String readString(byte[] data, int offset) {
        TextBuilder sb = new TextBuilder();
        int i = 0;
        while (offset + i < data.length) {
            char c = (char) (data[offset + i] & 0xff);
            if (c != '\0')
                sb.append(c);
            else
                break;
            i++;
        }  
        return sb.toString();
    }

    /**
     * Same single-byte reading over a ValueHolder, starting at i.
     */
    public static String readString2(ValueHolder data, int i) {
        TextBuilder sb = new TextBuilder();
        int position = 0;
        while (i + position < data.length()) {
            char c = (char) (data.getByte(i + position) & 0xff);
            if (c != '\0')
                sb.append(c);
            else
                break;
            position++;
        }
        return sb.toString();
    }

    /**
     * Alpha is 255 minus the fourth byte, so 0 gives an opaque 255, and the first three bytes
     * follow alpha in fromArgb order. All four bytes zero gives EMPTY, and fewer than four bytes
     * gives createEmpty.
     */
    public static RowSink readArgbColor(ValueHolder data, int index) {

        if (data.length() > index + 3) {

            byte b0 = data.getByte(index);
            byte b1 = data.getByte(index + 1);
            byte b2 = data.getByte(index + 2);
            byte b3 = data.getByte(index + 3);

            if ((b0 & 0xff) == 0 && (b1 & 0xff) == 0 && (b2 & 0xff) == 0 && (b3 & 0xff) == 0) {
                return RowSink.EMPTY;
            }
            return RowSink.fromArgb((255 - (b3 & 0xff)), (b0 & 0xff), (b1 & 0xff),
                    (b2 & 0xff));
        } else
            return RowSink.createEmpty();
    }

    /**
     * The unsigned short is divided by 10 with integer division, then split into v/60 and v%60
     * under the fixed date parts 10, 1, 1. For example 7500 becomes 750, giving 12 and 30.
     */
    public static ArrayValue readTime(ValueHolder data, int i) {
        int v = (readUnsignedShort(data.getData(), i) & 0xffff) / 10;
        return new ArrayValue(10,1, 1, v / 60, v % 60, 0);
    }

    /**
     * Scales the signed int by 60,000,000 like readTimeSpan, but has no length check.
     */
    public static NumberBuilder readTimeSpanMinutes(ValueHolder data, int i) {
        int num = readInt(data.getData(), i);
        return NumberBuilder.fromValue(num * 6L * 10000000L);
    }

    /**
     * NaN gives zero; otherwise value*600,000 is converted by TypeUtil.toLong and handed to the
     * context's createBoxSize. For example 1.5 gives 900,000.
     */
    public static BoxSize readScaledValue(Context c, ValueHolder data, int offset) {
        double value = readDoubleAt(data.getData(), offset);
        NumberBuilder builder;
        if (DoubleText.isNaN(value))
            builder = NumberBuilder.ZERO;
        else
            builder = new NumberBuilder(TypeUtil.toLong(value * 100000d * 6d, 14));
        return c.createBoxSize(builder.copy().copy());
    }

    /**
     * Uses the same arithmetic as readScaledValue but returns the span itself: NaN gives ZERO and
     * 2.0 gives 1,200,000.
     */
    public static NumberBuilder readTimeSpanHundredths(ValueHolder data, int offset) {
        double v = readDoubleAt(data.getData(), offset);
        if (DoubleText.isNaN(v))
            return NumberBuilder.ZERO;

        return new NumberBuilder(TypeUtil.toLong(v * 100000d * 6d, 14));
    }

    /**
     * Converts v*6 to a long before multiplying by 100,000, so the result is always a multiple of
     * 100,000 and any fraction of v*6 is lost. For example 2.0 still gives 1,200,000.
     */
    public static NumberBuilder readTimeSpanHundredthsAlt(ValueHolder data, int offset) {
        double v = readDoubleAt(data.getData(), offset);
        if (DoubleText.isNaN(v))
            return NumberBuilder.ZERO;
        return new NumberBuilder(100000L * TypeUtil.toLong(v * 6d, 14));
    }

    /**
     * Minutes at or above 999,999,999,999 give ZERO; otherwise the value is minutes*60,000,000, so
     * 2 gives 120,000,000.
     */
    public static NumberBuilder timeSpanFromMinutes(long minutes) {
        if (minutes >= 999999999999L)
            return NumberBuilder.ZERO;
        return new NumberBuilder(minutes * 60 * 1000000);
    }

    /**
     * The 60L factor promotes the arithmetic to long, so any int minutes value scales without
     * overflowing.
     */
    public static NumberBuilder timeSpanFromMinutes(int minutes) {
        return new NumberBuilder(minutes * 60L * 1000000);
    }

    /**
     * Null gives null. The length comes from the double-zero scan, so decoding stops before the
     * first aligned zero pair, and without a terminator it covers the whole even-length prefix.
     */
    public static String decodeString(byte[] buffer) {
        if (buffer != null) {
            // Decode only up to the double-null terminator
            int strTerminator = CellValueCodec.findNullTerminatedLength(
                    buffer, 0, buffer.length);


            String unicodeString =TextEncoding.getInstance().getString(buffer, 0, strTerminator);
            return unicodeString;
        } else
            return null;
    }

    /**
     * An empty holder gives null; otherwise the scan starts at 0 and covers the whole holder.
     */
    public static String readString(ValueHolder buffer) {
        if (buffer.length() == 0)
            return null;


        int strTerminator = findNullTerminatedLength(buffer.getData(), 0, buffer.length());
        String s = buffer.getString(strTerminator);


        return s;
    }

    /**
     * Scans at most maxLength bytes starting from index, and a holder without data gives null.
     */
    public static String readString(ValueHolder buffer, int index, int maxLength) {

        if (buffer.hasData()) {
            int strTerminator = findNullTerminatedLength(buffer.getData(), index, maxLength);
            String s = buffer.getString(index, strTerminator);


            return s;
        }
        return null;
    }

    /**
     * The scan window runs from index to the end of the holder.
     */
    public static String readString(ValueHolder buffer, int index) {
        if (!buffer.hasData())
            return null;

        int strTerminator = findNullTerminatedLength(buffer.getData(), index, buffer.length() - index);
        String s = buffer.getString(index, strTerminator);


        return s;
    }

    /**
     * Walks from the highest byte down, multiplying by 256 each time, so the byte at offset is
     * least significant: {0x34, 0x12} with count 2 gives 0x1234. Up to 8 bytes fit in the long.
     */
    public static long bytesToLongLE(byte[] b, int offset, int count) {
        long r = 0;
//  little endian data for integers
        for (int i = offset+count-1; i >= offset; i--) {

            r= r * 256 + (b[i] & 0xff) ;
        }
        return r;
    }

    /**
     * Same little-endian accumulation, read through getByte.
     */
    public static long readUnsignedLE(ValueHolder b, int offset, int count) {
        long r = 0;
        for (int i = offset+count-1; i >= offset; i--) {
            r= r* 256 + (b.getByte(i) & 0xff);
        }
        return r;
    }

    /**
     * Writes the layout that readOptionalDateTime reads: minutes at offset and days at offset+2.
     * EMPTY becomes all 0xFF, which reads back as absent. Example: base plus 2 days and 90 minutes
     * gives 5A 00 02 00.
     */
    public static void writeDate(ArrayValue date, byte[] buffer, int offset) {
        ArrayValue d = date;
        if (ArrayValue.areEqual(d, ArrayValue.EMPTY)) {
            buffer[offset] = (byte) 0xff;
            buffer[offset + 1] = (byte) 0xff;
            buffer[offset + 2] = (byte) 0xff;
            buffer[offset + 3] = (byte) 0xff;
            return;
        }
        NumberBuilder ticks = ArrayValue.subtract(d, baseDate).copy();
        // Whole days come from totalDays, and the remainder left after subtracting them is turned
        // into minutes.
        int days = TypeUtil.toInt(ticks.totalDays(), 14);
        NumberBuilder temp = NumberBuilder.subtract(ticks, new NumberBuilder(days, 0, 0, 0, 0));
        // Integer division drops any seconds and smaller parts of the remainder.
        int mins = (int) (temp.getTicks() / (60 * 1000000));
        writeUnsignedShort(mins, buffer, offset);
        writeUnsignedShort(days, buffer, offset + 2);
    }


    /**
     * Little-endian, so 0x12345678 is stored as 78 56 34 12.
     */
    public static void writeInt(int x, byte[] data, int offset) {
        writeInt2((x), data, offset);
    }

    private static void writeInt2(int x, byte[] data, int offset)
    {
        // Masking to 32 bits first makes each right shift bring in zeros, even when x is negative.
        long temp = x & 0xFFFFFFFFL;
        for (int i = 0; i < 4; i++)
        {
            data[offset + i] = (byte)(temp & 0xFFFFFFFFL & 0xFFL & 0xFFFFFFFFL);
            temp = ((temp & 0xFFFFFFFFL) >> 8) & 0xFFFFFFFFL;
        }
    }

    // Only the low 16 bits of y are written.
    public static void writeUnsignedShort(int y, byte[] data, int offset) {
        writeUnsignedShort2(y, data, offset);


    }

    /**
     * Writes the low byte first, so 0x12345 is stored as 45 23.
     */
    private static void writeUnsignedShort2(int y, byte[] data, int offset)
    {
        long temp = y & 0xFFFFFFFFL;
        for (int i = 0; i < 2; i++)
        {
            data[offset + i] = (byte)(temp & 0xFFFFFFFFL & 0xFFL & 0xFFFFFFFFL);
            temp = ((temp & 0xFFFFFFFFL) >> 8) & 0xFFFFFFFFL;
        }
    }


}
