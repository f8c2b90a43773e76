package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.L;
import com.belvovio.search.internal.c.a.ms.d.an;
import com.belvovio.search.internal.c.a.ms.d.au;
import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.ms.d.ArrayOps;
import com.belvovio.search.internal.c.a.ms.d.u;
import com.belvovio.search.internal.c.a.ms.d.d.b;
import com.belvovio.search.internal.c.a.ms.d.e.File;
import com.belvovio.search.internal.c.a.ms.d.e.h;
import com.belvovio.search.internal.c.a.ms.d.j.g;
import com.belvovio.search.internal.c.a.ms.d.j.m;

/**
 * <p>
 * Represents search index.
 * </p>
 **/
@Deprecated
public  class Index {
	private cI log;
	private boolean disposed;
	private dj threadPool;
	private dt<eC> searchContexts
		= new dt<eC>(dj.lg(),
					new bn() {
				public eC create(dt<eC> pool) {
					return new eC(pool);
				}

				@Override
				public Object invoke(Object arg) {
					return create((dt) arg);
				}
			});
	private com.belvovio.search.internal.c.a.ms.d.a.a.n<Object> objectCache = new com.belvovio.search.internal.c.a.ms.d.a.a.n<Object>();
	private dt<bO> searchers;
	private volatile int status = 0;
	private IndexRepository repository;
	private IndexingSettings indexingSettings;
	private LogSettings logSettings;
	private CustomExtractorsCollection customExtractors = new CustomExtractorsCollection();
	private DictionaryCollection dictionaries;
	private char[] charTable;
	private ci storage;
	private com.belvovio.search.internal.c.a.ms.d.a.a.n<String> errors = new com.belvovio.search.internal.c.a.ms.d.a.a.n<String>();
	private boolean reloadRequired;
	private a disposeCallback;
	private com.belvovio.search.internal.c.a.ms.d.a.a.o<IndexingReport> indexingReports = new com.belvovio.search.internal.c.a.ms.d.a.a.o<IndexingReport>();
	private com.belvovio.search.internal.c.a.ms.d.a.a.o<SearchingReport> searchingReports = new com.belvovio.search.internal.c.a.ms.d.a.a.o<SearchingReport>();
	private aM searchPhaseEvents = new aM();
	private ci currentStorage;
	private EventHandler<OperationFinishedEventArgs> operationFinishedHandler;
	/**
	 * <p>
	 * Occurs when an update, add to index or merge operation has been
	 * finished.
	 * </p>
	 **/
	public final Event<EventHandler<OperationFinishedEventArgs>> OperationFinished = new Event<EventHandler<OperationFinishedEventArgs>>() {
		{
	    	operationFinishedHandler = new EventHandler() {
	    		public void dispatch(Object sender, OperationFinishedEventArgs e) {
		            for (EventHandler<OperationFinishedEventArgs> invocation : invocationList) {
		              if (invocation != null)
		                invocation.invoke(sender, e);
		            }
          		}

				@Override
				public void invoke(Object sender, EventArgs e) {
					dispatch(sender, (OperationFinishedEventArgs) e);
				}
			};
	    }
	};
	private EventHandler<BaseIndexEventArgs> errorHandler;
	/**
	 * <p>
	 * Occurs when an internal error was happened during indexing.
	 * </p>
	 **/
	public final Event<EventHandler<BaseIndexEventArgs>> ErrorHappened = new Event<EventHandler<BaseIndexEventArgs>>() {
		{
	    	errorHandler = new EventHandler() {
	    		public void dispatch(Object sender, BaseIndexEventArgs e) {
		            for (EventHandler<BaseIndexEventArgs> invocation : invocationList) {
		              if (invocation != null)
		                invocation.invoke(sender, e);
		            }
          		}

				@Override
				public void invoke(Object sender, EventArgs e) {
					dispatch(sender, (BaseIndexEventArgs) e);
				}
			};
	    }
	};
	private EventHandler<OperationProgressEventArgs> progressHandler;
	/**
	 * <p>
	 * Occurs when indexing progress has changed.
	 * </p>
	 **/
	public final Event<EventHandler<OperationProgressEventArgs>> OperationProgressChanged = new Event<EventHandler<OperationProgressEventArgs>>() {
		{
	    	progressHandler = new EventHandler() {
	    		public void dispatch(Object sender, OperationProgressEventArgs e) {
		            for (EventHandler<OperationProgressEventArgs> invocation : invocationList) {
		              if (invocation != null)
		                invocation.invoke(sender, e);
		            }
          		}

				@Override
				public void invoke(Object sender, EventArgs e) {
					dispatch(sender, (OperationProgressEventArgs) e);
				}
			};
	    }
	};
	private EventHandler<PasswordRequiredEventArgs> passwordHandler;
	/**
	 * <p>
	 * Occures when trying to index password protected document.
	 * </p>
	 **/
	public final Event<EventHandler<PasswordRequiredEventArgs>> PasswordRequired = new Event<EventHandler<PasswordRequiredEventArgs>>() {
		{
	    	passwordHandler = new EventHandler() {
	    		public void dispatch(Object sender, PasswordRequiredEventArgs e) {
		            for (EventHandler<PasswordRequiredEventArgs> invocation : invocationList) {
		              if (invocation != null)
		                invocation.invoke(sender, e);
		            }
          		}

				@Override
				public void invoke(Object sender, EventArgs e) {
					dispatch(sender, (PasswordRequiredEventArgs) e);
				}
			};
	    }
	};
	private EventHandler<FileIndexingEventArgs> fileIndexingHandler;
	/**
	 * <p>
	 * Occurs when a file is being indexed.
	 * </p>
	 **/
	public final Event<EventHandler<FileIndexingEventArgs>> FileIndexing = new Event<EventHandler<FileIndexingEventArgs>>() {
		{
	    	fileIndexingHandler = new EventHandler() {
	    		public void dispatch(Object sender, FileIndexingEventArgs e) {
		            for (EventHandler<FileIndexingEventArgs> invocation : invocationList) {
		              if (invocation != null)
		                invocation.invoke(sender, e);
		            }
          		}

				@Override
				public void invoke(Object sender, EventArgs e) {
					dispatch(sender, (FileIndexingEventArgs) e);
				}
			};
	    }
	};
	private EventHandler<BaseIndexEventArgs> statusHandler;
	/**
	 * <p>
	 * Occurs when status of the Index has been changed.
	 * </p>
	 **/
	public final Event<EventHandler<BaseIndexEventArgs>> StatusChanged = new Event<EventHandler<BaseIndexEventArgs>>() {
		{
	    	statusHandler = new EventHandler() {
	    		public void dispatch(Object sender, BaseIndexEventArgs e) {
		            for (EventHandler<BaseIndexEventArgs> invocation : invocationList) {
		              if (invocation != null)
		                invocation.invoke(sender, e);
		            }
          		}

				@Override
				public void invoke(Object sender, EventArgs e) {
					dispatch(sender, (BaseIndexEventArgs) e);
				}
			};
	    }
	};
	private EventHandler<SearchPhaseEventArgs> searchPhaseHandler;
	/**
	 * <p>
	 * Occurs after a search phase has been completed.
	 * </p>
	 **/
	public final Event<EventHandler<SearchPhaseEventArgs>> SearchPhaseCompleted = new Event<EventHandler<SearchPhaseEventArgs>>() {
		{
	    	searchPhaseHandler = new EventHandler() {
	    		public void dispatch(Object sender, SearchPhaseEventArgs e) {
		            for (EventHandler<SearchPhaseEventArgs> invocation : invocationList) {
		              if (invocation != null)
		                invocation.invoke(sender, e);
		            }
          		}

				@Override
				public void invoke(Object sender, EventArgs e) {
					dispatch(sender, (SearchPhaseEventArgs) e);
				}
			};
	    }
	};
	private EventHandler<BaseIndexEventArgs> indexMergedHandler;
	final Event<EventHandler<BaseIndexEventArgs>> indexMergedEvent = new Event<EventHandler<BaseIndexEventArgs>>() {
		{
	    	indexMergedHandler = new EventHandler() {
	    		public void dispatch(Object sender, BaseIndexEventArgs e) {
		            for (EventHandler<BaseIndexEventArgs> invocation : invocationList) {
		              if (invocation != null)
		                invocation.invoke(sender, e);
		            }
          		}

				@Override
				public void invoke(Object sender, EventArgs e) {
					dispatch(sender, (BaseIndexEventArgs) e);
				}
			};
	    }
	};
	/**
	 * 
	 * Initializes a new instance of the {@link com.belvovio.search.Index}
	 * class.
	 **/
	public Index() {
		initialize(null, false, null);
	}

	/**
	 * 
	 * Initializes a new instance of the {@link com.belvovio.search.Index}
	 * class.
	 * 
	 * @param indexingSettings
	 *        {@link com.belvovio.search.IndexingSettings} options.
	 **/
	public Index(IndexingSettings indexingSettings) {
		initialize(null, false, indexingSettings);
	}

	/**
	 * <p>
	 * Initializes a new instance of the {@link com.belvovio.search.Index}
	 * class. Loads index from <paramref name="indexFolder"
	 * /> if exists; creates a new empty index if <paramref name="indexFolder" />
	 * is absent or empty folder.
	 * </p>
	 * 
	 * @param indexFolder
	 *        String representing the path of the folder where index should be
	 *        stored.
	 **/
	public Index(String indexFolder) {
		initialize(indexFolder, false, null);
	}

	/**
	 * <p>
	 * Initializes a new instance of the {@link com.belvovio.search.Index}
	 * class. Creates a new empty index in <paramref name="indexFolder"
	 * />, overwriting an existing one.
	 * </p>
	 * 
	 * @param indexFolder
	 *        String representing the path of the folder where index should be
	 *        stored.
	 * @param indexingSettings
	 *        {@link com.belvovio.search.IndexingSettings} options.
	 **/
	public Index(String indexFolder, IndexingSettings indexingSettings) {
		initialize(indexFolder, true, indexingSettings);
	}

	/**
	 * <p>
	 * Initializes a new instance of the {@link com.belvovio.search.Index}
	 * class. Loads index from <paramref name="indexFolder"
	 * /> if exists and <paramref name="overwriteIfExists" /> is false;
	 * creates a new empty index if <paramref name="indexFolder" /> is absent,
	 * empty or existed, but <paramref name="overwriteIfExists" /> is true.
	 * </p>
	 * 
	 * @param indexFolder
	 *        String representing the path of the folder where index should be
	 *        stored.
	 * @param overwriteIfExists
	 *        Boolean representing of possibility to overwrite an existing index. 
	**/
	public Index(String indexFolder, boolean overwriteIfExists) {
		initialize(indexFolder, overwriteIfExists, null);
	}

