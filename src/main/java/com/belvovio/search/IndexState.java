/*
 * Base of the index states: it reports a status and decides in canChangeTo which state may replace
 * it. The status service asks it before every change.
 */
package com.belvovio.search;

import com.belvovio.search.common.IndexStatus;

/**
 * A state of an index: the status it reports and which state may follow it. The states of the
 * operations report {@link IndexStatus#InProgress}.
 */
class IndexState {
	private final IndexStatus status;

	/**
	 * A state that reports {@link IndexStatus#NotStarted}.
	 */
	IndexState() {
		this(IndexStatus.NotStarted);
	}

	IndexState(IndexStatus status) {
		this.status = status;
	}

	IndexStatus getStatus() {
		return status;
	}

	/**
	 * The state the other indexes of a repository take while this operation runs.
	 */
	IndexState getRepositoryState() {
		// By default the operation's own state is the one the repository's other indexes take;
		// subclasses can return another.
		return this;
	}

	/**
	 * A failed index stays failed until it is reloaded; an operation in progress must end (Ready)
	 * or fail before another starts.
	 */
	boolean canChangeTo(IndexState next) {
		// The checks run in this order. Any state may turn Failed, even a failed one. A failed
		// state may turn into nothing else. InProgress may go to anything but InProgress. For
		// example, NotStarted to InProgress is allowed, while InProgress to InProgress is refused.
		if (next.getStatus() == IndexStatus.Failed)
			return true;
		if (getStatus() == IndexStatus.Failed)
			return false;
		if (getStatus() == IndexStatus.InProgress)
			return next.getStatus() != IndexStatus.InProgress;
		return true;
	}
}
