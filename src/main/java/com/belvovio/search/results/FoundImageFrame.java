package com.belvovio.search.results;

/**
 * A frame of an indexed image found by a reverse image search.
 */
public abstract class FoundImageFrame implements java.io.Serializable {
	/**
	 * Gets the document holding the image.
	 */
	public abstract DocumentInfo getDocumentInfo();

	/**
	 * Gets the index of the frame in its image.
	 */
	public abstract int getFrameIndex();

	/**
	 * Gets how many bits the frame's hash differs from that of the searched image (0: same).
	 */
	public abstract int getHashDifference();
}
