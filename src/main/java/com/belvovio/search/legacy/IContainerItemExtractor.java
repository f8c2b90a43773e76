/*
 * Field extractor that also reports a document type and a file's contained items.
 */
package com.belvovio.search.legacy;

@Deprecated
public abstract interface IContainerItemExtractor
extends IFieldExtractor
{
	public abstract int getDocumentType();

	public abstract ExtractedItemInfo[] getContaianerItems(String fileName);
}
