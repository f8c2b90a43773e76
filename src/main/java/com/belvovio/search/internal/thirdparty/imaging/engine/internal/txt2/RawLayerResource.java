/*
 * Holds an opaque byte payload for a layer resource, with both type ids supplied by the caller,
 * and writes it after a header whose form depends on hasLongHeader from the base class.
 */
package com.belvovio.search.internal.thirdparty.imaging.engine.internal.txt2;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.resources.LayerResource;

public class RawLayerResource extends LayerResource {
    /**
     * The payload is written as-is; it stays null until setData is called.
     */
    private byte[] data;
    private final int typeIdA;
    private final int typeIdB;

    public RawLayerResource(int idA, int idB) {
        typeIdA = idA;
        typeIdB = idB;
        initTypeIdB(idB);
    }

    public void setData(byte[] value) {
        data = value;
    }

    @Override
    public int getTypeIdA() {
        return typeIdA;
    }

    @Override
    public int getTypeIdB() {
        return typeIdB;
    }

    @Override
    public int getSize() {
        int total = 0;
        // A null payload counts as zero bytes, so getSize returns 0 for it.
        if (data != null)
            total += data.length;
        return total;
    }

    @Override
    public void writeTo(WrappedStream output, int formatRev) {
        if (hasLongHeader()) {
            writeHeader(output, formatRev);
        } else {
            writeHeaderPrefix(output);
        }
        output.write(data);
    }

    // Revision 2 uses a different type id in the header.
    private void writeHeader(WrappedStream output, int formatRev) {
        writeTypeId(output, formatRev == 2 ? 943863348 : 943868237);
    }
}
