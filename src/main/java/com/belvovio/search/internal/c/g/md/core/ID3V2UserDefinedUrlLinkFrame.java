package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ArrayHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/**
 * Represents user defined URL link frame of the ID3 v 2.x metadata.
 */
public final class ID3V2UserDefinedUrlLinkFrame extends ID3V2TagFrame
{
    /**
     * Uses ISO-8859-1 for the description.
     */
    public ID3V2UserDefinedUrlLinkFrame(String description, String url)
    {
        this(ID3V2EncodingType.Iso88591, description, url);
    }
    
    public ID3V2UserDefinedUrlLinkFrame(ID3V2EncodingType encoding, String description, String url)
    {
        // The id is fixed to WXXX, which the URL link frame class rejects.
        super("WXXX");
        this.setValue("WxxxEncoding", encoding.getRawValue());
        this.setValue("WxxxDescription", description);
        this.setValue("WxxxUrl", url);
    }
    
    /**
     * Gets the encoding of the text.
     */
    public final ID3V2EncodingType getEncoding()
    {
        // Falls back to ISO-8859-1 when no encoding has been stored.
        return ID3V2EncodingType.getByRawValue(this.getValue("WxxxEncoding").orDefault(ID3V2EncodingType.Iso88591.getRawValue()).intValue());
    }
    
    /**
     * Gets the description of the link.
     */
    public final String getDescription()
    {
        return this.getValue("WxxxDescription").toClass(String.class);
    }
    
    /**
     * Gets the actual URL to be linked to.
     */
    public final String getUrl()
    {
        return this.getValue("WxxxUrl").toClass(String.class);
    }
    
    @Override
    byte[] getDataBytes()
    {
        // Payload layout: encoding byte, description, terminator, URL. The encoding byte applies
        // only to the description.
        PropertyArrayList<Byte> buffer = new PropertyArrayList<Byte>();
        buffer.addItem((byte) this.getEncoding().getRawValue());
        
        buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(ID3V2TextEncoder.encode(this.getDescription(), this.getEncoding()))));
        
        buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(ID3V2TextEncoder.getTerminator(this.getEncoding()))));
        
        // The URL is always ISO-8859-1, whatever encoding the description uses.
        buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(ID3V2TextEncoder.encode(this.getUrl(), ID3V2EncodingType.Iso88591))));
        
        return ArrayUtils.toPrimitive(buffer.toArray(new Byte[] { }));
    }
    
    @Override
    boolean isDuplicateOf(ID3V2TagFrame frame)
    {
        // The cast runs only when the base returned true, which needs the same runtime type, so
        // it cannot fail. The description decides the rest.
        return super.isDuplicateOf(frame) &&
                TextUtils.equals(this.getDescription(), ((ID3V2UserDefinedUrlLinkFrame) frame).getDescription());
    }
}
