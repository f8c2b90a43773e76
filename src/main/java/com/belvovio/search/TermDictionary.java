/*
 * A word trie of index terms that can be serialized and deep-copied.
 */
package com.belvovio.search;

/**
 * The terms of an index with their term ids, kept in a word trie and stored in index.info.
 */
class TermDictionary extends WordTrie implements SerializableItem
{
	private static final long serialVersionUID = 1L;

	public TermDictionary()
	{
		// The trie grows as terms come in, so a new dictionary starts small.
		super(64 * 1024);
	}

	/**
	 * A deep copy: changes to either dictionary leave the other as it was.
	 */
	public final TermDictionary copy()
	{
		// Copies by a round trip through the serializer's bytes, so the two dictionaries share no
		// state.
		return Deserializer.fromBytes(new Serializer(this).getBytes());
	}
}
