/*
 * Pairs a four-byte integer flag with a double, written as the type tag, then the flag, then the
 * eight-byte double. When no flag is given, it defaults to 592342629, the code UnitKind registers
 * as None.
 */
package com.belvovio.search.internal.c.a.i.internal.nodes;

import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.imaging.WrappedStream;

/**
 * Class UnitDouble field.
 */
public final class IntDoubleField extends /* Descriptor */ PsDescriptor {

    private int flag;
    private double value;

    public IntDoubleField(PsKey key) {
        // The float 0f widens to the double 0.0.
        this(key, 0f, 592342629/*UnitKind None*/);   
    }

    public IntDoubleField(PsKey key, double amount) {
        super(key);

        this.value = amount;
        this.flag = 592342629;
    }

    public IntDoubleField(PsKey key, double amount, int unitKind) {
        super(key);

        this.value = amount;
        this.flag = unitKind;
    }
    
    /**
     * Any int is accepted as the flag here. It is not checked against the codes registered in
     * UnitKind.
     */
    public static IntDoubleField create(PsKey key, int flag, double value) {
        IntDoubleField descriptor = new IntDoubleField(key);
        descriptor.setFlag(flag);
        descriptor.setValue(value);
        
        return descriptor;
    }

    public int getFlag() {
        return flag;
    }
    
    public void setFlag(int flag) {
        this.flag = flag;
    }    

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }    
    
    @Override
    public int getSize() {
        // Four bytes for the flag plus eight for the double.
        return getBaseSize() + 4 + 8;
    }
    
    @Override
	protected void writeContent(WrappedStream stream) {
		stream.write(ByteConverter.intToBytes(1433302086)); // type tag
		stream.write(ByteConverter.intToBytes(this.flag));
		stream.write(ByteConverter.doubleToBytes(this.value));		
	}    
    
}
