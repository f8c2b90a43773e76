/*
 * Registers a serialization surrogate for StringFormat with the surrogate registry. The surrogate
 * runs the factory's binary StringFormat serializer into an in-memory stream and saves the
 * resulting bytes under the key StringFormatData. Deserialization fetches that byte array, wraps
 * it in a stream and runs the same serializer's deserialize, so both directions depend on that
 * serializer's binary layout.
 */
package com.belvovio.a.c.a.a.f.p.serialization;

import com.belvovio.internal.engine.imaging.core.drawing.StringFormat;
import com.belvovio.internal.engine.imaging.core.drawing.io.streams.MemoryStream;
import com.belvovio.internal.engine.imaging.core.drawing.io.streams.Stream;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.binary.BinaryDataReader;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.binary.BinaryDataWriter;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.registry.SurrogateRegistry;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.serializers.SerializerFactory;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.surrogates.SerializationInfo;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.surrogates.SerializationSurrogate;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.surrogates.StreamingContext;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.surrogates.SurrogateSelector;
import com.belvovio.internal.engine.imaging.core.drawing.runtime.types.TypeUtils;

public class StringFormatSerializers extends SurrogateRegistry {
    public StringFormatSerializers() {
        register(StringFormat.class, new StringFormatHandler());
    }

    private static class StringFormatHandler implements SerializationSurrogate {
        @Override
        public final void serialize(Object obj, SerializationInfo store, StreamingContext context) {
            // tryCast yields null for an object it cannot treat as a StringFormat, and in that
            // case nothing is added to the store.
            StringFormat value = TypeUtils.tryCast(obj, StringFormat.class);

            if (value == null)
                return;

            MemoryStream buffer = new MemoryStream();

            // the format is stored as one binary blob under a fixed key
            try {
                SerializerFactory.getSerializer(TypeUtils.typeOf(StringFormat.class)).serialize(value, new BinaryDataWriter(buffer));
                store.addValue("StringFormatData", buffer.toArray());
            } finally {
                // The buffer is disposed whether or not serialization throws; its bytes are copied
                // out with toArray before this runs.
                buffer.dispose();
            }
        }

        @Override
        public final Object deserialize(Object obj, SerializationInfo store, StreamingContext context, SurrogateSelector info) {
            byte[] data = TypeUtils.tryCast(store.getValue("StringFormatData", TypeUtils.typeOf(byte[].class)), byte[].class);

            // When the stored value cannot be cast to a byte array, the result is null rather than
            // a StringFormat.
            if (data == null)
                return null;

            Stream stream = new MemoryStream(data);

            try {
                return SerializerFactory.getSerializer(TypeUtils.typeOf(StringFormat.class)).deserialize(new BinaryDataReader(stream));
            } finally {
                // The stream wrapping the stored bytes is disposed even if deserialization throws.
                stream.dispose();
            }
        }
    }
}
