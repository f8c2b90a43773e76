/*
 * Declares the indexing operations of a search network: adding documents or extracted data,
 * deleting by document key, optimizing, synchronizing, changing attributes, and reading a
 * document's terms. It also reads or replaces dictionaries on one node or on all nodes. Every
 * method is abstract, so the subclass decides how the work reaches the shards.
 */
package com.belvovio.search.scaling;

import com.belvovio.search.common.AttributeChangeBatch;
import com.belvovio.search.Document;
import com.belvovio.search.ExtractedData;
import com.belvovio.search.dictionaries.DictionaryBase;
import com.belvovio.search.dictionaries.DictionaryType;
import com.belvovio.search.options.ChangeAttributesOptions;
import com.belvovio.search.options.DeleteOptions;
import com.belvovio.search.options.IndexingOptions;
import com.belvovio.search.options.OptimizeOptions;
import com.belvovio.search.options.SynchronizeOptions;

/**
 * Indexes documents in the shards of a search network; each document lands in one shard. The
 * node's indexer service gives it.
 */
public abstract class Indexer {
	/**
	 * Protected so that only subclasses create instances.
	 */
	protected Indexer() {
	}

	/**
	 * Adds documents; passwords are matched to documents by position.
	 */
	public abstract void add(Document[] documents, String[] passwords, IndexingOptions options);

	public abstract void add(ExtractedData[] data, IndexingOptions options);

	public abstract void delete(String[] documentKeys, DeleteOptions options);

	public abstract void optimize(OptimizeOptions options);

	public abstract void synchronize(SynchronizeOptions options);

	public abstract void changeAttributes(AttributeChangeBatch batch, ChangeAttributesOptions options);

	public abstract String[] getDocumentTerms(String documentKey);

	/**
	 * Reads the dictionary of the given type from the node at nodeIndex.
	 */
	public abstract DictionaryBase getDictionary(DictionaryType type, int nodeIndex);

	/**
	 * Replaces a dictionary on one node; setDictionaryForAll does it on every node.
	 */
	public abstract void setDictionary(DictionaryBase dictionary, int nodeIndex);

	public abstract void setDictionaryForAll(DictionaryBase dictionary);

	/**
	 * Makes every shard write what it holds in memory, then returns.
	 */
	public abstract void flushPendingWrites();
}
