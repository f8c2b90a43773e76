/*
 * Token whose text is passed through TextNormalizer.normalize once, in the constructor, and
 * returned unchanged by getTokenText; it always uses DEFAULT_KIND.
 */
package com.belvovio.search.internal.items;

class TextToken extends NamedValue
{
	public static final com.belvovio.search.internal.items.TextToken DEFAULT_TOKEN = new com.belvovio.search.internal.items.TextToken(StringDecoder.decode(new byte[]{}));
	public static final com.belvovio.search.internal.items.TextToken ALTERNATE_TOKEN = new com.belvovio.search.internal.items.TextToken(StringDecoder.decode(new byte[]{}));
	
	//Token data
	private final String text;
	
	public TextToken(String text)
	{
		super(DEFAULT_KIND);
		this.text = TextNormalizer.normalize(text);
	}
	
	@Override
	protected String getTokenText()
	{
		return text;
	}
}
