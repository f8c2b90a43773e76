/*
 * Describes a shard service of type BATCH whose network node is a SearchServiceInfo built from
 * this service's index and address, joined to the given search network node.
 */
package com.belvovio.search;

import com.belvovio.search.scaling.SearchNetworkNode;

/**
 * A shard service that indexes the documents the indexer sends it.
 */
class BatchServiceNode extends ServiceDescriptor {
    BatchServiceNode(int serviceIndex, String serviceName) {
        super(serviceIndex, serviceName);
    }

    @Override
    int getServiceType() {
        return BATCH;
    }

    @Override
    NetworkNode createNetworkNode(SearchNetworkNode searchNetworkNode) {
        return new SearchServiceInfo(getServiceIndex(), getServiceAddress(), searchNetworkNode);
    }
}
