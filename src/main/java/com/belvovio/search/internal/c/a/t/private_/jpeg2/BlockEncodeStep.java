/*
 * Deferred encoding step that, when applied to a stream, builds a predictive coder from the stored
 * pixel settings and their tile grid, wraps the stored bytes as one scan line for its plane, and
 * encodes that plane alone.
 */
package com.belvovio.search.internal.c.a.t.private_.jpeg2;

public class BlockEncodeStep extends EncodeStep {
    private final byte[] data;
    private final int offset;
    private final int index;
    private final PixelBuffer params;

    public BlockEncodeStep(int index, byte[] data, int offset,
            PixelBuffer params) {
        this.index = index;
        this.data = data;
        this.offset = offset;
        this.params = params;
    }

    @Override
    public void apply(BufferStream context) {
        PredictiveCoder coder = createCoder(context, params,
                params.getTileGrid());
        ScanLine scan = createRow(index, data, offset, params,
                (params.getRedScale())[index]);
        coder.encodeSingle(index, scan);
    }
}
