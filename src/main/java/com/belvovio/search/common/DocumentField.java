package com.belvovio.search.common;

/**
 * A field of a document: a name and a text value.
 */
public class DocumentField {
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
		return name + ": " + value;
	}
}
