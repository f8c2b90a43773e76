/*
 * Describes an Outlook email message that matched a search query, adding attachment inner paths to
 * what DocumentResultInfo already carries. The constructor fixes the document type and stores the
 * inner path array as given. Both public getters read that one array: getEntryIdString looks only
 * at its last element, and getInnerPath hands the whole array to DocumentInfo.buildItemPath.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.au;

/**
 * The information about outlook email message which matches search query.
 */
@Deprecated
public class OutlookEmailMessageResultInfo extends DocumentResultInfo
{
    /**
     * An array of strings which represent position of attachment inside compound file. <c>null</c> if this document is not an attachment.
     */
    private final String[] innerPaths;
    /**
     * An array of strings which represent position of attachment inside compound file. <c>null</c> if this document is not an attachment.
     */
    final String[] getInnerPaths()
    {
        // Returns the same array reference the object holds, so changes made through it are also
        // seen by getEntryIdString and getInnerPath.
        return innerPaths;
    }

    /**
     * Creates new instance of this class.
     *
     * @param fullName        Full name of document which contains match.
     * @param rank            Document's rank (relevance).
     * @param hitCount        Total document's hit count.
     * @param results         Detailed information about this document.
     * @param queryKeywords   Array of string arrays of query keywords.
     * @param innerPaths      An array of strings which represent position of attachment
     *                        inside compound file. <c>null</c> if this document is not an attachment.
     */
    OutlookEmailMessageResultInfo(String fullName, double rank, int hitCount, DetailedResultInfo[] results, String[][] queryKeywords, boolean keywordsAreCaseSensitive, String[] innerPaths)
    {
        // The document type is always OutlookEmailMessage here; callers of this constructor cannot
        // pick another.
        super(fullName, DocumentType.OutlookEmailMessage, rank, hitCount, results, queryKeywords, keywordsAreCaseSensitive);
        // Stored as passed, which may be null; the getters below have to tolerate that.
        this.innerPaths = innerPaths;
    }

    /**
     * Gets EntryID of the message.
     */
    public final String getEntryIdString()
    {
        // A null or zero-length array returns au.Empty at once, so the last-element access on the
        // next line never runs on an empty array.
        if (innerPaths == null || innerPaths.length == 0) return au.Empty;
        String lastInnerPath = innerPaths[innerPaths.length - 1];
        // The start offset passed to au.substring is one past whatever au.lastIndexOf reports for
        // a backslash. For a last path of Inbox\ABC the backslash sits at 5, so 6 is passed.
        return au.substring(lastInnerPath, au.lastIndexOf(lastInnerPath, '\\') + 1);
    }

    /**
     * An array of strings which represent position of attachment
     * inside compound file. <c>null</c> if this document is not an attachment.
     */
    public final String getInnerPath()
    {
        // The full array goes to buildItemPath unchanged, including when it is null.
        return DocumentInfo.buildItemPath(innerPaths);
    }
}
