/*
 * Coordinates one search index. The constructors create or open the index data on disk, route
 * status, error and dictionary events into a shared event raiser, and build worker pools for query
 * parsing, searching, chunk work and highlighting. Indexing, update and delete first build a
 * DocumentChangeSet by comparing files on disk with indexed records, switch the status service
 * into an operation state, and then write either inline or on the thread pool; the completion step
 * sets the status back to ready and raises an operation event. Searches substitute aliases, parse
 * with a borrowed query worker, run against the shared index data with a borrowed search worker,
 * and record a search report. Most errors become error events rather than exceptions, and a
 * critical error puts the index into a failed state that blocks later indexing, update and merge
 * calls.
 */
package com.belvovio.search;

import com.belvovio.search.common.AttributeChangeBatch;
import com.belvovio.search.common.Cancellation;
import com.belvovio.search.common.ChunkSearchToken;
import com.belvovio.search.common.DocumentSourceKind;
import com.belvovio.search.common.IFieldExtractor;
import com.belvovio.search.common.IndexInfo;
import com.belvovio.search.common.IndexStatus;
import com.belvovio.search.common.IndexingReport;
import com.belvovio.search.common.OutputAdapter;
import com.belvovio.search.common.SearchImage;
import com.belvovio.search.common.SearchReport;
import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.events.EventHub;
import com.belvovio.search.events.OperationType;
import com.belvovio.search.events.SearchPhase;
import com.belvovio.search.highlighters.Highlighter;
import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException;
import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException;
import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.compat.runtime.ms.System.DateTime;
import com.belvovio.search.internal.compat.runtime.ms.System.IOException;
import com.belvovio.search.internal.compat.runtime.ms.System.NotSupportedException;
import com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.ArrayList2;
import com.belvovio.search.internal.compat.runtime.ms.System.Threading.ThreadPool;
import com.belvovio.search.internal.compat.runtime.ms.System.Threading.WaitCallback;
import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.options.ImageIndexingOptions;
import com.belvovio.search.options.ImageSearchOptions;
import com.belvovio.search.options.IndexType;
import com.belvovio.search.options.IndexingOptions;
import com.belvovio.search.options.MergeOptions;
import com.belvovio.search.options.MetadataIndexingOptions;
import com.belvovio.search.options.OcrIndexingOptions;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.options.TextOptions;
import com.belvovio.search.options.UpdateOptions;
import com.belvovio.search.results.DeleteResult;
import com.belvovio.search.results.DocumentInfo;
import com.belvovio.search.results.FileType;
import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.results.FoundImageFrame;
import com.belvovio.search.results.ImageSearchResult;
import com.belvovio.search.results.PathDeleteResult;
import com.belvovio.search.results.SearchResult;

/**
 * Owns the index data, shard cache, dictionaries and worker pools of one index. dispose releases
 * them and first writes the dictionaries back to their files.
 */
class IndexController implements com.belvovio.search.internal.compat.runtime.ms.System.IDisposable {
	/**
	 * Makes disposeResources do its work at most once; later calls find the flag set and return.
	 */
	private boolean disposed;
	/**
	 * Storage handed to loadIndex and to every helper that reads or writes documents: highlight
	 * processors, the committer, the merger, the notification handler and the attribute updater.
	 */
	private final IndexStorage indexRegistry;
	private final IndexEventRaiser events;
	/**
	 * Shard list filled by loadIndex when an existing index is opened, shared with search
	 * contexts, the committer and the merger, and disposed in disposeResources.
	 */
	private final IndexShardList indexCache;
	/**
	 * Created with a count of one. The chunk and highlight pools get the normalized search-thread
	 * count instead, and each search worker receives that same count.
	 */
	private final WorkerPool<SearchWorker> searchWorkers;
	private final WorkerPool<ChunkWorker> chunkWorkers;
	private final WorkerPool<HighlightWorker> highlightWorkers;
	private final WorkerPool<QueryWorker> queryWorkers;
	private final IndexStatusService indexStatusService;
	/**
	 * Holds the repository set through registerRepository. checkDocumentLimit counts documents
	 * across it when one is set; getIndexRepository returns it.
	 */
	private final RepositoryHolder repositories;
	/**
	 * The index's own settings as reported by indexCore after creation or loading; frozen in the
	 * constructor before any worker, logger or report collection reads it.
	 */
	private final IndexSettings settings;
	private final IndexLogger logger;
	private final DictionaryRepository dictionaries;
	private final TermRegistry termRegistry;
	private final ReportRegistry reportRegistry;
	/**
	 * Collects timestamped error texts from onErrorNotified. updateStatistics copies the whole
	 * collection into each indexing report.
	 */
	private final StringCollector statistics;
	private final IndexingReportCollection indexingReports;
	private final SearchReportCollection searchReports;
	private final IndexData indexCore;

	/**
	 * Initializes a new instance of the {@link IndexController IndexController}
	 * class.
	 * 
	 * @param index A container of references for starting indexing/search
	 *              operations.
	 */
	public IndexController(Index index) {
		// Constructors without a folder pass the temporary flag and no folder, so the empty-folder
		// check in the private constructor does not apply to them.
		this(index, true, null, false, null);
	}

	/**
	 * Initializes a new instance of the {@link IndexController IndexController}
	 * class.
	 * 
	 * @param index    A container of references for starting indexing/search
	 *                 operations.
	 * @param settings Index settings.
	 */
	public IndexController(Index index, IndexSettings settings) {
		this(index, true, null, false, settings);
	}

	/**
	 * Initializes a new instance of the {@link IndexController IndexController}
	 * class.
	 * 
	 * @param index       A container of references for starting indexing/search
	 *                    operations.
	 * @param indexFolder Folder on local disk where index files will be created.
	 */
	public IndexController(Index index, String indexFolder) {
		// Constructors that take a folder mark the index as persistent, so a null or empty folder
		// makes the private constructor throw ArgumentNullException.
		this(index, false, indexFolder, false, null);
	}

	/**
	 * Initializes a new instance of the {@link IndexController IndexController}
	 * class.
	 * 
	 * @param index       A container of references for starting indexing/search
	 *                    operations.
	 * @param indexFolder Folder on local disk where index files will be created.
	 * @param settings    Index settings.
	 */
	public IndexController(Index index, String indexFolder, IndexSettings settings) {
		this(index, false, indexFolder, false, settings);
	}

	/**
	 * Initializes a new instance of the {@link IndexController IndexController}
	 * class.
	 * 
	 * @param index               A container of references for starting
	 *                            indexing/search operations.
	 * @param indexFolder         Folder on local disk where index files will be
	 *                            created.
	 * @param overwriteIfExisting If set to <strong>true</strong> overwrites an
	 *                            existing index.
	 */
	public IndexController(Index index, String indexFolder, boolean overwriteIfExisting) {
		this(index, false, indexFolder, overwriteIfExisting, null);
	}

	/**
	 * Initializes a new instance of the {@link IndexController IndexController}
	 * class.
	 * 
	 * @param index               A container of references for starting
	 *                            indexing/search operations.
	 * @param indexFolder         Folder on local disk where index files will be
	 *                            created.
	 * @param overwriteIfExisting If set to <strong>true</strong> overwrites an
	 *                            existing index.
	 */
	public IndexController(Index index, String indexFolder, IndexSettings settings, boolean overwriteIfExisting) {
		this(index, false, indexFolder, overwriteIfExisting, settings);
	}

