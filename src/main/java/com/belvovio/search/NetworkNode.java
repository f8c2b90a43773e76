package com.belvovio.search;

import com.belvovio.search.scaling.SearchNetworkNode;

/**
 * A service of a search network node (indexer, searcher, shard): its index in the network, its
 * name, and the node that runs it, through which it reaches the other services.
 */
abstract class NetworkNode {
    private final int serviceIndex;
    private final String name;
    private final SearchNetworkNode node;

    NetworkNode(int serviceIndex, String name, SearchNetworkNode node) {
        this.serviceIndex = serviceIndex;
        this.name = name;
        this.node = node;
    }

    /**
     * Called once every service of the node exists.
     */
    abstract void initialize();

    abstract void dispose();

    final int getServiceIndex() {
        return serviceIndex;
    }

    final int getShardIndex() {
        return serviceIndex;
    }

    final int getNodeId() {
        return serviceIndex;
    }

    final String getNodeName() {
        return name;
    }

    final SearchNetworkNode getNode() {
        return node;
    }

    /**
     * Gets the index of the node that runs this service.
     */
    final int getNodeIndex() {
        return node.getNodeIndex();
    }

    final LocalSearchNetworkNode getCore() {
        return (LocalSearchNetworkNode) node.getCore();
    }

    /**
     * Gets the index of the node that runs each service, by service index.
     */
    final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> getShardNodeMap() {
        return getCore().getServiceToNode();
    }

    final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> getNodeIndexMap() {
        return getShardNodeMap();
    }

    /**
     * Gets the channel that sends this service's messages to the other nodes.
     */
    final NodeChannel getMessenger() {
        return getCore().getDataChannel();
    }

    final NodeChannel getSender() {
        return getMessenger();
    }

    /**
     * Names this service as the origin of the messages it sends.
     */
    final String getEndpoint() {
        return name;
    }

    /**
     * Gets the shards of the network.
     */
    final ServiceHolder getConfiguration() {
        return getCore().getShardMapping();
    }

    final NodeStatusNotifier getStatusHolder() {
        return getCore().getStatusNotifier();
    }

    final NodeConfiguration getConfig() {
        return (NodeConfiguration) getCore().getConfiguration();
    }

    final IndexSettingsData getIndexSettings() {
        return getConfig().getIndexSettings();
    }
}
