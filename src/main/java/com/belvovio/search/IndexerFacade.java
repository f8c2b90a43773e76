/*
 * Exposes a node's indexer service through the public Indexer API. Every method passes its
 * arguments unchanged to the one IndexerNodeService given at construction and returns its result.
 * The facade keeps no state of its own, so validation, threading and exceptions all come from the
 * service, and a change of behavior belongs there.
 */
package com.belvovio.search;

import com.belvovio.search.common.AttributeChangeBatch;

import com.belvovio.search.common.AttributeChangeBatch;
import com.belvovio.search.dictionaries.DictionaryBase;
import com.belvovio.search.dictionaries.DictionaryType;
import com.belvovio.search.options.ChangeAttributesOptions;
import com.belvovio.search.options.DeleteOptions;
import com.belvovio.search.options.IndexingOptions;
import com.belvovio.search.options.OptimizeOptions;
import com.belvovio.search.options.SynchronizeOptions;
import com.belvovio.search.scaling.Indexer;

/**
 * The public indexer of a node: hands each call to the node's indexer service.
 */
final class IndexerFacade extends Indexer {
    /**
     * Fixed for the facade's life, so every call, from any thread, reaches this same service.
     */
    private final IndexerNodeService service;

    IndexerFacade(IndexerNodeService service) {
        this.service = service;
    }

    @Override
    public void add(Document[] documents, String[] passwords, IndexingOptions options) {
        service.addDocuments(documents, passwords, options);
    }

    @Override
    public void add(ExtractedData[] data, IndexingOptions options) {
        service.indexExtractedData(data, options);
    }

    @Override
    public void delete(String[] documentKeys, DeleteOptions options) {
        service.deleteDocuments(documentKeys, options);
    }

    @Override
    public void optimize(OptimizeOptions options) {
        service.optimize(options);
    }

    @Override
    public void synchronize(SynchronizeOptions options) {
        service.synchronize(options);
    }

    @Override
    public void changeAttributes(AttributeChangeBatch batch, ChangeAttributesOptions options) {
        service.changeAttributes(batch, options);
    }

    @Override
    public String[] getDocumentTerms(String documentKey) {
        return service.getDocumentTerms(documentKey);
    }

    @Override
    public DictionaryBase getDictionary(DictionaryType type, int nodeIndex) {
        // The node index picks the node whose dictionary is read or replaced. setDictionaryForAll
        // passes no index and leaves the choice of nodes to the service.
        return service.getDictionary(type, nodeIndex);
    }

    @Override
    public void setDictionary(DictionaryBase dictionary, int nodeIndex) {
        service.setDictionary(dictionary, nodeIndex);
    }

    @Override
    public void setDictionaryForAll(DictionaryBase dictionary) {
        service.setDictionaryForAll(dictionary);
    }

    @Override
    public void flushPendingWrites() {
        service.flushPendingWrites();
    }
}
