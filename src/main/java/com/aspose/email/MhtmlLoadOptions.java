package com.aspose.email;

/**
 * Represents parameters of mht format loading.
 */
public class MhtmlLoadOptions extends LoadOptions
{
	private boolean flag;

	/**
	 * Initializes a new instance of the MhtmlLoadOptions class.
	 */
	public MhtmlLoadOptions( )
	{
		this.format = MessageFormat.getMht();
	}

	/**
	 * Gets the flag. Default value is <b>false</b>.
	 */
	public final boolean getFlag( )
	{
		return this.flag;
	}
}
