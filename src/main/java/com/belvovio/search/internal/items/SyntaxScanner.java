/*
 * Classifies bytes through a 256-entry flag table indexed by the unsigned byte value. It also
 * measures spans in byte arrays: runs of bytes sharing a flag, parenthesized groups with backslash
 * escapes, and literals ended by certain control bytes or byte sequences. The private helpers move
 * an offset and a remaining count together through one-element int arrays, and the measuring
 * methods copy these back into locals after each call.
 */
package com.belvovio.search.internal.items;

import java.util.Arrays;

class SyntaxScanner
{
    // flags for the ASCII range; bytes above 127 have no flags
    private static final short[] charFlags = Arrays.copyOf(new short[] {
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0881,
            0x0081,
            0x0001,
            0x0001,
            0x0081,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0001,
            0x0980,
            0x0218,
            0x0206,
            0x0218,
            0x0218,
            0x0218,
            0x0218,
            0x0318,
            0x0306,
            0x0306,
            0x0218,
            0x0318,
            0x0306,
            0x0318,
            0x030A,
            0x0314,
            0x0378,
            0x0378,
            0x0378,
            0x0378,
            0x0378,
            0x0378,
            0x0378,
            0x0378,
            0x0378,
            0x0378,
            0x0106,
            0x0206,
            0x0206,
            0x0314,
            0x0206,
            0x0314,
            0x0206,
            0x0758,
            0x0758,
            0x0758,
            0x0758,
            0x0758,
            0x0758,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0206,
            0x0206,
            0x0206,
            0x0218,
            0x0318,
            0x0218,
            0x0758,
            0x0758,
            0x0758,
            0x0758,
            0x0758,
            0x0758,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0718,
            0x0218,
            0x0218,
            0x0218,
            0x0218,
            0x0001
    }, 256);

    static int countFlagged(short flag,
                            byte[] buffer,
                            int offset,
                            int length)
    {
        // Starting one before offset lets the pre-increment test the end first, so a zero length
        // returns 0. Flagged bytes at 4 and 5 followed by an unflagged one at 6 give 2 for offset
        // 4.
        int i = offset - 1;
        final int end = offset + length;
        while (++i != end)
        {
            final int ch = buffer[i] & 0xFF;
            if (((short) (charFlags[ch] & flag)) == 0)
            {
                break;
            }
        }
        return i - offset;
    }

    /**
     * Masking with 255 maps negative bytes to entries 128 to 255, so these bit tests (1024, 32 and
     * 8) are false for them.
     */
    static boolean isWordBreak(byte value)
    {
        return ((0 != ((short) (charFlags[(int) value & 255] & 1024))));
    }

    static boolean isSpace(byte value)
    {
        return ((0 != ((short) (charFlags[(int) value & 255] & 32))));
    }

    static int countUnflagged(byte[] buffer, int offset, int length)
    {
        // Counts leading bytes whose entry has bit 0x80 set; any byte of 128 or more stops the
        // count.
        return countFlagged((short) 0x80, buffer, offset, length);
    }

    private static boolean skipOpenMarker(byte[] buffer, int[] offsetRef, int[] lengthRef)
    {
        // Needs two readable bytes at the offset, so callers check remaining first. A '(' followed
        // by B, J or H moves both refs by 2.
        byte maybeBrace = buffer[offsetRef[0]];
        byte maybeBoolean = buffer[offsetRef[0] + 1];
        boolean maybeMarker = ('(' == maybeBrace) && (('B' == maybeBoolean) || ('J' == maybeBoolean) || ('H' == maybeBoolean));
        if (maybeMarker)
        {
            offsetRef[0] += 2;
            lengthRef[0] -= 2;
        }
        return maybeMarker;
    }

