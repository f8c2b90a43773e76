/*
 * Public entry point of the search library: every constructor creates the single IndexController
 * this index owns, passing the index itself, and every other method forwards its arguments
 * unchanged to that controller and returns its result. The controller is final and set exactly
 * once, so all calls on one index reach the same controller for its whole life. Overloads without
 * options call their own controller methods rather than the options variants. close and dispose
 * are the same call, which lets an index be used in try-with-resources.
 */
package com.belvovio.search;

import com.belvovio.search.common.AttributeChangeBatch;
import com.belvovio.search.common.Cancellation;
import com.belvovio.search.common.ChunkSearchToken;
import com.belvovio.search.common.IndexInfo;
import com.belvovio.search.common.IndexingReport;
import com.belvovio.search.common.OutputAdapter;
import com.belvovio.search.common.SearchReport;
import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.events.EventHub;
import com.belvovio.search.highlighters.Highlighter;
import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.options.IndexingOptions;
import com.belvovio.search.options.MergeOptions;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.options.TextOptions;
import com.belvovio.search.options.UpdateOptions;
import com.belvovio.search.results.DeleteResult;
import com.belvovio.search.results.DocumentInfo;
import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.results.SearchResult;

/**
 * A search index: indexes documents and searches them. The work is done by the index controller
 * that each index owns.
 */
public class Index implements AutoCloseable {
	/**
	 * Separates the parts of the path of an item inside a container document.
	 */
	public static final String pathSeparator = "\\";

	/**
	 * Set in every constructor and never replaced; all state of the index lives behind it.
	 */
	private final IndexController controller;

	/**
	 * Creates an index in memory.
	 */
	public Index() {
		// Each constructor passes this index first, followed by exactly the arguments it was
		// given.
		this.controller = new IndexController(this);
	}

	/**
	 * Creates an index in memory with the specified settings.
	 *
	 * @param settings Index settings.
	 */
	public Index(IndexSettings settings) {
		this.controller = new IndexController(this, settings);
	}

	/**
	 * Creates an index in the specified folder, or opens the index that is there.
	 *
	 * @param indexFolder Folder of the index.
	 */
	public Index(String indexFolder) {
		// Whether the folder is created or opened is decided by the controller, since only the
		// path is passed.
		this.controller = new IndexController(this, indexFolder);
	}

	/**
	 * Creates an index in the specified folder with the specified settings, or opens the index that
	 * is there.
	 *
	 * @param indexFolder Folder of the index.
	 * @param settings    Index settings.
	 */
	public Index(String indexFolder, IndexSettings settings) {
		this.controller = new IndexController(this, indexFolder, settings);
	}

	/**
	 * Creates an index in the specified folder.
	 *
	 * @param indexFolder         Folder of the index.
	 * @param overwriteIfExisting If true, an index that is there is replaced by a new one.
	 */
	public Index(String indexFolder, boolean overwriteIfExisting) {
		// overwriteIfExisting is passed through as is; no check of the folder happens here.
		this.controller = new IndexController(this, indexFolder, overwriteIfExisting);
	}

	/**
	 * Creates an index in the specified folder with the specified settings.
	 *
	 * @param indexFolder         Folder of the index.
	 * @param settings            Index settings.
	 * @param overwriteIfExisting If true, an index that is there is replaced by a new one.
	 */
	public Index(String indexFolder, IndexSettings settings, boolean overwriteIfExisting) {
		this.controller = new IndexController(this, indexFolder, settings, overwriteIfExisting);
	}

	/**
	 * Package-private, so only classes of this package reach the controller directly.
	 */
	final IndexController getController() {
		return controller;
	}

	/**
	 * Gets the events of the index.
	 */
	public final EventHub getEvents() {
		return controller.getEvents();
	}

	/**
	 * Gets information on the index.
	 */
	public final IndexInfo getIndexInfo() {
		return controller.getIndexInfo();
	}

	/**
	 * Gets the settings of the index.
	 */
	public final IndexSettings getIndexSettings() {
		return controller.getSettings();
	}

