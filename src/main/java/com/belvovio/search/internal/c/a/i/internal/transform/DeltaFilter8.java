/*
 * Applies a horizontal byte-wise delta step to image rows in place, then hands the array to a row
 * filter built over a RowSource of the same size, whose output toByteArray returns.
 */
package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.imaging.ImageSize;

public class DeltaFilter8 extends BaseFilter {
    private final BaseFilter delegate;

    public DeltaFilter8(byte[] data, ImageSize size) {
        super(size.copy(), 8);
        RowSource source = new RowSource(data, size.copy(), 8);
        delegate = new RowFilter(source);
    }

    @Override
    protected boolean isFiltered() {
        return true;
    }

    @Override
    public byte[] toByteArray() {
        return delegate.toByteArray();
    }

    @Override
    public void write(byte[] data) {
        // An empty array returns at once without reaching the delegate.
        if (data.length == 0) {
            return;
        }

        differenceRows(data);
        delegate.write(data);
    }

    /**
     * Replaces every byte of a row, except the first,
     * with its difference from the previous byte.
     */
    private void differenceRows(byte[] data) {
        int offset = 0;

        for (int y = 0; y < this.getSize().getHeight(); y++) {
            int nextRow = offset + this.getSize().getWidth();

            byte[] row = new byte[this.getSize().getWidth()];
            for (int x = 0; x < this.getSize().getWidth(); x++) row[x] = data[offset + x];
            // Going right to left, each byte is diffed against the unmodified copy in row; the
            // cast wraps, so 200 followed by 10 stores 66.
            for (int x = this.getSize().getWidth() - 1; x > 0; x--) {
                row[x] = (byte) ((row[x] & 0xFF) - (row[x - 1] & 0xFF));
                data[offset + x] = row[x];
            }

            offset = nextRow;
        }
    }
}
