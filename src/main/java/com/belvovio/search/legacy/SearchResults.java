package com.belvovio.search.legacy;

/**
 * Search results
 *
 * @deprecated This class is included in legacy assembly only and not recommended for developing new applications. Consider using API from <b>com.belvovio.search.options</b> namespace instead.
 */
@Deprecated
public class SearchResults implements Iterable<DocumentResultInfo>
{
	/**
	 * Gets found document count.  Returns count of document chunks if index is configured by document chunking mode.
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final int getCount()
	{
		// Includes entries beyond the first 10 even when they cannot be read without a license.
		return results.length;
	}
	private final DocumentResultInfo[] results;
	private final boolean ignoreLicenseRestrictions;
	private final int totalHitCount;
	/**
	 * Gets total hit count in all found documents or document chunks. 
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final int getTotalHitCount()
	{
		return totalHitCount;
	}
	private final boolean truncated;
	/**
	 * Indicates that search was not complete due chunks limit
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final boolean getTruncated()
	{
		return truncated;
	}
	private String message;
	/**
	 * Gets the additional information (warnings, error messages, etc.) from the last search operation. 
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final String getMessage()
	{
		return message;
	}
	private final ChunkSearchToken nextChunkSearchToken;
	/**
	 * Gets the token that allows resuming the search. 
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final ChunkSearchToken getNextChunkSearchToken()
	{
		return nextChunkSearchToken;
	}
	/**
	 * Stays at its default value unless i() is called.
	 */
	private com.belvovio.search.internal.c.a.ms.d.u startTime = new com.belvovio.search.internal.c.a.ms.d.u();
	/**
	 * Time when searching was started.  Search starting time used only for PDF, PowerPoint, and msg documents.  For other documents this property returns default (zero) datetime. 
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final com.belvovio.search.internal.c.a.ms.d.u getStartTime()
	{
		return startTime;
	}
	private com.belvovio.search.internal.c.a.ms.d.u endTime = new com.belvovio.search.internal.c.a.ms.d.u();
	/**
	 * Time when searching was ended.  Search ending time used only for PDF, PowerPoint, and msg documents.  For other documents this property returns default (zero) datetime. 
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final com.belvovio.search.internal.c.a.ms.d.u getEndTime()
	{
		return endTime;
	}
	/**
	 * Gets searching time.  Search time used only for PDF, PowerPoint, and msg documents.  For other documents this property returns default (zero) time span. 
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final com.belvovio.search.internal.c.a.ms.d.TimeSpan getSearchingTime()
	{
		return com.belvovio.search.internal.c.a.ms.d.u.h(endTime, startTime);
	}

	/**
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final DocumentResultInfo get_Item(int index)
	{
		// The license check runs before the bounds check, so without a license any index of 10 or
		// more throws LicenseRestrictionException, even one past the end.
		if (!cB.isLicensed() && !ignoreLicenseRestrictions)
		{
			if (index >= 10)
			{
				throw new LicenseRestrictionException(com.belvovio.search.internal.c.a.ms.d.au.format(cL.ml, 10));
			}
		}

		return results[index];
	}

	SearchResults(DocumentResultInfo[] results, boolean truncated, String message, ChunkSearchToken nextChunkSearchToken, boolean ignoreLicenseRestrictions)
	{
		this.results = results;
		this.message = message;
		this.nextChunkSearchToken = nextChunkSearchToken;
		this.truncated = truncated;
		// Summed once here, so later changes to the result objects are not reflected. A null
		// results array throws.
		int totalHitCount = 0;
		for (int i = 0; i < results.length; i++)
		{
			totalHitCount += results[i].getHitCount();
		}
            this.ignoreLicenseRestrictions = ignoreLicenseRestrictions;
		this.totalHitCount = totalHitCount;
	}

	/**
	 * Each call returns a new enumerator positioned before the first result.
	 */
	@Override
	public final com.belvovio.search.internal.c.a.ms.d.a.a.g<DocumentResultInfo> iterator()
	{
		return new SearchResultEnumerator(results, ignoreLicenseRestrictions);
	}

	public final com.belvovio.search.internal.c.a.ms.d.a.j iterator_Rename_Namesake()
	{
		return new SearchResultEnumerator(results, ignoreLicenseRestrictions);
	}

	/**
	 * Appends the message on a new line. If the current message is null or empty, it is replaced
	 * instead.
	 */
	final void aEI(String message)
	{
		if (com.belvovio.search.internal.c.a.ms.d.au.isNullOrEmpty(this.message))
		{
			this.message = message;
		}
		else
		{
			this.message = com.belvovio.search.internal.c.a.ms.d.au.concat(new String[]{this.message, com.belvovio.search.internal.c.a.ms.d.Environment.get_NewLine(), message});
		}
	}

	/**
	 * The parameter names shadow the fields, so the fields are reached through this.
	 */
	final void i(com.belvovio.search.internal.c.a.ms.d.u startTime, com.belvovio.search.internal.c.a.ms.d.u endTime)
	{
		startTime.A(this.startTime);
		endTime.A(this.endTime);
	}
}
