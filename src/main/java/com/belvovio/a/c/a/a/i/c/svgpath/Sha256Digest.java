/*
 * Computes the SHA-256 digest of a whole byte array in one call. computeHash hands the data to
 * update, which compresses each complete 64-byte block through processBlock into the eight running
 * hashValues and keeps the tail in buffer. finish then has padMessage append the 0x80 marker and a
 * big-endian bit-length field and compress the last one or two blocks, and it serialises the eight
 * words big-endian. Words live in longs masked to 32 bits to emulate unsigned arithmetic.
 * hashValues, buffer, bufferLength and byteCount are per-instance state that reset restores after
 * each hash, so an instance works on one message at a time.
 */
package com.belvovio.a.c.a.a.i.c.svgpath;

import com.belvovio.shared.core.common.base.internal.collections.generic.ItemList;
import com.belvovio.shared.core.common.base.internal.exceptions.ArgumentException2;
import com.belvovio.shared.core.common.base.internal.exceptions.ArgumentNullException;
import com.belvovio.shared.core.common.base.internal.exceptions.InvalidPresetException;
import com.belvovio.shared.core.common.base.internal.impl.convert.NumberUtil;
import com.belvovio.arrays2.AbstractArray;

class Sha256Digest {
    /**
     * Holds the eight running chaining words, each kept below 2^32. reset assigns the same
     * starting values.
     */
    private long[] hashValues = new long[]{0x6A09E667L,0xBB67AE85L,0x3C6EF372L,0xA54FF53AL,0x510E527FL,0x9B05688CL,0x1F83D9ABL,0x5BE0CD19L};
    /**
     * Holds the bytes that do not yet make a full block, fewer than 64 between calls. reset
     * allocates it with 64 bytes.
     */
    private byte[] buffer;
    /**
     * Counts the bytes already compressed in full blocks. padMessage combines it with the tail
     * length to build the length field.
     */
    private long byteCount;
    private int bufferLength;
    private byte[] digest;
    /**
     * Holds the 64 round constants: round i adds roundConstants[i] into t1.
     */
    private static final long[] roundConstants = new long[]{1116352408L,1899447441L,3049323471L,3921009573L,
    961987163L,1508970993L,2453635748L,2870763221L,
    3624381080L,310598401L,607225278L,1426881987L,
    1925078388L,2162078206L,2614888103L,3248222580L,
    3835390401L,4022224774L,264347078L,604807628L,
    770255983L,1249150122L,1555081692L,1996064986L,
    2554220882L,2821834349L,2952996808L,3210313671L,
    3336571891L,3584528711L,113926993L,338241895L,
    666307205L,773529912L,1294757372L,1396182291L,
    1695183700L,1986661051L,2177026350L,2456956037L,
    2730485921L,2820302411L,3259730800L,3345764771L,
    3516065817L,3600352804L,4094571909L,275423344L,
    430227734L,506948616L,659060556L,883997877L,
    958139571L,1322822218L,1537002063L,1747873779L,
    1955562222L,2024104815L,2227730452L,2361852424L,
    2428436474L,2756734187L,3204031479L,3329325298L
    };

    /**
     * Initializes a new instance of the {@link Sha256Digest} class.
     */ 
    public Sha256Digest ()
    {
        // Sets up fresh state, so the first computeHash starts from the initial words and an empty
        // buffer.
        reset();
    }

    /**
     * Computes the SHA256 hash of the {@code message}.
     *
     * @param message A source of data to be hashed.
     * @return Returns array of bytes which represent the computed hash code.
     */ 
    public final byte[] computeHash(byte[] message)
    {
        // Null is rejected before any state changes. An empty array is valid and is hashed through
        // padding alone.
        if (message == null) throw new ArgumentNullException("message");

        update(message, 0, message.length);
        digest = getBufferedBytes();
        byte[] result = NumberUtil.copyArray(AbstractArray.wrap(digest).deepClone(),
        byte[].class);
        
        // Resetting after each call lets the same instance hash the next message from scratch.
        reset();
        return result;
    }

