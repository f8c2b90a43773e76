package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.scaling.events.NodeEventHub;

/**
 * Synchronizes the indexes of the shards with their documents. The shards have no request for it, so the task ends with an error that says so.
 */
class SynchronizeIndexTask extends IndexerTask {
    SynchronizeIndexTask(int nodeId, int nodeIndex, NodeEventHub events, NodeConfiguration config, ResponseQueue router, SynchronizedStringSet stateHolder, DocumentIdRegistry idRegistry, DictionaryRepository dictionaries, ServiceHolder clusterView, com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> nodeIndexMap, NodeChannel sender, com.belvovio.search.options.SynchronizeOptions options) {
        super(nodeId, nodeIndex, nodeIndexMap, sender, router);
    }

    @Override
    void run() {
        throw new IllegalStateException("Synchronizing is not supported by the shards of the network.");
    }

    final void onChangeNotification(ChangeNotification notification) {
    }
}