	/**
	 * Gets the repository the index is registered in, or null.
	 */
	public final IndexRepository getRepository() {
		return controller.getIndexRepository();
	}

	/**
	 * Gets the dictionaries of the index.
	 */
	public final DictionaryRepository getDictionaries() {
		return controller.getDictionaryRepository();
	}

	/**
	 * Indexes the documents of the specified folder or the specified file.
	 *
	 * @param path Path to a folder or a file.
	 */
	public final void add(String path) {
		// Uses controller.indexPath, while the options overload uses controller.index; no options
		// object is created here.
		controller.indexPath(path);
	}

	/**
	 * Indexes the documents of the specified folder or the specified file.
	 *
	 * @param path    Path to a folder or a file.
	 * @param options Indexing options.
	 */
	public final void add(String path, IndexingOptions options) {
		controller.index(path, options);
	}

	/**
	 * Indexes the documents of the specified folders or files.
	 *
	 * @param paths Paths to folders or files.
	 */
	public final void add(String[] paths) {
		// Like the single-path form, the options-less array form has its own controller method,
		// indexPaths.
		controller.indexPaths(paths);
	}

	/**
	 * Indexes the documents of the specified folders or files.
	 *
	 * @param paths   Paths to folders or files.
	 * @param options Indexing options.
	 */
	public final void add(String[] paths, IndexingOptions options) {
		controller.index(paths, options);
	}

	/**
	 * Indexes the specified documents.
	 *
	 * @param documents Documents.
	 * @param options   Indexing options.
	 */
	public final void add(Document[] documents, IndexingOptions options) {
		controller.index(documents, options);
	}

	/**
	 * Indexes the specified extracted data.
	 *
	 * @param data    Extracted data.
	 * @param options Indexing options.
	 */
	public final void add(ExtractedData[] data, IndexingOptions options) {
		controller.index(data, options);
	}

	/**
	 * Scans the indexed folders for changes and updates the index.
	 */
	public final void update() {
		// No options object is made here; update() and update(options) reach two controller
		// overloads.
		controller.update();
	}

	/**
	 * Scans the indexed folders for changes and updates the index.
	 *
	 * @param options Update options.
	 */
	public final void update(UpdateOptions options) {
		controller.update(options);
	}

	/**
	 * Searches the index.
	 *
	 * @param query Search query text.
	 * @return The result of the search.
	 */
	public final SearchResult search(String query) {
		// The text and object query overloads share the controller's search name and are told
		// apart only by argument types.
		return controller.search(query);
	}

	/**
	 * Searches the index.
	 *
	 * @param query   Search query text.
	 * @param options Search options.
	 * @return The result of the search.
	 */
	public final SearchResult search(String query, SearchOptions options) {
		return controller.search(query, options);
	}

	/**
	 * Searches the index with a query object.
	 *
	 * @param query Search query.
	 * @return The result of the search.
	 */
	public final SearchResult search(SearchQuery query) {
		return controller.search(query);
	}

	/**
	 * Searches the index with a query object.
	 *
	 * @param query   Search query.
	 * @param options Search options.
	 * @return The result of the search.
	 */
	public final SearchResult search(SearchQuery query, SearchOptions options) {
		return controller.search(query, options);
	}

	/**
	 * Continues a chunk search.
	 *
	 * @param token The token of the next chunk.
	 * @return The result of the next chunk.
	 */
	public final SearchResult searchNext(ChunkSearchToken token) {
		// A chunk continues through the same controller.search, chosen by the token's type; the
		// cancellation overload passes its cancellation along.
		return controller.search(token);
	}

	/**
	 * Continues a chunk search.
	 *
	 * @param token        The token of the next chunk.
	 * @param cancellation Cancellation of the search.
	 * @return The result of the next chunk.
	 */
	public final SearchResult searchNext(ChunkSearchToken token, Cancellation cancellation) {
		return controller.search(token, cancellation);
	}

	/**
	 * Highlights the found words of a found document.
	 */
	public final void highlight(FoundDocument document, Highlighter highlighter) {
		controller.highlight(document, highlighter);
	}

