/*
 * Holds a record header, a StructValue state and a raw byte array, and moves them to and from a
 * Stream. After writing the header, write emits the state and then the bytes. The stream
 * constructor reads them in that same order, so the caller must read the header into QueryParams
 * before calling it.
 */
package com.belvovio.search;

class ByteArrayRecord extends BaseRecord {

    private com.belvovio.search.internal.core.api.ms.System.StructValue state = new com.belvovio.search.internal.core.api.ms.System.StructValue();

    public final com.belvovio.search.internal.core.api.ms.System.StructValue getState() {
        // Returns copy()'s result rather than the field. getData, by contrast, returns the stored
        // array itself.
        return state.copy();
    }

    private void setState(com.belvovio.search.internal.core.api.ms.System.StructValue value) {
        this.state = value.copy();
    }

    private byte[] data;

    public final byte[] getData() {
        return data;
    }

    private void setData(byte[] value) {
        this.data = value;
    }

    public ByteArrayRecord(int receiverPid, int senderPid, int sequenceNumber,
                           int errorCode, com.belvovio.search.internal.core.api.ms.System.StructValue state, byte[] data) {
        // Each record class shown passes its own constant as QueryParams' last argument; this one
        // passes 26.
        super(new QueryParams(receiverPid, senderPid, sequenceNumber, errorCode, 26));
        setState(state.copy());
        setData(data);
    }

    public ByteArrayRecord(QueryParams queryParams, com.belvovio.search.internal.core.api.ms.System.IO.Stream stream) {
        super(queryParams);
        setState(BinaryHelper.readStructValue(stream).copy());
        setData(BinaryHelper.readBytes(stream));
    }

    @Override
    public void write(com.belvovio.search.internal.core.api.ms.System.IO.Stream stream) {
        getQueryParams().write(stream);
        BinaryHelper.writeStructValue(getState().copy(), stream);
        BinaryHelper.writeBytes(getData(), stream);
    }
}
