/*
 * Defines how a network message turns into bytes. write(Stream) passes the stream through a chain
 * of overloads, each casting it to the next stream type, until it reaches one a subclass
 * overrides; the last one throws. toByteArray runs that chain into a memory stream, and the static
 * helpers write and read length-prefixed int arrays.
 */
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
     * Writes the header, then the body. Messages write themselves through one of the forms below;
     * each form that a message does not override hands on to the next, and every stream of the
     * runtime is all of these stream types.
     */
    public void write(Stream stream) {
        writeTo((com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream) stream);
    }

    public void writeTo(com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream stream) {
        writeTo((com.belvovio.search.internal.c.a.ms.System.IO.r) stream);
    }

    public void writeTo(com.belvovio.search.internal.c.a.ms.System.IO.r stream) {
        // stream is typed r here, so this calls the write(r) overload, not write(Stream).
        write(stream);
    }

    /**
     * The last form; a message that overrides none of the forms cannot be written.
     */
    public void write(com.belvovio.search.internal.c.a.ms.System.IO.r stream) {
        throw new IllegalStateException("The message " + getClass().getSimpleName() + " has no writer.");
    }

    /**
     * The message as the bytes that go over the connection.
     */
    final byte[] toByteArray() {
        MemoryStream stream = new MemoryStream();
        try {
            write((Stream) stream);
            return stream.toArray();
        } finally {
            // Disposal runs even when the write throws, and only after the bytes were copied out.
            stream.dispose();
        }
    }

    /**
     * The stream a message is read from; the runtime's streams all implement Stream.
     */
    static Stream toStream(com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        // Going through Object lets the compiler accept the cast; a reader that is not a Stream
        // fails with ClassCastException.
        return (Stream) (Object) reader;
    }

    static void writeInts(int[] values, Stream stream) {
        // {7, 9} is written as three ints: 2, 7, 9.
        BinaryHelper.writeInt(values.length, stream);
        for (int value : values) {
            BinaryHelper.writeInt(value, stream);
        }
    }

    static int[] readInts(Stream stream) {
        // A negative count read here throws NegativeArraySizeException.
        int[] values = new int[BinaryHelper.readInt(stream)];
        for (int i = 0; i < values.length; i++) {
            values[i] = BinaryHelper.readInt(stream);
        }
        return values;
    }
}
