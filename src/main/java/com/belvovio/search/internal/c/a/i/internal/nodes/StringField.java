/*
 * Holds a string, written as a type tag followed by its length-prefixed UTF-16 form from
 * ImageStrings. getSize measures that same form with unicodeStringSize, keeping the two
 * consistent. The one-argument constructor leaves value null, and create sets it afterwards.
 */
package com.belvovio.search.internal.c.a.i.internal.nodes;

import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.imageio.ImageStrings;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.imaging.WrappedStream;

/**
 * Class String field.
 */
public final class StringField extends /* Descriptor */ PsDescriptor {

    private String value;

    public StringField(PsKey key) {
        super(key);
    }

    public StringField(PsKey key, String value) {
        super(key);

        this.value = value;
    }
    
    public static StringField create(PsKey key, String value) {
        StringField descriptor = new StringField(key);
        descriptor.setValue(value);
        
        return descriptor;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    @Override
    public int getSize() {
        // The size of the string part depends entirely on ImageStrings, so any change to the
        // encoding must be made in both of its helpers.
        return getBaseSize() + ImageStrings.unicodeStringSize(this.value);
    }

    @Override
	protected void writeContent(WrappedStream stream) {
		stream.write(ByteConverter.intToBytes(1413830740)); // type tag
		ImageStrings.writeLengthPrefixedUtf16(stream, this.value);		
	}
}