	/**
	 * <p>
	 * Initializes a new instance of the {@link com.belvovio.search.Index}
	 * class. Loads index from <paramref name="indexFolder"
	 * /> if exists and <paramref name="overwriteIfExists" /> is <c>false</c>;
	 * creates a new empty index if <paramref name="indexFolder" /> is absent,
	 * empty or existed, but <paramref name="overwriteIfExists" /> is <c>true</c>.
	 * </p>
	 * 
	 * @param indexFolder
	 *        String representing the path of the folder where index should be
	 *        stored.
	 * @param overwriteIfExists
	 *        <c>boolean</c> representing of possibility to overwrite an existing index. 
	 * @param indexingSettings
	 *        {@link com.belvovio.search.IndexingSettings} options.
	 **/
	public Index(String indexFolder, boolean overwriteIfExists, IndexingSettings indexingSettings) {
		initialize(indexFolder, overwriteIfExists, indexingSettings);
	}

	@Override
	protected void finalize() throws Throwable {
		try
		{
			dispose(false);
		}
		finally
		{
			super.finalize();
		}
	}

	/**
	 * <p>
	 * Gets the unique index identifier.
	 * </p>
	 **/
	public final L getIndexId() {
		return storage.getIndexId();
	}

	/**
	 * <p>
	 * Gets the folder caintaining indexed data.
	 * </p>
	 **/
	public final String getIndexFolder() {
		return storage.getIndexFolder();
	}

	/**
	 * <p>
	 * Gets repository of the Index.
	 * </p>
	 **/
	public final IndexRepository getRepository() {
		return repository;
	}
	final void setRepository(IndexRepository value) {
		repository = value;
	}

	/**
	 * <p>
	 * Gets {@link com.belvovio.search.IndexingSettings} options.
	 * </p>
	 **/
	public final IndexingSettings getIndexingSettings() {
		return indexingSettings;
	}

	/**
	 * <p>
	 * Gets {@link LogSettings} options.
	 * </p>
	 **/
	public final LogSettings getLogSettings() {
		return logSettings;
	}

	/**
	 * <p>
	 * Gets the index status.
	 * </p>
	 **/
	public final int getIndexStatus() {
		if (reloadRequired) return 3;
		return status;
	}
	final void setIndexStatus(int value) {
		if (status != value) {
			status = value;
			if (statusHandler != null)
				statusHandler.invoke(this,
						new BaseIndexEventArgs(getIndexId().pH(), getIndexFolder(),
								getIndexStatus(), au.Empty));
		}
	}

	/**
	 * <p>
	 * Gets {@link com.belvovio.search.CustomExtractorsCollection} collection.
	 * </p>
	 **/
	public final CustomExtractorsCollection getCustomExtractors() {
		return customExtractors;
	}

	/**
	 * <p>
	 * Gets version of BelvoVio.Search used for indexing.
	 * </p>
	 **/
	public final String getVersion() {
		return storage.getVersion();
	}

	/**
	 * <p>
	 * Gets {@link com.belvovio.search.DictionaryCollection}.
	 * </p>
	 **/
	public final DictionaryCollection getDictionaries() {
		return dictionaries;
	}

	final void setDictionaries(DictionaryCollection value) {
		dictionaries = value;
	}

	final aM getSearchPhaseEvents() {
		return searchPhaseEvents;
	}

	final dt<eC> getSearchContexts() {
		return searchContexts;
	}

	final char[] getCharTable() {
		return charTable;
	}
	private void setCharTable(char[] value) {
		charTable = value;
	}

	final ci getStorage() {
		return storage;
	}
	private void setStorage(ci value) {
		storage = value;
	}

	final com.belvovio.search.internal.c.a.ms.d.a.a.n<String> getErrors() {
		return errors;
	}

	/**
	 * <p>
	 * Adds a file to index. If a file with the same path has already been
	 * added to index, new file will replace the old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 **/
	public final void addToIndex(String fileName, Cancellation cancellation) {
		addToIndex(fileName, 1, false, cancellation);
	}

	/**
	 * <p>
	 * Adds a file to index. If a file with the same path has already been
	 * added to index, new file will replace the old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 **/
	public final void addToIndex(String fileName) {
		addToIndex(fileName, 1, false);
	}

	/**
	 * <p>
	 * Adds a file to index. If a file with the same path has already been
	 * added to index, new file will replace the old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and
	 *        maximum value is 4.
	 **/
	public final void addToIndex(String fileName, int threads) {
		addToIndex(fileName, threads, false);
	}

	/**
	 * <p>
	 * Adds a file to index. If a file with the same path has already been
	 * added to index, new file will replace the old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 **/
	public final void addToIndex(String fileName, boolean updateIfNecessary) {
		addToIndex(fileName, 1, updateIfNecessary);
	}

	/**
	 * <p>
	 * Adds a files to index. If a file with the same path has already been
	 * added to index, new file will replace the old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and
	 *        maximum value is 4.
	 **/
	public final void addToIndex(String fileName, int threads, boolean updateIfNecessary) {
		addToIndex(fileName, threads, updateIfNecessary, null);
	}

	/**
	 * <p>
	 * Adds a files to index. If a file with the same path has already been
	 * added to index, new file will replace the old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and
	 *        maximum value is 4.
	 **/
	public final void addToIndex(String fileName, int threads, boolean updateIfNecessary,
			Cancellation cancellation) {
		addToIndex(new String[] { fileName }, threads, updateIfNecessary, cancellation);
	}

	/**
	 * <p>
	 * Adds a files to index using an asynchronous operation. If a file with
	 * the same path has already been added to index, new file will replace the
	 * old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 **/
	public final void addToIndexAsync(String fileName) {
		addToIndexAsync(fileName, null);
	}

	/**
	 * <p>
	 * Adds a files to index using an asynchronous operation. If a file with
	 * the same path has already been added to index, new file will replace the
	 * old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 **/
	public final void addToIndexAsync(String fileName, Cancellation cancellation) {
		addToIndexAsync(fileName, 1, false, cancellation);
	}

	/**
	 * <p>
	 * Adds a file to index using an asynchronous operation. If a file with
	 * the same path has already been added to index, newfile will replace the
	 * old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and maximum
	 *        value is 4.
	 **/
	public final void addToIndexAsync(String fileName, int threads) {
		addToIndexAsync(fileName, threads, null);
	}

	/**
	 * <p>
	 * Adds a file to index using an asynchronous operation. If a file with
	 * the same path has already been added to index, newfile will replace the
	 * old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and maximum
	 *        value is 4.
	 **/
	public final void addToIndexAsync(String fileName, int threads, Cancellation cancellation) {
		addToIndexAsync(fileName, threads, false, cancellation);
	}

	/**
	 * <p>
	 * Adds a files to index using an asynchronous operation. If a file with
	 * the same path has already been added to index, new file will replace the
	 * old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 **/
	public final void addToIndexAsync(String fileName, boolean updateIfNecessary) {
		addToIndexAsync(fileName, updateIfNecessary, null);
	}

	/**
	 * <p>
	 * Adds a files to index using an asynchronous operation. If a file with
	 * the same path has already been added to index, new file will replace the
	 * old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 **/
	public final void addToIndexAsync(String fileName, boolean updateIfNecessary,
			Cancellation cancellation) {
		addToIndexAsync(fileName, 1, updateIfNecessary, cancellation);
	}

	/**
	 * <p>
	 * Adds a file to index using an asynchronous operation. If a file with
	 * the same path has already been added to index, new file will replace the
	 * old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and maximum
	 *        value is 4.
	 **/
	public final void addToIndexAsync(String fileName, int threads, boolean updateIfNecessary) {
		addToIndexAsync(fileName, threads, updateIfNecessary, null);
	}

	/**
	 * <p>
	 * Adds a file to index using an asynchronous operation. If a file with
	 * the same path has already been added to index, new file will replace the
	 * old one.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing the path of the file to be indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and maximum
	 *        value is 4.
	 **/
	public final void addToIndexAsync(String fileName, int threads, boolean updateIfNecessary,
			Cancellation cancellation) {
		addToIndexAsync(new String[] { fileName }, threads, updateIfNecessary, cancellation);
	}

	/**
	 * <p>
	 * Adds a files to index. If a file with the same path has been added to
	 * index is indexed again, oldfile in index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        Array of Strings representing the paths of the files to be
	 *        indexed.
	 **/
	public final void addToIndex(String[] fileNames) {
		addToIndex(fileNames, null);
	}

	/**
	 * <p>
	 * Adds a files to index. If a file with the same path has been added to
	 * index is indexed again, old file in index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        Array of Strings representing the paths of the files to be
	 *        indexed.
	 **/
	public final void addToIndex(String[] fileNames, Cancellation cancellation) {
		startAddToIndex(fileNames, false, false, 1, cancellation);
	}

	/**
	 * <p>
	 * Adds a files to index. If a file with the same path has been added to
	 * index is indexed again, old file in index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        Array of Strings representing the paths of the files to be
	 *        indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and
	 *        maximum value is 4.
	 **/
	public final void addToIndex(String[] fileNames, int threads) {
		addToIndex(fileNames, threads, null);
	}

	/**
	 * <p>
	 * Adds a files to index. If a file with the same path has been added to
	 * index is indexed again, old file in index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        Array of Strings representing the paths of the files to be
	 *        indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and
	 *        maximum value is 4.
	 **/
	public final void addToIndex(String[] fileNames, int threads, Cancellation cancellation) {
		startAddToIndex(fileNames, false, false, threads, cancellation);
	}

	/**
	 * <p>
	 * Adds a files to index. If a file with the same path has been added to
	 * index is indexed again, old file in index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        Array of Strings representing the paths of the files to be
	 *        indexed.
	 **/
	public final void addToIndex(String[] fileNames, boolean updateIfNecessary) {
		addToIndex(fileNames, updateIfNecessary, null);
	}

