/*
 * Runs one node of a TCP search network. It holds the node's storage directory, its configuration,
 * the services that configuration assigns to it, and the maps that say which node hosts which
 * service. A configuration can come from the constructor, from a Config.dat file kept in the
 * storage directory, or from a ConfigureNodeMessage handled by handleConfigurationMessage;
 * whichever comes first, initializeFromConfiguration then builds the connection manager, four
 * message channels, the local services and the routing maps. A configured node pushes its
 * configuration to the others through configureAllNodes or configureNode, which block until the
 * ConfigurationCompleted event fires, while each receiver answers with a NodeUpdateMessage that
 * handleNodeUpdate records. start publishes the node list and reports Ready, and close or
 * finalization disposes the transport, channels, connections and services.
 */
package com.belvovio.search;

import com.belvovio.search.common.CustomExtractorCollection;
import com.belvovio.search.common.ILogger;
import com.belvovio.search.dictionaries.IWordFormsProvider;
import com.belvovio.search.events.EventArgs;
import com.belvovio.search.events.EventHandler;
import com.belvovio.search.options.IOcrConnector;
import com.belvovio.search.scaling.Indexer;
import com.belvovio.search.scaling.SearchNetworkNode;
import com.belvovio.search.scaling.SearchNetworkStatus;
import com.belvovio.search.scaling.Searcher;
import com.belvovio.search.scaling.configuring.Configuration;
import com.belvovio.search.scaling.configuring.INetworkSettings;
import com.belvovio.search.scaling.configuring.TcpSettings;
import com.belvovio.search.scaling.events.NodeEventHub;

import java.util.Iterator;

/**
 * Fields are filled in two stages: the final ones in the constructor, and the connection manager,
 * channels and node directory only inside initializeFromConfiguration. On a node still waiting for
 * its configuration those stay null, so any code touching them must expect null until a
 * configuration has been applied.
 */
public class LocalSearchNetworkNode extends SearchNetworkNode {
    // Fields for system dependencies and node state
    private final com.belvovio.search.internal.core.arrays.ms.System.Correlation correlation = new com.belvovio.search.internal.core.arrays.ms.System.Correlation();            // Message correlator
    /**
     * Checked to be non-negative in the constructor. It is compared with each NodeConfig index to
     * skip this node when configuring others, and with the master index from this node's own
     * NodeConfig to decide whether the local handler is created.
     */
    private final int nodeIndex;                         // Index of this node
    private final String storagePath;                   // Directory for node data
    private final TcpSettings tcpSettings;            // TCP configuration
    /**
     * The same hub is handed to the status notifier, the network context and every
     * NodeActivityTracker, and getEvents exposes it; its ConfigurationCompleted event is what
     * releases a blocked configure call.
     */
    private final IdleListener eventHub;               // Event notification hub
    private final NodeStatusNotifier statusNotifier;      // Status change notifier
    private final NodeRegistry nodeRegistry;
    private final NodeTransport transport;                       // Message transport layer
    /**
     * Assigned only in initializeFromConfiguration; releaseResources checks it for null because an
     * unconfigured node never creates it.
     */
    private ConnectionManager connectionManager;            // TCP connection handler
    private final ILogger logger;                          // External logging interface
    /**
     * Null means the node has no configuration yet and waits for a ConfigureNodeMessage. A
     * non-null value is the only condition requireMasterNode checks, so any configured node may
     * configure others.
     */
    private NodeConfiguration configuration;              // Network configuration
    /**
     * Built with the replica mapping and later given nodeShards, the per-node ids of services
     * whose type is 2; it shares nodeRegistry with searchRoutingTable, so registrations and
     * removals reach both tables.
     */
    private final IndexRoutingTable routingTable;
    /**
     * Built with the shard mapping and later given replicaNodes, the per-node ids of services
     * whose type is 3.
     */
    private final SearchRoutingTable searchRoutingTable;
    private final CustomExtractorCollection customExtractors;         // Custom data extractors
    private final OcrConnectorHolder ocrHolder;                // OCR integration point
    private final WordFormsHolder wordFormsHolder;            // Word normalization provider

    // Collections for service management
    private final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, NetworkNode> services = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, NetworkNode>();  // Active service instances
    /**
     * Wraps the SearchNetworkNode passed to the constructor and is shared by the transport and all
     * four channels, so every incoming message goes through this one dispatcher.
     */
    private final MessageDispatcher messageDispatcher;
    /**
     * Filled for every service of every configured node, whatever its type; getNodeIndex(int)
     * reads it.
     */
    private final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> serviceToNode = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer>();            // Service-to-node mapping
    /**
     * Node index to the ids of that node's type-2 services; a node with none gets an empty array
     * rather than no entry.
     */
    private final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer[]> nodeShards = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer[]>();     // Node-to-shard mapping
    /**
     * Node index to the ids of that node's type-3 services, filled in the same pass as nodeShards.
     */
    private final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer[]> replicaNodes = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer[]>();
    /**
     * A single tracker is shared by all four channels.
     */
    private final IndexStorage requestTracker = new IndexStorage();

