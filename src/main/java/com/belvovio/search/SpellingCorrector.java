package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;
import com.belvovio.search.internal.c.a.ms.d.ArrayOps;

/**
 * Spelling correction dictionary
 *
 * @deprecated This class is included in legacy assembly only and not recommended for developing new applications. Consider using API from <b>com.belvovio.search.options</b> namespace instead.
 */
@Deprecated
public class SpellingCorrector extends DictionaryBase implements com.belvovio.search.dictionaries.SpellingCorrector
{
	/**
	 * Starts empty. After aL() it is null, and the members that call pPF() without checking then
	 * throw.
	 */
	private SpellingDictionary dictionary = new SpellingDictionary();
	/**
	 * Number of entries in the spelling correction dictionary
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final int getCount()
	{
		return getDictionary().size();
	}

	final SpellingDictionary getDictionary()
	{
		return dictionary;
	}

	private void setDictionary(SpellingDictionary value)
	{
		if (dictionary != value)
		{
			dictionary = value;
		}
	}
	/**
	 * Collects and returns all words stored in the dictionary.
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final String[] getWords()
	{
		return getDictionary().getTerms();
	}

	SpellingCorrector(String fileName)
	{
		super(fileName);
	}

	/**
	 * Adds entries to dictionary.
	 *
	 * @param words Entries to add.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final void addRange(Iterable<String> words)
	{
		if (words == null)
		{
			throw new ArgumentNullException("words");
		}
		getDictionary().addRange(words);
		// Each change calls uB(true). save() calls uB(false) only after a successful write.
		setChanged(true);
	}

	/**
	 * Adds entries to dictionary.
	 *
	 * @param words Entries to add.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final void addRange(String[] words)
	{
		if (words == null)
		{
			throw new ArgumentNullException("words");
		}
		getDictionary().addRange(ArrayOps.newList(words));
		setChanged(true);
	}

	/**
	 * Clears the spelling correction dictionary.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final void clear()
	{
		getDictionary().clear();
		setChanged(true);
	}

	/**
	 * Exports dictionary data to an external file.
	 *
	 * @param fileName Path to the file with dictionary data.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final void exportDictionary(String fileName)
	{
		// Runtime failures are passed to c(ex) rather than thrown directly. Export leaves the
		// contents unchanged, so uB is not called.
		try
		{
			getDictionary().export(fileName);
		}
		catch (RuntimeException ex)
		{
			reportError(ex);
		}
	}

	/**
	 * Imports dictionary data from the specified external file.
	 *
	 * @param fileName Path to the file with dictionary data.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final void importDictionary(String fileName)
	{
		try
		{
			getDictionary().import_(fileName);
			// Runs only if the import succeeded.
			setChanged(true);
		}
		catch (RuntimeException ex)
		{
			reportError(ex);
		}
	}

	final SpellingDictionaryEntry[] getEntries()
	{
		return getDictionary().getEntries();
	}

	final void save()
	{
		try
		{
			getDictionary().exportWithCounts(getFileName());
			setChanged(false);
		}
		catch (RuntimeException ex)
		{
			reportError(ex);
		}
	}

	final void load()
	{
		try
		{
			// On failure the previous dictionary is kept, because the setter is not reached.
			setDictionary(SpellingDictionary.load(getFileName()));
			setChanged(true);
		}
		catch (RuntimeException ex)
		{
			reportError(ex);
		}
	}

	final String[] findSimilarWords(String word, byte cmistakeCount, boolean cskipDigits, byte cminDiffSymbols, boolean csimplifiedSearch, PrefixesAndPostfixes cprefixesAndPostfixes, ObjectPool<EditDistanceCalculator> cfuzzySearcherPool)
	{
		// Checked in this order: null word, empty word, null pool, then a missing dictionary.
		// cprefixesAndPostfixes is not checked.
		if (word == null)
		{
			throw new ArgumentNullException("word");
		}
		if (word.length() == 0)
		{
			throw new ArgumentException("Word length must be non-zero.", "word");
		}
		if (cfuzzySearcherPool == null)
		{
			throw new ArgumentNullException("fuzzySearcherPool");
		}
		if (getDictionary() == null)
		{
			throw new com.belvovio.search.internal.c.a.ms.d.InvalidOperationException("Dictionary is not loaded.");
		}

		return getDictionary().findSimilarWords(word, cmistakeCount, cskipDigits, cminDiffSymbols, csimplifiedSearch, cprefixesAndPostfixes, cfuzzySearcherPool);
	}

	final void loadDefaultDictionary()
	{
		try
		{
			setDictionary(DefaultSpellingDictionaryLoader.load());
		}
		catch (RuntimeException ex)
		{
			reportError(ex);
		}
	}

	@Override
	void releaseData()
	{
		dictionary = null;
	}

	final void merge(SpellingCorrector correctorProvider)
	{
		// A null or empty source leaves this dictionary unchanged and uB is not called.
		if (correctorProvider != null && correctorProvider.getCount() > 0)
		{
			SpellingDictionaryEntry[] es = correctorProvider.getEntries();
			getDictionary().addEntries(ArrayOps.newList(es));
			setChanged(true);
		}
	}
}
