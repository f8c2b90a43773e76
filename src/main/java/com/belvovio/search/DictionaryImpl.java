/*
 * Base for the index dictionaries that keeps the file path, case sensitivity and a change flag,
 * and turns a dictionary into bytes and back through a memory stream. getData runs the subclass's
 * writeTo. fromData creates an empty instance of the requested kind and runs its readFrom on the
 * bytes, so the two methods must agree on one layout.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryBase;
import com.belvovio.search.dictionaries.DictionaryType;
import com.belvovio.search.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.search.internal.c.a.ms.System.IO.r;

/**
 * Common part of the index dictionaries: the file the dictionary is bound to, its change flag, and
 * its transfer as bytes between the nodes of a search network.
 */
abstract class DictionaryImpl extends DictionaryBase {
	private String filePath;
	private boolean caseSensitive;
	private boolean changed;

	DictionaryImpl(String filePath, boolean caseSensitive) {
		this.filePath = filePath;
		this.caseSensitive = caseSensitive;
	}

	/**
	 * A dictionary bound to no file, as one read from bytes.
	 */
	DictionaryImpl() {
	}

	final String getFilePath() {
		return filePath;
	}

	final void onChanged() {
		changed = true;
	}

	/**
	 * Gets the path of the dictionary's file in the index folder.
	 */
	abstract String getTermFileName(String name);

	/**
	 * Copies the settings of the source; subclasses copy the entries.
	 */
	void copyFrom(DictionaryBase source) {
		// The cast throws ClassCastException when the source is not a DictionaryImpl.
		caseSensitive = ((DictionaryImpl) source).caseSensitive;
	}

	abstract void writeTo(r stream);

	abstract void readFrom(r stream);

	/**
	 * The dictionary's entries as bytes, in the format readFrom reads.
	 */
	final byte[] getData() {
		// The bytes are taken by toArray before the finally block runs, and the stream is disposed
		// even when writeTo throws.
		MemoryStream stream = new MemoryStream();
		try {
			writeTo(stream);
			return stream.toArray();
		} finally {
			stream.dispose();
		}
	}

	/**
	 * Creates a dictionary of the given kind from the bytes of getData.
	 */
	static DictionaryBase fromData(DictionaryType type, byte[] data) {
		DictionaryImpl dictionary;
		// Only the homophone dictionary can be rebuilt from bytes. Every other type throws
		// IllegalArgumentException before any byte is read.
		switch (type) {
			case HomophoneDictionary:
				dictionary = new HomophoneDictionaryImpl();
				break;
			default:
				throw new IllegalArgumentException("The dictionary type cannot be transferred: " + type);
		}
		MemoryStream stream = new MemoryStream(data);
		try {
			dictionary.readFrom(stream);
		} finally {
			stream.dispose();
		}
		return dictionary;
	}
}
