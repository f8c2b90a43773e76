/*
 * Carries only a record header and a StructValue state, serialized as header then state. The
 * stream constructor expects the header already read into QueryParams. It then reads just the
 * state, matching what write emits after the header.
 */
package com.belvovio.search;

class StateRecord extends BaseRecord {

    private com.belvovio.search.internal.core.api.ms.System.StructValue state = new com.belvovio.search.internal.core.api.ms.System.StructValue();

    public final com.belvovio.search.internal.core.api.ms.System.StructValue getState() {
        return state.copy();
    }

    private void setState(com.belvovio.search.internal.core.api.ms.System.StructValue value) {
        this.state = value.copy();
    }

    public StateRecord(int receiverPid, int senderPid, int sequenceNumber,
                       int errorCode, com.belvovio.search.internal.core.api.ms.System.StructValue state) {
        super(new QueryParams(receiverPid, senderPid, sequenceNumber, errorCode, 21));
        // The stored field is copy()'s result rather than the caller's object, and getState
        // likewise returns copy()'s result.
        setState(state.copy());
    }

    public StateRecord(QueryParams queryParams, com.belvovio.search.internal.core.api.ms.System.IO.Stream stream) {
        super(queryParams);
        setState(BinaryHelper.readStructValue(stream).copy());
    }

    @Override
    public void write(com.belvovio.search.internal.core.api.ms.System.IO.Stream stream) {
        getQueryParams().write(stream);
        BinaryHelper.writeStructValue(getState().copy(), stream);
    }
}
