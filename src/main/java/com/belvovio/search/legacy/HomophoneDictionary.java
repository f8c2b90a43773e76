/*
 * Maintains a symmetric homophone map in which each trimmed, lower-cased word points to the other
 * words it has been grouped with. Every addition passes through addGroup, whether it comes from
 * arrays, from another dictionary via addAll, or from text parsed by readFrom. readFrom and
 * writeTo share one format: one word per line, with a blank line closing each group. The loaders
 * and the addRange overloads end by passing a change flag to uB. eM sets the map to null, so no
 * other member can be called after it.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.au;
import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;
import com.belvovio.search.internal.c.a.ms.d.ArrayOps;

import java.util.Iterator;

@Deprecated
public class HomophoneDictionary
extends DictionaryBase
implements Iterable<String>
{
	/**
	 * A word listed twice in one group ends up linked to itself, because its second copy is
	 * handled as an already existing key.
	 */
	private com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String[]> items = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<>();
	private static final String[] EMPTY_HOMOPHONES = new String[0];

	public final int getCount()
	{
		return this.items.size();
	}

	HomophoneDictionary(String fileName)
	{
		super(fileName);
	}

	/**
	 * The flag starts from pNi() and turns true when any addGroup call adds a link; if an element
	 * makes addGroup throw, the earlier groups stay applied and uB is never reached.
	 */
	public final void addRange(Iterable<String[]> homophones)
	{
		if (homophones == null)
		{
			throw new ArgumentNullException("homophones");
		}
		boolean flag = pNi();
		Iterator iterator = homophones.iterator();
		try
		{
			while (iterator.hasNext())
			{
				if (addGroup((String[])iterator.next())) {
					flag = true;
				}
			}
		}
		finally
		{
			if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class)) {
				((com.belvovio.search.internal.c.a.ms.d.IDisposable)iterator).dispose();
			}
		}
		uB(flag);
	}

	public final void addRange(String[][] homophones)
	{
		if (homophones == null)
		{
			throw new ArgumentNullException("homophones");
		}
		boolean flag = pNi();
		for (int i = 0; i < homophones.length; i++) {
			if (addGroup(homophones[i])) {
				flag = true;
			}
		}
		uB(flag);
	}

	public final void clear()
	{
		this.items.clear();
		uB(true);
	}

	/**
	 * Unlike importDictionary, no uB call follows the write; a RuntimeException while opening or
	 * writing is handed to c.
	 */
	public final void exportDictionary(String fileName)
	{
		try
		{
			com.belvovio.search.internal.c.a.ms.d.e.StreamWriter writer = com.belvovio.search.internal.c.a.ms.d.e.File.createWriter(fileName);
			try
			{
				writeTo(writer);
			}
			finally
			{
				if (writer != null) {
					writer.dispose();
				}
			}
		}
		catch (RuntimeException e)
		{
			c(e);
		}
	}

	/**
	 * Merges the file into the existing map, since readFrom never clears items; uB(true) runs only
	 * when reading completed without a RuntimeException.
	 */
	public final void importDictionary(String fileName)
	{
		try
		{
			com.belvovio.search.internal.c.a.ms.d.e.StreamReader reader = com.belvovio.search.internal.c.a.ms.d.e.File.openReader(fileName);
			try
			{
				readFrom(reader);
			}
			finally
			{
				if (reader != null) {
					reader.dispose();
				}
			}
			uB(true);
		}
		catch (RuntimeException e)
		{
			c(e);
		}
	}

	@Override
	public final com.belvovio.search.internal.c.a.ms.d.a.a.g<String> iterator()
	{
		return this.items.keySnapshot().iterator();
	}

	public final com.belvovio.search.internal.c.a.ms.d.a.j iterator_Rename_Namesake()
	{
		return this.items.keySnapshot().iterator();
	}

	/**
	 * Links every word of the group to every other word and returns true if any link was new.
	 * Links are not transitive across calls: after {their, there} and then {there, thair}, "there"
	 * maps to [their, thair], but "their" still maps only to [there] and "thair" to [there].
	 */
	final boolean addGroup(String[] homophones)
	{
		if (homophones == null) {
			throw new ArgumentNullException("homophones");
		}
		if (homophones.length < 2) {
			throw new ArgumentException(au.concat(new String[] { "The number of homophones can not be less than ", com.belvovio.search.internal.c.a.ms.d.Int32.toString(2), "." }), "homophones");
		}
		String[] normalized = normalize(homophones);
		boolean flag = false;
		// Scratch buffer shared by all words of the group; a word can miss at most length - 1
		// others, so it never overflows, and missingCount restarts for each word.
		String[] missing = new String[normalized.length];
		for (int i = 0; i < normalized.length; i++)
		{
			String word = normalized[i];
			String[] existing;
			if (this.items.containsKey(word))
			{
				// Append only the group members not yet linked to this word
				existing = this.items.get_Item(word);
				int missingCount = 0;
				for (int j = 0; j < normalized.length; j++) {
					if (i != j)
					{
						String other = normalized[j];
						int found = 0;
						for (int k = 0; k < existing.length; k++) {
							if (au.equals(other, existing[k]))
							{
								found = 1;
								break;
							}
						}
						if (found == 0) {
							missing[(missingCount++)] = other;
						}
					}
				}
				if (missingCount > 0)
				{
					flag = true;
					String[] merged;
					ArrayOps.copyItems(ArrayOps.toManagedArray(existing), ArrayOps.toManagedArray(merged = new String[existing.length + missingCount]), existing.length);
					ArrayOps.copyItems(ArrayOps.toManagedArray(missing), 0, ArrayOps.toManagedArray(merged), existing.length, missingCount);
					this.items.set_Item(word, merged);
				}
			}
			else
			{
				// New word: link it to every other member of the group
				ArrayOps.copyItems(ArrayOps.toManagedArray(normalized), ArrayOps.toManagedArray(existing = new String[normalized.length - 1]), i);
				// Together with the copy above, this skips position i: for [a, b, c] and i = 1,
				// the first copy takes [a] and this one puts [c] at offset 1, giving [a, c].
				ArrayOps.copyItems(ArrayOps.toManagedArray(normalized), i + 1, ArrayOps.toManagedArray(existing), i, existing.length - i);
				this.items.addItem(word, existing);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Looks the word up exactly as given, so callers must pass it already trimmed and lower-cased;
	 * an unknown word gets the shared empty array.
	 */
	final String[] getHomophones(String word)
	{
		if (this.items.containsKey(word)) {
			return (String[])this.items.get_Item(word);
		}
		return EMPTY_HOMOPHONES;
	}

	final void load()
	{
		try
		{
			com.belvovio.search.internal.c.a.ms.d.e.StreamReader reader = com.belvovio.search.internal.c.a.ms.d.e.File.openReader(getFileName());
			try
			{
				readFrom(reader);
			}
			finally
			{
				if (reader != null) {
					reader.dispose();
				}
			}
			uB(true);
		}
		catch (RuntimeException e)
		{
			c(e);
		}
	}

	/**
	 * Rewrites the dictionary's own file, and after a successful write passes false to uB, where
	 * the loaders pass true.
	 */
	final void save()
	{
		try
		{
			com.belvovio.search.internal.c.a.ms.d.e.StreamWriter writer = new com.belvovio.search.internal.c.a.ms.d.e.StreamWriter(getFileName(), false);
			try
			{
				writeTo(writer);
			}
			finally
			{
				if (writer != null) {
					writer.dispose();
				}
			}
			uB(false);
		}
		catch (RuntimeException e)
		{
			c(e);
		}
	}

	/**
	 * Reads a bundled word list through the same readFrom path, merging it with any existing
	 * entries; the reader is disposed before the stream it wraps.
	 */
	final void loadDefaults()
	{
		try
		{
			com.belvovio.search.internal.c.a.ms.d.e.ByteStream stream = com.belvovio.search.internal.c.a.ms.d.f.LibraryAssembly.rD().cS("AmericanEnglishHomophones.txt");
			try
			{
				com.belvovio.search.internal.c.a.ms.d.e.StreamReader reader = new com.belvovio.search.internal.c.a.ms.d.e.StreamReader(stream);
				try
				{
					readFrom(reader);
				}
				finally
				{
					if (reader != null) {
						reader.dispose();
					}
				}
			}
			finally
			{
				if (stream != null) {
					stream.dispose();
				}
			}
			uB(true);
		}
		catch (RuntimeException e)
		{
			c(e);
		}
	}

	@Override
	void eM()
	{
		this.items = null;
	}

	/**
	 * Rebuilds each source word as a group of its homophones followed by the word itself, then
	 * adds the groups through addRange, where they are normalized again. Because each rebuilt
	 * group links all its members pairwise, the source entry there → [their, thair] also links
	 * their and thair, even if the source did not.
	 */
	final void addAll(HomophoneDictionary dictionary)
	{
		if ((dictionary == null) || (dictionary.getCount() <= 0)) {
			return;
		}
		com.belvovio.search.internal.c.a.ms.d.a.a.n groups = new com.belvovio.search.internal.c.a.ms.d.a.a.n<>();
		Iterator iterator = dictionary.iterator();
		try
		{
			while (iterator.hasNext())
			{
				String word = (String)iterator.next();
				String[] wordHomophones = dictionary.getHomophones(word);
				String[] group;
				ArrayOps.copyItems(ArrayOps.toManagedArray(wordHomophones), ArrayOps.toManagedArray(group = new String[wordHomophones.length + 1]), wordHomophones.length);
				group[wordHomophones.length] = word;
				groups.addItem(group);
			}
		}
		finally
		{
			if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class)) {
				((com.belvovio.search.internal.c.a.ms.d.IDisposable)iterator).dispose();
			}
		}
		addRange(groups);
	}

	/**
	 * Emits each link as a two-line group followed by a blank line, which readFrom reads back as a
	 * two-word group; a three-word group is therefore saved as three pairs.
	 */
	private void writeTo(com.belvovio.search.internal.c.a.ms.d.e.StreamWriter writer)
	{
		Iterator iterator = this.items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair entry = (com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair)iterator.next();
				String key = (String)entry.getKey();
				for (int i = 0; i < ((String[])entry.getValue()).length; i++)
				{
					String homophone = ((String[])entry.getValue())[i];
					// Each pair is stored under both words; write it only once
					if (au.compare(key, homophone) <= 0)
					{
						writer.writeLine(key);
						writer.writeLine(homophone);
						writer.writeLine();
					}
				}
			}
		}
		finally
		{
			if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class)) {
				((com.belvovio.search.internal.c.a.ms.d.IDisposable)iterator).dispose();
			}
		}
	}

	/**
	 * Collects non-empty lines into a group and hands it to addGroup at each blank line and at the
	 * end of input; a one-word group is dropped, since addGroup would reject it.
	 */
	private void readFrom(com.belvovio.search.internal.c.a.ms.d.e.StreamReader reader)
	{
		com.belvovio.search.internal.c.a.ms.d.a.a.n group = new com.belvovio.search.internal.c.a.ms.d.a.a.n<>();
		String line;
		while ((line = reader.readLine()) != null)
		{
			String word = au.toLower(au.trim(line), com.belvovio.search.internal.c.a.ms.d.d.b.current());
			if (word.length() == 0)
			{
				// An empty line ends the current group
				if (group.size() > 1) {
					addGroup((String[])group.toArray(new String[0]));
				}
				group.clear();
			}
			else
			{
				group.addItem(word);
			}
		}
		if (group.size() > 1) {
			addGroup((String[])group.toArray(new String[0]));
		}
	}

	private String[] normalize(String[] homophones)
	{
		String[] normalized = new String[homophones.length];
		for (int i = 0; i < homophones.length; i++) {
			normalized[i] = au.toLower(au.trim(homophones[i]), com.belvovio.search.internal.c.a.ms.d.d.b.current());
		}
		return normalized;
	}
}