	/**
	 * Every public constructor and load end here. The order of steps matters: event handlers are
	 * attached before the raiser and the dictionaries can report errors, the index data is created
	 * or loaded before its settings are frozen and read for thread counts, and the index is placed
	 * into the IndexHolder only after the workers, logger and report collections exist.
	 */
	private IndexController(Index index, boolean isTemporary, String indexFolder, boolean overwriteIfExisting,
			IndexSettings settings) {
		// A null folder becomes the empty string; any other folder is resolved to an absolute
		// path, so a relative name such as "idx" is taken against the current directory.
		String workFolder = indexFolder == null ? com.belvovio.search.internal.compat.runtime.ms.System.StringOps.Empty
				: com.belvovio.search.internal.compat.runtime.ms.System.IO.Path.getFullPath(indexFolder);
		boolean hasWorkFolder = isTemporary && workFolder != null && !workFolder.isEmpty();
		// A persistent index must have a folder. Because a null folder was already turned into the
		// empty string, both null and empty input end up here.
		if (!isTemporary && com.belvovio.search.internal.compat.runtime.ms.System.StringOps.isNullOrEmpty(workFolder))
			throw new ArgumentNullException("indexFolder");

		this.indexRegistry = new IndexStorage();
		this.indexCache = new IndexShardList();
		this.repositories = new RepositoryHolder();
		this.statistics = new StringCollector();
		this.indexStatusService = new IndexStatusService();

		// Each status change of the service is passed on as a status-changed event of the event
		// raiser.
		this.indexStatusService.statusChanged.add(new Action() {
			@Override
			public String getDelegateId() {
				return "BelvoVio.Search.IndexWorker.On_IndexStatusService_StatusChanged()";
			}

			@Override
			public void invoke() {
				IndexController.this.onIndexStatusChanged();
			}
		});

		// Errors reported by the status service go to onIndexError, which raises them as
		// non-critical error events.
		this.indexStatusService.errorOccurred.add(new Action1() {
			@Override
			public String getDelegateId() {
				return "BelvoVio.Search.IndexWorker.On_IndexStatusService_ErrorOccurred(System.String)";
			}

			public void reportErrorText(String errorText) {
				IndexController.this.onIndexError(errorText);
			}

			@Override
			public void invoke(Object errorText) {
				reportErrorText((String) errorText);
			}
		});

		// The holder is given to the event raiser while still empty; the index data is placed into
		// it near the end of the constructor, after it has been created or loaded.
		IndexHolder indexExchange = new IndexHolder();
		this.events = new IndexEventRaiser(index, indexExchange, this.indexStatusService, this.repositories);

		// Every error event raised through the raiser, from any component, reaches
		// onErrorNotified. That method logs the error, stores it in statistics, and switches the
		// index to Failed when the error is critical.
		this.events.statusBroadcaster.add(new Action2() {
			@Override
			public String getDelegateId() {
				return "BelvoVio.Search.IndexWorker.On_Events_ErrorNotified(System.String,bool)";
			}

			public void notifyError(String errorText, Boolean errorIsCritical) {
				IndexController.this.onErrorNotified(errorText, errorIsCritical);
			}

			@Override
			public void invoke(Object errorText, Object errorIsCritical) {
				notifyError((String) errorText, (Boolean) errorIsCritical);
			}
		});

		this.termRegistry = new TermRegistry();
		this.reportRegistry = new ReportRegistry();
		// The dictionary repository is rooted at the work folder. Its second argument is true only
		// for persistent indexes, and its error events are forwarded below as non-critical errors.
		this.dictionaries = new IndexDictionaryRepository(workFolder, !isTemporary);

		((IndexDictionaryRepository) this.dictionaries).errorEvents.add(new Action1() {
			@Override
			public String getDelegateId() {
				return "BelvoVio.Search.IndexWorker.On_Dictionaries_ErrorOccurred(System.String)";
			}

			public void reportDictionaryError(String errorText) {
				IndexController.this.onDictionaryError(errorText);
			}

			@Override
			public void invoke(Object errorText) {
				reportDictionaryError((String) errorText);
			}
		});

		// A null settings argument is replaced by defaults. The temporary flag is written onto the
		// object that was supplied, so a caller's settings instance is changed by this call.
		IndexSettings suppliedSettings = settings == null ? new IndexSettings() : settings;
		suppliedSettings.setTemporary(isTemporary);

		// The mode is chosen from the temporary flag, the overwrite flag and the folder. prepare,
		// createIndex and complete run in that order for every mode, and the later branches
		// compare the mode against OPEN, LOAD and CREATE.
		int mode = IndexInitializer.getMode(isTemporary, overwriteIfExisting, workFolder);
		IndexInitializer.prepare(mode, workFolder);
		this.indexCore = IndexInitializer.createIndex(mode, suppliedSettings, workFolder);
		IndexInitializer.complete(mode, workFolder);

		// When an existing index is opened, its shards are loaded, and the loaded settings take
		// the custom extractors and the logger from the supplied settings. Leftover *.temp files
		// and orphaned data files are then removed from the folder.
		if (mode == IndexInitializer.OPEN) {
			IndexInitializer.loadIndex(this.indexCore, this.indexRegistry, this.indexCache);

			for (IFieldExtractor extractor : (Iterable<IFieldExtractor>) suppliedSettings.getCustomExtractors())
				this.indexCore.getSettings().getCustomExtractors().addItem(extractor);

			this.indexCore.getSettings().setLogger(suppliedSettings.getLogger());
			cleanTempFiles(workFolder, this.events);
			cleanUnusedData(workFolder, this.indexCore, this.events);
		}

		// LOAD mode loads shards and copies extractors and the logger the same way as OPEN, but
		// does not clean up any files.
		if (mode == IndexInitializer.LOAD) {
			IndexInitializer.loadIndex(this.indexCore, this.indexRegistry, this.indexCache);

			for (Object extractor : suppliedSettings.getCustomExtractors())
				this.indexCore.getSettings().getCustomExtractors().addItem((IFieldExtractor) extractor);

			this.indexCore.getSettings().setLogger(suppliedSettings.getLogger());
		}

		// From here on, settings means whatever indexCore reports, and it is frozen so that pools
		// and reports read values that no longer change.
		this.settings = this.indexCore.getSettings();
		this.settings.freeze();

		// A single query worker; doSearch borrows it only while parsing and building a query.
		this.queryWorkers = new WorkerPool<QueryWorker>(1, new WorkerFactory() {
			@Override
			public Object invoke(Object arg) {
				return createQueryWorker((WorkerPool<QueryWorker>) arg);
			}

			public QueryWorker createQueryWorker(WorkerPool<QueryWorker> workers) {
				return new DefaultQueryWorker();
			}
		});

		// Normalized once and kept in a one-element array so the worker factories below can read
		// it.
		int[] threadCount = { SearchThreadCount.normalize(this.settings.getSearchThreads()) };

		this.searchWorkers = new WorkerPool<SearchWorker>(1, new WorkerFactory() {
			@Override
			public Object invoke(Object arg) {
				return createSearchWorker((WorkerPool<SearchWorker>) arg);
			}

			public SearchWorker createSearchWorker(WorkerPool<SearchWorker> workers) {
				return new SearchWorker(workers, threadCount[0]);
			}
		});

		this.chunkWorkers = new WorkerPool<ChunkWorker>(threadCount[0], new WorkerFactory() {
			@Override
			public Object invoke(Object arg) {
				return createChunkWorker((WorkerPool<ChunkWorker>) arg);
			}

			public ChunkWorker createChunkWorker(WorkerPool<ChunkWorker> workers) {
				return new ChunkWorker(workers);
			}
		});

		this.highlightWorkers = new WorkerPool<HighlightWorker>(threadCount[0], new WorkerFactory() {
			@Override
			public Object invoke(Object arg) {
				return createHighlightWorker((WorkerPool<HighlightWorker>) arg);
			}

			public HighlightWorker createHighlightWorker(WorkerPool<HighlightWorker> workers) {
				return new HighlightWorker();
			}
		});

		// The logger and both report collections are built from the frozen settings. Events raised
		// before this point find the logger still null, which onErrorNotified allows for.
		this.logger = new IndexLogger(this.settings);
		this.indexingReports = new IndexingReportCollection(this.settings);
		this.searchReports = new SearchReportCollection(this.settings);

		indexExchange.setIndex(this.indexCore);
		// The dictionaries are loaded according to the same mode chosen for the index data.
		IndexInitializer.loadDictionaries(mode, this.dictionaries);

		// A newly created index and its dictionaries are saved right away, so the folder holds a
		// complete index even if nothing is indexed afterwards.
		if (mode == IndexInitializer.CREATE) {
			this.indexCore.save();
			((IndexDictionaryRepository) this.dictionaries).save();
		}

		// The log gets a message specific to the chosen mode.
		String initiationLog = IndexInitializer.getMessage(mode);
		this.logger.info(initiationLog);
	}

	/**
	 * Load index operator from folder on local disk.
	 * 
	 * @param index       A container of references for starting indexing/search
	 *                    operations.
	 * @param indexFolder Folder on local disk where existing index is located.
	 * @param settings    Index settings.
	 * @return Loaded index controller.
	 */
	public static IndexController load(Index index, String indexFolder, IndexSettings settings) {
		// Passes the temporary flag with the given folder and overwrite off, so the choice of mode
		// is left to IndexInitializer.getMode with that folder.
		return new IndexController(index, true, indexFolder, false, settings);
	}

	public final EventHub getEvents() {
		return this.events;
	}

	public final IndexInfo getIndexInfo() {
		// Builds a new snapshot on each call from the current status and counts; later changes to
		// the index do not update it.
		return new IndexInfoImpl(this.indexCore.getGuidSource().toGuidString(), this.indexCore.getIndexDirectory(),
				this.indexStatusService.getStatus(), this.indexCore.getVersion(), this.indexCore.getSegmentCount(),
				this.indexCore.getTermCount());
	}

	/**
	 * Gets the registered index repository.
	 * 
	 * @return Index repository.
	 */
	public final IndexRepository getIndexRepository() {
		return this.repositories.getRepository();
	}

	/**
	 * Gets index settings of the current index.
	 */
	public final IndexSettings getSettings() {
		return this.settings;
	}

	/**
	 * Gets a dictionary repository for the search index.
	 * 
	 * @return Dictionary repository for the search index.
	 */
	public final DictionaryRepository getDictionaryRepository() {
		return this.dictionaries;
	}

	final com.belvovio.search.internal.compat.runtime.ms.System.Guid getIndexName() {
		return this.indexCore.getGuidSource();
	}

	final String getIndexPath() {
		return this.indexCore.getIndexDirectory();
	}

	final String getIndexFolder() {
		return this.indexCore.getVersion();
	}

	final IndexStatus getStatus() {
		return this.indexStatusService.getStatus();
	}

	/**
	 * True while the status service reports an operation in progress; runMerge refuses to start
	 * while this holds.
	 */
	final boolean isIndexingStarted() {
		return this.indexStatusService.isInProgress();
	}

	final IndexData getIndexCore() {
		return this.indexCore;
	}

	final IndexShardList getIndexCache() {
		return this.indexCache;
	}

	/**
	 * Disposes the used resources.
	 */
	@Override
	public final void dispose() {
		disposeResources();
	}

	/**
	 * Indexes the documents found in the specified directory.
	 * 
	 * @param path Path to the directory.
	 */
	public final void indexPath(String path) {
		// Uses the shared default indexing options, which still go through the 1 to 4 thread check
		// in index.
		this.index(new String[] { path }, (Document[]) (null), Defaults.INDEXING_OPTIONS);
	}

	/**
	 * Indexes the documents found in the specified directory.
	 * 
	 * @param path           Path to the directory.
	 * @param indexingOption Indexing options.
	 */
	public final void index(String path, IndexingOptions indexingOption) {
		this.index(new String[] { path }, (Document[]) (null), indexingOption);
	}

	/**
	 * Indexes the documents found in the specified directories.
	 * 
	 * @param paths Paths to the directories.
	 */
	public final void indexPaths(String[] paths) {
		this.index(paths, (Document[]) (null), Defaults.INDEXING_OPTIONS);
	}

	/**
	 * Indexes the documents found in the specified directories.
	 * 
	 * @param paths          Paths to the directories.
	 * @param indexingOption Indexing options.
	 */
	public final void index(String[] paths, IndexingOptions indexingOption) {
		this.index(paths, (Document[]) (null), indexingOption);
	}

	/**
	 * Indexes <strong>Document</strong> objects.
	 * 
	 * @param documents Array of documents.
	 */
	public final void index(Document[] documents, IndexingOptions indexingOption) {
		this.index(null, documents, indexingOption);
	}

