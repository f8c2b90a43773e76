package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.h;
import com.belvovio.search.internal.c.a.ms.System.IO.r;
import com.belvovio.search.options.ISearchDocumentFilter;

class NegatedDocumentFilter extends DocumentFilter implements ISearchDocumentFilter {
	private final DocumentFilter inner;

	public NegatedDocumentFilter(DocumentFilter filter) {
		inner = filter;
	}

	NegatedDocumentFilter(r stream) {
		this.inner = DocumentFilter.read(stream);
	}

	@Override
	int getTypeCode() {
		return 11;
	}

	@Override
	boolean matchesStream(h dataStream) {
		// Negates the inner result, so a stream matches exactly when the inner filter rejects it.
		return !inner.matchesStream(dataStream);
	}

	@Override
	boolean matchesField(IndexData indexData, String fieldName) {
		return !inner.matchesField(indexData, fieldName);
	}

	@Override
	void writeData(BinaryStreamIO writer) {
		writer.writeByte((byte) 12);
		inner.writeData(writer);
	}

	@Override
	void writeToStream(r stream) {
		// The type code goes first and the inner filter follows. The stream constructor reads only
		// the inner filter.
		StreamHelper.writeInt(getTypeCode(), stream);
		inner.writeToStream(stream);
	}

	static DocumentFilter wrap(DocumentFilterReader reader) {
		DocumentFilter inner = reader.readFilter();
		return new NegatedDocumentFilter(inner);
	}

	@Override
	boolean isEqualTo(DocumentFilter other) {
		// Equality is structural: this filter equals only another negation whose inner filter is
		// equal.
		if (!com.belvovio.search.internal.c.a.ms.lang.c.N(other, NegatedDocumentFilter.class)) {
			return false;
		}
		NegatedDocumentFilter otherFilter = (NegatedDocumentFilter) other;
		return inner.isEqualTo(otherFilter.inner);
	}

	@Override
	public String toString() {
		// Example: a filter wrapping x prints as "(NOT x)".
		return com.belvovio.search.internal.c.a.ms.System.ap.ei("(NOT ", inner.toString(), ")");
	}
}
