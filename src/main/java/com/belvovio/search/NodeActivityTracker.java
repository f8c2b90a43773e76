/*
 * Tracks active node indexes under one lock and calls onIdle on the event hub, cast to
 * IdleListener, whenever a removal leaves none active.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Dictionary;
import com.belvovio.search.scaling.events.NodeEventHub;

class NodeActivityTracker
{
	private final NodeEventHub eventHub;
	private final Dictionary<Integer, Boolean> activeNodes = new Dictionary<>();
	private final Object lock = new Object();

	public NodeActivityTracker(NodeEventHub eventHub)
	{
		this.eventHub = eventHub;
	}

	public final void markNodeActive(int nodeIndex)
	{
		synchronized (this.lock)
		{
			this.activeNodes.addItem(nodeIndex, Boolean.valueOf(false));
		}
	}

	public final void markNodeInactive(int nodeIndex)
	{
		synchronized (this.lock)
		{
			// Removal and the emptiness check share the lock, so no mark can slip in between them.
			this.activeNodes.removeItemByKey(nodeIndex);
			if (this.activeNodes.size() <= 0) {
				((IdleListener)this.eventHub).onIdle();
			}
		}
	}
}
