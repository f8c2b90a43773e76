package com.belvovio.search;

import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.search.internal.compat.dotnet.ms.System.IO.File;
import com.belvovio.search.internal.compat.dotnet.ms.System.IO.FileInfo;
import com.belvovio.search.internal.compat.dotnet.ms.System.IO.FileStream;
import com.belvovio.search.internal.compat.dotnet.ms.System.IO.Stream;
import com.belvovio.search.internal.compat.dotnet.ms.System.InvalidOperationException;
import com.belvovio.search.internal.compat.dotnet.ms.lang.BitOps;

/**
 * Stores a search index level
 */
class FileIndexLevel extends IndexShard
{
    private final IndexStorage storage;
    /**
     * Body file with the length-prefixed entries. It is read through indexStream and renamed by
     * setBodyPath.
     */
    private String fileName;
    /**
     * Head file with the indices array, one entrySize-byte slot per element. It is read through
     * dataStream and renamed by setHeadPath.
     */
    private String dataPath;

    /**
     * ShardMerger uses the same BitOps.sizeOf(9) as its length-prefix size, so slot and prefix
     * sizes must stay equal.
     */
    private static final int entrySize = BitOps.sizeOf(9);
    private byte[] entryBuffer = new byte[entrySize];
    private final Object lockObject = new Object();
    private FileStream indexStream;
    private FileStream dataStream;
    /**
     * The open pair and the write pair share this counter. The streams stay open while it is above
     * zero and close when it returns to zero.
     */
    private int lockCount;
    /**
     * This buffer exists only between beforeWrite and afterWrite, and getCompressedDataAt depends
     * on it.
     */
    private byte[] dataBuffer;

    /**
     * Instantiates a new instance of the <see cref="FileIndexLevel"/> class
     * @param storage Index storage
     * @param byteWidth Width of the encoded interval
     * @param maxValue Maximum value of the index
     * @param documentCount Number of documents written to this level
     * @param fileName Name of the index file
     * @param dataPath Name of the data file
     */
    public FileIndexLevel(IndexStorage storage, int byteWidth, int maxValue, int documentCount, String fileName,
                          String dataPath)
    {
        super(byteWidth, maxValue, documentCount);
        this.storage = storage;
        this.fileName = fileName;
        this.dataPath = dataPath;
    }

    
    /** 
     * Instantiates a new instance of the <see cref="FileIndexLevel"/> class
     * @param storage Index storage
     * @param byteWidth Width of the encoded interval
     * @param maxValue Maximum value of the index
     * @param documentCount Number of documents written to this level
     * @param fileName Name of the index file
     * @param indexDirectory Index directory
     * @param indices Indices
     */
    public FileIndexLevel(IndexStorage storage, int byteWidth, int maxValue, int documentCount, String fileName,
                          String indexDirectory, int[] indices)
    {
        super(byteWidth, maxValue, documentCount);
        this.storage = storage;
        this.fileName = fileName;
        // The indices are written to a new storage entry at once. The head path is the name the
        // storage returns.
        dataPath = createIndexFile(storage, indexDirectory, indices);
    }

    /// <see cref="IndexShard.getFileName()"/>
    @Override
    public String getFileName()
    {
        return fileName;
    }

    /// <see cref="IndexShard.getHeadFileName()"/>
    @Override
    public String getHeadFileName()
    {
        return dataPath;
    }

    /// <see cref="IndexShard.dispose()"/>
    @Override
    public void dispose()
    {
        // Disposal ignores lockCount, so the streams are released even if a caller is still
        // between a before and after call.
        if (entryBuffer != null)
        {
            entryBuffer = null;
            dataBuffer = null;
        }
        if (indexStream != null)
        {
            indexStream.dispose();
            indexStream = null;
        }

        if (dataStream != null)
        {
            dataStream.dispose();
            dataStream = null;
        }
    }

    /// <see cref="IndexShard.getLength2()"/>
    @Override
    public long getLength2()
    {
        return new FileInfo(fileName).getLength();
    }

