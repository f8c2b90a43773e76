/*
 * Static helpers that turn short text tokens from a markup source into typed values, small
 * category indexes and records for layout objects. Keyword tokens are looked up in one shared
 * keyword table, and each to*Index method maps its own range of table positions to a compact
 * index, with -1 or a fixed default for tokens it does not know. Number helpers parse the first
 * space-separated token and return a sentinel such as Integer.MIN_VALUE, -Double.MAX_VALUE or
 * Decimal.MIN_VALUE when parsing fails, while duration helpers read a count and a unit keyword and
 * scale the count by the Context's hours per day, week or month. The add* methods build a
 * CellValueHolder through createRecord, store one typed value in it and append it to a
 * SectionList. Tag helpers build opening and closing tag strings and scan text line by line
 * between them.
 */
package com.aspose.layout;

import com.belvovio.search.internal.common.runtime.support.private_.collections.GenericEnumerable;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.Convert;
import com.belvovio.search.internal.c.a.t.private_.convert.Decimal;
import com.belvovio.search.internal.c.a.t.private_.convert.DoubleText;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.common.runtime.support.private_.globalization.Culture;
import com.belvovio.search.internal.common.runtime.support.private_.helpers.Operators;
import com.belvovio.search.internal.common.runtime.support.private_.helpers.StringSwitchMap;
import com.belvovio.search.internal.common.runtime.support.private_.io.StringReader;
import com.belvovio.search.internal.common.runtime.support.private_.ms.System.Text.TextBuilder;

import java.util.Iterator;

/**
 * Has no instance state: every member is static, and the only shared state is the keyword table,
 * which is built once when the class loads and afterwards is only read through indexOf.
 */
