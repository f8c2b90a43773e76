/*
 * Immutable name and value pair that can be serialized: the stream constructor takes the pair from
 * FieldCore.read, and getCore wraps the field in a FieldCore for writing.
 */
package com.belvovio.search.common;

/**
 * A field of a document: a name and a text value.
 */
public class DocumentField implements java.io.Serializable {
	private final String name;
	private final String value;

	/**
	 * Initializes a new instance of the {@link DocumentField} class.
	 *
	 * @param name  The field name.
	 * @param value The field value.
	 */
	public DocumentField(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Reads a field written by its core.
	 *
	 * @param stream The stream holding the field.
	 */
	public DocumentField(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream stream) {
		// The array from FieldCore.read is taken as the name at index 0 and the value at index 1,
		// so it needs at least two entries.
		this(com.belvovio.search.FieldCore.read(stream));
	}

	private DocumentField(String[] nameAndValue) {
		this(nameAndValue[0], nameAndValue[1]);
	}

	/**
	 * Gets the object that writes this field to a stream. Not meant to be used directly.
	 */
	public final Object getCore() {
		// Creates a new core on every call; nothing is cached.
		return new com.belvovio.search.FieldCore(this);
	}

	/**
	 * Gets the field name.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Gets the field value.
	 */
	public final String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Example: name "title" and value "Report" give "title: Report"; a null part prints as
		// "null".
		return name + ": " + value;
	}
}
