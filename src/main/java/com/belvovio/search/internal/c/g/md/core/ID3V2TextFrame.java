/*
 * Holds a text frame's encoding code and string as stored values and serialises them as one
 * encoding byte followed by the encoded text. The public constructor checks the id twice before
 * storing anything: the base checks its length and this class checks its text-frame form.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ArgumentException;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ArrayHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/**
 * Represents text frames of the ID3 v2.x metadata. All text frames have identifier beginning with 'T' excluding 'TXXX' frame supported by the {@link ID3V2UserDefinedFrame} class.
 */
public class ID3V2TextFrame extends ID3V2TagFrame
{
    public ID3V2TextFrame(String id, ID3V2EncodingType encoding, String value)
    {
        super(id);
        // Runs after the base constructor, so a wrong-length id fails there first, with the base's
        // message.
        if (!ID3V2FrameIdHelper.isTextFrameId(id))
        {
            throw new ArgumentException("Text frame id must begin with 'T'. 'TXXX' frame is not supported by this class");
        }
        
        this.setId(id);
        this.setTextValue(encoding, value);
    }
    
    // package-private
    ID3V2TextFrame(ID3V2EncodingType encoding, String value)
    {
        // Goes through the base no-argument constructor, so no id is set or checked here.
        this.setTextValue(encoding, value);
    }
    
    /**
     * Gets the encoding of the text inside the frame.
     */
    public final ID3V2EncodingType getTextEncoding()
    {
        // Iso88591 is returned when no code is stored, and an unrecognised code yields null from
        // getByRawValue.
        return ID3V2EncodingType.getByRawValue(this.getValue("TextEncoding").orDefault(ID3V2EncodingType.Iso88591.getRawValue()).intValue());
    }
    
    /**
     * Gets the actual text data.
     */
    public final String getText()
    {
        return this.getValue("TextValue").toClass(String.class);
    }
    
    @Override
    byte[] getDataBytes()
    {
        PropertyArrayList<Byte> buffer = new PropertyArrayList<Byte>();
        // The layout is the code byte followed by the text, with no terminator added; for example
        // Utf8 puts 3 first.
        buffer.addItem((byte) this.getTextEncoding().getRawValue()); // 0
        
        buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(ID3V2TextEncoder.encode(this.getText(), this.getTextEncoding())))); // 1..
        return ArrayUtils.toPrimitive(buffer.toArray(new Byte[] { }));
    }
    
    private void setTextValue(ID3V2EncodingType encoding, String value)
    {
        this.setValue("TextEncoding", encoding.getRawValue());
        this.setValue("TextValue", value);
    }
}
