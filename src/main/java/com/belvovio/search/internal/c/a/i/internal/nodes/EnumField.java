/*
 * Names an enumeration value with two keys, the type identifier and the chosen value name, and
 * writes them after a type tag in that order. The constructor requires both keys, and setEnumName
 * keeps that rule, so getSize and writeContent can use them without null checks. The type
 * identifier cannot be changed after construction.
 */
package com.belvovio.search.internal.c.a.i.internal.nodes;

import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.vendor.port.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.imaging.WrappedStream;

/**
 * Class Enum field.
 */
public class EnumField extends /* Descriptor */ PsDescriptor {

    private PsKey typeId; 
    private PsKey enumName; 

    public EnumField(PsKey key, PsKey typeID, PsKey enumName) {
        super(key);

        if (typeID == null) {
            throw new ArgumentNullException("typeID");
        }

        if (enumName == null) {
            throw new ArgumentNullException("enumName");
        }

        this.typeId = typeID;
        this.enumName = enumName;
    }
    
    public PsKey getEnumName() {
    	return this.enumName;
    }
    
    public void setEnumName(PsKey value) {
    	if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.enumName = value;
    }

    
    @Override
    public int getSize() {
        // Each key adds its own encoded size, so the total varies with the lengths of the keys.
        return getBaseSize() + typeId.getSize() + enumName.getSize();
    }

	@Override
	protected void writeContent(WrappedStream stream) {
		stream.write(ByteConverter.intToBytes(1701737837)); // type tag
		this.typeId.write(stream);
		this.enumName.write(stream);
	}    
    
}
