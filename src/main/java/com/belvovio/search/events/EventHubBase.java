package com.belvovio.search.events;

/**
 * The events that document readers raise while they extract text: errors, password requests and
 * prepared images.
 */
public abstract class EventHubBase {
	/**
	 * Raises the error occurred event.
	 *
	 * @param message    The error message.
	 * @param isCritical Whether the error moves the index to the failed state.
	 */
	public abstract void raiseErrorOccurredPublic(String message, boolean isCritical);

	/**
	 * Raises the image preparing event.
	 */
	public abstract void raiseImagePreparingPublic(String documentKey, String[] innerPath, int imageIndex,
			com.belvovio.search.common.ImageFrame[] frames, java.io.InputStream stream);

	/**
	 * Raises the password required event.
	 *
	 * @param filePath The path of the document that needs a password.
	 * @return The password a handler set, or null.
	 */
	public abstract String raisePasswordRequiredPublic(String filePath);
}
