/*
 * Keeps one value in a binary stream at a recorded offset, reading it on demand and appending a
 * fresh copy on every write. Both reads and writes seek the shared stream, encode or decode with
 * SpecSerializers using the type set through setOffsetAndType, then put the stream position back
 * where it was, so a caller walking the stream is not moved. After each write the new offset is
 * passed to the listener, so an owner can note where the value now lives; the earlier bytes stay
 * in the stream untouched.
 */
package com.belvovio.search.internal.c.a.i.internal.lazy;

import com.belvovio.search.internal.external.imaging.drawing.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.external.imaging.drawing.internal.typedserialization.SpecSerializers;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.external.imaging.drawing.system.io.Stream;

public class LazyValueField
{
    /**
     * The stream is borrowed from its owner; each read or write saves its position first and
     * restores it afterwards.
     */
    private final BinaryReader stream;
    private long offset;
    private SystemType valueType;
    private Callback<Long> listener;

    public LazyValueField(BinaryReader stream)
    {
    	this.stream =stream;
    }

    public final Object getValue()
    {
        return readValue();
    }

    public final void setValue(Object value)
    {
        writeValue(value);
    }

    /**
     * A null type leaves the previously set type in place, so the offset can be moved on its own;
     * until some type has been given, getValue returns null and setValue throws.
     */
    public final void setOffsetAndType(long offset, SystemType valueType)
    {
        this.offset = offset;
        if (valueType != null)
            this.valueType = valueType;
    }

    public final void setListener(Callback<Long> listener)
    {
        this.listener = listener;
    }

    // Reads the value stored at the recorded offset and restores the stream position.
    private Object readValue()
    {
        if (valueType == null) {
			return null;
		}
        Stream dataStream = this.stream.getStream();
        long position = dataStream.getPosition();
        dataStream.setPosition(offset);
        Object value = SpecSerializers.read(valueType, stream);
        dataStream.setPosition(position);
        return value;
    }

    // Appends the value at the end of the stream, remembers its offset and notifies the listener.
    private void writeValue(Object value)
    {
        if (valueType == null) {
        	throw new InvalidOperationException("Declared value type is not defined.");
		}
        Stream dataStream = this.stream.getStream();
        long position = dataStream.getPosition();
        dataStream.setPosition(dataStream.getLength());
        offset = dataStream.getPosition();
        SpecSerializers.write(value, valueType, new BinaryWriter(dataStream));
        dataStream.setPosition(position);
        if (this.listener != null) {
        	this.listener.invoke(offset);
		}
    }
}
