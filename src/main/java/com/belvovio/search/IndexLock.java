/*
 * Wraps one ReentrantReadWriteLock: readers use enter and exit, and IndexLockHolder adds the write
 * side on the same lock object. Because the lock is reentrant, a thread already holding the read
 * lock can enter again.
 */
package com.belvovio.search;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Guards the index data: readers of the document maps enter and exit, while a commit acquires the
 * exclusive side (see IndexLockHolder) so it never runs while a reader is inside.
 */
class IndexLock
{
	protected final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * Enters the shared (reading) side; every enter must be paired with exit.
	 */
	public final void enter()
	{
		lock.readLock().lock();
	}

	public final void exit()
	{
		// Throws IllegalMonitorStateException if the calling thread holds no read lock.
		lock.readLock().unlock();
	}
}