	/**
	 * <p>
	 * Adds a files to index. If a file with the same path has been added to
	 * index is indexed again, old file in index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        Array of Strings representing the paths of the files to be
	 *        indexed.
	 **/
	public final void addToIndex(String[] fileNames, boolean updateIfNecessary,
			Cancellation cancellation) {
		startAddToIndex(fileNames, false, updateIfNecessary, 1, cancellation);
	}

	/**
	 * <p>
	 * Adds a files to index. If a file with the same path has been added to
	 * index is indexed again, old file in index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        Array of Strings representing the paths of the files to be
	 *        indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and
	 *        maximum value is 4.
	 **/
	public final void addToIndex(String[] fileNames, int threads, boolean updateIfNecessary) {
		addToIndex(fileNames, threads, updateIfNecessary, null);
	}

	/**
	 * <p>
	 * Adds a files to index. If a file with the same path has been added to
	 * index is indexed again, old file in index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        Array of Strings representing the paths of the files to be
	 *        indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and
	 *        maximum value is 4.
	 **/
	public final void addToIndex(String[] fileNames, int threads, boolean updateIfNecessary,
			Cancellation cancellation) {
		startAddToIndex(fileNames, false, updateIfNecessary, threads, cancellation);
	}

	/**
	 * <p>
	 * Adds a files to Index using an asynchronous operation. If a file with
	 * the same path has been added to Index is indexed again, old file in
	 * Index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        String representing the path of the file to be indexed.
	 **/
	public final void addToIndexAsync(String[] fileNames) {
		addToIndexAsync(fileNames, null);
	}

	/**
	 * <p>
	 * Adds a files to Index using an asynchronous operation. If a file with
	 * the same path has been added to Index is indexed again, old file in
	 * Index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        String representing the path of the file to be indexed.
	 **/
	public final void addToIndexAsync(String[] fileNames, Cancellation cancellation) {
		startAddToIndex(fileNames, true, false, 1, cancellation);
	}

	/**
	 * <p>
	 * Adds a files to Index using an asynchronous operation. If a file with
	 * the same path has been added to Index is indexed again, old file in
	 * Index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        String representing the path of the file to be indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and
	 *        maximum value is 4.
	 **/
	public final void addToIndexAsync(String[] fileNames, int threads) {
		addToIndexAsync(fileNames, threads, null);
	}

	/**
	 * <p>
	 * Adds a files to Index using an asynchronous operation. If a file with
	 * the same path has been added to Index is indexed again, old file in
	 * Index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        String representing the path of the file to be indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and
	 *        maximum value is 4.
	 **/
	public final void addToIndexAsync(String[] fileNames, int threads, Cancellation cancellation) {
		startAddToIndex(fileNames, true, false, threads, cancellation);
	}

	/**
	 * <p>
	 * Adds a files to Index using an asynchronous operation. If a file with
	 * the same path has been added to Index is indexed again, old file in
	 * Index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        String representing the path of the file to be indexed.
	 **/
	public final void addToIndexAsync(String[] fileNames, boolean updateIfNecessary) {
		addToIndexAsync(fileNames, updateIfNecessary, null);
	}

	/**
	 * <p>
	 * Adds a files to Index using an asynchronous operation. If a file with
	 * the same path has been added to Index is indexed again, old file in
	 * Index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        String representing the path of the file to be indexed.
	 **/
	public final void addToIndexAsync(String[] fileNames, boolean updateIfNecessary,
			Cancellation cancellation) {
		startAddToIndex(fileNames, true, updateIfNecessary, 1, cancellation);
	}

	/**
	 * <p>
	 * Adds a files to Index using an asynchronous operation. If a file with
	 * the same path has been added to Index is indexed again, old file in
	 * Index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        String representing the path of the file to be indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and
	 *        maximum value is 4.
	 **/
	public final void addToIndexAsync(String[] fileNames, int threads, boolean updateIfNecessary) {
		addToIndexAsync(fileNames, threads, updateIfNecessary, null);
	}

	/**
	 * <p>
	 * Adds a files to Index using an asynchronous operation. If a file with
	 * the same path has been added to Index is indexed again, old file in
	 * Index will be replaced.
	 * </p>
	 * 
	 * @param fileNames
	 *        String representing the path of the file to be indexed.
	 * @param threads
	 *        Number of threads to use for indexing. Minimum value is 1 and
	 *        maximum value is 4.
	 **/
	public final void addToIndexAsync(String[] fileNames, int threads, boolean updateIfNecessary,
			Cancellation cancellation) {
		startAddToIndex(fileNames, true, updateIfNecessary, threads, cancellation);
	}

	/**
	 * <p>
	 * Updates the index to the actual version.
	 * </p>
	 **/
	public final void update() {
		update(null);
	}

	/**
	 * <p>
	 * Updates the index to the actual version.
	 * </p>
	 **/
	public final void update(Cancellation cancellation) {
		startUpdate(false, 1, cancellation);
	}

	/**
	 * <p>
	 * Updates the index to the actual version using an asynchronous operation.
	 * </p>
	 **/
	public final void updateAsync() {
		updateAsync(null);
	}

	/**
	 * <p>
	 * Updates the index to the actual version using an asynchronous operation.
	 * </p>
	 **/
	public final void updateAsync(Cancellation cancellation) {
		startUpdate(true, 1, cancellation);
	}

	/**
	 * <p>
	 * Gets the reporting information about last several indexing operations.
	 * Number of operations to save can be configured in {@link com.belvovio.search.IndexingSettings#getMaxIndexingReportCount()}.
	 * </p>
	 **/
	public final IndexingReport[] getIndexingReport() {
		IndexingReport[] array = new IndexingReport[indexingReports.size()];
		indexingReports.a(ArrayOps.toManagedArray(array), 0);
		return array;
	}

	/**
	 * <p>
	 * Gets the reporting information about last several searching operations.
	 * Number of operations to save can be configured in {@link com.belvovio.search.IndexingSettings#getMaxSearchingReportCount()}.
	 * </p>
	 **/
	public final SearchingReport[] getSearchingReport() {
		SearchingReport[] array = new SearchingReport[searchingReports.size()];
		searchingReports.a(ArrayOps.toManagedArray(array), 0);
		return array;
	}

	/**
	 * <p>
	 * Searches the phrase or phrases in index.
	 * </p>
	 * 
	 * @param phrase
	 *        String representing of a phrase or text to search.
	 * @return {@link com.belvovio.search.SearchResults} options.
	 **/
	public final SearchResults search(String phrase) {
		return search(phrase, SearchParameters.pPC());
	}

	/**
	 * <p>
	 * Searches the phrase or text in index.
	 * </p>
	 * 
	 * @param phrase
	 *        String representing of a phrase or text to search.
	 * @param searchParameters
	 *        {@link com.belvovio.search.SearchParameters} options.
	 * @return {@link com.belvovio.search.SearchResults} options.
	 **/
	public final SearchResults search(String phrase, SearchParameters searchParameters) {
		return searchText(phrase, searchParameters, Cancellation.pMY(), null, false);
	}

	/**
	 * <p>
	 * Searches the phrase or text in index.
	 * </p>
	 * 
	 * @param phrase
	 *        String representing of a phrase or text to search.
	 * @param searchParameters
	 *        {@link com.belvovio.search.SearchParameters} options.
	 * @param cancellation
	 *        {@link com.belvovio.search.Cancellation} object to cancel current search
	 *        operation.
	 * @return {@link com.belvovio.search.SearchResults} options.
	 **/
	public final SearchResults search(String phrase, SearchParameters searchParameters,
			Cancellation cancellation) {
		return searchText(phrase, searchParameters, cancellation, null, false);
	}

	/**
	 * <p>
	 * Searches phrase, query or tokens in index.
	 * </p>
	 * 
	 * @param query
	 *        {@link com.belvovio.search.SearchQuery} object.
	 * @return {@link com.belvovio.search.SearchResults} options.
	 **/
	public final SearchResults search(SearchQuery query, SearchParameters searchParameters) {
		return searchQuery(query, searchParameters, Cancellation.pMY(), null, false);
	}

	/**
	 * <p>
	 * Searches phrase, query or tokens in index.
	 * </p>
	 * 
	 * @param query
	 *        {@link com.belvovio.search.SearchQuery} object.
	 * @return {@link com.belvovio.search.SearchResults} options.
	 **/
	public final SearchResults search(SearchQuery query, SearchParameters searchParameters,
			Cancellation cancellation) {
		return searchQuery(query, searchParameters, cancellation, null, false);
	}

	/**
	 * <p>
	 * Performs chunk search operation. For additional information about chunk
	 * search, see class descrition {@link com.belvovio.search.ChunkSearchToken}.
	 * </p>
	 * 
	 * @param chunkSearchToken
	 *        {@link com.belvovio.search.ChunkSearchToken} to continue chunk search.
	 * @return {@link com.belvovio.search.SearchResults} options.
	 **/
	public final SearchResults search(ChunkSearchToken chunkSearchToken) {
		if (chunkSearchToken == null)
			throw new ArgumentNullException("chunkSearchToken");
		return searchQuery(chunkSearchToken.getSearchQuery(), chunkSearchToken
				.pNb(), Cancellation.pMY(), chunkSearchToken, false);
	}

	/**
	 * <p>
	 * Performs chunk search operation. For additional information about chunk
	 * search, see class descrition {@link com.belvovio.search.ChunkSearchToken}.
	 * </p>
	 * 
	 * @param chunkSearchToken
	 *        {@link com.belvovio.search.ChunkSearchToken} to continue chunk search.
	 * @return {@link com.belvovio.search.SearchResults} options.
	 **/
	public final SearchResults search(ChunkSearchToken chunkSearchToken, Cancellation cancellation) {
		return searchQuery(chunkSearchToken.getSearchQuery(), chunkSearchToken
				.pNb(), cancellation, chunkSearchToken, false);
	}

	/**
	 * <p>
	 * Merge delta indexes containing changes in this Index in a one big index.
	 * If delta indexes do not exist nor to do merge.
	 * </p>
	 **/
	public final void merge() {
		merge(false);
	}

	/**
	 * <p>
	 * Merge delta indexes containing changes in this Index in a one big index.
	 * If delta indexes do not exist nor to do merge.
	 * </p>
	 **/
	public final void merge(Cancellation cancellation) {
		merge(false, cancellation);
	}

	/**
	 * <p>
	 * Merge delta indexes containing changes in this Index in a one big index.
	 * If delta indexes do not exist nor to do merge.
	 * </p>
	 * 
	 * @param updateIfNecessary
	 *        If set to <b>false</b>, the operation is not performed when the
	 *        index version is not actual.
	 **/
	public final void merge(boolean updateIfNecessary) {
		merge(updateIfNecessary, null);
	}

