/*
 * Carries a record header, a StructValue state, one DocumentInfo, an index and an OutputFormat,
 * and serializes them to a Stream. After the header, write emits the state, the document, the
 * index and then the format's ordinal. The stream constructor reads them back in that same order,
 * so the two must change together. The caller reads the header into QueryParams before using the
 * stream constructor.
 */
package com.belvovio.search;

import com.belvovio.search.options.OutputFormat;
import com.belvovio.search.results.DocumentInfo;

class DocumentFormatRecord extends BaseRecord {

    private com.belvovio.search.internal.core.api.ms.System.StructValue state = new com.belvovio.search.internal.core.api.ms.System.StructValue();

    public final com.belvovio.search.internal.core.api.ms.System.StructValue getState() {
        return state.copy();
    }

    private void setState(com.belvovio.search.internal.core.api.ms.System.StructValue value) {
        this.state = value.copy();
    }

    private DocumentInfo document;

    public final DocumentInfo getDocument() {
        return document;
    }

    private void setDocument(DocumentInfo value) {
        this.document = value;
    }

    private int documentIndex;

    public final int getDocumentIndex() {
        return documentIndex;
    }

    private void setDocumentIndex(int value) {
        this.documentIndex = value;
    }

    private OutputFormat format;

    public final OutputFormat getFormat() {
        return format;
    }

    private void setFormat(OutputFormat value) {
        this.format = value;
    }

    public DocumentFormatRecord(int receiverPid, int senderPid, int sequenceNumber,
                                int errorCode, com.belvovio.search.internal.core.api.ms.System.StructValue state,
                                DocumentInfo document, int documentIndex, OutputFormat format) {
        super(new QueryParams(receiverPid, senderPid, sequenceNumber, errorCode, 25));
        setState(state.copy());
        setDocument(document);
        setDocumentIndex(documentIndex);
        setFormat(format);
    }

    public DocumentFormatRecord(QueryParams queryParams, com.belvovio.search.internal.core.api.ms.System.IO.Stream stream) {
        super(queryParams);
        setState(BinaryHelper.readStructValue(stream).copy());
        setDocument(StreamSerializable.read(stream));
        setDocumentIndex(BinaryHelper.readInt(stream));
        // The format travels as its enum ordinal, so an ordinal of 2 written by write comes back
        // as OutputFormat.values()[2]. An int outside 0 to values().length-1 throws
        // ArrayIndexOutOfBoundsException. Reordering the enum constants changes what stored
        // numbers mean.
        setFormat(OutputFormat.values()[BinaryHelper.readInt(stream)]);
    }

    @Override
    public void write(com.belvovio.search.internal.core.api.ms.System.IO.Stream stream) {
        getQueryParams().write(stream);
        BinaryHelper.writeStructValue(getState().copy(), stream);
        ((StreamSerializable) getDocument()).write(stream);
        BinaryHelper.writeInt(getDocumentIndex(), stream);
        // The format must be non-null here, or ordinal() throws NullPointerException.
        BinaryHelper.writeInt(getFormat().ordinal(), stream);
    }
}
