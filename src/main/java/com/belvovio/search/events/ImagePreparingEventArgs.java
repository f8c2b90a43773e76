/*
 * Carries one image of a document to image-preparing handlers, along with the base index data;
 * every field is set once in the constructor and returned as stored, with no copies.
 */
package com.belvovio.search.events;

import com.belvovio.search.common.ImageFrame;
import com.belvovio.search.common.IndexStatus;
import com.belvovio.search.internal.compat.runtime.ms.System.Guid;

import java.io.InputStream;

/**
 * Provides data for the image preparing event: an image of a document that is about to be indexed.
 */
public class ImagePreparingEventArgs extends BaseIndexEventArgs {
	private final String documentKey;
	private final String[] innerPath;
	private final int imageIndex;
	private final ImageFrame[] frames;
	private final InputStream stream;

	/**
	 * Initializes a new instance of the {@link ImagePreparingEventArgs} class.
	 */
	public ImagePreparingEventArgs(Guid indexId, String indexFolder, IndexStatus status, String documentKey,
			String[] innerPath, int imageIndex, ImageFrame[] frames, InputStream stream) {
		super(indexId, indexFolder, status, null);
		this.documentKey = documentKey;
		this.innerPath = innerPath;
		this.imageIndex = imageIndex;
		this.frames = frames;
		this.stream = stream;
	}

	/**
	 * Gets the key of the document.
	 */
	public final String getDocumentKey() {
		return documentKey;
	}

	/**
	 * Gets the path of the item inside the document that holds the image.
	 */
	public final String[] getInnerPath() {
		// Returns the caller's array itself, so changes a handler makes to it show in the event's
		// data.
		return innerPath;
	}

	/**
	 * Gets the index of the image in the document.
	 */
	public final int getImageIndex() {
		return imageIndex;
	}

	/**
	 * Gets the frames of the image.
	 */
	public final ImageFrame[] getFrames() {
		return frames;
	}

	/**
	 * Gets the stream of the image.
	 */
	public final InputStream getStream() {
		// The stream is shared with the code that raised the event; reading it moves its position
		// for any later reader.
		return stream;
	}
}
