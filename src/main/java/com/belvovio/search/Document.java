/*
 * Describes something to index: either a file named by its path or a stream under a caller's key,
 * plus attributes and optional extra fields. write and read turn a document into bytes and back
 * for the source kinds Stream, Structure and ExtractedData. Any other kind is read back as a file
 * document that holds only its key. read parses exactly the order write produces, so the two must
 * change together.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentField;
import com.belvovio.search.common.DocumentSourceKind;

import java.io.InputStream;
import java.util.Date;

/**
 * A document to index: a file, or a stream under a key of its own.
 */
public abstract class Document {
	/**
	 * Starts empty, and setAttributes turns null into an empty array, so getAttributes never
	 * returns null.
	 */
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
		// The dot must come after the last slash or backslash and must not be the last character.
		// "C:\docs\report.pdf" gives ".pdf", while "dir.v2/readme" and "notes." give null.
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

	/**
	 * Writes the document to a stream, as read reads it: source kind, key, attributes, additional
	 * fields, then the content a document of that kind carries (a stream document's data is read
	 * to its end).
	 */
	final void write(com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream stream) {
		// The kind is stored as its enum ordinal, so reordering the DocumentSourceKind constants
		// would change how stored documents are read back.
		BinaryHelper.writeInt(getDocumentSourceKind().ordinal(), stream);
		BinaryHelper.writeString(getDocumentKey(), stream);
		BinaryHelper.writeStringArray(attributes, stream);
		writeFields(additionalFields, stream);
		switch (getDocumentSourceKind()) {
		case Stream:
			StreamDocument streamDocument = (StreamDocument) this;
			// A missing modified date is stored as Long.MIN_VALUE, which read turns back into
			// null.
			BinaryHelper.writeLong(streamDocument.getModifiedDate() == null ? Long.MIN_VALUE
					: streamDocument.getModifiedDate().getTime(), stream);
			try {
				InputStream content = streamDocument.getStream();
				// The content stream is read to its end, so it is consumed by writing. A null
				// stream is stored as zero bytes.
				BinaryHelper.writeBytes(content == null ? new byte[0] : content.readAllBytes(), stream);
			} catch (java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
			break;
		case Structure:
			writeFields(((FieldedDocument) this).getFields(), stream);
			break;
		case ExtractedData:
			((ExtractedDataDocument) this).getRoot().write(stream);
			break;
		default:
			break;
		}
	}

	static Document read(com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream stream) {
		// An ordinal outside the enum throws ArrayIndexOutOfBoundsException.
		DocumentSourceKind kind = DocumentSourceKind.values()[BinaryHelper.readInt(stream)];
		String key = BinaryHelper.readString(stream);
		String[] attributes = BinaryHelper.readStringArray(stream);
		DocumentField[] additionalFields = readFields(stream);
		Document document;
		switch (kind) {
		case Stream:
			long modified = BinaryHelper.readLong(stream);
			byte[] content = BinaryHelper.readBytes(stream);
			// The stored bytes are wrapped in a byte array stream, so the document read back holds
			// its whole content in memory.
			document = new StreamDocument(kind, key, modified == Long.MIN_VALUE ? null : new Date(modified),
					new java.io.ByteArrayInputStream(content));
			break;
		case Structure:
			DocumentField[] fields = readFields(stream);
			// A Structure document is rebuilt as an anonymous subclass that returns the fields and
			// key just read.
			document = new FieldedDocument() {
				@Override
				DocumentField[] getFields() {
					return fields;
				}

				@Override
				public String getDocumentKey() {
					return key;
				}

				@Override
				public DocumentSourceKind getDocumentSourceKind() {
					return DocumentSourceKind.Structure;
				}
			};
			break;
		case ExtractedData:
			document = new ExtractedDataDocument(DocumentNode.read(stream));
			break;
		default:
			// Kinds other than the three above carry nothing after the additional fields, so the
			// document is rebuilt from its key as a file document.
			document = new FileDocument(key);
			break;
		}
		// Going through the setter keeps the rule that attributes are never null.
		document.setAttributes(attributes);
		document.setAdditionalFields(additionalFields);
		return document;
	}

	/** A null array is written as a count of -1. */
	private static void writeFields(DocumentField[] fields, com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream stream) {
		BinaryHelper.writeInt(fields == null ? -1 : fields.length, stream);
		if (fields != null) {
			for (DocumentField field : fields)
				((FieldCore) field.getCore()).write(stream);
		}
	}

	private static DocumentField[] readFields(com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream stream) {
		// Any negative count reads as null, so a null array survives the round trip as distinct
		// from an empty one.
		int count = BinaryHelper.readInt(stream);
		if (count < 0)
			return null;
		DocumentField[] fields = new DocumentField[count];
		for (int i = 0; i < count; i++)
			fields[i] = new DocumentField(stream);
		return fields;
	}

	@Override
	public String toString() {
		return getDocumentKey();
	}
}
