/*
 * Turns bytes or a Stream back into an object with Java object serialization, cast to whatever
 * type the caller expects.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UncheckedIOException;

/**
 * Reads back an object graph that Serializer wrote.
 */
final class Deserializer {
    private Deserializer() {
    }

    static <T> T fromBytes(byte[] bytes) {
        return read(new ByteArrayInputStream(bytes));
    }

    static <T> T deserialize(Stream stream) {
        return read(stream.toInputStream());
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(InputStream input) {
        // Exactly one object is read, and then the ObjectInputStream is closed.
        try (ObjectInputStream in = new ObjectInputStream(input)) {
            // The cast is unchecked, so a wrong expected type only fails later, where the value is
            // used as that type.
            return (T) in.readObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The serialized data names an unknown class.", e);
        }
    }
}
