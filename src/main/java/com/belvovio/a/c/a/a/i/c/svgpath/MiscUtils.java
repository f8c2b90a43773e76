/*
 * Static helpers for the path code: equality that treats NaN as equal to NaN, null-safe object and
 * array comparison, clamping, packing colours to and from a long with red in the lowest byte,
 * swapping the halves of DateTime ticks, converting boxed lists to primitive arrays,
 * zero-terminated strings over BinaryReader and BinaryWriter, control-character filtering and
 * file-URI escaping. arrayEquals builds on objectEquals and floatArrayEquals on floatEquals.
 * toFileUri reads an escape table that buildCharTable fills once when the class loads, and it
 * hands any failure to ignoreException before falling back.
 */
package com.belvovio.a.c.a.a.i.c.svgpath;

import com.belvovio.shared.core.common.base.internal.collections.generic.ItemList;
import com.belvovio.shared.core.common.base.internal.exceptions.AssertionFailedException;
import com.belvovio.shared.core.common.base.internal.impl.drawing.Color;
import com.belvovio.shared.core.common.base.internal.impl.drawing.PointF;
import com.belvovio.shared.core.common.base.internal.impl.io.BinaryReader;
import com.belvovio.shared.core.common.base.internal.impl.io.BinaryWriter;
import com.belvovio.shared.core.common.base.internal.impl.text.TextBuilder;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.shared.core.common.base.internal.runtime.lang.Box;
import com.belvovio.arrays2.CharUtil;
import com.belvovio.shared.core.common.base.internal.runtime.lang.DateTime;
import com.belvovio.arrays2.DoubleUtil;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.shared.core.common.base.internal.runtime.lang.Predicate;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.core.common.base.internal.runtime.lang.Uri;

import java.awt.geom.Point2D;

public class MiscUtils
{
    /**
     * An entry is true at each listed code below 128, and toFileUri percent-escapes a path
     * character when its entry is true. Every listed position must be under 128, or buildCharTable
     * throws while the class initialises.
     */
    private static final boolean[] unsafeUriChars = buildCharTable(128, 32, 35, 37, 38, 91,
        93, 94, 96, 123, 125, 127);

    private static final char[] pathSeparators = new char[]{'/', '\\'};

    /**
     * Unlike ==, two NaNs count as equal here, and a NaN never equals a number. Infinities match
     * only when they have the same sign. Example: floatEquals(NaN, NaN) is true while NaN == NaN
     * is false. 0.0f and -0.0f still compare equal through the final ==.
     */
    public static boolean floatEquals(float a, float b)
    {
        boolean aNaN = FloatUtil.isNaN(a);
        if (aNaN != FloatUtil.isNaN(b))
            return false;
        if (aNaN)
            return true;

        boolean aInfinity = FloatUtil.isInfinity(a);
        if (aInfinity != FloatUtil.isInfinity(b))
            return false;
        if (aInfinity)
            return a < 0 == b < 0;

        return a == b;
    }

    /**
     * Applies the same NaN and infinity rules as floatEquals, for double precision.
     */
    public static boolean doubleEquals(double a, double b)
    {
        boolean aNaN = DoubleUtil.isNaN(a);
        if (aNaN != DoubleUtil.isNaN(b))
            return false;
        if (aNaN)
            return true;

        boolean aInfinity = DoubleUtil.isInfinity(a);
        if (aInfinity != DoubleUtil.isInfinity(b))
            return false;
        if (aInfinity)
            return a < 0 == b < 0;

        return a == b;
    }

    /**
     * Two nulls are equal, and a null first argument equals nothing else. Otherwise a.equals(b)
     * decides, so it also has to handle a null b.
     */
    public static boolean objectEquals(Object a, Object b)
    {
        if (a == null && b == null)
            return true;

        if (a == null)
            return false;

        return a.equals(b);
    }

    /**
     * Two null arrays are equal, but a null array never equals a non-null one. Otherwise the
     * lengths must match and each pair must pass floatEquals, so NaN at the same index still
     * counts as equal. The loop stops at the first mismatch.
     */
    public static boolean floatArrayEquals(float[] a, float[] b)
    {
        if (a == null && b == null)
            return true;

        if (a == null || b == null)
            return false;

        if (a.length != b.length)
            return false;

        boolean isEqual = true;
        for (int i = 0; i < a.length; i++)
        {
            if (!floatEquals(a[i], b[i]))
            {
                isEqual = false;
                break;
            }
        }

        return isEqual;
    }

    /**
     * Compares elements with objectEquals, using the same null and length rules as
     * floatArrayEquals, and returns false at the first differing pair.
     */
    public static <T> boolean arrayEquals(T[] a, T[] b)
    {
        if (a == null && b == null)
            return true;

        if (a == null || b == null)
            return false;

        if (a.length != b.length)
            return false;

        for (int i = 0; i < a.length; i++)
        {
            if (!objectEquals(a[i], b[i]))
                return false;
        }

        return true;
    }

    /**
     * Assumes min <= max. If that does not hold, any value below min returns min before max is
     * checked.
     */
    public static int clampInt(int value, int min, int max)
    {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }

    /**
     * Uses the same bounds rule as clampInt. A NaN value fails both comparisons and is returned
     * unchanged.
     */
    public static float clampFloat(float value, float min, float max)
    {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }

    /**
     * Uses the same rules as clampFloat, for doubles.
     */
    public static double clampDouble(double value, double min, double max)
    {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }

    /**
     * Reads bits 0-7 as red, bits 8-15 as green and bits 16-23 as blue, and ignores the top byte.
     * Example: 0x00FF8040 gives R 0x40, G 0x80 and B 0xFF.
     */
    public static Color toColor(long val)
    {
        return Color.fromRgb((int)((val & 0xffffffffL) & 0xff),
            (int)(((val & 0xffffffffL) >> 8) & 0xff), (int)(((val & 0xffffffffL) >> 16) & 0xff));
    }

    /**
     * A negative value in the short range becomes its unsigned 16-bit equivalent by adding
     * 0x10000, so -1 becomes 65535 and -32768 becomes 32768. Non-negative input is returned as is.
     */
    public static int toUnsignedShort(int value)
    {
        return value >= 0 ? value : 0x10000 + value;
    }

    /**
     * Applies the same conversion to a short, so the result always lies between 0 and 65535.
     */
    public static int shortToUnsignedInt(short value)
    {
        return value >= 0 ? value : 0x10000 + value;
    }

    /**
     * Uses the same byte layout as toColor, but takes alpha from its own argument rather than from
     * the long.
     */
    public static Color colorWithAlpha(int alpha, long colorVal)
    {
        return Color.fromArgb(alpha, (int)((colorVal & 0xffffffffL) & 0xff),
            (int)(((colorVal & 0xffffffffL) >> 8) & 0xff),
            (int)(((colorVal & 0xffffffffL) >> 16) & 0xff));
    }

    /**
     * Reverses toColor's packing: red goes in the lowest byte, blue in the third and the top byte
     * stays zero. Alpha is not stored.
     */
    public static long colorToLong(Color color)
    {
        return ((((color.getB() & 0xff) << 16) | ((color.getG() & 0xff) << 8) | (color.getR() & 0xff)) & 0xffffffffL);
    }

    /**
     * Exchanges the upper and lower 32-bit halves of the tick count. The mask after the signed
     * shift keeps sign bits out of the low half. Example: ticks 0x0000000100000002 give
     * 0x0000000200000001. Swapping twice restores the value, which fromSwappedLong relies on.
     */
    public static long toSwappedLong(DateTime date)
    {
        long ticks = date.getTicks();
        return ((ticks & 0xffffffffL) << 32) | ((ticks >> 32) & 0xffffffffL);
    }

    public static DateTime fromSwappedLong(long swapped)
    {
        return DateTime.fromTicks(((swapped & 0xffffffffL) << 32) | ((swapped >> 32) & 0xffffffffL));
    }

    /**
     * Returns the index of the first element the predicate accepts. It returns -1 for a null or
     * empty array, or when nothing matches. The predicate is only invoked when the array has at
     * least one element.
     */
    public static <T> int indexOf(T[] arr, Predicate<T> predicate)
    {
        if (arr == null || (arr != null && arr.length == 0))
            return -1;

        for (int i = 0; i < arr.length; i++)
        {
            if (predicate.invoke(arr[i]))
                return i;
        }

        return -1;
    }

    public static void fillBytes(byte[] arr, byte value)
    {
        for (int i = 0; i < arr.length; i++)
            arr[i] = value;
    }

    public static void fillLongs(long[] arr, long value)
    {
        for (int i = 0; i < arr.length; i++)
            arr[i] = value;
    }

    public static String toFileUri(String absolutePath)
    {
        try
        {
            Uri uri = new Uri(absolutePath);

            if (!uri.isFile())
                return uri.getAbsoluteUri();

            TextBuilder sb = new TextBuilder("file:///");

            String localPath = uri.getLocalPath();
            for (int i = 0; i < localPath.length(); i++)
            {
                char ch = localPath.charAt(i);
                // The < 128 check keeps the lookup inside the 128-entry table, so characters at
                // 128 or above are never escaped.
                if ((ch & 0xffffffffL) < 128 && unsafeUriChars[(int)ch])
                    sb.append(StringHelper.format("%{0:x2}", new Object[]{Long.valueOf(ch)}));
                else
                    sb.appendChar(ch);
            }

            return sb.toString();
        }
        catch (RuntimeException error)
        {
            ignoreException(error);
            return absolutePath; // Return original value.
        }
    }

    /**
     * Returns an array of the given length that is true only at the listed indices. An index at or
     * beyond length throws ArrayIndexOutOfBoundsException, and duplicate indices are harmless.
     */
    private static boolean[] buildCharTable(int length, int ... truesPositions)
    {
        boolean[] chars = new boolean[length];

        for (int i = 0; i < truesPositions.length; i++)
            chars[truesPositions[i]] = true;

        return chars;
    }
    