	/**
	 * Indexes <strong>ExtractedData</strong> objects.
	 * 
	 * @param extractedData Array of extracted data.
	 */
	public final void index(ExtractedData[] extractedData, IndexingOptions indexingOption) {
		// Each extracted-data item is converted one to one. The resulting documents go through the
		// non-file path of prepareIndexing unless their source kind is File.
		ExtractedDataDocument[] extractedDataDocuments = new ExtractedDataDocument[extractedData.length];

		for (int i = 0; i < extractedData.length; i++)
			extractedDataDocuments[i] = extractedData[i].toDocument();

		this.index(null, extractedDataDocuments, indexingOption);
	}

	/**
	 * Scans for changes in indexed folders and updates the index.
	 */
	public final void update() {
		// Empty key and path lists send planning down the by-path route with nothing to remove.
		// Every indexed key is then rescanned: new files are added, changed or cached ones are
		// reindexed, and missing ones are scheduled for deletion.
		runUpdate(Defaults.UPDATE_OPTIONS, new DeletionRequest(Defaults.EMPTY_STRINGS, Defaults.EMPTY_STRINGS),
				new UpdatingState(), OperationType.Updating);
	}

	/**
	 * Scans for changes in indexed folders and updates the index.
	 */
	public final void update(UpdateOptions updateOptions) {
		runUpdate(updateOptions, new DeletionRequest(Defaults.EMPTY_STRINGS, Defaults.EMPTY_STRINGS),
				new UpdatingState(), OperationType.Updating);
	}

	/**
	 * Returns a collection of indexing reports.
	 */
	public final IndexingReport[] getIndexingReports() {
		return this.indexingReports.getReports();
	}

	/**
	 * Returns a collection of search reports.
	 */
	public final SearchReport[] getSearchReports() {
		return this.searchReports.getReports();
	}

	/**
	 * Searches the index with the specified search text and search options.
	 * 
	 * @param searchText Text to search for.
	 * @return Object representing the results of the text search.
	 */
	public final SearchResult search(String searchText) {
		return this.search(searchText, Defaults.SEARCH_OPTIONS);
	}

	/**
	 * Searches the index with the specified search text and search options.
	 * 
	 * @param searchText    Text to search for.
	 * @param searchOptions Search options.
	 * @return Object representing the results of the text search.
	 */
	public final SearchResult search(String searchText, SearchOptions searchOptions) {
		// Null options give no cancellation here, and searchInternal then substitutes the default
		// search options.
		return this.searchInternal(searchText, searchOptions,
				searchOptions == null ? Defaults.NO_CANCELLATION : searchOptions.getCancellation(), null, false);
	}

	/**
	 * Searches the index with the specified search query.
	 * 
	 * @param query Search query.
	 * @return Object representing the results of the query.
	 */
	public final SearchResult search(SearchQuery query) {
		return this.search(query, Defaults.SEARCH_OPTIONS);
	}

	/**
	 * Searches the index with the specified search query and search options.
	 * 
	 * @param query         Search query
	 * @param searchOptions Search options
	 * @return Object representing the results of the query.
	 */
	public final SearchResult search(SearchQuery query, SearchOptions searchOptions) {
		return this.searchInternal(query, searchOptions,
				searchOptions == null ? Defaults.NO_CANCELLATION : searchOptions.getCancellation(), null, false);
	}

	/**
	 * Searches the index with the specified search image.
	 * 
	 * @param image        Search image.
	 * @param imageOptions Image search options.
	 * @return Object representing the results of the image search.
	 */
	public final ImageSearchResult searchImage(SearchImage image, ImageSearchOptions imageOptions) {
		// A null image throws at once; null options fall back to the default image search options.
		ArgumentChecks.notNull(image, "image");
		SearchWorker searchWorker = null;

		try {
			ImageSearchOptions options = imageOptions == null ? Defaults.IMAGE_SEARCH_OPTIONS : imageOptions;

			// The search worker is taken from the pool and released in the finally block on both
			// the success path and the error path.
			searchWorker = this.searchWorkers.take();

			ImageSearcher dispatcher = new ImageSearcher(this.indexCore, this.termRegistry, searchWorker,
					this.highlightWorkers);

			ArrayList2<FoundImageFrame> frames = dispatcher.search(image, options);

			ImageSearchResultImpl result = new ImageSearchResultImpl(
					frames.toArray(new FoundImageFrame[0]));

			return result;
		} catch (RuntimeException e) {
			reportError(ExceptionFormatter.format(e));
		} finally {
			if (searchWorker != null)
				searchWorker.release();
		}

		return new ImageSearchResultImpl(Defaults.EMPTY_IMAGE_FRAMES);
	}

	/**
	 * Searches the index with a chunk search token.
	 * 
	 * @param token Chunk search token.
	 * @return Object representing the results of the token search.
	 */
	public final SearchResult search(ChunkSearchToken token) {
		return this.search(token, Defaults.NO_CANCELLATION);
	}

	/**
	 * Searches the index with a chunk search token and cancellation object.
	 * 
	 * @param token        Chunk search token.
	 * @param cancellation Cancellation object.
	 * @return Object representing the results of the token search.
	 */
	public final SearchResult search(ChunkSearchToken token, Cancellation cancellation) {
		// The token must be a ChunkTokenSerializer. The query and options stored in it are reused,
		// and the token itself is passed on so that the search continues from its position.
		ArgumentChecks.notNull(token, "chunkSearchToken");
		return this.searchInternal(((ChunkTokenSerializer) token).getQuery(),
				((ChunkTokenSerializer) token).getOptions(), cancellation, token, false);
	}

	/**
	 * Optimizes the index.
	 */
	public final void optimize() {
		// A null repository means no other index is involved, so the merge works only on this
		// index under the optimizing state.
		runMerge(null, Defaults.MERGE_OPTIONS, new OptimizingState(), OperationType.Optimizing);
	}

	/**
	 * Optimizes the index and merges its delta indexes.
	 * 
	 * @param options Optimization options.
	 */
	public final void merge(MergeOptions options) {
		runMerge(null, options, new OptimizingState(), OperationType.Optimizing);
	}

	/**
	 * Merges indexes.
	 * 
	 * @param index   Index to merge with the current one.
	 * @param options Merge options.
	 */
	public final void merge(Index index, MergeOptions options) {
		// Wraps the single index in a new repository, so it goes through the same type filter and
		// license check as a full repository.
		IndexRepository repository = new IndexRepository();
		repository.addToRepository(index);
		runMerge(repository, options, new MergingState(),
				OperationType.Merging);
	}

	/**
	 * Merges indexes.
	 * 
	 * @param indexRepository Repository of indexes to merge with the current one.
	 * @param options         Merge options.
	 */
	public final void merge(IndexRepository indexRepository, MergeOptions options) {
		runMerge(indexRepository, options, new MergingState(),
				OperationType.Merging);
	}

	/**
	 * Highlights the found document with the specified color.
	 * 
	 * @param document    The document found by a search in the index.
	 * @param highlighter Object for coloring parts of a document or its metadata
	 *                    with specified color.
	 */
	public final void highlight(FoundDocument document, Highlighter highlighter) {
		this.highlight(document, highlighter, Defaults.HIGHLIGHT_OPTIONS);
	}

	/**
	 * Highlights the found document with the specified color.
	 * 
	 * @param document    The document found by a search in the index.
	 * @param highlighter Object for coloring parts of a document or its metadata
	 *                    with specified color.
	 * @param options     Additional highlight options.
	 */
	public final void highlight(FoundDocument document, Highlighter highlighter, HighlightOptions options) {
		// Null arguments throw before any work starts; errors raised during highlighting become
		// non-critical error events.
		ArgumentChecks.notNull(document, "document");
		ArgumentChecks.notNull(highlighter, "highlighter");
		ArgumentChecks.notNull(options, "options");

		try {
			// A new processor is built for each call over the shared index data, storage, events,
			// dictionaries and custom extractors.
			HighlightProcessor processor = new HighlightProcessor(this.indexCore, this.indexRegistry, this.events,
					this.reportRegistry.getReporter(), this.getDictionaryRepository(), this.settings.getCustomExtractors());

			processor.highlightDocument(highlighter, document, options);
		} catch (RuntimeException e) {
			reportError(ExceptionFormatter.format(e));
		}
	}

	/**
	 * Gets the list of indexed documents.
	 * 
	 * @return List of indexed documents.
	 */
	public final DocumentInfo[] getIndexedDocuments2() {
		// Builds one DocumentInfo per record returned by getDocuments(false). The file type comes
		// from the key, and the record's buffer and cached flag are copied in. updateStatistics
		// uses the length of this array as the document count.
		DocumentRecord[] records = indexCore.getDocuments(false);
		DocumentInfo[] documents = new DocumentInfo[records.length];

		for (int i = 0; i < records.length; i++) {
			DocumentRecord record = records[i];
			String documentKey = record.getDocumentKey();
			FileType fileType = FileTypes.getFileType(documentKey);

			documents[i] = new StreamSerializable(documentKey, fileType,
					null, null, record.getSourceKind(),
					record.getBuffer(), record.isCached());
		}

		return documents;
	}

	/**
	 * Get contained documents.
	 * 
	 * @param documentInfo Document for which to get contained documents.
	 * @return Contained documents.
	 */
	public final DocumentInfo[] getDocumentsInfo(DocumentInfo documentInfo) {
		return indexCore.getContainedDocuments(documentInfo);
	}

	/**
	 * Get information on a specific document in the index.
	 * 
	 * @param documentKey Key of the document we need to get information on.
	 * @return Information on the document.
	 */
	public DocumentInfo getDocumentInfo(String documentKey) {
		// Looks up the record by key and builds the same kind of info object that
		// getIndexedDocuments2 creates for each record.
		DocumentRecord record = indexCore.getDocumentByPath(documentKey);
		String key = record.getDocumentKey();
		FileType fileType = FileTypes.getFileType(key);

		return new StreamSerializable(key, fileType, null,
				null, record.getSourceKind(), record.getBuffer(), record.isCached());
	}

	/**
	 * Exports the text of the indexed document to the output adapter.
	 * 
	 * @param documentInfo DocumentInfo of the found document.
	 * @param adapter      Output adapter.
	 */
	public final void export(DocumentInfo documentInfo, OutputAdapter adapter) {
		this.export(documentInfo, adapter, Defaults.TEXT_OPTIONS);
	}

