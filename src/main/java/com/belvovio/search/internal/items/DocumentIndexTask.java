/*
 * Runs an indexing job for one document path: it may first refresh from a cache, then either
 * extracts text or indexes fields, then runs a query whose result count is stored on the session's
 * index before the task finishes with that index. The three main constructors differ only in the
 * owner passed to the base task, and each rejects a null or empty path. Each also snapshots the
 * cache setting at construction time. The steps in execute always run in the order cache, index,
 * query, finish.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

class DocumentIndexTask extends DocumentTask {
    private final String sourceName;
    private final Boolean preferText;
    /**
     * Read once from the session settings in the constructor, so later changes to the setting do
     * not affect this task; the cast fails if the settings object is not a CacheSettings.
     */
    private final boolean usesCache;

    public DocumentIndexTask(TaskSource ls, String path, Boolean useTextExtraction) {
        super(StringDecoder.decode(new byte[] {}), ls);

        // The path is checked before any field is assigned, so a null or empty path stops
        // construction with no partial state.
        if (StringHelper.isNullOrEmpty(path))
            throw new InvalidArgumentException(StringDecoder.decode(new byte[] {}));

        this.sourceName = path;
        this.preferText = useTextExtraction;
        this.usesCache = ((CacheSettings) getSession().getContext().getSettings()).isCacheEnabled();
    }

    public DocumentIndexTask(Operation op, String path, Boolean useTextExtraction) {
        super(StringDecoder.decode(new byte[] {}), op);

        if (StringHelper.isNullOrEmpty(path))
            throw new InvalidArgumentException(StringDecoder.decode(new byte[] {}));

        this.sourceName = path;
        this.preferText = useTextExtraction;
        this.usesCache = ((CacheSettings) getSession().getContext().getSettings()).isCacheEnabled();
    }

    public DocumentIndexTask(Connection targetConnection, String path, Boolean useTextExtraction) {
        super(StringDecoder.decode(new byte[] {}), targetConnection);

        if (StringHelper.isNullOrEmpty(path))
            throw new InvalidArgumentException(StringDecoder.decode(new byte[] {}));

        this.sourceName = path;
        this.preferText = useTextExtraction;
        this.usesCache = ((CacheSettings) getSession().getContext().getSettings()).isCacheEnabled();
    }

    /**
     * Passing null for the preference defers the choice to the session's setting, which execute
     * reads at run time.
     */
    public DocumentIndexTask(Connection targetConnection, String path) {
    	this(targetConnection, path, null);
    }

    @Override
    void execute() {
        // The cache step runs only when caching was enabled at construction and the session has a
        // cached index; only ServerException is swallowed, so other failures still abort the task.
        if (usesCache && getSession().hasCachedIndex()) {
            CacheTask uIndex = new CacheTask(this);
            try {
                uIndex.run();
            } catch (ServerException tex) {
                // failure is ignored; the regular task below still runs
            }
        }

        // use provided value or fall back to the session setting
        boolean preferTextExtractor = this.preferText == null
                ? getSession().isTextPreferred()
                : (boolean)this.preferText;

        // True selects text extraction and false selects field indexing; exactly one of the two
        // runs on the same path.
        if (preferTextExtractor) {
        	TextExtractionTask extractTextTask = new TextExtractionTask(this, sourceName);
        	extractTextTask.run();
        } else {
        	FieldIndexTask indexTask = new FieldIndexTask(this, sourceName);
        	indexTask.run();
        }

        // The query's result size becomes the index count; for example, 12 results set the count
        // to 12.
        QueryTask queryTask = new QueryTask(this, new QueryArgument[] {new QueryArgument(StringDecoder.decode(new byte[] {}))});
        queryTask.run();

        getSession().getIndex().setCount(queryTask.getResults().size());
        // The task finishes with the same index object whose count was just set.
        finish(getSession().getIndex());
    }
}
