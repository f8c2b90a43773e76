/*
 * Abstract callback a worker pool uses to build each new worker.
 */
package com.belvovio.search;

/**
 * Creates a worker for a worker pool; invoke receives the pool and returns the new worker.
 */
abstract class WorkerFactory {
	public abstract Object invoke(Object pool);
}
