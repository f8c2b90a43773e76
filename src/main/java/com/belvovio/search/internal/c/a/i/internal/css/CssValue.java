/*
 * Builds and links the value nodes that a CSS parser produces for property values. Each node
 * carries a short type code fixed at construction and sits in a doubly linked chain. Passing the
 * previous node to a constructor appends the new node after it, and getFirst walks back to the
 * head. The static create methods turn raw token text into the right node kind, such as quoted
 * identifiers, clamped integers, rgb triples from hex colours or unescaped URIs. The base getters
 * throw, so a caller must check getType before reading a value. linkAll and detachAll rebuild or
 * split whole chains.
 */
package com.belvovio.search.internal.c.a.i.internal.css;

import com.belvovio.search.internal.bundled.rendering.html.internal.cssom.RowSink;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.rendering.html.internal.arrays.Int32Parser;
import com.belvovio.search.internal.c.a.i.internal.arrays.Int64Parser;
import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;

public abstract class CssValue implements CssNode {
    /**
     * Chain links. The constructor, linkAll and detachAll set them, reaching directly into other
     * nodes' fields.
     */
    private CssNode next;
    private CssNode previous;
    private final short type;
    /**
     * Matches a backslash followed by a parenthesis, a whitespace character or a quote. createUri
     * drops the backslash of each match.
     */
    private static final com.belvovio.search.internal.bundled.rendering.html.internal.regex.CssFontParser escapePattern = new com.belvovio.search.internal.bundled.rendering.html.internal.regex.CssFontParser("\\\\[\\(\\)\\t\\n\\f\\r '\\\"]");

    /**
     * The previous node must be a CssValue, because its next link is set through a cast. Any node
     * it already pointed to is replaced as its successor, and that node's previous link is not
     * touched.
     */
    protected CssValue(short valueType, CssNode previousValue) {
        previous = previousValue;
        type = valueType;
        if (previousValue != null) {
            ((CssValue) previousValue).next = this;
        }
    }

    @Override
    public short getType() {
        return type;
    }

    @Override
    public CssNode getFirst() {
        // Follows previous links back to the head, taking one step per earlier node.
        CssNode result = this;
        while (result.getPrevious() != null) {
            result = result.getPrevious();
        }
        return result;
    }

    @Override
    public CssNode getNext() {
        return next;
    }

    @Override
    public CssNode getPrevious() {
        return previous;
    }

    /**
     * Default for node kinds that hold no such value. Subclasses override only the getters that
     * match their content, and every other getter throws.
     */
    @Override
    public int getIntValue() {
        throw new com.belvovio.search.internal.bundled.rendering.html.internal.Exceptions.FontFormatException();
    }

    @Override
    public float getFloatValue() {
        throw new com.belvovio.search.internal.bundled.rendering.html.internal.Exceptions.FontFormatException();
    }

    @Override
    public String getName() {
        throw new com.belvovio.search.internal.bundled.rendering.html.internal.Exceptions.FontFormatException();
    }

    @Override
    public CssNode getValue() {
        throw new com.belvovio.search.internal.bundled.rendering.html.internal.Exceptions.FontFormatException();
    }

    @Override
    public String getStringValue() {
        throw new com.belvovio.search.internal.bundled.rendering.html.internal.Exceptions.FontFormatException();
    }

    /**
     * Strips one leading and one trailing quote independently, so the two need not match. "'abc'"
     * gives start 1 and 3 characters, yielding abc, and "abc'" also gives abc. A lone "'" yields
     * an empty string. The value must be non-empty, because its first character is read
     * unconditionally.
     */
    public static CssNode createIdentifier(CssNode previousValue, String value) {
        int startIndex = 0;
        int length = value.length();
        int index = length - 1;
        boolean isString = false;
        if (value.charAt(0) == '\'' || value.charAt(0) == '"') {
            startIndex++;
            isString = true;
        }
        if (index >= startIndex && (value.charAt(index) == '\'' || value.charAt(index) == '"')) {
            length -= 1;
            isString = true;
        }

        if (isString) {
            return new IdentifierValue(previousValue, StringHelper.substring(value, startIndex, length - startIndex));
        }
        return new IdentifierValue(previousValue, value);
    }

