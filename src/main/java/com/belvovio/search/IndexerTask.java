/*
 * Base of the indexer operations. A subclass puts its work in run, and start runs it on a new
 * daemon thread, then raises completedEvent whether run returned or threw. Inside run, request and
 * requestAll send messages built from a RequestTarget and take pending requests from the shared
 * response queue. answer hands an incoming message to the request with its id. nodeIndexMap turns
 * a service index into the node that service lives on.
 */
package com.belvovio.search;

import com.belvovio.search.common.MulticastDelegate;
import com.belvovio.search.internal.c.a.ms.System.Guid;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * An operation of the indexer service over the shards of the network, run on its own thread: it
 * sends its requests, waits for the answers, then raises completedEvent.
 */
abstract class IndexerTask {
    final CompletedEvent completedEvent = new CompletedEvent();

    final int nodeId;
    final int nodeIndex;
    final com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> nodeIndexMap;
    final NodeChannel sender;
    private final ResponseQueue router;

    IndexerTask(int nodeId, int nodeIndex,
                com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary<Integer, Integer> nodeIndexMap,
                NodeChannel sender, ResponseQueue router) {
        this.nodeId = nodeId;
        this.nodeIndex = nodeIndex;
        this.nodeIndexMap = nodeIndexMap;
        this.sender = sender;
        this.router = router;
    }

    abstract void run();

    final void start() {
        // The thread takes the subclass's simple name. Because it is a daemon thread, it does not
        // keep the JVM running.
        Thread thread = new Thread(() -> {
            // An exception of the operation goes to the thread's uncaught-exception handler once
            // completion has been raised.
            try {
                run();
            } finally {
                completedEvent.raise();
            }
        }, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    void dispose() {
    }

    final void release() {
        // Subclasses release their resources by overriding dispose; callers go through this
        // method.
        dispose();
    }

    /**
     * Status messages of the network do not change the course of most operations.
     */
    void onStatusEvent(NodeStateMessage message) {
    }

    /**
     * Sends the request that build makes for the service, with a new request id, and returns the
     * pending request that its answer completes.
     */
    final PendingRequest request(int targetService, Function<RequestTarget, Message> build) {
        // The request id comes from the pending request, so the answer that carries this id
        // completes the object returned here.
        PendingRequest pending = router.getPending();
        sender.send(build.apply(new RequestTarget(targetService, pending.getRequestId())), nodeId);
        return pending;
    }

    /**
     * Sends the request that build makes to every shard of the network and waits for all answers.
     */
    final void requestAll(ServiceHolder clusterView, Function<RequestTarget, Message> build) {
        ServiceCollection shards = clusterView.getNodes();
        PendingRequest[] pending = new PendingRequest[shards.size()];
        // All requests go out before any wait, so the shards work on them at the same time. Each
        // answer is matched by its own request id.
        for (int i = 0; i < pending.length; i++) {
            // Each shard's node index is passed as the target service index.
            pending[i] = request(shards.getNodeAt(i).getNodeIndex(), build);
        }
        PendingRequest.awaitAll(pending);
    }

    /**
     * Hands an answer to the request waiting for it.
     */
    final void answer(Guid requestId, Message message) {
        router.getNodeState(requestId).apply(message);
    }

    /**
     * The sender and receiver of a request: node and service of each, and the request id.
     */
    final class RequestTarget {
        final int senderNode;
        final int senderService;
        final int targetNode;
        final int targetService;
        final Guid requestId;

        RequestTarget(int targetService, Guid requestId) {
            // nodeIndexMap maps a service index to its node. With a map of 0 to 3 and 2 to 5,
            // nodeIndex 0 and targetService 2, the sender is node 3, service 0, and the target is
            // node 5, service 2.
            this.senderNode = nodeIndexMap.get_Item(nodeIndex);
            this.senderService = nodeIndex;
            this.targetNode = nodeIndexMap.get_Item(targetService);
            this.targetService = targetService;
            this.requestId = requestId;
        }
    }

    /**
     * The completion of a task; handlers with the same delegate id are one handler.
     */
    static final class CompletedEvent {
        /**
         * CopyOnWriteArrayList lets raise iterate over a snapshot. Handlers added or removed while
         * it runs, even by a handler, affect only later raises.
         */
        private final List<Action> handlers = new CopyOnWriteArrayList<Action>();

        void addHandler(Action handler) {
            handlers.add(handler);
        }

        void removeHandler(Action handler) {
            // Removes only the first handler that op_Equality matches. A handler added twice needs
            // two removals, and an unknown handler is ignored.
            for (Action existing : handlers) {
                if (MulticastDelegate.op_Equality(existing, handler)) {
                    handlers.remove(existing);
                    return;
                }
            }
        }

        void raise() {
            for (Action handler : handlers) {
                handler.invoke();
            }
        }
    }
}
