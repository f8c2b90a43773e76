package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.scaling.events.NodeEventHub;

/**
 * Indexes extracted data in the network. The shards take documents to index only as documents, so the task ends with an error that says so.
 */
class IndexDataTask extends IndexerTask {
    IndexDataTask(int nodeId, int nodeIndex, IndexSettingsData settings, com.belvovio.search.internal.compat.dotnet.ms.System.TaskLock taskLock, NodeEventHub events, NodeConfiguration config, DictionaryRepository dictionaries, com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> nodeIndexMap, NodeChannel sender, ResponseQueue router, SynchronizedStringSet stateHolder, DocumentIdRegistry idRegistry, ServiceHolder clusterView, ExtractedData[] data, com.belvovio.search.options.IndexingOptions options) {
        super(nodeId, nodeIndex, nodeIndexMap, sender, router);
    }

    @Override
    void run() {
        throw new IllegalStateException("Indexing extracted data is not supported by the shards of the network.");
    }

    final void onDocumentEvent(ErrorCollectingBlock block) {
    }
}

