/*
 * Holds a node-to-services mapping that setReplicaMapping replaces as a whole; the field is
 * volatile, so other threads see the new mapping without locking.
 */
package com.belvovio.search;

/**
 * Where searches go: the search shard services of each node, by node index.
 */
class SearchRoutingTable {
    private volatile com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer[]> replicaMapping;

    /**
     * The registry of running nodes and the shard mapping are not needed to keep the table.
     */
    SearchRoutingTable(NodeRegistry nodeRegistry, ServiceHolder shardMapping) {
    }

    final void setReplicaMapping(com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer[]> replicaMapping) {
        this.replicaMapping = replicaMapping;
    }
}
