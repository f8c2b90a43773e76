/*
 * Keeps one IndexState under the object's lock and replaces it only when the current state's
 * canChangeTo allows the new one. checkState and setState both go through applyState. getStatus
 * reports the held state's status, not the status this object was built with.
 */
package com.belvovio.search;

import com.belvovio.search.common.IndexStatus;

/**
 * Holds the current state of an index and changes it: a change the current state does not allow
 * is refused. Handlers of statusChanged are called after each change of the status.
 */
class IndexStatusService extends IndexState {
	/**
	 * Starts as a NotStarted state. Every read and replacement of it happens while this object's
	 * lock is held.
	 */
	private IndexState state = new IndexState();

	/**
	 * Handlers called after the status has changed.
	 */
	final DelegateList<Action> statusChanged = new DelegateList<Action>() {
	};

	/**
	 * Handlers called with the text of an error of the status service.
	 */
	final DelegateList<Action1> errorOccurred = new DelegateList<Action1>() {
	};

	@Override
	final synchronized IndexStatus getStatus() {
		return state.getStatus();
	}

	final boolean isInProgress() {
		return getStatus() == IndexStatus.InProgress;
	}

	/**
	 * Changes to the specified state when the current one allows it.
	 *
	 * @return Whether the state was changed.
	 */
	final boolean applyState(IndexState newState) {
		IndexStatus oldStatus;
		synchronized (this) {
			if (!state.canChangeTo(newState))
				return false;
			oldStatus = state.getStatus();
			state = newState;
		}
		// Handlers run after the lock is released, so a slow handler does not block other threads.
		// They run only when the status differs: a NotStarted state replaced by another NotStarted
		// state changes the state but calls no handler.
		if (oldStatus != newState.getStatus()) {
			for (Action handler : statusChanged.delegates)
				handler.invoke();
		}
		return true;
	}

	/**
	 * Takes the state of an operation when the current state allows it.
	 *
	 * @return Whether the operation may run.
	 */
	final boolean checkState(IndexState operation) {
		return applyState(operation);
	}

	/**
	 * Takes the state of a running operation, or goes back to Ready when it has stopped.
	 */
	final void setState(IndexState operation, boolean isRunning) {
		// The result of applyState is dropped, so a refused change goes unnoticed here.
		applyState(isRunning ? operation : new ReadyState());
	}
}
