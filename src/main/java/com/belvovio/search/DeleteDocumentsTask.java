/*
 * Runs a network-wide delete in three phases. It groups the keys by the node index the registry
 * reports, sends one request per group and blocks until every answer has arrived, then drops the
 * keys from the registry and publishes the total. Answers arrive through onDeleteResult, which
 * matches each one to its request by id.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.options.DeleteOptions;
import com.belvovio.search.scaling.events.NodeEventHub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Deletes documents from the network: each shard receives the keys of the documents it holds and
 * answers how many it deleted.
 */
class DeleteDocumentsTask extends IndexerTask {
    private final DocumentIdRegistry idRegistry;
    private final String[] documentKeys;
    private volatile int deletedCount;

    DeleteDocumentsTask(int nodeId, int nodeIndex, NodeEventHub events, NodeConfiguration config, ResponseQueue router,
                        SynchronizedStringSet stateHolder, DocumentIdRegistry idRegistry, DictionaryRepository dictionaries,
                        com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> nodeIndexMap,
                        NodeChannel sender, String[] documentKeys, DeleteOptions options) {
        super(nodeId, nodeIndex, nodeIndexMap, sender, router);
        this.idRegistry = idRegistry;
        this.documentKeys = documentKeys;
    }

    @Override
    void run() {
        // A LinkedHashMap keeps the groups in the order their first key appears, and requests go
        // out in that order. For keys a, b, c on nodes 1, 2, 1 the groups are 1 with [a, c] and 2
        // with [b].
        Map<Integer, List<String>> keysByShard = new LinkedHashMap<Integer, List<String>>();
        for (String key : documentKeys) {
            keysByShard.computeIfAbsent(idRegistry.getNodeIndexFor(key), shard -> new ArrayList<String>()).add(key);
        }
        List<PendingRequest> pending = new ArrayList<PendingRequest>();
        for (Map.Entry<Integer, List<String>> entry : keysByShard.entrySet()) {
            // Copied into a final local array because the lambda captures it.
            final String[] keys = entry.getValue().toArray(new String[0]);
            pending.add(request(entry.getKey(), t -> new DeleteDocumentsRequest(t.senderNode, t.senderService, t.targetNode, t.targetService,
                t.requestId, keys)));
        }
        int deleted = 0;
        for (PendingRequest request : pending) {
            deleted += ((DeleteResult2) request.waitForResponse()).getDeletedCount();
        }
        // Keys leave the registry only after every shard has answered; an exception while waiting
        // leaves them registered.
        for (String key : documentKeys) {
            idRegistry.remove(key);
        }
        // volatile, so a thread reading getDeletedCount after the task sees the final total.
        deletedCount = deleted;
    }

    /**
     * Gets the number of documents the shards deleted, once the task has completed.
     */
    final int getDeletedCount() {
        return deletedCount;
    }

    final void onDeleteResult(DeleteResult2 result) {
        // The request id carried by the message picks the waiting request this result answers.
        answer(result.getSettingsCopy(), result);
    }
}
