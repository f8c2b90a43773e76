/*
 * Stores a list of doubles, written as a type tag, the count given to the constructor, the actual
 * array length, and then eight bytes per value. The constructor rejects a null array, so getSize
 * can read values.length directly.
 */
package com.belvovio.search.internal.c.a.i.internal.nodes;

import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.vendor.port.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.imaging.WrappedStream;

/**
 * Class Double array field.
 */
public final class DoubleArrayField extends /* Descriptor */ PsDescriptor {

    /**
     * Written as is as the first integer after the type tag. It is kept apart from the array and
     * is not compared with values.length.
     */
    private int count;    
    private double[] values;

    public DoubleArrayField(PsKey key, int count, double[] value) {
        super(key);

        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.count = count;
        this.values = value;
    }    

    
    public int getCount() {
        int result = 0;
        if (this.getValues() != null) {
            result = this.getValues().length;
        }
        
        return result;
    }

    public double[] getValues() {
        return values;
    }    
    
    @Override
    public int getSize() {
        // The base size plus two four-byte integers plus eight bytes per double. For three values
        // this is base + 4 + 4 + 24 = base + 32.
        return getBaseSize() + 4 + 4 + 8 * values.length;
    }

    @Override
	protected void writeContent(WrappedStream stream) {
		stream.write(ByteConverter.intToBytes(1433290348)); // type tag
		stream.write(ByteConverter.intToBytes(this.count));
		// getCount returns values.length, so this second integer always matches the number of
		// doubles that follow.
		stream.write(ByteConverter.intToBytes(this.getCount()));
		if (this.values != null) {
            for (double item : this.values) {				
                stream.write(ByteConverter.doubleToBytes(item));            				
            }
        }
	}    
}
