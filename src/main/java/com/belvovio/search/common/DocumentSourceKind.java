package com.belvovio.search.common;

/**
 * Where the content of an indexed document comes from.
 */
public enum DocumentSourceKind {
	/**
	 * A file in the file system.
	 */
	File,

	/**
	 * A stream.
	 */
	Stream,

	/**
	 * A structure of fields.
	 */
	Structure,

	/**
	 * Data extracted beforehand.
	 */
	ExtractedData
}
