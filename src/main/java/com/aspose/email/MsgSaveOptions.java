package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;

/**
 * Represents parameters of Outlook Message Format saving.
 * <p><b>Note :</b> Only two save types are accepted; any other save type throws.</p>
 */
public class MsgSaveOptions extends SaveOptions
{
	private boolean flagA;
	private boolean flagB;
	private boolean flagC;

	/**
	 * Initializes a new instance of the MsgSaveOptions class.
	 */
	public MsgSaveOptions( MailMessageSaveType saveType )
	{
		if ( saveType != MailMessageSaveType.getFourthSaveType() && saveType != MailMessageSaveType.getFifthSaveType() )
		{
			throw new P( StringDecoder.a(new byte[]{}) );
		}

		this.setSaveType( saveType );
	}

	/**
	 * @return flagA
	 */
	public final boolean getFlagA( )
	{
		return this.flagA;
	}

	/**
	 * @return flagB
	 */
	public final boolean getFlagB( )
	{
		return this.flagB;
	}

	/**
	 * @return flagC
	 */
	public final boolean getFlagC( )
	{
		return this.flagC;
	}

	/** The primary flag (flag A): whether a signed message keeps its signature. */
	public final boolean getPrimaryFlag()
	{
		return getFlagA();
	}

	/** The secondary flag (flag B): whether the body is written compressed. */
	public final boolean getSecondaryFlag()
	{
		return getFlagB();
	}

	/** Whether the message is saved as a template (flag C). */
	public final boolean getSaveAsTemplate()
	{
		return getFlagC();
	}

	/** The progress handler (the same as getProgressHandler). */
	final ConversionProgressEventHandler getConversionProgressEventHandler()
	{
		return getProgressHandler();
	}
}
