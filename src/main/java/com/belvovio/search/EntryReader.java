/*
 * Readers go entry by entry: call readNextEntry, then call read until it returns 0, and repeat
 * until the id is negative. Call dispose at the end.
 */
package com.belvovio.search;

/**
 * Reads the stored text of one index node: entry after entry (one per field), each a run of
 * characters.
 */
interface EntryReader
{
	/**
	 * Moves to the next entry and returns its id (the field node it holds the text of), or a
	 * negative value when no entry follows.
	 */
	int readNextEntry();

	/**
	 * Reads characters of the current entry; 0 at its end.
	 */
	int read(char[] buffer, int offset, int count);

	void dispose();
}
