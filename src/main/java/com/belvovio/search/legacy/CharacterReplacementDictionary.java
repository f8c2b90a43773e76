/*
 * Maps characters to replacement characters through an array indexed by char code, where an entry
 * equal to its own index means the character has no replacement, and count holds how many entries
 * differ from their index. Mappings come in as pairs, ranges, another dictionary or a text file of
 * two-character lines; exportDictionary writes the same line format that importDictionary reads. A
 * pair whose two characters are equal removes a mapping, and an existing mapping is never
 * overwritten by a new one. The bulk mutators call uB(true) once at the end of a batch, not once
 * per pair.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.c.TypeConversions;
import com.belvovio.search.internal.c.a.ms.d.ArrayOps;

import java.util.Iterator;

@Deprecated
@SuppressWarnings("deprecation")
public class CharacterReplacementDictionary extends DictionaryBase implements Iterable<Character>
{
	/**
	 * Lookups index this array directly with the char value, so a character beyond its length
	 * throws instead of reading as unmapped.
	 */
	private char[] replacements;

	/**
	 * Must stay equal to the number of positions i where replacements[i] != i; every add and
	 * remove path adjusts it only when an entry actually changes state.
	 */
	private int count;

	public final int getCount()
	{
		return count;
	}

	final char[] copyReplacements()
	{
		return TypeConversions.cast(ArrayOps.toManagedArray(replacements).deepClone(), char[].class);
	}

	@Override
	void eM()
	{
		replacements = null;
	}

	final void addDictionary(CharacterReplacementDictionary obj)
	{
		// Nothing to merge, so this returns before uB is called.
		if (obj == null || obj.getCount() <= 0) return;
		char[] arr = obj.replacements;
		// Walks the other dictionary's full array and indexes this one with the same positions, so
		// this array must be at least as long.
		for (int i = 0; i < arr.length; ++i)
		{
			char chr1 = (char) i;
			char chr2 = arr[i];
			// Only characters that the other dictionary actually replaces are taken over
			if (chr1 != chr2 && replacements[i] == chr1)
			{
				replacements[i] = chr2;
				++count;
			}
		}
		uB(true);
	}

	/**
	 * Array and count are stored as given; the caller must pass a count that matches the number of
	 * non-identity entries in the array.
	 */
	CharacterReplacementDictionary(String str, char[] arr, int i)
	{
		super(str);
		replacements = arr;
		count = i;
	}

	public final void addRange(Iterable<CharacterReplacementPair> characterReplacementPairs)
	{
		// The enumerator is disposed in the finally block if it is IDisposable, even when addPair
		// throws partway through.
		Iterator<CharacterReplacementPair> enumerator = characterReplacementPairs.iterator();
		try
		{
			while (enumerator.hasNext())
			{
				addPair(enumerator.next());
			}
		}
		finally
		{
			if (TypeConversions.is(enumerator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class))
			{
				((com.belvovio.search.internal.c.a.ms.d.IDisposable) enumerator).dispose();
			}
		}
		uB(true);
	}

	public final void addRange(CharacterReplacementPair[] characterReplacementPairs)
	{
		for (int i = 0; i < characterReplacementPairs.length; i++)
		{
			addPair(characterReplacementPairs[i]);
		}
		uB(true);
	}

	/**
	 * Each character is reset to map to itself; characters that had no mapping are skipped, so
	 * count only drops for real removals and a repeated character is counted once.
	 */
	public final void removeRange(Iterable<Character> characters)
	{
		Iterator<Character> enumerator = characters.iterator();
		try
		{
			while (enumerator.hasNext())
			{
				char chr = TypeConversions.unboxing(enumerator.next(), char.class).charValue();
				if (replacements[chr] != chr)
				{
					replacements[chr] = chr;
					--count;
				}
			}
		}
		finally
		{
			if (TypeConversions.is(enumerator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class))
			{
				((com.belvovio.search.internal.c.a.ms.d.IDisposable) enumerator).dispose();
			}
		}
		uB(true);
	}

	/**
	 * Equal characters act as a removal; otherwise the mapping is set only if the slot is still
	 * unmapped, e.g. adding a→b then a→c leaves b, while a→b, a→a, a→c ends with c.
	 */
	private void addPair(CharacterReplacementPair characterReplacementPair)
	{
		if (characterReplacementPair.getCharacter() == characterReplacementPair.getReplacement())
		{
			if (replacements[characterReplacementPair.getCharacter()] != characterReplacementPair.getCharacter())
			{
				replacements[characterReplacementPair.getCharacter()] = characterReplacementPair.getCharacter();
				--count;
			}
		}
		else if (replacements[characterReplacementPair.getCharacter()] == characterReplacementPair.getCharacter())
		{
			replacements[characterReplacementPair.getCharacter()] = characterReplacementPair.getReplacement();
			++count;
		}
	}

	public final boolean contains(char character)
	{
		// True only when a mapping exists, because unmapped slots hold the character itself.
		return replacements[character] != character;
	}

	public final char getReplacement(char character)
	{
		// An unmapped character comes back unchanged.
		return replacements[character];
	}

	/**
	 * Restores the identity mapping for every slot, which is the state all other methods treat as
	 * empty.
	 */
	public final void clear()
	{
		for (int i = 0; i < replacements.length; i++)
		{
			replacements[i] = (char) i;
		}
		count = 0;
		uB(true);
	}

	/**
	 * Only the first two characters of each line are used and shorter lines are skipped; they
	 * follow the same rules as addPair. A RuntimeException is passed to c, and uB is then not
	 * called.
	 */
	public final void importDictionary(String fileName)
	{
		try
		{
			com.belvovio.search.internal.c.a.ms.d.e.StreamReader s = com.belvovio.search.internal.c.a.ms.d.e.File.openReader(fileName);
			try
			{
				while (!s.getEndOfStream())
				{
					String line = s.readLine();
					if (line.length() > 1)
					{
						char chr1 = line.charAt(0);
						char chr2 = line.charAt(1);
						if (chr1 == chr2)
						{
							if (replacements[chr1] != chr1)
							{
								replacements[chr1] = chr1;
								--count;
							}
						}
						else
						{
							if (replacements[chr1] == chr1)
							{
								replacements[chr1] = chr2;
								++count;
							}
						}
					}
				}
			}
			finally
			{
				if (s != null)
				{
					s.dispose();
				}
			}
			uB(true);

		}
		catch (RuntimeException ex)
		{
			c(ex);
		}
	}

	/**
	 * Writes character, replacement and a line break for each mapped slot in ascending char order,
	 * the format importDictionary reads back.
	 */
	public final void exportDictionary(String fileName)
	{
		try
		{
			com.belvovio.search.internal.c.a.ms.d.e.StreamWriter s = com.belvovio.search.internal.c.a.ms.d.e.File.createWriter(fileName);
			try
			{
				for (int i = 0; i < replacements.length; i++)
				{
					char chr1 = (char) i;
					char chr2 = replacements[i];
					if (chr1 != chr2)
					{
						s.write(chr1);
						s.write(chr2);
						s.write(com.belvovio.search.internal.c.a.ms.d.Environment.get_NewLine());
					}
				}
			}
			finally
			{
				if (s != null)
				{
					s.dispose();
				}
			}
		}
		catch (RuntimeException ex)
		{
			c(ex);
		}
	}

	@Override
	public final com.belvovio.search.internal.c.a.ms.d.a.a.g<Character> iterator()
	{
		return new J(replacements);
	}

	public final com.belvovio.search.internal.c.a.ms.d.a.j iterator_Rename_Namesake()
	{
		return new J(replacements);
	}
}
