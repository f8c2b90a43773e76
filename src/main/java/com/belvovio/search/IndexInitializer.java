/*
 * Decides how an index controller opens its data, through static calls that share no state except
 * the int mode that getMode returns and the caller passes to the others. prepare readies the
 * folder, createIndex makes or reads the IndexData, loadIndex builds the shards, and
 * loadDictionaries empties the dictionaries of a new index. complete deletes the files that
 * prepare set aside. Only CREATE moves files in prepare and deletes them in complete, so the old
 * files survive until complete runs.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryRepository;

import java.io.File;

/**
 * Opens the data of an index controller: decides whether the index is created in memory (mode 0),
 * created in a folder (1), opened from a folder (2) or opened from a folder as a temporary index
 * (3), makes or reads the index data, and loads the shards of an opened index.
 */
final class IndexInitializer
{
	static final int IN_MEMORY = 0;
	static final int CREATE = 1;
	static final int OPEN = 2;
	static final int LOAD = 3;

	/**
	 * Appended to the full path of each moved file, for example index.info becomes
	 * index.info.previous.temp. complete finds the files to delete by this suffix.
	 */
	private static final String asideSuffix = ".previous.temp";

	private IndexInitializer()
	{
	}

	/**
	 * An empty folder keeps the index in memory. A temporary controller with a folder loads the
	 * index there; otherwise the index is created unless one exists and is not to be overwritten.
	 */
	static int getMode(boolean isTemporary, boolean overwriteIfExisting, String folder)
	{
		// Checked before isTemporary, so a temporary controller without a folder is still kept in
		// memory.
		if (folder == null || folder.isEmpty())
			return IN_MEMORY;
		if (isTemporary)
			return LOAD;
		// Only index.info decides whether an index exists here; prepare checks index0.info later.
		if (overwriteIfExisting || !new File(folder, "index.info").isFile())
			return CREATE;
		return OPEN;
	}

	/**
	 * Creating in a folder makes the folder and moves the files of an index already there aside
	 * (complete deletes them once the new index is made; an interrupted start leaves only "*.temp"
	 * files, which the next opening deletes). Opening needs an index in the folder.
	 */
	static void prepare(int mode, String folder)
	{
		if (mode == CREATE)
		{
			File directory = new File(folder);
			// mkdirs returns false when the folder already exists, so success is judged by
			// isDirectory afterwards.
			directory.mkdirs();
			if (!directory.isDirectory())
				throw new com.belvovio.search.internal.compat.runtime.ms.System.IOException("Cannot create the index folder: " + folder);
			for (File file : indexFiles(directory))
				file.renameTo(new File(file.getPath() + asideSuffix));
		}
		else if (mode == OPEN || mode == LOAD)
		{
			// Both info files must exist, and LOAD gets the same check as OPEN.
			if (!new File(folder, "index.info").isFile() || !new File(folder, "index0.info").isFile())
				throw new com.belvovio.search.internal.compat.runtime.ms.System.IOException("The folder does not contain an index: " + folder);
		}
	}

	// The files of an index: its two info files, its shard files and its stored document data
	private static File[] indexFiles(File directory)
	{
		// Example: index3.body and index12.head match, while index.body and index3.tmp do not,
		// because the pattern needs digits and one of the two extensions.
		File[] files = directory.listFiles((dir, name) -> name.equals("index.info") || name.equals("index0.info")
			|| name.matches("index\\d+\\.(body|head)"));
		File source = new File(directory, "Source");
		// listFiles returns null when Source is missing, and that case counts as having no data
		// files.
		File[] data = source.listFiles((dir, name) -> name.endsWith(".dat"));
		if (files == null)
			files = new File[0];
		if (data == null || data.length == 0)
			return files;
		// The result lists the info and shard files first, then the data files.
		File[] all = new File[files.length + data.length];
		System.arraycopy(files, 0, all, 0, files.length);
		System.arraycopy(data, 0, all, files.length, data.length);
		return all;
	}

	/**
	 * A new index gets new index data with the given settings; an opened one reads its data (and
	 * its own settings) from the folder.
	 */
	static IndexData createIndex(int mode, IndexSettings settings, String folder)
	{
		// The settings argument is ignored here; the settings stored in the folder are used
		// instead.
		if (mode == OPEN || mode == LOAD)
			return new IndexData(folder);
		// An in-memory index gets an empty folder string.
		return new IndexData(settings, mode == IN_MEMORY ? "" : folder);
	}

	/**
	 * Deletes the files of the index that a new one replaced.
	 */
	static void complete(int mode, String folder)
	{
		if (mode != CREATE)
			return;
		File directory = new File(folder);
		// Both listings return null for a missing folder, and the loop below skips those.
		File[] aside = directory.listFiles((dir, name) -> name.endsWith(asideSuffix));
		File[] asideData = new File(directory, "Source").listFiles((dir, name) -> name.endsWith(asideSuffix));
		for (File[] files : new File[][] { aside, asideData })
			if (files != null)
				for (File file : files)
					file.delete();
	}

	/**
	 * Makes the shards the index data lists (shard i has the i-th segment's maximum value and
	 * document count, stored in index&lt;i&gt;.body and .head) and puts them into the cache.
	 */
	static void loadIndex(IndexData indexData, IndexStorage storage, IndexShardList cache)
	{
		// starts[i] and lengths[i] belong to segment i, so both arrays need at least
		// getSegmentCount entries.
		int[] starts = indexData.getSegmentStarts();
		int[] lengths = indexData.getSegmentLengths();
		IndexShard[] shards = new IndexShard[indexData.getSegmentCount()];
		for (int i = 0; i < shards.length; i++)
		{
			shards[i] = IndexShard.create(indexData.getSettings().getInMemoryIndex(), storage, starts[i], lengths[i],
				indexData.getIndexDirectory(), i);
		}
		// The shards are handed over together only after all were created, so an exception from
		// create leaves the cache as it was.
		cache.replaceShards(shards);
	}

	/**
	 * The dictionaries of an opened index are those stored in its folder. A new index starts with
	 * empty ones, so nothing is kept from files of an index it replaced.
	 */
	static void loadDictionaries(int mode, DictionaryRepository dictionaries)
	{
		// OPEN and LOAD keep the dictionaries read from the folder; only a new index clears all
		// five.
		if (mode != CREATE && mode != IN_MEMORY)
			return;
		dictionaries.getAliasDictionary().clear();
		dictionaries.getSynonymDictionary().clear();
		dictionaries.getHomophoneDictionary().clear();
		dictionaries.getCharacterReplacements().clear();
		dictionaries.getDocumentPasswords().clear();
	}

	/**
	 * OPEN, LOAD and any unknown value all get the loaded message.
	 */
	static String getMessage(int mode)
	{
		switch (mode)
		{
			case IN_MEMORY:
				return "Index is created in memory.";
			case CREATE:
				return "Index is created.";
			default:
				return "Index is loaded.";
		}
	}
}
