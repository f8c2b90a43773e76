/*
 * Runs one shard of a search network on a node. initialize opens an Index in a folder named after
 * the shard under the node's storage path, and each onMessage handler performs one request on that
 * index and then replies. Every reply carries this node's and this service's indexes as the sender
 * and the request header's node and service indexes as the target, and goes out through reply. The
 * handlers use the index field without a null check, so they need initialize to have run and
 * dispose not to have run.
 */
package com.belvovio.search;

import com.belvovio.search.results.DocumentInfo;
import com.belvovio.search.results.SearchResult;
import com.belvovio.search.scaling.SearchNetworkNode;

import java.io.File;

/**
 * A shard of a search network: it keeps an index in the node's storage folder, under the shard's
 * name, and answers the requests of the indexer and searcher services. Each answer goes back to
 * the node and service that sent the request, with the request's id.
 */
class IndexServiceInfo extends NetworkNode {
    /**
     * Volatile, so the thread handling messages sees the index that initialize set or that dispose
     * cleared.
     */
    private volatile Index index;

    IndexServiceInfo(int serviceIndex, String name, SearchNetworkNode node) {
        super(serviceIndex, name, node);
    }

    /**
     * Opens the shard's index, creating it on first use.
     */
    @Override
    void initialize() {
        // Example: a storage path S and a shard name N give the folder S/N.
        String folder = new File(getCore().getNetworkContext().getStoragePath(), getNodeName()).getPath();
        // new Index(folder) creates the index in that folder or opens the one already there. Its
        // dictionaries are then given the word forms holder of the node core.
        index = new Index(folder);
        ((DictionaryContainerImpl) index.getDictionaries()).setNodeWordForms(getCore().getWordFormsHolder());
    }

    @Override
    void dispose() {
        // The field is cleared before disposing, so code that reads it afterwards gets null rather
        // than a disposed index, and a second dispose does nothing.
        Index current = index;
        index = null;
        if (current != null) {
            current.dispose();
        }
    }

    final Index getIndex() {
        return index;
    }

    /**
     * Gets the tags of the shard: its name.
     */
    final IndexServiceInfo getTags() {
        // Returns the shard itself, whose name serves as its tag.
        return this;
    }

    /**
     * Gets the addresses of the shard: its name.
     */
    final IndexServiceInfo getAddresses() {
        return this;
    }

    /**
     * Builds a new one-item list on each call, so callers may change it.
     */
    final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<String> getNames() {
        com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<String> names =
            new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<String>();
        names.addItem(getNodeName());
        return names;
    }

    private void reply(Message response) {
        // Every handler replies through this method, so changing where replies go here changes it
        // for all of them.
        getMessenger().send(response, getEndpoint());
    }

    final void onMessage(AddDocumentsRequest request) {
        String[] keys = request.getDocumentKeys();
        String[] passwords = request.getPasswords();
        // Passwords pair with keys by position, and the loop stops at the shorter array. A null
        // array or a null entry stores nothing and leaves any earlier password for that key.
        for (int i = 0; passwords != null && i < passwords.length && i < keys.length; i++) {
            if (passwords[i] != null) {
                index.getDictionaries().getDocumentPasswords().set_Item(keys[i], passwords[i]);
            }
        }
        // Passwords are stored before add, so the dictionary already holds them when the documents
        // are indexed.
        index.add(keys);
        QueryParams header = request.getHeader();
        // The reply is built only after add returns, so an exception from add sends no reply.
        reply(new SegmentUpdate(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getSettingsCopy()));
    }

