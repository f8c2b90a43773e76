/*
 * Raises indexing, search and error events for an index and forwards each one to the event hub of
 * the owning repository. Each raise method first asks whether any handler exists, either locally
 * or through the repository's hub, and only then builds the event args with the index id, folder
 * and current status. The matching fire method invokes the local delegate with the weakly held
 * index or repository as sender, then passes the same args object to the repository's raiser.
 * Password and file-indexing requests read the args back after handlers have run, so handlers
 * answer by setting values on them.
 */
package com.belvovio.search;

import java.util.Iterator;

class IndexEventRaiser extends com.belvovio.search.events.EventHub
{
	/**
	 * Held weakly so this raiser does not keep its index or repository alive; once that object is
	 * collected, handlers receive a null sender.
	 */
	private final java.lang.ref.WeakReference<Object> indexRef;
	private final IndexContext indexContext;
	private final IndexState stateHolder;
	private final RepositoryHolder repositoryHolder;
	
	/**
	 * Assigned during field initialization by statusBroadcaster's instance initializer, so it is
	 * already set when either constructor body runs.
	 */
	private Action2<java.lang.String, java.lang.Boolean> statusHandler;
	
	/**
	 * An anonymous MulticastDelegate subclass whose initializer wires statusHandler to pass each
	 * message and criticality flag to every delegate in its list, in iteration order.
	 */
	final MulticastDelegate<Action2<java.lang.String, java.lang.Boolean>> statusBroadcaster =
		new MulticastDelegate<Action2<java.lang.String, java.lang.Boolean>>()
	{
		{
			// Forwards each error notification to every subscribed delegate
			statusHandler = new Action2()
			{
				public void invokeAll(java.lang.String message, java.lang.Boolean isCritical)
				{
					for (Iterator iterator = delegates.iterator(); iterator.hasNext();)
					{
						Action2 handler = (Action2) iterator.next();
						handler.invoke(message, isCritical);
					}
				}

				@Override
				public void invoke(Object p1, Object p2)
				{
					// Arguments arrive untyped and are cast to String and Boolean, so a caller
					// passing other types gets a ClassCastException.
					invokeAll((java.lang.String) p1, (java.lang.Boolean) p2);
				}
			};
		}
	};

	IndexEventRaiser(com.belvovio.search.Index index, IndexContext indexContext, IndexState stateHolder,
		RepositoryHolder repositoryHolder)
	{
		// Only the index is held weakly; the context, state and repository holder are the caller's
		// own objects.
		this.indexRef = new java.lang.ref.WeakReference<>(index);
		this.indexContext = indexContext;
		this.stateHolder = stateHolder;
		this.repositoryHolder = repositoryHolder;
	}

	/**
	 * In this repository-level constructor the weak sender is the repository, and a new context,
	 * state and repository holder are created here rather than passed in.
	 */
	IndexEventRaiser(IndexRepository repository)
	{
		this.indexRef = new java.lang.ref.WeakReference<>(repository);
		this.indexContext = new IndexContext();
		this.stateHolder = new IndexState();
		this.repositoryHolder = new RepositoryHolder();
	}

	private IndexRepository getIndexRepository()
	{
		return repositoryHolder.getRepository();
	}

	private boolean hasRepository()
	{
		return repositoryHolder.getRepository() != null;
	}

	/**
	 * Dereferences the repository, so the has-handlers checks call hasRepository before it.
	 */
	private IndexEventRaiser getEventHub()
	{
		return (IndexEventRaiser)repositoryHolder.getRepository().getEvents();
	}

	/**
	 * Each has-handlers check is true if the local delegate is set or the repository's hub reports
	 * handlers, so events are still built when only the repository listens.
	 */
	private boolean hasOperationFinishedHandlers()
	{
		return OperationFinishedDelegate != null || hasRepository() && getEventHub().hasOperationFinishedHandlers();
	}

	private boolean hasErrorOccurredHandlers()
	{
		return ErrorOccurredDelegate != null || hasRepository() && getEventHub().hasErrorOccurredHandlers();
	}

