package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.image;

/**
* Represents options for rendering text of the image.
* 
*/
public class TextOptions {
	
	private int textRenderingHint;
	
	
	/**
	 * Initializes a new instance of the {@link TextOptions} class.
	 * 
	 */
	public TextOptions()
	{
		// The hint starts at 0, and the setter stores any int without checking it.
		setTextRenderingHint(0);
	}
	
	
	/**
	 * Gets the text rendering hint.
	 * 
	 * @return The text rendering hint.
	 */
	public int getTextRenderingHint()
	{
		return textRenderingHint;
	}
	
	/**
	 * Sets the text rendering hint.
	 * 
	 * @param value The text rendering hint.
	 */
	public void setTextRenderingHint(int value)
	{
		textRenderingHint = value;
	}
}
