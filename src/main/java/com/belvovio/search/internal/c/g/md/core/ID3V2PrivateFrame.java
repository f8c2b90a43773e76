package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ArrayHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/**
 * Represents private frame of the ID3 v2.x metadata.
 */
public final class ID3V2PrivateFrame extends ID3V2TagFrame
{
    public ID3V2PrivateFrame(String ownerIdentifier, byte[] binaryData)
    {
        // Owner identifier and data are stored as given. A null data array adds no payload bytes.
        super("PRIV");
        this.setValue("PrivOwnerIdentifier", ownerIdentifier);
        this.setValue("PrivBinaryData", binaryData);
    }
    
    /**
     * Gets the owner identifier for the private frame.
     */
    public final String getOwnerIdentifier()
    {
        return this.getValue("PrivOwnerIdentifier").toClass(String.class);
    }
    
    /**
     * Gets the private data associated with the frame.
     */
    public final byte[] getBinaryData()
    {
        return ArrayUtils.toPrimitive(this.getValue("PrivBinaryData").toArray(Byte.class));
    }
    
    @Override
    byte[] getDataBytes()
    {
        PropertyArrayList<Byte> buffer = new PropertyArrayList<Byte>();
        // The owner identifier is always ISO-8859-1 and is ended by the single zero byte added
        // next.
        buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(ID3V2TextEncoder.encode(this.getOwnerIdentifier(), ID3V2EncodingType.Iso88591))));
        buffer.addItem((byte) 0);
        // Null binary data leaves the payload as just the identifier and its zero byte.
        if (this.getBinaryData() != null)
        {
            buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(this.getBinaryData())));
        }
        
        return ArrayUtils.toPrimitive(buffer.toArray(new Byte[] { }));
    }
    
    @Override
    boolean isDuplicateOf(ID3V2TagFrame frame)
    {
        // Returns false for any argument, including null: private frames may repeat.
        return false;
    }
}
