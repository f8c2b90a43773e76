package com.belvovio.search.results;

/**
 * The result of a reverse image search.
 */
public abstract class ImageSearchResult implements java.io.Serializable {
	/**
	 * Gets the number of found image frames.
	 */
	public abstract int getImageCount();

	/**
	 * Gets the found image frame at the specified index.
	 */
	public abstract FoundImageFrame getFoundImage(int index);
}
