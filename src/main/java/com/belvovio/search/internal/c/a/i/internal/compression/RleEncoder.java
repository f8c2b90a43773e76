package com.belvovio.search.internal.c.a.i.internal.compression;

import com.belvovio.search.internal.vendor.common.imaging.BufferProcessor;
import com.belvovio.search.internal.vendor.common.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.vendor.common.imaging.coreexceptions.compressors.CompressionException;
import com.belvovio.search.internal.vendor.common.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.vendor.common.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.vendor.common.imaging.multithreading.CancellationToken;
import com.belvovio.search.internal.vendor.common.imaging.multithreading.ExecutionContext;

/**
 * Run-length encoding encoder.
 */
public class RleEncoder
{
    /**
     * Encoded output for the current block. It is handed to dataBufferProcessor when it is full,
     * when a block of rows ends, or to make room for a literal run.
     */
    private final byte[] dataCache;
    /**
     * Holds the encoded size of each row, one entry of entrySize bytes per row. It is flushed to
     * rleBufferProcessor.
     */
    private final byte[] rleTable;
    private final int rleTableLimit;
    private final int rowsPerBlock;
    private final BufferProcessor rleBufferProcessor;
    private final BufferProcessor dataBufferProcessor;
    private final int rowWidth;
    private int dataCachePos;
    /**
     * Cache index of the header byte of the last written run, or -1 when there is no run to
     * extend. It is reset at each row end and after every flush of a full cache.
     */
    private int lastRunPos = -1;
    private byte prevByte;
    private int runLength;
    private boolean hasPrevByte;
    private boolean rowStarted;  // True if a row has been started, but not finished
    private int runState = 0;  // 0: initial run, 1: literal run, 2: same values run
    private int columnCount;  // Number of processed data elements in current row
    private int rowCounter;
    private int rowStart;  // Starting position of current row
    private int rowValue;  // RLE size of current row
    private int rleTablePos;  // Position in RLE table cache
    private int remainingRows;  // The total number of remaining rows to encode
    private final int entrySize;
    private final boolean useIntEntries;

    /**
     * Initializes a new instance of the {@code RleEncoder} class.
     *
     * @param dataCacheSize      Uncompressed block data cache size in bytes.
     * @param rowWidth           Single row width as number of data elements.
     * @param rowsPerBlock       The number of rows in a single block.
     * @param remainingRows      The total number of remaining rows to encode.
     * @param dataBufferProcessor Data buffer processor.
     * @param rleBufferProcessor  Rle buffer processor.
     * @param useIntEntries      {@code true} to store RLE table entries as 4-byte integers, {@code false} to store them as 2-byte shorts.
     */
    public RleEncoder(long dataCacheSize, int rowWidth, int rowsPerBlock, int remainingRows, BufferProcessor dataBufferProcessor, BufferProcessor rleBufferProcessor, boolean useIntEntries)
    {
        if (dataCacheSize <= 0)
        {
            throw new ArgumentException2("dataCacheSize", "Incorrect data cache size specified. Expected positive number.");
        }
        if (rowWidth <= 0)
        {
            throw new ArgumentException2("rowWidth", "Incorrect row width specified. Expected positive number.");
        }
        if (dataBufferProcessor == null)
        {
            throw new ArgumentNullException("dataBufferProcessor");
        }
        if (rleBufferProcessor == null)
        {
            throw new ArgumentNullException("rleBufferProcessor");
        }
        this.useIntEntries = useIntEntries;
        if (useIntEntries)
        {
            entrySize = 4;
        }
        else
        {
            entrySize = 2;
        }
        this.rowsPerBlock = rowsPerBlock;
        this.dataBufferProcessor = dataBufferProcessor;
        this.rleBufferProcessor = rleBufferProcessor;
        this.rowWidth = rowWidth;
        this.remainingRows = remainingRows;
        this.dataCache = (byte[])ArrayFactory.getFactory(0).newArray(byte.class, dataCacheSize);
        // The cache must hold at least min(128, rowWidth + 1) bytes. For example, rowWidth 10
        // needs 11 bytes, and any width from 127 up needs 128.
        int minSize = MathUtil.min(128, rowWidth + 1);
        if (dataCache.length < minSize)
        {
            throw new CompressionException("Cannot continue execution. The buffer allocated for data cache is too small to continue.");
        }
        // There is one entry per remaining row, so the table is flushed when it fills or after the
        // last row. For example, 100 rows with 2-byte entries take 200 bytes.
        this.rleTable = (byte[])ArrayFactory.getFactory(0).newArray(byte.class, (long)remainingRows * entrySize);
        // This is the table length rounded down to an even number. It is zero when remainingRows
        // is 0, and that case is rejected.
        rleTableLimit = rleTable.length / 2 * 2;
        if (rleTableLimit == 0)
        {
            throw new CompressionException("Cannot continue execution. The buffer allocated for rle table cache is too small to continue.");
        }
    }

    /**
     * Gets data buffer processor installed into this instance of {@code RleEncoder}.
     *
     * @return The {@code BufferProcessor} object.
     */
    public BufferProcessor getDataBufferProcessor()
    {
        return dataBufferProcessor;
    }

