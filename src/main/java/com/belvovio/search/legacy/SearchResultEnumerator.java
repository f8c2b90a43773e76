package com.belvovio.search.legacy;

/**
 * Document result enumerator.
 *
 * @deprecated This class is included in legacy assembly only and not recommended for developing new applications. Consider using API from <b>com.belvovio.search.options</b> namespace instead.
 */
@Deprecated
public class SearchResultEnumerator extends com.belvovio.search.internal.c.a.ms.c.g<SearchResultEnumerator> implements com.belvovio.search.internal.c.a.ms.d.a.a.g<DocumentResultInfo>
{
	private DocumentResultInfo[] results;
	private final boolean ignoreLicenseRestrictions;
	private int position;

	/**
	 * This constructor leaves results null and position at 0. Only the package constructor
	 * prepares the enumerator for iteration.
	 */
	public SearchResultEnumerator()
	{
		results = null;
                ignoreLicenseRestrictions = false;
	}

	@Override
	public final DocumentResultInfo next()
	{
		// Without a license and without the ignore flag, a result set of more than 10 entries can
		// be read only at positions 0 to 9. A set of 10 or fewer is read in full.
		boolean isLicensed = cB.isLicensed();
		if (!ignoreLicenseRestrictions && !isLicensed && results.length > 10)
		{
			if (results.length > 10 && position >= 10)
			{
				throw new LicenseRestrictionException(com.belvovio.search.internal.c.a.ms.d.au.format(cL.ml, 10));
			}
		}

		// next() does not advance. hasNext() must be called first, because position starts at -1.
		return results[position];
	}

	SearchResultEnumerator(DocumentResultInfo[] results, boolean ignoreLicenseRestrictions)
	{
		this.results = results;
        this.ignoreLicenseRestrictions = ignoreLicenseRestrictions;
        position = -1;
	}

	@Override
	public final void dispose()
	{
	}

	/**
	 * Advances the enumerator to the next document of the collection.
	 * 
	 * @return Returns true if the enumerator was successfully advanced to the next document, or false if the enumerator has passed the end of the collection.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	@Override
	public final boolean hasNext()
	{
		// Each call advances, so calling hasNext() twice in a row skips an element.
		position++;
		return position < results.length;
	}

	/**
	 * Sets the enumerator to its initial position, which is before the first document of the collection.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final void reset()
	{
		position = -1;
	}

	/**
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	@Override
	public void remove()
	{

		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	@Override
	public void CloneTo(SearchResultEnumerator ms)
	{
		// Only the position is copied. The clone made by Clone() keeps results null.
		ms.position = position;
	}

	/**
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	@Override
	public SearchResultEnumerator Clone()
	{
		SearchResultEnumerator ms = new SearchResultEnumerator();
		CloneTo(ms);
		return ms;
	}

	/**
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	@Override
	public Object clone()
	{
		return Clone();
	}

	private boolean isEqualTo(SearchResultEnumerator obj)
	{
		// Equal only when results, the ignore flag and the position all match.
		return com.belvovio.search.internal.c.a.ms.d.ai.equals(obj.results, results) && obj.ignoreLicenseRestrictions == ignoreLicenseRestrictions && obj.position == position;
	}

	/**
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (com.belvovio.search.internal.c.a.ms.d.ai.referenceEquals(null, obj))
		{
			return false;
		}
		if (com.belvovio.search.internal.c.a.ms.d.ai.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof SearchResultEnumerator))
		{
			return false;
		}
		return isEqualTo((SearchResultEnumerator)obj);
	}

	/**
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static boolean equals(SearchResultEnumerator obj1, SearchResultEnumerator obj2)
	{
		// A null obj1 throws.
		return obj1.equals(obj2);
	}
}