	/**
	 * Exports the text of the indexed document to the output adapter.
	 * 
	 * @param documentInfo DocumentInfo of the found document.
	 * @param adapter      Output adapter.
	 * @param textOptions  Text options.
	 */
	public final void export(DocumentInfo documentInfo, OutputAdapter adapter, TextOptions textOptions) {
		ArgumentChecks.notNull(documentInfo, "documentInfo");
		ArgumentChecks.notNull(adapter, "adapter");
		ArgumentChecks.notNull(textOptions, "options");

		try {
			HighlightProcessor processor = new HighlightProcessor(indexCore, indexRegistry, events,
					this.reportRegistry.getReporter(), this.getDictionaryRepository(), this.settings.getCustomExtractors());

			// Uses the same processor type as highlight, but writes the document text to the
			// adapter according to the text options.
			processor.highlightOutput(adapter, documentInfo, textOptions);
		} catch (RuntimeException e) {
			reportError(ExceptionFormatter.format(e));
		}
	}

	/**
	 * Gets the paths added to the index.
	 * 
	 * @return Indexed paths.
	 */
	public final String[] getIndexedDocumentKeys() {
		return this.indexCore.getIndexedDocumentKeys().toArray(new String[0]);
	}

	/**
	 * Removes the specified paths from the index.
	 * 
	 * @param fullFileNames The specified paths.
	 * @return Delete result.
	 */
	public final DeleteResult delete(String[] fullFileNames, UpdateOptions updateOptions) {
		// The delete result is filled in during runUpdate's planning step, before any async work
		// is queued, so it is ready when this returns. If the index is failed or busy with another
		// operation, or planning throws, it is not assigned.
		DeletionRequest operator = new DeletionRequest(fullFileNames, Defaults.EMPTY_STRINGS);
		// The given names become the key list, so prepareDeletion takes the by-key route. There,
		// stream, structure and extracted-data documents are scheduled for removal, and keys of
		// file-system documents get an error entry.
		runUpdate(updateOptions, operator, new DeletingState(),
				OperationType.Deleting);
		return operator.result;
	}

	/**
	 * Removes documents with the specified document keys from the index.
	 * 
	 * @param folderPaths   The keys of the documents to delete.
	 * @param updateOptions Options for updating the index.
	 * @return Delete result.
	 */
	public final DeleteResult deleteFolders(String[] folderPaths, UpdateOptions updateOptions) {
		// The key list is empty here, so prepareDeletion plans by path. Each path is resolved to a
		// full path and must equal an indexed key, and all remaining indexed keys are rescanned as
		// in update.
		DeletionRequest operator = new DeletionRequest(Defaults.EMPTY_STRINGS, folderPaths);
		runUpdate(updateOptions, operator, new DeletingState(),
				OperationType.Deleting);
		return operator.result;
	}

	/**
	 * Handles the index update notification.
	 * 
	 * @param notification Index update notification.
	 * @return A boolean value indicating if the notification was processed
	 *         successfully.
	 */
	public final boolean handleNotification(Notification notification) {
		// The notification is handed a new handler that is bound to this index's data, status
		// service, storage, events and term registry.
		return notification
				.handle(new NotificationHandler(this.indexCore, this.indexStatusService, this.indexRegistry, this.events,
						this.termRegistry));
	}

	/**
	 * Updates document attributes.
	 * 
	 * @param attributeChanges Attribute changes.
	 */
	public final void updateAttributes(AttributeChangeBatch attributeChanges) {
		// Runs only if the status service accepts the attribute-changing state, and returns
		// silently otherwise. The finally block sets the state back to ready even when the update
		// fails.
		if (!this.indexStatusService.applyState(new AttributeChangingState()))
			return;

		try {
			new AttributeUpdater(this.indexCore, indexRegistry, this.termRegistry, this.events).update(attributeChanges);
		} catch (RuntimeException e) {
			reportError(ExceptionFormatter.format(e));
		} finally {
			this.indexStatusService.applyState(new ReadyState());
		}
	}

	/**
	 * Gets the word sequence of the specified document.
	 * 
	 * @param documentPath Document path.
	 * @return Word sequence.
	 */
	public final String[] getWords(String documentPath) {
		// Failures are raised as non-critical error events and give an empty word list instead of
		// an exception.
		try {
			return getWordsFor(documentPath);
		} catch (RuntimeException e) {
			reportError(ExceptionFormatter.format(e));
		}

		return new String[0];
	}

	/**
	 * Only asks the status service through checkState; unlike applyState, this does not move the
	 * index into the operation state.
	 */
	final boolean tryLock(IndexState operation) {
		return this.indexStatusService.checkState(operation);
	}

	final void setState(IndexState operation, boolean isRunning) {
		this.indexStatusService.setState(operation, isRunning);
	}

	/**
	 * Dictionaries are saved first, then the index data is released, then the search, chunk and
	 * query pools and the shard cache are disposed. The flag is set last.
	 */
	private void disposeResources() {
		if (!this.disposed) {
			// Dictionary changes since the index was opened are written to their files.
			if (this.dictionaries != null)
				((IndexDictionaryRepository) this.dictionaries).save();
			if (this.indexCore != null)
				this.indexCore.release();

			if (this.searchWorkers != null)
				this.searchWorkers.dispose();

			if (this.chunkWorkers != null)
				this.chunkWorkers.dispose();

			if (this.queryWorkers != null)
				this.queryWorkers.dispose();

			if (this.indexCache != null)
				this.indexCache.dispose();

			this.disposed = true;
		}
	}

	final void registerRepository(IndexRepository repository) {
		this.repositories.setRepository(repository);
	}

	/**
	 * Every call adds one search report, including failed and cancelled searches, because doSearch
	 * returns an empty or cancelled result instead of throwing. Null options become the defaults
	 * and a null cancellation becomes NO_CANCELLATION; the measured time covers alias
	 * substitution, parsing and execution.
	 */
	final SearchResult searchInternal(String searchText, SearchOptions searchOptions, Cancellation cancellation,
			ChunkSearchToken token, boolean highlightWhileSearching) {
		DateTime startTime = DateTime.getNow().copy();
		SearchOptions optionsWithDefaults = IndexController.getDefaultOptions(searchOptions);
		SearchResult result = this.doSearch(searchText, optionsWithDefaults,
				cancellation == null ? Defaults.NO_CANCELLATION : cancellation, token, highlightWhileSearching);
		DateTime finishTime = DateTime.getNow().copy();
		((SearchResultImpl) result).copyTimes(startTime.copy(), finishTime.copy());
		SearchReportImpl report = new SearchReportImpl(startTime.copy(), finishTime.copy(), searchText,
				optionsWithDefaults, result);
		this.searchReports.add(report);
		return result;
	}

	/**
	 * Unlike the text variant, exceptions from executeQuery are not caught here, so a report is
	 * added only when the query returns normally.
	 */
	final SearchResult searchInternal(SearchQuery query,
			SearchOptions searchOptions, Cancellation cancellation, ChunkSearchToken token,
			boolean highlightWhileSearching) {
		DateTime startTime = DateTime.getNow().copy();

		// Only queries that allow direct search may be the root. Any other query throws
		// ArgumentException before the options are read, and the message names the query type from
		// its type id.
		if (!query.supportsDirectSearch()) {
			throw new ArgumentException(com.belvovio.search.internal.compat.runtime.ms.System.StringOps
					.concat("Query of type '",
							(com.belvovio.search.internal.compat.runtime.ms.System.EnumBase.getName(SearchQueryType.class,
									query.getTypeId())),
							"' can not be a root query."));
		}

		SearchOptions optionsWithDefaults = IndexController.getDefaultOptions(searchOptions);
		SearchResult result = this.executeQuery(query, optionsWithDefaults,
				cancellation == null ? Defaults.NO_CANCELLATION : cancellation, token, highlightWhileSearching);
		DateTime finishTime = DateTime.getNow().copy();
		((SearchResultImpl) result).copyTimes(startTime.copy(), finishTime.copy());

		SearchReportImpl report = new SearchReportImpl(startTime.copy(), finishTime.copy(),
				query, optionsWithDefaults, result);

		this.searchReports.add(report);
		return result;
	}

	private String[] getWordsFor(String documentPath) {
		return this.indexCore.getWords(termRegistry, documentPath);
	}

	/**
	 * Null options give the shared default options; supplied options are returned unchanged.
	 */
	private static SearchOptions getDefaultOptions(SearchOptions suppliedOptions) {
		if (suppliedOptions == null)
			return Defaults.SEARCH_OPTIONS;

		return suppliedOptions;
	}

	/**
	 * Turns the text into a query and runs it. Each failure, whether parse error, build error or
	 * execution error, becomes an error event plus an empty result, so this method does not let
	 * runtime exceptions escape.
	 */
	private SearchResult doSearch(String searchText, SearchOptions searchOptions, Cancellation cancellation,
			ChunkSearchToken token, boolean highlightWhileSearching) {
		// A search cancelled before parsing returns a cancelled result that still carries the next
		// chunk token, if a token was given.
		if (cancellation.isCancelled())
			return this.cancelledResult(token);

		QueryWorker worker = null;
		SearchQuery query;

		try {
			// Aliases are substituted before parsing. The phase event reports both the substituted
			// phrase and the original text.
			String phrase = ((AliasDictionaryImpl) dictionaries.getAliasDictionary()).substitute(searchText);

			this.events.raiseSearchPhaseCompleted(SearchPhase.AliasSubstitution, new String[] { phrase }, searchText);

			// The query worker is held only for parsing and building; the finally block returns it
			// before execution, so execution never holds it.
			worker = this.queryWorkers.take();
			QueryParseResult queryParseResult = worker.parse(phrase);
			String parseError = queryParseResult.getMessage();

			// A non-null message means that parsing failed; it is reported and the search ends
			// with an empty result.
			if (parseError != null) {
				reportError(parseError);
				return emptyResult(highlightWhileSearching);
			}

			ParsedQuery documentKeysQuery = queryParseResult.getParsedQuery();
			query = worker.getQueryBuilder().build(documentKeysQuery);
			// The parsed form is released once the query has been built from it.
			documentKeysQuery.release();
		} catch (RuntimeException e) {
			reportError(ExceptionFormatter.format(e));
			return emptyResult(highlightWhileSearching);
		} finally {
			if (worker != null)
				this.queryWorkers.release(worker);
		}

		try {
			return this.executeQuery(query, searchOptions, cancellation, token, highlightWhileSearching);
		} catch (RuntimeException e) {
			reportError(ExceptionFormatter.format(e));
			return emptyResult(highlightWhileSearching);
		}
	}