    public static CssNode createKeyword(CssNode previousValue, String value) {
        return new KeywordValue(previousValue, value);
    }

    public static CssNode createInteger(CssNode previousValue, int value) {
        return new IntegerValue(previousValue, value);
    }

    /**
     * The caller chooses the type code, so the same TextValue class serves several value kinds.
     */
    public static CssNode createString(CssNode previousValue, short valueType, String stringValue) {
        return new TextValue(valueType, stringValue, previousValue);
    }

    public static CssNode createNumber(CssNode previousValue, short valueType, float stringValue) {
        return new NumberValue(valueType, stringValue, previousValue);
    }

    public static CssNode createPair(CssNode previousValue, String left, CssNode right) {
        return new PairValue(previousValue, left, right);
    }

    public static CssNode createFunction(CssNode previousValue, short type, CssNode value) {
        return new FunctionValue(previousValue, type, value);
    }

    /**
     * Splits the token text at spaces, drops the first word and rejoins the rest with single
     * spaces. Token text "x y z" becomes the type 47 string "y z".
     */
    public static CssNode createSpaceSeparated(CssNode previousValue, com.belvovio.search.internal.bundled.rendering.html.internal.tokens.CssToken firstValue) {
        com.belvovio.search.internal.bundled.rendering.html.system.collections.Generic.ObjectList<String> list = new com.belvovio.search.internal.bundled.rendering.html.system.collections.Generic.ObjectList<>(StringHelper.split(firstValue.getText(), new char[]{' '}, (short) 1));
        list.removeAt(0);
        String result = StringHelper.join(" ", list.toArray(new String[0]));
        return new TextValue((short) 47, result, previousValue);
    }

    /**
     * Accepts only a three- or six-digit colour after the first character, which is skipped and
     * not checked. Any other length, or any character that is not a hex digit, throws. The three
     * channels become IntegerValue nodes chained in order and wrapped in a type 27 function, which
     * getName reports as rgb.
     */
    public static CssNode createHexColor(CssNode previousValue, com.belvovio.search.internal.bundled.rendering.html.internal.tokens.CssToken token) {
        CssNode chain;
        String value = token.getText();
        switch (value.length() - 1) {
            case 3:
                char ch1 = Char.toLower(value.charAt(1));
                char ch2 = Char.toLower(value.charAt(2));
                char ch3 = Char.toLower(value.charAt(3));
                if (ValueErrors.isHexDigit(ch1) && ValueErrors.isHexDigit(ch2) && ValueErrors.isHexDigit(ch3)) {
                    ch1 = (char) (ValueErrors.hexValue(ch1));
                    // Copies the digit into the high nibble. A short-form digit worth 10 becomes
                    // 10*16+10 = 170, the same as writing that digit twice in the long form.
                    ch1 |= (char) ((ch1 & 0xf) << 4);
                    ch2 = (char) (ValueErrors.hexValue(ch2));
                    ch2 |= (char) ((ch2 & 0xf) << 4);
                    ch3 = (char) (ValueErrors.hexValue(ch3));
                    ch3 |= (char) ((ch3 & 0xf) << 4);
                    // Each createInteger call appends to the node before it, so the chain holds
                    // the three channels in order.
                    chain = createInteger(null, ch1);
                    chain = createInteger(chain, ch2);
                    chain = createInteger(chain, ch3);
                } else {
                    throw ValueErrors.invalidColorToken(token);
                }
                break;
            case 6:
                ch1 = Char.toLower(value.charAt(1));
                ch2 = Char.toLower(value.charAt(2));
                ch3 = Char.toLower(value.charAt(3));
                char ch4 = Char.toLower(value.charAt(4));
                char ch5 = Char.toLower(value.charAt(5));
                char ch6 = Char.toLower(value.charAt(6));
                if (ValueErrors.isHexDigit(ch1) && ValueErrors.isHexDigit(ch2) && ValueErrors.isHexDigit(ch3) && ValueErrors.isHexDigit(ch4) && ValueErrors.isHexDigit(ch5) && ValueErrors.isHexDigit(ch6)) {
                    // Each pair of digits forms one byte. Digits worth 1 and 10 give 1*16+10 = 26.
                    ch1 = (char) ((ValueErrors.hexValue(ch1) << 4) | ValueErrors.hexValue(ch2));
                    ch2 = (char) ((ValueErrors.hexValue(ch3) << 4) | ValueErrors.hexValue(ch4));
                    ch3 = (char) ((ValueErrors.hexValue(ch5) << 4) | ValueErrors.hexValue(ch6));
                    chain = createInteger(null, ch1);
                    chain = createInteger(chain, ch2);
                    chain = createInteger(chain, ch3);
                } else {
                    throw ValueErrors.invalidColorToken(token);
                }
                break;
            default:
                throw ValueErrors.invalidColorToken(token);
        }
        // The function wraps the head of the chain, found by walking back from the last channel
        // node.
        return createFunction(previousValue, (short) 27, chain.getFirst());
    }

