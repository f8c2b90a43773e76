/*
 * Base of the document filters. The indexer asks about each file through accepts, and the search
 * asks about found documents through matchesField. A filter is stored in two layouts, one in the
 * index settings and one in streams, each with its own type markers; deserialize reads the stream
 * layout.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.NotSupportedException;
import com.belvovio.search.internal.core.api.ms.System.IO.FileInfo;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.options.ISearchDocumentFilter;

/**
 * A filter over indexed documents: files are tested before indexing, found documents by key.
 */
public abstract class DocumentFilter implements ISearchDocumentFilter {
    DocumentFilter() {
    }

    abstract int getTypeId();

    abstract boolean matchesStream(FileInfo file);

    abstract boolean matchesField(IndexData indexData, String fieldName);

    /** Writes the filter in the index settings layout (a tag byte, then the data). */
    abstract void writeTo(BinaryStreamIO writer);

    /** Writes the filter in the stream layout (the type id, then the data). */
    abstract void writeTo(Stream writer);

    abstract boolean isEqualTo(DocumentFilter filter);

    /**
     * Tells whether a file is to be indexed.
     */
    final boolean accepts(com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo file) {
        // A file info of the other FileInfo type is rebuilt from its full name, so matchesStream
        // always receives the API type.
        return matchesStream(file instanceof FileInfo ? (FileInfo) file : new FileInfo(file.getFullName()));
    }

    /**
     * Reads a filter written by writeTo(Stream): the type id selects the class that reads the rest.
     */
    static DocumentFilter deserialize(Stream reader) {
        // The ids read here are 2 for a group and 11 for a negation. Any other id throws
        // NotSupportedException.
        int typeId = BinaryHelper.readInt32(reader);
        switch (typeId) {
            case 2:
                return new FilterGroup(reader);
            case 11:
                return new NegatedDocumentFilter(reader);
            default:
                throw new NotSupportedException("The document filter type is not supported: " + typeId);
        }
    }
}
