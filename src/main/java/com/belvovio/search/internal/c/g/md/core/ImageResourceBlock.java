/*
 * Holds one image resource block as a metadata package. The signature, ID, name and data go into
 * named properties, while the data offset and header length stay in plain fields. Size helpers
 * derive the block's length by padding odd-length data to an even byte count and adding the header
 * length.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class ImageResourceBlock extends CustomPackage {
    private long dataOffset;
    private int headerLength;

    ImageResourceBlock(String signature, ImageResourceID id, String name, byte[] data, long dataOffset, int headerLength) {
        super(MetadataType.ImageResourceBlock);

        // Data is checked before anything is stored, because every size helper reads its length.
        ArgumentChecks.checkNotNull(data, "data");

        setSignature(signature);
        setId(id);
        setData(data);
        setDataOffset(dataOffset);
        setHeaderLength(headerLength);
        setName(name);
    }

    public final String getSignature() {
        return getValue2("Signature").toClass(String.class);
    }

    private void setSignature(String value) {
        setValue("Signature", value);
    }

    public final ImageResourceID getID() {
        // The ID is stored as its raw integer; a missing value falls back to 0, which
        // getByRawValue turns into an unregistered ID named "0".
        return ImageResourceID.getByRawValue(getValue2("Id").toValueOrDefault(0));
    }

    private void setId(ImageResourceID value) {
        setValue("Id", value.getRawValue());
    }

    public final String getName() {
        return getValue2("Name").toClass(String.class);
    }

    private void setName(String value) {
        setValue("Name", value);
    }

    public final byte[] getData() {
        return ArrayUtils.toPrimitive(getValue2("Data").toArray(Byte.class));
    }

    private void setData(byte[] value) {
        setValue("Data", value);
    }

    final long getDataOffset() {
        return dataOffset;
    }

    private void setDataOffset(long value) {
        dataOffset = value;
    }

    final boolean hasPadding() {
        return ((getData().length % 2) != 0);
    }

    /**
     * For 5 data bytes the padded length is 6; for 4 it stays 4.
     */
    final int getPaddedDataLength() {
        return hasPadding() ? (getData().length + 1) : getData().length;
    }

    final int getHeaderLength() {
        return headerLength;
    }

    private void setHeaderLength(int value) {
        headerLength = value;
    }

    /**
     * With 5 data bytes and a 12-byte header this gives 6 + 12 = 18.
     */
    final int getBlockSize() {
        return getPaddedDataLength() + getHeaderLength();
    }
}
