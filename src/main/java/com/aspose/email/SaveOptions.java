/*
 * Holds options shared by message save operations: a save type and a conversion progress handler.
 * The static factories create EML options starting with the first save type and MSG options
 * starting with the fourth. setSaveType then keeps each of those two subclasses within its own
 * pair of types. The package-level getDefault helpers delegate to the factories, so each call
 * returns a new object that callers may change.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;

public abstract class SaveOptions
{
	/**
	 * Defaults to the first save type, the same value createEmlSaveOptions passes.
	 */
	private com.aspose.email.MailMessageSaveType saveType = MailMessageSaveType.getFirstSaveType();
	
	private com.aspose.email.ConversionProgressEventHandler progressHandler;
	private static final StringSwitch defaultInfo = new StringSwitch(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}
    ));

	/** Initializes a new instance of the SaveOptions class.*/
	protected SaveOptions()
	{
	}
    
	public final com.aspose.email.ConversionProgressEventHandler getProgressHandler()
	{
	    return this.progressHandler;
	}
	public final void setProgressHandler(com.aspose.email.ConversionProgressEventHandler value)
	{
	    this.progressHandler = value;
	}

	
	public final com.aspose.email.MailMessageSaveType getSaveType()
	{
		return saveType;
	}
	
	public final void setSaveType(com.aspose.email.MailMessageSaveType value)
	{
		// && binds tighter than ||, so this rejects two cases: a MsgSaveOptions given anything but
		// the fourth or fifth type, and an EmlSaveOptions given anything but the first or second.
		// Null is rejected for both, while other subclasses accept any value; on rejection
		// saveType keeps its old value.
		if (b.isType(this, MsgSaveOptions.class) && value != MailMessageSaveType.getFourthSaveType() && value != MailMessageSaveType.getFifthSaveType() || b.isType(this, EmlSaveOptions.class) && value !=  MailMessageSaveType.getFirstSaveType() && value != MailMessageSaveType.getSecondSaveType())
		{
			throw new P(StringDecoder.decode(new byte[] {}));
		}
		saveType = value;
	}

	/** Constructs default save options for EML file format.*/
	public static com.aspose.email.EmlSaveOptions createEmlSaveOptions()
	{
		return new EmlSaveOptions(MailMessageSaveType.getFirstSaveType());
	}
    
	public static com.aspose.email.MsgSaveOptions createMsgSaveOptions()
	{
		return new MsgSaveOptions(MailMessageSaveType.getFourthSaveType());
	}

	/** Default options to save a message as MSG (the same as createMsgSaveOptions). */
	static MsgSaveOptions getDefaultMsg()
	{
		return createMsgSaveOptions();
	}

	/** Default options to save a message as EML (the same as createEmlSaveOptions). */
	static EmlSaveOptions getDefaultEml()
	{
		return createEmlSaveOptions();
	}
}
