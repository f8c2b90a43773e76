/*
 * Carries a record header, a StructValue state and an array of DocumentInfo entries, and
 * serializes them to a Stream. On the wire the header comes first, then the state, then an int
 * count, then that many entries in order. The stream constructor starts after the header, which
 * the caller has already read into QueryParams.
 */
package com.belvovio.search;

import com.belvovio.search.results.DocumentInfo;

import java.util.ArrayList;

class DocumentArrayRecord extends BaseRecord {

    private com.belvovio.search.internal.core.api.ms.System.StructValue state = new com.belvovio.search.internal.core.api.ms.System.StructValue();

    public final com.belvovio.search.internal.core.api.ms.System.StructValue getState() {
        return state.copy();
    }

    private void setState(com.belvovio.search.internal.core.api.ms.System.StructValue value) {
        this.state = value.copy();
    }

    private DocumentInfo[] documents;

    public final DocumentInfo[] getDocuments() {
        return documents;
    }

    private void setDocuments(DocumentInfo[] value) {
        this.documents = value;
    }

    public DocumentArrayRecord(int receiverPid, int senderPid, int sequenceNumber,
                               int errorCode, com.belvovio.search.internal.core.api.ms.System.StructValue state, DocumentInfo[] documents) {
        super(new QueryParams(receiverPid, senderPid, sequenceNumber, errorCode, 22));
        setState(state.copy());
        setDocuments(documents);
    }

    public DocumentArrayRecord(QueryParams queryParams, com.belvovio.search.internal.core.api.ms.System.IO.Stream stream) {
        super(queryParams);
        setState(BinaryHelper.readStructValue(stream).copy());
        // A negative count is rejected before any entry is read, and a count of zero yields an
        // empty array.
        int length = BinaryHelper.readInt(stream);
        if (length < 0) {
            throw new IllegalArgumentException("Invalid document count: " + length);
        }
        ArrayList<DocumentInfo> list = new ArrayList<DocumentInfo>();
        for (int i = 0; i < length; i++) {
            list.add(StreamSerializable.read(stream));
        }
        // toArray, given an array sized to the list, fills a new DocumentInfo[] holding exactly
        // length entries.
        setDocuments(list.toArray(new DocumentInfo[list.size()]));
    }

    @Override
    public void write(com.belvovio.search.internal.core.api.ms.System.IO.Stream stream) {
        getQueryParams().write(stream);
        BinaryHelper.writeStructValue(getState().copy(), stream);
        // The reader checks this count and loops on it, so it must equal the number of entries
        // written after it. A null documents array throws NullPointerException here.
        BinaryHelper.writeInt(getDocuments().length, stream);
        for (int i = 0; i < getDocuments().length; i++) {
            ((StreamSerializable) getDocuments()[i]).write(stream);
        }
    }
}
