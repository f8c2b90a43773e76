/*
 * Abstract access point for an index's dictionaries; each getter returns one of them, and the
 * repository itself holds no state.
 */
package com.belvovio.search.dictionaries;

import com.belvovio.search.AliasDictionary;
import com.belvovio.search.Alphabet;
import com.belvovio.search.CharacterReplacementDictionary;
import com.belvovio.search.IWordFormsProvider;
import com.belvovio.search.SynonymDictionary;

/**
 * The dictionaries of an index.
 */
public abstract class DictionaryRepository {
	protected DictionaryRepository() {
	}

	public abstract AliasDictionary getAliasDictionary();

	public abstract com.belvovio.search.StopWordDictionary getStopWordDictionary();

	public abstract SynonymDictionary getSynonymDictionary();

	public abstract HomophoneDictionary getHomophoneDictionary();

	public abstract com.belvovio.search.SpellingCorrector getSpellingCorrector();

	/**
	 * Returns the search package's PasswordDictionary, not the interface of the same name in this
	 * package.
	 */
	public abstract com.belvovio.search.PasswordDictionary getDocumentPasswords();

	public abstract Alphabet getAlphabet();

	public abstract CharacterReplacementDictionary getCharacterReplacements();

	/**
	 * Because of the import, this returns the provider type from the parent package, which this
	 * package's IWordFormsProvider extends.
	 */
	public abstract IWordFormsProvider getWordFormsProvider();
}
