package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ArrayHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/**
 * Represents user defined frame of the ID3 v2.x metadata.
 */
public final class ID3V2UserDefinedFrame extends ID3V2TagFrame
{
    /**
     * Uses ISO-8859-1 for both the description and the value.
     */
    public ID3V2UserDefinedFrame(String description, String value)
    {
        this(ID3V2EncodingType.Iso88591, description, value);
    }
    
    public ID3V2UserDefinedFrame(ID3V2EncodingType encoding, String description, String value)
    {
        // The id is fixed to TXXX, which the text frame class rejects.
        super("TXXX");
        this.setValue("TxxxEncoding", encoding.getRawValue());
        this.setValue("TxxxDescription", description);
        this.setValue("TxxxValue", value);
    }
    
    /**
     * Gets the encoding form of description and value texts.
     */
    public final ID3V2EncodingType getEncoding()
    {
        // Falls back to ISO-8859-1 when no encoding has been stored.
        return ID3V2EncodingType.getByRawValue(this.getValue("TxxxEncoding").orDefault(ID3V2EncodingType.Iso88591.getRawValue()).intValue());
    }
    
    /**
     * Gets the description text of user defined frame.
     */
    public final String getDescription()
    {
        return this.getValue("TxxxDescription").toClass(String.class);
    }
    
    /**
     * Gets the actual text value of user defined frame.
     */
    public final String getValue()
    {
        return this.getValue("TxxxValue").toClass(String.class);
    }
    
    @Override
    byte[] getDataBytes()
    {
        // Payload layout: encoding byte, description, terminator, value. Description and value
        // share the one encoding.
        PropertyArrayList<Byte> buffer = new PropertyArrayList<Byte>();
        buffer.addItem((byte) this.getEncoding().getRawValue());
        
        buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(ID3V2TextEncoder.encode(this.getDescription(), this.getEncoding()))));
        
        // Without this terminator a reader could not tell where the description ends and the value
        // begins.
        buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(ID3V2TextEncoder.getTerminator(this.getEncoding()))));
        
        buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(ID3V2TextEncoder.encode(this.getValue(), this.getEncoding()))));
        
        return ArrayUtils.toPrimitive(buffer.toArray(new Byte[] { }));
    }
    
    @Override
    boolean isDuplicateOf(ID3V2TagFrame frame)
    {
        // The cast runs only when the base returned true, which needs the same runtime type, so
        // it cannot fail. The description decides the rest.
        return !super.isDuplicateOf(frame) ? false :
                TextUtils.equals(this.getDescription(), ((ID3V2UserDefinedFrame) frame).getDescription());
    }
}