	/**
	 * <p>
	 * Merge delta indexes containing changes in this Index in a one big index.
	 * If delta indexes do not exist nor to do merge.
	 * </p>
	 * 
	 * @param updateIfNecessary
	 *        If set to <b>false</b>, the operation is not performed when the
	 *        index version is not actual.
	 **/
	public final void merge(boolean updateIfNecessary, Cancellation cancellation) {
		startMerge((IndexRepository) null, false, updateIfNecessary, cancellation);
	}

	/**
	 * <p>
	 * Merges several indexes.
	 * </p>
	 * 
	 * @param mergedIndex
	 *        Additional Index to merge.
	 **/
	public final void merge(Index mergedIndex) {
		merge(mergedIndex, false);
	}

	/**
	 * <p>
	 * Merges several indexes.
	 * </p>
	 * 
	 * @param mergedIndex
	 *        Additional Index to merge.
	 * @param updateIfNecessary
	 *        If set to <b>false</b>, the operation is not performed when the
	 *        index versions are not actual.
	 **/
	public final void merge(Index mergedIndex, boolean updateIfNecessary) {
		merge(mergedIndex, updateIfNecessary, null);
	}

	/**
	 * <p>
	 * Merges several indexes.
	 * </p>
	 * 
	 * @param mergedIndex
	 *        Additional Index to merge.
	 * @param updateIfNecessary
	 *        If set to <b>false</b>, the operation is not performed when the
	 *        index versions are not actual.
	 * @param cancellation
	 *        {@link com.belvovio.search.Cancellation} object to cancel current merge
	 *        operation. Use null to disable cancelation.
	 **/
	public final void merge(Index mergedIndex, boolean updateIfNecessary, Cancellation cancellation) {
		IndexRepository repository = new IndexRepository();
		repository.addToRepository(mergedIndex);
		startMerge(repository, false, updateIfNecessary, cancellation);
	}

	/**
	 * <p>
	 * Merges several indexes.
	 * </p>
	 * 
	 * @param repository
	 *        {@link com.belvovio.search.IndexRepository} with indexes for merge.
	 **/
	public final void merge(IndexRepository repository) {
		merge(repository, false);
	}

	/**
	 * <p>
	 * Merges several indexes.
	 * </p>
	 * 
	 * @param repository
	 *        {@link com.belvovio.search.IndexRepository} with indexes for merge.
	 * @param updateIfNecessary
	 *        If set to <b>false</b>, the operation is not performed when the
	 *        index versions are not actual.
	 **/
	public final void merge(IndexRepository repository, boolean updateIfNecessary) {
		merge(repository, updateIfNecessary, null);
	}

	/**
	 * <p>
	 * Merges several indexes.
	 * </p>
	 * 
	 * @param repository
	 *        {@link com.belvovio.search.IndexRepository} with indexes for merge.
	 * @param updateIfNecessary
	 *        If set to <b>false</b>, the operation is not performed when the
	 *        index versions are not actual.
	 * @param cancellation
	 *        {@link com.belvovio.search.Cancellation} object to cancel current merge
	 *        operation. Use null to disable cancelation.
	 **/
	public final void merge(IndexRepository repository, boolean updateIfNecessary,
			Cancellation cancellation) {
		startMerge(repository, false, updateIfNecessary, cancellation);
	}

	/**
	 * <p>
	 * Merges delta indexes in this index using an asynchronous operation.
	 * </p>
	 **/
	public final void mergeAsync() {
		mergeAsync(false);
	}

	/**
	 * <p>
	 * Merges delta indexes in this index using an asynchronous operation.
	 * </p>
	 * 
	 * @param updateIfNecessary
	 *        If set to <b>false</b>, the operation is not performed when the
	 *        index version is not actual.
	 **/
	public final void mergeAsync(boolean updateIfNecessary) {
		mergeAsync(updateIfNecessary, null);
	}

	/**
	 * <p>
	 * Merges delta indexes in this index using an asynchronous operation.
	 * </p>
	 * 
	 * @param updateIfNecessary
	 *        If set to <b>false</b>, the operation is not performed when the
	 *        index version is not actual.
	 * @param cancellation
	 *        {@link com.belvovio.search.Cancellation} object to cancel current merge
	 *        operation. Use null to disable cancelation.
	 **/
	public final void mergeAsync(boolean updateIfNecessary, Cancellation cancellation) {
		startMerge((IndexRepository) null, true, updateIfNecessary, cancellation);
	}

	/**
	 * <p>
	 * Merges several indexes using an asynchronous operation.
	 * </p>
	 * 
	 * @param mergedIndex
	 *        Additional Index to merge.
	 **/
	public final void mergeAsync(Index mergedIndex) {
		mergeAsync(mergedIndex, false);
	}

	/**
	 * <p>
	 * Merges several indexes using an asynchronous operation.
	 * </p>
	 * 
	 * @param mergedIndex
	 *        Additional Index to merge.
	 * @param updateIfNecessary
	 *        If set to <b>false</b>, the operation is not performed when the
	 *        index versions are not actual.
	 **/
	public final void mergeAsync(Index mergedIndex, boolean updateIfNecessary) {
		mergeAsync(mergedIndex, updateIfNecessary, null);
	}

	/**
	 * <p>
	 * Merges several indexes using an asynchronous operation.
	 * </p>
	 * 
	 * @param mergedIndex
	 *        Additional Index to merge.
	 * @param updateIfNecessary
	 *        If set to <b>false</b>, the operation is not performed when the
	 *        index versions are not actual.
	 * @param cancellation
	 *        {@link com.belvovio.search.Cancellation} object to cancel current merge
	 *        operation. Use null to disable cancelation.
	 **/
	public final void mergeAsync(Index mergedIndex, boolean updateIfNecessary,
			Cancellation cancellation) {
		IndexRepository repository = new IndexRepository();
		repository.addToRepository(mergedIndex);
		startMerge(repository, true, updateIfNecessary, cancellation);
	}

	/**
	 * <p>
	 * Merges several indexes using an asynchronous operation.
	 * </p>
	 * 
	 * @param repository
	 *        {@link com.belvovio.search.IndexRepository} with indexes for merge.
	 **/
	public final void mergeAsync(IndexRepository repository) {
		mergeAsync(repository, false);
	}

	/**
	 * <p>
	 * Merges several indexes using an asynchronous operation.
	 * </p>
	 * 
	 * @param repository
	 *        {@link com.belvovio.search.IndexRepository} with indexes for merge.
	 * @param updateIfNecessary
	 *        If set to <b>false</b>, the operation is not performed when the
	 *        index versions are not actual.
	 **/
	public final void mergeAsync(IndexRepository repository, boolean updateIfNecessary) {
		mergeAsync(repository, updateIfNecessary, null);
	}

	/**
	 * <p>
	 * Merges several indexes using an asynchronous operation.
	 * </p>
	 * 
	 * @param repository
	 *        {@link com.belvovio.search.IndexRepository} with indexes for merge.
	 * @param updateIfNecessary
	 *        If set to <b>false</b>, the operation is not performed when the
	 *        index versions are not actual.
	 * @param cancellation
	 *        {@link com.belvovio.search.Cancellation} object to cancel current merge
	 *        operation. Use null to disable cancelation.
	 **/
	public final void mergeAsync(IndexRepository repository, boolean updateIfNecessary,
			Cancellation cancellation) {
		startMerge(repository, true, updateIfNecessary, cancellation);
	}

	/**
	 * 
	 * Gets HTML document with found words highlighted.
	 * 
	 * @param result
	 *        {@link com.belvovio.search.DocumentResultInfo} item containing
	 *        reference to the document to be displayed.
	 * @return String representing HTML document.
	 **/
	public final String highlightInText(DocumentResultInfo result) {
		return highlightInText(result, null, null, null);
	}

	/**
	 * <p>
	 * Gets HTML document with found words highlighted.
	 * </p>
	 * 
	 * @param result
	 *        {@link com.belvovio.search.DocumentResultInfo} item containing
	 *        reference to the document to be displayed.
	 * @param encoding
	 *        Encoding page to create info about it in result web page.
	 * @return String representing HTML document.
	 **/
	public final String highlightInText(DocumentResultInfo result, IFieldExtractor customExtractor,
			String encoding) {
		return highlightInText(result, customExtractor, encoding, null);
	}

	public final String highlightInText(DocumentResultInfo result, IFieldExtractor customExtractor,
			String encoding, FieldInfo[] fieldInfoArray) {
		try {
			return getStorage().a(result, getCharTable(),
				getDictionaries(), getCustomExtractors(), customExtractor,
				fieldInfoArray, encoding, null);
		}
		catch (RuntimeException e) {
			logError(aP.b(e));
			return com.belvovio.search.internal.c.a.ms.d.au.Empty;
		}
	}

	/**
	 * <p>
	 * Saves HTML document with found words highlighted.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing of the file path.
	 * @param result
	 *        {@link com.belvovio.search.DocumentResultInfo} item containing
	 *        reference to the document to be displayed.
	 **/
	public final void highlightInText(String fileName, DocumentResultInfo result) {
		highlightInText(fileName, result, null, null, null);
	}

	/**
	 * <p>
	 * Saves HTML document with found words highlighted.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing of the file path.
	 * @param result
	 *        {@link com.belvovio.search.DocumentResultInfo} item containing
	 *        reference to the document to be displayed.
	 * @param encoding
	 *        Encoding page to create info about it in result web page.
	 **/
	public final void highlightInText(String fileName, DocumentResultInfo result,
			IFieldExtractor customExtractor, String encoding) {
		highlightInText(fileName, result, customExtractor, encoding, null);
	}

	public final void highlightInText(String fileName, DocumentResultInfo result,
			IFieldExtractor customExtractor, String encoding, FieldInfo[] fieldInfoArray) {
		try {
			getStorage().a(fileName, result, getCharTable(),
				getDictionaries(), getCustomExtractors(), customExtractor,
				fieldInfoArray, encoding, null);
		}
		catch (RuntimeException e) {
			logError(aP.b(e));
		}
	}

	/**
	 * <p>
	 * Breaks indexing process.
	 * </p>
	 **/
	public final void break_() {
		if (currentStorage != null)
			currentStorage.break_();
	}

