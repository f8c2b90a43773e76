/*
 * Holds a 16-byte identifier and converts between its byte layout, its hexadecimal text and
 * java.util.UUID. The bytes are stored in the runtime layout, and swap converts them to and from
 * text order in both directions because reversing the same groups twice restores them. Parsing,
 * random generation and toString all pass through swap, so text round-trips: new w(s).toString()
 * gives s in lowercase dashed form. Instances compare by content, and the copy methods write into
 * an existing target's array, giving value-type assignment on a reference type.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

/**
 * A 128-bit globally unique identifier with the runtime's byte layout: the first three groups
 * little-endian, the last eight bytes as written. Text form "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx".
 */
public class w {
    /** The all-zero identifier. */
    public static final w wHG = new w();

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Always 16 bytes. Constructors copy their input, and only n(w) and CopyTo change an existing
     * array.
     */
    private final byte[] bytes;

    /** The all-zero identifier. */
    public w() {
        this.bytes = new byte[16];
    }

    /** An identifier from its 16 bytes in the runtime layout. */
    public w(byte[] value) {
        if (value == null) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q("b");
        }
        if (value.length != 16) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P("Byte array for GUID must be exactly 16 bytes long.");
        }
        // The clone keeps later changes to the caller's array out of this identifier.
        this.bytes = value.clone();
    }

    /** An identifier parsed from its text form, with or without braces, dashes optional. */
    public w(String text) {
        this(parse(text));
    }

    /** Copies another identifier. */
    protected w(w other) {
        this.bytes = other.bytes.clone();
    }

    private static byte[] parse(String text) {
        if (text == null) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q("g");
        }
        String s = text.trim();
        if (s.isEmpty()) {
            // an empty text (every hidden string here) gives the empty identifier
            return new byte[16];
        }
        // One pair of matching braces or parentheses is stripped; a single bracket on one side
        // stays and then fails the length check.
        if (s.length() > 1 && (s.charAt(0) == '{' && s.charAt(s.length() - 1) == '}'
                || s.charAt(0) == '(' && s.charAt(s.length() - 1) == ')')) {
            s = s.substring(1, s.length() - 1);
        }
        String hex = s.replace("-", "");
        // Accepted shapes are exactly 32 hex digits, or 36 characters with dashes at 8, 13, 18 and
        // 23. A 36-character text with dashes elsewhere leaves 32 digits but is not dashed, so it
        // throws.
        boolean dashed = s.length() == 36 && s.charAt(8) == '-' && s.charAt(13) == '-' && s.charAt(18) == '-' && s.charAt(23) == '-';
        if (hex.length() != 32 || !(dashed || s.length() == 32)) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException("Guid should contain 32 digits with 4 dashes (xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx).");
        }
        byte[] big = new byte[16];
        for (int k = 0; k < 16; k++) {
            // Character.digit returns -1 for a non-hex character, which throws; upper and lower
            // case digits both work.
            int hi = Character.digit(hex.charAt(2 * k), 16);
            int lo = Character.digit(hex.charAt(2 * k + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException("Unrecognized Guid format.");
            }
            big[k] = (byte) (hi << 4 | lo);
        }
        // The text "00112233-4455-6677-8899-aabbccddeeff" is read as bytes 00 11 22 … ff and
        // stored as 33 22 11 00 55 44 77 66 88 99 aa bb cc dd ee ff.
        return swap(big);
    }

    /** Turns the text (big-endian) order into the runtime layout and back. */
    private static byte[] swap(byte[] b) {
        byte[] r = b.clone();
        // Reverses bytes 0-3, 4-5 and 6-7 and copies bytes 8-15 unchanged, so applying it twice
        // gives back the input.
        r[0] = b[3]; r[1] = b[2]; r[2] = b[1]; r[3] = b[0];
        r[4] = b[5]; r[5] = b[4];
        r[6] = b[7]; r[7] = b[6];
        return r;
    }

    /** A new random (version 4) identifier. */
    public static w ryT() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        // The version nibble 4 and the variant bits are set in text order, at bytes 6 and 8,
        // before swap moves them into the stored layout.
        b[6] = (byte) (b[6] & 0x0F | 0x40);
        b[8] = (byte) (b[8] & 0x3F | 0x80);
        return new w(swap(b));
    }

    /** The identifier with the same text as {@code uuid}. */
    public static w n(UUID uuid) {
        // Going through the text means UUID's leading bytes, which print first, are swapped into
        // the runtime layout just as parsed text is.
        return new w(uuid.toString());
    }

    /** Equality of two identifiers, null-safe. */
    public static boolean a(w x, w y) {
        return x == null ? y == null : x.equals(y);
    }

    /** The 16 bytes in the runtime layout (a copy). */
    public byte[] a() {
        return bytes.clone();
    }

    /** Copies this identifier into {@code target}. */
    public void n(w target) {
        // Writes into target's existing array, so every holder of target sees the new value;
        // CopyTo does the same.
        System.arraycopy(bytes, 0, target.bytes, 0, 16);
    }

    /**
     * The text in a format: "N" 32 digits, "D" (or empty) dashed, "B" in braces, "P" in parentheses.
     */
    public String a(String format) {
        String d = toString();
        // Null, empty, "D" or "d" give the dashed form. Otherwise only the first character is
        // looked at, case-insensitively.
        if (format == null || format.isEmpty() || format.equalsIgnoreCase("D")) {
            return d;
        }
        switch (Character.toUpperCase(format.charAt(0))) {
            case 'N':
                return d.replace("-", "");
            case 'B':
                return "{" + d + "}";
            case 'P':
                return "(" + d + ")";
            default:
                throw new IllegalArgumentException("Format String can be only \"D\", \"d\", \"N\", \"n\", \"P\", \"p\", \"B\", \"b\", \"X\" or \"x\".");
        }
    }

    /** The 16 bytes in the runtime layout (a copy). */
    public byte[] toByteArray() {
        return a();
    }

    /** This identifier as a value copy. */
    public w nzK() {
        return new w(this);
    }

    /** Copies this identifier's value into target (a value-type assignment). */
    public void CopyTo(w target) {
        System.arraycopy(bytes, 0, target.bytes, 0, 16);
    }

    /** This identifier as a value copy. */
    public w toGuid() {
        return new w(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof w && java.util.Arrays.equals(bytes, ((w) obj).bytes);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        byte[] b = swap(bytes);
        StringBuilder sb = new StringBuilder(36);
        for (int k = 0; k < 16; k++) {
            // Dashes go before bytes 4, 6, 8 and 10, giving groups of 8, 4, 4, 4 and 12 lowercase
            // hex digits; Locale.ROOT keeps the digits ASCII.
            if (k == 4 || k == 6 || k == 8 || k == 10) {
                sb.append('-');
            }
            sb.append(String.format(Locale.ROOT, "%02x", b[k] & 0xFF));
        }
        return sb.toString();
    }
}
