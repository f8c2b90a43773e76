/*
 * Keeps a synonym dictionary that maps each word to the array of the other words it has been
 * grouped with. Groups arrive through addRange, through the text readers (importDictionary, load
 * and the bundled English list) or by merging another dictionary in b, and every path ends in
 * addSynonymGroup. That method trims and lowercases the words and merges new partners into
 * existing entries. writeEntries and readEntries share one text format: one word per line, with
 * groups separated by blank lines. Mutating methods finish by passing a changed-or-not flag to uB.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.c.TypeConversions;
import com.belvovio.search.internal.c.a.ms.d.IDisposable;
import com.belvovio.search.internal.c.a.ms.d.Int32;
import com.belvovio.search.internal.c.a.ms.d.au;
import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;
import com.belvovio.search.internal.c.a.ms.d.ArrayOps;
import com.belvovio.search.internal.c.a.ms.d.a.j;
import com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary;
import com.belvovio.search.internal.c.a.ms.d.a.a.g;
import com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair;
import com.belvovio.search.internal.c.a.ms.d.a.a.n;
import com.belvovio.search.internal.c.a.ms.d.e.File;
import com.belvovio.search.internal.c.a.ms.d.e.ByteStream;
import com.belvovio.search.internal.c.a.ms.d.e.StreamReader;
import com.belvovio.search.internal.c.a.ms.d.e.StreamWriter;

import java.util.Iterator;

/**
 * <p>Represents the 'Synonyms' dictionary.</p>
 */
@Deprecated
public class SynonymDictionary extends DictionaryBase implements Iterable<String>
{
	/**
	 * Shared empty result that getSynonyms returns for unknown words, so callers get an empty
	 * array instead of null.
	 */
	private static final String[] EMPTY = new String[0];

	/**
	 * Each word of a group gets its own key, so every relation is stored under both of its words,
	 * and a key never lists itself unless a group repeats a word.
	 */
	private Dictionary<String, String[]> synonymsByWord = new Dictionary<String, String[]>();

	/**
	 * <p>Gets number of entries in the synonym dictionary.</p>	 
	 * @return an integer
	 */
	public final int getCount()
	{
		return this.synonymsByWord.size();
	}

