/*
 * Keeps the latest service list given to it.
 */
package com.belvovio.search;

/**
 * Holds the indexing shard services of the network configuration.
 */
class ReplicaMapping {
    /**
     * The field is volatile, so a list set on one thread is seen by readers on others.
     */
    private volatile SearchServiceList serviceList;

    final void setServiceList(SearchServiceList serviceList) {
        this.serviceList = serviceList;
    }
}
