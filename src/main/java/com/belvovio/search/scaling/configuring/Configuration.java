/*
 * Holds a search network configuration that is saved as XML. Loading goes through
 * NodeConfiguration, which returns the concrete Configuration.
 */
package com.belvovio.search.scaling.configuring;

import com.belvovio.search.NodeConfiguration;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The configuration of a search network: the settings of its index and its nodes with their
 * services, kept as XML.
 */
public abstract class Configuration {
	protected Configuration() {
	}

	/**
	 * Writes the configuration as XML to a file.
	 */
	public abstract void save(String filePath);

	/**
	 * Writes the same XML to a stream instead of a file.
	 */
	public abstract void save(OutputStream stream);

	/**
	 * Reads a configuration that save wrote.
	 */
	public static Configuration load(String filePath) {
		return NodeConfiguration.load(filePath);
	}

	/**
	 * Stream counterpart of load(String), which also delegates to NodeConfiguration.
	 */
	public static Configuration load(InputStream stream) {
		return NodeConfiguration.load(stream);
	}
}
