/*
 * Holds one 32-bit integer, defaulting to 0, and writes it as a type tag followed by the four
 * bytes from ByteConverter.intToBytes. create goes through the one-argument constructor and
 * setValue, giving the same result as the two-argument constructor.
 */
package com.belvovio.search.internal.c.a.i.internal.nodes;

import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.imaging.WrappedStream;

/**
 * Class Int field.
 */
public final class IntField extends /* Descriptor */ PsDescriptor {

    private int value;

    public IntField(PsKey key) {
        this(key, 0);
    }

    public IntField(PsKey key, int value) {
        super(key);

        this.value = value;
    }
    
    public static IntField create(PsKey key, int value) {
        IntField descriptor = new IntField(key);
        descriptor.setValue(value);
        
        return descriptor;
    }    

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    
    @Override
    public int getSize() {
        // Four bytes for the integer value after the type tag.
        return getBaseSize() + 4;
    }
    
    @Override
	protected void writeContent(WrappedStream stream) {
    	stream.write(ByteConverter.intToBytes(1819242087)); // type tag
		stream.write(ByteConverter.intToBytes(this.value));
	}

}
