package com.belvovio.search;

/**
 * Where searches go: the search shard services of each node.
 */
class SearchRoutingTable {
    private final NodeRegistry nodeRegistry;
    private final ServiceHolder shardMapping;
    private volatile com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer[]> replicaMapping;

    SearchRoutingTable(NodeRegistry nodeRegistry, ServiceHolder shardMapping) {
        this.nodeRegistry = nodeRegistry;
        this.shardMapping = shardMapping;
    }

    /**
     * Sets the search shard services of each node, by node index.
     */
    final void setReplicaMapping(com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer[]> replicaMapping) {
        this.replicaMapping = replicaMapping;
    }
}