    /**
     * Reinitializes this instance in order to compute a new hash.
     */ 
    public final void reset ()
    {
        hashValues = new long[]{0x6A09E667L,0xBB67AE85L,0x3C6EF372L,0xA54FF53AL,0x510E527FL,0x9B05688CL,0x1F83D9ABL,0x5BE0CD19L};
        byteCount = 0;
        bufferLength = 0;
        buffer = new byte[64];
    }

    /**
     * Tops up a partly filled buffer first and compresses it once it reaches 64 bytes. It then
     * compresses each whole block straight from data and stores any tail shorter than 64 bytes at
     * the start of buffer. Example: 150 bytes with an empty buffer compress the blocks at offsets
     * 0 and 64, leave 22 bytes buffered and add 128 to byteCount.
     */
    private void update (byte[] data, int offset, int length)
    {
        if (bufferLength > 0)
        {
            // There are too few bytes to complete the block, so they are appended and compression
            // waits.
            if (length < 64 - bufferLength)
            {
                AbstractArray.copy(AbstractArray.wrap(data), offset, AbstractArray.wrap(buffer), bufferLength, length);
                bufferLength += length;
                return;
            }
            else
            {
                int gap = 64 - bufferLength;
                AbstractArray.copy(AbstractArray.wrap(data), offset, AbstractArray.wrap(buffer), bufferLength, gap);
                processBlock(buffer, 0);
                byteCount += 64;

                bufferLength = 0;
                offset += gap;
                length -= gap;
            }
        }

        // length - length % 64 is the largest multiple of 64 not above length, so the loop
        // compresses only whole blocks.
        for (int i = 0; i < length - (length % 64); i += 64)
        {
            processBlock(data, offset + i);
            byteCount += 64;
        }

        int remainingBytes = length % 64;
        if (remainingBytes != 0)
        {
            // The tail starts length - remainingBytes bytes past offset. Writing it at buffer
            // index 0 is valid because the buffer was either emptied above or was empty on entry.
            AbstractArray.copy(AbstractArray.wrap(data), length - remainingBytes + offset, AbstractArray.wrap(buffer), 0, remainingBytes);
            bufferLength = remainingBytes;
        }
    }

    private byte[] getBufferedBytes ()
    {
        // Finishes from the buffered tail alone, so update must have run first.
        return finish(buffer, 0, bufferLength);
    }

