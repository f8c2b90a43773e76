/*
 * Describes one field of a found document in which search terms occurred: its name, relevance and
 * total occurrences, and per-term and per-phrase occurrence counts kept as arrays in the order of
 * the terms and phrases. Subclasses supply every value.
 */
package com.belvovio.search.results;

/**
 * A field of a found document in which terms were found.
 */
public abstract class FoundDocumentField implements java.io.Serializable {
	/**
	 * Gets the field name.
	 */
	public abstract String getFieldName();

	/**
	 * Gets the number of occurrences of the found terms in the field.
	 */
	public abstract int getOccurrenceCount();

	/**
	 * Gets the relevance of the field.
	 */
	public abstract double getRelevance();

	/**
	 * Gets the terms found in the field.
	 */
	public abstract String[] getTerms();

	/**
	 * Gets the number of occurrences of each found term, in the order of {@link #getTerms()}.
	 */
	public abstract int[] getTermsOccurrences();

	/**
	 * Gets the term sequences (phrases) found in the field.
	 */
	public abstract String[][] getTermSequences();

	/**
	 * Gets the number of occurrences of each found term sequence.
	 */
	public abstract int[] getTermSequencesOccurrences();

	@Override
	public String toString() {
		// Formats as the field name and its total occurrence count, so a field "title" with 2
		// occurrences prints "title (2)".
		return getFieldName() + " (" + getOccurrenceCount() + ")";
	}
}
