package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

/**
 * Identifies the mail message format.
 */
public final class MessageFormat
{
    private final w formatGuid = new w();
    
    private MessageFormat(w formatID)
    {
	formatID.n(this.formatGuid);
    }
    
    /**
     * Gets a MessageFormat describing the ASCII binary MSG file format.
     */
    public static MessageFormat getMsg()
    {
	return MSG;
    }
    
    private static MessageFormat MSG;
    /**
     * Gets a MessageFormat describing the MIME EML file format.
     */
    
    public static MessageFormat getEml()
    {
	return EML;
    }
    
    private static MessageFormat EML;
    /**
     * Gets a MessageFormat describing the MIME HTML file format.
     */
    public static MessageFormat getHtml()
    {
	return HTML;
    }
    
    private static MessageFormat HTML;
    /**
     * Gets a MessageFormat describing the compressed Rich Text Format (RTF).
     */
    public static MessageFormat getRtf()
    {
	return RTF;
    }
    
    private static MessageFormat RTF;
    /**
     * Gets a MessageFormat describing the Transport Neutral Encapsulation Format (TNEF), (winmail.dat)
     */
    public static MessageFormat getTnef()
    {
	return TNEF;
    }
    
    private static MessageFormat TNEF;
    /**
     * Gets a MessageFormat describing the outlook ms outlook mht.
     */
    public static MessageFormat getMht()
    {
	return MHT;
    }
    
    private static MessageFormat MHT;

    /**
     * Gets a MessageFormat describing the EMLX (length-prefixed EML) format.
     */
    public static MessageFormat getEmlx()
    {
	return EMLX;
    }

    private static final MessageFormat EMLX = new MessageFormat(new w(zbla.a(new byte[]{})));
    
    @Override
    public boolean equals(Object obj)
    {
	MessageFormat mf = b.a(obj, MessageFormat.class);
	if (mf == null)
	    return false;
	return w.a(this.formatGuid, mf.formatGuid);
    }
    
    @Override
    public int hashCode()
    {
	return this.formatGuid.hashCode();
    }
    
    @Override
    public String toString()
    {
	if (this == MSG)
	    return zbla.a(new byte[]{});
	else if (this == EML)
	    return zbla.a(new byte[]{});
	else if (this == MHT)
	    return zbla.a(new byte[]{});
	else if (this == TNEF)
	    return zbla.a(new byte[]{});
	else if (this == HTML)
	    return zbla.a(new byte[]{});
	else if (this == RTF)
	    return zbla.a(new byte[]{});
	else
	    return T.concat(new Object[] { zbla.a(new byte[]{}), formatGuid, "]" });
    }
    
    static
    {
	w GUID_OL_MESSAGE = new w(zbla.a(new byte[]{}));
	MSG = new MessageFormat(GUID_OL_MESSAGE);
    }
    
    static
    {
	w GUID_OL_MESSAGE = new w(zbla.a(new byte[]{}));
	MHT = new MessageFormat(GUID_OL_MESSAGE);
    }
    
    static
    {
	w GUID_OL_MESSAGE = new w(zbla.a(new byte[]{}));
	EML = new MessageFormat(GUID_OL_MESSAGE);
    }
    
    static
    {
	w GUID_OL_MESSAGE = new w(zbla.a(new byte[]{}));
	HTML = new MessageFormat(GUID_OL_MESSAGE);
    }
    
    static
    {
	w GUID_OL_MESSAGE = new w(zbla.a(new byte[]{}));
	RTF = new MessageFormat(GUID_OL_MESSAGE);
    }
    
    static
    {
	w GUID_OL_MESSAGE = w.wHG.nzK();
	TNEF = new MessageFormat(GUID_OL_MESSAGE);
    }
}
