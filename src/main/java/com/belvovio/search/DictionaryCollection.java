/*
 * Holds one instance of each dictionary kind an index uses and applies save or merge to them as a
 * group. Most are bound to a fixed file name under the index folder. Their setters are private, so
 * the constructor is the only place they are assigned; only the word forms provider can be
 * replaced from outside. save writes each stored member in turn, and copyFrom merges another
 * collection's dictionaries into this one's, pairing members of the same kind.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.au;

/**
 * Provides strongly-typed access to all types of dictionaries
 */
public class DictionaryCollection {
	    /**
	     * The alias dictionary.
	     */
	    private AliasDictionary aliasDictionary;
	    public final AliasDictionary getAliasDictionary() {
	        return aliasDictionary;
	    }

	    private void setAliasDictionary(AliasDictionary value) {
	        aliasDictionary = value;
	    }

	    /**
	     * The stop word dictionary.
	     */
	    private StopWordDictionary stopWordDictionary;
	    public final StopWordDictionary getStopWordDictionary() {
	        return stopWordDictionary;
	    }

	    private void setStopWordDictionary(StopWordDictionary value) {
	        stopWordDictionary = value;
	    }

	    /**
	     * The synonym dictionary.
	     */
	    private SynonymDictionary synonymDictionary;
	    public final SynonymDictionary getSynonymDictionary() {
	        return synonymDictionary;
	    }

	    private void setSynonymDictionary(SynonymDictionary value) {
	        synonymDictionary = value;
	    }

	    /**
	     * The document password collection.
	     */
	    private PasswordDictionary passwordDictionary;
	    public final PasswordDictionary getDocumentPasswords() {
	        return passwordDictionary;
	    }

	    private void setDocumentPasswords(PasswordDictionary value) {
	        passwordDictionary = value;
	    }

	    /**
	     * The spelling corrector.
	     */
	    private SpellingCorrector spellingCorrector;
	    public final SpellingCorrector getSpellingCorrector() {
	        return spellingCorrector;
	    }

	    private void setSpellingCorrector(SpellingCorrector value) {
	        spellingCorrector = value;
	    }

	    /**
	     * The homophone dictionary.
	     */
	    private HomophoneDictionary homophoneDictionary;
	    public final HomophoneDictionary getHomophoneDictionary() {
	        return homophoneDictionary;
	    }

	    private void setHomophoneDictionary(HomophoneDictionary value) {
	        homophoneDictionary = value;
	    }

	    /**
	     * The alphabet.
	     */
	    private Alphabet alphabet;
	    public final Alphabet getAlphabet() {
	        return alphabet;
	    }

	    private void setAlphabet(Alphabet value) {
	        alphabet = value;
	    }

	    /**
	     * The character replacements.
	     */
	    private CharacterReplacementDictionary characterReplacements;
	    public final CharacterReplacementDictionary getCharacterReplacements() {
	        return characterReplacements;
	    }

	    private void setCharacterReplacements(CharacterReplacementDictionary value) {
	        characterReplacements = value;
	    }

	    /**
	     * The word forms provider.
	     */
	    private IWordFormsProvider wordFormsProvider;
	    public final IWordFormsProvider getWordFormsProvider() {
	        return wordFormsProvider;
	    }

	    /**
	     * Public, unlike the other setters, so callers may swap the provider. No null check is
	     * made here, and neither save nor copyFrom touches this provider.
	     */
	    public final void setWordFormsProvider(IWordFormsProvider value) {
	        wordFormsProvider = value;
	    }

	    /**
	     * Has only a package-private getter. It is created without a file name, unlike the
	     * dictionaries built from the index folder, yet save still saves it along with them.
	     */
	    private CustomDictionary customDictionary;
	    final CustomDictionary getCustomDictionary() {
	        return customDictionary;
	    }

	    private void setCustomDictionary(CustomDictionary value) {
	        customDictionary = value;
	    }

	    /**
	     * Each path comes from passing indexFolder and a fixed file name to au.concat. The array
	     * holds only these two strings, with no separator string between them, so any separator
	     * must already be part of indexFolder.
	     */
	    DictionaryCollection(String indexFolder) {
	        setAliasDictionary(new AliasDictionary(au.concat(new String[]{indexFolder, "indexAliases.term"})));
	        setStopWordDictionary(new StopWordDictionary(au.concat(new String[]{indexFolder, "indexStopWords.term"})));
	        setSynonymDictionary(new SynonymDictionary(au.concat(new String[]{indexFolder, "indexSynonyms.term"})));
	        setDocumentPasswords(new PasswordDictionary(au.concat(new String[]{indexFolder, "indexDocumentPasswords.dat"})));
	        setSpellingCorrector(new SpellingCorrector(au.concat(new String[]{indexFolder, "indexSpellingCorrector.dat"})));
	        setHomophoneDictionary(new HomophoneDictionary(au.concat(new String[]{indexFolder, "indexHomophones.term"})));
	        // Alphabet and character replacements are obtained through factory create methods
	        // rather than constructors.
	        setAlphabet(AlphabetFactory.create(au.concat(new String[]{indexFolder, "indexAlphabet.term"})));
	        setCharacterReplacements(CharacterReplacementDictionaryFactory.create(au.concat(new String[]{indexFolder, "indexCharacterReplacements.term"})));
	        // English word forms stay the default until setWordFormsProvider replaces them.
	        setWordFormsProvider(new EnglishWordFormsProvider());
	        setCustomDictionary(CustomDictionary.create());
	    }

	    /**
	     * Saves all dictionaries
	     */
	    final void save() {
	        // Saves in a fixed order; if one save throws, the saves after it are never reached.
	        // The word forms provider has no save call here.
	        getAliasDictionary().save();
	        getStopWordDictionary().save();
	        getSynonymDictionary().save();
	        getDocumentPasswords().save();
	        getSpellingCorrector().save();
	        getHomophoneDictionary().save();
	        getAlphabet().save();
	        getCharacterReplacements().save();
	        getCustomDictionary().save();
	    }

	    /**
	     * Merges each dictionary of source into the matching one here, using each type's own merge
	     * method. The custom dictionary and the word forms provider are not merged, although save
	     * does include the custom dictionary. Every merged getter, on both collections, must
	     * return non-null, because each result is used directly and a null throws
	     * NullPointerException.
	     */
	    final void copyFrom(DictionaryCollection source) {
	        getAliasDictionary().mergeFrom(source.getAliasDictionary());
	        getStopWordDictionary().merge(source.getStopWordDictionary());
	        getSynonymDictionary().addDictionary(source.getSynonymDictionary());
	        getDocumentPasswords().merge(source.getDocumentPasswords());
	        getSpellingCorrector().merge(source.getSpellingCorrector());
	        getHomophoneDictionary().merge(source.getHomophoneDictionary());
	        getAlphabet().mergeFrom(source.getAlphabet());
	        getCharacterReplacements().merge(source.getCharacterReplacements());
	    }
	
}
