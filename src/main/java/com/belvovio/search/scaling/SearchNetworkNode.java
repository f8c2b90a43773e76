/*
 * Gives users a node of a search network while a LocalSearchNetworkNode does the work. create
 * builds a private Facade, hands it to the local node's constructor, stores the result and only
 * then opens the facade's latch. Code that reaches the facade while the local node is still being
 * built can therefore wait in getCore. Every other facade method forwards straight to the stored
 * local node.
 */
package com.belvovio.search.scaling;

import com.belvovio.search.LocalSearchNetworkNode;
import com.belvovio.search.common.CustomExtractorCollection;
import com.belvovio.search.common.ILogger;
import com.belvovio.search.dictionaries.IWordFormsProvider;
import com.belvovio.search.options.IOcrConnector;
import com.belvovio.search.scaling.configuring.Configuration;
import com.belvovio.search.scaling.configuring.INetworkSettings;
import com.belvovio.search.scaling.events.NodeEventHub;

/**
 * A node of a search network: it runs the services that the network configuration gives it
 * (indexer, searcher, shards) and talks to the other nodes over TCP.
 */
public abstract class SearchNetworkNode implements AutoCloseable {
	/**
	 * Protected so that only subclasses such as Facade can be made; users get instances from
	 * create.
	 */
	protected SearchNetworkNode() {
	}

	/**
	 * Creates a node.
	 *
	 * @param nodeIndex     the index of the node in the configuration
	 * @param storagePath   the folder of the node's data; it is emptied
	 * @param settings      the network settings of the node
	 * @param logger        receives the node's diagnostics; may be null
	 * @param configuration the network configuration, given to the master node; null for a node
	 *                      that the master configures
	 */
	public static SearchNetworkNode create(int nodeIndex, String storagePath, INetworkSettings settings, ILogger logger,
		Configuration configuration) {
		Facade facade = new Facade();
		// The facade goes into the constructor before core is set, so anything the constructor
		// hands it to sees core as null until this assignment completes.
		facade.core = new LocalSearchNetworkNode(nodeIndex, storagePath, settings, logger, configuration, facade);
		// Opening the latch only after core is assigned lets threads blocked in getCore wake and
		// see the finished node; create returns the facade only after both steps.
		facade.ready.countDown();
		return facade;
	}

	/**
	 * Gets the node that does the work.
	 */
	public Object getCore() {
		// The base returns the node itself; Facade overrides this to return the wrapped local
		// node.
		return this;
	}

	/**
	 * Starts the node.
	 */
	public abstract void start();

	/**
	 * Sends the configuration to every other node and waits until all have answered. Only the
	 * master node, the one created with a configuration, can do it.
	 */
	public abstract void configureAllNodes();

	public abstract void configureNode(int nodeIndex);

	public abstract CustomExtractorCollection getCustomExtractors();

	public abstract void setOcrConnector(IOcrConnector ocrConnector);

	public abstract void setWordFormsProvider(IWordFormsProvider wordFormsProvider);

	/**
	 * Stops the node and releases its connections.
	 */
	@Override
	public abstract void close();

	public abstract int getNodeIndex();

	public abstract NodeEventHub getEvents();

	/**
	 * Gets the indexer of the network; the node must run an indexer service.
	 */
	public abstract Indexer getIndexer();

	/**
	 * Gets the searcher of the network; the node must run a searcher service.
	 */
	public abstract Searcher getSearcher();

	public abstract int[] getShardIndices();

	/**
	 * Gets the index of the node that runs a service, or -1.
	 */
	public abstract int getNodeIndex(int serviceIndex);

	/**
	 * The node as users hold it: every call goes to the local node it wraps.
	 */
	private static final class Facade extends SearchNetworkNode {
		/**
		 * Volatile so that a thread reading core without going through the latch still sees the
		 * value assigned in create.
		 */
		private volatile LocalSearchNetworkNode core;
		/**
		 * Messages can arrive while the local node is still being built; their handlers wait here.
		 */
		private final java.util.concurrent.CountDownLatch ready = new java.util.concurrent.CountDownLatch(1);

		@Override
		public Object getCore() {
			// Waits only while core is unset, and for at most 60 seconds; after a timeout or an
			// interrupt core may still be null and is returned as it is.
			if (core == null) {
				try {
					ready.await(60, java.util.concurrent.TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// Restores the interrupt flag that await cleared, so callers can still see the
					// interruption.
					Thread.currentThread().interrupt();
				}
			}
			return core;
		}

		@Override
		public void start() {
			// Unlike getCore, the forwarding methods do not wait: they need core to be set, which
			// holds once create has returned.
			core.start();
		}

		@Override
		public void configureAllNodes() {
			core.configureAllNodes();
		}

		@Override
		public void configureNode(int nodeIndex) {
			core.configureNode(nodeIndex);
		}

		@Override
		public CustomExtractorCollection getCustomExtractors() {
			return core.getCustomExtractors();
		}

		@Override
		public void setOcrConnector(IOcrConnector ocrConnector) {
			core.setOcrConnector(ocrConnector);
		}

		@Override
		public void setWordFormsProvider(IWordFormsProvider wordFormsProvider) {
			core.setWordFormsProvider(wordFormsProvider);
		}

		@Override
		public void close() {
			core.close();
		}

		@Override
		public int getNodeIndex() {
			return core.getNodeIndex();
		}

		@Override
		public NodeEventHub getEvents() {
			return core.getEvents();
		}

		@Override
		public Indexer getIndexer() {
			return core.getIndexer();
		}

		@Override
		public Searcher getSearcher() {
			return core.getSearcher();
		}

		@Override
		public int[] getShardIndices() {
			return core.getShardIndices();
		}

		@Override
		public int getNodeIndex(int serviceIndex) {
			return core.getNodeIndex(serviceIndex);
		}
	}
}
