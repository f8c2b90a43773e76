package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.Int32;
import com.belvovio.search.internal.c.a.ms.d.au;

// Result info about one document in a result set.
@Deprecated
public class DocumentResultInfo
{
	/**
	 * The arrays are stored and returned as given, so the caller and every getter share the same
	 * instances.
	 */
	DocumentResultInfo(String fileName, int documentType, double relevance, int hitCount, DetailedResultInfo[] detailedResults, String[][] termSequences, boolean isCaseSensitive)
	{
		this.fileName = fileName;
		this.documentType = documentType;
		this.relevance = relevance;
		this.hitCount = hitCount;
		this.detailedResults = detailedResults;
		this.termSequences = termSequences;
		caseSensitive = isCaseSensitive;
	}

	// Gets file name of the document.
	public final String getFileName() { return fileName; }

	// Gets document type.
	public final int getDocumentType() { return documentType; }

	// Gets relevance of the document.
	public final double getRelevance() { return relevance; }

	// Gets the total number of hits in the document.
	public final int getHitCount() { return hitCount; }

	// Gets detailed results.
	public final DetailedResultInfo[] getDetailedResults() { return detailedResults; }

	// Gets the hit terms calculated from the detailed results.
	public final String[] getTerms() { return ResultTerms.extractTerms(detailedResults); }

	// Gets sequences of following terms.
	public final String[][] getTermSequences() { return termSequences; }

	/**
	 * FieldCount is the number of detailed results, so detailedResults must not be null here.
	 */
	@Override
	public String toString() { return au.concat(new String[]{"FieldCount=", Int32.toString(detailedResults.length), " HitCount=", Int32.toString(hitCount)}); }

	private final String fileName;
	private final int documentType;
	/**
	 * Not final because adjustRelevance replaces it with the mean of the old and new values. For
	 * example, 0.8 and 0.4 give 0.6. Repeated calls weight later values more.
	 */
	private double relevance;
	private final int hitCount;
	private final DetailedResultInfo[] detailedResults;
	private final String[][] termSequences;
	private final boolean caseSensitive;

	/**
	 * Case sensitivity is internal only and has no public getter.
	 */
	final boolean isCaseSensitive() { return caseSensitive; }
	// Averages the current relevance with the given value.
	final void adjustRelevance(double value) { relevance = (relevance + value) / 2; }
}