    /// <see cref="IndexShard.openStream(String)"/>
    @Override
    public BlockWriter openStream(String directory)
    {
        return BlockWriterFactory.create(storage, directory);
    }

    /// <see cref="IndexShard.beforeOpen()"/>
    @Override
    public void beforeOpen()
    {
        synchronized (lockObject)
        {
            ++lockCount;
        }
    }

    /// <see cref="IndexShard.afterOpen()"/>
    @Override
    public void afterOpen()
    {
        synchronized (lockObject)
        {
            --lockCount;
            // The last user releases the file handles. Both streams are reopened lazily on the
            // next read.
            if (lockCount == 0)
            {
                if (indexStream != null)
                {
                    indexStream.close();
                    indexStream = null;
                }
                if (dataStream != null)
                {
                    dataStream.close();
                    dataStream = null;
                }
            }
            else if (lockCount < 0)
                throw new InvalidOperationException("Level lock is less than 0.");
        }
    }

    /// <see cref="IndexShard.beforeWrite()"/>
    @Override
    public void beforeWrite()
    {
        synchronized (lockObject)
        {
            ++lockCount;
        }
        // getCompressedDataAt reuses this buffer for every entry and replaces it only with a
        // larger one.
        dataBuffer = new byte[2 * 1024 * 1024];
    }

    /// <see cref="IndexShard.afterWrite()"/>
    @Override
    public void afterWrite()
    {
        synchronized (lockObject)
        {
            --lockCount;
            if (lockCount == 0)
            {
                if (indexStream != null)
                {
                    indexStream.close();
                    indexStream = null;
                }
                if (dataStream != null)
                {
                    dataStream.close();
                    dataStream = null;
                }
            }
            else if (lockCount < 0)
                throw new InvalidOperationException("Level lock is less than 0.");
        }
        dataBuffer = null;
    }

    /// <see cref="IndexShard.setBodyPath(String)"/>
    @Override
    public void setBodyPath(String value)
    {
        // The file is moved before the field changes, so a failed move leaves the old path
        // recorded.
        File.move(fileName, value);
        fileName = value;
    }

    /// <see cref="IndexShard.setHeadPath(String)"/>
    @Override
    public void setHeadPath(String value)
    {
        File.move(dataPath, value);
        dataPath = value;
    }

    /// <see cref="IndexShard.getIndices()"/>
    @Override
    public int[] getIndices()
    {
        return readIndexArray(dataPath, documentCount);
    }

    /// <see cref="IndexShard.getDocumentIdAt(int)"/>
    @Override
    public int getDocumentIdAt(int index)
    {
        synchronized (lockObject)
        {
            // An index equal to documentCount is still read, because documentCount is one less
            // than the slot count (see ShardMerger.merge). Negative indices are not checked.
            if (index > documentCount)
                return -1;
            if (dataStream == null)
                dataStream = new FileStream(dataPath, FileStream.MODE_OPEN, FileStream.ACCESS_READ);
            // Slot i starts at i * entrySize bytes, so slot 3 starts at 3 * entrySize.
            int position = index * BitOps.sizeOf(9);
            dataStream.setPosition(position);
            // A short read means the slot lies past the end of the head file.
            if (dataStream.read(entryBuffer, 0, entrySize) < entrySize)
                return -1;
            // The value is reassembled low byte first, the order toBytes writes it.
            return BitOps.convert(entryBuffer[0], 6)
                | BitOps.convert(entryBuffer[1], 6) << 8
                | BitOps.convert(entryBuffer[2], 6) << 16
                | BitOps.convert(entryBuffer[3], 6) << 24;
        }
    }

    /// <see cref="IndexShard.getDataAt(int)"/>
    @Override
    public byte[] getDataAt(int offset)
    {
        synchronized (lockObject)
        {
            Stream stream = getIndexStream();
            stream.setPosition(offset);
            stream.read(entryBuffer, 0, entrySize);
            // The body length prefix is high byte first, unlike the head file. The returned array
            // holds only the payload, without the prefix.
            byte[] ret =
                new byte[
                    BitOps.convert(entryBuffer[0], 6) << 24 |
                    BitOps.convert(entryBuffer[1], 6) << 16 |
                    BitOps.convert(entryBuffer[2], 6) << 8 |
                    BitOps.convert(entryBuffer[3], 6)];
            stream.read(ret, 0, ret.length);
            return ret;
        }
    }

