package com.belvovio.search.internal.c.a.i.internal.header;

import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.core.media.imaging.internal.arrays.Int32Util;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;

public class CommentBlock implements DeepCloneable {
    private char padChar = '\u0000';
    private String text = StringHelper.EMPTY;

    public CommentBlock() {
    }

    public CommentBlock(String comment, char padChar) {
        if (comment == null) {
            this.text = StringHelper.EMPTY;
        } else {
            this.text = comment;
        }
        this.padChar = padChar;
    }

    public CommentBlock(byte[] commentBytes) {
        if (commentBytes == null) {
            throw new ArgumentNullException("commentBytes");
        }
        if (commentBytes.length != 324) {
            throw new ArgumentException("commentBytes",
                    StringHelper.concat(new String[]{"commentBytes length must be equal ", Int32Util.toText(324), "."}));
        }
        String decodedString = StringHelper.concat(
                StringHelper.concat(
                        StringHelper.concat(Encoding.getInstance().decode(commentBytes, 0, 80),
                                Encoding.getInstance().decode(commentBytes, 81, 80)),
                        Encoding.getInstance().decode(commentBytes, 162, 80)),
                Encoding.getInstance().decode(commentBytes, 243, 80));
        switch (decodedString.charAt(decodedString.length() - 1)) {
            case '\u0000':
            case ' ':
                this.padChar = decodedString.charAt(decodedString.length() - 1);
                this.text = StringHelper.trimEnd(decodedString, new char[]{decodedString.charAt(decodedString.length() - 1)});
                break;
            default:
                this.text = decodedString;
                break;
        }
    }

    public static byte[] encode(String text, char padChar) {
        final int lineOffset = 82;
        char[] commentChars = new char[324];
        for (int i = 0; i < commentChars.length; ++i) {
            // the last character of each 81-character line is a terminator
            if ((i + lineOffset) % 81 == 0) {
                commentChars[i] = '\u0000';
            } else {
                int textIndex = i - i / 81;
                char commentChar = (textIndex < text.length()) ? text.charAt(textIndex) : padChar;
                commentChars[i] = commentChar;
            }
        }
        return Encoding.getInstance().encode(commentChars);
    }

    // Object
    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof CommentBlock && this.equalsValue((CommentBlock) other));
    }

    public final boolean equalsValue(CommentBlock other) {
        return StringHelper.equalsString(text, other.text) &&
                padChar == other.padChar;
    }

    @Override
    public int hashCode() {
        int hashCode = 17;
        if (text != null) {
            hashCode = hashCode * 23 + text.hashCode();
        }
        return hashCode * 23 + Char.hash(padChar);
    }
    // ~Object

    public final CommentBlock copy() {
        return new CommentBlock(text, padChar);
    }

    public final byte[] toBytes() {
        return encode(text, padChar);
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
