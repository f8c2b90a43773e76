package com.belvovio.search.options;

/**
 * Defines the type of the index
 */
public enum IndexType {
	/**
	 * Normal index.
	 */
	Normal,

	/**
	 * Metadata index.
	 */
	MetadataIndex,

	/**
	 * Compact index.
	 */
	CompactIndex
}