	/**
	 * <p>
	 * Gets list of indexed documents in index.
	 * </p>
	 * 
	 * @return {@link com.belvovio.search.DocumentInfo} array containing indexed
	 * documents.
	 **/
	public final DocumentInfo[] getIndexedDocuments() {
		cp[] docs = getStorage().pOT();
		DocumentInfo[] res = new DocumentInfo[docs.length];
		for (int i = 0; i < docs.length; i++)
			res[i] = new DocumentInfo(docs[i].kC(), null, null);
		return res;
	}

	/**
	 * <p>
	 * Gets list of document items indexed in index.
	 * </p>
	 * 
	 * @param documentInfo
	 *        {@link com.belvovio.search.DocumentInfo} of document.
	 * @return {@link com.belvovio.search.DocumentInfo} array containing
	 *         indexed documents.
	 **/
	public final DocumentInfo[] getIndexedDocumentItems(DocumentInfo documentInfo) {
		return getStorage().a(documentInfo);
	}

	/**
	 * <p>
	 * Extract all indexed fields of document as text. Extracted text is
	 * additionally processed by user custom extractor if needed.
	 * </p>
	 * 
	 * @param documentInfo
	 *        {@link com.belvovio.search.DocumentInfo} of document.
	 * @return String representing document fields as text.
	 **/
	public final String extractDocumentText(DocumentInfo documentInfo,
			IFieldExtractor customExtractor) {
		return extractDocumentText(documentInfo, customExtractor, null);
	}

	/**
	 * <p>
	 * Extract all indexed fields of document as text. Extracted text is
	 * additionally processed by user custom extractor if needed.
	 * </p>
	 * 
	 * @param documentInfo
	 *        {@link com.belvovio.search.DocumentInfo} of document.
	 * @return String representing document fields as text.
	 **/
	public final String extractDocumentText(DocumentInfo documentInfo,
			IFieldExtractor customExtractor, FieldInfo[] additionalFieldInfoArray) {
		try {
			return getStorage().a(documentInfo, getCharTable(),
				getDictionaries(), getCustomExtractors(), customExtractor,
				additionalFieldInfoArray);
		}
		catch (RuntimeException e) {
			logError(aP.b(e));
			return com.belvovio.search.internal.c.a.ms.d.au.Empty;
		}
	}

	/**
	 * <p>
	 * Extract all indexed fields of document as text. Extracted text is
	 * additionally processed by user custom extractor if needed.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing of file name.
	 * @param documentInfo
	 *        {@link com.belvovio.search.DocumentInfo} of document.
	 **/
	public final void extractDocumentText(String fileName, DocumentInfo documentInfo,
			IFieldExtractor customExtractor) {
		extractDocumentText(fileName, documentInfo, customExtractor, null);
	}

	/**
	 * <p>
	 * Extract all indexed fields of document as text. Extracted text is
	 * additionally processed by user custom extractor if needed.
	 * </p>
	 * 
	 * @param fileName
	 *        String representing of file name.
	 * @param documentInfo
	 *        {@link com.belvovio.search.DocumentInfo} of document.
	 **/
	public final void extractDocumentText(String fileName, DocumentInfo documentInfo,
			IFieldExtractor customExtractor, FieldInfo[] additionalFieldInfoArray) {
		try {
			getStorage().a(fileName, documentInfo, getCharTable(),
				getDictionaries(), getCustomExtractors(), customExtractor,
				additionalFieldInfoArray);
		}
		catch (RuntimeException e) {
			logError(aP.b(e));
		}
	}

	final String requestPassword(String filePath) {
		final String eventMessage = com.belvovio.search.internal.c.a.ms.d.au.a(b.qW(),
			"For indexing document password is required. \n{0}", filePath);
		PasswordRequiredEventArgs eventArgs = new PasswordRequiredEventArgs(
				getIndexId().pH(), getIndexFolder(), getIndexStatus(),
				eventMessage, filePath);
		if (passwordHandler != null)
			passwordHandler.invoke(this, eventArgs);
		if (getRepository() != null)
			getRepository().a(eventArgs);
		return eventArgs.getPassword();
	}

	void dispose(boolean disposing) {
		if (!disposed) {
			if (storage != null) {
				storage.JMG.remove(new EventHandler<EventArgs>() {
					public void invoke(Object sender, EventArgs e) {
						onIndexMerged(sender, e);
					}

					public java.lang.String getDelegateId() {
						return "BelvoVio.Search.Index.OnIndexMerged(System.Object,System.EventArgs)";
					}
				});
				storage.JNf.remove(new EventHandler() {
					public void invoke(Object sender, EventArgs e) {
						onProgressChanged(sender, (dy) e);
					}

					public java.lang.String getDelegateId() {
						return "BelvoVio.Search.Index.OnProgressChanged(System.Object,BelvoVio.Search.IndexStorage.ProgressEventArgs)";
					}
				});
				storage.JNh.remove(new EventHandler() {
					public void invoke(Object sender, EventArgs e) {
						onErrorOccurred(sender, (aL) e);
					}

					public java.lang.String getDelegateId() {
						return "BelvoVio.Search.Index.OnErrorOccurred(System.Object,BelvoVio.Search.IndexStorage.ErrorMessageEventArgs)";
					}
				});
				storage.JNj.remove(new EventHandler() {
					public void invoke(Object sender, EventArgs e) {
						onPasswordRequested(sender, (dL) e);
					}

					public java.lang.String getDelegateId() {
						return "BelvoVio.Search.Index.OnPasswordRequested(System.Object,BelvoVio.Search.IndexStorage.RequestPasswordEventArgs)";
					}
				});
				storage.eM();
				storage = null;
			}
			logSettings = null;
			log = null;
			threadPool.dispose();
			threadPool = null;
			searchContexts.dispose();
			searchContexts = null;
			objectCache = null;
			if (searchers != null) {
				searchers.dispose();
				searchers = null;
			}
			repository = null;
			indexingSettings = null;
			customExtractors = null;
			if (dictionaries != null) {
				dictionaries.eM();
				dictionaries = null;
			}
			charTable = null;
			errors = null;
			indexingReports = null;
			searchingReports = null;
			searchPhaseEvents = null;
			disposed = true;
			if (disposeCallback != null)
				disposeCallback.invoke();
		}
	}

	final C createStatistics() {
		if (getStorage() == null) return null;
		C res = new C();
		res.setVersion(getVersion());
		res.J(getIndexFolder());
		res.a(getIndexId().pH());
		res.a(getIndexingSettings());
		res.setSize(getStorage().jI());
		res.t(getStorage().fc());
		res.a(getStorage().pOT());
		res.u(res.pMX().length);
		int existCount = 0;
		for (int i = 0; i < res.pMX().length; i++)
			if (res.pMX()[i].kE()) existCount++;
		res.z(existCount);
		res.B(getStorage().getSegmentCount());
		return res;
	}

	final void assignRepository(IndexRepository indexRepository) {
		setRepository(indexRepository);
	}

	final SearchResults searchText(String phrase, SearchParameters searchParameters,
			Cancellation cancellation, ChunkSearchToken token, boolean clientData) {
		u searchingStarted = u.pt().pz();
		SearchParameters searchParams = getParametersOrDefault(searchParameters);
		SearchResults res = executeTextSearch(phrase, searchParams, cancellation,
				token, clientData);
		u searchingFinished = u.pt().pz();
		addSearchingReport(new SearchingReport(searchingStarted.pz(), searchingFinished.pz(),
				phrase, searchParams, res));
		return res;
	}

	final SearchResults searchQuery(SearchQuery query, SearchParameters searchParameters,
			Cancellation cancellation, ChunkSearchToken token, boolean clientData) {
		u searchingStarted = u.pt().pz();
		if (!query.md())
			throw new ArgumentException(com.belvovio.search.internal.c.a.ms.d.au.
					concat(new String[] {
							"Query of type '", com.belvovio.search.internal.c.a.ms.d.C.getName(eG.class, query.eK()), 
							"' can not be a root query." }));
		SearchParameters searchParams = getParametersOrDefault(searchParameters);
		SearchResults res = executeQuerySearch(query, searchParams, cancellation,
				token, clientData);
		u searchingFinished = u.pt().pz();
		addSearchingReport(new SearchingReport(searchingStarted.pz(), searchingFinished.pz(),
				query, searchParams, res));
		return res;
	}

	final void handleError(RuntimeException e) {
		logError(e.getMessage());
	}

	private void raiseError(String message) {
		raiseErrorHappened(new BaseIndexEventArgs(getIndexId().pH(),
				getIndexFolder(), getIndexStatus(), message));
	}

	private static SearchParameters getParametersOrDefault(SearchParameters searchParameters) {
		if (searchParameters == null)
			return SearchParameters.pPC();
		else
			return searchParameters;
	}

	private SearchResults executeTextSearch(String phrase, SearchParameters searchParameters,
			Cancellation cancellation, ChunkSearchToken token, boolean clientData) {
		if (cancellation.isCancelled())
			return cancelledResults(token);
		SearchQuery query;
		bO siContext = null;
		try {
			String phraseCopy = getDictionaries().getAliasDictionary()
				.y(phrase);
			if (searchPhaseEvents.pNw() != null) {
				String[] phrases = new String[] { phraseCopy };
				SearchPhaseEventArgs args = new SearchPhaseEventArgs(
					0, phrases, phrase);
				searchPhaseEvents.pNw().invoke(this, args);
			}
			siContext = searchers.lK();
			bP queryCreationResult = siContext.aEt(phraseCopy);
			String error = queryCreationResult.getMessage();
			if (error != null) {
				raiseError(error);
				return emptyResults(clientData);
			}
			dz tree = queryCreationResult.pOn();
			query = siContext.pNE().c(tree);
			tree.eM();
		}
		catch (RuntimeException e) {
			raiseError(aP.b(e));
			return emptyResults(clientData);
		}
		finally {
			if (siContext != null) searchers.a(siContext);
		}
		return executeQuerySearch(query, searchParameters, cancellation,
				token, clientData);
	}

