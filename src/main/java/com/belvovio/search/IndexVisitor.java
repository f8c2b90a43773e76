/*
 * Callback surface of index building. IndexingContext calls it in document order: it opens a
 * document, opens nodes for items and fields, passes characters and terms, and closes the
 * document. flushIndex then hands the result on.
 */
package com.belvovio.search;

import com.belvovio.search.common.ImageFrame;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;

/**
 * Receives the structure and words of the documents being indexed (documents, their fields,
 * terms, image frames) and builds the entries of a new index level from them.
 */
interface IndexVisitor
{
	String[] getSearchTerms();

	int getCurrentDocumentId();

	int getCurrentNodeIndex();

	boolean isBatchable();

	void initialize();

	void addDocument(Document document, String[] searchTerms, String documentName);

	void endDocument(Document document, boolean aborted);

	/**
	 * Starts a field (or nested item) of the current document.
	 */
	void beginField(String fieldName);

	/**
	 * Opens the field's node: the occurrences that follow belong to it.
	 */
	void endField(String fieldName);

	/**
	 * Only the first count chars are valid. The caller refills the same array after the call
	 * returns, so an implementation that keeps the chars must copy them.
	 */
	void onCharacters(char[] chars, int count);

	void addOccurrence(TermRecord record);

	/**
	 * IndexingContext calls this instead of addOccurrence for stop words, and the record still
	 * carries its position.
	 */
	void countOccurrence(TermRecord record);

	void beginBatch();

	void addImageFrames(int documentId, ImageFrame[] frames);

	void endImage();

	/**
	 * Hands the entries built so far to the committer as one batch.
	 */
	void flushIndex(GrowableList<String> names, GrowableList<String> values);
}
