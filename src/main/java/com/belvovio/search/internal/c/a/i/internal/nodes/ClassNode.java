/*
 * Represents a keyed object node with a name, a required class identifier and child descriptors.
 * It is serialized as a type tag, the length-prefixed UTF-16 name, the class id, a child count,
 * and then each child written in full with its key. getSize walks the same parts so callers can
 * size the output before writing. The items may be replaced later through setItems.
 */
package com.belvovio.search.internal.c.a.i.internal.nodes;

import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.vendor.port.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.imageio.ImageStrings;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.imaging.WrappedStream;

/**
 * Class Node.
 */
public class ClassNode extends /* Descriptor */ PsDescriptor {

    private PsKey classId;
    private String name;
    private PsDescriptor[] items;
    
    public ClassNode(PsKey key, PsKey classID, String name, PsDescriptor[] items) {
        super(key);

        if (classID == null) {
            throw new ArgumentNullException("classID");
        }

        this.classId = classID;
        this.name = name;
        this.items = items;
    }
    
    @Override
    public int getSize() {
        int result = 0;
        result += getKey().getSize();
        // Four bytes for the type tag, plus the length-prefixed UTF-16 name as measured by
        // ImageStrings.
        result += 4 + ImageStrings.unicodeStringSize(this.name); // type tag and name
        
        result += this.classId.getSize();

        // The count field is always present, even when items is null.
        result += 4; // size of nodes array
        if (this.items != null) {
            // Children are counted at their full size because writeContent calls write, not
            // writeWithoutKey, on each one.
            for (PsDescriptor node : this.items) {
                result += node.getSize();
            }
        }
        
        return result;
    }

    public PsDescriptor[] getItems() {
        return items;
    }

    public void setItems(PsDescriptor[] items) {
        this.items = items;
    }

	@Override
	public int getBaseSize() {
		return name.length();
	}

	@Override
	protected void writeContent(WrappedStream stream) {
		stream.write(ByteConverter.intToBytes(1331849827)); // type tag
		ImageStrings.writeLengthPrefixedUtf16(stream, this.name);
		this.classId.write(stream);
		
		if (this.items != null) {
			stream.write(ByteConverter.intToBytes(this.items.length));
			for (PsDescriptor node : this.items) {
                node.write(stream);
            }
		} else {
			// A null item array is written as a count of zero, so it reads back the same as an
			// empty array.
			stream.write(ByteConverter.intToBytes(0));
		}

		
	}

    
    
}
