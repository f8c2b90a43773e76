/*
 * A document given by source kind, key, change time and an optional content stream, all fixed at
 * construction. The key must not be null, while the stream may be null, as the key-only
 * constructor shows.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentSourceKind;

import java.io.InputStream;
import java.util.Date;

/**
 * A document whose content is read from a stream, indexed under a key of its own.
 */
class StreamDocument extends Document {
	private final DocumentSourceKind sourceKind;
	private final String documentKey;
	private final Date modifiedDate;
	private final InputStream stream;

	/**
	 * A document known by its key only, without content.
	 */
	StreamDocument(DocumentSourceKind sourceKind, String documentKey, Date modifiedDate) {
		this(sourceKind, documentKey, modifiedDate, null);
	}

	StreamDocument(DocumentSourceKind sourceKind, String documentKey, Date modifiedDate, InputStream stream) {
		// The key is passed to ArgumentChecks.notNull before any field is set.
		ArgumentChecks.notNull(documentKey, "documentKey");
		this.sourceKind = sourceKind;
		this.documentKey = documentKey;
		this.modifiedDate = modifiedDate;
		this.stream = stream;
	}

	@Override
	public String getDocumentKey() {
		return documentKey;
	}

	@Override
	public DocumentSourceKind getDocumentSourceKind() {
		return sourceKind;
	}

	/**
	 * Gets the time the document was last changed.
	 */
	final Date getModifiedDate() {
		return modifiedDate;
	}

	/**
	 * Gets the content of the document, or null.
	 */
	final InputStream getStream() {
		// Returns the stream as it was given, without opening or reading it; it is null for
		// documents made with the key-only constructor.
		return stream;
	}
}
