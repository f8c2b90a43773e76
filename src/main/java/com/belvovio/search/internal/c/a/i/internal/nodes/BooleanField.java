/*
 * Holds a single boolean and serializes it as a four-byte type tag followed by one byte, 1 for
 * true and 0 for false. The value defaults to false and can be changed with setValue at any time
 * before writing. getSize and writeContent must stay in step so the reported length matches the
 * bytes emitted.
 */
package com.belvovio.search.internal.c.a.i.internal.nodes;

import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.imaging.WrappedStream;

/**
 * Class Boolean field.
 */
public final class BooleanField extends /* Descriptor */ PsDescriptor {
    
    private boolean value;

    public BooleanField(PsKey key) {
        this(key, false);        
    }    
    
    public BooleanField(PsKey key, boolean value) {
        super(key);
        
        this.value = value;
    }
    
    public static BooleanField create(PsKey key, boolean value) {
        BooleanField descriptor = new BooleanField(key);
        descriptor.setValue(value);
        
        return descriptor;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    
    @Override
    public int getSize() {
        // One byte on top of the base size, matching the single value byte that writeContent
        // writes after the type tag.
        return getBaseSize() + 1;
    }

    @Override
    protected void writeContent(WrappedStream stream) {
        stream.write(ByteConverter.intToBytes(1651470188)); // type tag
        stream.writeByte((byte)(this.value ? 1 : 0));
    }
}
