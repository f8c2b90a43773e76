/*
 * Base for the services that run inside a search network node. Each service keeps its own index,
 * name and hosting node. It reaches everything shared by casting the node's core to
 * LocalSearchNetworkNode on every call: the service-to-node map, the data channel, the shard
 * mapping, status, configuration and custom extractors. Those getters therefore work only when the
 * core has that type. Subclasses are constructed first and receive initialize() afterwards, and
 * they release their resources in dispose().
 */
package com.belvovio.search;

import com.belvovio.search.scaling.SearchNetworkNode;

/**
 * A service of a search network node (indexer, searcher, shard): its index in the network, its
 * name, and the node that runs it, through which it reaches the other services.
 */
abstract class NetworkNode {
    /**
     * One number serves as service index, shard index, node id and node index: getServiceIndex,
     * getShardIndex, getNodeId and getNodeIndex all return it.
     */
    private final int serviceIndex;
    private final String name;
    private final SearchNetworkNode node;
    /**
     * Created with the service and shared by all of its operations through getCancellationTokens.
     */
    private final com.belvovio.search.common.Cancellation cancellation = new com.belvovio.search.common.Cancellation();
    /**
     * Stays null until the first call to getDictionaryRepository, which creates it under the
     * object's lock.
     */
    private IndexDictionaryRepository dictionaries;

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
     * Gets the index of this service, as the indexer names it; getNode().getNodeIndex() is the
     * index of the node that runs it.
     */
    final int getNodeIndex() {
        return serviceIndex;
    }

    /**
     * The cast throws ClassCastException if the node's core is not a LocalSearchNetworkNode, and
     * every getter below that goes through getCore depends on it.
     */
    final LocalSearchNetworkNode getCore() {
        return (LocalSearchNetworkNode) node.getCore();
    }

    /**
     * Gets the index of the node that runs each service, by service index.
     */
    final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> getShardNodeMap() {
        return getCore().getServiceToNode();
    }

    /**
     * Alias of getShardNodeMap: both return the core's service-to-node dictionary.
     */
    final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> getNodeIndexMap() {
        return getShardNodeMap();
    }

    /**
     * Gets the channel that sends this service's messages to the other nodes.
     */
    final NodeChannel getMessenger() {
        return getCore().getDataChannel();
    }

    /**
     * Alias of getMessenger: both return the core's data channel.
     */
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

    /**
     * This cast throws too if the core's configuration is not a NodeConfiguration.
     */
    final NodeConfiguration getConfig() {
        return (NodeConfiguration) getCore().getConfiguration();
    }

    final IndexSettingsData getIndexSettings() {
        return getConfig().getIndexSettings();
    }

    /**
     * Gets the shards of the network, as the indexer's tasks walk them.
     */
    final ServiceHolder getClusterView() {
        return getConfiguration();
    }

    /**
     * Gets the custom extractors that documents are extracted with.
     */
    final com.belvovio.search.common.CustomExtractorCollection getExtractorFactory() {
        return getCore().getCustomExtractors();
    }

    /**
     * Gets the dictionaries of the node, kept in its storage folder.
     */
    final synchronized com.belvovio.search.dictionaries.DictionaryRepository getDictionaryRepository() {
        // Synchronized, so concurrent first calls create only one repository, and later calls
        // return that same instance. The folder is a Dictionaries subfolder of the network
        // context's storage path; a storage path of /data gives /data/Dictionaries.
        if (dictionaries == null) {
            dictionaries = new IndexDictionaryRepository(
                new java.io.File(getCore().getNetworkContext().getStoragePath(), "Dictionaries").getPath(), true);
        }
        return dictionaries;
    }

    /**
     * Gets the cancellation of the service's operations.
     */
    final com.belvovio.search.common.Cancellation getCancellationTokens() {
        return cancellation;
    }
}
