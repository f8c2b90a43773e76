/*
 * Holds a pixel array, a frame index, a search image and search options that are set once by the
 * constructor through private setters and then read through package-level final getters. The
 * getter names do not match the data: getVisitedShards returns the pixel array and getShardIndex
 * returns the frame index.
 */
package com.belvovio.search;

import com.belvovio.search.common.SearchImage;
import com.belvovio.search.options.ImageSearchOptions;
import com.belvovio.search.scaling.results.NetworkImageSearchToken;

class ImageTokenResult extends NetworkImageSearchToken {
	private int[] pixelData;
	private int frameIndex;
	private SearchImage image;
	private ImageSearchOptions options;

	/**
	 * The pixel array is stored as given, not copied, so later changes by the caller are visible
	 * through getVisitedShards.
	 */
	ImageTokenResult(int[] pixels, int frameIdx, SearchImage img, ImageSearchOptions opts) {
		setPixels(pixels);
		setFrameIndex(frameIdx);
		setImage(img);
		setOptions(opts);
	}

	final int[] getVisitedShards() {
		return pixelData;
	}

	private void setPixels(int[] pixels) {
		pixelData = pixels;
	}

	/**
	 * Returns the frame index given to the constructor; nothing after construction changes it.
	 */
	final int getShardIndex() {
		return frameIndex;
	}

	private void setFrameIndex(int idx) {
		frameIndex = idx;
	}

	final SearchImage getSearchImage() {
		return image;
	}

	private void setImage(SearchImage img) {
		image = img;
	}

	final ImageSearchOptions getOptions() {
		return options;
	}

	private void setOptions(ImageSearchOptions opts) {
		options = opts;
	}
}
