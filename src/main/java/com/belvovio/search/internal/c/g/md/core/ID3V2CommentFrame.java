package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ArgumentException;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ArrayHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/**
 * Represents comment frame of the ID3 v2.x metadata.
 * <p>Guidelines on how the class should be used:</p>
 * <ol>
 * <li>For the language parameter use the "ISO-639-2" 3-byte language code.</li>
 * </ol>
 */
public final class ID3V2CommentFrame extends ID3V2TagFrame
{
    
    public ID3V2CommentFrame(ID3V2EncodingType commentEncoding, String language, String shortContentDescription, String text)
    {
        // Fixes the frame id to COMM, so the base check on a 4-character id always passes here.
        super("COMM");
        // Only the character count is checked, and a null language is rejected. The value is later
        // written as ISO-8859-1, so three characters give the three language bytes.
        if (language == null || language.length() != 3)
        {
            throw new ArgumentException("The comment language must be an ISO-639-2 3-byte language code");
        }
        
        // The encoding is stored as its raw ordinal, so a null commentEncoding throws here.
        this.setValue("CommEncoding", commentEncoding.getRawValue());
        this.setValue("CommLanguage", language);
        this.setValue("CommShortContentDescription", shortContentDescription);
        this.setValue("CommText", text);
    }
    
    /**
     * Gets the text encoding for comment.
     */
    public final ID3V2EncodingType getCommentEncoding()
    {
        return ID3V2EncodingType.getByRawValue(this.getValue("CommEncoding").orDefault(ID3V2EncodingType.Iso88591.getRawValue()).intValue());
    }
    
    /**
     * Gets the language of the comment.
     */
    public final String getLanguage()
    {
        return this.getValue("CommLanguage").toClass(String.class);
    }
    
    /**
     * Gets the short content description of the comment.
     */
    public final String getShortContentDescription()
    {
        return this.getValue("CommShortContentDescription").toClass(String.class);
    }
    
    /**
     * Gets the actual text.
     */
    public final String getText()
    {
        return this.getValue("CommText").toClass(String.class);
    }
    
    @Override
    byte[] getDataBytes()
    {
        // Payload layout: encoding byte, 3 language bytes, description, terminator, text. The
        // language is always ISO-8859-1 whatever the chosen encoding.
        PropertyArrayList<Byte> buffer = new PropertyArrayList<Byte>();
        buffer.addItem((byte) this.getCommentEncoding().getRawValue());
        buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(ID3V2TextEncoder.encode(this.getLanguage(), ID3V2EncodingType.Iso88591))));
        buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(ID3V2TextEncoder.encode(this.getShortContentDescription(), this.getCommentEncoding()))));
        // The terminator marks where the description ends and the text begins, so a reader can
        // split the two.
        buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(ID3V2TextEncoder.getTerminator(this.getCommentEncoding()))));
        buffer.addRange(ArrayHelper.asEnumerable(ArrayHelper.toObjectArray(ID3V2TextEncoder.encode(this.getText(), this.getCommentEncoding()))));
        
        return ArrayUtils.toPrimitive(buffer.toArray(new Byte[] { }));
    }
    
    @Override
    boolean isDuplicateOf(ID3V2TagFrame frame)
    {
        // The casts run only when the base returned true, which needs the same runtime type, so
        // they cannot fail.
        return super.isDuplicateOf(frame) &&
                TextUtils.equals(this.getShortContentDescription(), ((ID3V2CommentFrame) frame).getShortContentDescription()) &&
                TextUtils.equals(this.getLanguage(), ((ID3V2CommentFrame) frame).getLanguage());
    }
}