	/**
	 * <p>Adds the given set of synonym groups to the synonym dictionary.</p>	 
	 * @param synonyms Collection of synonym groups
	 */
	public final void addRange(Iterable<String[]> synonyms)
	{
		if (synonyms == null)
		{
			throw new ArgumentNullException("synonyms");
		}
		// The flag starts from pNi() and turns true if any group adds a word or relation. uB runs
		// once after all groups, and not at all if a group throws; groups added before the throw
		// stay in place.
		boolean isModified = this.pNi();
		Iterator<String[]> iterator = synonyms.iterator();
		try
		{
			while (iterator.hasNext())
			{
				String[] synonymGroup = iterator.next();
				if (this.addSynonymGroup(synonymGroup))
				{
					isModified = true;
				}
			}
		}
		finally
		{
			// The iterator is disposed only when it implements IDisposable.
			if (TypeConversions.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		this.uB(isModified);
	}

	/**
	 * <p>Adds the given set of synonym groups to the synonym dictionary.</p>	 
	 * @param synonyms Array of synonym groups
	 */
	public final void addRange(String[][] synonyms)
	{
		if (synonyms == null)
		{
			throw new ArgumentNullException("synonyms");
		}
		boolean isModified = this.pNi();
		for (int i = 0; i < synonyms.length; i++)
		{
			if (this.addSynonymGroup(synonyms[i]))
			{
				isModified = true;
			}
		}
		this.uB(isModified);
	}

	/**
	 * <p>Clears the synonyn dictionary.</p>	 
	 */
	public final void clear()
	{
		this.synonymsByWord.clear();
		this.uB(true);
	}

	/**
	 * <p>Exports synonyms to the text file.</p>	 
	 * @param fileName File name
	 */
	public final void exportDictionary(String fileName)
	{
		try
		{
			StreamWriter writer = File.createWriter(fileName);
			try
			{
				this.writeEntries(writer);
			}
			finally
			{
				if (writer != null)
				{
					writer.dispose();
				}
			}
		}
		catch (RuntimeException ex)
		{
			// A RuntimeException from opening or writing the file is handed to c rather than
			// thrown to the caller.
			this.c(ex);
		}
	}

	/**
	 * <p>Imports synonyms from the text file.</p>	 
	 * @param fileName File name
	 */
	public final void importDictionary(String fileName)
	{
		try
		{
			StreamReader reader = File.openReader(fileName);
			try
			{
				this.readEntries(reader);
			}
			finally
			{
				if (reader != null)
				{
					reader.dispose();
				}
			}
			// Passes true even when the file added nothing new.
			this.uB(true);
		}
		catch (RuntimeException ex)
		{
			this.c(ex);
		}
	}

	/**
	 * <p>Returns an enumerator that iterates through synonyms.</p>	 
	 * @return A enumerator object
	 */
	@Override
	public final g<String> iterator()
	{
		// Iterates the words used as keys, not the groups.
		return this.synonymsByWord.keySnapshot().iterator();
	}

	public final j iterator_Rename_Namesake()
	{
		return this.synonymsByWord.keySnapshot().iterator();
	}

	final String[] getSynonyms(String word)
	{
		// Checks containsKey first so a missing word yields EMPTY rather than a lookup result.
		return this.synonymsByWord.containsKey(word) ? this.synonymsByWord.get_Item(word) : EMPTY;
	}

	final void save()
	{
		try
		{
			StreamWriter writer = new StreamWriter(this.getFileName(), false);
			try
			{
				this.writeEntries(writer);
			}
			finally
			{
				if (writer != null)
				{
					writer.dispose();
				}
			}
			// Unlike load and import, a successful save passes false.
			this.uB(false);
		}
		catch (RuntimeException ex)
		{
			this.c(ex);
		}
	}

	final void load()
	{
		try
		{
			StreamReader reader = File.openReader(this.getFileName());
			try
			{
				this.readEntries(reader);
			}
			finally
			{
				if (reader != null)
				{
					reader.dispose();
				}
			}
			this.uB(true);
		}
		catch (RuntimeException ex)
		{
			this.c(ex);
		}
	}

	final void loadDefaultEnglish()
	{
		try
		{
			// The reader wraps the resource stream, so the finally blocks dispose the reader first
			// and the stream second.
			ByteStream stream = com.belvovio.search.internal.c.a.ms.d.f.LibraryAssembly.rD().cS("EnglishSynonyms.txt");
			try
			{
				StreamReader reader = new StreamReader(stream);
				try
				{
					this.readEntries(reader);
				}
				finally
				{
					if (reader != null)
					{
						reader.dispose();
					}
				}
			}
			finally
			{
				if (stream != null)
				{
					stream.dispose();
				}
			}
			this.uB(true);
		}
		catch (RuntimeException ex)
		{
			this.c(ex);
		}
	}

	@Override
	void eM()
	{
		this.synonymsByWord = null;
	}

	/**
	 * Merges another dictionary by rebuilding one group per source word: its synonyms plus the
	 * word itself. For example, big -> [large, huge] becomes [large, huge, big]. All groups then
	 * go through addRange, so uB runs once; a null or empty source changes nothing.
	 */
	final void b(SynonymDictionary sourceDictionary)
	{
		if (sourceDictionary != null)
		{
			if (sourceDictionary.getCount() > 0)
			{
				n<String[]> synonyms = new n<String[]>();
				Iterator<String> iterator = sourceDictionary.iterator();
				try
				{
					while (iterator.hasNext())
					{
						String word = iterator.next();
						String[] sourceArray = sourceDictionary.getSynonyms(word);
						String[] destinationArray = new String[sourceArray.length + 1];
						ArrayOps.copyItems(ArrayOps.toManagedArray(sourceArray), ArrayOps.toManagedArray(destinationArray), sourceArray.length);
						destinationArray[sourceArray.length] = word;
						synonyms.addItem(destinationArray);
					}
				}
				finally
				{
					if (TypeConversions.is(iterator, IDisposable.class))
					{
						((IDisposable)iterator).dispose();
					}
				}
				this.addRange((Iterable<String[]>)synonyms);
			}
		}
	}

	private boolean addSynonymGroup(String[] synonyms)
	{
		if (synonyms == null)
		{
			throw new ArgumentNullException("synonyms");
		}
		// This check runs on the raw array before normalize, so words that only become equal after
		// trimming and lowercasing still count as two.
		if (synonyms.length < 2)
		{
			throw new ArgumentException(au.concat(new String[] { "The number of synonyms can not be less than ", Int32.toString(2), "." }), "synonyms");
		}
		boolean result = false;
		synonyms = this.normalize(synonyms);
		// Buffer reused for each word; a group of n words can add at most n - 1 partners, so n
		// slots suffice.
		String[] newSynonyms = new String[synonyms.length];
		for (int i = 0; i < synonyms.length; i++)
		{
			String word = synonyms[i];
			if (this.synonymsByWord.containsKey(word))
			{
				String[] currentSynonyms = this.synonymsByWord.get_Item(word);
				// Collects the partners that are not yet listed. If big -> [large] exists and the
				// group is [big, huge], big becomes [large, huge], and huge is added below as
				// [big].
				int newCount = 0;
				for (int j = 0; j < synonyms.length; j++)
				{
					if (i != j)
					{
						String newSynonym = synonyms[j];
						boolean found = false;
						for (int k = 0; k < currentSynonyms.length; k++)
						{
							if (au.equals(newSynonym, currentSynonyms[k]))
							{
								found = true;
								break;
							}
						}
						if (!found)
						{
							newSynonyms[newCount++] = newSynonym;
						}
					}
				}
				if (newCount > 0)
				{
					result = true;
					String[] array = new String[currentSynonyms.length + newCount];
					ArrayOps.copyItems(ArrayOps.toManagedArray(currentSynonyms), ArrayOps.toManagedArray(array), currentSynonyms.length);
					ArrayOps.copyItems(ArrayOps.toManagedArray(newSynonyms), 0, ArrayOps.toManagedArray(array), currentSynonyms.length, newCount);
					this.synonymsByWord.set_Item(word, array);
				}
			}
			else
			{
				// Copies every word except position i. For [a, b, c] with i = 1, the first copy
				// takes a, and the second copies c into slot 1, giving [a, c].
				String[] array2 = new String[synonyms.length - 1];
				ArrayOps.copyItems(ArrayOps.toManagedArray(synonyms), ArrayOps.toManagedArray(array2), i);
				ArrayOps.copyItems(ArrayOps.toManagedArray(synonyms), i + 1, ArrayOps.toManagedArray(array2), i, array2.length - i);
				this.synonymsByWord.addItem(word, array2);
				result = true;
			}
		}
		return result;
	}

	private void writeEntries(StreamWriter writer)
	{
		Iterator<KeyValuePair<String, String[]>> iterator = this.synonymsByWord.iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair<String, String[]> entry = iterator.next();
				String word = entry.getKey();
				for (int i = 0; i < entry.getValue().length; i++)
				{
					String synonym = entry.getValue()[i];
					// Keeps only pairs where au.compare(word, synonym) is at most zero, so a
					// relation stored under both words is written in one direction. Each pair
					// becomes its own two-line group followed by a blank line, so a three-word
					// group is saved as three pairs.
					if (au.compare(word, synonym) <= 0)
					{
						writer.writeLine(word);
						writer.writeLine(synonym);
						writer.writeLine();
					}
				}
			}
		}
		finally
		{
			if (TypeConversions.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	private void readEntries(StreamReader reader)
	{
		// Collects the lines of the current group and is cleared at every blank line.
		n<String> group = new n<String>();
		String line;
		while ((line = reader.readLine()) != null)
		{
			// Lines are trimmed and lowercased the same way as normalize, so a line of only spaces
			// acts as a group separator.
			String entry = au.toLower(au.trim(line), com.belvovio.search.internal.c.a.ms.d.d.b.current());
			if (entry.length() == 0)
			{
				// A single-word group is dropped silently here, whereas addSynonymGroup would
				// throw for it.
				if (group.size() > 1)
				{
					this.addSynonymGroup((String[])group.toArray(new String[0]));
				}
				group.clear();
			}
			else
			{
				group.addItem(entry);
			}
		}
		// Flushes the last group when the text does not end with a blank line.
		if (group.size() > 1)
		{
			this.addSynonymGroup((String[])group.toArray(new String[0]));
		}
	}

	private String[] normalize(String[] synonyms)
	{
		String[] normalized = new String[synonyms.length];
		for (int i = 0; i < synonyms.length; i++)
		{
			normalized[i] = au.toLower(au.trim(synonyms[i]), com.belvovio.search.internal.c.a.ms.d.d.b.current());
		}
		return normalized;
	}

	SynonymDictionary(String fileName)
	{
		super(fileName);
	}
}
