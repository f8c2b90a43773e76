/*
 * Base for code pages where each char maps to exactly one byte and back. It validates the array
 * arguments, then loops, calling the subclass's encodeChar or decodeChar once per element.
 * Subclasses supply only those two conversions and a code page number. The loops have no error
 * path of their own, so those methods must return a value for any input. Byte and char counts are
 * equal because of the one-to-one rule.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.compat.runtime.ms.System.Text.Encoding;

public abstract class SingleByteEncoding extends Encoding {

    public SingleByteEncoding(int codePage) {
        super(codePage);
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        if (chars == null)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("chars");
        if (index < 0 || index > chars.length)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("charIndex");
        if (count < 0 || count > chars.length - index)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("charCount");
        // After the checks, count never exceeds chars.length - index, so this returns count, e.g.
        // 10 chars, index 4, count 6 gives 6.
        return Math.min(chars.length - index, count);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (chars == null)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("chars");
        if (bytes == null)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("bytes");

        if (charIndex < 0 || charIndex > chars.length)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("charIndex");
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("charCount");
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("byteIndex");

        // Output room is checked before any write, so the loop never half-fills the array.
        // Example: a 10-byte array with byteIndex 8 and charCount 3 leaves 2 slots and throws
        // before writing.
        if (bytes.length - byteIndex < charCount)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException("byteIndex");

        int totalCount = charCount;
        while (charCount-- > 0) {
            bytes[byteIndex++] = encodeChar(chars[charIndex++]);
        }

        return totalCount;
    }

    /**
     * Called once per char, so it must return a byte for every possible char.
     */
    protected abstract byte encodeChar(char c);

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        if (bytes == null)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("bytes");
        if (index < 0 || index > bytes.length)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("index");
        if (count < 0 || count > bytes.length - index)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("count");
        // One char per byte, so once the range is valid the byte count is also the char count.
        return count;
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        if (bytes == null)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("bytes");
        if (chars == null)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("chars");

        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("byteIndex");
        if (byteCount < 0 || byteCount > bytes.length - byteIndex)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("byteCount");
        if (charIndex < 0 || charIndex > chars.length)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("charIndex");

        // As in getBytes, this fails before any char is written, e.g. 5 free slots and 6 bytes
        // throws.
        if (chars.length - charIndex < byteCount)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException("charIndex");

        int totalCount = byteCount;
        while (byteCount-- > 0) {
            chars[charIndex++] = decodeChar(bytes[byteIndex++]);
        }
        return totalCount;
    }

    /**
     * Receives the raw signed byte, so implementations that index by unsigned value must mask it
     * with 0xFF first.
     */
    protected abstract char decodeChar(byte b);

    @Override
    public int getByteCount(int countOfChars) {
        if (countOfChars < 0)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("charCount");

        // One spare byte over the char count, e.g. 4 chars give 5.
        return countOfChars + 1;
    }

    @Override
    public int getCharCount(int countOfBytes) {
        if (countOfBytes < 0)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("byteCount");
        // Exactly one char per byte, with no spare.
        return countOfBytes;
    }

}
