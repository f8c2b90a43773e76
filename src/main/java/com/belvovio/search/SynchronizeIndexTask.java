/*
 * Sends a status request to every shard in the cluster view and passes each shard's change
 * notification on as its answer. run starts the round, and onChangeNotification hands each reply
 * to answer.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.scaling.events.NodeEventHub;

/**
 * Synchronizes the indexes of all shards with their documents and waits until each has answered
 * with the documents it changed.
 */
class SynchronizeIndexTask extends IndexerTask {
    private final ServiceHolder clusterView;

    SynchronizeIndexTask(int nodeId, int nodeIndex, NodeEventHub events, NodeConfiguration config, ResponseQueue router, SynchronizedStringSet stateHolder, DocumentIdRegistry idRegistry, DictionaryRepository dictionaries, ServiceHolder clusterView, com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> nodeIndexMap, NodeChannel sender, com.belvovio.search.options.SynchronizeOptions options) {
        super(nodeId, nodeIndex, nodeIndexMap, sender, router);
        this.clusterView = clusterView;
    }

    @Override
    void run() {
        // Each request carries the sender and target node and service indexes and the request id
        // given for that target.
        requestAll(clusterView, t -> new StatusRequest(t.senderNode, t.senderService, t.targetNode,
                t.targetService, t.requestId));
    }

    final void onChangeNotification(ChangeNotification notification) {
        // The answer gets a copy of the notification's settings together with the notification
        // itself.
        answer(notification.getSettingsCopy(), notification);
    }
}
