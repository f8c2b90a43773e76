/*
 * Serializes an IndexingOptions object field by field through BinaryHelper and restores it into an
 * existing object. write and read walk the same eight values in the same order, so the byte layout
 * is positional: a field added to one must go to the same place in the other, or every later value
 * is read from the wrong bytes. read fills the metadata options object the target already holds
 * rather than replacing it.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.platform.ms.System.IO.DataStream;
import com.belvovio.search.options.IndexingOptions;
import com.belvovio.search.options.MetadataIndexingOptions;

/**
 * Writes indexing options to a stream and reads them back (threads, encoding, raw text extraction
 * and the metadata options; cancellation and async mode stay with the caller). Not meant to be
 * used directly.
 */
public final class IndexingOptionsCore {
    /**
     * The options that write reads from; read works on whatever object it is given instead.
     */
    private final IndexingOptions options;

    /**
     * Creates the core of the specified options.
     */
    public IndexingOptionsCore(IndexingOptions options) {
        this.options = options;
    }

    final void write(DataStream stream) {
        BinaryHelper.writeInt(options.getThreads(), stream);
        BinaryHelper.writeBoolean(options.getAutoDetectEncoding(), stream);
        BinaryHelper.writeNullableString(options.getEncoding(), stream);
        BinaryHelper.writeBoolean(options.getUseRawTextExtraction(), stream);
        // The metadata options must be non-null here and in read, since their getters and setters
        // are called on them directly.
        MetadataIndexingOptions metadata = options.getMetadataIndexingOptions();
        BinaryHelper.writeNullableString(metadata.getSeparatorInCompoundName(), stream);
        BinaryHelper.writeBoolean(metadata.getIndexingEmptyNames(), stream);
        BinaryHelper.writeBoolean(metadata.getIndexingEmptyValues(), stream);
        BinaryHelper.writeNullableString(metadata.getDefaultFieldName(), stream);
    }

    /**
     * Reads into options what write writes.
     */
    public static void read(IndexingOptions options, DataStream stream) {
        options.setThreads(BinaryHelper.readInt(stream));
        options.setAutoDetectEncoding(BinaryHelper.readBoolean(stream));
        options.setEncoding(BinaryHelper.readNullableString(stream));
        options.setUseRawTextExtraction(BinaryHelper.readBoolean(stream));
        MetadataIndexingOptions metadata = options.getMetadataIndexingOptions();
        metadata.setSeparatorInCompoundName(BinaryHelper.readNullableString(stream));
        metadata.setIndexingEmptyNames(BinaryHelper.readBoolean(stream));
        metadata.setIndexingEmptyValues(BinaryHelper.readBoolean(stream));
        metadata.setDefaultFieldName(BinaryHelper.readNullableString(stream));
    }
}
