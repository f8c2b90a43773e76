package com.belvovio.search;

import com.belvovio.search.common.DocumentSourceKind;

/**
 * Source document info
 */
class DocumentSourceInfo
{
	// //////////////////////////////////////////////////////////////////////////
	// ////////////////// Properties ///////////////////////////////

	/**
	 * Gets the source kind
	 */
	private final DocumentSourceKind sourceKind;

	public final DocumentSourceKind getSourceKind()
	{
		return sourceKind;
	}

	/**
	 * Gets document key
	 */
	private String documentKey;

	public final String getDocumentKey()
	{
		return documentKey;
	}

	/**
	 * Gets the buffer of the document stream.
	 */
	private com.belvovio.search.internal.core.compat.ms.System.StreamBuffer buffer = new com.belvovio.search.internal.core.compat.ms.System.StreamBuffer();

	/**
	 * Returns the internal buffer itself, so changes made through it affect this instance.
	 */
	public final com.belvovio.search.internal.core.compat.ms.System.StreamBuffer getBuffer()
	{
		return buffer;
	}

	/**
	 * Indicates that document source has been cached
	 */
	private boolean cached;

	public final boolean isCached()
	{
		return cached;
	}

	// //////////////////////////////////////////////////////////////////////////
	// ////////////////// Methods ///////////////////////////////

	/**
	 * Initializes a new instance of the <see cref="DocumentSourceInfo"/> class.
	 * 
	 * @param sourceKind
	 *            The source kind
	 * @param documentKey
	 *            Document key
	 * @param sourceBuffer
	 *            The source buffer, copied into this instance
	 * @param cached
	 *            Indicates that document source has been cached
	 */
	public DocumentSourceInfo(DocumentSourceKind sourceKind, String documentKey,
			com.belvovio.search.internal.core.compat.ms.System.StreamBuffer sourceBuffer, boolean cached)
	{
		// sourceBuffer must not be null. Its data is copied into the buffer created for this
		// instance, so this object keeps its own StreamBuffer rather than the caller's.
		this.sourceKind = sourceKind;
		this.documentKey = documentKey;
		sourceBuffer.copyTo(buffer);
		this.cached = cached;
	}

}
