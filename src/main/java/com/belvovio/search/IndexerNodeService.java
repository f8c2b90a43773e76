/*
 * Runs indexing operations for one node of a search network and relays network messages to them.
 * Each operation method checks its arguments, sets the node status, creates a task, subscribes a
 * completion handler and then starts the task. The completion handler unsubscribes, disposes or
 * releases the task, clears its field and sets the status back to Ready. Incoming messages are
 * forwarded to whichever tasks are currently set. Responses go through the response queue to the
 * pending request they belong to. The dictionary, term and flush methods block: they register a
 * pending request, send it and wait for the reply.
 */
package com.belvovio.search;

import com.belvovio.search.common.AttributeChangeBatch;
import com.belvovio.search.dictionaries.DictionaryBase;
import com.belvovio.search.dictionaries.DictionaryType;
import com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentException;
import com.belvovio.search.internal.compat.dotnet.ms.System.TaskLock;
import com.belvovio.search.options.ChangeAttributesOptions;
import com.belvovio.search.options.DeleteOptions;
import com.belvovio.search.options.IndexingOptions;
import com.belvovio.search.options.OptimizeOptions;
import com.belvovio.search.options.SynchronizeOptions;
import com.belvovio.search.scaling.Indexer;
import com.belvovio.search.scaling.SearchNetworkNode;
import com.belvovio.search.scaling.SearchNetworkStatus;
import com.belvovio.search.scaling.events.NodeEventHub;

/**
 * Holds at most one task of each kind. Starting an operation of a kind already running replaces
 * the field, so messages then reach only the newest task of that kind.
 */
class IndexerNodeService extends NetworkNode {

    private final Indexer indexer;
    /**
     * The same TaskLock instance is given to the add task and the index-data task, and to no other
     * task.
     */
    private final TaskLock taskLock = new TaskLock();
    private final NodeEventHub events;
    private final DocumentIdRegistry idRegistry;
    /**
     * Pairs responses with waiting callers: each call site takes a pending request before sending,
     * and the response handlers look up the waiting state by the settings copy the message
     * carries.
     */
    private final ResponseQueue router;
    /**
     * Passed to the constructor of every one of the six task kinds.
     */
    private final SynchronizedStringSet stateHolder;

    /**
     * Task fields are set by the operation methods, read by the message forwarders and cleared by
     * the completion handlers.
     */
    private AddDocumentsTask addTask;
    private IndexDataTask indexTask;
    private DeleteDocumentsTask deleteTask;
    private OptimizeIndexTask optimizeTask;
    private ChangeAttributesTask attributesTask;
    private SynchronizeIndexTask syncTask;

    IndexerNodeService(int nodeId, String nodeName, SearchNetworkNode node) {
        super(nodeId, nodeName, node);
        // The Indexer returned by getIndexer is built around this service.
        this.indexer = new IndexerFacade(this);
        this.events = node.getEvents();
        // The id registry is bound to this node's id and the cluster view at construction.
        this.idRegistry = new DocumentIdRegistry(getNodeId(), getClusterView());
        this.router = new ResponseQueue();
        this.stateHolder = new SynchronizedStringSet();
    }

    /**
     * Holds no resources of its own; running tasks are disposed or released by their completion
     * handlers.
     */
    @Override
    void dispose() {
    }

    @Override
    void initialize() {
        // Registers diagnostics built from the node name and node index with the id registry.
        NodeDiagnostics diagnostics = new NodeDiagnostics(getNodeName(), getNode().getNodeIndex(), 0);
        this.idRegistry.register(diagnostics);
    }

    public final Indexer getIndexer() {
        return this.indexer;
    }

