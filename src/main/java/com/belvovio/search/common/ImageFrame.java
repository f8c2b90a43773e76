package com.belvovio.search.common;

/**
 * A frame of an image of a document (an image has one frame, an animation or a multi-page image
 * several).
 */
public abstract class ImageFrame {
	/**
	 * Gets the index of the frame in its image.
	 */
	public abstract int getIndex();
}
