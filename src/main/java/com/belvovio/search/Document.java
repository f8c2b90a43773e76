package com.belvovio.search;

import com.belvovio.search.common.DocumentField;
import com.belvovio.search.common.DocumentSourceKind;

import java.io.InputStream;
import java.util.Date;

/**
 * A document to index: a file, or a stream under a key of its own.
 */
public abstract class Document {
	private String[] attributes = new String[0];
	private DocumentField[] additionalFields;

	Document() {
	}

	/**
	 * Creates a document of a file.
	 *
	 * @param filePath The path of the file.
	 * @return The document.
	 */
	public static Document createFromFile(String filePath) {
		return new FileDocument(filePath);
	}

	/**
	 * Creates a document of a stream.
	 *
	 * @param documentKey  The key the document is indexed under; its extension selects the reader.
	 * @param modifiedDate The time the document was last changed.
	 * @param stream       The content of the document.
	 * @return The document.
	 */
	public static Document createFromStream(String documentKey, Date modifiedDate, InputStream stream) {
		return new StreamDocument(DocumentSourceKind.Stream, documentKey, modifiedDate, stream);
	}

	/**
	 * Gets the key (for a file, the full path) the document is indexed under.
	 */
	public abstract String getDocumentKey();

	/**
	 * Gets where the content of the document comes from.
	 */
	public abstract DocumentSourceKind getDocumentSourceKind();

	/**
	 * Gets the extension of the document key, with its dot, or null when it has none.
	 */
	public String getExtension() {
		String key = getDocumentKey();
		if (key == null)
			return null;
		int dot = key.lastIndexOf('.');
		int separator = Math.max(key.lastIndexOf('/'), key.lastIndexOf('\\'));
		return dot > separator && dot < key.length() - 1 ? key.substring(dot) : null;
	}

	/**
	 * Gets the attributes given to the document.
	 */
	public final String[] getAttributes() {
		return attributes;
	}

	/**
	 * Sets the attributes given to the document.
	 */
	public final void setAttributes(String[] value) {
		attributes = value == null ? new String[0] : value;
	}

	/**
	 * Gets the fields added to the document when it is indexed, or null.
	 */
	public final DocumentField[] getAdditionalFields() {
		return additionalFields;
	}

	/**
	 * Sets the fields added to the document when it is indexed.
	 */
	public final void setAdditionalFields(DocumentField[] value) {
		additionalFields = value;
	}

	@Override
	public String toString() {
		return getDocumentKey();
	}
}