    /**
     * Gets rle buffer processor installed into this instance of {@code RleEncoder}.
     *
     * @return The {@code BufferProcessor} object.
     */
    public BufferProcessor getRleBufferProcessor()
    {
        return rleBufferProcessor;
    }

    /**
     * Calculates size of buffer required for the RLE compressed data using worst-case estimate.
     *
     * @param height       Row block height in pixels.
     * @param bytesPerLine The length of one line in bytes.
     * @return The minimum size required.
     */
    public static int computeRleSize(int height, int bytesPerLine)
    {
        // Worst case of two output bytes per input byte. For example, 4 rows of 100 bytes give
        // 800.
        return height * 2 * bytesPerLine;
    }

    /**
     * Processes single data block, passed uncompressed.
     *
     * @param data    The data itself.
     * @param offset  The offset of useful data inside the data array.
     * @param dataEnd The non-inclusive ending offset of the useful data.
     */
    public void encode(byte[] data, int offset, int dataEnd)
    {
        if (data == null)
        {
            throw new ArgumentNullException("data");
        }
        if (dataEnd - offset <= 0)
        {
            throw new ArgumentException2("data", "Expected nonzero length. The combination of dataEnd and offset gives negative length value.");
        }
        if ((offset >= data.length) || (offset < 0))
        {
            throw new ArgumentException2("offset", "Expected offset inside the data.");
        }
        if (dataEnd > data.length)
        {
            throw new ArgumentException2("dataEnd", "Data end is the last non-inclusive ending byte. Expected maximal value equal to data.Length.");
        }
        // Cancellation is checked once per outer pass, so at most once per row segment.
        final CancellationToken token = ExecutionContext.getCancellationToken();
        // Counts the bytes of this call's range not yet written to the cache. Each written span is
        // subtracted.
        int remainingBytes = dataEnd - offset;
        while (dataEnd - offset > 0)
        {
            if (token.isCancelled())
            {
                throw new OperationInterruptedException("The operation has been interrupted");
            }
            if (!rowStarted)
            {
                rowStart = offset;
                rowStarted = true;
            }
            // The first byte of a row is taken on its own, so every later byte has a predecessor
            // to compare with.
            if (!hasPrevByte)
            {
                prevByte = data[offset++];
                hasPrevByte = true;
                columnCount++;
            }
            // Stops at the row end, so one pass never mixes two rows.
            int pixelCount = MathUtil.min(dataEnd - offset, rowWidth - columnCount);
            for (int i = 0; i < pixelCount; i++)
            {
                byte currByte = data[offset++];
                if (prevByte == currByte)
                {
                    runLength++;
                    // Two matches in a row, meaning three equal bytes, switch a literal stretch to
                    // a repeat run.
                    if (runLength >= 2)
                    {
                        if (runState == 1)
                        {
                            // The literals before the repeat are written first. rowStart then
                            // points at the repeat span.
                            int valueDelta = writeLiterals(data, rowStart, offset - 3);
                            rowValue += valueDelta;
                            remainingBytes -= offset - rowStart - 2;
                            rowStart = offset - 2;
                        }
                        runState = 2;
                    }
                }
                else
                {
                    // Byte sequence is not repeating
                    runLength = 0;
                    if (runState == 2)
                    {
                        // A repeat run has ended. It is written from rowStart to offset - 2, and a
                        // new span starts at the differing byte.
                        int valueDelta = writeRun(data[offset - 2], offset - rowStart - 1);
                        rowValue += valueDelta;
                        remainingBytes -= offset - rowStart - 1;
                        rowStart = offset - 1;
                        runState = 0;
                    }
                    else
                    {
                        runState = 1;
                    }
                }
                prevByte = currByte;
            }
            columnCount += pixelCount;
            // A pending span is also written when this call's input ends mid-row, because rowStart
            // indexes this call's data and cannot carry over to the next call.
            if ((columnCount == rowWidth) || ((offset == dataEnd) && (remainingBytes > 0)))
            {
                // Handle end of scanline or end of remaining data
                int valueDelta;
                if ((runState == 0) || (runState == 1))
                {
                    valueDelta = writeLiterals(data, rowStart, offset - 1);
                }
                else
                {
                    valueDelta = writeRun(data[offset - 1], offset - rowStart);
                }
                runState = 0;
                remainingBytes -= offset - rowStart;
                rowValue += valueDelta;
                rowStarted = false;
                if (columnCount == rowWidth)
                {
                    // Handle end of scanline
                    runLength = 0;
                    // Runs never merge across rows, so a header already counted in an earlier
                    // row's entry is never changed.
                    lastRunPos = -1;
                    hasPrevByte = false;
                    columnCount = 0;
                    if (useIntEntries)
                    {
                        ByteConverter.writeInt(rowValue, rleTable, rleTablePos);
                    }
                    else
                    {
                        // A 2-byte entry keeps only the low 16 bits of rowValue.
                        ByteConverter.writeShort((short)rowValue, rleTable, rleTablePos);
                    }
                    rleTablePos += entrySize;
                    remainingRows--;
                    rowValue = 0;
                    if ((rleTablePos == rleTableLimit) || (remainingRows == 0))
                    {
                        rleBufferProcessor.processBuffer(rleTable, rleTablePos);
                        rleTablePos = 0;
                    }
                    rowCounter++;
                    // Each block of rowsPerBlock rows ends with its own flush of the data cache.
                    if (rowCounter == rowsPerBlock)
                    {
                        rowCounter = 0;
                        dataBufferProcessor.processBuffer(dataCache, dataCachePos);
                        dataCachePos = 0;
                    }
                }
            }
        }
    }

