package com.belvovio.search.common;

/**
 * An image of a document: its frames and the fields (such as recognized text) it gives.
 */
public abstract class DocumentImage {
	/**
	 * Gets the index of the image in its document.
	 */
	public abstract int getImageIndex();

	/**
	 * Gets the frames of the image.
	 */
	public abstract ImageFrame[] getFrames();

	/**
	 * Gets the fields of the image.
	 */
	public abstract DocumentField[] getFields();
}
