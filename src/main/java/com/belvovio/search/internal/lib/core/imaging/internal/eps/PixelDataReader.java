/*
 * Builds a PixelDataInfo for the conversion arguments and fills it one row at a time. The color
 * space name comes from the context's options, and the data array is allocated at the full padded
 * size. Each row index is then passed to a PixelDataWriter, in ascending order or, when reversal
 * applies, descending.
 */
package com.belvovio.search.internal.lib.core.imaging.internal.eps;

import com.belvovio.search.internal.lib.core.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.lib.core.imaging.internal.conversion.ConversionArguments;
import com.belvovio.search.internal.lib.core.imaging.internal.execution.ExecutionContext;

/**
 * Provides methods to read data from DataSources into PixelInfo object
 */
public class PixelDataReader {

    private final ExecutionContext context;
    private final PixelDataWriter writer;
    /**
     * Set at the start of each read and consumed by forEachRow, so one reader cannot run two reads
     * at the same time.
     */
    private boolean reversed;

    public PixelDataReader(final ExecutionContext context) {
        if (context == null) {
            throw new ArgumentNullException("context");
        }
        this.context = context;
        // The writer uses the same context and keeps state across row writes, so it is reused for
        // every row this reader writes.
        this.writer = new PixelDataWriter(context);
    }

    /**
     * Method performs data reading from PostScript context
     *
     * @param arguments an arguments that used for data reading
     * @return Method returns PixelInfo object that filled with reserved data from
     * the PostScript context
     */
    public final PixelDataInfo read(final ConversionArguments arguments) {
        if (arguments == null) {
            throw new ArgumentNullException("arguments");
        }

        // The row count comes from getHeight, and forEachRow calls the writer once for each index
        // from 0 up to this value minus one.
        final int width = arguments.getHeight();
        final String colorSpaceName = this.context.getOptions().getDefaultColorSpace().getName();
        final PixelDataInfo pixelDataInfo = new PixelDataInfo(arguments, colorSpaceName);

        // Sized as rowLength times height. The writer starts each row at row times rowLength, so
        // every row lands inside the buffer.
        pixelDataInfo.setData(new byte[pixelDataInfo.getTotalLength()]);

        final boolean flipped = arguments.isFlipped();
        final Object[] dataSources = arguments.getDataSources();
        this.writeRows(width, pixelDataInfo, flipped, dataSources);
        return pixelDataInfo;
    }

    private void writeRows(final int width, final PixelDataInfo pixelDataInfo, final boolean flipped, final Object[] dataSources) {
        // Rows are written bottom-up only when the options ask for reverse order and the info
        // reports inverted data.
        this.reversed = this.context.getOptions().isReverseOrder() && pixelDataInfo.isInverted();

        this.forEachRow(width, new Callback<Integer>() {
            @Override
            public void invoke(Integer row) {
                PixelDataReader.this.writer.write(row, pixelDataInfo, flipped, dataSources);
            }
        });
    }

    private void forEachRow(final int width, final Callback<Integer> callback) {
        if (this.reversed) {
            // Example: a count of 3 gives rows 2, 1, 0. A count of zero or less gives no calls in
            // either direction.
            for (int i = width - 1; i >= 0; --i) {
                callback.invoke(i);
            }
            return;
        }

        for (int i = 0; i < width; ++i) {
            callback.invoke(i);
        }
    }
}