	private boolean hasOperationProgressHandlers()
	{
		return OperationProgressChangedDelegate != null ||
			hasRepository() && getEventHub().hasOperationProgressHandlers();
	}

	private boolean hasOptimizationProgressHandlers()
	{
		return OptimizationProgressChangedDelegate != null ||
			hasRepository() && getEventHub().hasOptimizationProgressHandlers();
	}

	private boolean hasPasswordRequiredHandlers()
	{
		return PasswordRequiredDelegate != null || hasRepository() && getEventHub().hasPasswordRequiredHandlers();
	}

	private boolean hasFileIndexingHandlers()
	{
		return FileIndexingDelegate != null || hasRepository() && getEventHub().hasFileIndexingHandlers();
	}

	private boolean hasImagePreparingHandlers()
	{
		return ImagePreparingDelegate != null || hasRepository() && getEventHub().hasImagePreparingHandlers();
	}

	private boolean hasStatusChangedHandlers()
	{
		return StatusChangedDelegate != null || hasRepository() && getEventHub().hasStatusChangedHandlers();
	}
    
	final boolean hasSearchPhaseCompletedHandlers()
	{
		return SearchPhaseCompletedDelegate != null ||
			hasRepository() && getEventHub().hasSearchPhaseCompletedHandlers();
	}

	/**
	 * Skipping args creation when nobody listens avoids the factory call and the index id clone on
	 * every operation.
	 */
	final void raiseOperation(com.belvovio.search.events.OperationType operationType, java.lang.String filePath)
	{
		if (hasOperationFinishedHandlers())
		{
			fireOperationFinished(OperationEventFactory.create(operationType,
				indexContext.getIndexId().Clone(), indexContext.getIndexFolder(), stateHolder.getStatus(), filePath));
		}
	}

	/**
	 * Unlike raiseErrorEvent, this skips the status delegates and passes the caller's status and
	 * file path instead of the index id, folder and current status.
	 */
	final void raiseIndexError(java.lang.String message, com.belvovio.search.common.IndexStatus status,
		java.lang.String filePath, boolean isCritical)
	{
		if (hasErrorOccurredHandlers())
		{
			fireErrorOccurred(ErrorEventFactory.create(
				com.belvovio.search.internal.compat.runtime.ms.System.Guid.Empty.Clone(), message,
				status, filePath, isCritical));
		}
	}

	/**
	 * Status delegates are notified first, whether or not any ErrorOccurred handler exists.
	 */
	final void raiseErrorEvent(java.lang.String message, boolean isCritical)
	{
		if (statusHandler != null)
		{
			statusHandler.invoke(message, isCritical);
		}
		
		if (hasErrorOccurredHandlers())
		{
			fireErrorOccurred(ErrorEventFactory.create(indexContext.getIndexId().Clone(), indexContext.getIndexFolder(),
				stateHolder.getStatus(), message, isCritical));
		}
	}

	/**
	 * raiseInfo and raiseFailure both map to non-critical errors, so handlers cannot tell them
	 * apart by the flag.
	 */
	final void raiseInfo(java.lang.String info)
	{
		raiseErrorEvent(info, false);
	}

	final void raiseFailure(java.lang.String failure)
	{
		raiseErrorEvent(failure, false);
	}

	/**
	 * currentPercent is passed through as given; no range check is made here.
	 */
	final void raiseDocumentProgress(int totalCount, int processedCount, int currentPercent, java.lang.String filePath,
		java.lang.String innerPath, com.belvovio.search.common.DocumentStatus status)
	{
		if (hasOperationProgressHandlers())
		{
			fireOperationProgress(DocumentProgressEventFactory.create(indexContext.getIndexId().Clone(),
				indexContext.getIndexFolder(), stateHolder.getStatus(), totalCount, processedCount, currentPercent, filePath,
				innerPath, status));
		}
	}

