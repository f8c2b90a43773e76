/*
 * Describes a searcher service; it reports the searcher type and builds the service's network
 * node.
 */
package com.belvovio.search;

import com.belvovio.search.scaling.SearchNetworkNode;

/**
 * The searcher service of a node: it sends searches to the shards and gathers their results.
 */
class SearcherServiceDescriptor extends ServiceDescriptor {
    SearcherServiceDescriptor(int serviceIndex, String serviceName) {
        super(serviceIndex, serviceName);
    }

    @Override
    int getServiceType() {
        return SEARCHER;
    }

    @Override
    NetworkNode createNetworkNode(SearchNetworkNode searchNetworkNode) {
        // The node gets this descriptor's index and address plus the given network node.
        return new NetworkSearchNode(getServiceIndex(), getServiceAddress(), searchNetworkNode);
    }
}
