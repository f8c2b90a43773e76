/*
 * Holds one header field as a name and value pair and prints it in "name: value" form.
 */
package com.aspose.email;

/**
 * A header field: a name with its text value.
 */
class NamedHeader {
	private final String name;
	private final String value;

	NamedHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/** The field as "name: value". */
	@Override
	public String toString() {
		// Writes name and value as they are, with no folding or encoding; a null part prints as
		// "null".
		return name + ": " + value;
	}
}
