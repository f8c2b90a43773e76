/*
 * Sends an optimize request to each shard through requestAll over the cluster view, then records
 * every OptimizeResult that arrives through answer. Each result is passed to answer together with
 * the value of its getSettingsCopy, which ties it to the request it answers.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.options.OptimizeOptions;
import com.belvovio.search.scaling.events.NodeEventHub;

/**
 * Optimizes the indexes of all shards and waits until each has answered.
 */
class OptimizeIndexTask extends IndexerTask {
    private final ServiceHolder clusterView;

    OptimizeIndexTask(int nodeId, int nodeIndex, NodeEventHub events, NodeConfiguration config, ResponseQueue router,
                      SynchronizedStringSet stateHolder, DictionaryRepository dictionaries, ServiceHolder clusterView,
                      com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> nodeIndexMap,
                      NodeChannel sender, OptimizeOptions options) {
        super(nodeId, nodeIndex, nodeIndexMap, sender, router);
        this.clusterView = clusterView;
    }

    @Override
    void run() {
        // The request copies the sender and target node and service indexes and the request id
        // that requestAll supplies for each shard.
        requestAll(clusterView, t -> new OptimizeRequest(t.senderNode, t.senderService, t.targetNode,
                t.targetService, t.requestId));
    }

    final void onOptimizeResult(OptimizeResult result) {
        answer(result.getSettingsCopy(), result);
    }
}
