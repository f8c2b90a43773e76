/*
 * Computes a 48-byte digest using BigNumber arithmetic, masking results so they behave as 64-bit
 * words. Input flows from hashCore through processByte or directly into processBlock, which packs
 * eight bytes big-endian into the next of sixteen message words. Once sixteen words are stored,
 * compress expands them to eighty and folds them into the chaining values h1 to h8. hashFinal pads
 * the tail, stores the bit length in words 14 and 15, compresses once more and emits h1 to h6. The
 * buffer, words, byte counters and chaining values are mutable instance state with no locking, and
 * hashFinal resets all of it for reuse.
 */
package com.belvovio.search.internal.core.common.system.internal.crypto;

import com.belvovio.search.internal.c.a.i.internal.arrays.BigNumber;

public class Sha384DigestImpl extends Sha384Digest
{
    /**
     * Holds at most one partial message word; its length of eight sets the unit that processBlock
     * consumes.
     */
    private byte[] buffer;
    /**
     * Number of bytes waiting in buffer, 0 to 7 between calls; reaching 8 flushes them as a word.
     */
    private int bufferOffset;
    /**
     * Applied after shifts and additions to truncate results; every rotation pairs shift counts
     * summing to 64, so this acts as the 64-bit word mask.
     */
    private BigNumber mask = BigNumber.MASK_64;
    /**
     * Running message length in bytes; adjustByteCount keeps it at or below 2^61 - 1, so shifting
     * it left by 3 still fits the low length word.
     */
    private BigNumber byteCount1 = new BigNumber("0");
    /**
     * Receives byteCount1 shifted right by 61, which equals the high 64 bits of the bit length
     * (bytes times 8, shifted right by 64).
     */
    private BigNumber byteCount2 = new BigNumber("0");
    /**
     * Chaining values: compress adds each block's round results into them, and hashFinal
     * serializes the first six.
     */
    private BigNumber h1;
    private BigNumber h2;
    private BigNumber h3;
    private BigNumber h4;
    private BigNumber h5;
    private BigNumber h6;
    private BigNumber h7;
    private BigNumber h8;

    /**
     * Message schedule: compress fills slots 16 to 79 from the first 16 and afterwards zeroes all
     * 80, so slots not yet written read as zero during padding.
     */
    private BigNumber[] words = new BigNumber[80];
    /**
     * Index of the next message word to fill, 0 to 15; reaching 16 triggers compress, which sets
     * it back to 0.
     */
    private int wordOffset;

    public Sha384DigestImpl()
    {
        this.buffer = new byte[8];

        for (int i = 0; i < 80; i++)
        {
            this.words[i] = new BigNumber("0");
        }
        // False sets only the chaining values, because the field initializers have just produced
        // empty counters, buffer and words.
        initialize(false);

    }

    /**
     * Loads the starting chaining values; with shouldReset it also clears the counters, buffer and
     * message words so a used instance starts a new message.
     */
    private void initialize(boolean shouldReset)
    {
        // initial hash values
        h1 = new BigNumber("0xcbbb9d5dc1059ed8L");
        h2 = new BigNumber("0x629a292a367cd507L");
        h3 = new BigNumber("0x9159015a3070dd17L");
        h4 = new BigNumber("0x152fecd8f70e5939L");
        h5 = new BigNumber("0x67332667ffc00b31L");
        h6 = new BigNumber("0x8eb44a8768581511L");
        h7 = new BigNumber("0xdb0c2e0d64f98fa7L");
        h8 = new BigNumber("0x47b5481dbefa4fa4L");

        if (shouldReset)
        {
            this.byteCount1 = new BigNumber("0");
            this.byteCount2 = new BigNumber("0");
            this.bufferOffset = 0;

            for (int i = 0; i < this.buffer.length; i++)
            {
                this.buffer[i] = 0;
            }

            this.wordOffset = 0;

            for (int i = 0; i != this.words.length; i++)
            {
                this.words[i] = new BigNumber("0");
            }
        }
    }

    @Override
    public void initialize()
    {
        initialize(true);
    }

