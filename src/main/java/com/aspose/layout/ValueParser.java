/*
 * Converts raw text fields into typed values (numbers, decimals, durations, characters, keyword
 * indexes, dates, times, flags and sized values) and stores raw text into per-field holders. Most
 * parsers follow one pattern: optionally strip the prefix supplied by a TextState, pass the text
 * to a try-parse call together with a one-element array that receives the result, and fall back to
 * a default when that call reports failure. Several methods read settings from TextState (prefix,
 * order, split character, mode, delimiter), so their output depends on that shared configuration.
 * The keyword table is built once and shared by both keyword lookups. applyValue and
 * applyNodeValue both go through resolveCachedValue, which creates a holder the first time a field
 * index is missing from the cache.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.exceptions.ab;
import com.belvovio.search.internal.c.a.t.private_.ed5.h;
import com.belvovio.search.internal.c.a.t.private_.et3.d;
import com.belvovio.search.internal.c.a.t.private_.collections.c;
import com.belvovio.search.internal.c.a.t.private_.ms.System.Text.K;
import com.belvovio.search.internal.c.a.t.private_.convert.G;
import com.belvovio.search.internal.c.a.t.private_.convert.J;
import com.belvovio.search.internal.c.a.t.private_.convert.ae;
import com.belvovio.search.internal.c.a.t.private_.convert.ah;
import com.belvovio.search.internal.c.a.t.private_.convert.aq;
import com.belvovio.search.internal.c.a.t.private_.convert.e;
import com.belvovio.search.internal.c.a.t.private_.convert.k;
import com.belvovio.search.internal.c.a.t.private_.convert.l;

/**
 * Holds only static helpers; keywordTable is the one piece of static state.
 */
