/*
 * Describes one indexed document by its full path and, for items inside it, the aliases and IDs of
 * the parent items. It turns these into a readable path or into a result object.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.au;

/**
 * Contains information about indexed document
 */
public class DocumentInfo {
	private final String documentFullPath;
	    public final String getDocumentFullPath() {
	        return documentFullPath;
	    }

	    private final String[] itemPathParts;
	    public final String getItemPath() {
	        // Built again from the alias parts on every call; nothing is cached.
	        return buildItemPath(itemPathParts);
	    }

	    /**
	     * List of aliases of parent items
	     */
	    final String[] getItemPathParts() {
	        return itemPathParts;
	    }

	    private final int[] itemIds;
	    /**
	     * List of parent item IDs
	     */
	    final int[] getItemIds() {
	        return itemIds;
	    }

	    DocumentInfo(String documentFullPath, String[] itemPathParts, int[] itemIds) {
	        this.documentFullPath = documentFullPath;
	        this.itemPathParts = itemPathParts;
	        this.itemIds = itemIds;
	    }

	    /**
	     * Provides a string representation of this DocumentInfo object
	     * @return String
	     */
	    public String toString() {
	        String itemPath = getItemPath();
	        // With no item path the document path is returned alone. Otherwise the path, a
	        // backslash and the item path are passed to au.concat.
	        if (itemPath == null || itemPath.length() == 0)
	            return documentFullPath;
	        return au.concat(new String[]{documentFullPath, "\\", itemPath});
	    }

	    /**
	     * Converts to DocumentResultInfo object
	     */
	    final DocumentResultInfo toResultInfo() {
	        // Only a null parts array gives the generic result with Undefined type; an empty but
	        // non-null array still yields an OutlookEmailMessageResultInfo. Both start with zero
	        // relevance and hits, and no details or term sequences.
	        if (itemPathParts == null)
	            return new DocumentResultInfo(documentFullPath, DocumentType.Undefined, 0, 0,
	                    new com.belvovio.search.DetailedResultInfo[0],
	                    new String[0][], false);
	        return new OutlookEmailMessageResultInfo(documentFullPath, 0, 0,
	                new com.belvovio.search.DetailedResultInfo[0],
	                new String[0][], false, itemPathParts);
	    }

	    static String buildItemPath(String[] parts) {
	        if (parts == null || parts.length == 0)
	            return au.Empty;
	        String itemPath = au.Empty;
	        for (int i = 0; i < parts.length; i++) {
	            String alias = parts[i];
	            // startIndex is one past the index au.indexOf gives for '_', and one more if a
	            // backslash sits there. For example, if au.indexOf reports 2 for "12_\Inbox",
	            // startIndex is 3, then 4 because charAt(3) is a backslash, so "Inbox" is kept.
	            // The length check keeps charAt in range.
	            int startIndex = au.indexOf(alias, '_') + 1;
	            if (alias.length() > startIndex && alias.charAt(startIndex) == '\\')
	                startIndex++;
	            // A backslash goes between parts, never before the first part.
	            if (itemPath.length() > 0)
	                itemPath = au.plusEqOperator(itemPath, "\\");
	            itemPath = au.plusEqOperator(itemPath, au.substring(alias, startIndex));
	        }
	        return itemPath;
	    }
}
