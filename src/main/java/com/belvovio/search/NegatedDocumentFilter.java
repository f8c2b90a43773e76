/*
 * Inverts another document filter: both match checks return the opposite of the wrapped filter's
 * answer, while equality and serialization delegate to the wrapped filter. An instance is built
 * directly around a filter, read back from a stream through DocumentFilter.deserialize, or built
 * by wrap from a filter that a DocumentFilterReader yields.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.FileInfo;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.options.ISearchDocumentFilter;

class NegatedDocumentFilter extends DocumentFilter implements ISearchDocumentFilter {
	private final DocumentFilter inner;

	public NegatedDocumentFilter(DocumentFilter filter) {
		inner = filter;
	}

	NegatedDocumentFilter(Stream stream) {
		this.inner = DocumentFilter.deserialize(stream);
	}

	@Override
	int getTypeId() {
		return 11;
	}

	@Override
	boolean matchesStream(FileInfo dataStream) {
		return !inner.matchesStream(dataStream);
	}

	@Override
	boolean matchesField(IndexData indexData, String fieldName) {
		return !inner.matchesField(indexData, fieldName);
	}

	@Override
	void writeTo(BinaryStreamIO writer) {
		// This form tags the record with byte 12 rather than the type id 11 used by the Stream
		// form, then writes the nested filter's record right after it.
		writer.writeByte((byte) 12);
		inner.writeTo(writer);
	}

	@Override
	void writeTo(Stream stream) {
		// The id goes out as a 32-bit integer ahead of the nested filter, so a chain such as
		// NOT(NOT(a)) is written as 11, 11, then a's record.
		BinaryHelper.writeInt32(getTypeId(), stream);
		inner.writeTo(stream);
	}

	static DocumentFilter wrap(DocumentFilterReader reader) {
		DocumentFilter inner = reader.readFilter();
		return new NegatedDocumentFilter(inner);
	}

	@Override
	boolean isEqualTo(DocumentFilter other) {
		// Only another negation can match, and only when the two wrapped filters are equal by
		// their own isEqualTo.
		if (!com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(other, NegatedDocumentFilter.class)) {
			return false;
		}
		NegatedDocumentFilter otherFilter = (NegatedDocumentFilter) other;
		return inner.isEqualTo(otherFilter.inner);
	}

	@Override
	public String toString() {
		return com.belvovio.search.internal.c.a.ms.System.ap.ei("(NOT ", inner.toString(), ")");
	}
}