    /**
     * Starts the asynchronous add task; the call returns once the task is started, and completion
     * arrives through onAddingCompleted.
     */
    public final void addDocuments(Document[] documents, String[] passwords, IndexingOptions options) {
        ArgumentChecks.checkNotNull(documents, "documents");
        ArgumentChecks.checkNotNull(passwords, "passwords");
        ArgumentChecks.checkNotNull(options, "options");
        // Passwords are matched to documents by position, so both arrays must have the same
        // length. For example, 3 documents and 2 passwords throw an ArgumentException naming
        // passwords, before any status change.
        if (documents.length != passwords.length) {
            ArgumentException ex = new ArgumentException("The password array must be the same length as the document array.", "passwords");
            throw ex;
        }

        // The status is set before the task exists and returns to Ready only through
        // onAddingCompleted.
        getStatusHolder().setStatus(SearchNetworkStatus.Indexing);
        this.addTask = new AddDocumentsTask(
                getNodeId(), getNodeIndex(), getIndexSettings(), this.taskLock, this.events,
                getConfig(), getExtractorFactory(), getDictionaryRepository(), getNodeIndexMap(),
                getSender(), this.router, this.stateHolder, this.idRegistry, getCancellationTokens(),
                getClusterView(), documents, passwords, options);
        // The handler carries a delegate id string; the completion method builds a new Action with
        // the same id string to remove it.
        this.addTask.completedEvent.addHandler(new Action() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.NodeServices.IndexerNodeService.OnAddingCompleted()";
            }

            @Override
            public void invoke() {
                onAddingCompleted();
            }
        });
        // The handler is attached before start, so a completion raised by the task reaches it.
        this.addTask.start();
    }

    public final void indexExtractedData(ExtractedData[] data, IndexingOptions options) {
        ArgumentChecks.checkNotNull(data, "data");
        ArgumentChecks.checkNotNull(options, "options");

        // Unlike the add task, this task is given no extractor factory, no cancellation tokens and
        // no passwords.
        getStatusHolder().setStatus(SearchNetworkStatus.Indexing);
        this.indexTask = new IndexDataTask(
                getNodeId(), getNodeIndex(), getIndexSettings(), this.taskLock, this.events,
                getConfig(), getDictionaryRepository(), getNodeIndexMap(),
                getSender(), this.router, this.stateHolder, this.idRegistry,
                getClusterView(), data, options);
        this.indexTask.completedEvent.addHandler(new Action() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.NodeServices.IndexerNodeService.OnIndexingCompleted()";
            }

            @Override
            public void invoke() {
                onIndexingCompleted();
            }
        });
        this.indexTask.start();
    }

    public final void deleteDocuments(String[] documentKeys, DeleteOptions options) {
        ArgumentChecks.checkNotNull(documentKeys, "documentKeys");
        ArgumentChecks.checkNotNull(options, "options");

        getStatusHolder().setStatus(SearchNetworkStatus.Deleting);
        // The delete task gets neither index settings nor the shared task lock.
        this.deleteTask = new DeleteDocumentsTask(
                getNodeId(), getNodeIndex(), this.events, getConfig(),
                this.router, this.stateHolder, this.idRegistry, getDictionaryRepository(),
                getNodeIndexMap(), getSender(),
                documentKeys, options);
        this.deleteTask.completedEvent.addHandler(new Action() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.NodeServices.IndexerNodeService.OnDeletionCompleted()";
            }

            @Override
            public void invoke() {
                onDeletionCompleted();
            }
        });
        this.deleteTask.start();
    }

    public final void optimize(OptimizeOptions options) {
        ArgumentChecks.checkNotNull(options, "options");

        getStatusHolder().setStatus(SearchNetworkStatus.Optimizing);
        // Unlike deletion and synchronisation, optimisation receives no id registry.
        this.optimizeTask = new OptimizeIndexTask(
                getNodeId(), getNodeIndex(), this.events, getConfig(),
                this.router, this.stateHolder, getDictionaryRepository(),
                getClusterView(), getNodeIndexMap(), getSender(),
                options);
        this.optimizeTask.completedEvent.addHandler(new Action() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.NodeServices.IndexerNodeService.OnOptimizationCompleted()";
            }

            @Override
            public void invoke() {
                onOptimizationCompleted();
            }
        });
        this.optimizeTask.start();
    }

    public final void synchronize(SynchronizeOptions options) {
        ArgumentChecks.checkNotNull(options, "options");

        getStatusHolder().setStatus(SearchNetworkStatus.Synchronizing);
        // While this field is set, change notifications reach the task through
        // onChangeNotification.
        this.syncTask = new SynchronizeIndexTask(
                getNodeId(), getNodeIndex(), this.events, getConfig(),
                this.router, this.stateHolder, this.idRegistry, getDictionaryRepository(),
                getClusterView(), getNodeIndexMap(), getSender(),
                options);
        this.syncTask.completedEvent.addHandler(new Action() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.NodeServices.IndexerNodeService.OnSynchronizationCompleted()";
            }

            @Override
            public void invoke() {
                onSynchronizationCompleted();
            }
        });
        this.syncTask.start();
    }

    public final void changeAttributes(AttributeChangeBatch batch, final ChangeAttributesOptions options) {
        ArgumentChecks.checkNotNull(batch, "batch");
        ArgumentChecks.checkNotNull(options, "options");

        getStatusHolder().setStatus(SearchNetworkStatus.ChangingAttributes);
        // While this field is set, attribute changes reach the task through onAttributeChange.
        this.attributesTask = new ChangeAttributesTask(
                getNodeId(), getNodeIndex(), this.events, getConfig(),
                this.router, this.stateHolder, getDictionaryRepository(),
                getClusterView(), getNodeIndexMap(), getSender(),
                batch, options);
        this.attributesTask.completedEvent.addHandler(new Action() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.NodeServices.IndexerNodeService.OnAttributesChangeCompleted()";
            }

            @Override
            public void invoke() {
                onAttributesChangeCompleted();
            }
        });
        this.attributesTask.start();
    }

    /**
     * Asks the node chosen by the id registry for the document's keys and blocks until the answer
     * arrives.
     */
    public final String[] getDocumentTerms(String documentKey) {
        ArgumentChecks.checkNotNull(documentKey, "documentKey");

        // The pending request is created before the send, so the response routed by
        // onDocumentKeysResponse finds an entry waiting for it.
        PendingRequest pending = this.router.getPending();
        // Both the local index and the target index are translated through getNodeIndexMap, whose
        // lookup needs an entry for each of them.
        int index = this.idRegistry.getNodeIndexFor(documentKey);
        GetDocumentKeysRequest request = new GetDocumentKeysRequest(
                getNodeIndexMap().get_Item(Integer.valueOf(getNodeIndex())).intValue(), getNodeIndex(),
                getNodeIndexMap().get_Item(Integer.valueOf(index)).intValue(), index,
                pending.getSettingsCopy().copyValue(),
                documentKey);
        this.getSender().send(request, getNodeId());

        // Blocks until the response is applied; the cast requires the reply to be a
        // DocumentKeysResponse.
        DocumentKeysResponse response = (DocumentKeysResponse) pending.getResponse();
        return response.getDocumentKeys();
    }

    /**
     * Fetches a dictionary of the given type from one node and rebuilds it from the returned bytes
     * with DictionaryImpl.fromData.
     */
    public final DictionaryBase getDictionary(DictionaryType type, int nodeIndex) {
        PendingRequest pending = this.router.getPending();
        GetDictionaryRequest request = new GetDictionaryRequest(
                getNodeIndexMap().get_Item(Integer.valueOf(getNodeIndex())).intValue(), getNodeIndex(),
                getNodeIndexMap().get_Item(Integer.valueOf(nodeIndex)).intValue(), nodeIndex,
                pending.getSettingsCopy().copyValue(),
                type);
        this.getSender().send(request, getNodeId());
        DictionaryResponse response = (DictionaryResponse) pending.getResponse();
        return DictionaryImpl.fromData(type, response.getDictionaryData());
    }

    public final void setDictionary(DictionaryBase dictionary, int nodeIndex) {
        ArgumentChecks.checkNotNull(dictionary, "dictionary");
        // Only DictionaryImpl instances are accepted; any other DictionaryBase subtype fails this
        // cast.
        byte[] data = ((DictionaryImpl) dictionary).getData();
        PendingRequest pending = this.router.getPending();
        DictionaryServiceInfo request = new DictionaryServiceInfo(
                getNodeIndexMap().get_Item(Integer.valueOf(getNodeIndex())).intValue(), getNodeIndex(),
                getNodeIndexMap().get_Item(Integer.valueOf(nodeIndex)).intValue(), nodeIndex,
                pending.getSettingsCopy().copyValue(),
                dictionary.getDictionaryType(),
                data);
        this.getSender().send(request, getNodeId());
        // The call blocks until a response arrives; the response content is not used.
        pending.getResponse();
    }

    public final void setDictionaryForAll(DictionaryBase dictionary) {
        ArgumentChecks.checkNotNull(dictionary, "dictionary");
        byte[] data = ((DictionaryImpl) dictionary).getData();
        // One pending request is created per node in the cluster view. All requests are sent first
        // and then awaited together, so the waits overlap instead of taking one round trip per
        // node in turn.
        PendingRequest[] pendingRequests = new PendingRequest[getClusterView().getNodes().size()];
        for (int i = 0; i < getClusterView().getNodes().size(); i++) {
            int nodeIndex = getClusterView().getNodes().getNodeAt(i).getNodeIndex();
            PendingRequest pending = this.router.getPending();
            pendingRequests[i] = pending;
            DictionaryServiceInfo request = new DictionaryServiceInfo(
                    getNodeIndexMap().get_Item(Integer.valueOf(getNodeIndex())).intValue(), getNodeIndex(),
                    getNodeIndexMap().get_Item(Integer.valueOf(nodeIndex)).intValue(), nodeIndex,
                    pending.getSettingsCopy().copyValue(),
                    dictionary.getDictionaryType(),
                    data);
            this.getSender().send(request, getNodeId());
        }
        PendingRequest.awaitAll(pendingRequests);
    }

    /**
     * Sends a flush request to every node, waits for all answers and only then flushes the id
     * registry.
     */
    public final void flushPendingWrites() {
        PendingRequest[] pendingRequests = new PendingRequest[getClusterView().getNodes().size()];
        for (int i = 0; i < getClusterView().getNodes().size(); i++) {
            int nodeIndex = getClusterView().getNodes().getNodeAt(i).getNodeIndex();
            PendingRequest pending = this.router.getPending();
            pendingRequests[i] = pending;
            FlushRequest request = new FlushRequest(
                    getNodeIndexMap().get_Item(Integer.valueOf(getNodeIndex())).intValue(), getNodeIndex(),
                    getNodeIndexMap().get_Item(Integer.valueOf(nodeIndex)).intValue(), nodeIndex,
                    pending.getSettingsCopy().copyValue());
            this.getSender().send(request, getNodeId());
        }
        PendingRequest.awaitAll(pendingRequests);
        this.idRegistry.flush();
    }

    final void handleSegmentUpdate(SegmentUpdate segmentUpdate) {
        // Segment updates, result messages and both response types are applied to the state the
        // router keeps for the settings copy they carry.
        this.router.getNodeState(segmentUpdate.getSettingsCopy().copyValue()).apply(segmentUpdate);
    }

    final void onChangeNotification(ChangeNotification notification) {
        // Each forwarder reads its task field once into a local, so a completion handler that
        // clears the field between the check and the call cannot cause a null dereference.
        SynchronizeIndexTask syncTask = this.syncTask;
        if (syncTask != null) {
            syncTask.onChangeNotification(notification);
        }
    }

    final void onResultMessage(ServiceInfo message) {
        this.router.getNodeState(message.getStateCopy().copyValue()).apply(message);
    }

    final void onDictionaryResponse(DictionaryResponse response) {
        this.router.getNodeState(response.getSettingsCopy().copyValue()).apply(response);
    }

    final void onDocumentKeysResponse(DocumentKeysResponse response) {
        this.router.getNodeState(response.getSettingsCopy().copyValue()).apply(response);
    }

    final void onAttributeChange(AttributeChange change) {
        ChangeAttributesTask attributesTask = this.attributesTask;
        if (attributesTask != null) {
            attributesTask.onAttributeChange(change);
        }
    }

    final void onOptimizeResult(OptimizeResult result) {
        OptimizeIndexTask optimizeTask = this.optimizeTask;
        if (optimizeTask != null) {
            optimizeTask.onOptimizeResult(result);
        }
    }

    final void onDeleteResult(DeleteResult2 result) {
        DeleteDocumentsTask deleteTask = this.deleteTask;
        if (deleteTask != null) {
            deleteTask.onDeleteResult(result);
        }
    }

    final void onAddResult(ExtractedDataEntry entry) {
        AddDocumentsTask addTask = this.addTask;
        if (addTask != null) {
            addTask.onAddResult(entry);
        }
    }

    /**
     * Document events go to both the add task and the index-data task, whichever are set.
     */
    final void onDocumentEvent(ErrorCollectingBlock block) {
        AddDocumentsTask addTask = this.addTask;
        if (addTask != null) {
            addTask.onDocumentEvent(block);
        }
        IndexDataTask indexTask = this.indexTask;
        if (indexTask != null) {
            indexTask.onDocumentEvent(block);
        }
    }

    /**
     * Status events reach every task kind except deletion.
     */
    final void onStatusEvent(NodeStateMessage message) {
        AddDocumentsTask addTask = this.addTask;
        if (addTask != null) {
            addTask.onStatusEvent(message);
        }
        SynchronizeIndexTask syncTask = this.syncTask;
        if (syncTask != null) {
            syncTask.onStatusEvent(message);
        }
        OptimizeIndexTask optimizeTask = this.optimizeTask;
        if (optimizeTask != null) {
            optimizeTask.onStatusEvent(message);
        }
        ChangeAttributesTask attributesTask = this.attributesTask;
        if (attributesTask != null) {
            attributesTask.onStatusEvent(message);
        }
        IndexDataTask indexTask = this.indexTask;
        if (indexTask != null) {
            indexTask.onStatusEvent(message);
        }
    }

    /**
     * Each completion handler removes its subscription and ends its task before clearing the field
     * and setting the status to Ready.
     */
    private void onAddingCompleted() {
        this.addTask.completedEvent.removeHandler(new Action() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.NodeServices.IndexerNodeService.OnAddingCompleted()";
            }

            @Override
            public void invoke() {
                onAddingCompleted();
            }
        });
        this.addTask.dispose();
        this.addTask = null;
        getStatusHolder().setStatus(SearchNetworkStatus.Ready);
    }

    private void onIndexingCompleted() {
        this.indexTask.completedEvent.removeHandler(new Action() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.NodeServices.IndexerNodeService.OnIndexingCompleted()";
            }

            @Override
            public void invoke() {
                onIndexingCompleted();
            }
        });
        // The index-data task is released, whereas the other task kinds are disposed.
        this.indexTask.release();
        this.indexTask = null;
        getStatusHolder().setStatus(SearchNetworkStatus.Ready);
    }

    private void onDeletionCompleted() {
        this.deleteTask.completedEvent.removeHandler(new Action() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.NodeServices.IndexerNodeService.OnDeletionCompleted()";
            }

            @Override
            public void invoke() {
                onDeletionCompleted();
            }
        });
        this.deleteTask.dispose();
        this.deleteTask = null;
        getStatusHolder().setStatus(SearchNetworkStatus.Ready);
    }

    private void onOptimizationCompleted() {
        this.optimizeTask.completedEvent.removeHandler(new Action() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.NodeServices.IndexerNodeService.OnOptimizationCompleted()";
            }

            @Override
            public void invoke() {
                onOptimizationCompleted();
            }
        });
        this.optimizeTask.dispose();
        this.optimizeTask = null;
        getStatusHolder().setStatus(SearchNetworkStatus.Ready);
    }

    private void onAttributesChangeCompleted() {
        this.attributesTask.completedEvent.removeHandler(new Action() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.NodeServices.IndexerNodeService.OnAttributesChangeCompleted()";
            }

            @Override
            public void invoke() {
                onAttributesChangeCompleted();
            }
        });
        this.attributesTask.dispose();
        this.attributesTask = null;
        getStatusHolder().setStatus(SearchNetworkStatus.Ready);
    }

    private void onSynchronizationCompleted() {
        this.syncTask.completedEvent.removeHandler(new Action() {
            @Override
            public String getDelegateId() {
                return "BelvoVio.Search.Scaling.NodeServices.IndexerNodeService.OnSynchronizationCompleted()";
            }

            @Override
            public void invoke() {
                onSynchronizationCompleted();
            }
        });
        this.syncTask.dispose();
        this.syncTask = null;
        getStatusHolder().setStatus(SearchNetworkStatus.Ready);
    }
}
