package com.belvovio.search.internal.c.a.i.internal.nodes;

import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.c.a.i.internal.imageio.ImageStrings;
import com.belvovio.search.internal.vendor.port.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.imaging.WrappedStream;

/**
 * Class Class definition.
 */
public final class ClassDefinition extends /* Descriptor */ PsDescriptor {

    private final int flags;
    private PsKey classId;
    private String terminator;
    private PsDescriptor[] members;

    public ClassDefinition(String name, String classId, PsDescriptor[] members) {
        this(0x10,
            new PsKey(name),
            new PsKey(classId),
            "\u0000",
            members);
    }

    public ClassDefinition(int flags, PsKey key, PsKey classID, String terminator, PsDescriptor[] members) {
        super(key);

        if (classID == null) {
            throw new ArgumentNullException("classID");
        }

        this.flags = flags;
        this.classId = classID;
        this.terminator = terminator;
        this.members = members;
    }

    public int getCount() {
        int result = 0;
        if (this.getMembers() != null) {
            result = getMembers().length;
        }
        
        return result;
    }

    public PsDescriptor[] getMembers() {
        return members;
    }

    
    @Override
    public int getSize() {
        int result = 0;
        result += super.getKey().getSize();
        result += 4; // type tag
        result += 4; // flags
        result += ImageStrings.unicodeStringSize(this.terminator);
        result += this.classId.getSize();

        result += 4;
        if (this.members != null) {
            for (PsDescriptor node : this.members) {
                result += node.getSize();
            }
        }
        
        return result;
    }
    
    @Override
	protected void writeContent(WrappedStream stream) {
		stream.write(ByteConverter.intToBytes(1331839346)); // type tag
		stream.write(ByteConverter.intToBytes(this.flags));
		ImageStrings.writeLengthPrefixedUtf16(stream, this.terminator);
		this.classId.write(stream);
		int count = this.getCount(); 

		stream.write(ByteConverter.intToBytes(count));
		
		PsDescriptor[] nodes = this.getMembers(); 
		for (int i = 0; i < count; i++) {
			nodes[i].write(stream);
        }
		
	}
    

}
