/*
 * Keeps the batch service nodes of the configuration; the list passed in is stored, not copied.
 */
package com.belvovio.search;

/**
 * The indexing shard services of the network configuration.
 */
class SearchServiceList {
    private final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<BatchServiceNode> services;

    SearchServiceList(com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<BatchServiceNode> services) {
        this.services = services;
    }
}
