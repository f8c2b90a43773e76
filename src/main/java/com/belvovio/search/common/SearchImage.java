/*
 * Builds a search image from the hashes that calculateHashes computes from the stream; create
 * returns an anonymous subclass because the class is abstract and its constructor is
 * package-private.
 */
package com.belvovio.search.common;

import java.io.InputStream;

/**
 * An image to search for in an index (reverse image search).
 */
public abstract class SearchImage extends com.belvovio.search.SearchImageBase {
	private static final long serialVersionUID = 1L;

	SearchImage(long[] hashes) {
		super(hashes);
	}

	/**
	 * Creates a search image from a stream of image data; the stream is read, not closed.
	 *
	 * @param stream The image data.
	 * @return The search image.
	 */
	public static SearchImage create(InputStream stream) {
		return new SearchImage(calculateHashes(stream)) {
			private static final long serialVersionUID = 1L;
		};
	}
}
