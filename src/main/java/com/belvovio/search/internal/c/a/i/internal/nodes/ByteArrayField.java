/*
 * Wraps a raw byte array, written as a type tag, a four-byte length and then the bytes themselves.
 * A null array is allowed and is encoded as a zero length with no payload.
 */
package com.belvovio.search.internal.c.a.i.internal.nodes;

import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.imaging.WrappedStream;

/**
 * Class Byte array field.
 */
public final class ByteArrayField extends /* Descriptor */ PsDescriptor {

    private byte[] data;

    public ByteArrayField(PsKey key) {
        super(key);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    
    @Override
    public int getSize() {
        int result = super.getBaseSize();
        // The length prefix is counted even when data is null, because writeContent still emits
        // four zero bytes in that case.
        result += 4; // Length field		
        if (this.getData() != null) {
            result += this.getData().length;
        }
    
        return result;
    }

	@Override
	protected void writeContent(WrappedStream stream) {
		stream.write(ByteConverter.intToBytes(1952740449)); // type tag
		if (this.getData() != null) {
			stream.write(ByteConverter.intToBytes(this.getData().length));
			stream.write(this.getData());
		} else {
			// Four zero bytes encode a length of 0, so a null array reads back as an empty one.
			stream.write(new byte[4]);
		}
	}

}
