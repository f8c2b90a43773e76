/*
 * Wraps the found frames without copying them; the count is the array length and getFoundImage
 * indexes it directly, so an index outside 0 to count minus one throws
 * ArrayIndexOutOfBoundsException.
 */
package com.belvovio.search;

import com.belvovio.search.results.FoundImageFrame;
import com.belvovio.search.results.ImageSearchResult;

/**
 * The result of a reverse image search of an index.
 */
class ImageSearchResultImpl extends ImageSearchResult {
	private final FoundImageFrame[] frames;

	ImageSearchResultImpl(FoundImageFrame[] frames) {
		this.frames = frames;
	}

	@Override
	public int getImageCount() {
		return frames.length;
	}

	@Override
	public FoundImageFrame getFoundImage(int index) {
		return frames[index];
	}
}