	private SearchResults executeQuerySearch(SearchQuery query, SearchParameters searchParameters,
			Cancellation cancellation, ChunkSearchToken token, boolean clientData) {
		ChunkSearchToken currToken = token;
		if (cancellation.isCancelled())
			return cancelledResults(currToken);
		String error = searchParameters.c(getDictionaries());
		if (error != null) {
			raiseError(error);
			return emptyResults(clientData);
		}
		if (currToken == null && searchParameters.isChunkSearch()) {
			int segmentCount = getStorage().getSegmentCount();
			if (segmentCount > 0)
				currToken = new ChunkSearchToken(query,
						searchParameters, 0, segmentCount, getStorage()
								.getLastModified().pz());
		}
		di threadContext = threadPool.pPi();
		dB context = new dB(this, threadContext, searchParameters,
			cancellation, currToken);
		error = query.a(context);
		if (error != null) {
			raiseError(error);
			return emptyResults(clientData);
		}
		getStorage().jM();
		dW queryResult = query.b(context);
		getStorage().jN();
		ChunkSearchToken nextToken = currToken == null ? null : currToken
				.getNextChunkSearchToken();
		SearchResults searchResults = queryResult.a(getStorage(), searchParameters,
				nextToken, clientData);
		if (currToken != null && u.g(
				currToken.getLastModified(), getStorage().getLastModified()))
			searchResults
					.aEI("Index has been changed since chunk search start, therefore results may be incorrect.");
		context.release();
		queryResult.eM();
		cQ.pPg().N(1L);
		if (cancellation.isCancelled())
			return cancelledResults(currToken);
		return searchResults;
	}

	private void addSearchingReport(SearchingReport report) {
		while (searchingReports.size() > 0
				&& searchingReports.size() >= getIndexingSettings()
						.getMaxSearchingReportCount())
			searchingReports.dequeue();
		if (getIndexingSettings().getMaxSearchingReportCount() > 0)
			searchingReports.enqueue(report);
	}

	private void addIndexingReport(IndexingReport report) {
		while (indexingReports.size() > 0
				&& indexingReports.size() >= getIndexingSettings()
						.getMaxIndexingReportCount())
			indexingReports.dequeue();
		if (getIndexingSettings().getMaxIndexingReportCount() > 0)
			indexingReports.enqueue(report);
	}

	private void logError(String message) {
		logMessage(message, false);
	}

	private void logMessage(String message, boolean isCritical) {
		String severity = isCritical ? "Critical error: " : "Error: ";
		log.bQ(com.belvovio.search.internal.c.a.ms.d.au.concat(new String[] { severity, message }));
		reloadRequired |= isCritical;
		raiseBaseEvent(new BaseIndexEventArgs(getIndexId().pH(),
				getIndexFolder(), getIndexStatus(), message));
		getErrors().addItem(
				au.concat(u.pt(), ": ", message));
	}

	private void raiseOperationFinished(OperationFinishedEventArgs args) {
		if (operationFinishedHandler != null)
			operationFinishedHandler.invoke(this, args);
		if (getRepository() != null)
			getRepository().c(args);
	}

	private void raiseBaseEvent(BaseIndexEventArgs args) {
		raiseErrorHappened(args);
	}

	private void raiseErrorHappened(BaseIndexEventArgs args) {
		if (errorHandler != null)
			errorHandler.invoke(this, args);
		if (getRepository() != null)
			getRepository().a(args);
	}

	private void raiseProgressChanged(OperationProgressEventArgs args) {
		if (progressHandler != null)
			progressHandler.invoke(this, args);
		if (getRepository() != null)
			getRepository().a(args);
	}

	private void onFileIndexing(Object sender, FileIndexingEventArgs args) {
		if (fileIndexingHandler != null)
			fileIndexingHandler.invoke(this, args);
		if (getRepository() != null)
			getRepository().b(args);
	}

	private void startUpdate(boolean async, int threds, Cancellation cancellation) {
		if (checkReloadRequired()) return;
		setIndexStatus(1);
		IndexingReport[] report = new IndexingReport[] { new IndexingReport() };
		bk[] operation = new bk[]{createOperation(null)};
		int[] arr = new int[] { 0 };
		if (operation[0].hV()) {
			currentStorage = getStorage();
			if (async) {
				int[] tArr = new int[] { threds };
				Cancellation[] coll = new Cancellation[] {cancellation};
				g.a(new m() {
					public void invoke(Object arg) {
						indexFiles(false, arr[0], operation[0], report[0],
								tArr[0], coll[0]);
					}
				});
			}
			else
				indexFiles(false, arr[0], operation[0], report[0], threds,
						cancellation);
		}
		else
			finishReport(report[0]);
	}

	private SearchResults emptyResults(boolean clientData) {
		return new SearchResults(new DocumentResultInfo[0], false, au.Empty, null, clientData);
	}

	private SearchResults cancelledResults(ChunkSearchToken token) {
		ChunkSearchToken nextToken = token == null ? null : token
				.getNextChunkSearchToken();
		return new SearchResults(
			new DocumentResultInfo[0], false, "Operation cancelled.", 
			nextToken, false);
	}

	private void initialize(String indexFolder, boolean overwriteIfExists,
			IndexingSettings indexingSettings) {
		searchPhaseEvents.a(searchPhaseHandler);
		String folder = ce.aK(indexFolder);
		boolean inMemory = au.isNullOrEmpty(folder);
		this.indexingSettings = indexingSettings == null ? new IndexingSettings() : indexingSettings;
		if (indexingSettings == null) this.indexingSettings.x(inMemory);
		this.indexingSettings.kw();
		threadPool = new dj(this.indexingSettings.getSearchingThreads());
		initCharTable();
		if (inMemory) {
			setStorage(new ch(this.indexingSettings, folder));
			createLogs(null);
			subscribeStorageEvents();
			setupEmptyIndex();
		}
		else if (!overwriteIfExists && ce.aEA(folder)) {
			setStorage(cj.aEE(folder));
			this.indexingSettings = getStorage().getIndexingSettings();
			createLogs(getStorage().getIndexFolder());
			subscribeStorageEvents();
			setupExistingIndex();
			deleteTempFiles();
		}
		else {
			setStorage(new ch(this.indexingSettings, folder));
			createLogs(getStorage().getIndexFolder());
			log.bQ("Index created.");
			subscribeStorageEvents();
			setupNewIndex();
		}
		searchers = new dt<bO>(1,
				new bn() {
					public bO create(dt<bO> pool) {
						return new bl();
					}

					@Override
					public Object invoke(Object arg) {
						return create((dt) arg);
					}
				});
		subscribeDictionaryEvents();
	}

	private void createLogs(String indexFolder) {
		log = new cI(this, indexFolder);
		logSettings = new LogSettings(this, indexFolder, log);
	}

	private void deleteTempFiles() {
		final String indexFolder = getIndexFolder();
		try {
			String[] tempFiles = com.belvovio.search.internal.c.a.ms.d.e.b.getFiles(indexFolder, "*.temp", 0);
			for (int i = 0; i < tempFiles.length; i++)
				File.delete(tempFiles[i]);
		}
		catch (RuntimeException e) {
			logError(aP.b(e));
		}
	}

	private void setupEmptyIndex() {
		registerDictionaries();
		addDefaultStopWords();
		clearSpellingCorrector();
		clearHomophoneDictionary();
		clearSynonymDictionary();
	}

	private void setupNewIndex() {
		registerDictionaries();
		saveAliasDictionary();
		addDefaultStopWords();
		saveStopWordDictionary();
		saveAlphabet();
		clearSynonymDictionary();
		saveSynonymDictionary();
		clearSpellingCorrector();
		saveSpellingCorrector();
		clearHomophoneDictionary();
		saveHomophoneDictionary();
		savePasswordDictionary();
	}

	private void setupExistingIndex() {
		registerDictionaries();
		loadAliasDictionary();
		loadStopWordDictionary();
		loadAlphabet();
		loadSynonymDictionary();
		loadSpellingCorrector();
		loadHomophoneDictionary();
		loadPasswordDictionary();
	}

	private void subscribeStorageEvents() {
		ci mi = getStorage();
		mi.JMG.add(new EventHandler<EventArgs>() {
			public void invoke(Object sender, EventArgs e) {
				onIndexMerged(sender, e);
			}

			public java.lang.String getDelegateId() {
				return "BelvoVio.Search.Index.OnIndexMerged(System.Object,System.EventArgs)";
			}
		});
		mi.JNf.add(new EventHandler() {
			public void invoke(Object sender, EventArgs e) {
				onProgressChanged(sender, (dy) e);
			}

			public java.lang.String getDelegateId() {
				return "BelvoVio.Search.Index.OnProgressChanged(System.Object,BelvoVio.Search.IndexStorage.ProgressEventArgs)";
			}
		});
		mi.JNh.add(new EventHandler() {
			public void invoke(Object sender, EventArgs e) {
				onErrorOccurred(sender, (aL) e);
			}

			public java.lang.String getDelegateId() {
				return "BelvoVio.Search.Index.OnErrorOccurred(System.Object,BelvoVio.Search.IndexStorage.ErrorMessageEventArgs)";
			}
		});
		mi.JNj.add(new EventHandler() {
			public void invoke(Object sender, EventArgs e) {
				onPasswordRequested(sender, (dL) e);
			}

			public java.lang.String getDelegateId() {
				return "BelvoVio.Search.Index.OnPasswordRequested(System.Object,BelvoVio.Search.IndexStorage.RequestPasswordEventArgs)";
			}
		});
	}

	private void onPasswordRequested(Object sender, dL e) {
		String password = requestPassword(e.getFilePath());
		e.setPassword(password);
	}

	private void onErrorOccurred(Object sender, aL e) {
		logMessage(e.getMessage(), e.isCritical());
	}

	private void onProgressChanged(Object sender, dy e) {
		String progressMessage = com.belvovio.search.internal.c.a.ms.d.au.a(
			b.qW(),
			"{0} of {1} document is processed. \nLast processed document:\n{2}",
			Integer.valueOf(e.getProcessedDocumentsCount()), Integer.valueOf(e.getTotalDocumentsCount()),
			e.getLastDocumentPath());
		raiseProgressChanged(new OperationProgressEventArgs(
				getIndexId().pH(), getIndexFolder(), getIndexStatus(), e
						.getTotalDocumentsCount(), e
						.getProcessedDocumentsCount(), e.pPn(), e
						.getLastDocumentPath(), e.getLastDocumentStatus(),
				progressMessage));
	}

