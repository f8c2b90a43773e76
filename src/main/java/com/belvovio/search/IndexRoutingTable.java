/*
 * Holds the mapping from node index to the indexing shard services of that node, replaced as a
 * whole by setShardMapping.
 */
package com.belvovio.search;

/**
 * Where documents go to be indexed: the indexing shard services of each node, by node index.
 */
class IndexRoutingTable {
    private volatile com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer[]> shardMapping;

    /**
     * The registry of running nodes and the replica mapping are not needed to keep the table.
     */
    IndexRoutingTable(NodeRegistry nodeRegistry, ReplicaMapping replicaMapping) {
    }

    final void setShardMapping(com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer[]> shardMapping) {
        // The stored map is the one passed in, and the volatile field makes a replaced mapping
        // visible to other threads at once.
        this.shardMapping = shardMapping;
    }
}
