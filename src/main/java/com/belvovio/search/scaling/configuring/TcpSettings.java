/*
 * Keeps the listening address and port fixed at construction, and a connect timeout that can be
 * changed.
 */
package com.belvovio.search.scaling.configuring;

/**
 * TCP settings of a search network node: the address and port it listens on for the messages of
 * the other nodes, and how long a connection attempt may take.
 */
public class TcpSettings implements INetworkSettings {
	private final String address;
	private final int port;
	private int connectTimeout = 5000;

	/**
	 * @param address the address the node listens on, as 127.0.0.1
	 * @param port    the port the node listens on
	 */
	public TcpSettings(String address, int port) {
		// Both bounds are allowed: 0 and 65535 pass, while -1 or 65536 throw. The address is
		// stored without a check.
		if (port < 0 || port > 65535) {
			throw new IllegalArgumentException("The port must be between 0 and 65535.");
		}
		this.address = address;
		this.port = port;
	}

	public final String getAddress() {
		return address;
	}

	public final int getPort() {
		return port;
	}

	/**
	 * Gets the time in milliseconds a connection to another node may take. The default is 5000.
	 */
	public final int getConnectTimeout() {
		return connectTimeout;
	}

	/**
	 * Sets the connect timeout in milliseconds that getConnectTimeout returns.
	 */
	public final void setConnectTimeout(int value) {
		connectTimeout = value;
	}
}
