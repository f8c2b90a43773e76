/*
 * Keeps a list of registered indexes and one event raiser for them all. Every create and add
 * method goes through register, which links an index's controller to this repository once and then
 * appends the index. Methods that visit every index iterate over a copy from getIndexes, so they
 * run outside the lock and skip any index registered meanwhile. close disposes the indexes but
 * leaves them in the list.
 */
package com.belvovio.search;

import com.belvovio.search.events.EventHub;

import java.util.ArrayList;

/**
 * A set of indexes that share their events and the evaluation document limit. Events of each
 * registered index are also raised through the repository's events.
 */
public class IndexRepository implements AutoCloseable {
	private final IndexEventRaiser events = new IndexEventRaiser(this);
	private final ArrayList<Index> indexes = new ArrayList<Index>();

	/**
	 * Gets the events of the repository.
	 */
	public final EventHub getEvents() {
		return events;
	}

	final IndexEventRaiser getEventRaiser() {
		return events;
	}

	/**
	 * The indexes of the repository by their folders (an index kept in memory by its id), one a
	 * line.
	 */
	final synchronized String getIndexNames() {
		StringBuilder names = new StringBuilder();
		for (Index index : indexes) {
			String folder = index.getController().getIndexPath();
			if (names.length() > 0)
				names.append('\n');
			// Example: an in-memory index contributes its id as a GUID string and an index on disk
			// its path, with entries joined by newlines and no trailing one.
			names.append(folder == null || folder.isEmpty() ? index.getController().getIndexName().toGuidString() : folder);
		}
		return names.toString();
	}

	/**
	 * Gets the registered indexes.
	 */
	public final synchronized Index[] getIndexes() {
		// Returns a new array, so callers can iterate while other threads register indexes.
		return indexes.toArray(new Index[0]);
	}

	/**
	 * Creates an index in memory and registers it.
	 */
	public final Index create() {
		return register(new Index());
	}

	/**
	 * Creates an index in memory with the specified settings and registers it.
	 */
	public final Index create(IndexSettings settings) {
		return register(new Index(settings));
	}

	/**
	 * Creates or opens an index in the specified folder and registers it.
	 */
	public final Index create(String indexFolder) {
		return register(new Index(indexFolder));
	}

	/**
	 * Creates or opens an index in the specified folder with the specified settings and registers
	 * it.
	 */
	public final Index create(String indexFolder, IndexSettings settings) {
		return register(new Index(indexFolder, settings));
	}

	/**
	 * Registers an index.
	 */
	public final void addToRepository(Index index) {
		// Null is rejected only on this path; the other paths build the index themselves.
		ArgumentChecks.notNull(index, "index");
		register(index);
	}

	/**
	 * Opens the index of the specified folder and registers it.
	 */
	public final void addToRepository(String indexFolder) {
		register(new Index(indexFolder));
	}

	/**
	 * Updates every registered index.
	 */
	public final void update() {
		// Indexes are updated one after another on the calling thread, and an exception stops the
		// remaining updates.
		for (Index index : getIndexes())
			index.update();
	}

	/**
	 * Whether an operation runs on one of the registered indexes.
	 */
	final boolean isInProgress() {
		// Returns at the first index whose controller reports that indexing has started.
		for (Index index : getIndexes())
			if (index.getController().isIndexingStarted())
				return true;
		return false;
	}

	/**
	 * Puts every registered index into the specified state: an operation state while a merge
	 * takes their documents, Ready once it has ended.
	 */
	final void setState(IndexState state) {
		// The second argument to each controller is true only for an InProgress state.
		boolean running = state.getStatus() == com.belvovio.search.common.IndexStatus.InProgress;
		for (Index index : getIndexes())
			index.getController().setState(state, running);
	}

	/**
	 * Releases the registered indexes.
	 */
	@Override
	public void close() {
		// Disposes in registration order; the disposed indexes stay in the list.
		for (Index index : getIndexes())
			index.dispose();
	}

	private synchronized Index register(Index index) {
		// contains uses Index.equals, so registering the same index again neither links it twice
		// nor duplicates it.
		if (!indexes.contains(index)) {
			index.getController().registerRepository(this);
			indexes.add(index);
		}
		return index;
	}
}
