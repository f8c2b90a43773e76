/*
 * Holds one double, defaulting to 0, and writes it as a type tag followed by its eight-byte
 * encoding from ByteConverter. create builds the field through the one-argument constructor and
 * then sets the value, which gives the same result as the two-argument constructor.
 */
package com.belvovio.search.internal.c.a.i.internal.nodes;

import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.imaging.WrappedStream;

/**
 * Class Double field.
 */
public final class DoubleField extends /* Descriptor */ PsDescriptor {

    private double value;

    public DoubleField(PsKey key) {
        this(key, 0);
    }

    public DoubleField(PsKey key, double value) {
        super(key);

        this.value = value;
    }
    
    public static DoubleField create(PsKey key, double value) {
        DoubleField descriptor = new DoubleField(key);
        descriptor.setValue(value);
        
        return descriptor;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
    
    @Override
    public int getSize() {
        // Eight bytes for the double written after the type tag.
        return getBaseSize() + 8;
    }

	@Override
	protected void writeContent(WrappedStream stream) {
		stream.write(ByteConverter.intToBytes(1685026146)); // type tag
		stream.write(ByteConverter.doubleToBytes(this.value)); 
		
	}    
    
}