    // Communication channels for different message types
    private NodeChannel configChannel;                    // Configuration messages
    /**
     * All four channels are built on the same connection manager channel info. The config channel
     * carries configure and update messages, the notification channel carries NodeStateMessage and
     * feeds the node directory, and the search channel is handed to the network context.
     */
    private NodeChannel dataChannel;
    private NodeChannel searchChannel;
    private NodeChannel notificationChannel;              // System notifications

    // Service mapping structures for routing
    private NodeDirectory nodeDirectory;
    /**
     * Receives the services collected by collectServicesOfType3; getShardIndices reads its ids.
     */
    private final ServiceHolder shardMapping = new ServiceHolder();      // Index shard mapping
    /**
     * Receives the services collected by collectServicesOfType2.
     */
    private final ReplicaMapping replicaMapping = new ReplicaMapping();          // Search replica mapping
    private final NetworkContext networkContext;                 // Inter-node communication context
    private final NodeDiagnostics diagnostics;                   // Logging and diagnostics
    /**
     * Created only when this node is its own master, and dispatchCommand calls it without a null
     * check.
     */
    private LocalNodeHandler localNodeHandler;                       // Local message handler
    /**
     * Replaced at the start of each configure call, so handleNodeUpdate marks nodes inactive on
     * the tracker of the most recent call.
     */
    private NodeActivityTracker nodeActivityTracker;                 // Active node tracker
    /**
     * Non-null only while configureAllNodes or configureNode is waiting; onConfigurationCompleted
     * sets it to let that call return.
     */
    private com.belvovio.search.internal.core.arrays.ms.System.Threading.ManualResetEvent completionEvent;

