package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.MemoryStream;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * A message between the nodes of a search network: a header, then a body of its own kind that
 * the reader registered for its type reads back.
 */
abstract class Message {
    private final QueryParams header;

    Message(QueryParams header) {
        this.header = header;
    }

    final QueryParams getHeader() {
        return header;
    }

    /**
     * Writes the header, then the body.
     */
    public abstract void write(Stream stream);

    /**
     * The message as the bytes that go over the connection.
     */
    final byte[] toByteArray() {
        MemoryStream stream = new MemoryStream();
        try {
            write(stream);
            return stream.toArray();
        } finally {
            stream.dispose();
        }
    }

    /**
     * The stream a message is read from; the runtime's streams all implement Stream.
     */
    static Stream toStream(com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        return (Stream) (Object) reader;
    }

    static void writeInts(int[] values, Stream stream) {
        BinaryHelper.writeInt(values.length, stream);
        for (int value : values) {
            BinaryHelper.writeInt(value, stream);
        }
    }

    static int[] readInts(Stream stream) {
        int[] values = new int[BinaryHelper.readInt(stream)];
        for (int i = 0; i < values.length; i++) {
            values[i] = BinaryHelper.readInt(stream);
        }
        return values;
    }
}
