/*
 * Serializes an indexing request as message type 4. write puts the header first, then the request
 * id bytes, the document keys and the passwords. The stream constructor takes the header
 * separately and reads the same three fields in that order, so write and the constructor must
 * change together.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Asks a shard to index documents.
 */
class AddDocumentsRequest extends Message {
    static final int TYPE = 4;

    private final Guid requestId;
    private final String[] documentKeys;
    private final String[] passwords;

    AddDocumentsRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new Guid(BinaryHelper.readBytes(stream));
        this.documentKeys = BinaryHelper.readStringArray(stream);
        this.passwords = BinaryHelper.readStringArray(stream);
    }

    /**
     * Returns the request id that this message reads and writes.
     */
    final Guid getSettingsCopy() {
        return requestId;
    }

    final String[] getDocumentKeys() {
        return documentKeys;
    }

    final String[] getPasswords() {
        return passwords;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        BinaryHelper.writeStringArray(documentKeys, stream);
        BinaryHelper.writeStringArray(passwords, stream);
    }
}
