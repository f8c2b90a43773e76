/*
 * Holds one field's search hits, built by a search or by FoundDocumentImpl.deserialize, and read
 * through the getters FoundDocumentField declares.
 */
package com.belvovio.search;

import com.belvovio.search.results.FoundDocumentField;

/**
 * A field of a found document with the terms and term sequences found in it.
 */
class FoundDocumentFieldImpl extends FoundDocumentField {
	private final String fieldName;
	private final int occurrenceCount;
	private final double relevance;
	private final String[] terms;
	private final int[] termsOccurrences;
	private final String[][] termSequences;
	private final int[] termSequencesOccurrences;
	/**
	 * No getter here returns it, and a field rebuilt from another node always holds an empty array
	 * here.
	 */
	private final int[][] termSequenceOccurrenceIndexes;

	FoundDocumentFieldImpl(String fieldName, int occurrenceCount, double relevance, String[] terms,
			int[] termsOccurrences, String[][] termSequences, int[] termSequencesOccurrences,
			int[][] termSequenceOccurrenceIndexes) {
		// The arrays are stored as given, not copied, and the getters return the same instances,
		// so a change made through any of them is seen by every later reader.
		this.fieldName = fieldName;
		this.occurrenceCount = occurrenceCount;
		this.relevance = relevance;
		this.terms = terms;
		this.termsOccurrences = termsOccurrences;
		this.termSequences = termSequences;
		this.termSequencesOccurrences = termSequencesOccurrences;
		this.termSequenceOccurrenceIndexes = termSequenceOccurrenceIndexes;
	}

	@Override
	public String getFieldName() {
		return fieldName;
	}

	@Override
	public int getOccurrenceCount() {
		return occurrenceCount;
	}

	@Override
	public double getRelevance() {
		return relevance;
	}

	@Override
	public String[] getTerms() {
		return terms;
	}

	@Override
	public int[] getTermsOccurrences() {
		return termsOccurrences;
	}

	@Override
	public String[][] getTermSequences() {
		return termSequences;
	}

	@Override
	public int[] getTermSequencesOccurrences() {
		return termSequencesOccurrences;
	}
}
