/*
 * The public export, import and default-restoring operations are final and only forward to
 * abstract hooks, so subclasses define storage by overriding those hooks, while save, reload and
 * mergeFrom stay protected for the index to call.
 */
package com.belvovio.search.dictionaries;

/**
 * Base of the dictionaries of an index: each can be exported to and imported from a file, and the
 * index saves, reloads and merges it.
 */
public abstract class DictionaryBase {
	/**
	 * A protected constructor lets only subclasses create dictionaries.
	 */
	protected DictionaryBase() {
	}

	/**
	 * Gets the kind of the dictionary.
	 */
	public abstract DictionaryType getDictionaryType();

	/**
	 * Gets the number of entries in the dictionary.
	 */
	public abstract int getCount();

	/**
	 * Exports the dictionary to a file.
	 */
	public final void exportDictionary(String fileName) {
		saveToFile(fileName);
	}

	/**
	 * Imports entries from a file into the dictionary.
	 */
	public final void importDictionary(String fileName) {
		loadFromFile(fileName);
	}

	/**
	 * Adds the built-in default entries, for dictionaries that have them; entries already there are kept.
	 */
	public final void restoreDefault() {
		loadDefault();
	}

	/**
	 * Writes the entries to the given path; exportDictionary is its only caller in this class.
	 */
	protected abstract void saveToFile(String fileName);

	protected abstract void loadFromFile(String fileName);

	/**
	 * Saves the dictionary to its own file in the index folder.
	 */
	protected abstract void save();

	/**
	 * Reads the dictionary again from its own file.
	 */
	protected abstract void reload();

	/**
	 * Implementations must keep existing entries, as restoreDefault states.
	 */
	protected abstract void loadDefault();

	/**
	 * Adds the entries of another dictionary of the same kind.
	 */
	protected abstract void mergeFrom(DictionaryBase otherDictionary);
}
