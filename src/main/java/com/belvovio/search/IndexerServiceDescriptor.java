/*
 * Describes an indexer service by index and name, and builds the IndexerNodeService that runs it.
 */
package com.belvovio.search;

import com.belvovio.search.scaling.SearchNetworkNode;

/**
 * The indexer service of a node: it sends documents to the shards and tracks the indexing.
 */
class IndexerServiceDescriptor extends ServiceDescriptor {
    IndexerServiceDescriptor(int serviceIndex, String serviceName) {
        super(serviceIndex, serviceName);
    }

    @Override
    int getServiceType() {
        return INDEXER;
    }

    @Override
    NetworkNode createNetworkNode(SearchNetworkNode searchNetworkNode) {
        // The new service takes this descriptor's index and address, along with the node it runs
        // in.
        return new IndexerNodeService(getServiceIndex(), getServiceAddress(), searchNetworkNode);
    }
}
