/*
 * Sends one ChangeAttributesRequest carrying the same batch to every service of the cluster view
 * through requestAll, and passes each AttributeChange reply to answer. The batch stays unchanged
 * for the task's life. Every request carries the whole batch, because each shard picks out the
 * documents it holds itself.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.scaling.events.NodeEventHub;

/**
 * Changes the attributes of documents in the network: every shard receives the batch, changes the
 * documents of it that it holds (its index reports the others as not found), and answers; the task
 * ends when all have answered.
 */
class ChangeAttributesTask extends IndexerTask {
    private final ServiceHolder clusterView;
    private final com.belvovio.search.common.AttributeChangeBatch batch;

    ChangeAttributesTask(int nodeId, int nodeIndex, NodeEventHub events, NodeConfiguration config, ResponseQueue router, SynchronizedStringSet stateHolder, DictionaryRepository dictionaries, ServiceHolder clusterView, com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> nodeIndexMap, NodeChannel sender, com.belvovio.search.common.AttributeChangeBatch batch, com.belvovio.search.options.ChangeAttributesOptions options) {
        super(nodeId, nodeIndex, nodeIndexMap, sender, router);
        this.clusterView = clusterView;
        this.batch = batch;
    }

    @Override
    void run() {
        // The lambda takes each target's sender, target and request id as given and adds only the
        // batch.
        requestAll(clusterView, t -> new ChangeAttributesRequest(t.senderNode, t.senderService,
                t.targetNode, t.targetService, t.requestId, batch));
    }

    final void onAttributeChange(AttributeChange change) {
        // Each reply is handed to answer together with its settings copy.
        answer(change.getSettingsCopy(), change);
    }
}
