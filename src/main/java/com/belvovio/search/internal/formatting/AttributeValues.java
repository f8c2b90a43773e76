/*
 * Converts attribute values between their text forms and in-memory forms: control-character
 * placeholders, numbering formats, integer lists, hex strings and byte arrays, colors, packed
 * number pairs, booleans, border names and measurement units. Every member is static, and the only
 * shared state is two static tables: a separator array used when parsing colors and a border-name
 * table looked up by index. Most digit-level parsing and formatting is delegated to Base64Encoder,
 * StringChecks and StringUtils2. The methods here add the layout, padding, bit packing and case
 * selection around those calls.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.ByteStrings;
import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.NamedColors;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;

/**
 * Utility methods to format and parse attribute values.
 */

final class AttributeValues 
{
    /**
     * Passed to StringUtils2.trim in parseColor so that a '#' can be removed before the six-digit
     * hex check.
     */
    private static char[] separatorChars = new char[] { '#' };
    /**
     * borderToCode switches on the index that indexOf returns, so inserting or reordering names
     * here shifts every case there.
     */
    private static final ControlWordTable borderNames = new ControlWordTable("top",
            "bottom", "left", "start", "right", "end", "tl2br", "tr2bl", "insideH", "insideV");

    /**
     * Replace control chars 0x0 to 0x8 with numbered placeholders.
     */
    static String escapeControlChars(String x) 
    {
        // Each char c is replaced with "%" followed by c + 1, so char 0 becomes "%1" and char 8
        // becomes "%9".
        for (int c = 0; c <= 8; c++) 
            x = x.replace(Character.toString((char) c), formatPlaceholder(c));
        return x;
    }

    static String formatNumberFormat(NumberingInfo numberInfo) 
    {
        // Each segment of the format is one placeholder char, optionally followed by one literal
        // char. A segment becomes "%n:prefix:suffix:" plus that literal, with prefix and suffix
        // taken from the arrays at the segment's index e.
        String x = numberInfo.getNumberFormat();
        int[] prefix = numberInfo.getPrefixValues();
        int[] suffix = numberInfo.getSuffixValues();
        StringBuilder s = new StringBuilder();
        for (int i = 0, e = 0; i < x.length(); e++) 
        {
            // The char at i is always treated as a placeholder. Because e advances once per
            // segment, prefix and suffix need at least as many entries as there are segments, or
            // the read throws.
            MathUtil2.append(s, formatPlaceholder(x.charAt(i++)));
            MathUtil2.append(s, ":");
            MathUtil2.append(s, Base64Encoder.formatInt(prefix[e]));
            MathUtil2.append(s, ":");
            MathUtil2.append(s, Base64Encoder.formatInt(suffix[e]));
            MathUtil2.append(s, ":");
            char c;
            // Only a single following char above 8 is copied literally. A char from 0 to 8 at that
            // position is left to start the next segment.
            if (i < x.length() && (c = x.charAt(i)) > 8) 
            {
                s.append(c);
                i++;
            }
        }
        return s.toString();
    }

    private static String formatPlaceholder(int c) 
    {
        return StringUtils2.format("%{0}", c + 1);
    }

