/*
 * Reads RLE-compressed channel data of PSD (version 1) and PSB (version 2) images. At dataStart
 * the stream holds a table of compressed byte counts, one per row per channel, of 2 or 4 bytes
 * each. Each channel's compressed rows follow the table, in channel order. onAllocated loads that
 * table into rleTable, sums each earlier channel's counts to find where every channel's data
 * begins, and builds one RowDecoder per channel; readPackedBytes then hands each request to the
 * decoder of its channel. bufferStart and bufferLength record which table bytes rleTable currently
 * holds and are shared by all decoders, which refill it from the stream when an entry lies
 * outside.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.core.graphics.imaging.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.core.graphics.imaging.internal.compression.RleDecompressor;
import com.belvovio.search.internal.core.graphics.imaging.internal.exceptions.ArgumentException2;
import com.belvovio.search.internal.core.graphics.imaging.internal.psd.PsdHeader;
import com.belvovio.search.internal.core.graphics.imaging.sources.DataSource;

public final class PsdRleReader
    extends BaseRasterLoader
{
    private final int dataSize;
    private byte[] rleTable;

    /**
     * Table byte index held at rleTable[0]; together with bufferLength it marks the window of the
     * table currently in memory.
     */
    private int bufferStart;

    private int bufferLength;
    private RowDecoder[] rowDecoders;
    /**
     * Width of one table entry: 2 bytes for version 1, 4 for version 2.
     */
    private final int bytesPerSample;

    public PsdRleReader(WrappedStream stream, long dataStart, PsdHeader header, RasterSettings settings, DataSource dataSource, DataSource dataDestination, LoadOptions options)
    {
        super(stream, dataStart, header, settings, dataSource, dataDestination, options);
        switch (header.getVersion())
        {
            case 1:
                bytesPerSample = 2; //16 bit
                break;
            case 2:
                bytesPerSample = 4; //32 bit
                break;
            default:
                throw new InvalidTypeException("Unsupported PSD/PSB Header version");
        }

        // Computed in long so an overflowing product is caught; e.g. 100000 rows, 4 channels and
        // 4-byte entries give 1600000 bytes, which passes, while any product above
        // Integer.MAX_VALUE is rejected.
        final long tableSize = (long) getHeader().getHeight() * getHeader().getChannels() * bytesPerSample;
        if (getHeader().getHeight() < 0 || getHeader().getChannels() < 0 || tableSize > Integer.MAX_VALUE)
        {
            throw new InvalidTypeException("Invalid PSD/PSB image dimensions for the RLE table header.");
        }

        dataSize = (int) tableSize;

    }
    @Override
    public long getOffset()
    {
        return 0L;
    }

    @Override
    protected void readPackedBytes(Point2 start, Point2 end, int channel, byte[] buffer, int offset, final int[] modBuffer, final int[] readBuffer)
    {
        rowDecoders[channel].decodeRow(start, end, buffer, offset, modBuffer, readBuffer);
    }

    @Override
    protected void onAllocated()
    {
        final short channels = (short)getHeader().getChannels();
        rowDecoders = new PsdRleReader.RowDecoder[channels];

        // rleTable holds the whole table; the even rounding leaves the size unchanged since
        // entries are 2 or 4 bytes, and it is zero only when height or channels is zero.
        rleTable = (byte[]) ArrayFactory.getInstance(0).createArray(byte.class, dataSize);

        int bufferSize = rleTable.length / 2 * 2;

        if (bufferSize == 0)
        {
            throw new InvalidTypeException("The RLE header buffer allocated is too small. Cannot continue execution.");
        }
        // Seek and read share the stream's position, so they run under its sync root.
        synchronized (getStream().getSyncRoot())
        {
            getStream().seek(getDataStart(), 0);

            int read = getStream().read(rleTable, 0, bufferSize);
            if (read != bufferSize)
            {
                throw new InvalidTypeException("Cannot load rle table header.");
            }
            // The window now covers table bytes 0 up to bufferSize, with bufferStart still 0.
            bufferLength = bufferSize;

            // subData is the offset of a channel's compressed data past the table, startRow the
            // table byte where its entries begin, and rowBytes the size of one channel's entries.
            int subData = 0;
            int startRow = 0;
            final int rowBytes = getHeader().getHeight() * bytesPerSample;

            // One-element arrays carry values that decodeRle updates back to the caller.
            final int[] rowBytesIndex = new int[] { 0 };

            final int[] bufferStartIndex = new int[] { 0 };

            final int[] bufferLengthIndex = new int[] { 0 };

            for (int i = 0; i < channels; ++i)
            {
                // For each channel after the first, the previous channel's entries are summed,
                // which also advances startRow by rowBytes. Example: 3 rows, 2-byte entries and
                // counts 10, 12, 8 for channel 0 give channel 1 subData 30 and startRow 6.
                if (i > 0)
                {
                    rowBytesIndex[0] = startRow;

                    bufferStartIndex[0] = this.bufferStart;

                    bufferLengthIndex[0] = this.bufferLength;

                    subData += PsdRleReader.RowDecoder.decodeRle(getHeader().getHeight(), rowBytesIndex, rowBytes,
                            bufferStartIndex, rleTable, getStream(), getDataStart(), bytesPerSample, bufferLengthIndex);

                    startRow = rowBytesIndex[0];

                    // The window may have been refilled during the sum, so the owner's copy is
                    // updated.
                    this.bufferStart = bufferStartIndex[0];

                    this.bufferLength = bufferLengthIndex[0];

                }

                PsdRleReader.RowDecoder rd = new PsdRleReader.RowDecoder(this, subData, startRow, rowBytes, bytesPerSample);
                rowDecoders[i] = rd;
            }
        }
    }

    /**
     * Decodes one channel sequentially, remembering the row and byte column it reached so a
     * following request that starts at or after that point continues without reseeking.
     */
    private static class RowDecoder
    {
        private final int rowBytes;
        private final long dataStart;
        private final PsdRleReader owner;
        private final int startRow;

        private long readPos;
        private RleDecompressor reader;
        private int column;
        private int row;
        private final int sampleSize;

        RowDecoder(PsdRleReader owner, int subData, int startRow, int rowBytes, int bytesPerSample)
        {
            this.rowBytes = rowBytes;
            this.startRow = startRow;
            this.owner = owner;
            // Absolute position of this channel's first compressed row: the table start, plus the
            // table, plus the compressed size of all earlier channels.
            this.dataStart = owner.getDataStart() + owner.dataSize + subData;
            this.readPos = dataStart;
            this.sampleSize = bytesPerSample;
        }

        /**
         * Returns the sum of nrRows table entries starting at table byte bytesIndex[0], advancing
         * bytesIndex[0] past them; the entry width picks the reader, and any other width throws.
         */
        static int decodeRle(int nrRows, int[] bytesIndex, int rowSize, int[] bufferStartIndex, byte[] buffer,
                             WrappedStream stream, long dataStartPos, int bytesPerSample, int[] bufferLengthIndex)
        {
            if (bytesPerSample == 4)
            {
                return sumRle32(nrRows, bytesIndex, rowSize, bufferStartIndex, buffer, stream, dataStartPos,
                        bufferLengthIndex);
            }

            if (bytesPerSample == 2)
            {
                return sumRle16(nrRows, bytesIndex, rowSize, bufferStartIndex, buffer, stream, dataStartPos,
                        bufferLengthIndex);
            }

            throw new ArgumentException2("Unsupported RLE format");
        }

        private static int sumRle16(int nrRows, int[] bytesIndex, int rowSize, int[] bufferStartIndex, byte[] buffer,
                WrappedStream stream, long dataStartPos, int[] bufferLengthIndex)
        {
            int resultSize = 0;
            int bufferSize = buffer.length / 2 * 2;
            for (int i = nrRows; i > 0; --i)
            {
                final int offset = bytesIndex[0];
                // mod is the entry's place within the loaded window; when the entry is before the
                // window or its first two bytes are not both inside, the table is reread from this
                // entry.
                int mod = offset - bufferStartIndex[0];
                if (mod < 0 || mod + 1 >= bufferLengthIndex[0])
                {
                    stream.seek(dataStartPos + offset, 0);
                    // The refill stops at the end of the current channel's section: with rowSize 6
                    // and offset 8 it reads at most 6 - 2 = 4 bytes.
                    final int toRead = MathUtil.min(bufferSize, rowSize - (bytesIndex[0] % rowSize));
                    int read = stream.read(buffer, 0, toRead);
                    if (read != toRead)
                    {
                        throw new InvalidTypeException("Cannot load rle table header.");
                    }
                    mod = 0;
                    bufferStartIndex[0] = offset;
                    bufferLengthIndex[0] = read;
                }
                // Each entry is read as a 16-bit value at mod and added to the running total.
                int sizes = ByteConverter.readShort(buffer, mod);
                resultSize += sizes;
                bytesIndex[0] += 2;
            }

            return resultSize;
        }

        /**
         * Same steps as sumRle16, but each entry is read as a 4-byte value and the index advances
         * four bytes per row.
         */
        private static int sumRle32(int nrRows, int[] bytesIndex, int rowSize, int[] bufferStartIndex, byte[] buffer,
                WrappedStream stream, long dataStartPos, int[] bufferLengthIndex)
        {
            int resultSize = 0;
            int bufferSize = buffer.length / 2 * 2;
            for (int i = nrRows; i > 0; --i)
            {
                final int offset = bytesIndex[0];
                int mod = offset - bufferStartIndex[0];
                if (mod < 0 || mod + 1 >= bufferLengthIndex[0])
                {
                    stream.seek(dataStartPos + offset, 0);
                    final int toRead = MathUtil.min(bufferSize, rowSize - (bytesIndex[0] % rowSize));
                    int read = stream.read(buffer, 0, toRead);
                    if (read != toRead)
                    {
                        throw new InvalidTypeException("Cannot load rle table header.");
                    }
                    mod = 0;
                    bufferStartIndex[0] = offset;
                    bufferLengthIndex[0] = read;
                }
                int sizes = ByteConverter.readInt(buffer, mod);
                resultSize += sizes;
                bytesIndex[0] += 4;
            }

            return resultSize;
        }

        public void decodeRow(Point2 start, Point2 end, byte[] buffer, int offset, final int[] modBuffer, final int[] readBuffer)
        {
            // Byte column of the first requested pixel; x 10 gives 10 at depth 8, 20 at depth 16
            // and 1 at depth 1.
            final int startPos = (start.getX() * owner.getHeader().getDepth()) / 8;
            // A request on another row, or behind the current column, restarts from the channel's
            // first row and skips the compressed bytes of the rows before start.y; otherwise
            // decoding continues from where the last call stopped.
            if (row != start.getY() || start.getY() == row && startPos < column)
            {
                readPos = dataStart;
                final int rowDelta = start.getY();
                if (rowDelta > 0)
                {
                    final int[] subData = new int[] { startRow };

                    final int[] bufferStartIndex = new int[] { owner.bufferStart };

                    final int[] bufferLengthIndex = new int[] { owner.bufferLength };

                    int skipSize = decodeRle(rowDelta, subData, rowBytes, bufferStartIndex, owner.rleTable,
                            owner.getStream(), owner.getDataStart(), sampleSize, bufferLengthIndex);

                    owner.bufferStart = bufferStartIndex[0];

                    owner.bufferLength = bufferLengthIndex[0];

                    this.readPos += skipSize;
                }

                column = 0;
                row = start.getY();
                reader = null;
            }

            if (reader == null)
            {
                // A new decompressor is limited to the compressed bytes of the rows from the
                // current row to the last, summed from the table starting at this row's entry.
                final int startIndex = (row * sampleSize) + startRow;
                final int nrRows = owner.getHeader().getHeight() - row;
                final int[] subData = new int[] { startIndex };

                final int[] bufferStartIndex = new int[] { owner.bufferStart };

                final int[] bufferLengthIndex = new int[] { owner.bufferLength };

                int streamSize = decodeRle(nrRows, subData, rowBytes, bufferStartIndex, owner.rleTable,
                        owner.getStream(), owner.getDataStart(), sampleSize, bufferLengthIndex);

                owner.bufferStart = bufferStartIndex[0];

                owner.bufferLength = bufferLengthIndex[0];

                owner.getStream().seek(readPos, 0);
                // The decompressor reads the base stream from readPos, where the seek just placed
                // it.
                this.reader = new RleDecompressor(new WrappedStream(owner.getStream().getBaseStream()), streamSize);
            }

            // This rowBytes is the unpacked width of an image row, not the table section size held
            // in the field of the same name.
            final int rowBytes = owner.getRowBytes();
            // Byte index of the last bit of pixel end.x - 1; e.g. end.x 10 gives 1 at depth 1 and
            // 79 / 8 = 9 at depth 8.
            final int finishPos = ((end.getX() - 1) * owner.getHeader().getDepth() + (owner.getHeader().getDepth() - 1)) / 8;

            // Bytes still to decode: from the current column through finishPos on the first row,
            // plus one full row for each further row in the request.
            int posInufferRows = finishPos - column + (1 + ((end.getY() - start.getY() - 1) * rowBytes));

            // Bytes between the current column and the requested start; reported back so the
            // caller knows where its data begins in buffer.
            int rowDelta = startPos - column;

            int streamSize;
            boolean skipMore;

            // keep reading while the requested start lies beyond the buffer
            do
            {
                skipMore = false;
                // Each read is capped by offset as well as by the bytes left in the request; a
                // read of zero bytes means the compressed data ended early.
                streamSize = reader.read(buffer, 0, MathUtil.min(posInufferRows, offset));

                if (streamSize == 0)
                {
                    throw new InvalidTypeException(
                            "The stream has no more information in the compressed data. Possibly the data is corrupted.");
                }

                posInufferRows -= streamSize;

                // Column and row advance by the bytes consumed; with 100-byte rows, column 90 and
                // 30 bytes read, the column becomes 20 and the row grows by 1.
                int readByte = streamSize + column;

                final int newColumn = readByte % rowBytes;
                final int newRow = readByte / rowBytes;
                column = newColumn;
                row += newRow;

                // While the start lies at or beyond offset, the bytes just read are discarded and
                // the distance shrinks by their count.
                if (rowDelta >= offset)
                {
                    rowDelta -= streamSize;
                    skipMore = true;
                }
            }
            while (skipMore);

            // modBuffer gets the start of the requested bytes within buffer and readBuffer the
            // number of bytes the last read produced.
            modBuffer[0] = rowDelta;
            readBuffer[0] = streamSize;

        }
    }
}
