package com.belvovio.search.common;

import java.util.Date;

/**
 * The report of a search: its query, its time and how much it found.
 */
public abstract class SearchReport {
	/**
	 * Gets the start time of the search.
	 */
	public abstract Date getStartTime();

	/**
	 * Gets the end time of the search.
	 */
	public abstract Date getEndTime();

	/**
	 * Gets the duration of the search in seconds.
	 */
	public abstract double getSearchDuration();

	/**
	 * Gets the text of the search query.
	 */
	public abstract String getTextQuery();

	/**
	 * Gets the number of found documents.
	 */
	public abstract int getDocumentCount();

	/**
	 * Gets the number of occurrences of the found terms.
	 */
	public abstract int getOccurrenceCount();
}
