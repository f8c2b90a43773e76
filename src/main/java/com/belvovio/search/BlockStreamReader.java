/*
 * Reads a stream made of blocks of symbols through a ChunkedInputBuffer. The constructor reads and
 * checks a header that configures the buffer. Callers then alternate two calls: nextBlock reads a
 * block's int state and its 64-bit symbol count, and read pulls up to that many symbols out as
 * chars. blockEnd and blockPos hold the current block's size and how much of it has been used.
 * Both start at zero, so read returns 0 until nextBlock has opened a block.
 */
package com.belvovio.search;

class BlockStreamReader
{
    private ChunkedInputBuffer reader;
    private long blockEnd;
    private long blockPos;

    public BlockStreamReader(com.belvovio.search.internal.c.a.ms.System.IO.r baseStream)
    {
        // The buffer holds 2,000,000 bytes, and readHeader later sets the refill threshold
        // relative to this length, so the two must stay in step.
        this.reader = new ChunkedInputBuffer(baseStream, new byte[2 * 1000000]);
        readHeader();
    }

    public final int read(char[] buffer, int index, int count)
    {
        // Clamps count to what is left in the block: with 5 symbols left and count 8, only 5 are
        // read and 5 is returned.
        long temp = blockEnd - blockPos;
        count = (int)(temp < count ? temp : count);
        if (count == 0)
            return 0;
        for (int i = 0; i < count; i++)
            buffer[index + i] = (char)(reader.readSymbol());
        blockPos += count;
        // Once the block is used up, the reader moves to the next byte boundary, so the next
        // nextBlock reads its ints from whole bytes.
        if (blockPos == blockEnd)
            reader.alignToByte();
        return count;
    }

    public final int nextBlock()
    {
        // Returns -1 only when the bytes left in the buffer cannot cover sizeOfType(9) more and
        // hasMoreData is false.
        if (reader.getPosition() + com.belvovio.search.internal.c.a.ms.lang.TypeOperations.sizeOfType(9) >= reader.getBufferedLength() && !reader.hasMoreData())
            return -1;

        int state = reader.readInt32();

        // Reaching the read limit with no more data after the state is treated as a cut-off block
        // header.
        if (reader.getPosition() >= reader.getReadLimit() && !reader.hasMoreData())
            throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException("Premature termination of stream.");

        // The block length is stored as two 32-bit halves
        blockEnd = reader.readInt32() & 0xFFFFFFFFL;
        // The low half is masked to 32 bits before the high half is ORed in; without the mask, a
        // low word read as -1 would sign-extend and set every upper bit. Example: low -1 and high
        // 1 give 0x1FFFFFFFF.
        blockEnd |= ((long)(reader.readInt32())) << 32;
        blockPos = 0;

        if (reader.getPosition() >= reader.getReadLimit() && !reader.hasMoreData())
            throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException("Premature termination of stream.");

        return state;
    }

    private void readHeader()
    {
        int formatVersion = reader.readInt32();
        // Only format version 1 is accepted; any other value stops construction.
        if (formatVersion != 1)
            throw new com.belvovio.search.internal.c.a.ms.System.IO.IOException(com.belvovio.search.internal.c.a.ms.System.ap.ei(
                    "Invalid format version: ", com.belvovio.search.internal.c.a.ms.System.R.toString(formatVersion),
                    ". Required: ", com.belvovio.search.internal.c.a.ms.System.R.toString(1), "."));

        BitHeader header = BitHeader.read(reader);
        reader.setHeader(header);
        // Example: a bit length of 12 gives 12 / 8 + 1 = 2 bytes, raised to sizeOfType(9) if
        // smaller; the refill threshold then leaves that many bytes free at the end of the buffer.
        int bufferSize = header.getBitLength() / 8 + 1;
        if (bufferSize < com.belvovio.search.internal.c.a.ms.lang.TypeOperations.sizeOfType(9))
            bufferSize = com.belvovio.search.internal.c.a.ms.lang.TypeOperations.sizeOfType(9);
        reader.setRefillThreshold(reader.getBuffer().length - bufferSize);
        reader.alignToByte();
    }
}