    @Override
    protected void hashCore(byte[] array, int index, int length)
    {
        // Completes a partially filled word one byte at a time, so the whole-word reads below
        // start on a word boundary.
        while ((this.bufferOffset != 0) && (length > 0))
        {
            processByte(array[index]);
            index++;
            length--;
        }

        // Reads whole words straight from the input, skipping the buffer; the strict comparison
        // leaves a final exact 8 bytes to the byte loop, which flushes them the same way. Example:
        // 20 bytes at offset 0 give two direct words (20 to 12 to 4) and 4 buffered bytes.
        while (length > this.buffer.length)
        {
            processBlock(array, index);
            index += this.buffer.length;
            length -= this.buffer.length;
            // Direct reads bypass processByte, so the byte count is advanced here instead.
            this.byteCount1 = BigNumber.add(this.byteCount1, new BigNumber(String.valueOf(this.buffer.length)));
        }

        // Buffers the tail; an 8-byte tail is flushed as a word, while shorter ones wait for more
        // input or hashFinal.
        while (length > 0)
        {
            processByte(array[index]);
            index++;
            length--;
        }
    }

    @Override
    protected byte[] hashFinal()
    {
        // Carries the overflow first, so the low count fits in 61 bits before the shift by 3.
        adjustByteCount();

        // The lengths are captured before padding, because the padding bytes also pass through
        // processByte and raise byteCount1. Example: 3 message bytes give a low bit length of 24
        // and a high length of 0.
        BigNumber lowBitLength = BigNumber.shiftLeft(this.byteCount1, 3);
        BigNumber highBitLength = this.byteCount2;

        // The 0x80 marker starts the padding; zeros follow until the current word is complete.
        processByte((byte) 0x80);

        // pad with '0's until the buffer is empty
        while (this.bufferOffset != 0)
        {
            processByte((byte) 0);
        }

        // add the length
        setLengthWords(lowBitLength, highBitLength);

        // Processes the last block, which includes the length words.
        compress();

        // Only h1 to h6 are serialized, giving 48 bytes; h7 and h8 affect the result only through
        // the rounds.
        byte[] resBuf = new byte[48];
        writeWord(this.h1, resBuf, 0);
        writeWord(this.h2, resBuf, 8);
        writeWord(this.h3, resBuf, 16);
        writeWord(this.h4, resBuf, 24);
        writeWord(this.h5, resBuf, 32);
        writeWord(this.h6, resBuf, 40);

        // Resets all state so the same instance can hash another message.
        initialize();
        return resBuf;
    }

    /**
     * Buffers one byte, flushes the buffer as a word when eight bytes are stored, and counts the
     * byte.
     */
    private void processByte(byte b)
    {
        this.buffer[this.bufferOffset++] = b;

        if (this.bufferOffset == this.buffer.length)
        {
            processBlock(this.buffer, 0);
            this.bufferOffset = 0;
        }

        this.byteCount1 = BigNumber.increment(this.byteCount1);
    }

    // reads eight bytes big-endian into the next message word
    private void processBlock(byte[] block, int offset)
    {
        // Each byte is masked with 0xff to undo sign extension and shifted to its position, with
        // the first byte highest. Example: bytes 01 02 03 04 05 06 07 08 give 0x0102030405060708.
        this.words[this.wordOffset++] =
            BigNumber.or(BigNumber.or(BigNumber.or(BigNumber.and(BigNumber.shiftLeft(new BigNumber(String.valueOf(block[offset] & 0xff)), 56), this.mask), BigNumber.and(BigNumber
                .shiftLeft(new BigNumber(String.valueOf(block[offset + 1] & 0xff)), 48), this.mask)), BigNumber
                    .or(BigNumber.and(BigNumber.shiftLeft(new BigNumber(String.valueOf(block[offset + 2] & 0xff)), 40), this.mask), BigNumber.and(BigNumber
                        .shiftLeft(new BigNumber(String.valueOf(block[offset + 3] & 0xff)), 32), this.mask))),
                BigNumber.or(BigNumber.or(BigNumber.and(BigNumber.shiftLeft(new BigNumber(String.valueOf(block[offset + 4] & 0xff)), 24), this.mask), BigNumber
                    .and(BigNumber.shiftLeft(new BigNumber(String.valueOf(block[offset + 5] & 0xff)), 16), this.mask)), BigNumber
                        .or(BigNumber.and(BigNumber.shiftLeft(new BigNumber(String.valueOf(block[offset + 6] & 0xff)), 8), this.mask), BigNumber.and(
                            new BigNumber(String.valueOf(block[offset + 7] & 0xff)), this.mask))));

        // Sixteen words fill one block; compress consumes them and resets wordOffset.
        if (this.wordOffset == 16)
        {
            compress();
        }
    }