    /**
     * Compresses the 64 bytes at offset: it expands them into the 64-word schedule w, runs 64
     * rounds over working copies a to h, then adds the results back into hashValues modulo 2^32.
     */
    private void processBlock (byte[] data, int offset)
    {
        long[] w = new long[64];
        long a = hashValues[0];
        long b = hashValues[1];
        long c = hashValues[2];
        long d = hashValues[3];
        long e = hashValues[4];
        long f = hashValues[5];
        long g = hashValues[6];
        long h = hashValues[7];

        long[] words = bytesToWords(data, offset, 64);
        AbstractArray.copy(AbstractArray.wrap(words), 0, AbstractArray.wrap(w), 0, words.length);

        // message schedule: sigma1(w[i - 2]) + w[i - 7] + sigma0(w[i - 15]) + w[i - 16], all modulo 2^32
        for (int i = 16; i < 64; i++)
        {
            // Each (x >> n | x << (32 - n)) on a masked x is a 32-bit right rotation. The
            // following mask clears the bits the left shift pushes above bit 31, and each sum is
            // masked so the word stays unsigned 32-bit.
            w[i] = ((((((w[i - 2] & 0xFFFFFFFFL) >> 17 | (w[i - 2] & 0xFFFFFFFFL) << 15)
                    ^ ((w[i - 2] & 0xFFFFFFFFL) >> 19 | (w[i - 2] & 0xFFFFFFFFL) << 13)
                    ^ (w[i - 2] & 0xFFFFFFFFL) >> 10) & 0xFFFFFFFFL) + (w[i - 7] & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                    + ((((w[i - 15] & 0xFFFFFFFFL) >> 7 | (w[i - 15] & 0xFFFFFFFFL) << 25)
                    ^ ((w[i - 15] & 0xFFFFFFFFL) >> 18 | (w[i - 15] & 0xFFFFFFFFL) << 14)
                    ^ (w[i - 15] & 0xFFFFFFFFL) >> 3) & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (w[i - 16] & 0xFFFFFFFFL)
                    & 0xFFFFFFFFL;
        }

        // compression rounds
        for (int i = 0; i < 64; i++)
        {
            // t1 sums h, the rotation mix of e, the choice function (bits of f where e is 1 and of
            // g where e is 0), the round constant and the schedule word, masking after each
            // addition.
            long t1 = ((((h & 0xFFFFFFFFL) + ((((e & 0xFFFFFFFFL) >> 6 | (e & 0xFFFFFFFFL) << 26)
                    ^ ((e & 0xFFFFFFFFL) >> 11 | (e & 0xFFFFFFFFL) << 21)
                    ^ ((e & 0xFFFFFFFFL) >> 25 | (e & 0xFFFFFFFFL) << 7)) & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                    + ((e & f ^ ~(e & 0xFFFFFFFFL) & 0xFFFFFFFFL & g) & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                    + (roundConstants[i] & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (w[i] & 0xFFFFFFFFL) & 0xFFFFFFFFL;

            // t2 adds the rotation mix of a to the majority of a, b and c. In the majority, each
            // bit is set when at least two of the three input bits are set.
            long t2 = ((((a & 0xFFFFFFFFL) >> 2 | (a & 0xFFFFFFFFL) << 30)
                    ^ ((a & 0xFFFFFFFFL) >> 13 | (a & 0xFFFFFFFFL) << 19)
                    ^ ((a & 0xFFFFFFFFL) >> 22 | (a & 0xFFFFFFFFL) << 10)) & 0xFFFFFFFFL)
                    + (((a & b) ^ (a & c) ^ (b & c)) & 0xFFFFFFFFL) & 0xFFFFFFFFL;

            // The working variables shift down one place, and only e and a take newly computed
            // values.
            h = g;
            g = f;
            f = e;
            e = ((d & 0xFFFFFFFFL) + (t1 & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            d = c;
            c = b;
            b = a;
            a = ((t1 & 0xFFFFFFFFL) + (t2 & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }

        hashValues[0] = ((hashValues[0] & 0xFFFFFFFFL) + (a & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        hashValues[1] = ((hashValues[1] & 0xFFFFFFFFL) + (b & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        hashValues[2] = ((hashValues[2] & 0xFFFFFFFFL) + (c & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        hashValues[3] = ((hashValues[3] & 0xFFFFFFFFL) + (d & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        hashValues[4] = ((hashValues[4] & 0xFFFFFFFFL) + (e & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        hashValues[5] = ((hashValues[5] & 0xFFFFFFFFL) + (f & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        hashValues[6] = ((hashValues[6] & 0xFFFFFFFFL) + (g & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        hashValues[7] = ((hashValues[7] & 0xFFFFFFFFL) + (h & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
    }

    private byte[] finish (byte[] buffer, int offset, int len)
    {
        // The buffer parameter shadows the field. After padMessage compresses the final blocks,
        // each of the eight words becomes 4 big-endian bytes appended in order, giving a 32-byte
        // result.
        padMessage(buffer, offset, len);
        ItemList<Byte> result = new ItemList<Byte>();
        for (long word : hashValues)
            result.addRange(AbstractArray.toEnumerable(AbstractArray.wrap(wordsToBytes(new long[]{word}, 0, 1))));

        return MiscUtils.byteListToArray(result);
    }

    private void padMessage (byte[] remainder, int offset, int len)
    {
        // paddingBytes is the gap from the end of the tail to the 8-byte length field. When it
        // comes out below 1, another 64 are added so the 0x80 byte always fits at index len.
        int paddingBytes = 56 - (int)((NumberUtil.scaleValue(len, 9) + NumberUtil.scaleValue(byteCount, 11)) % NumberUtil.scaleValue(64, 9));
        if (paddingBytes < 1) paddingBytes += 64;

        // Holds the tail, the padding and the 8-byte length. processBlock runs on the first 64
        // bytes and, when the total is 128, on the second 64 as well.
        byte[] padding = new byte[len + paddingBytes + 8];
        AbstractArray.copy(AbstractArray.wrap(remainder), offset, AbstractArray.wrap(padding), 0, len);

        padding[len] = (byte)(0x80);

        // The length field counts bits, hence the factor of 8.
        long processedBytesCount = (NumberUtil.scaleValue(byteCount, 11) + NumberUtil.scaleValue(len, 9)) * 8;

        // longsToBytes writes the length big-endian into the last 8 bytes of the padding.
        AbstractArray.copy(AbstractArray.wrap(longsToBytes(new long[]{processedBytesCount}, 0, 1)), 0, AbstractArray.wrap(padding), padding.length - 8, 8);

        processBlock(padding, 0);
        if (padding.length == 128) processBlock(padding, 64);
    }

    /**
     * Packs each group of 4 bytes big-endian into one unsigned word held in a long; for example,
     * bytes 01 02 03 04 give 0x01020304. Throws if the range runs past the array or if length is
     * not a multiple of 4.
     */
    private static long[] bytesToWords (byte[] bytes, int offset, int length)
    {
        if (length + offset > bytes.length) throw new ArgumentException2("OutOfBound");
        if ((length % 4) != 0) throw new ArgumentException2("length");

        long[] words = new long[length / 4];

        for (int i = 0, j = offset; i < words.length; i++, j += 4)
        {
            words[i] = (((((long)bytes[j] & 0xFF) & 0xFF) << 24L) | ((((long)bytes[j + 1] & 0xFF) & 0xFFL)
                << 16) | ((((long)bytes[j + 2] & 0xFF) & 0xFFL) << 8) |
                (((long)bytes[j + 3] & 0xFF) & 0xFFL)) & 0xFFFFFFFFL;
        }

        return words;
    }

    /**
     * Writes each value as 8 bytes, most significant first: the byte j places up from the low end
     * goes to index 7 - j. Example: 0x0102 gives 00 00 00 00 00 00 01 02. Throws if the range runs
     * past the array.
     */
    private static byte[] longsToBytes (long[] values, int offset, int len)
    {
        if (len + offset > values.length) throw new ArgumentException2("Length and offset values are out of bound");
        if (len > (Integer.MAX_VALUE / 8)) throw new InvalidPresetException("length");

        byte[] buffer = new byte[len * 8];

        for (int i = offset; i < offset + len; i++)
            for (int j = 0; j < 8; j++)
                buffer[(i - offset) * 8 + (7 - j)] =
                    (byte)(values[i] >> (int)(j * 8));

        return buffer;
    }

    /**
     * Uses the same big-endian layout with 4 bytes per word; for example, 0x6A09E667 gives 6A 09
     * E6 67. Each result byte is masked with 0xFF before the narrowing cast.
     */
    private static byte[] wordsToBytes (long[] words, int offset, int len)
    {
        if (len + offset > words.length) throw new ArgumentException2("OutOfBound");
        if (len > (Integer.MAX_VALUE / 4)) throw new InvalidPresetException("length");

        byte[] buffer = new byte[len * 4];

        for (int i = offset; i < offset + len; i++)
            for (int j = 0; j < 4; j++)
                buffer[(i - offset) * 4 + (3 - j)] =
                    (byte)(((words[i] & 0xFFFFFFFF) >> (int)(j * 8)) & 0xFF);
        return buffer;
    }
}
