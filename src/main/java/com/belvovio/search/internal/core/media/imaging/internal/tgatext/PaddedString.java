package com.belvovio.search.internal.core.media.imaging.internal.tgatext;

import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.BooleanParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.core.media.imaging.internal.arrays.Int32Util;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;

public class PaddedString implements DeepCloneable {
    public final static PaddedString EMPTY = new PaddedString();
    public final static PaddedString TERMINATOR = new PaddedString(1, true);
    public final static PaddedString DOT = new PaddedString(".", ".".length());
    public final static PaddedString FOOTER_SIGNATURE = new PaddedString("TRUEVISION-XFILE", "TRUEVISION-XFILE".length());

    private char padChar = '\u0000';
    private String content = StringHelper.EMPTY;
    private final boolean terminated;
    private int length = 0;

    public PaddedString() {
        this(false);
    }

    public PaddedString(boolean terminated) {
        this.terminated = terminated;
    }

    public PaddedString(byte[] stringBytes) {
        this(stringBytes, false);
    }

    public PaddedString(byte[] stringBytes, boolean terminated) {
        if (stringBytes == null) {
            throw new ArgumentNullException("stringBytes");
        }
        length = stringBytes.length - (terminated ? 1 : 0);
        this.terminated = terminated;
        int headerTrailerSize = this.terminated ? 1 : 0;
        String decodedString = Encoding.getInstance().decode(stringBytes, 0, stringBytes.length - headerTrailerSize);
        if (decodedString.length() > 0) {
            switch (decodedString.charAt(decodedString.length() - 1)) {
                case '\u0000':
                case ' ':
                    padChar = decodedString.charAt(decodedString.length() - 1);
                    content = StringHelper.trimEnd(decodedString, new char[]{decodedString.charAt(decodedString.length() - 1)});
                    break;
                default:
                    content = decodedString;
                    break;
            }
        }
    }

    public PaddedString(int length, boolean terminated) {
        this.length = length;
        this.terminated = terminated;
    }

    public PaddedString(String content, int length) {
        this(content, length, false, '\u0000');
    }

    public PaddedString(String content, int length, boolean terminated, char padChar) {
        if (content == null) {
            throw new ArgumentNullException("content");
        }
        this.content = content;
        this.length = length;
        this.padChar = padChar;
        this.terminated = terminated;
    }

    public final boolean isTerminated() {
        return terminated;
    }

    public static boolean equalsNullable(PaddedString value1, PaddedString value2) {
        if (TypeHelper.referenceEquals(value1, null)) {
            return TypeHelper.referenceEquals(value2, null);
        }
        if (TypeHelper.referenceEquals(value2, null)) {
            return TypeHelper.referenceEquals(value1, null);
        }
        return value1.equalsValue(value2);
    }

    public static byte[] encode(String content, int length, boolean terminated, char padChar) {
        int headerTrailerSize = terminated ? 1 : 0;
        char[] stringChars = new char[MathUtil.add(length, headerTrailerSize)];
        for (int i = 0; i < stringChars.length; ++i) {
            char stringChar = (i < content.length()) ? content.charAt(i) : padChar;
            stringChars[i] = stringChar;
        }
        if (terminated) {
            stringChars[stringChars.length - 1] = '\u0000';
        }
        return Encoding.getInstance().encode(stringChars);
    }

    // Object
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof PaddedString && equalsValue((PaddedString) o));
    }

    public final boolean equalsValue(PaddedString other) {
        return StringHelper.equalsString(content, other.content) &&
                length == other.length &&
                padChar == other.padChar &&
                terminated == other.terminated;
    }

    @Override
    public int hashCode() {
        return (((17 * 23 + content.hashCode()) * 23 + Int32Util.hash(length)) * 23 + Char.hash(padChar)) * 23 + BooleanParser.hash(terminated);
    }
    // ~Object

    public final PaddedString copy() {
        return new PaddedString(content, length, terminated, padChar);
    }

    public final byte[] toBytes() {
        return encode(content, length, terminated, padChar);
    }

    @Override
    public String toString() {
        return StringHelper.trimEnd(StringHelper.trimEnd(Encoding.getInstance().decode(toBytes()), new char[]{'\u0000'}), new char[]{padChar});
    }

    // DeepCloneable
    @Override
    public Object deepClone() {
        return copy();
    }
    // ~DeepCloneable
}