    /**
     * Deletes documents indexed from files by their paths, and the others (streams, extracted
     * data) by their keys.
     */
    final void onMessage(DeleteDocumentsRequest request) {
        // The count is taken before deleting so the reply can report how many documents went.
        // Example: 10 before and 7 after reports 3.
        int before = index.getIndexedDocuments().length;
        java.util.Set<String> keyed = new java.util.HashSet<String>();
        // Documents not indexed from files are collected by their getFilePath value, and a
        // requested key equal to one of these values is treated as a key.
        for (DocumentInfo document : index.getIndexedDocuments()) {
            if (document.getDocumentSourceKind() != com.belvovio.search.common.DocumentSourceKind.File) {
                keyed.add(document.getFilePath());
            }
        }
        // partitioningBy always yields both the true and the false list, possibly empty, so the
        // get calls below never return null. Duplicate requested keys stay duplicated.
        java.util.Map<Boolean, java.util.List<String>> byKey = java.util.Arrays.stream(request.getDocumentKeys())
            .collect(java.util.stream.Collectors.partitioningBy(keyed::contains));
        if (!byKey.get(false).isEmpty()) {
            // Keys that match no non-file document are handled as file paths, including keys that
            // match nothing at all.
            index.delete(byKey.get(false).toArray(new String[0]), new com.belvovio.search.options.UpdateOptions());
        }
        if (!byKey.get(true).isEmpty()) {
            index.deleteDocuments(byKey.get(true).toArray(new String[0]), new com.belvovio.search.options.UpdateOptions());
        }
        QueryParams header = request.getHeader();
        reply(new DeleteResult2(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getSettingsCopy(),
            before - index.getIndexedDocuments().length));
    }

    /**
     * Changes the attributes of the documents of the batch that the shard holds.
     */
    final void onMessage(ChangeAttributesRequest request) {
        index.changeAttributes(request.getBatch());
        QueryParams header = request.getHeader();
        reply(new AttributeChange(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getSettingsCopy()));
    }

    final void onMessage(ChunkSearchRequest request) {
        SearchQueryRequest query = request.getQuery();
        // A text query takes precedence; the parsed query is used only when the request carries no
        // text.
        SearchResult result = query.getText() != null
            ? index.search(query.getText(), request.getOptions())
            : index.search(query.getQuery(), request.getOptions());
        QueryParams header = request.getHeader();
        reply(new ChunkSearchResponse(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getRequestId(),
            result, query, request.getOptions()));
    }

    final void onMessage(NextChunkSearchRequest request) {
        // The chunk token names a search already started on this shard's index, and the query and
        // options sent back come from the request, not from this shard.
        SearchResult result = index.searchNext(request.getChunkToken());
        QueryParams header = request.getHeader();
        reply(new ChunkSearchResponse(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getRequestId(),
            result, request.getQuery(), request.getOptions()));
    }

    final void onMessage(OptimizeRequest request) {
        // Optimization runs synchronously, so the reply means that it has finished.
        index.optimize();
        QueryParams header = request.getHeader();
        reply(new OptimizeResult(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getSettingsCopy()));
    }

    /**
     * Highlights the document into the request's result, which goes back as bytes.
     */
    final void onMessage(HighlightRequest request) {
        final HighlightResult result = request.getHighlightResult();
        // The anonymous Highlighter returns the request's own result as its builder, so
        // highlighting writes straight into it and toByteArray carries the output.
        com.belvovio.search.highlighters.Highlighter highlighter = new com.belvovio.search.highlighters.Highlighter(com.belvovio.search.options.OutputFormat.Html) {
            @Override
            protected Object createResultBuilder(com.belvovio.search.options.TextOptions options) {
                return result;
            }
        };
        index.highlight(request.getFoundDocument(), highlighter, request.getOptions());
        QueryParams header = request.getHeader();
        reply(new HighlightResponse(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getRequestId(),
            result.toByteArray()));
    }

    final void onMessage(StateRecord request) {
        QueryParams header = request.getHeader();
        // Replies with every indexed document of the shard and echoes the request's state.
        reply(new DocumentArrayRecord(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getState(),
            index.getIndexedDocuments()));
    }

    final void onMessage(DocumentInfoRequest request) {
        DocumentInfo[] documents = index.getIndexedDocumentItems(request.getDocumentInfo());
        QueryParams header = request.getHeader();
        reply(new DocumentInfoResponse(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getRequestId(),
            documents));
    }

    /**
     * Performs no work on the index and answers at once with the same kind of reply an add gets.
     */
    final void onMessage(FlushRequest request) {
        QueryParams header = request.getHeader();
        reply(new SegmentUpdate(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getSettingsCopy()));
    }

