/*
 * Describes one document a search found: its info, relevance, occurrence count, the fields holding
 * the found terms, the terms and phrases, and its attributes. Subclasses supply every value, and
 * toString only joins two of them.
 */
package com.belvovio.search.results;

/**
 * A document found by a search.
 */
public abstract class FoundDocument implements java.io.Serializable {
	/**
	 * Gets the information on the document.
	 */
	public abstract DocumentInfo getDocumentInfo();

	/**
	 * Gets the relevance of the document.
	 */
	public abstract double getRelevance();

	/**
	 * Gets the number of occurrences of the found terms in the document.
	 */
	public abstract int getOccurrenceCount();

	/**
	 * Gets the fields of the document in which terms were found.
	 */
	public abstract FoundDocumentField[] getFoundFields();

	/**
	 * Gets the found terms.
	 */
	public abstract String[] getTerms();

	/**
	 * Gets the found term sequences (phrases).
	 */
	public abstract String[][] getTermSequences();

	/**
	 * Gets the attributes of the document.
	 */
	public abstract String[] getAttributes();

	@Override
	public String toString() {
		// Prints the document info followed by the occurrence count in parentheses, so info
		// printing as "a.txt" with 3 occurrences gives "a.txt (3)".
		return getDocumentInfo() + " (" + getOccurrenceCount() + ")";
	}
}
