/*
 * An immutable pair of a file extension and its description: both fields are final, set once by
 * the constructor and only read afterwards.
 */
package com.belvovio.search.results;

/**
 * The type of a document file: its extension and a short description.
 */
public final class FileType implements java.io.Serializable {
	private final String extension;
	private final String description;

	/**
	 * Initializes a new instance of the {@link FileType} class.
	 *
	 * @param extension   The file extension, with its leading dot, in lower case.
	 * @param description The description of the file type.
	 */
	public FileType(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	/**
	 * Gets the file extension.
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * Gets the description of the file type.
	 */
	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		// Puts the description first and the extension in parentheses, so ".txt" with "Text file"
		// gives "Text file (.txt)". String concatenation prints a null value as "null".
		return description + " (" + extension + ")";
	}
}
