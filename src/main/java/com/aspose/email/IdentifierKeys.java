/*
 * Fixed string keys, one for each of the three identifiers; the private constructor keeps the
 * class from being instantiated.
 */
package com.aspose.email;

/**
 * Keys of the three identifiers an {@link ObjectIdentifier} holds.
 */
final class IdentifierKeys {
	static final String FIRST = "first";
	static final String SECOND = "second";
	static final String THIRD = "third";

	private IdentifierKeys() {
	}
}