    /// <see cref="IndexShard.getLengthAt(int)"/>
    @Override
    public int getLengthAt(int offset)
    {
        return 0;
    }

    /// <see cref="IndexShard.getCompressedDataAt(int)"/>
    @Override
    public byte[] getCompressedDataAt(int offset)
    {
        synchronized (lockObject)
        {
            Stream stream = getIndexStream();
            stream.setPosition(offset);
            // Read entry length
            stream.read(entryBuffer, 0, entrySize);
            int dataLength = BitOps.convert(entryBuffer[0], 6) << 24
                       | BitOps.convert(entryBuffer[1], 6) << 16
                       | BitOps.convert(entryBuffer[2], 6) << 8
                       | BitOps.convert(entryBuffer[3], 6);
            // dataBuffer must be allocated here, so this method works only between beforeWrite and
            // afterWrite.
            int totalLength = dataLength + BitOps.sizeOf(9);
            if (totalLength > dataBuffer.length)
                dataBuffer = new byte[totalLength];
            // Read the data
            stream.read(dataBuffer, BitOps.sizeOf(9), dataLength);
            // Copying the prefix in front makes the buffer match the stored entry, so callers read
            // the length from bytes 0 to 3 (getOffsetAt returns 0). The same array is returned on
            // every call, so its content holds only until the next call, and the array may be
            // longer than the entry.
            dataBuffer[0] = entryBuffer[0];
            dataBuffer[1] = entryBuffer[1];
            dataBuffer[2] = entryBuffer[2];
            dataBuffer[3] = entryBuffer[3];
            return dataBuffer;
        }
    }

    /// <see cref="IndexShard.getOffsetAt(int)"/>
    @Override
    public int getOffsetAt(int offset)
    {
        return 0;
    }

    /// <summary>
    /// Writes an array of indices into a file
    /// </summary>
    /// <param name="storage">Storage</param>
    /// <param name="entryDirectory">Name of the index entry directory found in the index file</param>
    /// <param name="indices">An array of indices</param>
    /// <returns>Name of the index entry file</returns>
    public static String createIndexFile(IndexStorage storage, String entryDirectory, int[] indices)
    {
        // The key is the name of the new entry file and the value is its stream.
        KeyValuePair pair =
            storage.getEntry(entryDirectory).copy();
        byte[] bytes = toBytes(indices);
        Stream stream = (Stream) pair.getValue();
        try
        {
            stream.write(bytes, 0, bytes.length);
        }
        finally
        {
            // The stream is released even when the write throws.
            if (stream != null)
                stream.dispose();
        }
        return (String) pair.getKey();
    }

    /// <summary>
    /// Converts an array of indices to an array of bytes
    /// </summary>
    private static byte[] toBytes(int[] indices)
    {
        byte[] bytes = new byte[indices.length * BitOps.sizeOf(9)];
        for (int i = 0; i < indices.length; i++)
        {
            int offset = i * BitOps.sizeOf(9);
            // Values are written low byte first, so 0x00000102 becomes 02 01 00 00.
            bytes[offset + 0] = (byte)indices[i];
            bytes[offset + 1] = (byte)(indices[i] >> 8);
            bytes[offset + 2] = (byte)(indices[i] >> 16);
            bytes[offset + 3] = (byte)(indices[i] >> 24);
        }
        return bytes;
    }

    /// <summary>
    /// Returns indexStream
    /// </summary>
    private Stream getIndexStream()
    {
        // The stream opens lazily and stays open until lockCount falls to zero or dispose runs.
        if (indexStream == null)
            indexStream = new FileStream(fileName, FileStream.MODE_OPEN, FileStream.ACCESS_READ, 1);
        return indexStream;
    }
}