    // writes the word big-endian
    private void writeWord(BigNumber word, byte[] output, int offset)
    {
        // Each right shift moves the wanted byte into the lowest position before byteValue is
        // taken, so output[offset] receives the top byte.
        output[offset] = BigNumber.shiftRight(word, 56).byteValue();
        output[offset + 1] = BigNumber.shiftRight(word, 48).byteValue();
        output[offset + 2] = BigNumber.shiftRight(word, 40).byteValue();
        output[offset + 3] = BigNumber.shiftRight(word, 32).byteValue();
        output[offset + 4] = BigNumber.shiftRight(word, 24).byteValue();
        output[offset + 5] = BigNumber.shiftRight(word, 16).byteValue();
        output[offset + 6] = BigNumber.shiftRight(word, 8).byteValue();
        output[offset + 7] = word.byteValue();
    }

    // carries the overflow of the low byte count into the high one
    private void adjustByteCount()
    {
        // Example: a count of 2^61 + 5 bytes adds 1 to byteCount2 and leaves 5, which is a bit
        // length of 2^64 + 40.
        if (BigNumber.greaterThan(this.byteCount1, new BigNumber("0x1fffffffffffffffL")))
        {
            this.byteCount2 = BigNumber.add(this.byteCount2, BigNumber.shiftRight(this.byteCount1, 61));
            this.byteCount1 = BigNumber.and(this.byteCount1, new BigNumber("0x1fffffffffffffffL"));
        }
    }

    private void setLengthWords(BigNumber bitLengthLo, BigNumber bitLengthHi)
    {
        // Words 14 and 15 must be free for the length. If padding already filled word 14, that
        // block is compressed first, and because compress zeroes all words the next block holds
        // only zeros and the length.
        if (this.wordOffset > 14)
        {
            compress();
        }

        // wordOffset is left unchanged here; the compress call in hashFinal clears it.
        this.words[14] = bitLengthHi;
        this.words[15] = bitLengthLo;
    }

