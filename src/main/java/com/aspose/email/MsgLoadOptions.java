package com.aspose.email;

/**
 * Represents parameters of the MSG format loading.
 */
public class MsgLoadOptions extends LoadOptions
{
	private boolean flag;
	private boolean legacyFlag;
	private boolean secondaryFlag;
	private boolean tertiaryFlag;


	/**
	 * Initializes a new instance of the MsgLoadOptions class.
	 */
	public MsgLoadOptions( )
	{
		this.format = MessageFormat.getMsg();
		this.legacyFlag = false;
	}

	/**
	 * Gets the flag. Default value is <b>false</b>.
	 */
	public final boolean getFlag( )
	{
		return this.flag;
	}

	/**
	 * Gets the legacy flag.
	 */
	@Deprecated
	public final boolean getLegacyFlag( )
	{
		return this.legacyFlag;
	}

	/**
	 * Gets the secondary flag.
	 */
	public final boolean getSecondaryFlag( )
	{
		return this.secondaryFlag;
	}

	/**
	 * Gets the tertiary flag.
	 */
	public final boolean getTertiaryFlag( )
	{
		return this.tertiaryFlag;
	}

	/** Whether TNEF attachments are kept as they are (the flag). */
	public final boolean getPreserveTnefAttachments()
	{
		return getFlag();
	}

	/** Whether the RTF content is kept (the tertiary flag). */
	public final boolean getPreserveRtfContent()
	{
		return getTertiaryFlag();
	}
}
