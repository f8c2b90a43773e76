/*
 * Pairs each public event with a protected delegate field: whenever an event's handler list
 * changes, its changed callback replaces the delegate with a dispatcher over the current
 * invocation list, or with null once the list is empty. Raising an event therefore takes one null
 * check and one invoke call, and that call reaches every handler in turn.
 */
package com.belvovio.search.events;

import com.belvovio.search.Event;

import java.util.List;

/**
 * The events of an index. Handlers are added to the public event fields. Each protected delegate
 * calls the handlers of its event in the order added, and is null while the event has none.
 */
public abstract class EventHub extends EventHubBase {
	/**
	 * Replaced as a whole on each change, so a raiser that copies it into a local keeps one
	 * consistent handler list even if handlers change meanwhile.
	 */
	protected EventHandler<OperationFinishedEventArgs> OperationFinishedDelegate;

	/**
	 * Occurs when an index operation has finished.
	 */
	public final Event<EventHandler<OperationFinishedEventArgs>> OperationFinished = new Event<EventHandler<OperationFinishedEventArgs>>() {
		@Override
		protected void changed() {
			// Example: adding two handlers leaves a dispatcher over both; removing both sets the
			// field back to null.
			OperationFinishedDelegate = isEmpty() ? null : new Dispatcher<OperationFinishedEventArgs>(invocationList);
		}
	};

	protected EventHandler<IndexErrorEventArgs> ErrorOccurredDelegate;

	/**
	 * Occurs when an error happens.
	 */
	public final Event<EventHandler<IndexErrorEventArgs>> ErrorOccurred = new Event<EventHandler<IndexErrorEventArgs>>() {
		@Override
		protected void changed() {
			ErrorOccurredDelegate = isEmpty() ? null : new Dispatcher<IndexErrorEventArgs>(invocationList);
		}
	};

	protected EventHandler<OperationProgressEventArgs> OperationProgressChangedDelegate;

	/**
	 * Occurs when the progress of indexing changes.
	 */
	public final Event<EventHandler<OperationProgressEventArgs>> OperationProgressChanged = new Event<EventHandler<OperationProgressEventArgs>>() {
		@Override
		protected void changed() {
			OperationProgressChangedDelegate = isEmpty() ? null : new Dispatcher<OperationProgressEventArgs>(invocationList);
		}
	};

	protected EventHandler<OptimizationProgressEventArgs> OptimizationProgressChangedDelegate;

	/**
	 * Occurs when the progress of optimizing or merging changes.
	 */
	public final Event<EventHandler<OptimizationProgressEventArgs>> OptimizationProgressChanged = new Event<EventHandler<OptimizationProgressEventArgs>>() {
		@Override
		protected void changed() {
			// Optimization progress has its own delegate, separate from operation progress, so
			// each can be subscribed to alone.
			OptimizationProgressChangedDelegate = isEmpty() ? null : new Dispatcher<OptimizationProgressEventArgs>(invocationList);
		}
	};

	protected EventHandler<PasswordRequiredEventArgs> PasswordRequiredDelegate;

	/**
	 * Occurs when a document needs a password.
	 */
	public final Event<EventHandler<PasswordRequiredEventArgs>> PasswordRequired = new Event<EventHandler<PasswordRequiredEventArgs>>() {
		@Override
		protected void changed() {
			// Handlers run in order on the same arguments object, so a later handler sees, and can
			// replace, a password an earlier one set.
			PasswordRequiredDelegate = isEmpty() ? null : new Dispatcher<PasswordRequiredEventArgs>(invocationList);
		}
	};

	protected EventHandler<FileIndexingEventArgs> FileIndexingDelegate;

	/**
	 * Occurs before a document is indexed; handlers may skip it or set its encoding.
	 */
	public final Event<EventHandler<FileIndexingEventArgs>> FileIndexing = new Event<EventHandler<FileIndexingEventArgs>>() {
		@Override
		protected void changed() {
			// Every handler receives the same arguments object, so a choice one handler makes,
			// such as skipping the file, can be changed by a later handler.
			FileIndexingDelegate = isEmpty() ? null : new Dispatcher<FileIndexingEventArgs>(invocationList);
		}
	};

	protected EventHandler<ImagePreparingEventArgs> ImagePreparingDelegate;

	/**
	 * Occurs when an image of a document is prepared for indexing.
	 */
	public final Event<EventHandler<ImagePreparingEventArgs>> ImagePreparing = new Event<EventHandler<ImagePreparingEventArgs>>() {
		@Override
		protected void changed() {
			ImagePreparingDelegate = isEmpty() ? null : new Dispatcher<ImagePreparingEventArgs>(invocationList);
		}
	};

	protected EventHandler<BaseIndexEventArgs> StatusChangedDelegate;

	/**
	 * Occurs when the index status changes.
	 */
	public final Event<EventHandler<BaseIndexEventArgs>> StatusChanged = new Event<EventHandler<BaseIndexEventArgs>>() {
		@Override
		protected void changed() {
			StatusChangedDelegate = isEmpty() ? null : new Dispatcher<BaseIndexEventArgs>(invocationList);
		}
	};

	protected EventHandler<SearchPhaseEventArgs> SearchPhaseCompletedDelegate;

	/**
	 * Occurs when a search phase has completed.
	 */
	public final Event<EventHandler<SearchPhaseEventArgs>> SearchPhaseCompleted = new Event<EventHandler<SearchPhaseEventArgs>>() {
		@Override
		protected void changed() {
			SearchPhaseCompletedDelegate = isEmpty() ? null : new Dispatcher<SearchPhaseEventArgs>(invocationList);
		}
	};

	/**
	 * Calls every handler of a list; the list iterates over a copy, so handlers may add or remove
	 * handlers while it runs.
	 */
	private static final class Dispatcher<T extends EventArgs> extends EventHandler<T> {
		/**
		 * Stores the list reference it is given; the list is not copied here.
		 */
		private final List<EventHandler<T>> handlers;

		Dispatcher(List<EventHandler<T>> handlers) {
			this.handlers = handlers;
		}

		/**
		 * The sender and arguments pass to each handler unchanged.
		 */
		@Override
		public void invoke(Object sender, T e) {
			// An exception from one handler stops the loop, so the later handlers are not called
			// for that event.
			for (EventHandler<T> handler : handlers)
				handler.invoke(sender, e);
		}
	}
}
