package com.belvovio.search;

/**
 * Where documents go to be indexed: the indexing shard services of each node.
 */
class IndexRoutingTable {
    private final NodeRegistry nodeRegistry;
    private final ReplicaMapping replicaMapping;
    private volatile com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer[]> shardMapping;

    IndexRoutingTable(NodeRegistry nodeRegistry, ReplicaMapping replicaMapping) {
        this.nodeRegistry = nodeRegistry;
        this.replicaMapping = replicaMapping;
    }

    /**
     * Sets the indexing shard services of each node, by node index.
     */
    final void setShardMapping(com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer[]> shardMapping) {
        this.shardMapping = shardMapping;
    }
}
