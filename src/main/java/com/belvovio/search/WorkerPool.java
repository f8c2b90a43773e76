/*
 * Hands out workers under the pool's monitor: take reuses an idle worker, otherwise creates one
 * while fewer than size exist, and otherwise waits until release or dispose wakes it. Release
 * requeues only workers this pool created that are not already idle; after dispose, take throws
 * and release does nothing.
 */
package com.belvovio.search;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * A pool of at most a fixed number of workers, created on demand by a factory. take waits while
 * every worker is in use; release returns a worker.
 */
class WorkerPool<T> {
	private final int size;
	private final WorkerFactory factory;
	private final ArrayDeque<T> idle = new ArrayDeque<T>();
	private final ArrayList<T> workers = new ArrayList<T>();
	private boolean disposed;

	WorkerPool(int size, WorkerFactory factory) {
		this.size = Math.max(1, size);
		this.factory = factory;
	}

	@SuppressWarnings("unchecked")
	synchronized T take() {
		while (true) {
			if (disposed)
				throw new IllegalStateException("The worker pool has been disposed.");
			// pop takes the most recently released worker, because release pushes onto the same
			// end.
			if (!idle.isEmpty())
				return idle.pop();
			if (workers.size() < size) {
				// The factory is called while the pool's lock is held and receives the pool
				// itself.
				T worker = (T) factory.invoke(this);
				workers.add(worker);
				return worker;
			}
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IllegalStateException("Interrupted while waiting for a worker.", e);
			}
		}
	}

	synchronized void release(T worker) {
		if (!disposed && workers.contains(worker) && !idle.contains(worker)) {
			idle.push(worker);
			notifyAll();
		}
	}

	synchronized void dispose() {
		disposed = true;
		idle.clear();
		workers.clear();
		notifyAll();
	}
}
