/*
 * Reads a filter in the index settings layout. The filter classes read their own data and reach
 * the binary reader through getBinaryReader.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.NotSupportedException;

/**
 * Reads a document filter stored in the index settings: a tag byte selects the filter class.
 */
class DocumentFilterReader {
    private final BinaryStreamIO reader;

    DocumentFilterReader(BinaryStreamIO reader) {
        this.reader = reader;
    }

    final BinaryStreamIO getBinaryReader() {
        return reader;
    }

    /**
     * Tags are those DocumentFilter.writeTo(BinaryStreamIO) writes: 12 a negation, 14 a group.
     */
    final DocumentFilter readFilter() {
        // Any other tag throws NotSupportedException, with the reader left just after the tag
        // byte.
        byte tag = reader.readByte();
        switch (tag) {
            case 12:
                return NegatedDocumentFilter.wrap(this);
            case 14:
                return FilterGroup.readFrom(this);
            default:
                throw new NotSupportedException("The document filter tag is not supported: " + tag);
        }
    }
}