    private static boolean skipSpecialPrefix(byte[] buffer, int[] offsetRef, int[] lengthRef, boolean skip)
    {
        byte first = buffer[offsetRef[0]];
        byte second = buffer[offsetRef[0] + 1];
        // A '.' matches whatever follows it, though the second byte is still read.
        if ((('$' == first) && (('B' == second) || ('@' == second) || ('(' == second)))
                || (('(' == first) && ('I' == second))
                || ('.' == first))
        {
            if (skip)
            {
                offsetRef[0] += 2;
                lengthRef[0] -= 2;
            }
            return true;
        }
        // A leading N or O with at least three bytes remaining is skipped by three, even though
        // false is returned and skip is ignored.
        if ((('N' == first) || ('O' == first)) && 3 <= lengthRef[0])
        {
            offsetRef[0] += 3;
            lengthRef[0] -= 3;
        }
        return false;
    }

    static boolean isDigit(byte value)
    {
        return (((short) (charFlags[value & 255] & 8)) != 0);
    }

    static int measureNested(byte[] buffer,
                             int offset,
                             int remaining,
                             boolean includeEscapedBrackets,
                             int[] nestCount)
    {
        // Returns the bytes consumed through the ')' that brings nestCount to zero, or up to a
        // stop byte or the end. For (a(b)c)d with nestCount 0, depth goes 1, 2, 1, 0 and 7 is
        // returned.
        boolean escape = false;
        int start = offset;
        while (remaining != 0)
        {
            byte b = buffer[offset++];
            --remaining;

            if (escape)
            {
                escape = false;
                continue;
            }

            switch (b)
            {
                case '\\':
                    // The escaped byte is consumed unexamined, so an escaped bracket leaves the
                    // depth unchanged.
                    escape = true;
                    continue;
                case '(':
                    ++nestCount[0];
                    continue;
                case ')':
                    if (0 == --nestCount[0])
                    {
                        return offset - start;
                    }
                    continue;
            }

            int[] offsetRef = new int[] {offset};
            int[] remainingRef = new int[] {remaining};

            // Only with includeEscapedBrackets can byte 14, or byte 27 before a recognized prefix,
            // end the scan; offset then steps back to exclude it. Byte 27 before N or O ends
            // nothing but still steps over three bytes.
            boolean isEnd = ((includeEscapedBrackets && ((b == 14)
                    || ((b == 27) && (2 <= remainingRef[0])
                    && (SyntaxScanner.skipSpecialPrefix(buffer, offsetRef, remainingRef, false))))));

            offset = offsetRef[0];
            remaining = remainingRef[0];

            if (isEnd)
            {
                --offset;
                break;
            }
        }
        return offset - start;
    }

    static int measureLiteral(byte[] buffer, int offset, int remaining)
    {
        if (remaining == 0)
        {
            return 0;
        }

        int start = offset;
        // The first byte picks the mode. After byte 14, everything up to and including the next
        // byte 15 is taken, so 14, a, b, 15, c gives 4. Otherwise the scan runs until byte 27
        // followed by an open marker, which is included.
        boolean isKo = buffer[offset] == 14;
        boolean isJis = buffer[offset] == 27;
        ++offset;
        --remaining;

        if (isJis && (2 <= remaining))
        {
            int[] offsetRef = new int[] {offset};
            int[] remainingRef = new int[] {remaining};
            SyntaxScanner.skipSpecialPrefix(buffer, offsetRef, remainingRef, true);
            offset = offsetRef[0];
            remaining = remainingRef[0];
        }

        while (remaining != 0)
        {
            byte b = buffer[offset++];
            --remaining;

            if (isKo)
            {
                if (b == 15)
                {
                    break;
                }
                continue;
            }

            int[] offsetRef = new int[] {offset};
            int[] remainingRef = new int[] {remaining};
            boolean endLiteral = ((b == 27) && (2 <= remainingRef[0])
                    && (SyntaxScanner.skipOpenMarker(buffer, offsetRef, remainingRef)));
            offset = offsetRef[0];
            remaining = remainingRef[0];

            if (endLiteral)
            {
                break;
            }
        }

        // When the scan ran to the end of the input and the last byte is a double quote, that
        // quote is left out.
        if (((remaining == 0) && (buffer[offset - 1] == '\"')))
        {
            --offset;
        }

        return offset - start;
    }
}
