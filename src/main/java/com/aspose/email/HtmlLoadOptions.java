/*
 * Options for loading HTML: the constructor sets the inherited format to HTML, and two fields hold
 * the resource folder and whether a plain-text body is derived, defaulting to null and false.
 */
package com.aspose.email;

/**
 * Represents parameters of HTML format loading.
 */
public class HtmlLoadOptions extends LoadOptions
{
	private String sourceUrls;
	private boolean convertBodyToText;

	/**
	 * Initializes a new instance of the HtmlLoadOptions class.
	 */
	public HtmlLoadOptions()
	{
		// The inherited format is set here, so every instance loads as HTML without the caller
		// choosing a format.
		this.format = MessageFormat.getHtml();
	}

	/**
	 * Gets the folder whose files are linked as resources of the HTML body (none by default).
	 */
	public final String getSourceUrls()
	{
		return this.sourceUrls;
	}

	/**
	 * Gets whether a plain text body is made from the HTML body. Default value is <b>false</b>.
	 */
	public final boolean isConvertBodyToText()
	{
		return this.convertBodyToText;
	}
}
