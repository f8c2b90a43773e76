package com.belvovio.search;

/// <summary>
/// The detailed information about search result
/// </summary>
public class DetailedResultInfo
{
	private final String fieldName;
	private final int hitCount;
	private final double relevance;
	private final String[] terms;
	/**
	 * Parallel to terms: entry i counts the occurrences of terms[i].
	 */
	private final int[] termsOccurrences;
	private final String[][] termSequences;
	/**
	 * Parallel to termSequences in the same way.
	 */
	private final int[] termSequencesOccurrences;
	private final int[][] termSequencePositions;

	/// <summary>
	/// Gets the name of the field
	/// </summary>
	public final String getFieldName()
	{
		return fieldName;
	}

	/// <summary>
	/// Gets the number of all occurrences of all search terms found in document field
	/// </summary>
	public final int getHitCount()
	{
		return hitCount;
	}

	/// <summary>
	/// Gets the array of term texts matched in the field of the document
	/// </summary>
	public final String[] getTerms()
	{
		return terms;
	}

	/// <summary>
	/// Gets the number of the corresponding term occurrences
	/// </summary>
	public final int[] getTermsOccurrences()
	{
		return termsOccurrences;
	}

	/// <summary>
	/// Gets the sets of term sequences matched in the field of the document
	/// </summary>
	public final String[][] getTermSequences()
	{
		return termSequences;
	}

	/// <summary>
	/// Gets the number of the corresponding term sequences occurrences
	/// </summary>
	public final int[] getTermSequencesOccurrences()
	{
		return termSequencesOccurrences;
	}

	/// <summary>
	/// Gets the information about result
	/// </summary>
	@Override
	public String toString()
	{
		// Only the field name and hit count are included.
		return com.belvovio.search.internal.c.a.ms.d.au.concat( new String[] { "FieldName=", fieldName, " HitCount=", com.belvovio.search.internal.c.a.ms.d.Int32.toString( hitCount ) } );
	}

	final int[][] getTermSequencePositions()
	{
		return termSequencePositions;
	}

	/**
	 * Arrays are stored as given and the getters return them directly, so changes made by a caller
	 * show up here.
	 */
	DetailedResultInfo( String fieldName, int hitCount, double relevance, String[] terms, int[] termsOccurrences, String[][] termSequences, int[] termSequencesOccurrences, int[][] termSequencePositions )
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
