package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.saving;

/**
* Represents base class for options for saving Html into other formats.
* 
*/
public abstract class SaveOptions
{
	private ResourceHandlingOptions resourceHandlingOptions;
	
	
	/**
	 * Initializes a new instance of the {@link SaveOptions} class.
	 * 
	 */
	protected SaveOptions()
	{
		// Each options object owns a fresh ResourceHandlingOptions. The setter is private, so
		// callers change handling through the instance the getter returns.
		setResourceHandlingOptions(new ResourceHandlingOptions());
	}
	
	
	/**
	 * Gets options for handing resources.
	 * 
	 */
	public ResourceHandlingOptions getResourceHandlingOptions()
	{
		return resourceHandlingOptions;
	}
	
	/**
	 * Sets options for handing resources.
	 * 
	 */
	private void setResourceHandlingOptions(ResourceHandlingOptions value)
	{
		resourceHandlingOptions = value;
	}
}
