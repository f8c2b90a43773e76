/*
 * Keeps a snapshot of node indexes that setNodes replaces whole and getNodes copies out.
 */
package com.belvovio.search;

import java.util.ArrayList;
import java.util.List;

/**
 * The indexes of the configured nodes of the network.
 */
class NodeDirectory {
    private volatile int[] nodes = new int[0];

    /**
     * The node's own index, its storage and its notification channel are not needed to keep the
     * list.
     */
    NodeDirectory(int nodeIndex, String storagePath, NodeChannel notificationChannel) {
    }

    final void setNodes(Iterable<Integer> nodeIndexes) {
        List<Integer> list = new ArrayList<Integer>();
        for (Integer index : nodeIndexes) {
            list.add(index);
        }
        int[] values = new int[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i);
        }
        // The array is built fully before it is published through the volatile field, so readers
        // see either the old list or the new one, never a partial one.
        nodes = values;
    }

    final int[] getNodes() {
        // Returns a copy, so callers cannot change the stored list.
        return nodes.clone();
    }
}