	private void startAddToIndex(String[] filePaths, boolean async, boolean updateIfNecessary,
			int threads, Cancellation cancellation) {
		if (threads < 1 || threads > 4)
			throw new ArgumentOutOfRangeException("threads", "The parameter must be in the range from 1 to 4.");
		if (checkReloadRequired()) return;
		IndexingReport[] report = new IndexingReport[] { new IndexingReport() };
		if (getIndexStatus() == 1)
			logError("New operation can not be started until previous operation not be finished.");
		else {
			try {
				setIndexStatus(1);
				bk[] operation = new bk[]{createOperation(filePaths)};
				int[] arr = new int[] { 0 };
				boolean[] overCount = new boolean[] {applyDocumentLimit(operation[0])};
				if (operation[0].hV()) {
					currentStorage = getStorage();
					if (async)
						g.a(new m() {
							public void invoke(Object arg) {
								indexFiles(overCount[0], arr[0], operation[0],
										report[0], threads, cancellation);
							}
						});
					else
						indexFiles(overCount[0], arr[0], operation[0], report[0],
								threads, cancellation);
				}
				else {
					finishReport(report[0]);
					finishOperation(overCount[0]);
				}
			}
			catch (RuntimeException e) {
				setIndexStatus(3);
				logError(aP.b(e));
				finishReport(report[0]);
			}
		}
	}

	private void finishReport(IndexingReport report) {
		report.c(u.pt().pz());
		report.p(new String[getErrors().size()]);
		getErrors().copyTo(report.getErrors());
		C indexStatistics = createStatistics();
		report.aV(indexStatistics.fc());
		report.B(indexStatistics.getSegmentCount());
		report.aU(indexStatistics.getDocumentCount());
		report.E(indexStatistics.getSize());
		addIndexingReport(report);
	}

	private bk createOperation(String[] filePaths) {
		final cp[] storedDocs = getStorage().pOT();
		com.belvovio.search.internal.c.a.ms.d.a.a.n indexedFiles;
		if (filePaths == null)
			indexedFiles = getStorage().jD();
		else {
			indexedFiles = new com.belvovio.search.internal.c.a.ms.d.a.a.n<String>(
					filePaths.length);
			for (int i = 0; i < filePaths.length; i++)
				indexedFiles.addItem(com.belvovio.search.internal.c.a.ms.d.e.Path.getFullPath(filePaths[i]));
		}
		com.belvovio.search.internal.c.a.ms.d.a.a.n files = bi
				.s(indexedFiles);
		bk prepared = new bk(indexedFiles);
		for (int i = 0; i < storedDocs.length; i++) {
			final cp doc = storedDocs[i];
			final String storedPath = doc.kC();
			h file = (h) files.a(new an() {
				public boolean matches(h item) {
					return au.equals(item.getFullName(), storedPath);
				}

				@Override
				public boolean invoke(Object arg) {
					return matches((h) arg);
				}
			});
			if (file == null)
			{
				// Not among the files to index: removed when the source file no longer exists
				if (!File.exists(doc.kC()))
					prepared.pNA().addItem(doc);
			}
			else if (!u.g(file.ru(), doc.kD())
					&& !doc.kE()) {
				prepared.pNC().addItem(doc);
				files.removeItem(file);
			}
			else {
				prepared.pNB().addItem(doc);
				files.removeItem(file);
			}
		}
		prepared.pNz().c(files);
		return prepared;
	}

	private void indexFiles(boolean limitExced, int currCount, bk operation, IndexingReport report,
			int threads, Cancellation cancellation) {
		try {
			log.bQ("Indexing started.");
			currentStorage.FileIndexing.add(new EventHandler() {
				public void invoke(Object sender, EventArgs e) {
					onFileIndexing(sender, (FileIndexingEventArgs) e);
				}

				public java.lang.String getDelegateId() {
					return "BelvoVio.Search.Index.OnFileIndexing(System.Object,BelvoVio.Search.Events.FileIndexingEventArgs)";
				}
			});
			currentStorage.a(getCharTable(), getDictionaries(), operation,
				getCustomExtractors(), report, threads, cancellation);
			if (currCount > operation.pNz().size())
				logError("Number of documents indexed is restricted.");
			finishReport(report);
		}
		finally {
			log.bQ("Indexing finished.");
			currentStorage.FileIndexing.remove(new EventHandler() {
				public void invoke(Object sender, EventArgs e) {
					onFileIndexing(sender, (FileIndexingEventArgs) e);
				}

				public java.lang.String getDelegateId() {
					return "BelvoVio.Search.Index.OnFileIndexing(System.Object,BelvoVio.Search.Events.FileIndexingEventArgs)";
				}
			});
			finishOperation(limitExced);
		}
	}

	private void onIndexMerged(Object sender, EventArgs e) {
		if (indexMergedHandler != null)
			indexMergedHandler.invoke(this, new BaseIndexEventArgs(getIndexId().pH(),
					getIndexFolder(), getIndexStatus(),
					au.Empty));
	}

	private void performMerge(IndexRepository repository, Cancellation cancellation) {
		try {
			log.bQ("Merging started.");
			if (repository != null && repository.getIndexes() != null) {
				for (Index mergedIndex : repository.getIndexes()) {
					if (cancellation == null || !cancellation.isCancelled())
						getDictionaries().a(mergedIndex.getDictionaries());
				}
				getStorage().b(repository, cancellation);
			}
			if (!reloadRequired)
				getStorage().b((IndexRepository)null, cancellation);
		}
		finally
		{
			log.bQ("Merging finished.");
			finishMerge(repository);
		}
	}

	private void startMerge(IndexRepository repository, boolean async, boolean updateIfNecessay,
			Cancellation cancellation) {
		if (checkReloadRequired()) return;
		IndexRepository mergeRepo = filterRepository(repository,
				indexingSettings.getIndexType());
		if (getIndexStatus() == 1 || (mergeRepo != null && mergeRepo.ks())) {
			logError("Merged indexes should not be in progress.");
			return;
		}
		if (!canMerge(mergeRepo) && !updateIfNecessay) {
			logError("Operation can be executed only for actual index version. Please run this method with updateIfNecessay as true or run Update() method.");
			return;
		}
		try {
			setIndexStatus(1);
			if (mergeRepo != null) mergeRepo.setStatus(1);
			checkRepositoryLicense(mergeRepo);
			if (async) {
				IndexRepository[] repo = new IndexRepository[] { mergeRepo };
				g.a(new m() {
					public void invoke(Object arg) {
						performMerge(repo[0], cancellation);
					}
				});
			}
			else
				performMerge(mergeRepo, cancellation);
		} catch (RuntimeException e) {
			setIndexStatus(3);
			if (mergeRepo != null) mergeRepo.setStatus(3);
			logError(aP.b(e));
		}
	}

	private IndexRepository filterRepository(IndexRepository repository, int indexType) {
		if (repository == null) return null;
		IndexRepository mergeRepo = new IndexRepository();
		for (Index index : repository.getIndexes()) {
			if (index.indexingSettings.getIndexType() == indexType)
				mergeRepo.addToRepository(index);
			else logError("Indexes with different types can not be merged");
		}
		return mergeRepo;
	}

	private boolean canMerge(IndexRepository repository) {
		boolean res = "19.5.1".equals(getVersion());
		if (!res || repository == null) return res;
		for (Index index : repository.getIndexes())
			if (!au.equals(getVersion(), index
					.getVersion())) return false;
		return res;
	}

	private void checkRepositoryLicense(IndexRepository repository) {
		if (repository == null) return;
		final cp[] storedDocs = getStorage().pOT();
		com.belvovio.search.internal.c.a.ms.d.a.a.n files = new com.belvovio.search.internal.c.a.ms.d.a.a.n<>();
		Index[] indexes = repository.getIndexes();
		for (Index idx : indexes)
			files.c(ArrayOps.newList(idx.getStorage()
					.pOT()));
		if (!cD.v(storedDocs.length, files.size()))
			throw new LicenseRestrictionException(au.a(b.qW(), 
					cL.mi, Integer.valueOf(100)));
	}

	private boolean applyDocumentLimit(bk operation) {
		boolean overCount = false;
		if (operation.hU() > 0) {
			int docCount = 0;
			if (getRepository() != null)
				docCount = getRepository().pOZ().getTotalDocumentsCount();
			else
				docCount = createStatistics().pMX().length;
			overCount = cD.w(operation.hU(), docCount);
			if (overCount)
				operation.at(cD.x(operation.hU(), docCount));
		}
		return overCount;
	}

	private void clearSpellingCorrector() {
		getDictionaries().getSpellingCorrector().pOm();
	}

	private void saveSpellingCorrector() {
		getDictionaries().getSpellingCorrector().save();
	}

	private void loadSpellingCorrector() {
		String file = getDictionaries().getSpellingCorrector().getFileName();
		if (File.exists(file))
			getDictionaries().getSpellingCorrector().load();
	}

	private void spellingCorrectorError(Object sender, aO e) {
		logError(e.getException().getMessage());
	}

	private void spellingCorrectorModified(Object sender, EventArgs e) {
		SpellingCorrector dict = (SpellingCorrector) sender;
		if (!indexingSettings.getInMemoryIndex() && dict.getFileName() != null)
			dict.save();
	}

	private void saveAliasDictionary() {
		getDictionaries().getAliasDictionary().save();
	}

	private void loadAliasDictionary() {
		String file = getDictionaries().getAliasDictionary().getFileName();
		if (File.exists(file))
			getDictionaries().getAliasDictionary().load();
	}

	private void aliasDictionaryError(Object sender, aO e) {
		logError(e.getException().getMessage());
	}

	private void aliasDictionaryModified(Object sender, EventArgs e) {
		AliasDictionary dict = (AliasDictionary) sender;
		if (!indexingSettings.getInMemoryIndex() && dict.getFileName() != null)
			dict.save();
	}

	private void clearHomophoneDictionary() {
		getDictionaries().getHomophoneDictionary().pOm();
	}

	private void saveHomophoneDictionary() {
		getDictionaries().getHomophoneDictionary().save();
	}

	private void loadHomophoneDictionary() {
		String file = getDictionaries().getHomophoneDictionary().getFileName();
		if (File.exists(file))
			getDictionaries().getHomophoneDictionary().load();
	}

	private void homophoneDictionaryError(Object sender, aO e) {
		logError(e.getException().getMessage());
	}

	private void homophoneDictionaryModified(Object sender, EventArgs e) {
		HomophoneDictionary dict = (HomophoneDictionary) sender;
		if (!indexingSettings.getInMemoryIndex() && dict.getFileName() != null)
			dict.save();
	}

