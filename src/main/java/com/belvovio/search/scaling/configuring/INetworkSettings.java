package com.belvovio.search.scaling.configuring;

/**
 * Settings of the connections between the nodes of a search network.
 */
public interface INetworkSettings {
}
