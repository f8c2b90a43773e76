/*
 * Holds one document's search result: file name, a DocumentType number, relevance, hit count,
 * per-field detailed results and term sequences. Only relevance can change after construction, and
 * only through mergeRelevance.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.Int32;
import com.belvovio.search.internal.c.a.ms.d.au;

/**
 * Contains document search result information
 */
public class DocumentResultInfo {
	private final String fileName;
	    public final String getFileName() {
	        return fileName;
	    }

	    /**
	     * Meant to hold one of the DocumentType int constants, though the constructor accepts any
	     * int.
	     */
	    private final int documentType;
	    public final int getDocumentType() {
	        return documentType;
	    }

	    private double relevance;
	    public final double getRelevance() {
	        return relevance;
	    }

	    private final int hitCount;
	    public final int getHitCount() {
	        return hitCount;
	    }

	    private final DetailedResultInfo[] detailedResults;
	    /**
	     * Returns the stored array itself, so a caller's changes to its elements are seen by this
	     * object too.
	     */
	    public final DetailedResultInfo[] getDetailedResults() {
	        return detailedResults;
	    }

	    public final String[] getTerms() {
	        // The terms of all detailed results, each once, in the order first met.
	        return java.util.Arrays.stream(detailedResults).flatMap(d -> java.util.Arrays.stream(d.getTerms())).distinct().toArray(String[]::new);
	    }

	    private final String[][] termSequences;
	    public final String[][] getTermSequences() {
	        return termSequences;
	    }

	    private final boolean isCaseSensitive;
	    final boolean isCaseSensitive() {
	        return isCaseSensitive;
	    }

	    DocumentResultInfo(String fileName, int documentType, double relevance, int hitCount,
	                       DetailedResultInfo[] detailedResults, String[][] termSequences,
	                       boolean isCaseSensitive) {
	        this.fileName = fileName;
	        this.documentType = documentType;
	        this.relevance = relevance;
	        this.hitCount = hitCount;
	        this.detailedResults = detailedResults;
	        this.termSequences = termSequences;
	        this.isCaseSensitive = isCaseSensitive;
	    }

	    /**
	     * Merges two relevances
	     * @param relevance
	     */
	    final void mergeRelevance(double relevance) {
	        // Takes the mean of the current and the new value: 0.8 merged with 0.4 gives 0.6.
	        // Later merges count more: merging 1.0 into that 0.6 gives 0.8, where 1.0 weighs one
	        // half and 0.8 and 0.4 a quarter each.
	        this.relevance = (this.relevance + relevance) / 2;
	    }

	    /**
	     * Provides a string representation of this DocumentResultInfo object
	     * @return String
	     */
	    public String toString() {
	        // FieldCount reports the length of detailedResults, and HitCount reports the stored
	        // hit count.
	        return au.concat(new String[]{"FieldCount=", Int32.toString(detailedResults.length),
	                " HitCount=", Int32.toString(hitCount)});
	    }
	
}
