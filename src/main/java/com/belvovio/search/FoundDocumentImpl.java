/*
 * A found document that can move between nodes: serialize writes its info, scores, fields and term
 * sequences to a stream in a fixed order, and deserialize reads them back in that same order into
 * new FoundDocumentImpl and FoundDocumentFieldImpl objects. getTerms derives the document's terms
 * from its fields on each call instead of storing them. Null arrays are written as empty ones, so
 * after a round trip they come back empty, not null.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentSourceKind;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.results.DocumentInfo;
import com.belvovio.search.results.FileType;
import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.results.FoundDocumentField;

import java.util.LinkedHashSet;

/**
 * A document found by a search, with the fields the terms were found in.
 */
class FoundDocumentImpl extends FoundDocument {
	private final DocumentInfo documentInfo;
	private final double relevance;
	private final int occurrenceCount;
	private final FoundDocumentField[] foundFields;
	private final String[][] termSequences;
	private final String[] attributes;
	private final boolean caseSensitive;

	FoundDocumentImpl(DocumentInfo documentInfo, double relevance, int occurrenceCount,
			FoundDocumentField[] foundFields, String[][] termSequences, String[] attributes, boolean caseSensitive) {
		this.documentInfo = documentInfo;
		this.relevance = relevance;
		this.occurrenceCount = occurrenceCount;
		this.foundFields = foundFields;
		this.termSequences = termSequences;
		this.attributes = attributes;
		this.caseSensitive = caseSensitive;
	}

	@Override
	public DocumentInfo getDocumentInfo() {
		return documentInfo;
	}

	@Override
	public double getRelevance() {
		return relevance;
	}

	@Override
	public int getOccurrenceCount() {
		return occurrenceCount;
	}

	@Override
	public FoundDocumentField[] getFoundFields() {
		return foundFields;
	}

	/**
	 * The distinct terms found in the fields, in the order first found.
	 */
	@Override
	public String[] getTerms() {
		// A new set is built on every call, and LinkedHashSet drops repeats while keeping
		// first-seen order, so fields with ["a","b"] and ["b","c"] give ["a","b","c"].
		LinkedHashSet<String> terms = new LinkedHashSet<String>();
		for (FoundDocumentField field : foundFields) {
			// A field without terms is skipped instead of stopping the loop.
			if (field.getTerms() == null)
				continue;
			for (String term : field.getTerms())
				terms.add(term);
		}
		return terms.toArray(new String[0]);
	}

	@Override
	public String[][] getTermSequences() {
		return termSequences;
	}

	@Override
	public String[] getAttributes() {
		return attributes;
	}

	/**
	 * Writes the document for another node; {@link #deserialize(Stream)} reads it back. The kept
	 * content of the document is not written.
	 */
	final void serialize(Stream writer) {
		BinaryHelper.writeString(documentInfo.getFilePath(), writer);
		BinaryHelper.writeStringArray(documentInfo.getInnerPathParts(), writer);
		// Only a StreamSerializable info supplies inner path ids; any other DocumentInfo gets an
		// empty array, so the reader always finds a count.
		writeInts(documentInfo instanceof StreamSerializable ? ((StreamSerializable) documentInfo).getInnerPathIds()
				: new int[0], writer);
		// The enum travels as its ordinal, so both nodes must declare the DocumentSourceKind
		// constants in the same order.
		BinaryHelper.writeInt(documentInfo.getDocumentSourceKind().ordinal(), writer);
		FileType fileType = documentInfo.getFileType();
		// A presence flag comes before the optional file type, so deserialize knows whether two
		// strings follow.
		BinaryHelper.writeBoolean(fileType != null, writer);
		if (fileType != null) {
			BinaryHelper.writeNullableString(fileType.getExtension(), writer);
			BinaryHelper.writeNullableString(fileType.getDescription(), writer);
		}
		// Relevance travels as its raw IEEE bits, so the exact double comes back unchanged, NaN
		// and negative zero included.
		BinaryHelper.writeLong(Double.doubleToLongBits(relevance), writer);
		BinaryHelper.writeInt(occurrenceCount, writer);
		// The count comes first, then each field's values in the order deserialize reads them; the
		// occurrence indexes of the term sequences are not written.
		BinaryHelper.writeInt(foundFields.length, writer);
		for (FoundDocumentField field : foundFields) {
			BinaryHelper.writeString(field.getFieldName(), writer);
			BinaryHelper.writeInt(field.getOccurrenceCount(), writer);
			BinaryHelper.writeLong(Double.doubleToLongBits(field.getRelevance()), writer);
			BinaryHelper.writeStringArray(orEmpty(field.getTerms()), writer);
			writeInts(field.getTermsOccurrences(), writer);
			writeSequences(field.getTermSequences(), writer);
			writeInts(field.getTermSequencesOccurrences(), writer);
		}
		writeSequences(termSequences, writer);
		BinaryHelper.writeStringArray(orEmpty(attributes), writer);
		BinaryHelper.writeBoolean(caseSensitive, writer);
	}

