package com.belvovio.search.internal.c.g.md.core;

/**
 	PNG international text metadata chunk.  
*/
public class PngInternationalTextChunk extends PngCompressedTextChunk
{
	/**
	 * Adds the iTXt-only fields on top of the compression method it inherits.
	 */
	PngInternationalTextChunk(String keyword)
	{
		super(keyword);
	}
	
	/**
	 	Flag indicating whether text is compressed (for <b>iTXt</b> type chunks).  
		
		@return Flag indicating whether text is compressed (for <b>iTXt</b> type chunks).  
	*/
	public final boolean isCompressed()
	{
		// Reads as false when no flag was stored.
		return getValue2("IsCompressed").getOrDefault(false).booleanValue();
	}
	/**
	 * The setters are package-private, so callers outside the package can only read these fields.
	 */
	final void setCompressed(boolean value)
	{
		setValue("IsCompressed", value);
	}
	
	/**
	 	Language tag (for <b>iTXt</b> type chunks).  
		
		@return Language tag (for <b>iTXt</b> type chunks).  
	*/
	public final String getLanguage()
	{
		return getValue2("Language").toClass(String.class);
	}
	final void setLanguage(String value)
	{
		setValue("Language", value);
	}
	
	/**
	 	Keyword in UTF-8 (for <b>iTXt</b> type chunks).  
		
		@return Keyword in UTF-8 (for <b>iTXt</b> type chunks).  
	*/
	public final String getTranslatedKeyword()
	{
		return getValue2("TranslatedKeyword").toClass(String.class);
	}
	final void setTranslatedKeyword(String value)
	{
		setValue("TranslatedKeyword", value);
	}
}
