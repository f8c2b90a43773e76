/*
 * Serializes one object graph into a byte array with ObjectOutputStream when the object is
 * constructed, then exposes those bytes and their length; serialize writes the bytes to a Stream
 * with no length prefix.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

/**
 * Turns an object graph into bytes with Java serialization, for index files and messages between
 * nodes; every object in the graph must be serializable.
 */
final class Serializer {
    private final byte[] bytes;

    Serializer(Object obj) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Closing the ObjectOutputStream flushes its buffered block data into buffer, so the bytes
        // are taken only after the try block ends.
        try (ObjectOutputStream out = new ObjectOutputStream(buffer)) {
            out.writeObject(obj);
        } catch (IOException e) {
            // An object in the graph that cannot be serialized arrives here too, since
            // NotSerializableException is an IOException.
            throw new UncheckedIOException(e);
        }
        bytes = buffer.toByteArray();
    }

    final byte[] getBytes() {
        return bytes;
    }

    final int getLength() {
        return bytes.length;
    }

    /**
     * Writes the object to the stream; Deserializer.deserialize reads it back.
     */
    static void serialize(Object obj, Stream stream) {
        byte[] data = new Serializer(obj).getBytes();
        stream.write(data, 0, data.length);
    }
}
