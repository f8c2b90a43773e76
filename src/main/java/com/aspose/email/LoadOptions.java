package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

/** 
 Represents the base class for load options.
*/
public abstract class LoadOptions
{
    /**
     @return the active encoding scheme.
     */
    l getEncoding() {
        return encoding;
    }

    /**
     Sets the active encoding scheme.
     */
    void setEncoding(l encoding) {
        this.encoding = encoding;
    }

    l encoding;

	/** 
	 Gets a value indicating the format of the current message.
	*/
	public final MessageFormat getFormat()
	{
		return format;
	}

	/** 
	 Gets whether the file is compressed or not.
	*/
	public final boolean isCompressed()
	{
		return compressed;
	}

	private boolean compressed;

	/** 
	 Gets and sets the lock info.
	*/
	final LockObject getSecurityInfo()
	{
		return securityInfo;
	}

	final void setSecurityInfo(LockObject value)
	{
		securityInfo = value;
	}

	private LockObject securityInfo;
	boolean ownsStream = false;
	MessageFormat format;

	/** Whether usage of the load is to be recorded for metering. */
	boolean recordUsage;

	/** The format of the message (the same as getFormat). */
	final MessageFormat getMessageFormat()
	{
		return getFormat();
	}

	/** The lock info (the same as getSecurityInfo). */
	final LockObject getLockObject()
	{
		return getSecurityInfo();
	}

	/** Whether embedded messages keep their own format (the compressed flag). */
	public final boolean getPreserveEmbeddedMessageFormat()
	{
		return isCompressed();
	}
}
