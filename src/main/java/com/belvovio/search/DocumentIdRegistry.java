/*
 * Routes document keys to shard services. Keys assigned by the indexer are kept in a concurrent
 * map, and all other keys fall back to a hash over the current node list.
 */
package com.belvovio.search;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which shard holds each document the indexer added, by document key. A document the indexer has
 * not placed is looked for in the shard its key hashes to.
 */
class DocumentIdRegistry {
    private final int nodeId;
    private final ServiceHolder clusterView;
    private final Map<String, Integer> shards = new ConcurrentHashMap<String, Integer>();
    private volatile NodeDiagnostics diagnostics;

    DocumentIdRegistry(int nodeId, ServiceHolder clusterView) {
        this.nodeId = nodeId;
        this.clusterView = clusterView;
    }

    final void register(NodeDiagnostics diagnostics) {
        this.diagnostics = diagnostics;
    }

    /**
     * Re-assigning a key overwrites its shard. ConcurrentHashMap rejects null keys and values.
     */
    final void assign(String documentKey, int shardIndex) {
        shards.put(documentKey, shardIndex);
    }

    final void remove(String documentKey) {
        shards.remove(documentKey);
    }

    /**
     * Gets the index of the shard service that holds the document.
     */
    final int getNodeIndexFor(String documentKey) {
        Integer shard = shards.get(documentKey);
        if (shard != null) {
            return shard;
        }
        ServiceCollection nodes = clusterView.getNodes();
        // floorMod keeps the slot non-negative for negative hash codes; for example, hashCode -7
        // over 3 nodes gives slot 2. At least one node is needed, because floorMod by 0 throws
        // ArithmeticException. A hashed key's slot moves when the node count changes, while
        // assigned keys stay put.
        return nodes.getNodeAt(Math.floorMod(documentKey.hashCode(), nodes.size())).getNodeIndex();
    }

    /**
     * The registry lives in memory, so there is nothing to write; the call is traced.
     */
    final void flush() {
        // Read once into a local, so the null check and the trace use the same instance even if
        // register runs on another thread.
        NodeDiagnostics current = diagnostics;
        if (current != null) {
            current.trace("Document registry of indexer " + nodeId + " holds " + shards.size() + " documents.");
        }
    }
}