    private void compress()
    {
        BigNumber[] w = this.words;
        BigNumber[] prime_cube_roots = Sha256Constants.roundConstants;
        // Runs on every block, which keeps byteCount1 within 61 bits during long inputs.
        adjustByteCount();

        // expand the 16 message words to 80
        for (int t = 16; t <= 79; ++t)
        {

            // Each new word adds w[t-7], w[t-16] and two mixes. The mix of w[t-2] XORs rotations
            // right by 19 and 61 with a shift right by 6. The mix of w[t-15] XORs rotations by 1
            // and 8 with a shift by 7. A rotation is a right shift ORed with the masked left shift
            // by 64 minus the count, and the final mask wraps the sum to 64 bits.
            w[t] = BigNumber.and(
                BigNumber.add(
                    BigNumber.add(
                        BigNumber.and(
                            BigNumber.xor(
                                BigNumber.xor(
                                    BigNumber.or(BigNumber.shiftRight(w[t - 2], 19), BigNumber
                                        .and(BigNumber.shiftLeft(w[t - 2], 45), this.mask)),
                                    BigNumber.or(BigNumber.shiftRight(w[t - 2], 61), BigNumber
                                        .and(BigNumber.shiftLeft(w[t - 2], 3), this.mask))),
                                BigNumber.shiftRight(w[t - 2], 6)),
                            this.mask),
                        w[t - 7]),
                    BigNumber.add(
                        BigNumber.and(
                            BigNumber.xor(
                                BigNumber.xor(
                                    BigNumber.or(BigNumber.shiftRight(w[t - 15], 1), BigNumber
                                        .and(BigNumber.shiftLeft(w[t - 15], 63), this.mask)),
                                    BigNumber.or(BigNumber.shiftRight(w[t - 15], 8), BigNumber
                                        .and(BigNumber.shiftLeft(w[t - 15], 56), this.mask))),
                                BigNumber.shiftRight(w[t - 15], 7)),
                            this.mask),
                        w[t - 16])),
                this.mask);
        }

        // Working copies of the chaining values; the rounds rotate them, and the results are added
        // back into h1 to h8 afterwards.
        BigNumber arm = this.h1;
        BigNumber brm = this.h2;
        BigNumber crm = this.h3;
        BigNumber drm = this.h4;
        BigNumber erm = this.h5;
        BigNumber frm = this.h6;
        BigNumber grm = this.h7;
        BigNumber hrm = this.h8;

        for (int t = 0; t <= 79; ++t)
        {
            // t1 sums five terms, wrapped to 64 bits: hrm, a mix of erm (rotations by 14, 18 and
            // 41), a choice in which each erm bit picks frm or grm (XOR with mask acts as bitwise
            // NOT), the round constant and the message word.
            BigNumber t1 = BigNumber
                .and(
                    BigNumber.add(
                        BigNumber.and(
                            BigNumber.xor(
                                BigNumber.xor(
                                    BigNumber.or(BigNumber.shiftRight(erm, 14), BigNumber
                                        .and(BigNumber.shiftLeft(erm, 50), this.mask)),
                                    BigNumber.or(BigNumber.shiftRight(erm, 18), BigNumber
                                        .and(BigNumber.shiftLeft(erm, 46), this.mask))),
                                BigNumber.or(BigNumber.shiftRight(erm, 41), BigNumber
                                    .and(BigNumber.shiftLeft(erm, 23), this.mask))),
                            this.mask),
                        BigNumber.add(
                            BigNumber.add(
                                hrm,
                                BigNumber.xor(
                                    BigNumber.and(BigNumber.and(erm, this.mask),
                                        BigNumber.and(frm, this.mask)),
                                    BigNumber.and(BigNumber.xor(erm, this.mask),
                                        grm))),
                            BigNumber.add(
                                BigNumber.and(prime_cube_roots[t], this.mask),
                                BigNumber.and(w[t], this.mask)))),
                    this.mask);
            // tt sums a mix of arm (rotations by 28, 34 and 39) and the majority of arm, brm and
            // crm, in which each bit takes the value held by at least two of them.
            BigNumber tt =
                BigNumber.and(
                    BigNumber.add(
                        BigNumber.and(
                            BigNumber.xor(
                                BigNumber.xor(
                                    BigNumber.or(BigNumber.shiftRight(arm, 28),
                                        BigNumber.and(BigNumber.shiftLeft(arm,
                                            36), this.mask)),
                                    BigNumber.or(BigNumber.shiftRight(arm, 34),
                                        BigNumber.and(BigNumber.shiftLeft(arm,
                                            30), this.mask))),
                                BigNumber.or(BigNumber.shiftRight(arm, 39),
                                    BigNumber.and(BigNumber.shiftLeft(arm,
                                        25), this.mask))),
                            this.mask),
                        BigNumber.xor(
                            BigNumber.xor(
                                BigNumber.and(BigNumber.and(arm,
                                    this.mask),
                                    BigNumber.and(brm, this.mask)),
                                BigNumber.and(BigNumber.and(arm,
                                    this.mask),
                                    BigNumber.and(crm, this.mask))),
                            BigNumber.and(BigNumber.and(brm,
                                this.mask),
                                BigNumber.and(crm, this.mask)))),
                    this.mask);

            // Shifts the working values down one place, with new sums only for erm and arm; the
            // order matters because each line reads a value before it is overwritten, for example
            // erm uses drm before drm takes crm.
            hrm = grm;
            grm = frm;
            frm = erm;
            erm =
                BigNumber.and(
                    BigNumber.add(BigNumber.and(drm, this.mask),
                        BigNumber.and(t1, this.mask)),
                    this.mask);
            drm = crm;
            crm = brm;
            brm = arm;
            arm =
                BigNumber.and(
                    BigNumber.add(BigNumber.and(t1, this.mask),
                        BigNumber.and(tt, this.mask)),
                    this.mask);
        }

        // Adds the round results into the chaining values, wrapped by the mask, so the next block
        // continues from this state.
        this.h1 =
            BigNumber.and(BigNumber.add(BigNumber.and(arm, this.mask),
                BigNumber.and(this.h1, this.mask)),
                this.mask);
        this.h2 =
            BigNumber.and(BigNumber.add(BigNumber.and(brm, this.mask),
                BigNumber.and(this.h2, this.mask)),
                this.mask);
        this.h3 =
            BigNumber.and(BigNumber.add(BigNumber.and(crm, this.mask),
                BigNumber.and(this.h3, this.mask)),
                this.mask);
        this.h4 =
            BigNumber.and(BigNumber.add(BigNumber.and(drm, this.mask),
                BigNumber.and(this.h4, this.mask)),
                this.mask);
        this.h5 =
            BigNumber.and(BigNumber.add(BigNumber.and(erm, this.mask),
                BigNumber.and(this.h5, this.mask)),
                this.mask);
        this.h6 =
            BigNumber.and(BigNumber.add(BigNumber.and(frm, this.mask),
                BigNumber.and(this.h6, this.mask)),
                this.mask);
        this.h7 =
            BigNumber.and(BigNumber.add(BigNumber.and(grm, this.mask),
                BigNumber.and(this.h7, this.mask)),
                this.mask);
        this.h8 =
            BigNumber.and(BigNumber.add(BigNumber.and(hrm, this.mask),
                BigNumber.and(this.h8, this.mask)),
                this.mask);

        // Clears the block so later words and the length words start from zero.
        this.wordOffset = 0;

        for (int i = 0; i != this.words.length; i++)
        {
            this.words[i] = new BigNumber("0");
        }
    }
}
