package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;

/**
* This class provides options for saving messages as EML or EMLX files.
* 
**/
public class EmlSaveOptions extends SaveOptions
{
    private  int lineLength = 0;
    private boolean useCrlf;
    private boolean escapeHeaders;
    private boolean includeAttachments;
    /**
     Gets line length for long headers or attachments wrap.
    */
    public final int getLineLength() {
        return lineLength;
    }
    /**
     Gets a value indicating whether \r\n is used as new line sequence or \n only.
    */
    public final boolean getUseCrlf() {
        return useCrlf;
    }
    public final void setUseCrlf(boolean value) {
        useCrlf = value;
    }
    /**
     Gets a value indicating whether headers are escaped.
    */
    public final boolean getEscapeHeaders() {
        return escapeHeaders;
    }
    /**
     Gets a value indicating whether attachments are included to document or saved as external files.
    */
    public final boolean getIncludeAttachments() {
        return includeAttachments;
    }

    /**
     Creates an instance of EmlSaveOptions class.
     
    */
    public EmlSaveOptions(MailMessageSaveType type)
    {
         if (type != MailMessageSaveType.getFirstSaveType() && type != MailMessageSaveType.getSecondSaveType())
             throw new P(StringDecoder.decode(new byte[]{}));
        setSaveType(type);
    }

    private boolean preserveEmbeddedMessageFormat;

    /** Whether embedded messages keep their own format. */
    public final boolean getPreserveEmbeddedMessageFormat() {
        return preserveEmbeddedMessageFormat;
    }

    /** Whether a signed message is written with its signed content as it is (the flag MailMessage reads as getUseCrlf). */
    final void setPreserveSignedContent(boolean value) {
        useCrlf = value;
    }
}
