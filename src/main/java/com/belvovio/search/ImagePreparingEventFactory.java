/*
 * Builds the event arguments with a single static call that passes every value through unchanged
 * to the ImagePreparingEventArgs constructor.
 */
package com.belvovio.search;

/**
 * Creates the event data of the image preparing event.
 */
final class ImagePreparingEventFactory {
	/**
	 * Private, so no instance can be made; only the static method is used.
	 */
	private ImagePreparingEventFactory() {
	}

	static com.belvovio.search.events.ImagePreparingEventArgs create(com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder, com.belvovio.search.common.IndexStatus status, String documentKey, String[] innerPath, int imageIndex, com.belvovio.search.common.ImageFrame[] frames, java.io.InputStream stream) {
		return new com.belvovio.search.events.ImagePreparingEventArgs(indexId, indexFolder, status, documentKey, innerPath, imageIndex, frames, stream);
	}
}