    /**
     * Appends value repeated length times as header/value pairs, with header -(n - 1) for a count
     * n of up to 128. Returns the bytes added to the cache. For example, length 300 gives pairs
     * for 128, 128 and 44 and returns 6.
     */
    private int writeRun(byte value, int length)
    {
        // Extends the previous pair when it holds the same value, so only the rest of length needs
        // new pairs. The extension adds no bytes and is not counted in the return value.
        if (lastRunPos >= 0)
        {
            if (dataCache[lastRunPos + 1] == value)
            {
                int runLength = ~(dataCache[lastRunPos] & 255) & 255;
                if (runLength < 126)
                {
                    int newRunLength = MathUtil.min(runLength + length, 126);
                    length -= newRunLength - runLength;
                    dataCache[lastRunPos] = (byte)~newRunLength;
                }
            }
        }
        int additionalLength = ((length + 127) / 128) * 2;
        int valueDelta = 0;
        // Writes as many pairs as fit. While length remains, the cache is flushed and writing
        // continues from its start.
        int available = MathUtil.min(dataCache.length - dataCachePos, additionalLength);
        while (length > 0)
        {
            int fillCount = available / 2;
            for (int i = 0; i < fillCount; i++)
            {
                int runLength = MathUtil.min(128, length);
                lastRunPos = dataCachePos;
                dataCache[dataCachePos++] = (byte)-(runLength - 1);
                dataCache[dataCachePos++] = value;
                length -= runLength;
            }
            int written = fillCount * 2;
            valueDelta += written;
            if (length > 0)
            {
                additionalLength -= written;
                dataBufferProcessor.processBuffer(dataCache, dataCachePos);
                dataCachePos = 0;
                lastRunPos = -1;
                available = MathUtil.min(dataCache.length, additionalLength);
            }
        }
        return valueDelta;
    }

    /**
     * Copies data[startPos..endPos] inclusive as literal runs, with header n - 1 for n bytes up to
     * 128. Returns the bytes added. For example, 200 bytes with no open run give a 128-byte run
     * and a 72-byte run and return 202.
     */
    private int writeLiterals(byte[] data, int startPos, int endPos)
    {
        int valueDelta = 0;
        int pixelCount = endPos - startPos + 1;
        // An open literal run has an unsigned header below 127, meaning fewer than 128 bytes. It
        // is filled up before any new run is started.
        if ((lastRunPos >= 0) && ((dataCache[lastRunPos] & 255) < 127))
        {
            int runAmount = dataCache[lastRunPos] & 255;
            int spaceLeft = dataCache.length - dataCachePos;
            int newTotalAmount = MathUtil.min(runAmount + pixelCount, 127);
            int additionalAmount = newTotalAmount - runAmount;
            if (spaceLeft < additionalAmount)
            {
                // Flush everything before the open literal run and move that run to the start of the cache
                dataBufferProcessor.processBuffer(dataCache, lastRunPos);
                System.arraycopy(dataCache, lastRunPos, dataCache, 0, runAmount + 1 + 1);
                // The moved run is its header plus runAmount + 1 literal bytes.
                dataCachePos = runAmount + 1 + 1;
                lastRunPos = 0;
            }
            for (int i = 0; i < additionalAmount; i++)
            {
                dataCache[dataCachePos++] = data[startPos++];
            }
            valueDelta += additionalAmount;
            dataCache[lastRunPos] = (byte)newTotalAmount;
            pixelCount = endPos - startPos + 1;
        }
        while (pixelCount > 0)
        {
            int runAmount = MathUtil.min(MathUtil.min(128, pixelCount), dataCache.length - 1);
            // A new run is written only when its header and all its bytes fit. Otherwise the cache
            // is flushed and the loop tries again.
            if (runAmount + 1 <= dataCache.length - dataCachePos)
            {
                lastRunPos = dataCachePos;
                dataCache[dataCachePos++] = (byte)(runAmount - 1);
                for (int i = 0; i < runAmount; i++)
                {
                    dataCache[dataCachePos++] = data[startPos++];
                }
                pixelCount -= runAmount;
                valueDelta += runAmount + 1;
            }
            else
            {
                dataBufferProcessor.processBuffer(dataCache, dataCachePos);
                dataCachePos = 0;
                lastRunPos = -1;
            }
        }
        return valueDelta;
    }
}
