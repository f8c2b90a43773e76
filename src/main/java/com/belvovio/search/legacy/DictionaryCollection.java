/*
 * Groups the dictionaries and language helpers that belong to one index folder, and creates each
 * of them when the collection is constructed. Callers read them through getters, and only the
 * word-forms provider can be replaced from outside. save and merge work through the members one
 * after another in a fixed order. Both skip the word-forms provider, and merge also skips the
 * dictionary items.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.au;

@Deprecated
public class DictionaryCollection
{
	private AliasDictionary aliasDictionary;
	private StopWordDictionary stopWordDictionary;
	private SynonymDictionary synonymDictionary;
	private PasswordDictionary documentPasswords;
	private SpellingCorrector spellingCorrector;
	private HomophoneDictionary homophoneDictionary;
	private Alphabet alphabet;
	private CharacterReplacementDictionary characterReplacements;
	/**
	 * Has no file of its own and is not touched by save or merge, so a provider set through the
	 * public setter is never persisted or combined here.
	 */
	private IWordFormsProvider wordFormsProvider;
	private DictionaryItems dictionaryItems;

	/**
	 * Passes indexFolder and a fixed file name to au.concat and gives each result to one member,
	 * for example indexFolder with "indexAliases.term" for the alias dictionary. The alphabet and
	 * character replacements come from factories, while the word-forms provider and dictionary
	 * items get no path.
	 */
	DictionaryCollection(String indexFolder)
	{
		setAliasDictionary(new AliasDictionary(au.concat(new String[]{indexFolder, "indexAliases.term"})));
		setStopWordDictionary(new StopWordDictionary(au.concat(new String[]{indexFolder, "indexStopWords.term"})));
		setSynonymDictionary(new SynonymDictionary(au.concat(new String[]{indexFolder, "indexSynonyms.term"})));
		setDocumentPasswords(new PasswordDictionary(au.concat(new String[]{indexFolder, "indexDocumentPasswords.dat"})));
		setSpellingCorrector(new SpellingCorrector(au.concat(new String[]{indexFolder, "indexSpellingCorrector.dat"})));
		setHomophoneDictionary(new HomophoneDictionary(au.concat(new String[]{indexFolder, "indexHomophones.term"})));
		setAlphabet(AlphabetFactory.create(au.concat(new String[]{indexFolder, "indexAlphabet.term"})));
		setCharacterReplacements(CharacterReplacementFactory.create(au.concat(new String[]{indexFolder, "indexCharacterReplacements.term"})));
		setWordFormsProvider(new EnglishWordFormsProvider());
		setDictionaryItems(DictionaryItems.create());
	}

	public final AliasDictionary getAliasDictionary() { return aliasDictionary; }
	private void setAliasDictionary(AliasDictionary dictionary) { aliasDictionary = dictionary; }

	public final StopWordDictionary getStopWordDictionary() { return stopWordDictionary; }
	private void setStopWordDictionary(StopWordDictionary dictionary) { stopWordDictionary = dictionary; }

	public final SynonymDictionary getSynonymDictionary() { return synonymDictionary; }
	private void setSynonymDictionary(SynonymDictionary dictionary) { synonymDictionary = dictionary; }

	public final PasswordDictionary getDocumentPasswords() { return documentPasswords; }
	private void setDocumentPasswords(PasswordDictionary dictionary) { documentPasswords = dictionary; }

	public final SpellingCorrector getSpellingCorrector() { return spellingCorrector; }
	private void setSpellingCorrector(SpellingCorrector value) { spellingCorrector = value; }

	public final HomophoneDictionary getHomophoneDictionary() { return homophoneDictionary; }
	private void setHomophoneDictionary(HomophoneDictionary dictionary) { homophoneDictionary = dictionary; }

	public final Alphabet getAlphabet() { return alphabet; }
	private void setAlphabet(Alphabet value) { alphabet = value; }

	public final CharacterReplacementDictionary getCharacterReplacements() { return characterReplacements; }
	private void setCharacterReplacements(CharacterReplacementDictionary dictionary) { characterReplacements = dictionary; }

	public final IWordFormsProvider getWordFormsProvider() { return wordFormsProvider; }
	public final void setWordFormsProvider(IWordFormsProvider value) { wordFormsProvider = value; }

	final DictionaryItems getDictionaryItems() { return dictionaryItems; }
	private void setDictionaryItems(DictionaryItems value) { dictionaryItems = value; }

	/**
	 * Calls each member's save in sequence, so an exception from one member leaves every member
	 * after it unsaved.
	 */
	final void save()
	{
		getAliasDictionary().save();
		getStopWordDictionary().save();
		getSynonymDictionary().save();
		getDocumentPasswords().save();
		getSpellingCorrector().save();
		getHomophoneDictionary().save();
		getAlphabet().save();
		getCharacterReplacements().save();
		getDictionaryItems().save();
	}

	/**
	 * Merges each member of dictionaries into the matching member here, in the same order as save.
	 * A null argument throws NullPointerException at the first call. This method does not call
	 * save itself.
	 */
	final void merge(DictionaryCollection dictionaries)
	{
		getAliasDictionary().merge(dictionaries.getAliasDictionary());
		getStopWordDictionary().merge(dictionaries.getStopWordDictionary());
		getSynonymDictionary().merge(dictionaries.getSynonymDictionary());
		getDocumentPasswords().merge(dictionaries.getDocumentPasswords());
		getSpellingCorrector().merge(dictionaries.getSpellingCorrector());
		getHomophoneDictionary().merge(dictionaries.getHomophoneDictionary());
		getAlphabet().merge(dictionaries.getAlphabet());
		getCharacterReplacements().merge(dictionaries.getCharacterReplacements());
	}
}
