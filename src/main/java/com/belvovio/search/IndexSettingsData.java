/*
 * Carries the index type and the stop-word flag, either as XML attributes or in a binary form.
 * Each reader matches a writer: the ServiceSource constructor reads what writeXml writes, and the
 * Stream constructor reads what serialize writes, in the same field order.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream;
import com.belvovio.search.options.IndexType;

/**
 * The index settings of a search network configuration, which every shard creates its index with.
 */
class IndexSettingsData {
    private final IndexType indexType;
    private final boolean useStopWords;

    IndexSettingsData(IndexType indexType, boolean useStopWords) {
        this.indexType = indexType;
        this.useStopWords = useStopWords;
    }

    /**
     * Reads the IndexType and UseStopWords attributes.
     */
    IndexSettingsData(ServiceSource source) {
        // valueOf throws for a name that is not a constant. parseBoolean reads anything but a
        // case-insensitive "true" as false.
        this(IndexType.valueOf(source.getString("IndexType")), Boolean.parseBoolean(source.getString("UseStopWords")));
    }

    IndexSettingsData(Stream stream) {
        // The type is stored as its ordinal, so reordering IndexType's constants changes what
        // saved data means. An ordinal out of range throws ArrayIndexOutOfBoundsException.
        this(IndexType.values()[BinaryHelper.readInt(stream)], BinaryHelper.readBoolean(stream));
    }

    final IndexType getIndexType() {
        return indexType;
    }

    final boolean getUseStopWords() {
        return useStopWords;
    }

    final void serialize(Stream stream) {
        BinaryHelper.writeInt(indexType.ordinal(), stream);
        BinaryHelper.writeBoolean(useStopWords, stream);
    }

    final void writeXml(XmlWriter writer) {
        writer.setAttribute("IndexType", indexType.name());
        writer.setAttribute("UseStopWords", Boolean.toString(useStopWords));
    }
}