	static FoundDocumentImpl deserialize(Stream reader) {
		String filePath = BinaryHelper.readString(reader);
		String[] innerPathParts = BinaryHelper.readStringArray(reader);
		int[] innerPathIds = readInts(reader);
		// An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
		DocumentSourceKind sourceKind = DocumentSourceKind.values()[BinaryHelper.readInt(reader)];
		FileType fileType = null;
		if (BinaryHelper.readBoolean(reader))
			fileType = new FileType(BinaryHelper.readNullableString(reader), BinaryHelper.readNullableString(reader));
		// The rebuilt info is always a StreamSerializable, so serializing this document again
		// takes the instanceof branch in serialize.
		DocumentInfo info = new StreamSerializable(filePath, fileType, innerPathParts, innerPathIds, sourceKind, null,
				false);
		double relevance = Double.longBitsToDouble(BinaryHelper.readLong(reader));
		int occurrenceCount = BinaryHelper.readInt(reader);
		FoundDocumentField[] fields = new FoundDocumentField[BinaryHelper.readInt(reader)];
		for (int i = 0; i < fields.length; i++) {
			String name = BinaryHelper.readString(reader);
			int occurrences = BinaryHelper.readInt(reader);
			double fieldRelevance = Double.longBitsToDouble(BinaryHelper.readLong(reader));
			String[] terms = BinaryHelper.readStringArray(reader);
			int[] termsOccurrences = readInts(reader);
			String[][] sequences = readSequences(reader);
			int[] sequencesOccurrences = readInts(reader);
			// The occurrence indexes are not on the wire, so each rebuilt field gets an empty
			// array for them.
			fields[i] = new FoundDocumentFieldImpl(name, occurrences, fieldRelevance, terms, termsOccurrences,
					sequences, sequencesOccurrences, new int[0][]);
		}
		String[][] termSequences = readSequences(reader);
		String[] attributes = BinaryHelper.readStringArray(reader);
		boolean caseSensitive = BinaryHelper.readBoolean(reader);
		return new FoundDocumentImpl(info, relevance, occurrenceCount, fields, termSequences, attributes,
				caseSensitive);
	}

	private static void writeInts(int[] values, Stream writer) {
		// Length-prefixed: null and empty both become a zero count, and {4, 7} is written as 2, 4,
		// 7.
		int[] array = values == null ? new int[0] : values;
		BinaryHelper.writeInt(array.length, writer);
		for (int value : array)
			BinaryHelper.writeInt(value, writer);
	}

	private static int[] readInts(Stream reader) {
		// A negative count makes this allocation throw NegativeArraySizeException.
		int[] values = new int[BinaryHelper.readInt(reader)];
		for (int i = 0; i < values.length; i++)
			values[i] = BinaryHelper.readInt(reader);
		return values;
	}

	private static void writeSequences(String[][] sequences, Stream writer) {
		// The outer count comes first, then each inner sequence as a string array, with null
		// sequences written as empty.
		String[][] array = sequences == null ? new String[0][] : sequences;
		BinaryHelper.writeInt(array.length, writer);
		for (String[] sequence : array)
			BinaryHelper.writeStringArray(orEmpty(sequence), writer);
	}

	private static String[][] readSequences(Stream reader) {
		String[][] sequences = new String[BinaryHelper.readInt(reader)][];
		for (int i = 0; i < sequences.length; i++)
			sequences[i] = BinaryHelper.readStringArray(reader);
		return sequences;
	}

	private static String[] orEmpty(String[] values) {
		return values == null ? new String[0] : values;
	}
}
