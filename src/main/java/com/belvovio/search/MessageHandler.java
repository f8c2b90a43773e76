/*
 * Implementations get the SearchNetworkNode, a NetworkNode and the message in one call.
 */
package com.belvovio.search;

import com.belvovio.search.scaling.SearchNetworkNode;

/**
 * Hands one kind of received message to the node or service that handles it.
 */
interface MessageHandler {
    void handle(SearchNetworkNode node, NetworkNode networkNode, Message message);
}
