/*
 * Turns each extracted data item into a document and passes them all to an AddDocumentsTask built
 * once in the constructor. run only delegates to that task, so every rule for dealing documents to
 * shards belongs to it. The task also gets a string array of the same length whose entries are all
 * null.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.scaling.events.NodeEventHub;

/**
 * Indexes extracted data in the network: each item becomes a document of extracted data, and the
 * documents are dealt out to the shards as the add task deals out documents.
 */
class IndexDataTask extends IndexerTask {
    private final AddDocumentsTask addTask;

    IndexDataTask(int nodeId, int nodeIndex, IndexSettingsData settings, com.belvovio.search.internal.compat.dotnet.ms.System.TaskLock taskLock, NodeEventHub events, NodeConfiguration config, DictionaryRepository dictionaries, com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> nodeIndexMap, NodeChannel sender, ResponseQueue router, SynchronizedStringSet stateHolder, DocumentIdRegistry idRegistry, ServiceHolder clusterView, ExtractedData[] data, com.belvovio.search.options.IndexingOptions options) {
        super(nodeId, nodeIndex, nodeIndexMap, sender, router);
        // Entry i of documents matches entry i of data. An empty data array gives an empty batch,
        // and a null item throws NullPointerException here, before the add task exists.
        Document[] documents = new Document[data.length];
        for (int i = 0; i < data.length; i++) {
            documents[i] = data[i].toDocument();
        }
        // Extracted data needs no extractors or passwords, and the operation is not cancelled.
        this.addTask = new AddDocumentsTask(nodeId, nodeIndex, settings, taskLock, events, config, null, dictionaries, nodeIndexMap,
            sender, router, stateHolder, idRegistry, Defaults.NO_CANCELLATION, clusterView, documents, new String[data.length], options);
    }

    @Override
    void run() {
        // All work, including dealing the documents to the shards, happens inside the add task on
        // the calling thread.
        addTask.run();
    }

    final void onDocumentEvent(ErrorCollectingBlock block) {
    }
}
