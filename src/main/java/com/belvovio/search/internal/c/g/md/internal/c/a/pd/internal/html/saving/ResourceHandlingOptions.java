package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.saving;

/**
* Represents options for handing resources.
* 
*/
public class ResourceHandlingOptions
{
	private int javaScript;
	private int defaultHandling;
	private int urlRestriction;
	private int maxHandlingDepth;
	private int maxHandlingDepthAnotherHost;
	private int maxFilesCount;
	
	
	/**
	 * Initializes a new instance of the {@link ResourceHandlingOptions} class.
	 * 
	 */
	public ResourceHandlingOptions()
	{
		// Both handlings start as Save, and URL handling is limited to the root and its sub
		// folders. The other-host depth and the file count stay 0.
		setJavaScript(ResourceHandling.Save);
		setDefault(ResourceHandling.Save);
		setUrlRestriction(UrlRestriction.RootAndSubFolders);
		setMaxHandlingDepth(3);
	}
	
	/**
	 * Gets the JavaScript handling.
	 * Possible values are: Save, Embed, Discard.
	 * 
	 * @return the JavaScript handling.
	 */
	public int getJavaScript()
	{
		return javaScript;
	}
	
	/**
	 * Sets the JavaScript handling.
	 * Possible values are: Save, Embed, Discard.
	 * 
	 * @param value the JavaScript handling.
	 */
	public void setJavaScript(int value)
	{
		// Values other than Save, Embed or Discard are ignored without error, and the previous
		// value stays.
		switch (value)
		{
			case ResourceHandling.Save:
			case ResourceHandling.Embed:
			case ResourceHandling.Discard:
				javaScript = value;
				break;
		}
	}
	
	/**
	 * Gets the default handling.
	 * Possible values are: Save, Embed.
	 * 
	 * @return the default handling.
	 */
	public int getDefault()
	{
		return defaultHandling;
	}
	
	/**
	 * Sets the default handling.
	 * Possible values are: Save, Embed.
	 * 
	 * @param value the default handling.
	 */
	public void setDefault(int value)
	{
		// Discard is not accepted for the default handling. It and any unknown value leave the
		// current setting unchanged, with no error.
		switch (value)
		{
			case ResourceHandling.Save:
			case ResourceHandling.Embed:
				defaultHandling = value;
				break;
		}
	}
	
	/**
	 * Gets the URL restriction.
	 * 
	 * @return the URL restriction.
	 */
	public int getUrlRestriction()
	{
		return urlRestriction;
	}
	
	/**
	 * Sets the URL restriction.
	 * 
	 * @param value the URL restriction.
	 */
	public void setUrlRestriction(int value)
	{
		// Unlike the handling setters, this one stores any int without checking it against
		// UrlRestriction.
		urlRestriction = value;
	}
	
	/**
	 * Gets the depth of handling resources that has the same host
	 * 
	 * @return the depth of handling resources linked to the main target html that has the same host
	 */
	public int getMaxHandlingDepth()
	{
		return maxHandlingDepth;
	}
	
	/**
	 * Sets the depth of handling resources that has the same host
	 * 
	 * @param value the depth of handling resources linked to the main target html that has the same host
	 */
	public void setMaxHandlingDepth(int value)
	{
		// Any int is stored, and no lower bound is enforced.
		maxHandlingDepth = value;
	}
	
	/**
	 * Gets the depth of handling resources linked to html that has another host
	 * 
	 * @return the depth of handling resources linked to html that has another host
	 */
	private int getMaxHandlingDepthAnotherHost()
	{
		return maxHandlingDepthAnotherHost;
	}
	
	/**
	 * Sets the depth of handling resources linked to html that has another host
	 * 
	 * @param value the depth of handling resources linked to html that has another host
	 */
	private void setMaxHandlingDepthAnotherHost(int value)
	{
		maxHandlingDepthAnotherHost = value;
	}
	
	/**
	 * Gets the maximum files count to handle
	 * 
	 */
	private int getMaxFilesCount()
	{
		return maxFilesCount;
	}
	
	/**
	 * Sets the maximum files count to handle
	 * 
	 */
	private void setMaxFilesCount(int value)
	{
		maxFilesCount = value;
	}
}