	/**
	 * Runs a built query with a borrowed search worker and turns the collected matches into a
	 * result. Cancellation is checked before the run and again after it, and a cancelled result
	 * replaces a finished one.
	 */
	private SearchResult executeQuery(SearchQuery query, SearchOptions searchOptions,
			Cancellation cancellation, ChunkSearchToken token, boolean highlightWhileSearching) {
		ChunkSearchToken chunkSearchToken = token;

		if (cancellation.isCancelled())
			return this.cancelledResult(chunkSearchToken);

		// The options' search core is checked against the dictionaries; a non-null message aborts
		// the search with an empty result.
		SearchCore core = (SearchCore) searchOptions.getCore();
		String errorMessage = core.validate(this.getDictionaryRepository());

		if (errorMessage != null) {
			reportError(errorMessage);
			return emptyResult(highlightWhileSearching);
		}

		// Chunked search without a token starts a first token that covers segments 0 to the
		// segment count and records the current index stamp; with 3 segments the range is 0 to 3.
		// With zero segments no token is made, and the search goes on without one.
		if (chunkSearchToken == null && searchOptions.isChunkSearch()) {
			int segmentCount = this.indexCore.getSegmentCount();

			if (segmentCount > 0)
				chunkSearchToken = new ChunkTokenSerializer(query,
						searchOptions, 0, segmentCount, this.indexCore.getStampCounter().copy());
		}

		// Taken outside the try, so the finally block below releases only a worker that was
		// actually obtained.
		SearchWorker searchWorker = this.searchWorkers.take();

		try {
			SearchContext context = new SearchContext(this.settings, this.events, this.dictionaries,
					searchWorker, this.chunkWorkers, this.indexCore, this.indexCache, this.termRegistry, searchOptions,
					cancellation, chunkSearchToken);

			// Returns an error message, or null when the query could be prepared for this context.
			errorMessage = query.toQueryString(context);

			if (errorMessage != null) {
				reportError(errorMessage);
				return emptyResult(highlightWhileSearching);
			}

			// Result collection runs between beginSearch and endSearch on the same context.
			context.beginSearch();
			SearchSet resultCollector = query.createResultCollector(context);
			context.endSearch();

			// Each query string the context recorded goes into the result's report text, separated
			// by line breaks.
			String queryForReport = com.belvovio.search.internal.compat.runtime.ms.System.StringOps.join(
					com.belvovio.search.internal.compat.runtime.ms.System.Environment.getNewLine(),
					context.getQueries().toArray(new String[0]));

			// The next token is taken from the token used for this chunk, so the result can point
			// the caller to the following chunk.
			ChunkSearchToken nextChunkSearchToken = chunkSearchToken == null ? null
					: ((ChunkTokenSerializer) chunkSearchToken).getNextChunkSearchToken();

			SearchResult result = resultCollector.buildResult(this.termRegistry, queryForReport, this.indexCore,
					searchOptions, nextChunkSearchToken, highlightWhileSearching);

			// If the index stamp changed since the chunk token was created, the result is still
			// returned, but with a warning appended.
			if (chunkSearchToken != null && DateTime
					.notEquals(((ChunkTokenSerializer) chunkSearchToken).getIndexStamp(), this.indexCore.getStampCounter())) {
				((SearchResultImpl) result).appendWarning(
						"Index has been changed since chunk search start, therefore results may be incorrect.");
			}

			// The collector is released only after the result has been built from it. The
			// cancellation check that follows can still replace that result with a cancelled one.
			resultCollector.release();

			if (cancellation.isCancelled())
				return this.cancelledResult(chunkSearchToken);

			return result;
		} finally {
			searchWorker.release();
		}
	}

	/**
	 * Always raised as non-critical, so errors reported this way never switch the index to Failed.
	 */
	private void reportError(String errorMessage) {
		this.events.raiseErrorEvent(errorMessage, false);
	}

	/**
	 * Shared by update, delete and deleteFolders. It checks arguments, plans the changes through
	 * prepareDeletion, and either writes inline or queues the write on the thread pool.
	 */
	private void runUpdate(UpdateOptions updateOptions, DeletionRequest operator, IndexState operation,
			OperationType operationType) {
		// Outside 1 to 4 the call throws: 0 or 5 throws, while 1 and 4 are accepted. The
		// one-element arrays let the queued callback read these values.
		int[] threads = new int[] { updateOptions.getThreads() };

		// Check argument values
		if (threads[0] < 1 || threads[0] > 4)
			throw new ArgumentOutOfRangeException("Threads", "The parameter must be in the range from 1 to 4.");

		// A failed index raises an error event and returns before any state change, so a delete
		// result stays unassigned.
		if (isFailed())
			return;

		// Reset statistics
		if (!this.indexStatusService.applyState(operation))
			return;
		// A new report is created for each operation; it is added to the report collection by
		// updateStatistics.
		IndexingReportImpl[] indexingReports = new IndexingReportImpl[] { new IndexingReportImpl() };

		try {
			// Determine indexing documents
			DocumentChangeSet[] deletion = new DocumentChangeSet[] { prepareDeletion(operator) };
			// The number of documents planned for indexing; runIndexOperation compares it with the
			// count left after writing.
			int[] processedDocuments = new int[] { deletion[0].getDocuments().size() };
			OperationType[] stringoperationType = new OperationType[] { operationType };

			// Update index
			if (deletion[0].hasChanges()) {
				// A null cancellation in the options becomes NO_CANCELLATION.
				Cancellation[] cancellation = new Cancellation[] {
						(updateOptions.getCancellation() == null) ? Defaults.NO_CANCELLATION
								: updateOptions.getCancellation() };

				// In async mode the work is queued and this method returns at once while the
				// status stays in the operation state; runIndexOperation later sets it back to
				// ready through notifyCompletion.
				if (updateOptions.isAsync()) {
					UpdateOptions[] updateOptionsArray = new UpdateOptions[] { updateOptions };
					ThreadPool.queueUserWorkItem(new WaitCallback() {
						@Override
						public void invoke(Object arg) {
							// Update and delete pass false for the skip flag, so their completion
							// message never reports truncation.
							IndexController.this.runIndexOperation(false, processedDocuments[0], deletion[0],
									indexingReports[0], updateOptionsArray[0].getAutoDetectEncoding(),
									updateOptionsArray[0].getEncoding(), updateOptionsArray[0].getUseRawTextExtraction(),
									threads[0], updateOptionsArray[0].getMetadataIndexingOptions(),
									updateOptionsArray[0].getOcrIndexingOptions(),
									updateOptionsArray[0].getImageIndexingOptions(), cancellation[0],
									stringoperationType[0]);
						}
					});
				} else {
					runIndexOperation(false, processedDocuments[0], deletion[0], indexingReports[0],
							updateOptions.getAutoDetectEncoding(), updateOptions.getEncoding(),
							updateOptions.getUseRawTextExtraction(), threads[0],
							updateOptions.getMetadataIndexingOptions(), updateOptions.getOcrIndexingOptions(),
							updateOptions.getImageIndexingOptions(), cancellation[0], stringoperationType[0]);
				}
			} else {
				// With nothing to change, the index goes back to ready and a report is still
				// recorded, but no operation event is raised, unlike index, which calls
				// notifyCompletion here.
				this.indexStatusService.applyState(new ReadyState());
				updateStatistics(indexingReports[0]);
			}
		} catch (RuntimeException e) {
			// Reached when planning throws, because the inline runIndexOperation catches its own
			// runtime errors. The state goes back to ready and the error is recorded in a report.
			this.indexStatusService.applyState(new ReadyState());
			reportError(ExceptionFormatter.format(e));
			updateStatistics(indexingReports[0]);
		}
	}

	/**
	 * An empty, non-cancelled result with an empty message and no next chunk token.
	 */
	private SearchResult emptyResult(boolean highlightWhileSearching) {
		return new SearchResultImpl(new FoundDocument[0], false,
				com.belvovio.search.internal.compat.runtime.ms.System.StringOps.Empty, null, highlightWhileSearching);
	}

	/**
	 * The cancelled result keeps the next chunk token, so chunked paging can continue from the
	 * following chunk.
	 */
	private SearchResult cancelledResult(ChunkSearchToken token) {
		ChunkSearchToken nextChunkSearchToken = token == null ? null
				: ((ChunkTokenSerializer) token).getNextChunkSearchToken();
		return new SearchResultImpl(new FoundDocument[0], false, "Operation cancelled.", nextChunkSearchToken,
				false);
	}

	/**
	 * Deletes the files matching *.temp that getFiles returns for the folder. Any failure stops
	 * the loop and is raised as a non-critical error event.
	 */
	private static void cleanTempFiles(String indexFolder, EventHub events) {
		try {
			String[] tempFileList = com.belvovio.search.internal.compat.runtime.ms.System.IO.Directory.getFiles(
					indexFolder, "*.temp", 0);

			for (int i = 0; i < tempFileList.length; i++)
				com.belvovio.search.internal.compat.runtime.ms.System.IO.File.delete(tempFileList[i]);
		} catch (RuntimeException e) {
			((IndexEventRaiser) events).raiseErrorEvent(ExceptionFormatter.format(e), false);
		}
	}

