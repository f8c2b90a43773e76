package com.belvovio.search.common;

/**
 * Enumeration of indexing status values.
 */
public enum IndexStatus {
	/**
	 * Indexing task was not started
	 */
	NotStarted,

	/**
	 * Indexing task is performing
	 */
	InProgress,

	/**
	 * Index is ready
	 */
	Ready,

	/**
	 * Index operation failed
	 */
	Failed,

	/**
	 * Indexing finished because of a license restriction
	 */
	LicenseRestrictionFinished
}