	final void raiseOptimizationProgress(int foldersUnderConstruction, int folderCount)
	{
		if (hasOptimizationProgressHandlers())
		{
			fireOptimizationProgress(OptimizationEventFactory.create(indexContext.getIndexId().Clone(),
				indexContext.getIndexFolder(), stateHolder.getStatus(), foldersUnderConstruction, folderCount));
		}
	}

	/**
	 * Returns the password the handlers set on the args, or null when no handler exists locally or
	 * in the repository.
	 */
	final java.lang.String requestPassword(java.lang.String filePath)
	{
		if (hasPasswordRequiredHandlers())
		{
			com.belvovio.search.events.PasswordRequiredEventArgs e =
				PasswordEventFactory.create(indexContext.getIndexId().Clone(),
				indexContext.getIndexFolder(), stateHolder.getStatus(), filePath);
			// Handlers answer by setting the password on e. It is read back only after both local
			// and repository handlers have run.
			firePasswordRequired(e);
			return e.getPassword();
		}
		
		return null;
	}

	/**
	 * The args are returned so the caller can read what handlers changed. The encoding is set
	 * before firing (detected from the file of a file document when autoDetectEncoding is set, the
	 * given one being the default), so handlers see it and may replace it. Returns null when no handler
	 * exists and nothing is detected.
	 */
	final com.belvovio.search.events.FileIndexingEventArgs requestFileIndexing(com.belvovio.search.Document document,
		java.lang.String encoding, boolean autoDetectEncoding)
	{
		// Encoding detection is attempted only for File documents, whatever the caller asked.
		autoDetectEncoding = autoDetectEncoding && document.getDocumentSourceKind() == com.belvovio.search.common.DocumentSourceKind.File;
		if (hasFileIndexingHandlers() || autoDetectEncoding)
		{
			com.belvovio.search.events.FileIndexingEventArgs e =
				FileIndexingEventFactory.create(indexContext.getIndexId().Clone(),
				indexContext.getIndexFolder(), stateHolder.getStatus(), document);
			e.setEncoding(encoding);
			if (autoDetectEncoding)
				e.detectEncoding(encoding == null ? java.nio.charset.StandardCharsets.UTF_8 : java.nio.charset.Charset.forName(encoding), true);
			fireFileIndexing(e);
			return e;
		}
		
		return null;
	}

	/**
	 * The image stream is handed to handlers as is; this method neither reads nor closes it.
	 */
	final void raiseImagePreparing(java.lang.String documentKey, java.lang.String[] innerPath,
		int imageIndex, com.belvovio.search.common.ImageFrame[] frames, java.io.InputStream stream)
	{
		if (hasImagePreparingHandlers())
		{
			fireImagePreparing(ImagePreparingEventFactory.create(
				indexContext.getIndexId().Clone(), indexContext.getIndexFolder(), stateHolder.getStatus(), documentKey,
				innerPath, imageIndex, frames, stream));
		}
	}

	final void raiseStatusChanged()
	{
		if (hasStatusChangedHandlers())
		{
			fireStatusChanged(StatusEventFactory.create(indexContext.getIndexId().Clone(),
				indexContext.getIndexFolder(), stateHolder.getStatus()));
		}
	}

	/**
	 * The was array and exception string are passed to the factory unchanged.
	 */
	final void raiseSearchPhaseCompleted(com.belvovio.search.events.SearchPhase searchPhase,
		java.lang.String[] was, java.lang.String exception)
	{
		if (hasSearchPhaseCompletedHandlers())
		{
			fireSearchPhaseCompleted(SearchPhaseEventFactory.create(
				indexContext.getIndexId().Clone(), indexContext.getIndexFolder(), stateHolder.getStatus(), searchPhase,
				was, exception));
		}
	}

	/**
	 * Null handlers are skipped, so fire methods can pass a delegate field that was never
	 * subscribed.
	 */
	private <T extends com.belvovio.search.events.BaseIndexEventArgs>
		void invokeHandler(com.belvovio.search.events.EventHandler<T> handler, T e)
	{
		if (handler != null)
		{
			handler.invoke(indexRef.get(), e);
		}
	}

