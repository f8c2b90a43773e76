package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ArgumentException;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ObjectHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/**
 * Represents the abstract class for synchronized items of ID3 v2.x metadata.
 */
public class ID3V2TagFrame extends CustomPackage
{
    /**
     * Stays null until setFlags is called. The constructors never set it.
     */
    private ID3V2TagFrameFlags flags;
    
    /**
     * Leaves Id unset. Subclasses that use this constructor keep the id empty unless they call
     * setId.
     */
    ID3V2TagFrame()
    {
        super(MetadataType.ID3V2);
    }
    
    ID3V2TagFrame(String frameId)
    {
        this();
        // Only the length is checked here, and null throws.
        if (frameId == null || frameId.length() != 4)
        {
            throw new ArgumentException(TextUtils.format("The id must consist of {0} characters matching the pattern [A-Z0-9]", Integer.valueOf(4)), "frameId");
        }
        
        this.setId(frameId);
    }
    
    public ID3V2TagFrame(String frameId, byte[] dataBytes)
    {
        this(frameId);
        // Raw frames must carry at least one byte, so null or empty data is rejected.
        if ((dataBytes == null) || (dataBytes.length == 0))
        {
            throw new ArgumentException("Tag data must contain at least 1 byte", "data");
        }
        
        this.setData(dataBytes);
    }
    
    /**
     * Gets identifier of the ID3 frame.
     */
    public final String getId()
    {
        return this.getValue("Id").toClass(String.class);
    }
    
    final void setId(String value)
    {
        this.setValue("Id", value);
    }
    
    /**
     * Gets the flags relating to the generic frame.
     */
    public final ID3V2TagFrameFlags getFlags()
    {
        return this.flags;
    }
    
    /**
     * Gets the actual frame data.
     */
    public final byte[] getData()
    {
        return ArrayUtils.toPrimitive(this.getValue("Data").toArray(Byte.class));
    }
    
    /**
     * Keeps the raw status and format bytes as properties beside the decoded object. A null value
     * throws.
     */
    final void setFlags(ID3V2TagFrameFlags value)
    {
        this.flags = value;
        this.setValue("StatusFlags", value.getStatusFlags());
        this.setValue("FormatFlags", value.getFormatFlags());
    }
    
    /**
     * The base form returns the stored Data bytes. Subclasses rebuild the payload from their own
     * properties instead.
     */
    byte[] getDataBytes()
    {
        return this.getData();
    }
    
    final void setData(byte[] value)
    {
        this.setValue("Data", value);
    }
    
    boolean isDuplicateOf(ID3V2TagFrame frame)
    {
        // Returns true only when the other frame is non-null, has the same id and has the same
        // runtime type. Otherwise it returns false.
        return (frame != null && TextUtils.equals(frame.getId(), this.getId())) && ObjectHelper.getType(this) == ObjectHelper.getType(frame);
    }
}
