/*
 * Combines several document filters so that a document or field passes when any one of them
 * matches, which makes the group a logical OR. Matching asks the children in array order and stops
 * at the first hit. The group serializes in two formats: one for BinaryStreamIO led by a tag byte,
 * and one for Stream led by the type id. Both write the child count and then each child in order.
 * Reading rebuilds the children in that same order.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.StringOps;
import com.belvovio.search.internal.core.api.ms.System.IO.FileInfo;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.internal.core.api.ms.lang.BitOps;
import com.belvovio.search.options.ISearchDocumentFilter;

class FilterGroup extends DocumentFilter implements ISearchDocumentFilter {
    private final DocumentFilter[] filters;

    public FilterGroup(DocumentFilter[] filters) {
        this.filters = filters;
    }

    /**
     * Reads the child count and then each child from the stream, so it expects the stream to sit
     * just past the type id.
     */
    FilterGroup(Stream reader) {
        int length = BinaryHelper.readInt32(reader);
        filters = new DocumentFilter[length];
        for (int i = 0; i < length; i++) {
            filters[i] = DocumentFilter.deserialize(reader);
        }
    }

    @Override
    int getTypeId() {
        return 2;
    }

    @Override
    boolean matchesStream(FileInfo file) {
        for (int i = 0; i < filters.length; i++) {
            // The search stops at the first matching child, so an empty group never matches.
            if (filters[i].matchesStream(file))
                return true;
        }
        return false;
    }

    @Override
    boolean matchesField(IndexData indexData, String fieldName) {
        for (int i = 0; i < filters.length; i++) {
            if (filters[i].matchesField(indexData, fieldName))
                return true;
        }
        return false;
    }

    @Override
    void writeTo(BinaryStreamIO writer) {
        // This format starts with tag byte 14, while the Stream format starts with getTypeId().
        writer.writeByte((byte) 14);
        writer.writeInt32(filters.length);
        for (int i = 0; i < filters.length; i++) {
            filters[i].writeTo(writer);
        }
    }

    @Override
    void writeTo(Stream writer) {
        BinaryHelper.writeInt32(getTypeId(), writer);
        BinaryHelper.writeInt32(filters.length, writer);
        for (int i = 0; i < filters.length; i++) {
            filters[i].writeTo(writer);
        }
    }

    static DocumentFilter readFrom(DocumentFilterReader reader) {
        int length = reader.getBinaryReader().readInt32();
        DocumentFilter[] filters = new DocumentFilter[length];
        for (int i = 0; i < length; i++) {
            filters[i] = reader.readFilter();
        }
        return new FilterGroup(filters);
    }

    @Override
    boolean isEqualTo(DocumentFilter filter) {
        if (!BitOps.is(filter, FilterGroup.class))
            return false;
        FilterGroup group = (FilterGroup) filter;
        // The comparison depends on order, so the same filters in a different order are not equal.
        if (filters.length != group.filters.length)
            return false;
        for (int i = 0; i < filters.length; i++) {
            if (!filters[i].isEqualTo(group.filters[i]))
                return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Reads filters[0] directly, so it needs at least one filter. Two filters a and b give "(a
        // OR b)".
        String text = filters[0].toString();
        if (filters.length > 1) {
            for (int i = 1; i < filters.length; i++) {
                text = StringOps.concat(text, " OR ", filters[i].toString());
            }
        }
        return StringOps.concat("(", text, ")");
    }
}
