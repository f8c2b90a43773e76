/*
 * Holds a list of Index objects and fans operations out over it. create and both addToRepository
 * overloads call b(this) on an index before appending it. update, updateAsync, break_ and
 * setStatus loop over every index. The search overloads return an empty result for no indexes,
 * delegate directly for one, and merge the per-index results by file name for more. Five public
 * Event fields each store a dispatching handler in a private field at construction, and the raise
 * methods forward to that handler.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.au;

import java.util.Iterator;

@Deprecated
public class IndexRepository
{
    /**
     * List order decides query order, so when two indexes hold the same file name, the entry from
     * the earlier index is the one kept in merged results.
     */
    com.belvovio.search.internal.c.a.ms.d.a.a.n<Index> indexes = new com.belvovio.search.internal.c.a.ms.d.a.a.n<Index>();

    public final Index[] getIndexes() {
        return this.indexes.toArray(new Index[0]);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose(false);
        }
        finally {
            super.finalize();
        }
    }

    void dispose(boolean disposing)
    {
    }

    public final Index create() {
        return create(null, null);
    }

    public final Index create(IndexingSettings settings) {
        return create(null, settings);
    }

    public final Index create(String indexFolder) {
        return create(indexFolder, null);
    }

    /**
     * A null or empty folder selects the settings-only Index constructor; otherwise the folder
     * overload is used, with true as its second argument.
     */
    public final Index create(String indexFolder, IndexingSettings indexingSettings) {
        Index ind = au.isNullOrEmpty(indexFolder) ? new Index(indexingSettings) : new Index(indexFolder, true, indexingSettings);
        ind.b(this);
        this.indexes.addItem(ind);
        return ind;
    }

    /**
     * No check is made for an index already in the list, so adding one twice lists it twice; a
     * null index throws at b before anything is added.
     */
    public final void addToRepository(Index ind) {
        ind.b(this);
        this.indexes.addItem(ind);
    }

    /**
     * Resolves the folder with ce.aK and adds it only if ce.aEA accepts the result; otherwise
     * nothing is added and the failure is reported through ErrorHappened rather than thrown.
     */
    public final void addToRepository(String indexFolder) {
        String fullPath = ce.aK(indexFolder);
        if (ce.aEA(fullPath)) {
            Index ind = new Index(fullPath);
            ind.b(this);
            this.indexes.addItem(ind);
        } else {
            reportMissingIndex(fullPath);
        }
    }

    /**
     * The bound is read from the list on each pass and getIndexes() is called once per index; the
     * other update and break_ loops share this shape.
     */
    public final void update() {
        for (int i = 0; i < this.indexes.size(); i++)
            getIndexes()[i].update();
    }

    public final void update(Cancellation cancellation) {
        for (int i = 0; i < this.indexes.size(); i++)
            getIndexes()[i].update(cancellation);
    }

    public final void updateAsync() {
        for (int i = 0; i < this.indexes.size(); i++)
            getIndexes()[i].updateAsync();
    }

    public final void updateAsync(Cancellation cancellation) {
        for (int i = 0; i < this.indexes.size(); i++)
            getIndexes()[i].updateAsync(cancellation);
    }

    public final void break_() {
        for (int i = 0; i < this.indexes.size(); i++)
            getIndexes()[i].break_();
    }

    public final SearchResults search(String searchString) {
        return search(searchString, SearchParameters.pPC(), Cancellation.pMY());
    }

    public final SearchResults search(String searchString, SearchParameters searchParameters) {
        return search(searchString, searchParameters, Cancellation.pMY());
    }

    /**
     * With several indexes, each one is queried through a(..., null, true) rather than search.
     * Truncation flags combine by OR, messages are joined with a newline between them (for
     * example, "A" and "B" become A, a line break, then B), and documents are combined by
     * mergeResults.
     */
    public final SearchResults search(String searchString, SearchParameters searchParameters, Cancellation cancellation) {
        if (this.indexes.size() == 0) {
            // No indexes gives an empty, untruncated result with no message.
            return new SearchResults(new DocumentResultInfo[0], false, null, null, false);
        }
        // A single index's result is returned as it is, without passing through mergeResults.
        if (this.indexes.size() == 1) {
            return this.indexes.get_Item(0).search(searchString, searchParameters, cancellation);
        }

        com.belvovio.search.internal.c.a.ms.d.a.a.n results = new com.belvovio.search.internal.c.a.ms.d.a.a.n();
        boolean truncated = false;
        String message = null;
        for (Index ind : getIndexes())
        {
            SearchResults idxResult = ind.a(searchString, searchParameters, cancellation, null, true);
            truncated |= idxResult.getTruncated();
            if (idxResult.getMessage() != null) {
                if (message == null) {
                    message = idxResult.getMessage();
                }
                else {
                    message = au.plusEqOperator(message, au.concat(new String[] { "\n", idxResult.getMessage() }));
                }
            }
            mergeResults(results, idxResult);
        }

        return new SearchResults((DocumentResultInfo[])results.toArray(new DocumentResultInfo[0]), truncated, message, null, false);
    }

    public final SearchResults search(SearchQuery query, SearchParameters searchParameters)
    {
        return search(query, searchParameters, Cancellation.pMY());
    }

    /**
     * Same fan-out and merge as the string overload, applied to a prepared query.
     */
    public final SearchResults search(SearchQuery query, SearchParameters searchParameters, Cancellation cancellation) {
        if (this.indexes.size() == 0) {
            return new SearchResults(new DocumentResultInfo[0], false, null, null, false);
        }
        if (this.indexes.size() == 1) {
            return this.indexes.get_Item(0).search(query, searchParameters, cancellation);
        }

        com.belvovio.search.internal.c.a.ms.d.a.a.n results = new com.belvovio.search.internal.c.a.ms.d.a.a.n();
        boolean truncated = false;
        String message = null;
        for (Index ind : getIndexes())
        {
            SearchResults idxResult = ind.a(query, searchParameters, cancellation, null, true);
            truncated |= idxResult.getTruncated();
            if (idxResult.getMessage() != null) {
                if (message == null) {
                    message = idxResult.getMessage();
                }
                else {
                    message = au.plusEqOperator(message, au.concat(new String[] { "\n", idxResult.getMessage() }));
                }
            }
            mergeResults(results, idxResult);
        }

        return new SearchResults((DocumentResultInfo[])results.toArray(new DocumentResultInfo[0]), truncated, message, null, false);
    }

    /**
     * Adds each index's pOs() result to the list from fd() and raises the running total by that
     * content's getDocumentCount(), so counts of 2, 0 and 5 add 7 to the starting value.
     */
    final D buildContent()
    {
        D repositoryContent = new D();
        Iterator iterator = this.indexes.iterator();
        try {
            while (iterator.hasNext()) {
                C content = ((Index) iterator.next()).pOs();
                repositoryContent.fd().addItem(content);
                repositoryContent.C(repositoryContent.getTotalDocumentsCount() + content.getDocumentCount());
            }
        } finally {
            if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class)) {
                ((com.belvovio.search.internal.c.a.ms.d.IDisposable) iterator).dispose();
            }
        }
        return repositoryContent;
    }

    /**
     * Compares with 1, which is IndexStatus.InProgress, and stops at the first index in that
     * state; no indexes gives false.
     */
    final boolean isInProgress() {
        boolean result = false;
        for (Index ind : getIndexes()) {
            if (ind.getIndexStatus() == 1) {
                result = true;
                break;
            }
        }
        return result;
    }

    final void setStatus(int status) {
        for (int i = 0; i < this.indexes.size(); i++)
            this.indexes.get_Item(i).aF(status);
    }

    // Each event installs a handler that forwards raised events to all subscribers
    public final Event<EventHandler<BaseIndexEventArgs>> OperationFinished = new Event<EventHandler<BaseIndexEventArgs>>()
    {
        {
            // dispatch calls every handler in invocationList in order; invoke first casts the
            // arguments to BaseIndexEventArgs, so raising this event with another args type fails
            // with ClassCastException.
            IndexRepository.this.operationFinishedHandler = new EventHandler() {
                public void dispatch(Object sender, BaseIndexEventArgs args) {
                    for (Iterator iterator = invocationList.iterator(); iterator.hasNext();) {
                        EventHandler handler = (EventHandler) iterator.next();
                        handler.invoke(sender, args);
                    }
                }

                @Override
                public void invoke(Object sender, EventArgs args) {
                    dispatch(sender, (BaseIndexEventArgs) args);
                }
            };
        }
    };
    /**
     * Must keep no initializer: Java runs field initializers in text order, so the Event above has
     * already stored the handler here, and adding "= null" would overwrite it and silence
     * raiseOperationFinished.
     */
    private EventHandler<BaseIndexEventArgs> operationFinishedHandler;

    final void raiseOperationFinished(BaseIndexEventArgs args) {
        if (this.operationFinishedHandler != null)
            this.operationFinishedHandler.invoke(this, args);
    }

    public final Event<EventHandler<BaseIndexEventArgs>> ErrorHappened = new Event<EventHandler<BaseIndexEventArgs>>()
    {
        {
            IndexRepository.this.errorHappenedHandler = new EventHandler() {
                public void dispatch(Object sender, BaseIndexEventArgs args) {
                    for (Iterator iterator = invocationList.iterator(); iterator.hasNext();) {
                        EventHandler handler = (EventHandler) iterator.next();
                        handler.invoke(sender, args);
                    }
                }

                @Override
                public void invoke(Object sender, EventArgs args) {
                    dispatch(sender, (BaseIndexEventArgs) args);
                }
            };
        }
    };

    /**
     * This field and the three handler fields below follow the same rule: each is set by the
     * initializer of the Event declared just above it, and it has no initializer of its own.
     */
    private EventHandler<BaseIndexEventArgs> errorHappenedHandler;

    final void raiseErrorHappened(BaseIndexEventArgs args) {
        if (this.errorHappenedHandler != null)
            this.errorHappenedHandler.invoke(this, args);
    }

    public final Event<EventHandler<OperationProgressEventArgs>> OperationProgressChanged = new Event<EventHandler<OperationProgressEventArgs>>()
    {
        {
            IndexRepository.this.operationProgressHandler = new EventHandler() {
                public void dispatch(Object sender, OperationProgressEventArgs args) {
                    for (Iterator iterator = invocationList.iterator(); iterator.hasNext();) {
                        EventHandler handler = (EventHandler) iterator.next();
                        handler.invoke(sender, args);
                    }
                }

                @Override
                public void invoke(Object sender, EventArgs args) {
                    dispatch(sender, (OperationProgressEventArgs) args);
                }
            };
        }
    };

    private EventHandler<OperationProgressEventArgs> operationProgressHandler;

    final void raiseOperationProgressChanged(OperationProgressEventArgs args) {
        if (this.operationProgressHandler != null)
            this.operationProgressHandler.invoke(this, args);
    }

    public final Event<EventHandler<PasswordRequiredEventArgs>> PasswordRequired = new Event<EventHandler<PasswordRequiredEventArgs>>()
    {
        {
            IndexRepository.this.passwordRequiredHandler = new EventHandler() {
                public void dispatch(Object sender, PasswordRequiredEventArgs args) {
                    for (Iterator iterator = invocationList.iterator(); iterator.hasNext();) {
                        EventHandler handler = (EventHandler) iterator.next();
                        handler.invoke(sender, args);
                    }
                }

                @Override
                public void invoke(Object sender, EventArgs args) {
                    dispatch(sender, (PasswordRequiredEventArgs) args);
                }
            };
        }
    };

    private EventHandler<PasswordRequiredEventArgs> passwordRequiredHandler;

    final void raisePasswordRequired(PasswordRequiredEventArgs args) {
        if (this.passwordRequiredHandler != null)
            this.passwordRequiredHandler.invoke(this, args);
    }

    public final Event<EventHandler<FileIndexingEventArgs>> FileIndexing = new Event<EventHandler<FileIndexingEventArgs>>()
    {
        {
            IndexRepository.this.fileIndexingHandler = new EventHandler() {
                public void dispatch(Object sender, FileIndexingEventArgs args) {
                    for (Iterator iterator = invocationList.iterator(); iterator.hasNext();) {
                        EventHandler handler = (EventHandler) iterator.next();
                        handler.invoke(sender, args);
                    }
                }

                @Override
                public void invoke(Object sender, EventArgs args) {
                    dispatch(sender, (FileIndexingEventArgs) args);
                }
            };
        }
    };

    private EventHandler<FileIndexingEventArgs> fileIndexingHandler;

    final void raiseFileIndexing(FileIndexingEventArgs args) {
        if (this.fileIndexingHandler != null)
            this.fileIndexingHandler.invoke(this, args);
    }

    /**
     * Appends each index id's pH() followed by ", ", so two indexes give "id1, id2, " with a
     * trailing separator.
     */
    final String getIndexIdsString() {
        com.belvovio.search.internal.c.a.ms.d.i.TextBuilder sb = new com.belvovio.search.internal.c.a.ms.d.i.TextBuilder();
        for (Index ind : getIndexes()) {
            sb.b("{0}, ", new Object[] { ind.getIndexId().pH() });
        }
        return sb.toString();
    }

    /**
     * Adds each document of indexResults unless one with an equal file name is already present; in
     * that case, the existing entry gets the new relevance through hX and the new entry is
     * dropped. If index A returns a.doc and b.doc and index B returns b.doc and c.doc, the list
     * becomes a.doc, b.doc, c.doc, and A's b.doc receives B's relevance. Each lookup scans the
     * whole accumulated list.
     */
    private void mergeResults(com.belvovio.search.internal.c.a.ms.d.a.a.n<DocumentResultInfo> results, SearchResults indexResults) {
        Iterator iterator = indexResults.iterator();
        try {
            while (iterator.hasNext()) {
                DocumentResultInfo drIdx = (DocumentResultInfo) iterator.next();
                boolean found = false;
                Iterator resultsIterator = results.iterator();
                try {
                    while (resultsIterator.hasNext()) {
                        DocumentResultInfo dr = (DocumentResultInfo) resultsIterator.next();
                        if (au.equals(dr.getFileName(), drIdx.getFileName())) {
                            found = true;
                            dr.hX(drIdx.getRelevance());
                            break;
                        }
                    }
                } finally {
                    if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(resultsIterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class)) {
                        ((com.belvovio.search.internal.c.a.ms.d.IDisposable) resultsIterator).dispose();
                    }
                }
                if (!found)
                    results.addItem(drIdx);
            }
        } finally {
            if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class)) {
                ((com.belvovio.search.internal.c.a.ms.d.IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Raises ErrorHappened with code 3 and a fixed message instead of throwing, so callers of
     * addToRepository(String) learn of the rejected folder only through that event.
     */
    private void reportMissingIndex(String path) {
        raiseErrorHappened(new BaseIndexEventArgs(com.belvovio.search.internal.c.a.ms.d.L.Dr.pH(), path, 3, "Folder doesn't contain index"));
    }
}