    /**
     * Reads the token through a ValueReader: first an optional sign token, then the number token,
     * whose type picks the node kind.
     */
    public static CssNode createNumeric(CssNode previousValue, final com.belvovio.search.internal.bundled.rendering.html.internal.tokens.CssToken token) {
        ValueReader reader = ValueReader.fromToken(token);
        int sign = 1;
        int tt = reader.nextTokenType();
        // a leading sign token is consumed before the number itself
        switch (tt) {
            // Type 2 sets a negative sign and falls through into type 1. Both cases then advance
            // past the sign to the number token.
            case 2:
                sign = -1;
            case 1:
                tt = reader.nextTokenType();
                break;
        }
        switch (tt) {
            case 13:
                long[] numberValue = new long[1];
                long numericValue = 0;
                // Parsing into a 64-bit value lets out-of-range integers be clamped rather than
                // wrapped. A sign of -1 with text 3000000000 gives Integer.MIN_VALUE.
                boolean parsed = Int64Parser.tryParse(reader.getText(), numberValue);
                numericValue = numberValue[0];
                if (parsed) {
                    numericValue *= sign;
                    if (numericValue < Integer.MIN_VALUE) {
                        return new IntegerValue(previousValue, Integer.MIN_VALUE);
                    }
                    if (numericValue > Integer.MAX_VALUE) {
                        return new IntegerValue(previousValue, Integer.MAX_VALUE);
                    }
                }
                return new IntegerValue(previousValue, (int) numericValue);
            case 42:
                return new DimensionValue(previousValue, 0.0f, reader.getText());
            default:
                // Any other token type becomes a float NumberValue, whose type code is the
                // reader's token type itself. The sign is applied after parsing.
                float floatValue = FloatHash.parse(reader.getText(), RowSink.FORMAT_PROVIDER) * sign;
                return new NumberValue((short) tt, floatValue, previousValue);
        }
    }



