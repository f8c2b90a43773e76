package com.belvovio.search.internal.lib.core.imaging.internal.eps;

import com.belvovio.search.internal.lib.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.lib.core.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.lib.core.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.lib.core.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.convert.ValueConverter;
import com.belvovio.search.internal.lib.core.imaging.internal.postscript.ExecutionState;
import com.belvovio.search.internal.lib.core.imaging.internal.postscript.ObjectArray;
import com.belvovio.search.internal.lib.core.imaging.internal.postscript.PsName;
import com.belvovio.search.internal.lib.core.imaging.internal.processors.ExecutionStateProcessor;
import com.belvovio.search.internal.lib.core.imaging.internal.processors.ObjectArrayProcessor;
import com.belvovio.search.internal.lib.core.imaging.internal.processors.PsNameProcessor;
import com.belvovio.search.internal.lib.core.imaging.internal.execution.ExecutionContext;
import com.belvovio.search.internal.lib.core.imaging.internal.types.TypeUtils;

import java.util.Arrays;

/**
 * This class writes data from a row of an output image that stored in
 * DataSources to a PixelInfo object. DataSources contains instructions or data
 * that were retrieved from EPS document, but not processed in terms of
 * generating pixels of the output image.
 */
public class PixelDataWriter {
    private final ExecutionContext context;
    private byte[] pendingBytes;

    public PixelDataWriter(final ExecutionContext context) {
        if (context == null) {
            throw new ArgumentNullException("context");
        }
        this.context = context;
    }

    /**
     * Method performs writing of output image pixels data from a row that
     * specified by NumRow argument
     *
     * @param numRow   a number of line in the output image that should be written
     *                 to the PixelData
     * @param pixels   a reference an object to the PixelInfo that can contain
     *                 different attributes of output image, such as width, height and
     *                 some additional values
     * @param flipped  a flag that indicates whether data in the EPS document is
     *                 stored in flipped form or not
     * @param sources an objects that can contain object and/or executed
     *                 PostScript instructions and data for generating output image
     */
    public final void write(final int numRow, PixelDataInfo pixels, final boolean flipped, final Object[] sources) {

        if (pixels == null) {
            throw new ArgumentNullException("pixelDataInfo");
        }

        if (sources == null) {
            throw new ArgumentNullException("dataSources");
        }

        if (pixels.getData() == null) {
            throw new ArgumentNullException("pixelData");
        }

        // A row starts at numRow times the padded row length. For example, row 2 with a row length
        // of 304 begins at 608. Padding bytes after samplesPerRow are not written here.
        int index = numRow * pixels.getRowLength();
        int processedBytesCount = 0;
        pixels.setOffset(index);

        // Chunks are pulled until a full row of samples has been handled. A chunk returning 0 ends
        // the row early and leaves the remaining bytes as they were.
        while (processedBytesCount < pixels.getSamplesPerRow()) {
            int currentlyProcessedBytesCount = this.writeChunk(sources, flipped, pixels, pixels.getSamplesPerRow() - processedBytesCount);
            if (currentlyProcessedBytesCount == 0) {
                break;
            }
            processedBytesCount += currentlyProcessedBytesCount;
            index += currentlyProcessedBytesCount;
        }

        // A processor still holding part of a pixel at the end of a row means the source bytes did
        // not divide into whole pixels. This is raised as an error instead of dropping the bytes.
        if (!pixels.isComplete()) {
            throw new InvalidArgumentException("Wrong byte queue! Last pixel is not stored in output.");
        }


    }

    private int writeChunk(Object[] sources, boolean flipped, PixelDataInfo pixels, int count) {
        // An ExecutionState source is handled first, whatever the flipped flag says.
        if (TypeUtils.isInstance(sources[0], ExecutionState.class)) {
            return writeWithProcessor(sources, pixels, count);
        }

        return flipped
                ? writeSource(sources, pixels, count)
                : this.writeExecutionState(sources, pixels, count);
    }

    private int writeSource(Object[] sources, PixelDataInfo pixels, int count) {
        // Only the first element's type is checked. The whole array is then converted to that
        // type.
        if (TypeUtils.isInstance(sources[0], PsName.class)) {
            return this.writePsNames(sources, pixels, count);
        } else if (TypeUtils.isInstance(sources[0], ObjectArray.class)) {
            return this.writeObjectArrays(sources, pixels, count);
        } else {
            throw new NotSupportedException2(StringHelper.format(
                    "Data source '{0}' is not supported",
                    new Object[]{TypeHelper.typeOf(sources[0]).getName()}));
        }
    }

    private int writeExecutionState(final Object[] sources, final PixelDataInfo pixels, final int count) {
        if (this.pendingBytes != null) {
            return this.writePending(pixels, count);
        }
        if (TypeUtils.isInstance(sources[0], PsName.class)) {
            throw new NotSupportedException();
        }

        // Any first element that is not a PsName is cast to ObjectArray, and another type throws
        // ClassCastException.
        ObjectArray arr = (ObjectArray) sources[0];
        this.context.getProcessor().execute(arr);

        // Executing the array is expected to leave a PsName on top of the state stack, and this
        // pop takes it.
        PsName name = this.context.getStates().pop(PsName.class);
        // At most count bytes are taken from the popped buffer, so a long name cannot run past the
        // remaining row. Bytes beyond that are kept for the following rows.
        final int n = MathUtil.min(count, name.getCount());
        pixels.writeBytes(name.getBuffer().getData(), n);
        if (n < name.getCount()) {
            this.pendingBytes = Arrays.copyOfRange(name.getBuffer().getData(), n, name.getCount());
        }
        return n;
    }

    private int writePending(final PixelDataInfo pixels, final int count) {
        final byte[] data = this.pendingBytes;
        final int n = MathUtil.min(count, data.length);
        pixels.writeBytes(data, n);
        this.pendingBytes = n < data.length ? Arrays.copyOfRange(data, n, data.length) : null;
        return n;
    }

    private static int writeWithProcessor(final Object[] sources, final PixelDataInfo pixels, final int count) {
        ExecutionState state = (ExecutionState) sources[0];
        // A new processor is created for every chunk.
        return new ExecutionStateProcessor().process(state, pixels, count);
    }

    private static int writePsNames(final Object[] sources, final PixelDataInfo pixels, final int count) {
        return new PsNameProcessor().process((PsName[]) ValueConverter.convertArray(PsName.class, sources), pixels, count);
    }

    private int writeObjectArrays(final Object[] sources, final PixelDataInfo pixels, final int count) {
        return new ObjectArrayProcessor(this.context).process((ObjectArray[]) ValueConverter.convertArray(ObjectArray.class, sources), pixels, count);
    }
}