    /**
     * Creates a new search network node instance with the specified configuration.
     *
     * @param nodeIndex        The unique node index.
     * @param storagePath      The node storage path.
     * @param settings         The network settings.
     * @param logger           The diagnostics logger.
     * @param configuration    The network configuration; can be a null reference if it must be defined remotely via the configuration message only.
     * @param node             The search network node passed to the message dispatcher.
     */
    public LocalSearchNetworkNode(int nodeIndex, String storagePath, INetworkSettings settings, ILogger logger, Configuration configuration, SearchNetworkNode node) {
        // Negative indices are rejected before any state or file is touched.
        if (nodeIndex < 0) {
            throw new com.belvovio.search.internal.core.arrays.ms.System.ArgumentOutOfRangeException("nodeIndex", "The node index must be non-negative.");
        }

        // A null, empty or whitespace-only path is rejected, since the directory is created and
        // possibly emptied next.
        if (com.belvovio.search.internal.core.arrays.ms.System.StringOps.isNullOrWhiteSpace(storagePath)) {
            throw new com.belvovio.search.internal.core.arrays.ms.System.ArgumentException("storagePath", "The storage path must be a valid directory path value.");
        }

        // The settings must be present, and they are cast to TcpSettings below, so any other
        // INetworkSettings implementation fails with a ClassCastException.
        ArgumentChecks.checkNotNull(settings, "networkSettings");
        // Registers this node's correlator with the current Correlation; its id is what
        // NodeUpdateMessage and NodeStateMessage carry, and receivers store it in their node
        // registry.
        com.belvovio.search.internal.core.arrays.ms.System.Correlation.getCurrent().register(this.correlation);
        this.nodeIndex = nodeIndex;
        this.storagePath = storagePath;
        this.tcpSettings = (TcpSettings) settings;

        try {
            // The directory is created before the Config.dat check, so both the lookup and the
            // cleanup act on an existing directory.
            com.belvovio.search.internal.core.arrays.ms.System.IO.Directory.create(this.storagePath);
            // The storage directory is emptied on construction, except when a node with no
            // configuration argument finds a saved Config.dat to load; an IOException here is
            // logged and construction continues.
            if (configuration != null || !com.belvovio.search.internal.core.arrays.ms.System.IO.File.exists(com.belvovio.search.internal.core.arrays.ms.System.IO.Path.combine(this.storagePath, "Config.dat")))
                FileDeleter.deleteContents(this.storagePath);
        } catch (com.belvovio.search.internal.core.arrays.ms.System.IO.IOException e) {
            this.getNetworkContext().logMessage(e.toString(), this.getNodeIndex(), 0);
        }

        // The hub must exist before the status notifier and network context, which both take it as
        // a constructor argument.
        this.eventHub = new IdleListener();
        // Subscribes the handler that releases a blocked configure call once configuration
        // completes.
        this.eventHub.ConfigurationCompleted.add(new EventHandler() {
            @Override
            public void invoke(Object sender, EventArgs e) {
                LocalSearchNetworkNode.this.onConfigurationCompleted(sender, e);
            }
        });
        // Exceptions raised on the hub are logged through diagnostics; invoke casts the argument
        // to RuntimeException, so any other exception type passed in fails the cast.
        this.eventHub.exceptionThrown.add(new Action1() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.SearchNetworkNode.OnExceptionThrown(System.Exception)";
            }

            public void onException(RuntimeException e) {
                LocalSearchNetworkNode.this.onEventError(e);
            }

            @Override
            public void invoke(Object exception) {
                onException((RuntimeException) exception);
            }
        });
        this.statusNotifier = new NodeStatusNotifier(this.eventHub);
        // A supplied configuration is cast to NodeConfiguration, so only that implementation is
        // accepted.
        this.configuration = configuration == null ? null : (NodeConfiguration) configuration;
        // Order matters here: diagnostics needs the network context, and the transport needs both
        // diagnostics and the dispatcher.
        this.networkContext = new NetworkContext(this.eventHub, logger);
        this.diagnostics = new NodeDiagnostics(this.networkContext, this.getNodeIndex(), 0);
        this.messageDispatcher = new MessageDispatcher(node);
        this.transport = new NodeTransport(nodeIndex, this.diagnostics, this.messageDispatcher, this.tcpSettings);
        this.logger = logger;
        // The registry is created before both routing tables, which share it.
        this.nodeRegistry = new NodeRegistry();
        this.routingTable = new IndexRoutingTable(this.nodeRegistry, this.replicaMapping);
        this.searchRoutingTable = new SearchRoutingTable(this.nodeRegistry, this.shardMapping);
        this.customExtractors = new DefaultCustomExtractors();
        this.ocrHolder = new OcrConnectorHolder();
        this.wordFormsHolder = new WordFormsHolder();

        // A supplied configuration is applied at once, but only handleConfigurationMessage writes
        // Config.dat, so this configuration does not survive a restart through that file.
        if (this.configuration != null) {
            this.initializeFromConfiguration();
        } else {
            try {
                // Reached only without a configuration argument; the cleanup above left any
                // Config.dat in place so it can be loaded here.
                String configPath = com.belvovio.search.internal.core.arrays.ms.System.IO.Path.combine(this.storagePath, "Config.dat");

                if (com.belvovio.search.internal.core.arrays.ms.System.IO.File.exists(configPath)) {
                    com.belvovio.search.internal.core.arrays.ms.System.IO.Stream stream = com.belvovio.search.internal.core.arrays.ms.System.IO.File.openRead(configPath);
                    try {
                        // The configuration is read from the stream, and the finally block
                        // releases the stream even when reading throws.
                        this.configuration = new NodeConfiguration(stream);
                    } finally {
                        if (stream != null) stream.dispose();
                    }
                }
            } catch (RuntimeException e) {
                // A failed load is logged and leaves configuration null, so the node carries on
                // and waits for a ConfigureNodeMessage instead.
                this.diagnostics.error("Configuration loading error: ", e);
            }

            // Initialization runs only when the file existed and loaded without error.
            if (this.configuration != null) {
                this.initializeFromConfiguration();
            }
        }
    }

    @Override
    public final void start() {
        // Only a configured node has a node directory; an unconfigured one skips this and still
        // reports Ready.
        if (this.configuration != null) {
            NodeDirectory nodeDirectory = this.nodeDirectory;
            // Node indices are collected in configuration order, sized up front to the node count.
            com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2 nodeIndices = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<>(this.configuration.getNodes().size());
            Iterator iterator = this.configuration.getNodes().iterator();

            try {
                while (iterator.hasNext()) {
                    NodeConfig nodeConfig = (NodeConfig) iterator.next();
                    nodeIndices.addItem(nodeConfig.getNodeIndex());
                }
            } finally {
                // The iterator is disposed only when it implements Disposable; every loop in this
                // class repeats this cleanup.
                if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                    ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator).dispose();
                }
            }

            // Publishes the full node list, this node included, to the directory.
            nodeDirectory.setNodes(nodeIndices);
        }

        // Ready is reported whether or not a configuration exists.
        this.statusNotifier.setStatus(SearchNetworkStatus.Ready);
    }

    @Override
    public final void configureAllNodes() {
        // Throws unless this node holds a configuration.
        this.requireMasterNode();
        // A fresh tracker per call means state left over from an earlier configure call is
        // dropped.
        this.nodeActivityTracker = new NodeActivityTracker(this.eventHub);
        // Created unsignaled, so waitOne below blocks until onConfigurationCompleted sets it.
        this.completionEvent = new com.belvovio.search.internal.core.arrays.ms.System.Threading.ManualResetEvent(false);
        Iterator iterator = this.configuration.getNodes().iterator();

        try {
            while (iterator.hasNext()) {
                NodeConfig nodeConfig = (NodeConfig) iterator.next();

                // This node is skipped. Every other node is marked active before its message is
                // sent, so a reply handled by handleNodeUpdate always finds the node already
                // marked.
                if (nodeConfig.getNodeIndex() != this.getNodeIndex()) {
                    this.nodeActivityTracker.markNodeActive(nodeConfig.getNodeIndex());
                    ConfigureNodeMessage message = new ConfigureNodeMessage(this.getNodeIndex(), 0, nodeConfig.getNodeIndex(), 0, this.configuration);
                    // Each message carries this node's full configuration, addressed to that
                    // node's index.
                    this.configChannel.send(message, this.storagePath);
                }
            }
        } finally {
            if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator).dispose();
            }
        }

        // Blocks with no timeout. Afterwards the event is disposed and the field nulled, so a
        // later ConfigurationCompleted does nothing.
        this.completionEvent.waitOne();
        this.completionEvent.dispose();
        this.completionEvent = null;
    }

    @Override
    public final void configureNode(int nodeIndex) {
        // The master check runs first, since requireConfigurableNode reads the configuration's
        // node list.
        this.requireMasterNode();
        this.requireConfigurableNode(nodeIndex);
        // Same sequence as configureAllNodes, but only the one target is marked active and sent
        // the configuration.
        this.nodeActivityTracker = new NodeActivityTracker(this.eventHub);
        this.completionEvent = new com.belvovio.search.internal.core.arrays.ms.System.Threading.ManualResetEvent(false);
        this.nodeActivityTracker.markNodeActive(nodeIndex);
        ConfigureNodeMessage message = new ConfigureNodeMessage(this.getNodeIndex(), 0, nodeIndex, 0, this.configuration);
        this.configChannel.send(message, this.storagePath);
        this.completionEvent.waitOne();
        this.completionEvent.dispose();
        this.completionEvent = null;
    }

    /**
     * Rejects this node's own index, then scans the whole node list without stopping early and
     * throws if no entry has the requested index.
     */
    private void requireConfigurableNode(int nodeIndex) {
        if (nodeIndex == this.getNodeIndex()) {
            throw new com.belvovio.search.internal.core.arrays.ms.System.InvalidOperationException("The master node can only configure other nodes.");
        } else {
            boolean flag = false;
            Iterator iterator = this.configuration.getNodes().iterator();

            try {
                while (iterator.hasNext()) {
                    NodeConfig nodeConfig = (NodeConfig) iterator.next();

                    if (nodeConfig.getNodeIndex() == nodeIndex) {
                        flag = true;
                    }
                }
            } finally {
                if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                    ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator).dispose();
                }
            }

            if (!flag) {
                throw new com.belvovio.search.internal.core.arrays.ms.System.InvalidOperationException("The specified node was not found.");
            }
        }
    }

    /**
     * Only checks that a configuration is held; that is what makes a node the master here.
     */
    private void requireMasterNode() {
        if (this.configuration == null) {
            throw new com.belvovio.search.internal.core.arrays.ms.System.InvalidOperationException("Only the master node can configure other nodes on the search network.");
        }
    }

    /**
     * Gets the custom extractors.
     *
     * @return The custom extractors.
     */
    @Override
    public final CustomExtractorCollection getCustomExtractors() {
        return this.customExtractors;
    }

    /**
     * Sets the OCR connector.
     *
     * @param ocrConnector The OCR connector.
     */
    @Override
    public final void setOcrConnector(IOcrConnector ocrConnector) {
        // The holder keeps the connector so services can reach it later through getOcrHolder.
        this.ocrHolder.setOcrConnector(ocrConnector);
    }

    /**
     * Sets the word forms provider.
     *
     * @param wordFormsProvider The word forms provider.
     */
    @Override
    public final void setWordFormsProvider(IWordFormsProvider wordFormsProvider) {
        // Stored in a holder that services reach through getWordFormsHolder.
        this.wordFormsHolder.setWordFormsProvider(wordFormsProvider);
    }

    final OcrConnectorHolder getOcrHolder() {
        return this.ocrHolder;
    }

    final WordFormsHolder getWordFormsHolder() {
        return this.wordFormsHolder;
    }

    /**
     * An unconfigured node saves and applies the received configuration; an already configured
     * node keeps its own and only traces. In both cases the sender gets a reply, so the
     * configuring node's wait can end either way.
     */
    final void handleConfigurationMessage(ConfigureNodeMessage configureMessage) {
        if (this.configuration == null) {
            this.saveConfiguration(configureMessage.getConfiguration());
            this.initializeFromConfiguration();
        } else {
            this.diagnostics.trace(com.belvovio.search.internal.core.arrays.ms.System.StringOps.concat("The search network node is already configured: ", com.belvovio.search.internal.core.arrays.ms.System.Int32.toString(this.nodeIndex)));
        }

        // Addressed to the node index in the incoming header, with this node's correlation id,
        // which handleNodeUpdate registers on the sender.
        NodeUpdateMessage updateMessage = new NodeUpdateMessage(this.getNodeIndex(), 0, configureMessage.getHeader().getNodeIndex(), 0, this.correlation.getId());
        this.configChannel.send(updateMessage, this.storagePath);
    }

    /**
     * The field is assigned before writing, so a failed write is only logged and the caller still
     * initializes from the new configuration in memory.
     */
    private void saveConfiguration(NodeConfiguration configuration) {
        try {
            this.configuration = configuration;
            // Config.dat is what a node created later without a configuration argument reloads
            // from this directory.
            com.belvovio.search.internal.core.arrays.ms.System.IO.Stream stream = com.belvovio.search.internal.core.arrays.ms.System.IO.File.openWrite(com.belvovio.search.internal.core.arrays.ms.System.IO.Path.combine(this.storagePath, "Config.dat"));
            try {
                this.configuration.writeTo(stream);
            } finally {
                if (stream != null) stream.dispose();
            }
        } catch (RuntimeException e) {
            this.diagnostics.error("Configuration saving error: ", e);
        }
    }

    /**
     * Records the replying node's correlation id and marks that node no longer awaiting
     * configuration on the current tracker.
     */
    final void handleNodeUpdate(NodeUpdateMessage updateMessage) {
        this.nodeRegistry.register(updateMessage.getHeader().getNodeIndex(), updateMessage.getCorrelation().getId());
        this.nodeActivityTracker.markNodeInactive(updateMessage.getHeader().getNodeIndex());
    }

    /**
     * Maps each node index to an endpoint made of the first DNS-resolved address of its host and
     * its configured port; a name that resolves to several addresses uses only the first.
     */
    private static com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, com.belvovio.search.internal.core.arrays.ms.System.Net.IPEndPoint> buildNodeAddresses(NodeConfiguration configuration) {
        com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary addresses = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary();
        Iterator iterator = configuration.getNodes().iterator();

        try {
            while (iterator.hasNext()) {
                NodeConfig nodeConfig = (NodeConfig) iterator.next();
                com.belvovio.search.internal.core.arrays.ms.System.Net.IPAddress address = com.belvovio.search.internal.core.arrays.ms.System.Net.Dns.resolve(nodeConfig.getAddress())[0];
                com.belvovio.search.internal.core.arrays.ms.System.Net.IPEndPoint endPoint = new com.belvovio.search.internal.core.arrays.ms.System.Net.IPEndPoint(address, nodeConfig.getPort());
                addresses.addItem(nodeConfig.getNodeIndex(), endPoint);
            }
        } finally {
            if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator).dispose();
            }
        }

        return addresses;
    }

    // Node Initialization
    // This method initializes the node based on its configuration
    private void initializeFromConfiguration() {
        // The connection manager is built from the resolved addresses first, because all four
        // channels take its channel info.
        com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary addresses = buildNodeAddresses(this.configuration);
        this.connectionManager = new ConnectionManager(this.nodeIndex, this.diagnostics, this.tcpSettings, addresses);
        // A lost connection removes that node from the shared registry, which both routing tables
        // use.
        this.connectionManager.connectionLost.add(new Action1() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.SearchNetworkNode.OnConnectionLost(int)";
            }

            public void onConnectionLost(Integer nodeIndex) {
                LocalSearchNetworkNode.this.onConnectionLost(nodeIndex);
            }

            @Override
            public void invoke(Object nodeIndex) {
                onConnectionLost((Integer) nodeIndex);
            }
        });
        // The channels share one request tracker and dispatcher; only the role each is used for
        // differs.
        this.configChannel = new NodeChannel(this.diagnostics, this.requestTracker, this.messageDispatcher, this.connectionManager.getChannelInfo());
        this.dataChannel = new NodeChannel(this.diagnostics, this.requestTracker, this.messageDispatcher, this.connectionManager.getChannelInfo());
        this.searchChannel = new NodeChannel(this.diagnostics, this.requestTracker, this.messageDispatcher, this.connectionManager.getChannelInfo());
        this.notificationChannel = new NodeChannel(this.diagnostics, this.requestTracker, this.messageDispatcher, this.connectionManager.getChannelInfo());
        // The node directory publishes through the notification channel.
        this.nodeDirectory = new NodeDirectory(this.nodeIndex, this.storagePath, this.notificationChannel);
        // This node must appear in its own configuration; its entry lists the services to create
        // and names the master.
        NodeConfig ownNodeConfig = this.configuration.findNodeByIndex(this.nodeIndex);
        Iterator iterator = ownNodeConfig.getServices().iterator();

        try {
            while (iterator.hasNext()) {
                ServiceDescriptor descriptor = (ServiceDescriptor) iterator.next();
                // Each descriptor creates its service with this node as owner, keyed by the
                // service's own index.
                NetworkNode service = descriptor.createService(this);
                this.services.addItem(service.getServiceIndex(), service);
            }
        } finally {
            if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator).dispose();
            }
        }

        // The type-3 service collection goes to shardMapping and the type-2 list to
        // replicaMapping.
        com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.ArrayList2<ShardService> shardServices = this.configuration.collectServicesOfType3();
        this.shardMapping.setServiceCollection(new ServiceCollection(shardServices));
        com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2 replicaServices = this.configuration.collectServicesOfType2();
        this.replicaMapping.setServiceList(new SearchServiceList(replicaServices));
        // The network context is tied to the master's index and talks over the search channel.
        this.networkContext.connect(this.storagePath, ownNodeConfig.getMasterIndex(), this.searchChannel);
        // Only the node whose own entry names itself as master gets the local handler.
        if (ownNodeConfig.getMasterIndex() == this.getNodeIndex()) {
            this.localNodeHandler = new LocalNodeHandler(this.logger);
            this.networkContext.addHandler(this.localNodeHandler);
        }

        com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2 nodeIndices = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<>(this.configuration.getNodes().size());
        Iterator iterator1 = this.configuration.getNodes().iterator();

        try {
            while (iterator1.hasNext()) {
                NodeConfig nodeConfig = (NodeConfig) iterator1.next();
                nodeIndices.addItem(nodeConfig.getNodeIndex());
                com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<Integer> shardIds = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<>();
                com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<Integer> replicaIds = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<>();

                for (int i = 0; i < nodeConfig.getServices().size(); ++i) {
                    ServiceDescriptor descriptor = nodeConfig.getServices().get_Item(i);
                    // Descriptors are sorted by type. A node 1 with services 10 of type 2, 11 of
                    // type 3 and 12 of another type ends with nodeShards[1] = [10],
                    // replicaNodes[1] = [11], and serviceToNode mapping 10, 11 and 12 to 1.
                    if (descriptor.getServiceType() == 2) {
                        shardIds.addItem(descriptor.getServiceId());
                    }

                    if (descriptor.getServiceType() == 3) {
                        replicaIds.addItem(descriptor.getServiceId());
                    }
                }

                this.nodeShards.addItem(nodeConfig.getNodeIndex(), shardIds.toArray(new Integer[0]));
                this.replicaNodes.addItem(nodeConfig.getNodeIndex(), replicaIds.toArray(new Integer[0]));
                Iterator iterator2 = nodeConfig.getServices().iterator();

                try {
                    while (iterator2.hasNext()) {
                        ServiceDescriptor descriptor = (ServiceDescriptor) iterator2.next();
                        // Every service id goes into serviceToNode, whatever its type.
                        this.serviceToNode.addItem(descriptor.getServiceId(), nodeConfig.getNodeIndex());
                    }
                } finally {
                    if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator2, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                        ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator2).dispose();
                    }
                }
            }
        } finally {
            if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator1, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator1).dispose();
            }
        }

        Iterator iterator2 = this.services.entryIterator();

        try {
            while (iterator2.hasNext()) {
                com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.KeyValuePair entry = (com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.KeyValuePair) iterator2.next();
                NetworkNode service = (NetworkNode) entry.getValue();
                // Services are initialized only after all local services exist and the node, shard
                // and service maps are filled, but before the routing tables receive those maps.
                service.initialize();
            }
        } finally {
            if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator2, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator2).dispose();
            }
        }

        // The routing tables receive the completed per-node maps last.
        this.routingTable.setShardMapping(this.nodeShards);
        this.searchRoutingTable.setReplicaMapping(this.replicaNodes);
    }

    /**
     * Releases resources when close was never called; close suppresses this so the release does
     * not run a second time through finalization.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            this.releaseResources();
        } finally {
            super.finalize();
        }
    }

    /**
     * Releases the resources held by this node.
     */
    @Override
    public final void close() {
        this.releaseResources();
        // Finalization is suppressed after an explicit release.
        com.belvovio.search.internal.core.arrays.ms.System.GC.suppressFinalize(this);
    }

    /**
     * Gets the node index.
     *
     * @return The node index.
     */
    @Override
    public final int getNodeIndex() {
        return this.nodeIndex;
    }

    /**
     * Gets the events.
     *
     * @return The events.
     */
    @Override
    public final NodeEventHub getEvents() {
        return this.eventHub;
    }

    /**
     * Gets the indexer if it is defined for this node; otherwise, generates an exception.
     *
     * @return The indexer.
     */
    @Override
    public final Indexer getIndexer() {
        // Returns the indexer of the first IndexerNodeService found in the service map's value
        // order; when no service matches, the loop throws.
        Iterator iterator = this.services.values().iterator();

        try {
            NetworkNode service;

            do {
                if (!iterator.hasNext()) {
                    throw new com.belvovio.search.internal.core.arrays.ms.System.InvalidOperationException("There is no indexer service defined on this node.");
                }

                service = (NetworkNode) iterator.next();
            } while (!com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(service, IndexerNodeService.class));

            return ((IndexerNodeService) service).getIndexer();
        } finally {
            if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Gets the searcher if it is defined for this node; otherwise, generates an exception.
     *
     * @return The searcher.
     */
    @Override
    public final Searcher getSearcher() {
        // Same search as getIndexer, looking for a NetworkSearchNode instead.
        Iterator iterator = this.services.values().iterator();

        try {
            NetworkNode service;

            do {
                if (!iterator.hasNext()) {
                    throw new com.belvovio.search.internal.core.arrays.ms.System.InvalidOperationException("There is no searcher service defined on this node.");
                }

                service = (NetworkNode) iterator.next();
            } while (!com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(service, NetworkSearchNode.class));

            return ((NetworkSearchNode) service).getSearcher();
        } finally {
            if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Gets the indices of the local shard services defined for this node.
     *
     * @return The indices of the shard services.
     */
    @Override
    public final int[] getShardIndices() {
        // Copies the ids held in the shard mapping in order; for services with ids 4 and 9 the
        // result is [4, 9].
        ServiceCollection serviceCollection = this.shardMapping.getServiceCollection();
        int[] is = new int[serviceCollection.getServiceCount()];

        for (int i = 0; i < serviceCollection.getServiceCount(); ++i) {
            is[i] = serviceCollection.getServiceAt(i).getServiceId();
        }

        return is;
    }

    /**
     * Gets the index of the node that processes the service associated with the given service index.
     *
     * @param serviceIndex The index of an indexing or searching service.
     * @return The index of the node that processes the specified service, or -1 if the service was not found.
     */
    @Override
    public final int getNodeIndex(int serviceIndex) {
        // Looks the id up in serviceToNode; an id that no configured node lists gives -1.
        return this.serviceToNode.containsKey(serviceIndex) ? this.serviceToNode.get_Item(serviceIndex) : -1;
    }

    // Command Processing
    // These methods handle commands and message processing
    final void dispatchCommand(NodeCommand command) {
        // Broadcast commands are handled locally and others forwarded; the handler exists only on
        // the master node.
        if (command.isBroadcast()) {
            this.localNodeHandler.handle(command);
        } else {
            this.localNodeHandler.forward(command);
        }
    }

    /**
     * Sends this node's service names, tags and addresses to the node named in the event header;
     * before configuration there is no notification channel and nothing is sent.
     */
    final void publishServiceChange(ServiceChangedEvent changeEvent) {
        NodeChannel channel = this.getNotificationChannel();
        if (channel != null) {
            com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2 nodeServices = this.getNodeServices();
            com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2 serviceNames = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<>();

            for (int i = 0; i < nodeServices.size(); ++i) {
                // The names of all SearchServiceInfo services are flattened into one list.
                serviceNames.addRange(((SearchServiceInfo) nodeServices.get_Item(i)).getInfo().getNames());
            }

            com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2 searchServices = this.getSearchServices();
            com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2 tags = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<>();
            com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2 addresses = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<>();
            com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<Integer> serviceIndices = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<>();

            // addresses and serviceIndices are parallel arrays, with one entry per address of each service. For
            // example, service 5 with addresses a and b and service 7 with address c give
            // addresses [a, b, c] and indices [5, 5, 7].
            for (int i = 0; i < searchServices.size(); ++i) {
                IndexServiceInfo serviceInfo = (IndexServiceInfo) searchServices.get_Item(i);
                int serviceIndex = serviceInfo.getServiceIndex();
                // Tags from all IndexServiceInfo services are merged into one list in service
                // order.
                tags.addRange(serviceInfo.getTags().getNames());
                com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2 serviceAddresses = serviceInfo.getAddresses().getNames();

                for (int j = 0; j < serviceAddresses.size(); ++j) {
                    addresses.addItem(serviceAddresses.get_Item(j));
                    serviceIndices.addItem(serviceIndex);
                }
            }

            // The Integer list is unboxed to int[] for the message; the reply carries this node's
            // correlation id.
            channel.send(new NodeStateMessage(this.nodeIndex, 0, changeEvent.getHeader().getNodeIndex(), 0, this.correlation.getId(), (String[]) serviceNames.toArray(new String[0]), (String[]) tags.toArray(new String[0]), (String[]) addresses.toArray(new String[0]), serviceIndices.stream().mapToInt(integer -> integer).toArray()), this.storagePath);
        }
    }

    /**
     * A local indexer service, if any, sees the state message before the sender's correlation id
     * is updated in the registry.
     */
    final void applyStateMessage(NodeStateMessage stateMessage) {
        IndexerNodeService eo = this.findIndexerService();
        if (eo != null) {
            eo.onStatusEvent(stateMessage);
        }

        this.nodeRegistry.update(stateMessage.getHeader().getNodeIndex(), stateMessage.getCorrelation().getId());
    }

    final Configuration getConfiguration() {
        return this.configuration;
    }

    final IndexRoutingTable getIndexRouter() {
        return this.routingTable;
    }

    final SearchRoutingTable getSearchRouter() {
        return this.searchRoutingTable;
    }

    final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, NetworkNode> getServices() {
        return this.services;
    }

    final NodeStatusNotifier getStatusNotifier() {
        return this.statusNotifier;
    }

    final NodeChannel getConfigChannel() {
        return this.configChannel;
    }

    final NodeChannel getDataChannel() {
        return this.dataChannel;
    }

    final NodeChannel getNotificationChannel() {
        return this.notificationChannel;
    }

    final ServiceHolder getShardMapping() {
        return this.shardMapping;
    }

    final ReplicaMapping getReplicaMapping() {
        return this.replicaMapping;
    }

    final NetworkContext getNetworkContext() {
        return this.networkContext;
    }

    final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> getServiceToNode() {
        return this.serviceToNode;
    }

    final IndexStorage getRequestTracker() {
        return this.requestTracker;
    }

    /**
     * The configuring thread may dispose the event between the null check and set; the resulting
     * ObjectDisposedException is ignored because that call has already returned.
     */
    private void onConfigurationCompleted(Object sender, EventArgs e) {
        if (this.completionEvent != null) {
            try {
                this.completionEvent.set();
            } catch (com.belvovio.search.internal.core.arrays.ms.System.ObjectDisposedException ex) {
            }
        }
    }

    private void onEventError(RuntimeException e) {
        this.diagnostics.error("Event handling error: ", e);
    }

    /**
     * Dropping the node from the registry takes it out of both routing tables, which share the
     * registry.
     */
    private void onConnectionLost(int nodeIndex) {
        this.nodeRegistry.removeNode(nodeIndex);
    }

    /**
     * Same search as getIndexer but returns null when no indexer service exists, so
     * applyStateMessage can skip it.
     */
    private IndexerNodeService findIndexerService() {
        Iterator iterator = this.services.values().iterator();

        try {
            NetworkNode service;

            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                service = (NetworkNode) iterator.next();
            } while (!com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(service, IndexerNodeService.class));

            return (IndexerNodeService) service;
        } finally {
            if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Picks the local services that implement SearchServiceInfo, in the service map's value order.
     */
    private com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<SearchServiceInfo> getNodeServices() {
        com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2 nodeServices = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<>();
        Iterator iterator = this.services.values().iterator();

        try {
            while (iterator.hasNext()) {
                NetworkNode service = (NetworkNode) iterator.next();
                if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(service, SearchServiceInfo.class)) {
                    nodeServices.addItem((SearchServiceInfo) service);
                }
            }
        } finally {
            if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator).dispose();
            }
        }

        return nodeServices;
    }

    /**
     * Picks the local services that implement IndexServiceInfo, in the service map's value order.
     */
    private com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<IndexServiceInfo> getSearchServices() {
        com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2 searchServices = new com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.ArrayList2<>();
        Iterator iterator = this.services.values().iterator();

        try {
            while (iterator.hasNext()) {
                NetworkNode service = (NetworkNode) iterator.next();
                if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(service, IndexServiceInfo.class)) {
                    searchServices.addItem((IndexServiceInfo) service);
                }
            }
        } finally {
            if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator).dispose();
            }
        }

        return searchServices;
    }

    private void releaseResources() {
        // The transport exists from construction, so it is disposed unconditionally.
        this.transport.dispose();
        // Channels and the connection manager exist only once the node has been configured
        if (this.configChannel != null) this.configChannel.dispose();
        if (this.dataChannel != null) this.dataChannel.dispose();
        if (this.searchChannel != null) this.searchChannel.dispose();
        if (this.notificationChannel != null) this.notificationChannel.dispose();
        this.eventHub.ConfigurationCompleted.remove(new EventHandler() {
            @Override
            public void invoke(Object sender, EventArgs e) {
                LocalSearchNetworkNode.this.onConfigurationCompleted(sender, e);
            }
        });
        this.eventHub.exceptionThrown.remove(new Action1() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.SearchNetworkNode.OnExceptionThrown(System.Exception)";
            }

            public void onException(RuntimeException e) {
                LocalSearchNetworkNode.this.onEventError(e);
            }

            @Override
            public void invoke(Object exception) {
                onException((RuntimeException) exception);
            }
        });
        // Only a configured node has a connection manager to unsubscribe from and dispose.
        if (this.connectionManager != null) {
            this.connectionManager.connectionLost.remove(new Action1() {
                @Override
                public String getDelegateId() {
                    return "BelvoVio.Search.Scaling.SearchNetworkNode.OnConnectionLost(int)";
                }

                public void onConnectionLost(Integer nodeIndex) {
                    LocalSearchNetworkNode.this.onConnectionLost(nodeIndex);
                }

                @Override
                public void invoke(Object nodeIndex) {
                    onConnectionLost((Integer) nodeIndex);
                }
            });
            this.connectionManager.dispose();
        }
        Iterator iterator = this.services.values().iterator();

        try {
            while (iterator.hasNext()) {
                NetworkNode service = (NetworkNode) iterator.next();
                // Every local service is disposed, then the map is cleared, so a repeated call
                // disposes no service twice.
                service.dispose();
            }
        } finally {
            if (com.belvovio.search.internal.core.arrays.ms.lang.BitOps.isInstance(iterator, com.belvovio.search.internal.core.arrays.ms.System.Disposable.class)) {
                ((com.belvovio.search.internal.core.arrays.ms.System.Disposable) iterator).dispose();
            }
        }

        this.services.clear();
    }
}