	// Each event is raised locally and then forwarded to the owning repository
	private void fireOperationFinished(com.belvovio.search.events.OperationFinishedEventArgs e)
	{
		// Local handlers run before the repository's, and both see the same args instance, so
		// changes made locally are visible upstream.
		invokeHandler(OperationFinishedDelegate, e);
        
		IndexRepository repository = getIndexRepository();
		if (repository != null)
		{
			repository.getEventRaiser().fireOperationFinished(e);
		}
	}

	private void fireErrorOccurred(com.belvovio.search.events.IndexErrorEventArgs e)
	{
		invokeHandler(ErrorOccurredDelegate, e);
        
		IndexRepository repository = getIndexRepository();
		if (repository != null)
		{
			repository.getEventRaiser().fireErrorOccurred(e);
		}
	}

	private void fireOperationProgress(com.belvovio.search.events.OperationProgressEventArgs e)
	{
		invokeHandler(OperationProgressChangedDelegate, e);
        
		IndexRepository repository = getIndexRepository();
		if (repository != null)
		{
			repository.getEventRaiser().fireOperationProgress(e);
		}
	}

	private void fireOptimizationProgress(com.belvovio.search.events.OptimizationProgressEventArgs e)
	{
		invokeHandler(OptimizationProgressChangedDelegate, e);
        
		IndexRepository repository = getIndexRepository();
		if (repository != null)
		{
			repository.getEventRaiser().fireOptimizationProgress(e);
		}
	}

	private void firePasswordRequired(com.belvovio.search.events.PasswordRequiredEventArgs e)
	{
		// Repository handlers run after the local ones, on the same args object.
		invokeHandler(PasswordRequiredDelegate, e);
        
		IndexRepository repository = getIndexRepository();
		if (repository != null)
		{
			repository.getEventRaiser().firePasswordRequired(e);
		}
	}

	private void fireFileIndexing(com.belvovio.search.events.FileIndexingEventArgs e)
	{
		// The args that requestFileIndexing returns carry changes from both local and repository
		// handlers, since both are invoked before it returns.
		invokeHandler(FileIndexingDelegate, e);
        
		IndexRepository repository = getIndexRepository();
		if (repository != null)
		{
			repository.getEventRaiser().fireFileIndexing(e);
		}
	}

	private void fireImagePreparing(com.belvovio.search.events.ImagePreparingEventArgs e)
	{
		invokeHandler(ImagePreparingDelegate, e);
        
		IndexRepository repository = getIndexRepository();
		if (repository != null)
		{
			repository.getEventRaiser().fireImagePreparing(e);
		}
	}

	private void fireStatusChanged(com.belvovio.search.events.BaseIndexEventArgs e)
	{
		// Status change events use the base args type, which carries only the index id, folder and
		// status.
		invokeHandler(StatusChangedDelegate, e);
        
		IndexRepository repository = getIndexRepository();
		if (repository != null)
		{
			repository.getEventRaiser().fireStatusChanged(e);
		}
	}
    
	private void fireSearchPhaseCompleted(com.belvovio.search.events.SearchPhaseEventArgs e)
	{
		invokeHandler(SearchPhaseCompletedDelegate, e);
        
		IndexRepository repository = getIndexRepository();
		if (repository != null)
		{
			repository.getEventRaiser().fireSearchPhaseCompleted(e);
		}
	}

	/**
	 * These public overrides of the EventHub hooks let outside code raise errors, image preparing
	 * events and password requests through the same paths as internal code.
	 */
	@Override
	public final void raiseErrorOccurredPublic(java.lang.String message, boolean isCritical)
	{
		raiseErrorEvent(message, isCritical);
	}

	@Override
	public final void raiseImagePreparingPublic(java.lang.String documentKey, java.lang.String[] innerPath,
		int imageIndex, com.belvovio.search.common.ImageFrame[] frames, java.io.InputStream stream)
	{
		raiseImagePreparing(documentKey, innerPath, imageIndex, frames, stream);
	}

	@Override
	public final java.lang.String raisePasswordRequiredPublic(java.lang.String filePath)
	{
		return requestPassword(filePath);
	}
}
