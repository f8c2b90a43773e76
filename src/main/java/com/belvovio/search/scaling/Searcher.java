/*
 * Declares how a search network is searched. Text, query and image searches start on the shards
 * and are continued with the token the last result returned. Highlighting, listing indexed
 * documents and items, and reading document text work on documents that those results or listings
 * name. All methods are abstract, so subclasses decide how calls reach the shards.
 */
package com.belvovio.search.scaling;

import com.belvovio.search.SearchQuery;
import com.belvovio.search.common.OutputAdapter;
import com.belvovio.search.common.SearchImage;
import com.belvovio.search.highlighters.Highlighter;
import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.options.ImageSearchOptions;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.scaling.results.NetworkDocumentInfo;
import com.belvovio.search.scaling.results.NetworkFoundDocument;
import com.belvovio.search.scaling.results.NetworkImageSearchResult;
import com.belvovio.search.scaling.results.NetworkImageSearchToken;
import com.belvovio.search.scaling.results.NetworkSearchResult;
import com.belvovio.search.scaling.results.NetworkSearchToken;

/**
 * Searches the shards of a search network one chunk at a time: each result holds what one shard
 * found and a token that continues the search on the same shard or the next one.
 */
public abstract class Searcher {
	/**
	 * Protected so that only subclasses create instances.
	 */
	protected Searcher() {
	}

	/**
	 * Starts a chunk search; the options must ask for a chunk search.
	 */
	public abstract NetworkSearchResult search(String query, SearchOptions options);

	/**
	 * Same as the string overload, but takes a query that is already built.
	 */
	public abstract NetworkSearchResult search(SearchQuery query, SearchOptions options);

	/**
	 * Continues a search with the token of its last result.
	 */
	public abstract NetworkSearchResult continueSearch(NetworkSearchToken token);

	/**
	 * Starts a reverse image search; the result holds what one shard found and a token for the
	 * rest.
	 */
	public abstract NetworkImageSearchResult searchImage(SearchImage image, ImageSearchOptions options);

	/**
	 * Continues an image search with the token of its last result; a null next token means every
	 * shard was searched.
	 */
	public abstract NetworkImageSearchResult continueImageSearch(NetworkImageSearchToken token);

	/**
	 * Highlights a found document in the shard that holds it.
	 */
	public abstract void highlight(NetworkFoundDocument document, Highlighter highlighter, HighlightOptions options);

	/**
	 * Lists the documents indexed in a shard.
	 */
	public abstract NetworkDocumentInfo[] getIndexedDocuments(int shardIndex);

	/**
	 * Lists the documents contained in a document, as the items of an archive.
	 */
	public abstract NetworkDocumentInfo[] getIndexedDocumentItems(NetworkDocumentInfo documentInfo);

	/**
	 * Writes the text of an indexed document to the output adapter.
	 */
	public abstract void getDocumentText(NetworkDocumentInfo documentInfo, OutputAdapter adapter);
}
