/*
 * Reads one token at a time from a ByteStream and tags it with a numeric kind from TokenType:
 * parenthesised literals as raw bytes (0), brackets (1, 2), doubled angle brackets (3, 4), slash
 * names (5), whitespace runs (6), integers (7), doubles (8) and booleans (9). readToken looks at
 * the first character, then peeks ahead to find where the token stops and consumes only its
 * characters, so consecutive calls walk the stream. It returns null once the stream is exhausted,
 * and recognition errors surface as TokenException.
 */
package com.belvovio.search.internal.c.a.i.internal.pdftokens;

import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.bundled.lib.core.internal.arrays.IntParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.bundled.lib.core.internal.globalization.CalendarInfo;
import com.belvovio.search.internal.bundled.lib.core.internal.typeutil.TypeUtils;
import com.belvovio.search.internal.bundled.lib.core.system.EnumBase;
import com.belvovio.search.internal.bundled.lib.core.system.io.MemoryBuffer;

/**
 Represents a primitive token.
 */
class Token {
    private Object value;

    public Token() {
    }

    public Token(byte[] val) {
        this.type = 0;
        this.value = val;
    }

    public Token(int type, Object val) {
        this.type = type;
        this.value = val;
    }

    private int type;

    /**
     Checks if the token is simple (embedded type).

     @return True if the token is simple (embedded type).
     */
    public boolean isSimple() {
        // Kinds 9, 0, 8 and 7 are Boolean, Binary, Double and Integer in TokenType, the tokens
        // whose value is a boolean, byte array or number.
        return (this.getType() == 9) || (this.getType() == 0) || (this.getType() == 8) || (this.getType() == 7);
    }

    /**
     Gets token value.

     @return Token value.
     */
    public Object getValue() {
        return this.value;
    }

    /**
     Gets token type.

     @return Token type.
     */
    public int getType() {
        return type;
    }

    /**
     * Collects bytes up to the closing ')' with a one-byte lag, so a held backslash can be dropped
     * when it escapes ')'. Example: a\)b) yields "a)b", while a backslash before any other byte is
     * kept. The opening '(' must already be consumed, and a stream ending first throws
     * TokenException.
     */
    public static byte[] readLiteralBytes(ByteStream iStream) {
        MemoryBuffer memStream = new MemoryBuffer(128);
        byte prevChar = 0;
        boolean hasPrevChar = false;
        while (iStream.hasNext()) {
            byte c = iStream.readByte();
            // Masking with 0xFF compares the byte as unsigned.
            if ((char) (c & 0xFF) == ')') {
                // An escaped ')' clears the held backslash and falls through, so the ')' becomes
                // the new held byte instead of ending the string.
                if (hasPrevChar && (char) (prevChar & 0xFF) == '\\') {
                    prevChar = 0;
                    hasPrevChar = false;
                } else {
                    if (hasPrevChar) {
                        memStream.writeByte(prevChar);
                    }
                    // Flushes the last held byte; the closing ')' itself is not included.
                    return memStream.toArray();
                }
            }
            if (hasPrevChar) {
                memStream.writeByte(prevChar);
            }
            prevChar = c;
            hasPrevChar = true;
        }

        throw new TokenException("Hit end of stream without finding closing parenthesis!");
    }