class ValueParser {
    /**
     * Twelve entries in a fixed order. parseKeywordIndex switches on lookup results 0-7 and
     * parseSecondaryKeyword on 8-11, so reordering the entries changes the results of both
     * methods.
     */
    private static final com.belvovio.search.internal.c.a.t.private_.et3.c keywordTable = new com.belvovio.search.internal.c.a.t.private_.et3.c(
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{})
    );

    /**
     * Strips the configured prefix, then try-parses the rest. On failure l.axxC is used instead,
     * and tI() is applied to whichever value was chosen before it is returned.
     */
    static l parseNumber(TextState r, String s) {
        String text = removePrefix(s, r.getPrefix());
        l value = new l();
        l[] valueHolder = {value};
        // The one-element array lets the parser hand back its result; valueHolder[0] is used only
        // when tryParse returned true.
        l result = (LiteralParser.tryParse(text, valueHolder) ? valueHolder[0] : l.axxC).tI();
        value = valueHolder[0];
        return result;
    }

    /**
     * Same flow as parseNumber but for doubles. Failure yields 0, so text "0" and unparseable text
     * give the same result.
     */
    static double parseDecimal(TextState r, String s) {
        double value = 0.0;
        String text = removePrefix(s, r.getPrefix());
        double[] valueHolder = {value};
        boolean parsed = LiteralParser.tryParse(text, valueHolder);
        value = valueHolder[0];
        return parsed ? value : 0;
    }

    /**
     * Checks two markers in turn; text matching neither, or whose leading piece fails to parse,
     * yields G.bhm. The first branch divides the parsed count by 10.0 (25 gives G.Jp(2.5)) and
     * applies OuO() to the result; the second divides by 80.0 (40 gives G.Jp(0.5)).
     */
    static G parseDuration(String s) {
        int count = 0;
        if (e.f(s, StringDecoder.decode(new byte[]{}), (short) 4) != -1) {
            // Only the first piece returned for 'd' is parsed; the floating-point divisor keeps
            // fractions, so 25 becomes 2.5 rather than 2.
            String part = e.a(s, 'd')[0];
            int[] countHolder = {count};
            G result = (k.a(part, countHolder) ? G.Jp(countHolder[0] / 10.0) : G.bhm).OuO();
            count = countHolder[0];
            return result;
        } else if (e.f(s, StringDecoder.decode(new byte[]{}), (short) 4) != -1) {
            String part = e.a(s, 'h')[0];
            int[] countHolder = {count};
            boolean parsed = k.a(part, countHolder);
            count = countHolder[0];
            return parsed ? G.Jp(count / 80.0) : G.bhm;
        } else {
            return G.bhm;
        }
    }

    /**
     * True when s equals the first constant exactly, or when e.i(s) equals either of the other
     * two; only the first test uses s as given.
     */
    static boolean isFlagText(String s) {
        return StringDecoder.decode(new byte[]{}).equals(s) || StringDecoder.decode(new byte[]{}).equals(e.i(s)) || StringDecoder.decode(new byte[]{}).equals(e.i(s));
    }

    /**
     * Returns a boxed Character on success and null on failure, so callers must check for null
     * before unboxing.
     */
    static Object parseChar(String s) {
        char value = '\0';
        char[] valueHolder = {value};
        boolean parsed = ae.a(s, valueHolder);
        value = valueHolder[0];
        return parsed ? value : null;
    }

    /**
     * Passes lookup results 0 through 7 straight through; every other result gives -1, including
     * 8-11, which parseSecondaryKeyword handles.
     */
    static int parseKeywordIndex(String s) {
        switch (keywordTable.a(s)) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            default:
                return -1;
        }
    }

    /**
     * Picks one of four cases from whether the prefix lookup and the '/' lookup return -1. When
     * '/' is found, only the first piece returned for '/' is parsed, after the prefix is removed
     * if it was found. Every branch falls back to l.axxC on failure and applies tI() to the
     * result.
     */
    static l parseRational(TextState r, String s) {
        l value = new l();
        l[] valueHolder = {value};
        int prefixIndex = e.f(s, r.getPrefix(), (short) 4);
        if (prefixIndex != -1 && e.d(s, '/') != -1) {
            String text = e.a(removePrefix(s, r.getPrefix()), '/')[0];
            l result = (LiteralParser.tryParse(text, valueHolder) ? valueHolder[0] : l.axxC).tI();
            value = valueHolder[0];
            return result;
        } else if (prefixIndex != -1 && e.d(s, '/') == -1) {
            String text = removePrefix(s, r.getPrefix());
            l result = (LiteralParser.tryParse(text, valueHolder) ? valueHolder[0] : l.axxC).tI();
            value = valueHolder[0];
            return result;
        } else if (e.d(s, '/') != -1 && prefixIndex == -1) {
            String text = e.a(s, '/')[0];
            l result = (LiteralParser.tryParse(text, valueHolder) ? valueHolder[0] : l.axxC).tI();
            value = valueHolder[0];
            return result;
        } else {
            l result = (LiteralParser.tryParse(s, valueHolder) ? valueHolder[0] : l.axxC).tI();
            value = valueHolder[0];
            return result;
        }
    }

    /**
     * Mirrors parseRational's four-way branching for doubles and returns 0 whenever the chosen
     * text does not parse.
     */
    static double parseDoubleWithSeparator(TextState r, String s) {
        double value = 0.0;
        int prefixIndex = e.f(s, r.getPrefix(), (short) 4);
        double[] valueHolder;
        boolean parsed;
        if (prefixIndex != -1 && e.d(s, '/') != -1) {
            String text = e.a(removePrefix(s, r.getPrefix()), '/')[0];
            valueHolder = new double[]{value};
            parsed = LiteralParser.tryParse(text, valueHolder);
            value = valueHolder[0];
            return parsed ? value : 0;
        } else if (prefixIndex != -1 && e.d(s, '/') == -1) {
            String text = removePrefix(s, r.getPrefix());
            valueHolder = new double[]{value};
            parsed = LiteralParser.tryParse(text, valueHolder);
            value = valueHolder[0];
            return parsed ? value : 0;
        } else if (e.d(s, '/') != -1 && prefixIndex == -1) {
            String text = e.a(s, '/')[0];
            valueHolder = new double[]{value};
            parsed = LiteralParser.tryParse(text, valueHolder);
            value = valueHolder[0];
            return parsed ? value : 0;
        } else {
            valueHolder = new double[]{value};
            parsed = LiteralParser.tryParse(s, valueHolder);
            value = valueHolder[0];
            return parsed ? value : 0;
        }
    }

    /**
     * Plain try-parse with no prefix handling. createSizedValue and createValueWithUnit build on
     * it, so unparseable text there becomes a size of 0.
     */
    static double parseDoubleValue(String s) {
        double value = 0.0;
        double[] valueHolder = {value};
        boolean parsed = LiteralParser.tryParse(s, valueHolder);
        value = valueHolder[0];
        return parsed ? value : 0;
    }

    /**
     * When e.a(s) is true a default J is returned at once. Otherwise r.getOrder() values 0, 1 or 2
     * select one of three format arrays, passed along with h.NLP() and the style value 39. Any
     * other order gives a default J, so every path returns a J.
     */
    static J parseDateValue(TextState r, String s) {
        if (e.a(s)) {
            return new J();
        }
        int styles = 39;
        String[] firstFormats = {};
        String[] secondFormats = {};
        String[] thirdFormats = {};
        // Catching ab turns a parse failure into the same default J as an unknown order.
        try {
            switch (r.getOrder()) {
                case 0:
                    return J.a(s, firstFormats, h.NLP(), styles);
                case 1:
                    return J.a(s, secondFormats, h.NLP(), styles);
                case 2:
                    return J.a(s, thirdFormats, h.NLP(), styles);
                default:
                    return new J();
            }
        } catch (ab ignored) {
            return new J();
        }
    }

    /**
     * i selects the divisor and the unit code: 0 divides by the context's PRIMARY_KEY attribute, 1
     * by SECONDARY_KEY, and 2 or 3 by 60.0 (for example "120" with i = 2 gives 2.0 with code 2).
     * Other values of i return q.getDefaultValue(). The attribute is truncated by intValue() but
     * the division is floating point, so a zero attribute yields infinity or NaN instead of an
     * exception.
     */
    static BoxSize createSizedValue(Context q, int i, String s) {
        switch (i) {
            case 0:
                return new BoxSize(q, parseDoubleValue(s) / q.getAttrValue(AttrKey.PRIMARY_KEY.getKey()).intValue(), (byte) 4);
            case 1:
                return new BoxSize(q, parseDoubleValue(s) / q.getAttrValue(AttrKey.SECONDARY_KEY.getKey()).intValue(), (byte) 6);
            case 2:
            case 3:
                return new BoxSize(q, parseDoubleValue(s) / 60.0, (byte) 2);
            default:
                return q.getDefaultValue();
        }
    }

    /**
     * Tests 'h', then 'd', then 'm', so text containing several of these letters takes the first
     * that matches. The number comes from the first piece and is paired with unit code 2, 4 or 0.
     * Text with none of the letters is parsed whole and gets code 2, the same code as 'h'.
     */
    static BoxSize createValueWithUnit(Context q, String s) {
        if (e.d(s, 'h') != -1) {
            String[] parts = e.a(s, 'h');
            return new BoxSize(q, parseDoubleValue(parts[0]), (byte) 2);
        } else if (e.d(s, 'd') != -1) {
            String[] parts = e.a(s, 'd');
            return new BoxSize(q, parseDoubleValue(parts[0]), (byte) 4);
        } else if (e.d(s, 'm') != -1) {
            String[] parts = e.a(s, 'm');
            return new BoxSize(q, parseDoubleValue(parts[0]), (byte) 0);
        } else {
            return new BoxSize(q, parseDoubleValue(s), (byte) 2);
        }
    }

    // Splits on the separator, ignoring separators inside double quotes.
    static c<String> splitOutsideQuotes(String s, char separator) {
        // When e.a(s) is true a fresh list is returned without scanning.
        if (e.a(s)) {
            return new c<>();
        }
        K builder = new K();
        c<String> items = new c<>();
        // Each '"' flips this state and is still appended to the builder, so the quotes stay in
        // the item until trimQuotes removes an enclosing pair; a separator between quotes
        // therefore stays part of the item.
        boolean outsideQuotes = true;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '"') {
                outsideQuotes = !outsideQuotes;
            }
            if (s.charAt(i) == separator && outsideQuotes) {
                items.addItem(trimQuotes(builder));
                // Resets the builder for the next item, so a separator at the very end still leads
                // to one more item after the loop.
                builder.Cs(0, builder.c());
            } else {
                builder.nc(s.charAt(i));
            }
        }
        // Adds the final item, so n separators outside quotes always give n + 1 items.
        items.addItem(trimQuotes(builder));
        return items;
    }

    /**
     * Returns the holder already cached for fieldIndex. Otherwise it takes the schema's
     * descriptor, creating one through FieldDescriptor.create when the schema has none, builds a
     * new holder from it and stores that holder with cache.put.
     */
    private static CellValueHolder resolveCachedValue(Context q, SectionList cache, int fieldIndex) {
        CellValueHolder holder = cache.getAt(fieldIndex);
        if (holder != null) {
            return holder;
        }
        FieldDescriptor descriptor = q.getSchema().getDescriptor(fieldIndex);
        if (descriptor == null) {
            descriptor = FieldDescriptor.create(q, fieldIndex);
        }
        holder = descriptor.createValue();
        cache.put(holder);
        return holder;
    }

    /**
     * Only 1 gives false; 0, negative numbers and every other value give true.
     */
    static BoolValue createFlag(int i) {
        return i == 1 ? new BoolValue(false) : new BoolValue(true);
    }

    /**
     * With exactly two parts from r.getSplitChar(), the first part is the hours; a second part
     * longer than two characters is further divided at a space into minutes and suffix. Any other
     * part count leaves the texts at e.a, and parseIntValue turns unparseable text into 0. In mode
     * 0, a suffix matching getPmText() adds 12 (hours 7 give 19) unless the hours are already 12,
     * and a suffix matching getAmText() maps 12 to 0. The date is always 1/1/1 with zero seconds.
     */
    static J parseDateComponents(TextState r, String s) {
        String minutesText = e.a;
        String hoursText = e.a;
        String suffix = e.a;
        String[] parts = e.a(s, r.getSplitChar());
        if (parts.length == 2) {
            hoursText = parts[0];
            if (parts[1].length() > 2) {
                minutesText = e.a(parts[1], ' ')[0];
                suffix = e.a(parts[1], ' ')[1];
            } else {
                minutesText = parts[1];
            }
        }
        int minutes = parseIntValue(minutesText);
        int hours = parseIntValue(hoursText);
        if (r.getMode() == 0 && e.d(r.getPmText(), suffix, (short) 1)) {
            return hours == 12 ? new J(1, 1, 1, 12, minutes, 0) : new J(1, 1, 1, hours + 12, minutes, 0);
        } else if (r.getMode() == 0 && e.d(r.getAmText(), suffix, (short) 1)) {
            return hours == 12 ? new J(1, 1, 1, 0, minutes, 0) : new J(1, 1, 1, hours, minutes, 0);
        } else {
            return new J(1, 1, 1, hours, minutes, 0);
        }
    }

    /**
     * Maps 0-3 to the even codes 0, 2, 4 and 6 and anything else to -1. Unparseable text is read
     * as 0 and so gives 0, not -1.
     */
    static byte parseByteCode(String s) {
        int code = parseIntValue(s);
        switch (code) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 6;
            default:
                return -1;
        }
    }

    /**
     * Strips a surrounding pair of quotes only when the content is longer than two characters and
     * both ends are '"'; the arguments 1 and length - 2 span the characters between the quotes. A
     * bare pair of quotes (length 2) is returned unchanged.
     */
    private static String trimQuotes(K builder) {
        return (builder.c() <= 2 || builder.c(0) != '"' || builder.c(builder.c() - 1) != '"') ? builder.toString() : builder.a(1, builder.c() - 2);
    }

    /**
     * Parses the first piece returned for '%'; failure gives 0.
     */
    static int parsePercentIndex(String s) {
        return parseIntValue(e.a(s, '%')[0]);
    }

    static String copyText(String s) {
        return s;
    }

    /**
     * Uses the same (short) 4 lookup as the other prefix checks and, when the prefix is found,
     * passes its position and length to e.a. Text without the prefix is returned as given.
     */
    private static String removePrefix(String s, String prefix) {
        int index = e.f(s, prefix, (short) 4);
        if (index != -1) {
            s = e.a(s, index, prefix.length());
        }
        return s;
    }

    /**
     * If s contains any of the five capital letters, the result is the piece at index 1 for ' ';
     * otherwise it is s itself. Every branch returns the same expression, so the order of the
     * checks does not change the result.
     */
    private static String parseSeparatedUnit(String s) {
        char[] letters = {'S', 'M', 'T', 'W', 'F'};
        if (e.d(s, letters[0]) != -1) {
            return e.a(s, ' ')[1];
        } else if (e.d(s, letters[1]) != -1) {
            return e.a(s, ' ')[1];
        } else if (e.d(s, letters[2]) != -1) {
            return e.a(s, ' ')[1];
        } else if (e.d(s, letters[3]) != -1) {
            return e.a(s, ' ')[1];
        } else {
            return e.d(s, letters[4]) != -1 ? e.a(s, ' ')[1] : s;
        }
    }

    /**
     * Wraps isFlagText, so text outside its three accepted forms gives false.
     */
    static BoolValue createFromText(String s) {
        return new BoolValue(isFlagText(s));
    }

    static String removeConfiguredPrefix(String s, TextState r) {
        return removePrefix(s, r.getPrefix());
    }

    /**
     * Splits on r.getDelimiter(); fewer than three parts makes parts[2] throw
     * ArrayIndexOutOfBoundsException. r.getOrder() values 0, 1 and 2 pass the pieces to the format
     * string as (third, first, second), (third, second, first) or (first, second, third), and any
     * other order returns e.a. Only the first piece goes through parseSeparatedUnit.
     */
    static String formatByOrder(String s, TextState r) {
        String[] parts = e.a(s, r.getDelimiter());
        String first = parseSeparatedUnit(parts[0]);
        String second = parts[1];
        String third = parts[2];
        switch (r.getOrder()) {
            case 0:
                return e.a(StringDecoder.decode(new byte[]{}), new Object[]{third, first, second});
            case 1:
                return e.a(StringDecoder.decode(new byte[]{}), new Object[]{third, second, first});
            case 2:
                return e.a(StringDecoder.decode(new byte[]{}), new Object[]{first, second, third});
            default:
                return e.a;
        }
    }

    /**
     * Checks 'h', 'd', then 'm'. 'h' formats the first piece as it is. 'd' multiplies the day
     * count by 8, so 3 gives 24; the result of k.a is not checked, so days holds whatever the
     * holder contains afterwards, starting from 0. 'm' passes the parsed amount and d.cp(60, 9) to
     * l.g before formatting. Text with none of the letters is returned unchanged.
     */
    static String normalizeUnits(String s) {
        if (e.d(s, 'h') != -1) {
            String[] parts = e.a(s, 'h');
            return e.a(StringDecoder.decode(new byte[]{}), new Object[]{parts[0]});
        } else if (e.d(s, 'd') != -1) {
            String[] parts = e.a(s, 'd');
            int days = 0;
            int[] daysHolder = {days};
            k.a(parts[0], daysHolder);
            days = daysHolder[0];
            return e.a(StringDecoder.decode(new byte[]{}), new Object[]{days * 8});
        } else if (e.d(s, 'm') != -1) {
            String[] parts = e.a(s, 'm');
            l amount = new l();
            l[] amountHolder = {amount};
            l.a(parts[0], amountHolder);
            amount = amountHolder[0];
            return e.a(StringDecoder.decode(new byte[]{}), new Object[]{aq.z(l.g(amount, d.cp(60, 9)).tI()).tI()});
        } else {
            return s;
        }
    }

    static String copyValue(String s) {
        return s;
    }

    static int parseBinary(String input) {
        return ah.a(input, 2);
    }

    /**
     * Uses table results 8-11 and shifts them down to 0-3; results 0-7 give -1 here.
     */
    static int parseSecondaryKeyword(String s) {
        switch (keywordTable.a(s)) {
            case 8:
                return 0;
            case 9:
                return 1;
            case 10:
                return 2;
            case 11:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Swaps values within the pairs 0/1 and 2/3. Unparseable text is read as 0 and so gives 1, and
     * any other number gives -1.
     */
    static int invertIndex(String s) {
        switch (parseIntValue(s)) {
            case 0:
                return 1;
            case 1:
                return 0;
            case 2:
                return 3;
            case 3:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Returns 0 on failure, so callers cannot tell text "0" apart from bad input; several helpers
     * in this class build on this.
     */
    static int parseIntValue(String s) {
        int[] valueHolder = {0};
        int value = k.a(s, valueHolder) ? valueHolder[0] : 0;
        return value;
    }

    /**
     * Keeps only the piece before '.', so 12.7 gives 12 (truncated, not rounded) before the
     * integer parse.
     */
    static int parseIntBeforeDot(String s) {
        if (e.d(s, '.') != -1) {
            s = e.a(s, '.')[0];
        }
        return parseIntValue(s);
    }

    /**
     * Resolves the holder through resolveCachedValue, using the node's style as the cache, so it
     * is created on first use; the raw text is then assigned to it.
     */
    static void applyValue(QueryNode node, int fieldIndex, String raw) {
        CellValueHolder holder = resolveCachedValue(node.getContext(), node.getStyle(), fieldIndex);
        holder.assignText(raw);
    }

    /**
     * Same flow as applyValue, but the node's handlers serve as the cache.
     */
    static void applyNodeValue(DataNode node, int fieldIndex, String raw) {
        CellValueHolder holder = resolveCachedValue(node.getContext(), node.getHandlers(), fieldIndex);
        holder.assignText(raw);
    }

    static String parsePlaceholder(String s) {
        return s;
    }
}
