/*
 * Gives the document source info a name for use in index records. It adds nothing of its own and
 * passes the key, source kind, buffer and cached flag straight through.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentSourceKind;

/**
 * The record of an indexed document, as the index data and the index controller name it: the
 * document source info (key, source kind and, for a document not read from a file, its kept
 * content).
 */
class DocumentRecord extends DocumentSourceInfo {
	DocumentRecord(DocumentSourceKind sourceKind, String documentKey,
			com.belvovio.search.internal.core.compat.ms.System.StreamBuffer sourceBuffer, boolean cached) {
		super(sourceKind, documentKey, sourceBuffer, cached);
	}
}