	/**
	 * Removes data files whose numeric name matches no known document. For example, "42.dat" is
	 * parsed to 42 and deleted when 42 is found neither in the child-to-parent map nor in the
	 * id-to-path map, while "abc.dat" fails to parse and is kept. A missing Source folder means
	 * there is nothing to clean.
	 */
	private static void cleanUnusedData(String indexFolder, IndexData indexCore, EventHub events) {
		try {
			String dataFolder = com.belvovio.search.internal.compat.runtime.ms.System.IO.Path.combine(indexFolder,
					"Source");

			if (!com.belvovio.search.internal.compat.runtime.ms.System.IO.Directory.exists(dataFolder))
				return;

			String[] dataFiles = com.belvovio.search.internal.compat.runtime.ms.System.IO.Directory.getFiles(
					dataFolder, "*.dat", 0);

			for (int i = 0; i < dataFiles.length; i++) {
				String dataFile = dataFiles[i];
				String documentKey = com.belvovio.search.internal.compat.runtime.ms.System.IO.Path
						.getFileNameWithoutExtension(dataFile);
				int[] docID = new int[] { 0 };
				boolean success = com.belvovio.search.internal.compat.runtime.ms.System.Int32.tryParse(documentKey,
						docID);
				if (success && !indexCore.getChildToParent().containsKey(docID[0])
						&& !indexCore.getDocIdToPath().containsKey(docID[0]))
					com.belvovio.search.internal.compat.runtime.ms.System.IO.File.delete(dataFile);
			}
		} catch (RuntimeException e) {
			((IndexEventRaiser) events).raiseErrorEvent(ExceptionFormatter.format(e), false);
		}
	}

	/**
	 * Common path for every public indexing overload. It plans new files and documents, may cut
	 * the plan down to the allowed document count, and writes inline or on the thread pool.
	 */
	private void index(String[] inputPaths, Document[] documents, IndexingOptions indexingOptions) {
		// The same 1 to 4 thread check as in runUpdate, done before the failed-state check.
		int[] threads = new int[] { indexingOptions.getThreads() };

		// Check argument values
		if (threads[0] < 1 || threads[0] > 4)
			throw new ArgumentOutOfRangeException("Threads", "The parameter must be in the range from 1 to 4.");

		if (isFailed())
			return;

		// Reset statistics
		IndexingReportImpl[] indexingReports = new IndexingReportImpl[] { new IndexingReportImpl() };

		// If the status service refuses the indexing state, the call does nothing: no error, no
		// report and no event.
		if (this.indexStatusService.applyState(new IndexingState())) {
			try {
				// Determine indexing documents
				DocumentChangeSet[] deletion = new DocumentChangeSet[] {
						prepareIndexing(inputPaths == null ? Defaults.EMPTY_STRINGS : inputPaths,
								documents == null ? Defaults.EMPTY_DOCUMENTS : documents) };

				// Counted before checkDocumentLimit, so a truncated plan later shows up as more
				// processed than written in runIndexOperation.
				int[] processedDocuments = new int[] { deletion[0].getDocuments().size() };
				// checkDocumentLimit may shorten the change set in place; its result selects the
				// completion message.
				boolean[] shouldSkipChunks = new boolean[] { checkDocumentLimit(deletion[0]) };

				// Index documents
				if (deletion[0].hasChanges()) {
					Cancellation[] cancellation = new Cancellation[] {
							(indexingOptions.getCancellation() == null) ? Defaults.NO_CANCELLATION
									: indexingOptions.getCancellation() };

					// Async work is queued and the method returns while the state stays on
					// indexing until notifyCompletion runs.
					if (indexingOptions.isAsync()) {
						IndexingOptions[] indexingOptionsArray = new IndexingOptions[] { indexingOptions };
						ThreadPool.queueUserWorkItem(new WaitCallback() {
							@Override
							public void invoke(Object o) {
								IndexController.this.runIndexOperation(shouldSkipChunks[0], processedDocuments[0],
										deletion[0], indexingReports[0],
										indexingOptionsArray[0].getAutoDetectEncoding(),
										indexingOptionsArray[0].getEncoding(),
										indexingOptionsArray[0].getUseRawTextExtraction(), threads[0],
										indexingOptionsArray[0].getMetadataIndexingOptions(),
										indexingOptionsArray[0].getOcrIndexingOptions(),
										indexingOptionsArray[0].getImageIndexingOptions(), cancellation[0],
										OperationType.Indexing);
							}
						});
					} else {
						runIndexOperation(shouldSkipChunks[0], processedDocuments[0], deletion[0], indexingReports[0],
								indexingOptions.getAutoDetectEncoding(), indexingOptions.getEncoding(),
								indexingOptions.getUseRawTextExtraction(), threads[0],
								indexingOptions.getMetadataIndexingOptions(), indexingOptions.getOcrIndexingOptions(),
								indexingOptions.getImageIndexingOptions(), cancellation[0],
								OperationType.Indexing);
					}
				} else {
					// Even with nothing new, a report is recorded and notifyCompletion sets the
					// state to ready and raises the operation event.
					updateStatistics(indexingReports[0]);
					notifyCompletion(shouldSkipChunks[0], OperationType.Indexing);
				}
			} catch (RuntimeException e) {
				this.indexStatusService.applyState(new ReadyState());
				reportError(ExceptionFormatter.format(e));
				updateStatistics(indexingReports[0]);
			}
		}
	}

	/**
	 * The errors copied here are every error text gathered so far, not only those of this
	 * operation. The document count is found by building the full list of indexed document infos.
	 */
	private void updateStatistics(IndexingReportImpl indexingReport) {
		indexingReport.setEndTime(DateTime.getNow().copy());
		indexingReport.setErrors(this.statistics.toArray());
		indexingReport.setTermCount(this.indexCore.getTermCount());
		indexingReport.setSegmentCount(this.indexCore.getSegmentCount());
		indexingReport.setDocumentCount(this.getIndexedDocuments2().length);
		indexingReport.setIndexSize(this.indexCore.getIndexSizeInBytes());
		this.indexingReports.add(indexingReport);
	}

	/**
	 * Input paths are resolved to full paths, and File-kind documents add their key as another
	 * path to scan.
	 */
	private DocumentChangeSet prepareIndexing(String[] inputPaths, Document[] documents) {
		ArrayList2<String> directories = new ArrayList2<String>(inputPaths.length);

		for (int i = 0; i < inputPaths.length; i++) {
			directories.addItem(com.belvovio.search.internal.compat.runtime.ms.System.IO.Path.getFullPath(inputPaths[i]));
		}

		for (int i = 0; i < documents.length; i++) {
			Document document = documents[i];
			if (document.getDocumentSourceKind() == DocumentSourceKind.File)
				directories.addItem(document.getDocumentKey());
		}

		// Retrieve the file list
		ArrayList2<com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo> actualFiles = this
				.collectFiles(directories, true);
		// Get indexed documents
		DocumentRecord[] indexedFiles = indexCore.getDocuments(true);
		// Calculate the difference
		DocumentChangeSet indexing = new DocumentChangeSet(directories,
				new ArrayList2<String>());

		// Collect files for indexing
		for (int i = 0; i < actualFiles.size(); i++) {
			// A file counts as new only if its full name equals no indexed key. Files that are
			// already indexed are skipped here, not reindexed; update handles changed files. The
			// check compares every file with every record.
			com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo actualFile = actualFiles.get_Item(i);
			boolean contains = false;

			for (int j = 0; j < indexedFiles.length; j++) {
				DocumentRecord indexedFile = indexedFiles[j];

				if (com.belvovio.search.internal.compat.runtime.ms.System.StringOps.areEqual(actualFile.getFullName(),
						indexedFile.getDocumentKey())) {
					contains = true;
					break;
				}
			}

			if (!contains) {
				FileDocument document = new FileDocument(actualFile);
				indexing.getDocuments().addItem(document);
			}
		}

		// Collect streams for indexing
		for (int i = 0; i < documents.length; i++) {
			Document document = documents[i];

			// Documents that are not files are always added. If their key is already indexed, the
			// old record goes into the updated entries so that the new copy replaces it.
			if (document.getDocumentSourceKind() != DocumentSourceKind.File) {
				DocumentRecord indexedFile = indexCore.getDocumentByPath(document.getDocumentKey());

				if (indexedFile != null)
					indexing.getUpdatedEntries().addItem(indexedFile);

				indexing.getDocuments().addItem(document);
			}
		}

		return indexing;
	}

	/**
	 * An empty key list selects the path route, which update and deleteFolders use; delete
	 * supplies keys.
	 */
	private DocumentChangeSet prepareDeletion(DeletionRequest operator) {
		if (operator.documentKeys.length == 0)
			return prepareDeleteByPaths(operator);

		return prepareDeleteByKeys(operator);
	}

	/**
	 * Schedules documents for removal by key. Only stream, structure and extracted-data documents
	 * can be removed this way, and each key gets a PathDeleteResult in input order.
	 */
	private DocumentChangeSet prepareDeleteByKeys(DeletionRequest operator) {
		String[] documentKeys = operator.documentKeys;
		PathDeleteResult[] results = new PathDeleteResult[documentKeys.length];
		int errorCount = 0;

		ArrayList2<String> errors = new ArrayList2<String>();
		ArrayList2<String> indexedPath = new ArrayList2<String>(
				indexCore.getIndexedDocumentKeys());
		// The change set lists every indexed key and an empty second list; only its updated
		// entries are filled below.
		DocumentChangeSet deletion = new DocumentChangeSet(indexedPath,
				new ArrayList2<String>());
		// Collect streams for deletion
		for (int i = 0; i < documentKeys.length; i++) {
			String documentKey = documentKeys[i];

			DocumentRecord document = indexCore.getDocumentByPath(documentKey);

			boolean success;
			String message;

			// An unknown key gives a failed entry, an error event and an increase of the error
			// count.
			if (document == null) {
				success = false;
				message = com.belvovio.search.internal.compat.runtime.ms.System.StringOps.concat(
						"There is no document indexed with key: ", documentKey);

				errors.addItem(message);
				errorCount++;
				reportError(message);
			} else {
				DocumentSourceKind sourceKind = document.getSourceKind();

				switch (sourceKind) {
				// Documents indexed from the file system are rejected here; they must be deleted
				// through the path route.
				case File:
					success = false;
					message = "Use another overload of the Delete method to delete documents indexed by a path in the file system.";
					errors.addItem(message);
					errorCount++;
					reportError(message);
					break;
				case Stream:
				case Structure:
				case ExtractedData:
					success = true;
					message = com.belvovio.search.internal.compat.runtime.ms.System.StringOps.Empty;
					deletion.getUpdatedEntries().addItem(document);
					break;
				default:
					// Any other source kind throws and aborts planning; runUpdate catches the
					// exception, so no delete result is assigned.
					throw new NotSupportedException("Document source kind is not supported: " + sourceKind);
				}
			}

			results[i] = PathDeleteResultImpl.create(success, message, documentKey);
		}

		// The total is the number of keys requested. For example, 3 keys with 1 unknown give a
		// total of 3 and an error count of 1.
		operator.result = DeleteResultImpl.create(results, documentKeys.length, errorCount,
				errors.toArray(new String[0]));

		return deletion;
	}

