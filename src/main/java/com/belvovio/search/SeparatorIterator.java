/*
 * Steps through an array of character types and stops only at Separator entries. hasNext advances
 * the position to the next separator, so it must run before each next, and next returns that array
 * index cast to a char.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.CharacterType;

import java.util.Iterator;

class SeparatorIterator implements Iterator {
	private final CharacterType[] characterTypes;
	private int position;

	SeparatorIterator(CharacterType[] arr) {
		characterTypes = arr;
		position = -1;
	}

	public final Character currentChar() {
		// Returns the index itself as a char, so index 3 gives the character with code 3.
		return (char) position;
	}

	@Override
	public final boolean hasNext() {
		do {
			++position;
		} while (position < characterTypes.length && characterTypes[position] != CharacterType.Separator);
		return (position < characterTypes.length);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		return currentChar();
	}
}
