package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.H;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Asks a shard to change the attributes of documents, or answers that it did.
 */
class AttributeChange extends Message {
    static final int TYPE = 28;

    private final H requestId;
    private final String[] documentKeys;
    private final String[] attributes;

    AttributeChange(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.requestId = new H(BinaryHelper.readBytes(stream));
        this.documentKeys = BinaryHelper.readStringArray(stream);
        this.attributes = BinaryHelper.readStringArray(stream);
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBytes(requestId.toByteArray(), stream);
        BinaryHelper.writeStringArray(documentKeys, stream);
        BinaryHelper.writeStringArray(attributes, stream);
    }
}