    static String joinIntList(int[] list) 
    {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.length; i++) 
        {
            MathUtil2.append(s, Base64Encoder.formatInt(list[i]));
            s.append(',');
        }
        // Drops the trailing comma only when something was appended, so an empty array gives an
        // empty result.
        if (s.length() > 0) 
            s.setLength(s.length() - 1);
        return s.toString();
    }

    static String encodeBytes(byte[] data, int startIndex) 
    {
        return StringChecks.toHexString(data, startIndex, 4, true);
    }

    static String toHex(int value) 
    {
        return Base64Encoder.toHex(value);
    }

    static String toHexOrNull(Object attribute) 
    {
        // A null or any non-Integer value yields null instead of throwing.
        if (attribute instanceof Integer)
            return Base64Encoder.toHex((Integer) attribute);
        return null;
    }

    static int parseIntValue(String value) 
    {
        return Base64Encoder.parseInt(value);
    }

    static int parseHexValue(String value) 
    {
        return Base64Encoder.parseHex(value);
    }

    static int parseLastEightHex(String value)   
    {
        // Only the last eight characters are parsed.
        if (value.length() > 8)
            value = value.substring(value.length() - 8);
        // For example, "123456789A" is cut to "3456789A", and eight hex digits fill all 32 bits of
        // the int.
        return Base64Encoder.parseHex(value);
    }

    static byte[] padToTenBytes(String value, int hashLength) 
    {
        byte[] hash = StringChecks.hexToBytes(value);
        if (hash.length == 10)
            return hash;
        // The result is always ten bytes long. Shorter input is zero-padded at the end, and longer
        // input keeps only its first ten bytes.
        byte[] paddedHash = new byte[10];
        System.arraycopy(hash, 0, paddedHash, 0, Math.min(
            10, hash.length));
        return paddedHash;
    }

    static void writeHexBytes(String y, byte[] data, int index) 
    {
        // Byte pairs are written in reverse order.
        int bi = index + (y.length() / 2) - 1;
        // For example, with y = "0A0B" and index 2, bi starts at 3, so 0x0A goes to data[3] and
        // 0x0B to data[2]. y must have an even length, because an odd length makes the last
        // substring call throw.
        for (int i = 0; i < y.length(); i += 2) 
        {
            data[bi--] = (byte) Base64Encoder.parseHex(y.substring(i, i + 2));
        }
    }

    static String colorToString(ColorValue2 color) 
    {
        // An empty color becomes "auto". Otherwise the first two characters of the ARGB hex
        // string, which hold the alpha part, are dropped.
        return color.isEmpty() ? "auto" : Base64Encoder.toHex(color.toArgb()).substring(2);
    }

    static ColorValue2 parseColor(String value) 
    {
        // Lowercasing first lets "AUTO" or "Auto" match, and gives name lookup a lower-case key.
        value = value.toLowerCase();
        if ("auto".equals(value))
            return ColorValue2.EMPTY;
        value = StringUtils2.trim(value, separatorChars);
        // Only exactly six hex digits count as RGB, so values such as "red" or "f00" go to the
        // name lookup.
        if (isHexColor(value))
            return parseRgbHex(value);
        return NamedColors.fromName(value);
    }

    private static ColorValue2 parseRgbHex(String value) 
    {
        int rgb = Base64Encoder.parseHex(value);
        // For example, "ff8000" parses to 0xFF8000 and yields red 255, green 128, blue 0.
        return new ColorValue2((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
    }

    private static boolean isHexColor(String value) 
    {
        if (value.length() != 6)
            return false;
        for (int i = 0; i < value.length(); i++) 
            if (!StringChecks.isHexDigit(value.charAt(i))) 
                return false;
        return true;
    }

    static String formatCellPair(int r) 
    {
        // The value packs two 16-bit parts. For example, r = 0x00030005 gives x = 3 and y = 5,
        // written as "3.5", which parseCellPair turns back into the same int.
        int x = r >> 16;
        int y = r % 65536;
        return StringUtils2.format("{0}.{1}", Base64Encoder.formatInt(x), Base64Encoder.formatInvariant(y));
    }

    static int parseCellPair(String value) 
    {
        int a = 0, b = 0;
        if (StringChecks.hasText(value)) 
        {
            String[] x;
            x = StringUtils2.split(value, '.');
            // A missing second part leaves b at 0, and empty or null text gives 0 overall. A b
            // above 65535 would spill into the bits of a.
            a = Base64Encoder.parseIntSafe(x[0]);
            if (x.length > 1)
                b = Base64Encoder.parseIntSafe(x[1]);
        }
        return (a << 16) | b;
    }

    static String joinLines(byte[] bytes) 
    {
        return ByteStrings.join(bytes, "\n");
    }

    static int parseTrailingNumber(String value) 
    {
        if (!StringChecks.hasText(value))
            return Integer.MIN_VALUE;
        // Scans backwards over digits and dots to isolate the trailing number, so "Heading12"
        // passes "12" and "v1.5" passes "1.5". Missing text returns Integer.MIN_VALUE as a marker.
        int i = value.length() - 1;
        while (i >= 0 && (value.charAt(i) >= '0' && value.charAt(i) <= '9' || value.charAt(i) == '.'))
            i--;
        return Base64Encoder.parseNumber(value.substring(i + 1));
    }

    static void setColorAttribute(ContentContext context, int attrKey, String value, boolean useShd) 
    {
        if (StringChecks.hasText(value)) 
        {
            ColorValue color = useShd ? ColorValue.fromColor(ColorParser.parse(value)) : ColorValue.fromString(value);
            // When a shading color does not parse as valid, the attribute's current value is
            // written back instead, so that value remains in place.
            if (useShd && !color.isValid())
                color = (ColorValue) context.getAttribute(attrKey);
            context.setAttribute(attrKey, color);
        }
    }

    static boolean isBooleanTrue(String value) 
    {
        // Only these exact lowercase strings count as true, so "TRUE", "yes" and null all give
        // false.
        return "on".equals(value) || "1".equals(value) || "true".equals(value) 
                || "t".equals(value);
    }

    static int borderToCode(String border) 
    {
        // "left" and "start" share one code, and so do "right" and "end". Any name not in the
        // table throws.
        switch (borderNames.indexOf(border))
        {
            case 0: // top
                return 3110;
            case 1: // bottom
                return 3130;
            case 2: // left
            case 3: // start
                return 3120;
            case 4: // right
            case 5: // end
                return 3140;
            case 6: // tl2br
                return 3150;
            case 7: // tr2bl
                return 3160;
            case 8: // insideH
                return 3200;
            case 9: // insideV
                return 3210;
            default:
                throw new IllegalStateException("Invalid border name.");
        }
    }

    /**
     * Convert value in one units to another units.
     */
    static double convertUnits(double value, int units1, int units2) 
    {
        double result = value;
        if (units1 != units2) 
        {
            // Converts through points: dividing by the source factor gives points, and multiplying
            // by the target factor gives the result. For example, 1 inch is 1 / (1/72) = 72
            // points, which is 72 × 20 = 1440 twips. When the two units are equal, the value is
            // returned unchanged without checking the unit codes.
            double pointValue = value / unitFactor(units1);
            result = pointValue * unitFactor(units2);
        }
        return result;
    }

    private static double unitFactor(int units) 
    {
        // Each factor is the number of that unit in one point.
        switch (units) 
        {
            case 1: // pica
                return 1.0 / 12.0;
            case 2: // point
                return 1;
            case 3: // inch
                return 1 / 72.0;
            case 4: // mm
                return 0.35277777777777775;
            case 5: // cm
                return 0.035277777777777776;
            case 6: // half point
                return 2;
            case 7: // twip
                return 20;
            case 8: // hundredth of a point
                return 100;
            case 9: // emu
                return 12700;
            default:
                throw new IllegalStateException("Unsupported units.");
        }
    }

    /**
     * Format shape ID.
     */
    static String formatShapeId(ShapeBase shape) 
    {
        // Inline shapes get "i" and all others get "s" ahead of the id, so inline shape 5 becomes
        // "_x0000_i5".
        return StringUtils2.format("_x0000_{0}{1}", 
                shape.isInline() ? "i" : "s", Base64Encoder.formatInvariant(shape.getId()));
    }
}
