package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.scaling.events.NodeEventHub;

/**
 * Changes the attributes of documents in the shards. The shards have no request for it, so the task ends with an error that says so.
 */
class ChangeAttributesTask extends IndexerTask {
    ChangeAttributesTask(int nodeId, int nodeIndex, NodeEventHub events, NodeConfiguration config, ResponseQueue router, SynchronizedStringSet stateHolder, DictionaryRepository dictionaries, ServiceHolder clusterView, com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> nodeIndexMap, NodeChannel sender, com.belvovio.search.common.AttributeChangeBatch batch, com.belvovio.search.options.ChangeAttributesOptions options) {
        super(nodeId, nodeIndex, nodeIndexMap, sender, router);
    }

    @Override
    void run() {
        throw new IllegalStateException("Changing attributes is not supported by the shards of the network.");
    }

    final void onAttributeChange(AttributeChange change) {
    }
}

