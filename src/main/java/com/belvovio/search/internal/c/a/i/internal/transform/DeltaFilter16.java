/*
 * Applies a horizontal delta step to rows of 16-bit values before passing them on: write rewrites
 * the caller's array in place, then hands it to a row filter built over a RowSource of the same
 * size, and toByteArray returns whatever that delegate produces.
 */
package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.core.graphics.imaging.internal.io.BinaryWriter;

public class DeltaFilter16 extends BaseFilter {
    private final BaseFilter delegate;

    public DeltaFilter16(byte[] data, ImageSize size) {
        super(size.copy(), 16);
        RowSource source = new RowSource(data, size.copy(), 16);
        delegate = new RowFilter(source);
    }

    @Override
    protected boolean isFiltered() {
        return true;
    }

    @Override
    public byte[] toByteArray() {
        return this.delegate.toByteArray();
    }

    @Override
    public void write(byte[] data) {
        if (data.length == 0) {
            return;
        }

        this.differenceRows(data);
        this.delegate.write(data);
    }

    /**
     * Replaces every 16-bit value of a row, except the first,
     * with its difference from the previous value.
     */
    private void differenceRows(byte[] data) {
        int offset = 0;
        ImageSize size = this.getSize();
        int height = size.getHeight();
        int width = size.getWidth();

        for (int y = 0; y < height; y++) {
            // Rows are read as packed, two bytes per value with no padding.
            int nextRow = offset + width * 2;

            int[] values = new int[width];
            for (int x = 0; x < width; x++) {
                values[x] = BitConverter.toInt16(data, offset + x * 2);
            }
            // Running right to left keeps values[x - 1] original when values[x] is replaced; the
            // subtraction wraps modulo 65536, so 10, 15, 12 becomes 10, 5, 65533.
            for (int x = width - 1; x > 0; x--) {
                values[x] = ((values[x] & 0xFFFF) - (values[x - 1] & 0xFFFF)) & 0xFFFF;
                BinaryWriter.instance.writeInt16(values[x], data, offset + x * 2);
            }
            offset = nextRow;
        }
    }
}
