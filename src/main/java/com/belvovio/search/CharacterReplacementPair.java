package com.belvovio.search;

/// <summary>
/// The character replacement pair
/// </summary>
public class CharacterReplacementPair
{
	private final char character;
	private final char replacement;

	/// <summary>
	/// Initializes a new instance of the class
	/// </summary>
	/// <param name="character">The replacement character</param>
	/// <param name="replacement">The replacement value</param>
	public CharacterReplacementPair( char character, char replacement )
	{
		this.character = character;
		this.replacement = replacement;
	}

	/// <summary>
	/// Gets the replacement character
	/// </summary>
	public final char getCharacter()
	{
		return character;
	}

	/// <summary>
	/// Gets the replacement value
	/// </summary>
	public final char getReplacement()
	{
		return replacement;
	}
}
