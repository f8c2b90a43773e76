/*
 * Value object for a term sequence: equals and hashCode compare the arrays element by element, not
 * by identity.
 */
package com.belvovio.search;

import java.util.Arrays;

/**
 * A found phrase: its terms in order (a skipped word stands as a marker). Two phrases with the same
 * terms are equal, so their occurrences share one key in the posting tables.
 */
class FieldInfo
{
	public final String[] terms;

	/**
	 * The array is held as given, so it must not change while the instance is used as a key.
	 */
	public FieldInfo(String[] terms)
	{
		this.terms = terms;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof FieldInfo && Arrays.equals(terms, ((FieldInfo) obj).terms);
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(terms);
	}
}
