package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.au;

// Contains document information.
@Deprecated
public class DocumentInfo
{
	/**
	 * itemPathParts is null for plain documents. A non-null array, even an empty one, makes
	 * createResultInfo build an Outlook result.
	 */
	DocumentInfo(String documentFullPath, String[] itemPathParts, int[] itemIds)
	{
		this.documentFullPath = documentFullPath;
		this.itemPathParts = itemPathParts;
		this.itemIds = itemIds;
	}

	private final String documentFullPath;
	private final String[] itemPathParts; // Path parts are unprocessed - each one has a prefix ending with '_'.
	private final int[] itemIds;

	// Converts document information to the string.
	@Override
	public String toString()
	{
		// When there is no item path, the document path is returned alone, without a trailing
		// backslash.
		String itemPath = getItemPath();
		if (itemPath == null || itemPath.length() == 0)
			return documentFullPath;
		return au.concat(new String[]{documentFullPath, "\\", itemPath});
	}

	// Gets full path to document.
	public final String getDocumentFullPath() { return documentFullPath; }

	// Gets item path inside of the document (for Outlook storage).
	public final String getItemPath() { return buildItemPath(itemPathParts); }
	final String[] getItemPathParts() { return itemPathParts; }
	final int[] getItemIds() { return itemIds; }

	/**
	 * Both results start with zero counts, no detailed results and no term sequences. The Outlook
	 * result keeps the unprocessed, prefixed parts.
	 */
	final DocumentResultInfo createResultInfo()
	{
		if (itemPathParts == null)
			return new DocumentResultInfo(documentFullPath, 0, 0, 0, new DetailedResultInfo[0], new String[0][], false);
		else
			return new OutlookEmailMessageResultInfo(documentFullPath, 0, 0, new DetailedResultInfo[0], new String[0][], false, itemPathParts);
	}

	// Converts prefixed path parts to path string.
	// Path string represents path inside of Outlook storage.
	static String buildItemPath(String[] pathParts)
	{
		// Each part's prefix through '_' is dropped, plus one leading backslash. For example,
		// parts f_Inbox and m_\Letter give Inbox\Letter.
		if ((pathParts == null) || (pathParts.length == 0))
			return au.Empty;
		String path = au.Empty;
		for (int i = 0; i < pathParts.length; i++)
		{
			String part = pathParts[i];
			int start = au.indexOf(part, '_') + 1;
			// The length check stops charAt from reading past the end when a part ends with '_'.
			if ((part.length() > start) && (part.charAt(start) == '\\'))
				start++;
			if (path.length() > 0)
				path = au.plusEqOperator(path, "\\");
			path = au.plusEqOperator(path, au.substring(part, start));
		}
		return path;
	}
}
