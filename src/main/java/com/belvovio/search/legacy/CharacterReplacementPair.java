/*
 * Immutable character and replacement pair; when both are equal, CharacterReplacementDictionary
 * treats the pair as removing that character's mapping.
 */
package com.belvovio.search.legacy;

@Deprecated
@SuppressWarnings("deprecation")
public class CharacterReplacementPair
{
	private final char character;

	private final char replacement;

	public CharacterReplacementPair(char character, char replacement)
	{
		this.character = character;
		this.replacement = replacement;
	}

	public final char getCharacter()
	{
		return character;
	}

	public final char getReplacement()
	{
		return replacement;
	}
}
