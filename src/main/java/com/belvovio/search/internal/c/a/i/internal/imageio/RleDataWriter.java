/*
 * Writes image channels in RLE-compressed form. allocateEncoders gives every channel an RleEncoder
 * with two buffers, each kept in memory when an array can be allocated and in a temporary stream
 * otherwise. writeBytes feeds incoming bytes to the channel's encoder. Once the byte count for all
 * rows of all channels has arrived, it seeks to dataStart and writes every channel's rle-buffer
 * output followed by every channel's data-buffer output. onFinish releases all buffers.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.DisposableBase;
import com.belvovio.search.internal.core.graphics.imaging.Resource;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.core.graphics.imaging.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.graphics.imaging.internal.bytes.TempStorage;
import com.belvovio.search.internal.c.a.i.internal.compression.RleEncoder;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.core.graphics.imaging.internal.psd.PsdHeader;
import com.belvovio.search.internal.core.graphics.imaging.system.Disposable;

public final class RleDataWriter extends BaseChannelWriter
{ 

    private RleEncoder[] channelWriters;
    /**
     * Uncompressed bytes still expected across all channels: row bytes times height times
     * channels; output is written only when it reaches exactly zero.
     */
    private int remaining;
    /**
     * Stream position after the last flushed buffer; 0 until output has been written.
     */
    private long endPosition;

    public RleDataWriter(WrappedStream output, long dataStart, PsdHeader header, RowSink source)
    {
        super(output, dataStart, header, source);
        remaining = getRowBytes() * header.getHeight() * header.getChannels();
    }

    @Override
    public long getEndPosition()
    {
        return endPosition;
    }

    /**
     * Fills dataBuffer[0] and rleBuffer[0] with buffers of the given sizes. Each tries a byte
     * array first and falls back to a temporary stream only on OutOfMemoryError; if that also runs
     * out of memory an InvalidTypeException is thrown. If either allocation fails, the finally
     * block disposes whichever buffer was already made, so the caller has nothing to release.
     */
    public static void allocateBuffers(int dataSize, int rleSize, RleBuffer[] dataBuffer,
            RleBuffer[] rleBuffer)
    {
        rleBuffer[0] = null;
        dataBuffer[0] = null;
        boolean success = false;
        try
        {
            try
            {
                dataBuffer[0] = new MemoryBufferWriter(new byte[dataSize]);
            }
            catch (OutOfMemoryError e)
            {
            }
            if (dataBuffer[0] == null)
            {
                try
                {
                    dataBuffer[0] = new FileBufferWriter(TempStorage.createTempStream(dataSize));
                }
                catch (OutOfMemoryError outerr)
                {
                    throw new InvalidTypeException("Fatal error. Cannot allocate data buffer to continue execution", outerr);
                }
            }

            try
            {
                rleBuffer[0] = new MemoryBufferWriter(new byte[rleSize]);
            }
            catch (OutOfMemoryError e)
            {
            }
            if (rleBuffer[0] == null)
            {
                try
                {
                    rleBuffer[0] = new FileBufferWriter(TempStorage.createTempStream(rleSize));
                }
                catch (OutOfMemoryError outerr)
                {
                    throw new InvalidTypeException("Fatal error. Cannot allocate data buffer to continue execution", outerr);
                }
            }
            success = true;
        }
        finally
        {
            if (!success)
            {
                if (dataBuffer[0] != null)
                {
                    dataBuffer[0].dispose();
                }
                if (rleBuffer[0] != null)
                {
                    rleBuffer[0].dispose();
                }
            }
        }
    }

    @Override
    protected void allocateEncoders()
    {
        PsdHeader header = getHeader();
        final int sourceHeight = header.getHeight();
        int rleSize = RleEncoder.computeRleSize(getRowBytes(), sourceHeight);

        // Two bytes per row, four for version 2; e.g. 500 rows give 1000 or 2000 bytes.
        int dataSize = sourceHeight * 2;

        if (getHeader().getVersion() == 2)
        {
            dataSize = dataSize * 2;
        }
        final short channelsCount = header.getChannels();
        channelWriters = new RleEncoder[channelsCount];

        for (int i = 0; i < channelsCount; ++i)
        {
            RleBuffer[] dataBuffer = new RleBuffer[] { null };
            RleBuffer[] rleBuffer = new RleBuffer[] { null };
            // Each channel gets its own pair of buffers.
            allocateBuffers(dataSize, rleSize, dataBuffer, rleBuffer);

            RleBuffer dataBuf = dataBuffer[0];
            RleBuffer rleBuf = rleBuffer[0];

            channelWriters[i] = new RleEncoder(rleSize, getRowBytes(), getHeader().getHeight(), getHeader().getHeight(), rleBuf, dataBuf,
                    getHeader().getVersion() == 2);
        }
    }

    @Override
    protected void writeBytes(int channel, long position, byte[] buffer, int length)
    {
        WrappedStream stream = getStream();
        // Encoding and flushing share the output stream, so they run under its sync root.
        synchronized (stream.getSyncRoot())
        {
            channelWriters[channel].encode(buffer, 0, length);
            remaining -= length;
            // The last chunk triggers output: all rle buffers precede all data buffers, each group
            // in channel order.
            if (remaining == 0)
            {
                stream.seek(getDataStart(), 0);
                final short channelsCount = (short) getHeader().getChannels();
                for (int i = 0; i < channelsCount; ++i)
                {
                    ((RleBuffer) channelWriters[i].getRleBufferProcessor()).flushTo(stream);
                }
                for (int i = 0; i < channelsCount; ++i)
                {
                    ((RleBuffer) channelWriters[i].getDataBufferProcessor()).flushTo(stream);
                }
                endPosition = stream.getPosition();
            }
        }
    }

    @Override
    protected void onFinish()
    {
        // Both buffers of every channel are disposed; a RuntimeException from one is logged and
        // does not stop the rest.
        for (int i = 0; i < getHeader().getChannels(); ++i)
        {
            try
            {
                ((Disposable) channelWriters[i].getDataBufferProcessor()).dispose();
            }
            catch(RuntimeException ex)
            {
                    DebugTrace.writeDebug(StringHelper.concat(new String[] { "Exception on ImageRleDataWriter.ReleaseManagedResources: ", ex.toString() }));
            }
            try
            {
                ((Disposable) channelWriters[i].getRleBufferProcessor()).dispose();
            }
            catch(RuntimeException ex)
            {
                DebugTrace.writeDebug(StringHelper.concat(new String[] { "Exception on ImageRleDataWriter.ReleaseManagedResources: ", ex.toString() }));
            }
        }
        super.onFinish();
    }

    /**
     * Sink that collects a channel's encoded bytes and later copies them to the output stream.
     */
    public static abstract class RleBuffer extends DisposableBase implements Resource
    {
        public abstract void flushTo(WrappedStream stream);
    }

    /**
     * Buffer backed by a temporary stream, used when a byte array could not be allocated.
     */
    private static class FileBufferWriter extends RleBuffer
    {
        private final WrappedStream stream;
        /**
         * Bytes written so far; flushTo copies exactly this many from the start of the stream.
         */
        private long length;

        FileBufferWriter(WrappedStream stream)
        {
            this.stream = stream;
        }

        @Override
        public void processBuffer(byte[] buffer, int length)
        {
            stream.write(buffer, 0, length);
            this.length += length;
        }

        @Override
        public void flushTo(WrappedStream target)
        {
            stream.seekBegin();
            stream.copyTo(target, length);
        }

        @Override
        protected void releaseManagedResources() {
            stream.dispose();
            super.releaseManagedResources();
        }
    }

    /**
     * Buffer backed by a fixed array whose size was chosen at allocation; appends past its end
     * make System.arraycopy throw.
     */
    private static class MemoryBufferWriter extends RleBuffer
    {
        private final byte[] buffer;
        private int position;

        MemoryBufferWriter(byte[] buffer)
        {
            this.buffer = buffer;
        }

        @Override
        public void processBuffer(byte[] buffer, int length)
        {
            System.arraycopy(buffer, 0, this.buffer, this.position, length);
            position += length;
        }

        @Override
        public void flushTo(WrappedStream target)
        {
            // Writes only the filled part of the array.
            target.write(buffer, 0, position);
        }
    }

}
