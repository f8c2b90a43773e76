/*
 * Immutable result detail for one field: its name, hit count, relevance, the matched terms with
 * occurrence counts and term sequences with occurrence counts and positions. Arrays are stored and
 * returned by reference, so callers see and can change the same arrays. relevance has no getter
 * here, and toString prints only the field name and hit count.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.Int32;
import com.belvovio.search.internal.c.a.ms.d.au;

@Deprecated
@SuppressWarnings("deprecation")
public class DetailedResultInfo
{
	private final String fieldName;

	private final int hitCount;

	private final double relevance;

	private final String[] terms;

	private final int[] termsOccurrences;

	private final String[][] termSequences;

	private final int[] termSequencesOccurrences;

	private final int[][] termSequencePositions;

	public final String getFieldName()
	{
		return this.fieldName;
	}

	public final int getHitCount()
	{
		return this.hitCount;
	}

	public final String[] getTerms()
	{
		return this.terms;
	}

	public final int[] getTermsOccurrences()
	{
		return this.termsOccurrences;
	}

	public final String[][] getTermSequences()
	{
		return this.termSequences;
	}

	public final int[] getTermSequencesOccurrences()
	{
		return this.termSequencesOccurrences;
	}

	public String toString()
	{
		// For field title with 3 hits this gives "FieldName=title HitCount=3".
		return au.concat(new String[] { "FieldName=", this.fieldName, " HitCount=", Int32.toString(this.hitCount) });
	}

	final int[][] getTermSequencePositions()
	{
		return this.termSequencePositions;
	}

	DetailedResultInfo(String fieldName, int hitCount, double relevance, String[] terms,
			int[] termsOccurrences, String[][] termSequences, int[] termSequencesOccurrences, int[][] termSequencePositions)
	{
		this.fieldName = fieldName;
		this.hitCount = hitCount;
		this.relevance = relevance;
		this.terms = terms;
		this.termsOccurrences = termsOccurrences;
		this.termSequences = termSequences;
		this.termSequencesOccurrences = termSequencesOccurrences;
		this.termSequencePositions = termSequencePositions;
	}
}
