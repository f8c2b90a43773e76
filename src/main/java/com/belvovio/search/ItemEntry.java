/*
 * Holds a document key set once at construction and returned unchanged by its getter.
 */
package com.belvovio.search;

/**
 * One item of a container document (an archive entry, an attachment), named by its key.
 */
class ItemEntry
{
	private final String documentKey;

	ItemEntry(String documentKey)
	{
		this.documentKey = documentKey;
	}

	public final String getDocumentKey()
	{
		return documentKey;
	}
}
