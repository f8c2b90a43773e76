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
        ServiceCollection shards = clusterView.getNodes();
        PendingRequest[] pending = new PendingRequest[shards.size()];
        for (int i = 0; i < pending.length; i++) {
            pending[i] = request(shards.getNodeAt(i).getNodeIndex(), t -> new OptimizeRequest(t.senderNode, t.senderService, t.targetNode,
                t.targetService, t.requestId));
        }
        PendingRequest.awaitAll(pending);
    }

    final void onOptimizeResult(OptimizeResult result) {
        answer(result.getSettingsCopy(), result);
    }
}
