/*
 * Names the eight dictionary kinds; a new kind must be appended at the end so existing ordinals
 * stay the same.
 */
package com.belvovio.search.dictionaries;

/**
 * The kinds of index dictionaries. The ordinal travels between nodes, so the order of the
 * constants is fixed.
 */
public enum DictionaryType {
	AliasDictionary,
	StopWordDictionary,
	SynonymDictionary,
	SpellingCorrector,
	HomophoneDictionary,
	CharacterReplacementDictionary,
	Alphabet,
	DocumentPasswords
}