	/**
	 * Plans a path-based removal and, in the same pass, a rescan of all other indexed keys; update
	 * uses it with no paths, which leaves only the rescan.
	 */
	private DocumentChangeSet prepareDeleteByPaths(DeletionRequest operator) {
		String[] deletedPaths = operator.paths;
		// Collect indexed documents
		ArrayList2<String> documentsFound = new ArrayList2<String>(
				indexCore.getIndexedDocumentKeys());
		ArrayList2<String> directories = new ArrayList2<String>(deletedPaths.length);
		PathDeleteResult[] results = new PathDeleteResult[deletedPaths.length];
		int errorCount = 0;

		ArrayList2<String> errors = new ArrayList2<String>();
		// Extract the paths of the documents to delete
		for (int i = 0; i < deletedPaths.length; i++) {
			// Resolved to a full path so it can be compared with the stored keys.
			String deletedPath = com.belvovio.search.internal.compat.runtime.ms.System.IO.Path
					.getFullPath(deletedPaths[i]);
			boolean success = false;

			// Walks backwards, so removeAt(j) does not shift entries that have not been visited
			// yet. Only the first match per path is removed, and the removed key is left out of
			// the rescan, so its record falls into the deletion schedule below. For example,
			// "a.txt" resolved to "/idx/a.txt" matches the key "/idx/a.txt".
			for (int j = documentsFound.size() - 1; j >= 0; j--) {
				String documentKey = documentsFound.get_Item(j);

				// If the document matches, add it to the delete list
				if (com.belvovio.search.internal.compat.runtime.ms.System.StringOps.equalsWithComparison(documentKey,
						deletedPath, (short) 5)) {
					// Remove the file to compare to from the list of files to scan
					documentsFound.removeAt(j);
					directories.addItem(deletedPath);
					success = true;
					break;
				}
			}
			String message;
			if (success) {
				message = com.belvovio.search.internal.compat.runtime.ms.System.StringOps.Empty;
			} else {
				message = com.belvovio.search.internal.compat.runtime.ms.System.StringOps.concat(
						"The path is not indexed: ", deletedPaths[i]);

				errors.addItem(message);
				errorCount++;
				reportError(message);
			}

			// The result carries the resolved full path, while the error message quotes the path
			// as given.
			results[i] = PathDeleteResultImpl.create(success, message, deletedPath);
		}

		// Assigned before scanning the disk, so the caller of delete or deleteFolders receives it
		// once planning returns.
		operator.result = DeleteResultImpl.create(results, deletedPaths.length, errorCount,
				errors.toArray(new String[0]));

		// Retrieve the file list
		ArrayList2<com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo> actualFiles = this
				.collectFiles(documentsFound, false);
		// Get indexed documents
		DocumentRecord[] indexedFiles = indexCore.getDocuments(true);
		// Calculate the difference
		DocumentChangeSet deletion = new DocumentChangeSet(documentsFound, directories);

		// Collect files for indexing
		for (int i = 0; i < actualFiles.size(); i++) {
			// Any file collected from the remaining keys whose full name equals no indexed key is
			// added as a new FileDocument.
			com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo actualFile = actualFiles.get_Item(i);
			boolean contains = false;

			for (int j = 0; j < indexedFiles.length; j++) {
				DocumentRecord indexedFile = indexedFiles[j];

				if (com.belvovio.search.internal.compat.runtime.ms.System.StringOps.areEqual(actualFile.getFullName(),
						indexedFile.getDocumentKey())) {
					contains = true;
					break;
				}
			}

			if (!contains) {
				FileDocument document = new FileDocument(actualFile);
				deletion.getDocuments().addItem(document);
			}
		}

		// Determine which documents to delete and which document to index again
		for (int i = 0; i < indexedFiles.length; i++) {
			// Each indexed record is matched by full name against the collected files. A matched
			// record is queued for reindexing when its stored time differs from the file's last
			// write time or when it is cached; a record with no match goes into the updated
			// entries, which schedules it for deletion.
			DocumentRecord indexedFile = indexedFiles[i];
			boolean shouldDelete = true;

			for (int j = 0; j < actualFiles.size(); j++) {
				com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo actualFile = actualFiles.get_Item(j);

				// Document found
				if (com.belvovio.search.internal.compat.runtime.ms.System.StringOps.areEqual(indexedFile.getDocumentKey(),
						actualFile.getFullName())) {
					// The record's buffer value is compared with the file's last write time.
					if (DateTime.notEquals(actualFile.getLastWriteTime(), indexedFile.getBuffer())
							|| indexedFile.isCached())
						deletion.getNewEntries().addItem(indexedFile); // Add document to index again
					shouldDelete = false;
					break; // Document found
				}
			}

			// Scheduled for deletion
			if (shouldDelete)
				deletion.getUpdatedEntries().addItem(indexedFile);
		}

		return deletion;
	}

	/**
	 * Each entry is either an existing file, a directory that is scanned recursively, or missing.
	 * Missing entries are reported only when checkPathExistence is true, so a rescan silently
	 * skips vanished files, which the caller then schedules for deletion.
	 */
	private ArrayList2<com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo> collectFiles(
			ArrayList2<String> inputCollection, boolean checkPathExistence) {
		ArrayList2<com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo> files = new ArrayList2<com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo>();

		if (inputCollection != null) {
			for (int i = 0; i < inputCollection.size(); i++) {
				String path = inputCollection.get_Item(i);

				if (com.belvovio.search.internal.compat.runtime.ms.System.IO.File.exists(path)) {
					this.addFileIfMatches(new com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo(path),
							files);
				} else if (com.belvovio.search.internal.compat.runtime.ms.System.IO.Directory.exists(path)) {
					this.collectFromDirectory(path, files);
				} else if (checkPathExistence) {
					this.reportError(com.belvovio.search.internal.compat.runtime.ms.System.StringOps
							.concat("Path does not exist: ", path));
				}
			}
		}

		return files;
	}

	/**
	 * Depth first: subdirectories are scanned before this directory's own files. An IOException
	 * while listing is logged and treated as an empty list; other runtime errors propagate to the
	 * caller.
	 */
	private void collectFromDirectory(String path,
			ArrayList2<com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo> files) {
		// Collect directory list
		String[] directories;

		try {
			directories = com.belvovio.search.internal.compat.runtime.ms.System.IO.Directory.getDirectories(path);
		} catch (IOException e) {
			this.logger.error("Error getting subdirectories: " + e.getMessage());
			directories = new String[0];
		}

		// Recursively process directories
		for (int i = 0; i < directories.length; i++) {
			String subdirectory = directories[i];
			collectFromDirectory(subdirectory, files);
		}

		String[] fileList;

		try {
			fileList = com.belvovio.search.internal.compat.runtime.ms.System.IO.Directory.getFiles(path);
		} catch (IOException e) {
			this.logger.error("Error getting files: " + e.getMessage());
			fileList = new String[0];
		}

		// Collect files which match filter conditions
		for (int i = 0; i < fileList.length; i++) {
			String filePath = fileList[i];
			this.addFileIfMatches(new com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo(filePath), files);
		}
	}

	/**
	 * The filter is read from settings on each call; a null filter accepts every file.
	 */
	private void addFileIfMatches(com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo fi,
			ArrayList2<com.belvovio.search.internal.compat.runtime.ms.System.IO.FileInfo> filesCache) {
		DocumentFilter filter = this.getSettings().getDocumentFilter();

		if (filter == null || filter.accepts(fi))
			filesCache.addItem(fi);
	}

	/**
	 * Writes a planned change set and always finishes with logging and notifyCompletion in the
	 * finally block, which sets the index to ready and raises the operation event even after a
	 * failed write.
	 */
	private void runIndexOperation(boolean shouldSkipChunks, int processedDocuments, DocumentChangeSet indexing,
			IndexingReportImpl indexingReport, boolean autoDetectEncoding, String defaultEncoding,
			boolean useRawTextExctraction, int threads, MetadataIndexingOptions metadataIndexingOptions,
			OcrIndexingOptions ocrIndexingOptions, ImageIndexingOptions imageIndexingOptions,
			Cancellation cancellation, OperationType operationType) {
		try {
			this.logger.info(IndexController.getStartMessage(operationType));

			IndexCommitter writer = new IndexCommitter(this.settings, this.indexCore,
					autoDetectEncoding, defaultEncoding, useRawTextExctraction, this.indexCache, this.indexRegistry,
					this.termRegistry, this.events, this.reportRegistry.getReporter(), this.dictionaries,
					this.settings.getCustomExtractors());

			writer.writeDocuments(indexing, indexingReport, threads, metadataIndexingOptions, ocrIndexingOptions,
					imageIndexingOptions, cancellation);

			// More planned than written means the set was cut down. For example, 12 planned but 10
			// left after truncation reports the restriction.
			if (processedDocuments > indexing.getDocuments().size())
				this.reportError("Number of indexed documents is restricted.");

			this.updateStatistics(indexingReport);
		} catch (RuntimeException e) {
			// On failure the error is raised as non-critical and updateStatistics is skipped, so a
			// failed write adds no indexing report.
			this.events.raiseErrorEvent(ExceptionFormatter.format(e), false);
		} finally {
			this.logger.info(IndexController.getFinishMessage(operationType));
			this.notifyCompletion(shouldSkipChunks, operationType);
		}
	}

	/**
	 * Has no catch, so an exception reaches the caller after the finally block has already set the
	 * index to ready and raised the completion event.
	 */
	private void runRepositoryOperation(IndexRepository repository, Cancellation cancellation,
			OperationType operationType) {
		try {
			this.logger.info(IndexController.getStartMessage(operationType));
			IndexMerger merger = new IndexMerger(this.indexCore, this.indexCache, this.dictionaries,
					this.indexRegistry, this.events, this.termRegistry);
			merger.merge(repository, cancellation);
		} finally {
			this.logger.info(IndexController.getFinishMessage(operationType));
			this.notifyMergeCompletion(repository, operationType);
		}
	}