    /**
     * Takes the text between the first '(' and the final character, trims quotes and whitespace
     * from both ends, restores %-sequences and then removes escaping backslashes. For url(x) the
     * start index is 4 and 6-1-4 = 1 character is taken, giving x.
     */
    public static CssNode createUri(CssNode previousValue, com.belvovio.search.internal.bundled.rendering.html.internal.tokens.CssToken token) {
        int startIndex = StringHelper.indexOf(token.getText(), '(');
        startIndex++;
        String textWithEscapes = StringHelper.substring(token.getText(), startIndex, token.getText().length() - 1 - startIndex);
        String[] fragments = StringHelper.split(StringHelper.trim(textWithEscapes, '\'', '\"', '\t', '\n', '\f', '\r', ' '), '%');
        // The text before the first '%' is kept unchanged.
        com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer sb = new com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer(fragments[0]);
        // Each later fragment followed a '%', and its first two characters are parsed as a
        // character code. If parsing fails, or the fragment has fewer than two characters, the '%'
        // is put back with the fragment unchanged.
        for (int i = 1; i < fragments.length; i++) {
            if (fragments[i].length() >= 2) {
                String hex = StringHelper.substring(fragments[i], 0, 2);
                int charCode = 0;
                int[] parsedValue = new int[0x1];
                boolean parsed = Int32Parser.tryParse(hex, 515, RowSink.FORMAT_PROVIDER, parsedValue);
                charCode = parsedValue[0];
                if (parsed) {
                    sb.appendFormat("{0}{1}", (char) charCode, StringHelper.substring(fragments[i], 2));
                } else {
                    sb.appendFormat("%{0}", new Object[]{fragments[i]});
                }
            } else {
                sb.appendFormat("%{0}", new Object[]{fragments[i]});
            }
        }

        String text = sb.toString();
        // The regex pass runs only when the text contains a backslash.
        if (StringHelper.indexOf(text, '\\') != -1) {
            text = escapePattern.replace(text, new com.belvovio.search.internal.bundled.rendering.html.internal.regex.MatchEvaluator() {

                @Override
                public String evaluate(com.belvovio.search.internal.bundled.rendering.html.internal.regex.CssMatch m) {
                    return formatSegment(m);
                }
            });
        }
        return new UriValue(previousValue, text);
    }

    /**
     * Drops the first character of the match, which is the backslash, and keeps the escaped
     * character.
     */
    private static String formatSegment(com.belvovio.search.internal.bundled.rendering.html.internal.regex.CssMatch match) {
        return StringHelper.substring(match.toString(), 1);
    }

    /**
     * Links the collection's nodes in iteration order and returns the last node, not the first, so
     * callers that need the head can use getFirst. An empty collection throws. The first node's
     * previous link and the last node's next link are left as they were.
     */
    public static CssNode linkAll(
            com.belvovio.search.internal.bundled.rendering.html.system.collections.Generic.ObjectCollection<CssNode> values) {
        com.belvovio.search.internal.bundled.rendering.html.system.collections.Generic.ObjectIterator<CssNode> iterator = values.getEnumerator();
        if (!iterator.hasNext()) {
            throw new com.belvovio.search.internal.bundled.rendering.html.internal.Exceptions.ArgumentException2("Parameter name: index");
        }
        CssValue previousValue = (CssValue) iterator.next();
        while (iterator.hasNext()) {
            CssValue value = (CssValue) iterator.next();
            value.previous = previousValue;
            previousValue.next = value;
            previousValue = value;
        }
        return previousValue;
    }

    /**
     * Walks forward from firstValue and cuts both links of every node, including the link back to
     * any node before firstValue. It returns the nodes as a list in chain order. The successor is
     * read before the links are cut, because cutting sets next to null and would otherwise end the
     * walk after one node.
     */
    public static com.belvovio.search.internal.bundled.rendering.html.system.collections.Generic.ObjectCollection<CssNode> detachAll(CssNode firstValue) {
        com.belvovio.search.internal.bundled.rendering.html.system.collections.Generic.ObjectList<CssNode> list = new com.belvovio.search.internal.bundled.rendering.html.system.collections.Generic.ObjectList<>();
        CssValue value = null;
        CssNode nextValue = null;
        CssNode result = firstValue;
        do {
            value = (CssValue) result;
            nextValue = result.getNext();
            if (value.previous != null) {
                ((CssValue) value.previous).next = null;
                value.previous = null;
            }
            if (value.next != null) {
                ((CssValue) value.next).previous = null;
                value.next = null;
            }
            list.addItem(result);
            result = nextValue;
        }
        while (nextValue != null);
        return list;
    }

