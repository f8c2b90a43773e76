/*
 * Adapter that exposes a node's search service through the public Searcher API. It holds only the
 * NetworkSearchNode given at construction and forwards every call to it unchanged, returning that
 * node's result. It adds no state, checks or threading of its own. Some names differ along the
 * way: the indexed-document queries map to listDocuments and getDocumentInfos, and document text
 * maps to exportDocument.
 */
package com.belvovio.search;

import com.belvovio.search.common.OutputAdapter;
import com.belvovio.search.common.SearchImage;
import com.belvovio.search.highlighters.Highlighter;
import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.options.ImageSearchOptions;
import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.scaling.Searcher;
import com.belvovio.search.scaling.results.NetworkDocumentInfo;
import com.belvovio.search.scaling.results.NetworkFoundDocument;
import com.belvovio.search.scaling.results.NetworkImageSearchResult;
import com.belvovio.search.scaling.results.NetworkImageSearchToken;
import com.belvovio.search.scaling.results.NetworkSearchResult;
import com.belvovio.search.scaling.results.NetworkSearchToken;

/**
 * The public searcher of a node: hands each call to the node's search service.
 */
final class NetworkSearcher extends Searcher {
    /**
     * The service that every call is forwarded to; it stays fixed for the searcher's lifetime.
     */
    private final NetworkSearchNode node;

    NetworkSearcher(NetworkSearchNode node) {
        this.node = node;
    }

    @Override
    public NetworkSearchResult search(String query, SearchOptions options) {
        return node.search(query, options);
    }

    @Override
    public NetworkSearchResult search(SearchQuery query, SearchOptions options) {
        return node.search(query, options);
    }

    @Override
    public NetworkSearchResult continueSearch(NetworkSearchToken token) {
        // The token is passed on as is; this class neither validates nor copies it.
        return node.continueSearch(token);
    }

    @Override
    public NetworkImageSearchResult searchImage(SearchImage image, ImageSearchOptions options) {
        return node.searchImage(image, options);
    }

    @Override
    public NetworkImageSearchResult continueImageSearch(NetworkImageSearchToken token) {
        return node.continueImageSearch(token);
    }

    @Override
    public void highlight(NetworkFoundDocument document, Highlighter highlighter, HighlightOptions options) {
        node.highlight(document, highlighter, options);
    }

    @Override
    public NetworkDocumentInfo[] getIndexedDocuments(int shardIndex) {
        // The shard index selects which shard's document list the node returns.
        return node.listDocuments(shardIndex);
    }

    @Override
    public NetworkDocumentInfo[] getIndexedDocumentItems(NetworkDocumentInfo documentInfo) {
        return node.getDocumentInfos(documentInfo);
    }

    @Override
    public void getDocumentText(NetworkDocumentInfo documentInfo, OutputAdapter adapter) {
        // Writes the text into the adapter instead of returning it, and returns when the node's
        // exportDocument returns.
        node.exportDocument(documentInfo, adapter);
    }
}
