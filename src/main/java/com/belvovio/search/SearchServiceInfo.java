/*
 * Links an indexing service to the shard of the same node name on its node and forwards indexed
 * documents to that shard's index. initialize must run before setDocument, because it sets the
 * shard reference, and dispose clears it again. A document's password, if any, is stored under its
 * document key before the document is added.
 */
package com.belvovio.search;

import com.belvovio.search.scaling.SearchNetworkNode;

/**
 * The indexing side of a shard: it receives the documents the indexer sends and adds them to the
 * index of the shard of the same name on this node.
 */
class SearchServiceInfo extends NetworkNode {
    private volatile IndexServiceInfo shard;

    SearchServiceInfo(int serviceIndex, String name, SearchNetworkNode node) {
        super(serviceIndex, name, node);
    }

    /**
     * Finds the shard of the same name among the services of the node.
     */
    @Override
    void initialize() {
        // The loop does not stop at a match, so when several shards share the name, the last in
        // the map's iteration order is kept.
        for (Object service : getCore().getServices().values()) {
            if (service instanceof IndexServiceInfo && ((IndexServiceInfo) service).getNodeName().equals(getNodeName())) {
                shard = (IndexServiceInfo) service;
            }
        }
        if (shard == null) {
            // A node without a matching shard fails here rather than at its first document.
            throw new IllegalStateException("The node has no shard named " + getNodeName() + " for its indexing service.");
        }
    }

    @Override
    void dispose() {
        shard = null;
    }

    /**
     * Gets the names of the service: its shard's name.
     */
    final SearchServiceInfo getInfo() {
        // Returns this instance itself.
        return this;
    }

    final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<String> getNames() {
        com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<String> names =
            new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<String>();
        // The list always holds exactly one name.
        names.addItem(getNodeName());
        return names;
    }

    /**
     * Indexes a document sent by the indexer, keeping its password in the shard's index.
     */
    final void setDocument(DocumentEntry entry) {
        if (entry.getPassword() != null)
            shard.getIndex().getDictionaries().getDocumentPasswords().set_Item(entry.getDocument().getDocumentKey(), entry.getPassword());
        // Each document is added as its own one-element batch with its own indexing options.
        shard.getIndex().add(new Document[] {entry.getDocument()}, entry.getIndexingOptions());
    }
}