    /**
     * Identifier nodes carry type 36, the type CssPropertyApplier requires for suffix, prefix,
     * glyphs and fallback.
     */
    static class IdentifierValue extends CssValue {
        private final String value;

        public IdentifierValue(CssNode previousValue, String value) {
            super((short) 36, previousValue);
            this.value = value;
        }

        @Override
        public String getStringValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Keyword nodes carry type 35, the type accepted for the counter-style type descriptor.
     */
    static class KeywordValue extends CssValue {
        private final String value;

        public KeywordValue(CssNode previousValue, String value) {
            super((short) 35, previousValue);
            this.value = value;
        }

        @Override
        public String getStringValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Integer nodes carry type 13, the same code as the reader token that createNumeric turns into
     * an integer. They can also be read as a float.
     */
    static class IntegerValue extends CssValue {
        private final int value;

        public IntegerValue(CssNode previousValue, int value) {
            super((short) 13, previousValue);
            this.value = value;
        }

        @Override
        public int getIntValue() {
            return value;
        }

        @Override
        public float getFloatValue() {
            return value;
        }

        @Override
        public String toString() {
            return Int32Parser.toString(value);
        }
    }

    static class TextValue extends CssValue {
        private final String text;

        public TextValue(short valueType, String string, CssNode previousValue) {
            super(valueType, previousValue);
            text = string;
        }

        /**
         * A null text falls back to the base getter, which throws.
         */
        @Override
        public String getStringValue() {
            if (text != null) {
                return text;
            }
            return super.getStringValue();
        }
    }

    static class NumberValue extends CssValue {
        private final float number;

        public NumberValue(short valueType, float number, CssNode previousValue) {
            super(valueType, previousValue);
            this.number = number;
        }

        @Override
        public float getFloatValue() {
            return number;
        }

        @Override
        public String toString() {
            return FloatHash.toString(number);
        }
    }

    /**
     * Name-value pair node of type 41. getName returns the left string and getValue the right
     * node, which is not linked into this node's chain.
     */
    static class PairValue extends CssValue {
        private final String left;
        private final CssNode right;

        public PairValue(CssNode previousValue, String left, CssNode rightValue) {
            super((short) 41, previousValue);
            this.left = left;
            right = rightValue;
        }

        @Override
        public String getName() {
            return left;
        }

        @Override
        public CssNode getValue() {
            return right;
        }
    }

    static class DimensionValue extends CssValue {
        private final float number;
        private final String word;

        public DimensionValue(CssNode previousValue, float number, String word) {
            super((short) 42, previousValue);
            this.number = number;
            this.word = word;
        }

        @Override
        public float getFloatValue() {
            return number;
        }
    }

    private static class FunctionValue extends CssValue {
        private final CssNode argument;

        public FunctionValue(CssNode previousValue, short type, CssNode value) {
            super(type, previousValue);
            argument = value;
        }

        @Override
        public CssNode getValue() {
            return argument;
        }

        /**
         * Maps only types 25, 26, 27 and 38 to a function name. Any other type falls through to
         * the base getter and throws, which also makes toString throw.
         */
        @Override
        public String getName() {
            switch (getType()) {
                case 25:
                    return "counter";
                case 26:
                    return "counters";
                case 27:
                    return "rgb";
                case 38:
                    return "rect";
                default:
                    return super.getName();
            }
        }

        @Override
        public String toString() {
            // Renders only the name followed by empty parentheses, without the argument chain.
            com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer sb = new com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer();
            sb.appendString(getName());
            sb.appendString("()");
            return sb.toString();
        }
    }

    /**
     * URI node of type 24, holding the unescaped text produced by createUri.
     */
    static class UriValue extends CssValue {
        private final String url;

        public UriValue(CssNode previousValue, String url) {
            super((short) 24, previousValue);
            this.url = url;
        }

        @Override
        public String getStringValue() {
            return url;
        }

        @Override
        public String toString() {
            return StringHelper.concat(new String[]{"uri(", url, ")"});
        }
    }
}