    /**
     Creates token from the byte stream.

     @param iStream Byte stream.
     @return Token.
     */
    public static Token readToken(ByteStream iStream) {
        if (!iStream.hasNext())
            return null;
        // Exactly one character is consumed before dispatch; each branch then reads only what
        // belongs to the token.
        char c = iStream.readChar();
        // Runtime errors while recognizing a token are wrapped into a TokenException
        try {
            switch (c) {
                case '(':
                    // Literal Strings
                    return new Token(readLiteralBytes(iStream));
                case '[':
                    // Array
                    return new Token(1, c);
                case ']':
                    // Array
                    return new Token(2, c);
                // '<' and '>' share code: the next character must repeat the first, so "<<" and
                // ">>" are the only accepted forms and a lone '<' or '>' throws.
                case '<':
                    // Dictionary
                case '>':
                    // Dictionary
                    char next = iStream.readChar();
                    if (next != c)
                        throw new TokenException(StringHelper.concat(new Object[]{"Unrecognized token: ", c, next}), iStream);
                    if (c == '<')
                        return new Token(3, "<<");
                    return new Token(4, ">>");
                case '/':
                    // Name objects
                    TextBuffer nameBuffer = new TextBuffer(40);
                    while(iStream.hasNext()) {
                        // Peeking leaves the delimiter in the stream for the next call; the name
                        // text excludes the leading '/'.
                        char nextChar = (char) iStream.peek();
                        // Name terminates at whitespace, /, <, >, [ or ]
                        if (Char.isWhiteSpace(nextChar) || nextChar == '\n' || nextChar == '['
                                || nextChar == ']' || nextChar == '<' || nextChar == '>'
                                || nextChar == '/')
                            return new Token(5, nameBuffer.toString());
                        nextChar = iStream.readChar();
                        nameBuffer.append(nextChar);
                    }
                    // End of stream inside a name continues with the checks below
                    break;
            }

            // Numbers start with a digit, '-' or '.' and end only at whitespace, newline, ']' or
            // '>'; any other character throws. A number that runs into the end of the stream falls
            // through to the final check and is rejected as an unrecognized token, just like a
            // name cut off by the end of the stream.
            if(Char.isDigit(c) || c == '-' || c == '.') {
                TextBuffer buffer = new TextBuffer(40);
                buffer.append(c);
                while(iStream.hasNext()) {
                    char next = (char) iStream.peek();
                    if(Char.isWhiteSpace(next) || next == '\n' || next == ']' || next == '>') {
                        String str = buffer.toString();
                        // A '.' anywhere selects a double, otherwise an int; when an exponent
                        // letter is present a trailing ".0" is dropped first, so "2E10.0" is
                        // parsed as "2E10", while "12" becomes an Integer token.
                        if(StringHelper.contains(str, ".")) {
                            if(StringHelper.contains(StringHelper.toLowerCase(str), "e") && StringHelper.endsWith(str, ".0"))
                                str = StringHelper.substring(str, 0, str.length() - 2);
                            return new Token(8, DoubleParser.parse(str, 231, CalendarInfo.getInvariant()));
                        } else {
                            return new Token(7, IntParser.parse(str, 7, CalendarInfo.getInvariant()));
                        }
                    }
                    // Digits, signs, '.' and exponent letters are accepted in any order here;
                    // whether the result is a valid number is left to the parse calls.
                    if(Char.isDigit(next) || next == '-' || next == '.' || next == 'e' || next == 'E' || next == '+') {
                        buffer.append(iStream.readChar());
                    } else {
                        throw new TokenException(StringHelper.concat(new Object[]{"Unrecognized character in numeric sequence: ", buffer.toString(), next}), iStream);
                    }
                }
            }

            // Three more characters are read unconditionally and four compared: "true" needs
            // nothing more, while "fals" must be followed by 'e' or 'E', which is then consumed;
            // any other combination throws with the characters read.
            if(c == 't' || c == 'T' || c == 'f' || c == 'F') {
                String testString = StringHelper.concat(c, Char.charToString(iStream.readChar()), Char.charToString(iStream.readChar()),
                        Char.charToString(iStream.readChar()));
                char next = (char) iStream.peek();

                if (StringHelper.equals(testString, "true", (short) 5)) {
                    return new Token(9, true);

                } else if (StringHelper.equals(testString, "fals", (short) 5) && ((next == 'e') || (next == 'E'))) {
                    iStream.readChar();
                    return new Token(9, false);
                }
                throw new TokenException(StringHelper.concat(new Object[]{"Unrecognized boolean value: ", testString, next}), iStream);
            }

            // Whitespace run
            if (!Char.isWhiteSpace(c) && c != '\n' && c != 0)
                throw new TokenException(StringHelper.concat(new Object[]{"Unrecognized token: ", c}), iStream);

            // Only whitespace, newline or a zero character get here; the following whitespace is
            // gathered greedily so one token covers the whole adjacent run.
            TextBuffer whitespaceBuffer = new TextBuffer(40);
            whitespaceBuffer.append(c);
            while (iStream.hasNext()) {
                char next = (char) iStream.peek();
                if (Char.isWhiteSpace(next) || next == '\n') {
                    whitespaceBuffer.append(iStream.readChar());
                } else
                    break;
            }
            return new Token(6, whitespaceBuffer.toString());
        } catch (TokenException ex) {
            throw ex;
        } catch(RuntimeException iex) {
            throw new TokenException(StringHelper.concat(new Object[]{"Error occurred when recognizing token", c}), iStream, iex);
        }
    }

    /**
     Gets the token string representation.

     @return The token string representation.
     */
    @Override
    public String toString() {
        // Integer and Double values are formatted with invariant settings so the text does not
        // vary by locale; other values are appended as they are, after the kind's TokenType name
        // in parentheses.
        if(TypeUtils.isInstanceOf(this.value, Integer.class))
            return StringHelper.concat(new String[]{"(", EnumBase.getName(TokenType.class, this.getType()), "):", IntParser.toString(TypeUtils.unbox(this.value, int.class).intValue(), CalendarInfo.getInvariant())});
        else if(TypeUtils.isInstanceOf(this.value, Double.class))
            return StringHelper.concat(new String[]{"(", EnumBase.getName(TokenType.class, this.getType()), "):", DoubleParser.toString(TypeUtils.unbox(this.value, double.class).doubleValue(), CalendarInfo.getInvariant())});
        return StringHelper.concat(new Object[]{"(", EnumBase.getName(TokenType.class, this.getType()), "):", this.value});
    }
}
