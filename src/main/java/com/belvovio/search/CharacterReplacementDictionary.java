/*
 * Keeps a table of character replacements, indexed by character code, where an entry equal to its
 * own index means that character has no replacement. The pair, iterable and text-file methods all
 * edit the same table and keep count equal to the number of replaced entries. Each public edit
 * marks the dictionary modified, and save exports to the dictionary's own file and then clears
 * that flag.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.ArrayOps;

import java.util.Iterator;

/// <summary>
/// The character replacement dictionary
/// </summary>
public class CharacterReplacementDictionary extends DictionaryBase implements Iterable<Character>
{
	/**
	 * An entry equal to its index means no replacement. Any char used as an index must fall inside
	 * the array, or Java throws ArrayIndexOutOfBoundsException.
	 */
	private char[] replacements;
	/**
	 * Changed only when an entry moves between "replaced" and "not replaced", so replacing an
	 * already replaced char leaves it unchanged.
	 */
	private int count;

	CharacterReplacementDictionary( String indexPath, char[] replacements, int count )
	{
		super( indexPath );
		this.replacements = replacements;
		this.count = count;
	}

	/// <summary>
	/// Gets the number of replacement pairs
	/// </summary>
	public final int getCount()
	{
		return count;
	}

	/// <summary>
	/// Adds replacement pairs
	/// </summary>
	public final void addRange( Iterable<CharacterReplacementPair> pairs )
	{
		Iterator<CharacterReplacementPair> iterator = pairs.iterator();
		try
		{
			while( iterator.hasNext() )
			{
				apply( iterator.next() );
			}
		}
		finally
		{
			// Runs in finally, so the iterator is disposed even when apply throws partway through
			// the sequence.
			if( com.belvovio.search.internal.c.a.ms.c.TypeConversions.is( iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class ) )
			{
				( ( com.belvovio.search.internal.c.a.ms.d.IDisposable )iterator ).dispose();
			}
		}

		setModified( true );
	}

	/// <summary>
	/// Adds replacement pairs
	/// </summary>
	public final void addRange( CharacterReplacementPair[] pairs )
	{
		for( int i = 0; i < pairs.length; i++ )
		{
			apply( pairs[ i ] );
		}

		setModified( true );
	}

	/// <summary>
	/// Removes replacement pairs
	/// </summary>
	public final void removeRange( Iterable<Character> characters )
	{
		Iterator<Character> iterator = characters.iterator();
		try
		{
			while( iterator.hasNext() )
			{
				char character = iterator.next();
				// Only replaced entries are reset, so removing the same char twice lowers count
				// once, and removing an unreplaced char does nothing.
				if( replacements[ character ] != character )
				{
					replacements[ character ] = character;
					count--;
				}
			}
		}
		finally
		{
			if( com.belvovio.search.internal.c.a.ms.c.TypeConversions.is( iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class ) )
			{
				( ( com.belvovio.search.internal.c.a.ms.d.IDisposable )iterator ).dispose();
			}
		}

		setModified( true );
	}

	/// <summary>
	/// Checks if character have replacement
	/// </summary>
	public final boolean contains( char character )
	{
		return replacements[ character ] != character;
	}

	/// <summary>
	/// Gets a replacement for a specified character
	/// </summary>
	public final char getReplacement( char character )
	{
		return replacements[ character ];
	}

	/// <summary>
	/// Clears dictionary
	/// </summary>
	public final void clear()
	{
		// Restores the identity table, entry i = i, which is the "no replacement" state for every
		// character.
		for( int i = 0; i < replacements.length; i++ )
		{
			replacements[ i ] = ( char )i;
		}

		count = 0;
		setModified( true );
	}

	/// <summary>
	/// Imports dictionary from plain text file
	/// </summary>
	/// <param name="fileName">The file name</param>
	public final void importDictionary( String fileName )
	{
		try
		{
			com.belvovio.search.internal.c.a.ms.d.e.StreamReader reader = com.belvovio.search.internal.c.a.ms.d.e.File.openTextReader( fileName );
			try
			{
				while( !reader.getEndOfStream() )
				{
					String line = reader.readLine();
					// Lines shorter than two chars, including empty ones, are skipped, and
					// anything after the second char is ignored.
					if( line.length() <= 1 )
					{
						continue;
					}

					char character = line.charAt( 0 );
					char replacement = line.charAt( 1 );
					// A line whose two chars are equal, such as "aa", removes any replacement for
					// 'a', as apply does for an equal pair.
					if( character == replacement )
					{
						if( replacements[ character ] != character )
						{
							replacements[ character ] = character;
							count--;
						}
					}
					else
					{
						// An existing replacement is kept. After "äa", a later line "äe" leaves
						// 'ä' mapped to 'a'.
						if( replacements[ character ] == character )
						{
							replacements[ character ] = replacement;
							count++;
						}
					}
				}
			}
			finally
			{
				if( reader != null )
				{
					reader.dispose();
				}
			}

			setModified( true );
		}
		catch( RuntimeException ex )
		{
			// A failure while opening or reading is passed to raiseError instead of propagating,
			// and setModified is then skipped.
			raiseError( ex );
		}
	}

	/// <summary>
	/// Exports dictionary to plain text file
	/// </summary>
	/// <param name="fileName">The file name</param>
	public final void exportDictionary( String fileName )
	{
		try
		{
			com.belvovio.search.internal.c.a.ms.d.e.StreamWriter writer = com.belvovio.search.internal.c.a.ms.d.e.File.createTextWriter( fileName );
			try
			{
				// Writes one line per replaced char, holding the char, its replacement and a
				// newline, which is the form importDictionary reads back.
				for( int i = 0; i < replacements.length; i++ )
				{
					char character = ( char )i;
					char replacement = replacements[ i ];
					if( character != replacement )
					{
						writer.write( character );
						writer.write( replacement );
						writer.write( com.belvovio.search.internal.c.a.ms.d.Environment.get_NewLine() );
					}
				}
			}
			finally
			{
				if( writer != null )
				{
					writer.dispose();
				}
			}
			
		}
		catch( RuntimeException ex )
		{
			raiseError( ex );
		}
	}

	@Override
	public final com.belvovio.search.internal.c.a.ms.d.a.a.g<Character> iterator()
	{
		return new ReplacedCharacterIterator( replacements );
	}

	public final com.belvovio.search.internal.c.a.ms.d.a.j iterator_Rename_Namesake()
	{
		return new ReplacedCharacterIterator( replacements );
	}

	final char[] copyReplacements()
	{
		return com.belvovio.search.internal.c.a.ms.c.TypeConversions.cast( ArrayOps.wrapArray( replacements ).deepClone(), char[].class );
	}

	@Override
	void releaseData()
	{
		// After this, any method that indexes replacements throws NullPointerException.
		replacements = null;
	}

	/**
	 * Writes the replacements to the dictionary's own file in the export format.
	 */
	final void save()
	{
		exportDictionary( getFileName() );
		// The flag is cleared even when exportDictionary has reported an error through raiseError.
		setModified( false );
	}

	final void merge( CharacterReplacementDictionary otherDictionary )
	{
		// A null or empty dictionary is ignored and this one is not marked modified.
		if( otherDictionary == null || otherDictionary.getCount() <= 0 )
		{
			return;
		}
		char[] otherReplacements = otherDictionary.replacements;
		for( int i = 0; i < otherReplacements.length; i++ )
		{
			char character = ( char )i;
			char replacement = otherReplacements[ i ];
			// Take only real replacements of the other dictionary for characters not replaced here
			if( character != replacement && replacements[ i ] == i )
			{
				replacements[ i ] = replacement;
				count++;
			}
		}

		setModified( true );
	}

	private void apply( CharacterReplacementPair replacementPair )
	{
		// Applies the same rules as importDictionary: an equal pair removes the replacement, and
		// an unequal pair is stored only when the char has none yet.
		if( replacementPair.getCharacter() == replacementPair.getReplacement() )
		{
			if( replacements[ replacementPair.getCharacter() ] != replacementPair.getCharacter() )
			{
				replacements[ replacementPair.getCharacter() ] = replacementPair.getCharacter();
				count--;
			}
		}
		else
		{
			if( replacements[ replacementPair.getCharacter() ] == replacementPair.getCharacter() )
			{
				replacements[ replacementPair.getCharacter() ] = replacementPair.getReplacement();
				count++;
			}
		}
	}
}
