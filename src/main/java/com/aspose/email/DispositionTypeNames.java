package com.aspose.email;

/**
 *  This class contains strings that indicates possible disposition types.
*/
public class DispositionTypeNames {
    /**
     *  Normal attachments.
    */
    public static final String ATTACHMENT = StringDecoder.decode(new byte[]{});
    /**
     *  Inline attachments such as: images, etc.
    */
    public static final String INLINE = StringDecoder.decode(new byte[]{});
}