    /**
     * Narrows each element to int by way of long, so only the low 32 bits survive. For example,
     * 0x100000005 becomes 5.
     */
    public static int[] longListToIntArray(AbstractArray list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (int)(long) list.get_Item(i);
        }
        return result;
    }
    
    /**
     * This and the list converters below size the result from list.size() and unbox each element
     * in index order.
     */
    public static char[] charListToArray(ItemList<Character> list) {
        char[] result = new char[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Character(list.get_Item(i));
        }
        return result;
    }
    
    public static byte[] byteListToArray(ItemList<Byte> list) {
        byte[] result = new byte[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Byte(list.get_Item(i));
        }
        return result;
    }
    
    public static int[] intListToArray(ItemList<Integer> list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Integer(list.get_Item(i));
        }
        return result;
    }
    
    public static double[] doubleListToArray(ItemList<Double> list) {
        double[] result = new double[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Double(list.get_Item(i));
        }
        
        return result;
    }
    
    /**
     * Boxes each byte into a new Byte at the same index.
     */
    public static Byte[] toByteObjectArray(byte[] bytes) {
        Byte[] result = new Byte[bytes.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Byte(bytes[i]);
        }
        
        return result;
    }
    
    public static float[] floatListToArray(ItemList<Float> list) {
        float[] result = new float[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Float(list.get_Item(i));
        }
        return result;
    }
    
    public static long[] longListToArray(ItemList<Long> list) {
        long[] result = new long[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Long(list.get_Item(i));
        }
        return result;
    }
    
    /**
     * A null input yields an empty array rather than null. Otherwise each point is converted by
     * PointF.toPoint2D at the same index.
     */
    public static Point2D.Float[] toPoint2DArray(PointF[] points) {
        if (points != null) {
            Point2D.Float[] result = new Point2D.Float[points.length];
            for (int i = 0; i < points.length; i++) {
                result[i] = PointF.toPoint2D(points[i]);
            }
            return result;
        } else return new Point2D.Float[0];
    }

    /**
     * Reads null terminated string (ASCII).
     *
     * @param reader a binary reader.
     * @return a read C string.
     */ 
    public static String readCString (BinaryReader reader)
    {
        // Each byte is read as unsigned 0-255 and widened straight to a char, so bytes above 127
        // become code points U+0080 to U+00FF. The terminating zero is consumed but not appended.
        TextBuilder sb = new TextBuilder();
        byte c;
        while (((c = reader.readByte()) & 0xff) != 0)
            sb.appendChar((char)(c & 0xff));

        return sb.toString();
    }

    /**
     * Writes null-terminated string (ASCII).
     *
     * @param writer to write to.
     * @param value  to write.
     */ 
    public static void writeCString (BinaryWriter writer, String value)
    {
        // Each character goes through writeChar, which decides its byte encoding. Only the
        // terminator is written as a single byte.
        for (int i = 0; i < value.length(); i++)
            writer.writeChar(value.charAt(i));
        writer.writeByte((byte)0);
    }

    /**
     * Drops every character that CharUtil.isControl flags. Null and empty input are returned
     * unchanged.
     */
    public static String removeControlChars (String value)
    {
        if (!StringHelper.isNullOrEmpty(value))
        {
            TextBuilder sb = new TextBuilder();
            for (int i = 0; i < value.length(); i++)
            {
                char arg = value.charAt(i);
                if (!CharUtil.isControl(arg))
                    sb.appendChar(arg);
            }
            return sb.toString();
        }
        return value;
    }

    /**
     * Returns false for null or empty input. Otherwise it returns true as soon as one character
     * passes CharUtil.isControl.
     */
    public static boolean hasControlChars (String value)
    {
        if (StringHelper.isNullOrEmpty(value))
            return false;

        for (int i = 0; i < value.length(); i++)
            if (CharUtil.isControl(value.charAt(i)))
                return true;

        return false;
    }

    /**
     * This is a plain if, so it runs whatever the JVM assertion settings are. A false expression
     * always throws AssertionFailedException, with the message placed after a fixed header line.
     */
    public static void debugAssert (boolean expr, String message)
    {
        if (!expr)
            throw new AssertionFailedException(StringHelper.concat("Debug assertion failed.\n"
                , message));
    }

    /**
     * Has no body. toFileUri passes the exception it catches here and then returns its fallback
     * value.
     */
    public static void ignoreException (Throwable exc)
    {
    }
    
    /**
     * Allocates the array and puts a Box from the no-argument constructor into every slot, so no
     * element is null.
     */
    public static <T> Box<T>[] createArray(Class<T> clazz, int length)
    {
        Box<T>[] array = new Box[length];
        for (int i = 0; i < array.length; i++)
            array[i] = new Box<T>();
        return array;
    }
    
    /**
     * Both arrays need at least one element, or the index-0 access throws.
     */
    public static <T> void swapFirstElements(T[] a, T[] b)
    {
        T temp = a[0];
        a[0] = b[0];
        b[0] = temp;
    }
    
    public static String spacesToUnderscores(String input)
    {
        return StringHelper.replace(input, " ", "_");
    }
    
}
