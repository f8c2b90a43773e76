package com.belvovio.search.options;

/**
 * Where an image of a document is stored.
 */
public enum ImageLocation {
	/**
	 * The image is a separate file or item.
	 */
	Separate,

	/**
	 * The image is embedded in a document.
	 */
	Embedded
}