class MarkupParser
{
    // Keyword lookup; the switches below map a keyword's position in this table to a code.
    private static final StringSwitchMap keywordTable = new StringSwitchMap(StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }), StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }),
            StringDecoder.decode(new byte[] {  }));
    
    /**
     * Builds the record shared by every add* method, or returns null when the raw value s2 equals
     * a fixed marker string, so callers skip such values and add nothing to the list. The value
     * type n goes into the descriptor unchanged; the record's typed value is filled in afterwards
     * by the caller.
     */
    private static CellValueHolder createRecord(final int n, final String s, final String s2, final int n2) {
        if (StringDecoder.decode(new byte[] {  }).equals(s2)) {
            return null;
        }
        // The numeric id n2 is formatted once, and the same text is used both as the descriptor
        // identifier and as the record's source name, so the two always match.
        final String key = Int32Text.format(n2, StringDecoder.decode(new byte[] {  }));
        final FieldDescriptor fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.setIdentifier(key);
        fieldDescriptor.setName(s);
        fieldDescriptor.setValueType(n);
        final CellValueHolder cellValueHolder = new CellValueHolder();
        cellValueHolder.setDescriptor(fieldDescriptor);
        cellValueHolder.setSourceName(key);
        return cellValueHolder;
    }
    
    /**
     * Only the text before the first space is parsed, so "12.5 xyz" is read as 12.5 and any unit
     * or suffix after the space is ignored.
     */
    private static Decimal parseLeadingValue(final String s) {
        return LiteralParser.parseDecimal(StringMethods.splitChar(s, ' ')[0]);
    }
    
    /**
     * Adds a record whose value is a six-part ArrayValue parsed from a slash-separated triplet;
     * nothing is added when createRecord returns null for the marker value.
     */
    static void addPositioned(final SectionList list, final int n, final String s, final String s2, final int n2) {
        final CellValueHolder record = createRecord(n, s, s2, n2);
        if (record != null) {
            // The same type code n that goes into the descriptor also selects the fourth component
            // inside parseColorTriplet.
            record.copyArrayTo(parseColorTriplet(n, s2).copy());
            list.addRecord(record);
        }
    }
    
    /**
     * Splits s on '/' and parses the three parts with parseInt, so a part that fails to parse
     * becomes Integer.MIN_VALUE; an input with fewer than two slashes fails on the array index.
     * The parts are passed in reverse order, so "1/2/3" builds ArrayValue(3, 2, 1, 8, 0, 0).
     */
    private static ArrayValue parseColorTriplet(final int n, final String s) {
        final String[] splitChar = StringMethods.splitChar(s, '/');
        final int int1 = parseInt(splitChar[0]);
        final int int2 = parseInt(splitChar[1]);
        final int int3 = parseInt(splitChar[2]);
        // Type code 4 is the only one that puts 17 in the fourth component; every other code puts
        // 8 there.
        if (n != 4) {
            return new ArrayValue(int3, int2, int1, 8, 0, 0);
        }
        return new ArrayValue(int3, int2, int1, 17, 0, 0);
    }
    
    /**
     * Adds a record with value type 3 whose value is a BoxSize built from a "count unit" string by
     * parseDurationValue.
     */
    static void addTimedValue(final SectionList list, final String s, final String s2, final Context context, final int n) {
        final CellValueHolder record = createRecord(3, s, s2, n);
        if (record != null) {
            record.copyRefTo(parseDurationValue(s2, context).copy());
            list.addRecord(record);
        }
    }
    
    /**
     * Reads a count from the first space-separated token and a unit keyword from the second, then
     * scales the count by the unit code; an input without a space fails on the index of the second
     * token.
     */
    private static BoxSize parseDurationValue(final String s, final Context context) {
        final String[] splitChar = StringMethods.splitChar(s, ' ');
        final byte frameRateCode = toFrameRateCode(splitChar[1]);
        switch (frameRateCode) {
            case 0: {
                // For unit code 0 the count is split into a quotient and a remainder by 60: "150"
                // gives n = 2 and n2 = 30, which go into the three-part NumberBuilder constructor.
                final int n = parseInt(splitChar[0]) / 60;
                final int n2 = parseInt(splitChar[0]) % 60;
                // A remainder of zero, as for "120", uses fromHours(2) alone; a negative count
                // gives a negative remainder and takes this path too.
                if (n2 <= 0 || n2 >= 60) {
                    return context.createSize(NumberBuilder.fromHours(n).copy(), frameRateCode);
                }
                return context.createSize(new NumberBuilder(n, n2, 0), frameRateCode);
            }
            case 2: {
                // Unit code 2 treats the count as whole hours.
                return context.createSize(NumberBuilder.fromHours(parseInt(splitChar[0])).copy(), frameRateCode);
            }
            case 4: {
                // Codes 4, 6 and 8 multiply the count by the Context's hours per day, week or
                // month, converted to int; with 8 hours per day, "3" becomes fromHours(24).
                return context.createSize(NumberBuilder.fromHours(parseInt(splitChar[0]) * Operators.convertToInt((Object)context.getHoursPerDay(), 14)).copy(), frameRateCode);
            }
            case 6: {
                return context.createSize(NumberBuilder.fromHours(parseInt(splitChar[0]) * Operators.convertToInt((Object)context.getHoursPerWeek(), 14)).copy(), frameRateCode);
            }
            case 8: {
                return context.createSize(NumberBuilder.fromHours(parseInt(splitChar[0]) * Operators.convertToInt((Object)context.getHoursPerMonth(), 14)).copy(), frameRateCode);
            }
            // Odd unit codes and the -1 for an unknown keyword all fall through to the Context's
            // default size instead of scaling the count.
            default: {
                return context.getDefaultSize();
            }
        }
    }
    
    /**
     * Adds a record with value type 5 holding a boolean that is true only when the raw text equals
     * one fixed keyword.
     */
    static void addFlag(final SectionList list, final String s, final String s2, final int n) {
        final CellValueHolder record = createRecord(5, s, s2, n);
        if (record != null) {
            record.setBooleanValue(isEnabledValue(s2));
            list.addRecord(record);
        }
    }
    
    /**
     * The comparison is exact and case-sensitive through String.equals, and a null argument gives
     * false.
     */
    private static boolean isEnabledValue(final String s) {
        return StringDecoder.decode(new byte[] {  }).equals(s);
    }
    
    /**
     * Adds a record whose value is the Decimal parsed from the first space-separated token of s2,
     * using the caller's value type code n.
     */
    static void addNumeric(final SectionList list, final int n, final String s, final String s2, final int n2) {
        final CellValueHolder record = createRecord(n, s, s2, n2);
        if (record != null) {
            record.copyNumberTo(parseLeadingValue(s2).copy());
            list.addRecord(record);
        }
    }
    
    /**
     * Adds a record with value type 8 holding the raw text unchanged.
     */
    static void addText(final SectionList list, final String s, final String s2, final int n) {
        final CellValueHolder record = createRecord(8, s, s2, n);
        if (record != null) {
            record.setTextValue(s2);
            list.addRecord(record);
        }
    }
    
    /**
     * Maps keyword table positions 82 to 92 onto 0 to 10 in order; any other token gives -1.
     */
    static int toColorIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 82: {
                return 0;
            }
            case 83: {
                return 1;
            }
            case 84: {
                return 2;
            }
            case 85: {
                return 3;
            }
            case 86: {
                return 4;
            }
            case 87: {
                return 5;
            }
            case 88: {
                return 6;
            }
            case 89: {
                return 7;
            }
            case 90: {
                return 8;
            }
            case 91: {
                return 9;
            }
            case 92: {
                return 10;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Only table positions 93 and 94 are recognised, giving 0 and 1; anything else gives -1.
     */
    static int toFlagIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 93: {
                return 0;
            }
            case 94: {
                return 1;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Exact match against a single fixed keyword; a null argument gives false.
     */
    static boolean isDefaultToken(final String s) {
        return StringDecoder.decode(new byte[] {  }).equals(s);
    }
    
    /**
     * Positions 112 to 120 map to 0 to 8, and an unknown token gives 5, the same result as
     * position 117, so callers cannot tell an unknown token from that keyword.
     */
    static int toFontSizeIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 112: {
                return 0;
            }
            case 113: {
                return 1;
            }
            case 114: {
                return 2;
            }
            case 115: {
                return 3;
            }
            case 116: {
                return 4;
            }
            case 117: {
                return 5;
            }
            case 118: {
                return 6;
            }
            case 119: {
                return 7;
            }
            case 120: {
                return 8;
            }
            default: {
                return 5;
            }
        }
    }
    
    /**
     * Positions 128 to 135 map to 0 to 7; any other token gives -1.
     */
    static int toFontFaceIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 128: {
                return 0;
            }
            case 129: {
                return 1;
            }
            case 130: {
                return 2;
            }
            case 131: {
                return 3;
            }
            case 132: {
                return 4;
            }
            case 133: {
                return 5;
            }
            case 134: {
                return 6;
            }
            case 135: {
                return 7;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Positions 0 to 3 keep their own value as the index; any other token gives -1.
     */
    static int toPositionIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 0: {
                return 0;
            }
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Parses the first space-separated token as a Decimal with number style 167 and the invariant
     * culture, so the result does not depend on the machine's locale settings.
     */
    static Decimal parseOffsetValue(final String s) {
        final Decimal initial = new Decimal();
        final Decimal[] array = { initial };
        Decimal parsed;
        if (Decimal.tryParseWithStyle(StringMethods.splitChar(s, ' ')[0], 167, Culture.getInvariant(), array)) {
            parsed = array[0];
        }
        else {
            // Decimal.MIN_VALUE is returned when parsing fails, so callers must test for it rather
            // than for zero.
            parsed = Decimal.MIN_VALUE;
        }
        final Decimal result = parsed.copy();
        final Decimal decimal = array[0];
        return result;
    }
    
    /**
     * Returns the first space-separated token of s read as a double in the invariant culture, as
     * parseSecondsValue does.
     */
    static double parseSeconds(final String s) {
        return parseSecondsValue(s);
    }
    
    /**
     * Positions 36 to 39 map to 0 to 3; any other token gives -1.
     */
    static int toAnchorIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 36: {
                return 0;
            }
            case 37: {
                return 1;
            }
            case 38: {
                return 2;
            }
            case 39: {
                return 3;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Parses a "d/m/y h:m" style pair into an ArrayValue, with two marker cases checked first: an
     * exact match gives a copy of ArrayValue.MIN_VALUE, and a matching prefix gives the date part
     * of ArrayValue.now().
     */
    static ArrayValue parseColorPair(final String s) {
        if (StringDecoder.decode(new byte[] {  }).equals(s)) {
            return ArrayValue.MIN_VALUE.copy();
        }
        // The prefix test is checked after the exact match, so a string equal to the first marker
        // never reaches this branch.
        if (StringMethods.startsWith(s, StringDecoder.decode(new byte[] {  }))) {
            return ArrayValue.now().getDate();
        }
        final String[] splitChar = StringMethods.splitChar(s, ' ');
        final String[] splitChar2 = StringMethods.splitChar(splitChar[0], '/');
        final int int32 = Convert.toInt32(splitChar2[0]);
        final int int33 = Convert.toInt32(splitChar2[1]);
        final int int34 = Convert.toInt32(splitChar2[2]);
        final String[] splitChar3 = StringMethods.splitChar(splitChar[1], ':');
        // The slash parts are reversed as in parseColorTriplet and the time parts follow, so
        // "5/6/7 8:9" builds ArrayValue(7, 6, 5, 8, 9, 0); the seconds component is always 0.
        return new ArrayValue(int34, int33, int32, parseInt(splitChar3[0]), parseInt(splitChar3[1]), 0);
    }
    
    /**
     * Positions 15 to 34 map to 0 to 19 in order; an unknown token gives 20, one past the last
     * mapped index.
     */
    static int toCueIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 15: {
                return 0;
            }
            case 16: {
                return 1;
            }
            case 17: {
                return 2;
            }
            case 18: {
                return 3;
            }
            case 19: {
                return 4;
            }
            case 20: {
                return 5;
            }
            case 21: {
                return 6;
            }
            case 22: {
                return 7;
            }
            case 23: {
                return 8;
            }
            case 24: {
                return 9;
            }
            case 25: {
                return 10;
            }
            case 26: {
                return 11;
            }
            case 27: {
                return 12;
            }
            case 28: {
                return 13;
            }
            case 29: {
                return 14;
            }
            case 30: {
                return 15;
            }
            case 31: {
                return 16;
            }
            case 32: {
                return 17;
            }
            case 33: {
                return 18;
            }
            case 34: {
                return 19;
            }
            // Unlike most of the mappers in this class, the fallback here is a real index rather
            // than -1.
            default: {
                return 20;
            }
        }
    }
    
    /**
     * Positions 7 to 14 map to 0 to 7, and an unknown token gives 2, the same result as position
     * 9.
     */
    static int toTextAlignIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 7: {
                return 0;
            }
            case 8: {
                return 1;
            }
            case 9: {
                return 2;
            }
            case 10: {
                return 3;
            }
            case 11: {
                return 4;
            }
            case 12: {
                return 5;
            }
            case 13: {
                return 6;
            }
            case 14: {
                return 7;
            }
            default: {
                return 2;
            }
        }
    }
    
    /**
     * Splits s with splitSemicolons and maps each piece through toTextAlignIndex, so "a;b;" yields
     * two indexes, an unknown piece yields 2, and text after the last ';' is dropped.
     */
    static IntList parseIntList(final String s) {
        final ResizableList<String> splitSemicolons = splitSemicolons(s);
        final IntList list = new IntList();
        for (int i = 0; i < splitSemicolons.size(); ++i) {
            list.addValue(toTextAlignIndex(splitSemicolons.getItem(i)));
        }
        return list;
    }
    
    /**
     * Parses the whole string, not only its first token, through DoubleText.tryParse.
     */
    static double parseDouble(final String s) {
        final double[] array = { 0.0 };
        double n;
        if (DoubleText.tryParse(s, array)) {
            n = array[0];
        }
        else {
            // This value is -Double.MAX_VALUE and marks a failed parse.
            n = -1.7976931348623157E308;
        }
        return n;
    }
    
    /**
     * Reads the seconds value from the first space-separated token and the unit code from the
     * second, and passes both with the Context to the BoxSize constructor.
     */
    static BoxSize createTimeSpan(final Context context, final String s) {
        final double secsCache = parseSecondsValue(s);
        return new BoxSize(context, secsCache, parseFrameRateCode(s));
    }
    
    /**
     * Positions 56 to 81 map to 0 to 25 in order; any other token gives -1. Several of these
     * positions are also read by toCategoryIndex and toUnitIndex with other results.
     */
    static byte toByteCode(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 56: {
                return 0;
            }
            case 57: {
                return 1;
            }
            case 58: {
                return 2;
            }
            case 59: {
                return 3;
            }
            case 60: {
                return 4;
            }
            case 61: {
                return 5;
            }
            case 62: {
                return 6;
            }
            case 63: {
                return 7;
            }
            case 64: {
                return 8;
            }
            case 65: {
                return 9;
            }
            case 66: {
                return 10;
            }
            case 67: {
                return 11;
            }
            case 68: {
                return 12;
            }
            case 69: {
                return 13;
            }
            case 70: {
                return 14;
            }
            case 71: {
                return 15;
            }
            case 72: {
                return 16;
            }
            case 73: {
                return 17;
            }
            case 74: {
                return 18;
            }
            case 75: {
                return 19;
            }
            case 76: {
                return 20;
            }
            case 77: {
                return 21;
            }
            case 78: {
                return 22;
            }
            case 79: {
                return 23;
            }
            case 80: {
                return 24;
            }
            case 81: {
                return 25;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Positions 54 and 55 give 0 and 1; any other token gives -1.
     */
    static int toBinaryIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 54: {
                return 0;
            }
            case 55: {
                return 1;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Integer.MIN_VALUE is returned on a failed parse, and callers such as scaleTime and
     * parseDurationValue multiply or divide it without checking first.
     */
    static int parseInt(final String s) {
        final int[] array = { 0 };
        int n;
        if (Int32Text.tryParse(s, array)) {
            n = array[0];
        }
        else {
            n = Integer.MIN_VALUE;
        }
        return n;
    }
    
    /**
     * Positions 40 to 51 map to 0 to 11; any other token gives -1.
     */
    static int toSlotIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 40: {
                return 0;
            }
            case 41: {
                return 1;
            }
            case 42: {
                return 2;
            }
            case 43: {
                return 3;
            }
            case 44: {
                return 4;
            }
            case 45: {
                return 5;
            }
            case 46: {
                return 6;
            }
            case 47: {
                return 7;
            }
            case 48: {
                return 8;
            }
            case 49: {
                return 9;
            }
            case 50: {
                return 10;
            }
            case 51: {
                return 11;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Shares positions 8 to 14 with toTextAlignIndex but maps them to 3 to 9, and maps position 60
     * to 0, 126 to 1 and 127 to 2; any other token gives -1.
     */
    static int toUnitIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 8: {
                return 3;
            }
            case 9: {
                return 4;
            }
            case 10: {
                return 5;
            }
            case 11: {
                return 6;
            }
            case 12: {
                return 7;
            }
            case 13: {
                return 8;
            }
            case 14: {
                return 9;
            }
            case 60: {
                return 0;
            }
            case 126: {
                return 1;
            }
            case 127: {
                return 2;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Positions 121 to 125 map to 0 to 4; any other token gives -1.
     */
    static int toStyleIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 121: {
                return 0;
            }
            case 122: {
                return 1;
            }
            case 123: {
                return 2;
            }
            case 124: {
                return 3;
            }
            case 125: {
                return 4;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Wraps an exact match against one fixed keyword in a new BoolValue; every other input,
     * including null, gives false.
     */
    static BoolValue parseBoolFlag(final String s) {
        if (StringDecoder.decode(new byte[] {  }).equals(s)) {
            return new BoolValue(true);
        }
        return new BoolValue(false);
    }
    
    /**
     * Returns the characters of the first '/'-separated token of s2 that lie beyond the length of
     * s: with s = "ab" and s2 = "abcd/x" the result is "cd".
     */
    private static String extendTo(final String s, final String s2) {
        final TextBuilder k = new TextBuilder();
        if (!StringDecoder.decode(new byte[] {  }).equals(s2)) {
            if (!StringMethods.isNullOrEmpty(s2)) {
                // Only the length of s is used, never its characters, so the result is empty when
                // the token is no longer than s, and an empty result also comes back for the
                // marker value, null or an empty s2.
                final String s3 = StringMethods.splitChar(s2, '/')[0];
                for (int i = s.length(); i < s3.length(); ++i) {
                    k.appendChar(s3.charAt(i));
                }
            }
        }
        return k.toString();
    }
    
    /**
     * Parses the tail produced by extendTo as a Decimal, giving Decimal.MIN_VALUE when the tail is
     * empty or does not parse.
     */
    static Decimal parseScaledValue(final String s, final String s2) {
        final Decimal initial = new Decimal();
        final String extendTo = extendTo(s, s2);
        final Decimal[] array = { initial };
        Decimal parsed;
        if (Decimal.tryParse(extendTo, array)) {
            parsed = array[0];
        }
        else {
            parsed = Decimal.MIN_VALUE;
        }
        final Decimal result = parsed.copy();
        final Decimal decimal = array[0];
        return result;
    }
    
    /**
     * Same tail as parseScaledValue, parsed as a double with -Double.MAX_VALUE marking failure.
     */
    static double parseScaledDouble(final String s, final String s2) {
        final String extendTo = extendTo(s, s2);
        final double[] array = { 0.0 };
        double n;
        if (DoubleText.tryParse(extendTo, array)) {
            n = array[0];
        }
        else {
            n = -1.7976931348623157E308;
        }
        return n;
    }
    
    /**
     * Reuses positions 56, 58, 60, 62, 64 and 81 from toByteCode's range plus position 136,
     * mapping them to 0 to 6; any other token gives -1.
     */
    static int toCategoryIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 56: {
                return 0;
            }
            case 58: {
                return 1;
            }
            case 60: {
                return 2;
            }
            case 62: {
                return 3;
            }
            case 64: {
                return 4;
            }
            case 81: {
                return 5;
            }
            case 136: {
                return 6;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Positions 107 to 111 map to 0 to 4; any other token gives -1.
     */
    static int toAlignKindIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 107: {
                return 0;
            }
            case 108: {
                return 1;
            }
            case 109: {
                return 2;
            }
            case 110: {
                return 3;
            }
            case 111: {
                return 4;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Positions 137 to 139 map to 0 to 2, and an unknown token also gives 2.
     */
    static int toDirectionIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 137: {
                return 0;
            }
            case 138: {
                return 1;
            }
            case 139: {
                return 2;
            }
            default: {
                return 2;
            }
        }
    }
    
    /**
     * Positions 164 to 167 map to 0 to 3, and an unknown token gives 0, the same result as
     * position 164.
     */
    private static int toOverflowIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 164: {
                return 0;
            }
            case 165: {
                return 1;
            }
            case 166: {
                return 2;
            }
            case 167: {
                return 3;
            }
            default: {
                return 0;
            }
        }
    }
    
    /**
     * Converts a "count unit" string into a NumberBuilder built with fromMinutes, using the same
     * unit codes as parseDurationValue; an input without a space fails on the second token.
     */
    static NumberBuilder toTimeOffset(final String s, final Context context) {
        final String[] splitChar = StringMethods.splitChar(s, ' ');
        final byte frameRateCode = toFrameRateCode(splitChar[1]);
        final int int1 = parseInt(splitChar[0]);
        switch (frameRateCode) {
            case 0: {
                return NumberBuilder.fromMinutes(int1);
            }
            case 2: {
                // Code 2 is sixty times code 0, so "3" with code 2 gives fromMinutes(180); codes
                // 4, 6 and 8 also multiply by Context hours, so 2 days at 8 hours per day gives 2
                // * 8 * 60 = 960.
                return NumberBuilder.fromMinutes(int1 * 60);
            }
            case 4: {
                return NumberBuilder.fromMinutes(int1 * Operators.convertToInt((Object)context.getHoursPerDay(), 14) * 60);
            }
            case 6: {
                return NumberBuilder.fromMinutes(int1 * Operators.convertToInt((Object)context.getHoursPerWeek(), 14) * 60);
            }
            case 8: {
                return NumberBuilder.fromMinutes(int1 * Operators.convertToInt((Object)context.getHoursPerMonth(), 14) * 60);
            }
            default: {
                return NumberBuilder.fromMinutes(int1);
            }
        }
    }
    
    /**
     * Positions 52 and 53 give 0 and 1; any other token gives -1.
     */
    static int toVisibilityIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 52: {
                return 0;
            }
            case 53: {
                return 1;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Positions 4 to 6 map to 0 to 2; any other token gives -1.
     */
    static int toBorderIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 4: {
                return 0;
            }
            case 5: {
                return 1;
            }
            case 6: {
                return 2;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Positions 98 to 106 map to 0 to 8; any other token gives -1.
     */
    static int toShadowIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 98: {
                return 0;
            }
            case 99: {
                return 1;
            }
            case 100: {
                return 2;
            }
            case 101: {
                return 3;
            }
            case 102: {
                return 4;
            }
            case 103: {
                return 5;
            }
            case 104: {
                return 6;
            }
            case 105: {
                return 7;
            }
            case 106: {
                return 8;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Positions 95 to 97 map to 1 to 3, and an unknown token gives 0, so 0 is never produced by a
     * matched keyword.
     */
    static int toWeightIndex(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 95: {
                return 1;
            }
            case 96: {
                return 2;
            }
            case 97: {
                return 3;
            }
            default: {
                return 0;
            }
        }
    }
    
    /**
     * Reads "h:m" into an ArrayValue whose first three components are fixed at 1, so "8:30" builds
     * ArrayValue(1, 1, 1, 8, 30, 0) and parseRangePair can compare and subtract two such values.
     */
    private static ArrayValue parseCoordinates(final String s) {
        return new ArrayValue(1, 1, 1, parseInt(StringMethods.splitChar(s, ':')[0]), parseInt(StringMethods.splitChar(s, ':')[1]), 0);
    }
    
    /**
     * Prefixes '<' only when s contains no '<' anywhere, and adds '>' only when b is false: "p"
     * becomes "<p>" or "<p", while any string that already holds '<' comes back unchanged.
     */
    private static String wrapTag(final String s, final boolean b) {
        if (StringMethods.indexOfChar(s, '<') == -1) {
            final TextBuilder k = new TextBuilder();
            k.appendChar('<');
            k.append(s);
            if (!b) {
                k.appendChar('>');
            }
            return k.toString();
        }
        return s;
    }
    
    /**
     * Finds the name s2 in s using comparison mode 4, skips the name plus the two characters that
     * follow it, and copies up to the next double quote, so for "a name=\"v\"" with s2 = "name" it
     * returns v; a missing name gives an empty string.
     */
    static String extractAttribute(final String s, final String s2) {
        final int indexOfStringComparison = StringMethods.indexOfStringComparison(s, s2, (short)4);
        final TextBuilder k = new TextBuilder();
        if (indexOfStringComparison != -1) {
            // The loop also stops at the end of s, so a value with no closing quote runs to the
            // end of the string.
            for (int i = indexOfStringComparison + (s2.length() + 2); i < s.length() && s.charAt(i) != '\"'; ++i) {
                k.appendChar(s.charAt(i));
            }
            return k.toString();
        }
        return StringMethods.empty;
    }
    
    /**
     * Delegates the lookup of a layout node by its index to TermLookup.findLayoutNode.
     */
    static LayoutNode selectByIndex(final int n, final GenericEnumerable<LayoutNode> items) {
        return TermLookup.findLayoutNode(n, items);
    }
    
    /**
     * Inserts '/' at position 1, so "<p>" becomes "</p>", and "<p" becomes "</p>" only when b adds
     * the trailing '>'.
     */
    private static String closeTag(final String s, final boolean b) {
        final TextBuilder k = new TextBuilder();
        k.append(s);
        k.insert(1, '/');
        if (b) {
            k.appendChar('>');
        }
        return k.toString();
    }
    
    /**
     * Returns the block of s that starts with a line exactly equal to the opening tag and ends
     * with the line exactly equal to the matching closing tag, both lines included, joined with
     * appendLine.
     */
    static String readBetween(final String s, final String s2) {
        final TextBuilder k = new TextBuilder();
        final String wrapTag = wrapTag(s2, false);
        final String closeTag = closeTag(wrapTag, false);
        final StringReader reader = new StringReader(s);
        try {
            String s3;
            // Lines before the opening tag are skipped; the comparison is ordinal and takes the
            // whole line, so a tag with leading spaces or other text on its line is not found.
            for (s3 = reader.readLine(); s3 != null && !StringMethods.equalsOrdinal(s3, wrapTag); s3 = reader.readLine()) {}
            while (s3 != null && !StringMethods.equalsOrdinal(s3, closeTag)) {
                k.appendLine(s3);
                s3 = reader.readLine();
            }
            // The closing tag line ends the text without a trailing line break, because it is
            // appended with append rather than appendLine.
            k.append(s3);
        }
        finally {
            // The reader is disposed in finally, so it is released even when reading throws.
            if (reader != null) {
                reader.dispose();
            }
        }
        return k.toString();
    }
    
    /**
     * Continues reading from the caller's reader, starting with the already read line s, until a
     * line equals the closing form of s2; the lines read here are consumed, so the caller resumes
     * after the closing line.
     */
    private static String readUntilClose(final StringReader reader, String s, final String s2) {
        final TextBuilder k = new TextBuilder();
        // In splitBetween, s2 is the open tag without '>', such as "<p"; wrapTag leaves it
        // unchanged and closeTag with true gives "</p>".
        final String closeTag = closeTag(wrapTag(s2, false), true);
        while (s != null && !StringMethods.equalsOrdinal(s, closeTag)) {
            k.appendLine(s);
            s = reader.readLine();
        }
        k.append(s);
        return k.toString();
    }
    
    /**
     * Takes the text between an opening tag that starts the line and its closing tag on the same
     * line: for s = "<p>x</p>" and s2 = "<p>" it copies from index 3 up to the "</p>" and returns
     * "x".
     */
    private static String extractUntil(final String s, final String s2) {
        final TextBuilder k = new TextBuilder();
        // When the closing tag is absent the index is -1, the loop does not run, and an empty
        // string is returned.
        int n = StringMethods.indexOfStringComparison(s, closeTag(s2, false), (short)4);
        for (int i = s2.length(); i < n; ++i) {
            k.appendChar(s.charAt(i));
        }
        return k.toString();
    }
    
    /**
     * Converts a duration to a count in tenths of the code-0 unit: with code 2 and a leading
     * number of 12 the result is 12 * 60 * 10 = 7200, all in int arithmetic. Code 10 comes from
     * getUnitCode and reads the value with parseTrailingNumber instead, without scaling.
     */
    static int scaleTime(final String s, final Context context, final byte b) {
        switch (b) {
            case 0: {
                return parseLeadingNumber(s) * 10;
            }
            case 2: {
                return parseLeadingNumber(s) * 60 * 10;
            }
            case 4: {
                // With 8 hours per day and a leading number of 3, this gives 3 * (8 * 60) * 10 =
                // 14400.
                return parseLeadingNumber(s) * (Operators.convertToInt((Object)context.getHoursPerDay(), 14) * 60) * 10;
            }
            case 6: {
                return parseLeadingNumber(s) * Operators.convertToInt((Object)context.getHoursPerWeek(), 14) * 60 * 10;
            }
            case 8: {
                return parseLeadingNumber(s) * Operators.convertToInt((Object)context.getHoursPerMonth(), 14) * 60 * 10;
            }
            case 10: {
                return parseTrailingNumber(s);
            }
            default: {
                return 0;
            }
        }
    }
    
    /**
     * Parses the characters from index 2 up to the end of the first space-separated token,
     * skipping its first two characters: a first token "xy34" gives 34.
     */
    private static int parseLeadingNumber(final String s) {
        final TextBuilder k = new TextBuilder();
        final String s2 = StringMethods.splitChar(s, ' ')[0];
        for (int i = 2; i < s2.length(); ++i) {
            k.appendChar(s.charAt(i));
        }
        return parseInt(k.toString());
    }
    
    /**
     * Returns 10 when s contains a fixed marker anywhere, which sends scaleTime to
     * parseTrailingNumber; otherwise it maps the second space-separated token through
     * toFrameRateCode.
     */
    static byte getUnitCode(final String s) {
        if (StringMethods.indexOfStringComparison(s, StringDecoder.decode(new byte[] {  }), (short)4) == -1) {
            return toFrameRateCode(StringMethods.splitChar(s, ' ')[1]);
        }
        return 10;
    }
    
    // Text after the last ';' is not collected.
    private static ResizableList<String> splitSemicolons(final String s) {
        // An input equal to the marker string gives an empty list without scanning.
        final ResizableList<String> list = (ResizableList<String>)new ResizableList();
        TextBuilder k = new TextBuilder();
        int i = 0;
        if (!StringDecoder.decode(new byte[] {  }).equals(s)) {
            while (i < s.length()) {
                if (s.charAt(i) != ';') {
                    k.appendChar(s.charAt(i));
                    ++i;
                }
                else {
                    // Each ';' flushes the current buffer, even an empty one, so "a;;b;" yields
                    // "a", "" and "b".
                    list.addItem(k.toString());
                    k = new TextBuilder();
                    ++i;
                }
            }
        }
        return list;
    }
    
    /**
     * Parses the characters from index 3 up to where a fixed marker begins; when the marker is
     * missing its index is -1 and an empty string reaches parseInt.
     */
    private static int parseTrailingNumber(final String s) {
        final int indexOfStringComparison = StringMethods.indexOfStringComparison(s, StringDecoder.decode(new byte[] {  }), (short)4);
        final TextBuilder k = new TextBuilder();
        for (int i = 3; i < indexOfStringComparison; ++i) {
            k.appendChar(s.charAt(i));
        }
        return parseInt(k.toString());
    }
    
    /**
     * Splits on ';' and keeps from each piece the suffix that starts at the first marker found, as
     * collectLines does.
     */
    static ResizableList<String> splitCueLines(final String s) {
        return collectLines(splitSemicolons(s));
    }
    
    /**
     * Tries four markers in a fixed order for each piece; the first that matches decides the cut,
     * and the suffix keeps the marker itself. A piece with none of them becomes an empty string,
     * so the output always has one entry per input piece.
     */
    private static ResizableList<String> collectLines(final GenericEnumerable<String> items) {
        final ResizableList<String> list = (ResizableList<String>)new ResizableList();
        final Iterator iterator = items.getEnumerator();
        try {
            while (iterator.hasNext()) {
                final String s = (String) iterator.next();
                int n;
                if ((n = StringMethods.indexOfStringComparison(s, StringDecoder.decode(new byte[] {  }), (short)4)) != -1) {
                    list.addItem(substringFrom(s, n));
                }
                else if ((n = StringMethods.indexOfStringComparison(s, StringDecoder.decode(new byte[] {  }), (short)4)) != -1) {
                    list.addItem(substringFrom(s, n));
                }
                else if ((n = StringMethods.indexOfStringComparison(s, StringDecoder.decode(new byte[] {  }), (short)4)) != -1) {
                    list.addItem(substringFrom(s, n));
                }
                else {
                    // The fourth test is the last chance for a piece, and a miss here adds an
                    // empty string rather than skipping the piece.
                    final int n2 = n = StringMethods.indexOfStringComparison(s, StringDecoder.decode(new byte[] {  }), (short)4);
                    String s2;
                    if (n2 != -1) {
                        s2 = substringFrom(s, n2);
                    }
                    else {
                        s2 = StringMethods.empty;
                    }
                    list.addItem(s2);
                }
            }
        }
        finally {
            // The iterator is disposed in finally when it implements Closeable2, so it is released
            // even if a piece fails.
            if (Operators.isInstance(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
        return list;
    }
    
    /**
     * Splits on ';' and turns each piece into an int through collectIntegers.
     */
    static ResizableList<Integer> splitIntegers(final String s) {
        return collectIntegers(splitSemicolons(s));
    }
    
    /**
     * Uses the same four markers in the same order as collectLines, but keeps the text before the
     * marker and parses it, so a piece "12" followed by a marker gives 12; a piece without any
     * marker is converted whole with Convert.toInt32.
     */
    private static ResizableList<Integer> collectIntegers(final GenericEnumerable<String> items) {
        final ResizableList<Integer> list = (ResizableList<Integer>)new ResizableList();
        final Iterator iterator = items.getEnumerator();
        try {
            while (iterator.hasNext()) {
                final String s = (String) iterator.next();
                int n;
                if ((n = StringMethods.indexOfStringComparison(s, StringDecoder.decode(new byte[] {  }), (short)4)) != -1) {
                    list.addItem(parsePrefixInt(s, n));
                }
                else if ((n = StringMethods.indexOfStringComparison(s, StringDecoder.decode(new byte[] {  }), (short)4)) != -1) {
                    list.addItem(parsePrefixInt(s, n));
                }
                else if ((n = StringMethods.indexOfStringComparison(s, StringDecoder.decode(new byte[] {  }), (short)4)) != -1) {
                    list.addItem(parsePrefixInt(s, n));
                }
                else {
                    final int n2 = n = StringMethods.indexOfStringComparison(s, StringDecoder.decode(new byte[] {  }), (short)4);
                    int int1;
                    if (n2 != -1) {
                        int1 = parsePrefixInt(s, n2);
                    }
                    else {
                        // This branch uses Convert.toInt32, not parseInt, so it does not return
                        // the Integer.MIN_VALUE sentinel for bad text.
                        int1 = Convert.toInt32(s);
                    }
                    list.addItem(int1);
                }
            }
        }
        finally {
            if (Operators.isInstance(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
        return list;
    }
    
    /**
     * Only the first space-separated token is converted, and the invariant culture fixes '.' as
     * the decimal separator.
     */
    private static double parseSecondsValue(final String s) {
        return Convert.toDouble(StringMethods.splitChar(s, ' ')[0], Culture.getInvariant());
    }
    
    /**
     * Collects the items tagged s3 that appear between the lines opening and closing the block
     * tagged s2. When b is true each item may span several lines and is read with readUntilClose;
     * when false each item is the inner text of a single line, read with extractUntil.
     */
    static ResizableList<String> splitBetween(final String s, final String s2, final String s3, final boolean b) {
        final StringReader reader = new StringReader(s);
        final ResizableList<String> list = (ResizableList<String>)new ResizableList();
        final String wrapTag = wrapTag(s2, false);
        // With b true the item tag is built without '>', so "<p" also matches lines whose opening
        // tag carries attributes.
        final String wrapTag2 = wrapTag(s3, b);
        final String closeTag = closeTag(wrapTag, false);
        if (!StringMethods.isNullOrEmpty(s)) {
            String s4;
            for (s4 = reader.readLine(); s4 != null && !StringMethods.equalsOrdinal(s4, wrapTag); s4 = reader.readLine()) {}
            while (s4 != null && !StringMethods.equalsOrdinal(s4, closeTag)) {
                // The match looks for the item tag anywhere in the line, not only at its start,
                // while the block tags must fill their whole line.
                if (s4 != null && StringMethods.indexOfStringComparison(s4, wrapTag2, (short)4) != -1) {
                    // With b true the shared reader advances past the item's closing line, and the
                    // next readLine below continues from there.
                    list.addItem(b ? readUntilClose(reader, s4, wrapTag2) : extractUntil(s4, wrapTag2));
                }
                s4 = reader.readLine();
            }
        }
        return list;
    }
    
    /**
     * Scans in order and returns the first node whose INDEX field has int value n, so with
     * duplicate indexes the earliest wins; null when none matches.
     */
    static FieldNode findByIndex(final int n, final GenericEnumerable<FieldNode> items) {
        final Iterator iterator = items.getEnumerator();
        try {
            while (iterator.hasNext()) {
                final FieldNode fieldNode = (FieldNode) iterator.next();
                if (fieldNode.getValueOf(FieldKeys.INDEX.getKey()).intValue() == n) {
                    return fieldNode;
                }
            }
        }
        finally {
            if (Operators.isInstance(iterator, Closeable2.class)) {
                ((Closeable2) iterator).dispose();
            }
        }
        return null;
    }
    
    /**
     * Delegates the lookup of a field node by its index to TermLookup.findFieldNode.
     */
    static FieldNode pickByIndex(final int n, final GenericEnumerable<FieldNode> items) {
        return TermLookup.findFieldNode(n, items);
    }
    
    /**
     * Only the first two characters are looked up, so "tp" followed by any text maps like "tp"; a
     * string shorter than two characters throws from charAt.
     */
    static int toSideIndex(final String s) {
        final TextBuilder k = new TextBuilder();
        k.appendChar(s.charAt(0));
        k.appendChar(s.charAt(1));
        // Position 141 maps to 2 and 142 to 1, not in table order; an unknown prefix also gives 2.
        switch (MarkupParser.keywordTable.indexOf(k.toString())) {
            case 140: {
                return 0;
            }
            case 141: {
                return 2;
            }
            case 142: {
                return 1;
            }
            case 143: {
                return 3;
            }
            default: {
                return 2;
            }
        }
    }
    
    /**
     * Each unit code has two table entries, one per spelling, mapping to 0 to 9; any other token
     * gives -1, which the callers here treat as their default case.
     */
    private static byte toFrameRateCode(final String s) {
        switch (MarkupParser.keywordTable.indexOf(s)) {
            case 154:
            case 155: {
                return 1;
            }
            case 144:
            case 145: {
                return 2;
            }
            case 156:
            case 157: {
                return 3;
            }
            case 148:
            case 149: {
                return 4;
            }
            case 158:
            case 159: {
                return 5;
            }
            case 152:
            case 153: {
                return 6;
            }
            case 162:
            case 163: {
                return 7;
            }
            case 150:
            case 151: {
                return 8;
            }
            case 160:
            case 161: {
                return 9;
            }
            case 146:
            case 147: {
                return 0;
            }
            default: {
                return -1;
            }
        }
    }
    
    /**
     * Reads the unit keyword from the second space-separated token, so the input needs at least
     * one space.
     */
    private static byte parseFrameRateCode(final String s) {
        return toFrameRateCode(StringMethods.splitChar(s, ' ')[1]);
    }
    
    /**
     * Returns s from index n to the end; for n equal to the length the result is empty.
     */
    private static String substringFrom(final String s, final int n) {
        final TextBuilder k = new TextBuilder();
        for (int i = n; i < s.length(); ++i) {
            k.appendChar(s.charAt(i));
        }
        return k.toString();
    }
    
    /**
     * Parses the first n characters of s, the text before the marker found by collectIntegers; n =
     * 0 gives an empty string for parseInt.
     */
    private static int parsePrefixInt(final String s, final int n) {
        final TextBuilder k = new TextBuilder();
        for (int i = 0; i < n; ++i) {
            k.appendChar(s.charAt(i));
        }
        return parseInt(k.toString());
    }
    
    /**
     * Unlike splitSemicolons, this version also keeps the text after the last ';', so "a;b" yields
     * "a" and "b", and an empty string yields a single empty piece.
     */
    private static ResizableList<String> splitOnSemicolon(final String s) {
        TextBuilder k = new TextBuilder();
        final ResizableList<String> list = (ResizableList<String>)new ResizableList();
        int i = 0;
        while (i < s.length()) {
            if (s.charAt(i) == ';') {
                list.addItem(k.toString());
                k = new TextBuilder();
                ++i;
            }
            else {
                k.appendChar(s.charAt(i));
                ++i;
            }
        }
        // Adds the final piece unconditionally, even when it is empty after a trailing ';'.
        list.addItem(k.toString());
        return list;
    }
    
    /**
     * Exposes splitSemicolons unchanged, so text after the last ';' is dropped here as well.
     */
    static ResizableList<String> splitValues(final String s) {
        return splitSemicolons(s);
    }
    
    /**
     * True only for strings of three or more characters.
     */
    static boolean hasMinLength(final String s) {
        return s.length() > 2;
    }
    
    /**
     * Exact match against one fixed keyword; a null argument gives false.
     */
    static boolean isNoneValue(final String s) {
        return StringDecoder.decode(new byte[] {  }).equals(s);
    }
    
    /**
     * Expects at least three ';'-separated fields: the first becomes the overflow index, the
     * second is converted with Convert.toByte into the level, and the third is stored as text; any
     * further fields are ignored.
     */
    static void applyStyleSpec(final String s, final StyleSpec spec) {
        final ResizableList<String> splitOnSemicolon = splitOnSemicolon(s);
        spec.setOverflow(toOverflowIndex(splitOnSemicolon.getItem(0)));
        spec.setLevel(Convert.toByte(splitOnSemicolon.getItem(1)));
        spec.setText(splitOnSemicolon.getItem(2));
    }
    
    /**
     * Splits "start-end" on '-', reads each side as "h:m" through parseCoordinates, and copies the
     * results so the end can be changed in place.
     */
    private static RunRange parseRangePair(final String s) {
        final String s2 = StringMethods.splitChar(s, '-')[0];
        final String s3 = StringMethods.splitChar(s, '-')[1];
        final ArrayValue start = parseCoordinates(s2).copy();
        final ArrayValue end = parseCoordinates(s3).copy();
        // An end earlier than the start is moved to the following day.
        if (NumberBuilder.lessThan(ArrayValue.subtract(end, start), NumberBuilder.ZERO)) {
            // For "22:00-06:00" the end minus the start is negative, so the end becomes the next
            // day and the range covers the night hours.
            end.addDays(1.0).copyTo(end);
        }
        // Both values are copied again, so the RunRange holds its own copies rather than the
        // locals.
        return new RunRange(start.copy(), end.copy());
    }
    
    /**
     * Turns a ';'-separated list of ranges into RunRange values, parsed only when s contains a
     * fixed marker; otherwise the list is empty.
     */
    static GenericEnumerable<RunRange> parseRanges(final String s) {
        final ResizableList<String> splitSemicolons = splitSemicolons(s);
        final ResizableList list = new ResizableList();
        // The marker test is on the whole string, so once it passes every piece is parsed as a
        // range, and text after the last ';' is dropped by splitSemicolons.
        if (StringMethods.indexOfStringComparison(s, StringDecoder.decode(new byte[] {  }), (short)4) != -1) {
            for (int i = 0; i < splitSemicolons.size(); ++i) {
                list.addItem(parseRangePair(splitSemicolons.getItem(i)));
            }
        }
        return (GenericEnumerable<RunRange>)list;
    }
}
