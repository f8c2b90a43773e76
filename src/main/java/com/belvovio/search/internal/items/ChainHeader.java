/*
 * Decodes and holds the header page of a paged chain: key type, value size, tree depth and root
 * page number. Fields are signed bytes, so users mask them with 255 to get 0..255.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.core.platform.base.runtime.support.ByteConverter;

class ChainHeader {
    private long firstPage;
    private byte depth;
    private final byte valueSize;
    private final byte keyType;

    public final long getFirstPage() {
        return firstPage;
    }

    public final byte getDepth() {
        return depth;
    }

    public final byte getValueSize() {
        return valueSize;
    }

    public final byte getKeyType() {
        return keyType;
    }

    /**
     * Arguments run root page, depth, value size, key type, the reverse of their byte positions.
     */
    public ChainHeader(long firstPage, byte depth, byte valueLength, byte keyType) {
        this.firstPage = firstPage;
        this.depth = depth;
        this.valueSize = valueLength;
        this.keyType = keyType;
    }

    // layout: key type at 1, value size at 2, depth at 3, first page from offset 4
    public ChainHeader(byte[] data) {
        this(ByteConverter.toLong(data, 4), data[3], data[2], data[1]);
    }
}
