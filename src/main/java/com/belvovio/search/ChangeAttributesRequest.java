/*
 * Carries an attribute change batch to a shard as a request-id message, with the batch serialized
 * after the base fields. The reading constructor and write must keep this order: base fields
 * first, then the batch as length-prefixed bytes.
 */
package com.belvovio.search;

import com.belvovio.search.common.AttributeChangeBatch;
import com.belvovio.search.internal.c.a.ms.System.Guid;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Asks a shard to apply an attribute change batch to the documents it holds; the shard answers
 * with an AttributeChange.
 */
class ChangeAttributesRequest extends RequestIdMessage {
    /**
     * The message type id passed to the header.
     */
    static final int TYPE = 39;

    private final AttributeChangeBatch batch;

    ChangeAttributesRequest(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, AttributeChangeBatch batch) {
        super(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE, requestId, false, null);
        this.batch = batch;
    }

    ChangeAttributesRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header, toStream(reader), false);
        // The batch is read after the base fields, matching write, which appends it after
        // super.write.
        this.batch = Deserializer.<AttributeChangeBatch>fromBytes(BinaryHelper.readBytes(toStream(reader)));
    }

    final AttributeChangeBatch getBatch() {
        return batch;
    }

    @Override
    public void write(Stream stream) {
        super.write(stream);
        BinaryHelper.writeBytes(new Serializer(batch).getBytes(), stream);
    }
}
