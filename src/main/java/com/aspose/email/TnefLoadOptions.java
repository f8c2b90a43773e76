package com.aspose.email;

/**
 <p>Provides necessary options for loading the TNEF format.

 @see LoadOptions
 */
public class TnefLoadOptions extends LoadOptions
{
	public TnefLoadOptions()
	{
		this.format = MessageFormat.getRtf();
	}
}
