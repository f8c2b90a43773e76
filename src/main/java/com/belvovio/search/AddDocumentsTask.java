/*
 * Deals documents out to the batch indexing services in turn and sends each one to its service.
 * For each document it also records in the id registry the shard service whose address matches
 * that batch service. run holds the task lock for the whole loop and releases it in finally. The
 * result callbacks are empty, so nothing is awaited after sending.
 */
package com.belvovio.search;

import com.belvovio.search.common.Cancellation;
import com.belvovio.search.common.CustomExtractorCollection;
import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.internal.compat.dotnet.ms.System.TaskLock;
import com.belvovio.search.internal.compat.runtime.ms.System.Guid;
import com.belvovio.search.options.IndexingOptions;
import com.belvovio.search.scaling.events.NodeEventHub;

/**
 * Adds documents to the network: the documents are dealt out in turn to the indexing services of
 * the shards, each document is sent to one, and the registry records the shard that holds it.
 */
class AddDocumentsTask extends IndexerTask {
    private final TaskLock taskLock;
    private final NodeConfiguration config;
    private final SynchronizedStringSet stateHolder;
    private final DocumentIdRegistry idRegistry;
    private final Cancellation cancellation;
    private final Document[] documents;
    private final String[] passwords;
    private final IndexingOptions options;

    AddDocumentsTask(int nodeId, int nodeIndex, IndexSettingsData settings, TaskLock taskLock, NodeEventHub events,
                     NodeConfiguration config, CustomExtractorCollection extractors, DictionaryRepository dictionaries,
                     com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> nodeIndexMap,
                     NodeChannel sender, ResponseQueue router, SynchronizedStringSet stateHolder, DocumentIdRegistry idRegistry,
                     Cancellation cancellation, ServiceHolder clusterView, Document[] documents, String[] passwords,
                     IndexingOptions options) {
        super(nodeId, nodeIndex, nodeIndexMap, sender, router);
        this.taskLock = taskLock;
        this.config = config;
        this.stateHolder = stateHolder;
        this.idRegistry = idRegistry;
        this.cancellation = cancellation;
        this.documents = documents;
        this.passwords = passwords;
        this.options = options;
    }

    @Override
    void run() {
        com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.ArrayList2<BatchServiceNode> targets = config.collectServicesOfType2();
        // This check runs before the lock is taken, so a network with no batch service throws
        // without locking.
        if (targets.size() == 0) {
            throw new IllegalStateException("The network has no shard to index documents in.");
        }
        taskLock.lock();
        try {
            // Cancellation is checked before each document, so documents already sent stay sent
            // and the rest are skipped without error.
            for (int i = 0; i < documents.length && !cancellation.isCancelled(); i++) {
                // The services are used in turn: with 5 documents and 2 services, documents 0, 2
                // and 4 go to service 0, and 1 and 3 go to service 1.
                BatchServiceNode target = targets.get_Item(i % targets.size());
                String key = documents[i].getDocumentKey();
                // The key is added before assign and send and removed after them; an exception
                // from either one skips the remove and leaves the key in the set.
                stateHolder.add(key);
                idRegistry.assign(key, findShard(target.getServiceAddress()));
                int targetService = target.getServiceIndex();
                // passwords is read at the same index as documents, so it must be at least as
                // long. The entry carries this node's index and the target's service index, each
                // with its nodeIndexMap value, plus a fresh Guid.
                sender.send(new DocumentEntry(nodeIndexMap.get_Item(nodeIndex), nodeIndex, nodeIndexMap.get_Item(targetService), targetService,
                    Guid.newGuid(), documents[i], passwords[i], options), nodeId);
                stateHolder.remove(key);
            }
        } finally {
            taskLock.unlock();
        }
    }

    /**
     * The search side of the shard with the name, which answers for its documents.
     */
    private int findShard(String name) {
        // Searches the shard services linearly by exact address; the first match's service index
        // is used, and no match throws IllegalStateException.
        com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.ArrayList2<ShardService> shards = config.collectServicesOfType3();
        for (int i = 0; i < shards.size(); i++) {
            if (shards.get_Item(i).getServiceAddress().equals(name)) {
                return shards.get_Item(i).getServiceIndex();
            }
        }
        throw new IllegalStateException("The network has no shard named " + name + ".");
    }

    /**
     * The shards index what they receive without answering, so a result of extraction only ends
     * the document's pending state.
     */
    final void onAddResult(ExtractedDataEntry entry) {
    }

    final void onDocumentEvent(ErrorCollectingBlock block) {
    }
}