    /**
     * Writes the text of a document in the requested format and sends it back as bytes.
     */
    final void onMessage(DocumentFormatRecord request) {
        byte[] data;
        try {
            // getDocumentText writes through an output adapter to a path, so the text passes
            // through a temporary file. The finally deletes that file even when writing or reading
            // fails.
            java.nio.file.Path file = java.nio.file.Files.createTempFile("export", ".txt");
            try {
                index.getDocumentText(request.getDocument(), new com.belvovio.search.common.OutputAdapter(request.getFormat(), file.toString()));
                data = java.nio.file.Files.readAllBytes(file);
            } finally {
                java.nio.file.Files.deleteIfExists(file);
            }
        } catch (java.io.IOException e) {
            // An IO failure is rethrown unchecked, and no reply is sent.
            throw new java.io.UncheckedIOException(e);
        }
        QueryParams header = request.getHeader();
        reply(new ByteArrayRecord(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getState(), data));
    }

    /**
     * Sends the shard's homophone dictionary as bytes; the other dictionaries do not travel.
     */
    final void onMessage(GetDictionaryRequest request) {
        // Any type other than homophones throws before a reply is built.
        if (request.getDictionaryType() != com.belvovio.search.dictionaries.DictionaryType.HomophoneDictionary) {
            throw new IllegalArgumentException("The dictionary type cannot be transferred: " + request.getDictionaryType());
        }
        byte[] data = ((DictionaryImpl) index.getDictionaries().getHomophoneDictionary()).getData();
        QueryParams header = request.getHeader();
        reply(new DictionaryResponse(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getSettingsCopy(), data));
    }

    /**
     * Replaces the shard's dictionary of the type with the one sent.
     */
    final void onMessage(DictionaryServiceInfo request) {
        // The sent bytes are decoded into a new dictionary, whose contents are then copied into
        // the existing homophone dictionary object, so references to that object stay valid.
        com.belvovio.search.dictionaries.DictionaryBase dictionary = DictionaryImpl.fromData(request.getDictionaryType(), request.getDictionaryData());
        ((DictionaryImpl) index.getDictionaries().getHomophoneDictionary()).copyFrom(dictionary);
        QueryParams header = request.getHeader();
        reply(new ServiceInfo(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getStateCopy()));
    }

    final void onMessage(ImageSearchRequest request) {
        // The search image and options are echoed back together with the result.
        com.belvovio.search.results.ImageSearchResult result = index.search(request.getSearchImage(), request.getOptions());
        QueryParams header = request.getHeader();
        reply(new ImageSearchResponse(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getRequestId(),
            result, request.getSearchImage(), request.getOptions()));
    }

    /**
     * Synchronizes the shard's index with its documents and answers with the documents that were
     * indexed, updated or removed.
     */
    final void onMessage(StatusRequest request) {
        // update runs before the reports are read, and only the last report is used. With no
        // report at all, the reply lists no documents.
        index.update();
        com.belvovio.search.common.IndexingReport[] reports = index.getIndexingReports();
        java.util.List<String> changed = new java.util.ArrayList<String>();
        if (reports.length > 0) {
            com.belvovio.search.common.IndexingReport report = reports[reports.length - 1];
            java.util.Collections.addAll(changed, report.getIndexedDocuments());
            java.util.Collections.addAll(changed, report.getUpdatedDocuments());
            // Indexed, updated and removed keys are joined in that order into one array, and
            // duplicates are kept.
            java.util.Collections.addAll(changed, report.getRemovedDocuments());
        }
        QueryParams header = request.getHeader();
        reply(new ChangeNotification(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getSettingsCopy(),
            changed.toArray(new String[0])));
    }

    /**
     * Answers that the shard's index is open; its settings are those of the network configuration.
     */
    final void onMessage(IndexSettingsRequest request) {
        QueryParams header = request.getHeader();
        // Nothing is read from or done to the index; the reply only echoes the request's settings
        // copy.
        reply(new ServiceInfo(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getSettingsCopy()));
    }

    /**
     * Answers with the keys of the items indexed inside a document, as the files of an archive.
     */
    final void onMessage(GetDocumentKeysRequest request) {
        // The inner path of each item becomes its key, in the order getIndexedDocumentItems
        // returns the items.
        DocumentInfo[] items = index.getIndexedDocumentItems(index.getDocumentInfo(request.getDocumentKey()));
        String[] keys = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            keys[i] = items[i].getInnerPath();
        }
        QueryParams header = request.getHeader();
        reply(new DocumentKeysResponse(getNode().getNodeIndex(), getServiceIndex(), header.getNodeIndex(), header.getServiceIndex(), request.getSettingsCopy(),
            keys));
    }
}
