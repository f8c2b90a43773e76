/*
 * Writes pixel data for a raster whose channels are stored as separate planes, one after another.
 * allocateBuffer must run before processPixels, which leaves the buffer null until then. For each
 * channel, processPixels has rowSink pack int pixels into the shared byte buffer. Full buffers,
 * and at certain points partial ones, are passed to writeBytes at the channel's plane offset.
 * writePosition, buffer and bufferPosition carry over between calls, so one region can continue
 * where the previous one stopped. dispose runs the onFinish hook at most once.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.embedded.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.embedded.graphics.imaging.coreexceptions.RasterDataException;
import com.belvovio.search.internal.embedded.graphics.imaging.internal.arrays.GcHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.embedded.graphics.imaging.internal.header.RasterHeader;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.embedded.graphics.imaging.multithreading.InterruptionMonitor;
import com.belvovio.search.internal.embedded.graphics.imaging.multithreading.InterruptionToken;

public abstract class BaseChannelWriter extends RasterStreamAccessor implements RasterDataSaver {
    /**
     * Byte size of one channel plane, which is the row byte count times the height. Channel ch
     * starts channelSize * ch bytes after the current write position.
     */
    private final long channelSize;
    private final boolean isRowPadded;
    private final int channelCount;
    private final RowSink rowSink;
    /**
     * Stream offset where the next bytes of channel 0 go. It starts at the data offset and grows
     * by the bytes flushed per channel in each processPixels call.
     */
    private long writePosition;

    private byte[] buffer;
    private int bufferLength;
    private int bufferPosition;
    private boolean finished;

    BaseChannelWriter(WrappedStream stream, long offset, RasterHeader header, RowSink rowSink) {
        super(stream, offset, header);
        this.rowSink = rowSink;
        // Example: 100 bytes per row and 50 rows give 5000, so channel 2 starts 10000 bytes into
        // the data.
        this.channelSize = (long) this.getRowByteCount() * header.getHeight();
        this.writePosition = this.getDataOffset();
        // For 1-bit rows whose width is not a multiple of 8, each row ends in a partly used byte.
        // With width 10, a row holds 10 bits in 2 bytes and leaves 6 spare bits, so the writer
        // must step to a fresh byte at each row end.
        this.isRowPadded = header.getBitsPerChannel() == 1 && (header.getWidth() % 8 != 0);

        short colorMode = header.getColorMode();
        // Only these colour modes loop over channels themselves. For any other mode channelCount
        // is 1, and flushBuffer copies the single buffer into every channel the header declares.
        if (colorMode == 9 || colorMode == 3 || colorMode == 4) {
            this.channelCount = header.getChannelCount();
        } else {
            this.channelCount = 1;
        }
    }

    @Override
    public void dispose() {
        this.finishOnce();
        GcHelper.suppressFinalize(this);
    }

    @Override
    public final void allocateBuffer() {
        // The product is computed in long so that a size beyond int range is detected and rejected
        // instead of wrapping around.
        long size = (long) this.getRowByteCount() * this.getHeader().getHeight();
        if (size < 0 || size > Integer.MAX_VALUE)
            throw new RasterDataException("Image dimensions are too large to allocate a buffer.");
        this.buffer = (byte[]) ArrayFactory.getInstance(0).createArray(byte.class, (int) size);
        this.bufferLength = this.buffer.length;

        // Keep the usable length a whole number of samples
        if (this.getHeader().getBitsPerChannel() > 8) {
            int bytesPerSample = this.getHeader().getBitsPerChannel() / 8;
            // Trims the usable length to whole samples. For 16-bit data bytesPerSample is 2, so a
            // 5-byte buffer is used as 4 bytes.
            this.bufferLength = this.buffer.length / bytesPerSample * bytesPerSample;

            if (this.bufferLength == 0)
                throw new RasterDataException("No bytes allocated. Cannot continue execution.");
        }
        
        // Hook for subclasses, called once the buffer and its usable length are set.
        this.onAllocated();
    }

    @Override
    public void processPixels(Rectangle2 region, int[] pixels, Point2 start, Point2 end) {
        // Total bytes flushed over all channels in this call. The method's last line divides it by
        // channelCount to move writePosition.
        int written = 0;
        int regionWidth = region.getWidth();
        int left = region.getLeft();
        short bits = this.getHeader().getBitsPerChannel();
        int width = this.getHeader().getWidth();
        int length = pixels.length;
        InterruptionToken token = InterruptionMonitor.getToken();

        for (int ch = 0; ch < this.channelCount; ch++) {
            if (token.isInterrupted())
                throw new OperationInterruptedException("The operation has been interrupted.");

            int x = 0;
            // Stream offset inside channel ch's plane where the next flush of this channel lands.
            long rowStart = this.writePosition + this.channelSize * (long) ch;

            while (x < length) {
                if (token.isInterrupted())
                    throw new OperationInterruptedException("The operation has been interrupted.");

                // Turns the region-relative index x into an image column. With regionWidth 4 and
                // left 2, x = 5 gives column 3.
                int column = x % regionWidth + left;
                // Bit within the current byte where this column's sample begins. With 1 bit per
                // sample, column 3 gives 3; with 8 bits it is always 0.
                int bitOffset = column * bits % 8;
                int availableBits = (this.bufferLength - this.bufferPosition) * 8 - bitOffset;
                int count = availableBits / bits;

                // A padded row must not be written past its end, so that the padding skip below
                // can take effect.
                if (this.isRowPadded)
                    count = MathUtil.min(count, width - column);

                count = MathUtil.min(count, length - x);
                this.rowSink.write(ch, pixels, x, count, this.buffer, this.bufferPosition, bitOffset);
                x += count;
                int usedBits = bitOffset + count * bits;
                // Only whole bytes are consumed, and a partly filled byte stays current for the
                // next pixels. Example: bitOffset 3, count 2 and 1 bit give 5 bits, so the
                // position does not move.
                this.bufferPosition += usedBits / 8;

                if (this.isRowPadded && column + count == width)
                    this.bufferPosition++;

                // When the buffer is full it is flushed, rowStart moves past the flushed bytes,
                // and filling restarts at 0.
                if (this.bufferPosition == this.bufferLength) {
                    this.flushBuffer(ch, rowStart);
                    written += this.bufferPosition;
                    rowStart += this.bufferPosition;
                    this.bufferPosition = 0;
                }
            }

            // Leftover bytes are flushed when there are several channels, since the next channel
            // reuses the buffer. They are also flushed when the region ends at the image's
            // bottom-right corner. Otherwise a single channel keeps them buffered for the next
            // call.
            if (this.bufferPosition > 0 && (this.channelCount > 1 || end.getX() == width && end.getY() == this.getHeader().getHeight())) {
                this.flushBuffer(ch, rowStart);
                written += this.bufferPosition;
                this.bufferPosition = 0;
            }
        }

        this.writePosition += written / this.channelCount;
    }

    /**
     * Subclasses write buffer[0, bufferPosition) to the stream at rowStart, for the given channel.
     */
    protected abstract void writeBytes(int channelIndex, long rowStart, byte[] buffer, int bufferPosition);

    protected void onAllocated()
    {
    }

    protected void onFinish() {

    }

    /**
     * finished is set in a finally block, so onFinish is not attempted again even when it throws.
     */
    private void finishOnce() {
        if (!this.finished) {
            try {
                this.onFinish();
            } finally {
                this.finished = true;
            }
        }
    }

    /**
     * In single-buffer mode the same bytes go to every header channel, each at rowStart plus its
     * plane offset.
     */
    private void flushBuffer(int channel, long rowStart) {
        if (this.channelCount == 1)
            for (int ch = 0; ch < this.getHeader().getChannelCount(); ch++)
                this.writeBytes(ch, rowStart + this.channelSize * (long) ch, this.buffer, this.bufferPosition);
        else
            this.writeBytes(channel, rowStart, this.buffer, this.bufferPosition);
    }

}