	/**
	 * Highlights the found words of a found document.
	 */
	public final void highlight(FoundDocument document, Highlighter highlighter, HighlightOptions options) {
		controller.highlight(document, highlighter, options);
	}

	/**
	 * Gets the indexed documents.
	 */
	public final DocumentInfo[] getIndexedDocuments() {
		// Delegates to getIndexedDocuments2; the controller's name differs from the public one.
		return controller.getIndexedDocuments2();
	}

	/**
	 * Gets the items of an indexed container document.
	 */
	public final DocumentInfo[] getIndexedDocumentItems(DocumentInfo documentInfo) {
		// The controller's getDocumentsInfo receives the container's DocumentInfo as given.
		return controller.getDocumentsInfo(documentInfo);
	}

	/**
	 * Searches the index for images like the given one.
	 */
	public final com.belvovio.search.results.ImageSearchResult search(com.belvovio.search.common.SearchImage image,
			com.belvovio.search.options.ImageSearchOptions options) {
		// Overloads search by argument type: an image with ImageSearchOptions goes to searchImage,
		// not to the text search.
		return controller.searchImage(image, options);
	}

	/**
	 * Gets information on an indexed document.
	 *
	 * @param documentKey The path or key of the document.
	 */
	public final DocumentInfo getDocumentInfo(String documentKey) {
		return controller.getDocumentInfo(documentKey);
	}

	/**
	 * Writes the text of an indexed document to an output adapter.
	 */
	public final void getDocumentText(DocumentInfo documentInfo, OutputAdapter adapter) {
		controller.export(documentInfo, adapter);
	}

	/**
	 * Writes the text of an indexed document to an output adapter.
	 */
	public final void getDocumentText(DocumentInfo documentInfo, OutputAdapter adapter, TextOptions options) {
		controller.export(documentInfo, adapter, options);
	}

	/**
	 * Gets the paths of the folders and files added to the index.
	 */
	public final String[] getIndexedPaths() {
		// The paths come from the controller's indexed document keys.
		return controller.getIndexedDocumentKeys();
	}

	/**
	 * Deletes the specified files or folders from the index.
	 */
	public final DeleteResult delete(String[] paths, UpdateOptions options) {
		return controller.delete(paths, options);
	}

	/**
	 * Deletes the documents with the specified keys (documents indexed from streams, structures or
	 * extracted data) from the index; files and folders are deleted by path.
	 */
	public final DeleteResult deleteDocuments(String[] documentKeys, UpdateOptions options) {
		// Keys go to controller.deleteFolders, while delete sends paths to controller.delete.
		return controller.deleteFolders(documentKeys, options);
	}

	/**
	 * Changes the attributes of indexed documents.
	 */
	public final void changeAttributes(AttributeChangeBatch batch) {
		controller.updateAttributes(batch);
	}

	/**
	 * Merges the segments of the index.
	 */
	public final void optimize() {
		// Without options this calls controller.optimize; with options it calls controller.merge,
		// the name the merge overloads also use with another index or a repository.
		controller.optimize();
	}

	/**
	 * Merges the segments of the index.
	 */
	public final void optimize(MergeOptions options) {
		controller.merge(options);
	}

	/**
	 * Merges another index into this one.
	 */
	public final void merge(Index index, MergeOptions options) {
		// The other index is passed whole; this index's controller does the merging.
		controller.merge(index, options);
	}

	/**
	 * Merges the indexes of a repository into this one.
	 */
	public final void merge(IndexRepository repository, MergeOptions options) {
		controller.merge(repository, options);
	}

	/**
	 * Gets the reports of the indexing operations.
	 */
	public final IndexingReport[] getIndexingReports() {
		return controller.getIndexingReports();
	}

	/**
	 * Gets the reports of the searches.
	 */
	public final SearchReport[] getSearchReports() {
		return controller.getSearchReports();
	}

	/**
	 * Releases the resources of the index.
	 */
	public final void dispose() {
		controller.dispose();
	}

	/**
	 * Releases the resources of the index.
	 */
	@Override
	public void close() {
		// close only calls dispose, so closing and disposing are the same; try-with-resources
		// calls close when its block ends.
		dispose();
	}
}
