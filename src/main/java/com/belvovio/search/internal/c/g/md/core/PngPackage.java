package com.belvovio.search.internal.c.g.md.core;

/**
 	A package with standard PNG properties.  
*/
public class PngPackage extends CustomPackage
{
	PngPackage(PngTextChunk[] textChunks)
	{
		super(MetadataType.Png);
		
		// The chunks are set once here. The setter is private, so the array is not replaced later.
		setTextChunks(textChunks);
	}
	
	/**
	 	Array of text metadata chunks stored in <b>tEXt</b>, <b>zTXt</b>, <b>iTXt</b>) chunks.  
		
		@return Array of text metadata chunks stored in <b>tEXt</b>, <b>zTXt</b>, <b>iTXt</b>) chunks.  
	*/
	public final PngTextChunk[] getTextChunks()
	{
		// Returned as a PngTextChunk array built from the stored value.
		return getValue2("TextChunks").toArray(PngTextChunk.class);
	}
	private void setTextChunks(PngTextChunk[] value)
	{
		setValue("TextChunks", value);
	}
}