	/**
	 * Shared by optimize and both merge overloads. With a null repository only this index is
	 * involved; otherwise the indexes of the other repository are marked busy for the length of
	 * the merge.
	 */
	private void runMerge(IndexRepository repository, MergeOptions options, IndexState operation,
			OperationType operationType) {
		if (isFailed())
			return;

		// Keeps only indexes with this index's type; others are reported and dropped, and a null
		// repository stays null.
		IndexRepository repositoryFiltred = this.filterRepository(repository, this.settings.getIndexType());

		// Refuses to start while this index or any index of the filtered repository is in
		// progress.
		if (this.isIndexingStarted() || (repositoryFiltred != null && repositoryFiltred.isInProgress())) {
			this.reportError("Merged indexes must not be in progress state.");
			return;
		}

		if (!this.indexStatusService.applyState(operation))
			return;

		try {
			// The other indexes take the repository state tied to this operation, and
			// notifyMergeCompletion sets them back to ready.
			if (repositoryFiltred != null)
				repositoryFiltred.setState(operation.getRepositoryState());

			// May throw LicenseRestrictionException, which the catch below turns into an error
			// event after resetting the states.
			this.checkLicense(repositoryFiltred);
			Cancellation[] cancellation = new Cancellation[] {
					(options.getCancellation() == null) ? Defaults.NO_CANCELLATION : options.getCancellation() };

			// In async mode, exceptions from the merge are caught in the callback and raised as
			// error events; the states were already reset by notifyMergeCompletion.
			if (options.isAsync()) {
				IndexRepository[] repositoryFiltredArray = new IndexRepository[] { repositoryFiltred };

				ThreadPool.queueUserWorkItem(new WaitCallback() {
					@Override
					public void invoke(Object o) {
						try {
							runRepositoryOperation(repositoryFiltredArray[0], cancellation[0],
									operationType);
						} catch (RuntimeException e) {
							reportError(ExceptionFormatter.format(e));
						}
					}
				});
			} else {
				runRepositoryOperation(repositoryFiltred, cancellation[0], operationType);
			}
		} catch (RuntimeException e) {
			// Both this index and the repository are set back to ready so that neither is left
			// marked busy.
			this.indexStatusService.applyState(new ReadyState());

			if (repositoryFiltred != null)
				repositoryFiltred.setState(new ReadyState());

			reportError(ExceptionFormatter.format(e));
		}
	}

	/**
	 * Returns a new repository with the matching indexes; mismatching indexes each raise an error
	 * but do not stop the merge.
	 */
	private IndexRepository filterRepository(IndexRepository repository, IndexType indexType) {
		if (repository == null)
			return null;

		IndexRepository filteredRepository = new IndexRepository();

		for (Index index : repository.getIndexes()) {
			// Reads each index's type from the settings of its controller.
			if (index.getController().settings.getIndexType() == indexType)
				filteredRepository.addToRepository(index);
			else
				this.reportError("Indexes with different types can not be merged");
		}

		return filteredRepository;
	}

	/**
	 * Counts this index's documents and the total documents of the repository, which does not
	 * include this index, and lets LicenseLimits.canMerge decide. For example, 30 own documents
	 * and two indexes with 20 and 15 lead to canMerge(30, 35).
	 */
	private void checkLicense(IndexRepository repository) {
		if (repository == null)
			return;

		int documentsTotal = 0;
		DocumentRecord[] documents = indexCore.getDocuments(false);
		ArrayList2<DocumentRecord> documentEntries = new ArrayList2<DocumentRecord>();

		for (Index i : repository.getIndexes())
			documentEntries.addRange(com.belvovio.search.internal.compat.runtime.ms.System.ManagedArray
					.toGenericList(i.getController().getIndexCore().getDocuments(false)));

		documentsTotal = documentEntries.size();

		if (!LicenseLimits.canMerge(documents.length, documentsTotal))
			throw new LicenseRestrictionException(
					com.belvovio.search.internal.compat.runtime.ms.System.StringOps.format(
							com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo
									.getInvariantCulture(),
							LicenseMessages.MERGE_RESTRICTED, 100));
	}

	/**
	 * Acts only when the net change is positive. The current count is summed over the registered
	 * repository, or taken from this index alone when none is set. For example, a net change of 5
	 * with 40 documents asks isLimitExceeded(5, 40), and if that holds the set is cut to
	 * getAllowedCount(5, 40) documents.
	 */
	private boolean checkDocumentLimit(DocumentChangeSet indexing) {
		boolean truncated = false;

		if (indexing.getNetChange() > 0) {
			int currentDocumentCount = 0;
			IndexRepository repository = this.repositories.getRepository();

			if (repository != null) {
				for (int i = 0; i < repository.getIndexes().length; i++)
					currentDocumentCount += repository.getIndexes()[i].getIndexedDocuments().length;
			} else {
				currentDocumentCount = this.indexCore.getDocuments(false).length;
			}

			truncated = LicenseLimits.isLimitExceeded(indexing.getNetChange(), currentDocumentCount);
			if (truncated)
				indexing.truncateDocuments(LicenseLimits.getAllowedCount(indexing.getNetChange(), currentDocumentCount));
		}

		return truncated;
	}

	/**
	 * Any operation type outside the five listed throws NotSupportedException.
	 */
	private static String getStartMessage(OperationType operationType) {
		switch (operationType) {
		case Indexing:
			return "Indexing started";
		case Updating:
			return "Updating started";
		case Merging:
			return "Merging started";
		case Optimizing:
			return "Optimizing started";
		case Deleting:
			return "Deleting started";
		default:
			throw new NotSupportedException("Operation type is not supported: " + operationType);
		}
	}

	private static String getFinishMessage(OperationType operationType) {
		switch (operationType) {
		case Indexing:
			return "Indexing finished";
		case Updating:
			return "Updating finished";
		case Merging:
			return "Merging finished";
		case Optimizing:
			return "Optimizing finished";
		case Deleting:
			return "Deleting finished";
		default:
			throw new NotSupportedException("Operation type is not supported: " + operationType);
		}
	}

	/**
	 * The message is chosen in this order: truncation, then an unlicensed run, then the plain
	 * confirmation. The state is set to ready before the event is raised, so event handlers
	 * already see the index ready.
	 */
	private void notifyCompletion(boolean truncated, OperationType operationType) {
		String completionMessage;

		if (truncated)
			completionMessage = com.belvovio.search.internal.compat.runtime.ms.System.StringOps.format(
					com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo
							.getInvariantCulture(),
					LicenseMessages.INDEXING_RESTRICTED, this.getIndexName().toGuidString(), 100);
		else if (!LicenseCheck.isLicensed())
			completionMessage = com.belvovio.search.internal.compat.runtime.ms.System.StringOps.format(
					com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo
							.getInvariantCulture(),
					LicenseMessages.UNLICENSED_FILES_ADDED, this.getIndexName().toGuidString());
		else
			completionMessage = com.belvovio.search.internal.compat.runtime.ms.System.StringOps.format(
					com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo
							.getInvariantCulture(),
					"Files has been added to Index {0}.", this.getIndexName().toGuidString());

		// Notify that the index finished being processed
		this.indexStatusService.applyState(new ReadyState());
		// Raise the operation event
		this.events.raiseOperation(operationType, completionMessage);
	}

	/**
	 * With a repository the message lists the merged index names; without one it names this
	 * index's delta merge. The state is set to ready before the event is raised.
	 */
	private void notifyMergeCompletion(IndexRepository indexes, OperationType operationType) {
		String completionMessage;

		if (indexes != null) {
			// Indexes merged
			String indexNames = indexes.getIndexNames();
			completionMessage = com.belvovio.search.internal.compat.runtime.ms.System.StringOps.format(
					com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo
							.getInvariantCulture(),
					"Indexes have been merged.\nMerged indexes list:\n{0}", indexNames);
		} else {
			// Delta indexes merged
			completionMessage = com.belvovio.search.internal.compat.runtime.ms.System.StringOps.format(
					com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo
							.getInvariantCulture(),
					"Delta indexes in Indes {0} have been merged.",
					this.getIndexName().toGuidString());
		}

		// Notify that the index finished being processed
		this.indexStatusService.applyState(new ReadyState());

		// The indexes of the other repository are released from their busy state as well.
		if (indexes != null)
			indexes.setState(new ReadyState());

		// Raise the operation event
		this.events.raiseOperation(operationType, completionMessage);
	}

	/**
	 * Besides answering, it raises an error event when the index has failed, so callers only need
	 * to return.
	 */
	private boolean isFailed() {
		if (this.indexStatusService.getStatus() == IndexStatus.Failed) {
			this.reportError("Operation can not be performed. Reload index to continue working.");
			return true;
		}

		return false;
	}

	/**
	 * A critical error moves the index to Failed before it is logged. The logger can still be null
	 * during construction, because cleanup in the constructor may raise errors before the logger
	 * exists. Every error is stored with the current time in statistics.
	 */
	private void onErrorNotified(String errorMessage, boolean isCritical) {
		if (isCritical)
			this.indexStatusService.applyState(new FailedState());

		String severity = isCritical ? "Critical error: " : "Error: ";

		if (this.logger != null)
			this.logger.error(com.belvovio.search.internal.compat.runtime.ms.System.StringOps.concat(severity,
					errorMessage));

		this.statistics.add(com.belvovio.search.internal.compat.runtime.ms.System.StringOps.concatValues(
				DateTime.getNow(), ": ", errorMessage));
	}

	/**
	 * Status-service errors re-enter the event raiser as non-critical errors and therefore come
	 * back through onErrorNotified.
	 */
	private void onIndexError(String errorMessage) {
		reportError(errorMessage);
	}

	/**
	 * Forwards the status service's change notice to subscribers of the event hub.
	 */
	private void onIndexStatusChanged() {
		this.events.raiseStatusChanged();
	}

	/**
	 * Dictionary errors are raised as non-critical, so they never put the index into the failed
	 * state.
	 */
	private void onDictionaryError(String errorMessage) {
		this.events.raiseErrorEvent(errorMessage, false);
	}

}
