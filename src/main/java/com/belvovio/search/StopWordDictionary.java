package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.c.TypeConversions;
import com.belvovio.search.internal.c.a.ms.d.IDisposable;
import com.belvovio.search.internal.c.a.ms.d.au;
import com.belvovio.search.internal.c.a.ms.d.a.j;
import com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary;
import com.belvovio.search.internal.c.a.ms.d.a.a.g;
import com.belvovio.search.internal.c.a.ms.d.e.File;
import com.belvovio.search.internal.c.a.ms.d.e.StreamReader;
import com.belvovio.search.internal.c.a.ms.d.e.StreamWriter;

import java.util.Iterator;

/**
 * <p>Represents the 'StopWords' dictionary.</p>
 */
@Deprecated
public class StopWordDictionary extends DictionaryBase implements Iterable<String>, com.belvovio.search.dictionaries.StopWordDictionary
{
	/**
	 * Used as a set: only the keys matter, and every value stored is false.
	 */
	private Dictionary<String, Boolean> words = new Dictionary<String, Boolean>();

	/**
	 * <p>Gets the number of the stop-words in the dictionary.</p>	 
	 * @return an integer
	 */
	public final int getCount()
	{
		return words.size();
	}

	/**
	 * <p>Adds a range of stop-words to the dictionary.</p>	 
	 * @param words Collection of words
	 */
	public final void addRange(Iterable<String> words)
	{
		Iterator<String> iterator = words.iterator();
		try
		{
			while (iterator.hasNext())
			{
				String word = iterator.next();
				// Null and blank entries are skipped. Stored words are trimmed and passed through
				// au.a with qX(). contains() applies neither, so lookups must pass the word in its
				// stored form.
				if (word != null)
				{
					word = au.trim(word);
					if (!au.isNullOrEmpty(word))
					{
						word = au.toLower(word, com.belvovio.search.internal.c.a.ms.d.d.b.current());
						// A duplicate overwrites the existing entry without error.
						this.words.set_Item(word, false);
					}
				}
			}
		}
		finally
		{
			// The iterator is disposed only when it is a Q.
			if (TypeConversions.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		// Passes true even when nothing was added. save() is the only caller here that passes
		// false.
		this.setChanged(true);
	}

	/**
	 * <p>Adds a range of stop-words to the dictionary.</p>	 
	 * @param words Array of strings
	 */
	public final void addRange(String[] words)
	{
		for (int i = 0; i < words.length; i++)
		{
			if (words[i] != null)
			{
				String word = au.trim(words[i]);
				if (!au.isNullOrEmpty(word))
				{
					word = au.toLower(word, com.belvovio.search.internal.c.a.ms.d.d.b.current());
					this.words.set_Item(word, false);
				}
			}
		}
		this.setChanged(true);
	}

	/**
	 * <p>Removes a range of stop-words from the dictionary.</p>	 
	 * @param words Collection of words
	 */
	public final void removeRange(Iterable<String> words)
	{
		Iterator<String> iterator = words.iterator();
		try
		{
			while (iterator.hasNext())
			{
				String word = iterator.next();
				// Words are not trimmed or converted before removal, so they must match the stored
				// form exactly.
				this.words.removeItemByKey(word);
			}
		}
		finally
		{
			if (TypeConversions.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		this.setChanged(true);
	}

	/**
	 * <p>Removes a range of stop-words from the dictionary.</p>	 
	 * @param words Array of strings
	 */
	public final void removeRange(String[] words)
	{
		for (int i = 0; i < words.length; i++)
		{
			this.words.removeItemByKey(words[i]);
		}
		this.setChanged(true);
	}

	/**
	 * <p>Indicates whether the dictionary contains a stop-word or not.</p>	 
	 * @param word Stop-word
	 * @return Returns true if the dictionary contains specified stop-word
	 */
	public final boolean contains(String word)
	{
		return this.words.containsKey(word);
	}

	/**
	 * <p>Clears the stop-word dictionary.</p>	 
	 */
	public final void clear()
	{
		this.words.clear();
		this.setChanged(true);
	}

	/**
	 * <p>Imports stop-words from the text file.</p>	 
	 * @param fileName File name
	 */
	public final void importDictionary(String fileName)
	{
		try
		{
			StreamReader reader = File.openReader(fileName);
			try
			{
				while (!reader.getEndOfStream())
				{
					String word = au.trim(reader.readLine());
					// Blank lines are skipped, and each line is trimmed and converted the same way
					// addRange does it.
					if (!au.equals(word, au.Empty))
					{
						word = au.toLower(word, com.belvovio.search.internal.c.a.ms.d.d.b.current());
						this.words.set_Item(word, false);
					}
				}
			}
			finally
			{
				if (reader != null)
				{
					reader.dispose();
				}
			}
			this.setChanged(true);
		}
		catch (RuntimeException ex)
		{
			// Runtime failures go to c(ex) instead of leaving this method directly.
			this.reportError(ex);
		}
	}

	/**
	 * <p>Exports stop-words to the text file.</p>	 
	 * @param fileName File name
	 */
	public final void exportDictionary(String fileName)
	{
		try
		{
			StreamWriter writer = File.createWriter(fileName);
			try
			{
				Iterator<String> iterator = this.words.keySnapshot().iterator();
				try
				{
					while (iterator.hasNext())
					{
						String word = iterator.next();
						writer.writeLine(word);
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
			this.reportError(ex);
		}
	}

	/**
	 * <p>Returns an enumerator that iterates through stop-words.</p>	 
	 * @return A enumerator object
	 */
	@Override
	public final g<String> iterator()
	{
		return this.words.keySnapshot().iterator();
	}

	public final j iterator_Rename_Namesake()
	{
		return this.words.keySnapshot().iterator();
	}

	final void load()
	{
		try
		{
			StreamReader reader = File.openReader(this.getFileName());
			try
			{
				while (!reader.getEndOfStream())
				{
					// Lines are stored as read, with no trimming, conversion or blank-line
					// skipping, unlike importDictionary.
					String word = reader.readLine();
					this.words.set_Item(word, false);
				}
			}
			finally
			{
				if (reader != null)
				{
					reader.dispose();
				}
			}
			this.setChanged(true);
		}
		catch (RuntimeException ex)
		{
			this.reportError(ex);
		}
	}

	@Override
	void releaseData()
	{
		// After this, every member that touches words throws NullPointerException.
		this.words = null;
	}

	final void save()
	{
		try
		{
			StreamWriter writer = new StreamWriter(this.getFileName(), false);
			try
			{
				Iterator<String> iterator2 = this.words.keySnapshot().iterator();
				try
				{
					while (iterator2.hasNext())
					{
						String word = iterator2.next();
						writer.writeLine(word);
					}
				}
				finally
				{
					if (TypeConversions.is(iterator2, IDisposable.class))
					{
						((IDisposable)iterator2).dispose();
					}
				}
			}
			finally
			{
				if (writer != null)
				{
					writer.dispose();
				}
			}
			this.setChanged(false);
		}
		catch (RuntimeException ex)
		{
			this.reportError(ex);
		}
	}

	final void merge(StopWordDictionary sourceDictionary)
	{
		// A null or empty source leaves this dictionary untouched and skips uB. Merged words pass
		// through addRange, so they are trimmed and converted again.
		if (sourceDictionary != null && sourceDictionary.getCount() > 0)
		{
			this.addRange((Iterable<String>)sourceDictionary);
		}
	}

	StopWordDictionary(String fileName)
	{
		super(fileName);
	}
}