	private void clearSynonymDictionary() {
		getDictionaries().getSynonymDictionary().pOm();
	}

	private void saveSynonymDictionary() {
		getDictionaries().getSynonymDictionary().save();
	}

	private void loadSynonymDictionary() {
		String file = getDictionaries().getSynonymDictionary().getFileName();
		if (File.exists(file))
			getDictionaries().getSynonymDictionary().load();
	}

	private void synonymDictionaryError(Object sender, aO e) {
		logError(e.getException().getMessage());
	}

	private void synonymDictionaryModified(Object sender, EventArgs e) {
		SynonymDictionary dict = (SynonymDictionary) sender;
		if (!indexingSettings.getInMemoryIndex() && dict.getFileName() != null)
			dict.save();
	}

	private void savePasswordDictionary() {
		getDictionaries().getDocumentPasswords().save();
	}
	
	private void loadPasswordDictionary() {
		String file = getDictionaries().getDocumentPasswords().getFileName();
		if (File.exists(file))
			getDictionaries().getDocumentPasswords().load();
	}
	
	private void passwordDictionaryError(Object sender, aO e) {
		logError(e.getException().getMessage());
	}

	private void passwordDictionaryModified(Object sender, EventArgs e) {
		PasswordDictionary dict = (PasswordDictionary) sender;
		if (!indexingSettings.getInMemoryIndex() && dict.getFileName() != null)
			dict.save();
	}
	
	private void saveStopWordDictionary() {
		getDictionaries().getStopWordDictionary().save();
	}

	private void loadStopWordDictionary() {
		String file = getDictionaries().getStopWordDictionary().getFileName();
		if (File.exists(file))
			getDictionaries().getStopWordDictionary().load();
	}

	private void addDefaultStopWords() {
		if (getIndexingSettings().getUseStopWords()) {
			getDictionaries().getStopWordDictionary().addRange(
					ao.gU());
			getDictionaries().getStopWordDictionary().addRange(
					ao.gV());
		}
	}

	private void stopWordDictionaryError(Object sender, aO e) {
		logError(e.getException().getMessage());
	}

	private void stopWordDictionaryModified(Object sender, EventArgs e) {
		StopWordDictionary dict = (StopWordDictionary) sender;
		if (!indexingSettings.getInMemoryIndex() && dict.getFileName() != null)
			dict.save();
	}

	private void saveAlphabet() {
		getDictionaries().getAlphabet().save();
	}

	private void loadAlphabet() {
		String file = getDictionaries().getAlphabet().getFileName();
		if (File.exists(file))
			getDictionaries().getAlphabet().load();
	}

	private void alphabetError(Object sender, aO e) {
		logError(e.getException().getMessage());
	}

	private void alphabetModified(Object sender, EventArgs e) {
		Alphabet dict = (Alphabet) sender;
		if (!indexingSettings.getInMemoryIndex() && dict.getFileName() != null)
			dict.save();
	}

	private void finishOperation(boolean overCount) {
		String message;
		int status;
		if (overCount) {
			status = 4;
			message = au.a(b.qW(), cL.mk,
				getIndexId().pH(), Integer.valueOf(100));
		}
		else if (!cB.isLicensed()) {
			status = 4;
			message = au.a(b.qW(), cL.mj,
				getIndexId().pH());
		}
		else {
			status = 2;
			message = au.a(b.qW(),
					"Files has been added to Index {0}.", getIndexId()
							.pH());
		}
		raiseOperationFinished(new OperationFinishedEventArgs(
				0, getIndexId().pH(),
				getIndexFolder(), status, message));
		setIndexStatus(status);
	}

	private void finishMerge(IndexRepository repository) {
		final int STATUS = 2;
		String message = null;
		if (repository != null) {
			String mergedIndexes = repository.kt();
			message = au
					.a(b.qW(),
							"Indexes have been merged.\nMerged indexes list:\n{0}",
							mergedIndexes);
		}
		else
			message = au.a(b.qW(),
					"Delta indexes in Indes {0} have been merged.", getIndexId()
							.pH());
		raiseOperationFinished(new OperationFinishedEventArgs(
			2, getIndexId().pH(),
			getIndexFolder(), STATUS, message));
		setIndexStatus(STATUS);
		if (repository != null) repository.setStatus(STATUS);
	}

	private void initCharTable() {
		char[] table = new char[65536];
		for (int i = 0; i < table.length; i++)
			table[i] = com.belvovio.search.internal.c.a.ms.d.CharHelpers.toLowerInvariant((char) i);
		setCharTable(table);
	}

	private void registerDictionaries() {
		setDictionaries(new DictionaryCollection(getIndexFolder()));
		getDictionaries().getAliasDictionary().JJX.add(new EventHandler() {
			public void invoke(Object sender, EventArgs e) {
				aliasDictionaryError(sender, (aO) e);
			}

			public java.lang.String getDelegateId() {
				return "BelvoVio.Search.Index.AliasDictionaryExceptionThrown(System.Object,BelvoVio.Search.Entities.EventArgs.ExceptionEventArgs)";
			}
		});
		getDictionaries().getSynonymDictionary().JJX.add(new EventHandler() {
			public void invoke(Object sender, EventArgs e) {
				synonymDictionaryError(sender, (aO) e);
			}

			public java.lang.String getDelegateId() {
				return "BelvoVio.Search.Index.SynonymDictionaryExceptionThrown(System.Object,BelvoVio.Search.Entities.EventArgs.ExceptionEventArgs)";
			}
		});
		getDictionaries().getStopWordDictionary().JJX
				.add(new EventHandler() {
					public void invoke(Object sender, EventArgs e) {
						stopWordDictionaryError(sender, (aO) e);
					}

					public java.lang.String getDelegateId() {
						return "BelvoVio.Search.Index.StopWordDictionaryExceptionThrown(System.Object,BelvoVio.Search.Entities.EventArgs.ExceptionEventArgs)";
					}
				});
		getDictionaries().getSpellingCorrector().JJX
				.add(new EventHandler() {
					public void invoke(Object sender, EventArgs e) {
						spellingCorrectorError(sender, (aO) e);
					}

					public java.lang.String getDelegateId() {
						return "BelvoVio.Search.Index.SpellingCorrectorExceptionThrown(System.Object,BelvoVio.Search.Entities.EventArgs.ExceptionEventArgs)";
					}
				});
		getDictionaries().getHomophoneDictionary().JJX
				.add(new EventHandler() {
					public void invoke(Object sender, EventArgs e) {
						homophoneDictionaryError(sender, (aO) e);
					}

					public java.lang.String getDelegateId() {
						return "BelvoVio.Search.Index.HomophoneDictionaryExceptionThrown(System.Object,BelvoVio.Search.Entities.EventArgs.ExceptionEventArgs)";
					}
				});
		getDictionaries().getDocumentPasswords().JJX
				.add(new EventHandler() {
					public void invoke(Object sender, EventArgs e) {
						passwordDictionaryError(sender, (aO) e);
					}

					public java.lang.String getDelegateId() {
						return "BelvoVio.Search.Index.PasswordDictionaryExceptionThrown(System.Object,BelvoVio.Search.Entities.EventArgs.ExceptionEventArgs)";
					}
				});
		getDictionaries().getAlphabet().JJX.add(new EventHandler() {
			public void invoke(Object sender, EventArgs e) {
				alphabetError(sender, (aO) e);
			}

			public java.lang.String getDelegateId() {
				return "BelvoVio.Search.Index.AlphabetExceptionThrown(System.Object,BelvoVio.Search.Entities.EventArgs.ExceptionEventArgs)";
			}
		});
	}

	private void subscribeDictionaryEvents() {
		getDictionaries().getAliasDictionary().JJZ.add(new EventHandler() {
			public void invoke(Object sender, EventArgs e) {
				aliasDictionaryModified(sender, e);
			}

			public java.lang.String getDelegateId() {
				return "BelvoVio.Search.Index.AliasDictionaryIsModifiedChangedToTrue(System.Object,System.EventArgs)";
			}
		});
		getDictionaries().getSynonymDictionary().JJZ
				.add(new EventHandler() {
					public void invoke(Object sender, EventArgs e) {
						synonymDictionaryModified(sender, e);
					}

					public java.lang.String getDelegateId() {
						return "BelvoVio.Search.Index.SynonymDictionaryIsModifiedChangedToTrue(System.Object,System.EventArgs)";
					}
				});
		getDictionaries().getStopWordDictionary().JJZ
				.add(new EventHandler() {
					public void invoke(Object sender, EventArgs e) {
						stopWordDictionaryModified(sender, e);
					}

					public java.lang.String getDelegateId() {
						return "BelvoVio.Search.Index.StopWordDictionaryIsModifiedChangedToTrue(System.Object,System.EventArgs)";
					}
				});
		getDictionaries().getSpellingCorrector().JJZ
				.add(new EventHandler() {
					public void invoke(Object sender, EventArgs e) {
						spellingCorrectorModified(sender, e);
					}

					public java.lang.String getDelegateId() {
						return "BelvoVio.Search.Index.SpellingCorrectorIsModifiedChangedToTrue(System.Object,System.EventArgs)";
					}
				});
		getDictionaries().getHomophoneDictionary().JJZ.add(new EventHandler() {
			public void invoke(Object sender, EventArgs e) {
				homophoneDictionaryModified(sender, e);
			}

			public java.lang.String getDelegateId() {
				return "BelvoVio.Search.Index.HomophoneDictionaryIsModifiedChangedToTrue(System.Object,System.EventArgs)";
			}
		});
		getDictionaries().getDocumentPasswords().JJZ.add(new EventHandler() {
			public void invoke(Object sender, EventArgs e) {
				passwordDictionaryModified(sender, e);
			}

			public java.lang.String getDelegateId() {
				return "BelvoVio.Search.Index.PasswordDictionaryIsModifiedChangedToTrue(System.Object,System.EventArgs)";
			}
		});
		getDictionaries().getAlphabet().JJZ.remove(new EventHandler() {
			public void invoke(Object sender, EventArgs e) {
				alphabetModified(sender, e);
			}

			public java.lang.String getDelegateId() {
				return "BelvoVio.Search.Index.AlphabetIsModifiedChangedToTrue(System.Object,System.EventArgs)";
			}
		});
	}

	private boolean checkReloadRequired() {
		if (reloadRequired)
			logError("Operation can not be performed. Reload index to continue working.");
		return reloadRequired;
	}
}
