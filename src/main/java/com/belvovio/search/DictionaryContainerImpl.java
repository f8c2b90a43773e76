/*
 * Builds and holds the dictionaries of one index folder. The constructor binds each dictionary to
 * a fixed file name under the folder and loads those whose file already exists, saveAll writes
 * them all back, and the getters hand out the same instances for the container's whole lifetime.
 * Word forms come from an English provider unless a network node's holder supplies one. The
 * keyboard layout corrector is created here with no file at all.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.dictionaries.HomophoneDictionary;

import java.io.File;

/**
 * The dictionaries of an index folder, each bound to its own file there and read from it when it
 * exists, and the keyboard layout corrector.
 */
class DictionaryContainerImpl extends DictionaryRepository {
    private final AliasDictionaryImpl aliasDictionary;
    private final com.belvovio.search.StopWordDictionary stopWordDictionary;
    private final SynonymDictionaryImpl synonymDictionary;
    private final HomophoneDictionaryImpl homophoneDictionary;
    private final SpellingCorrectorImpl spellingCorrector;
    private final PasswordDictionary documentPasswords;
    private final Alphabet alphabet;
    private final CharacterReplacementDictionary characterReplacements;
    private final IWordFormsProvider wordFormsProvider = new EnglishWordFormsProvider();
    /**
     * Volatile, so a holder set by setNodeWordForms on one thread is seen by getWordFormsProvider
     * on another.
     */
    private volatile WordFormsHolder nodeWordForms; // a network node's provider, when set, replaces the English one
    private final KeyboardLayoutCorrector keyboardLayouts = new KeyboardLayoutCorrector();

    /**
     * Every dictionary is constructed before any is loaded. A missing file is not an error: that
     * dictionary is simply not loaded. The alphabet and the character replacements come from
     * factories and get no load call here.
     */
    DictionaryContainerImpl(String folder) {
        aliasDictionary = new AliasDictionaryImpl(path(folder, "indexAliases.term"));
        stopWordDictionary = new com.belvovio.search.StopWordDictionary(path(folder, "indexStopWords.term"));
        synonymDictionary = new SynonymDictionaryImpl(path(folder, "indexSynonyms.term"));
        homophoneDictionary = new HomophoneDictionaryImpl(path(folder, "indexHomophones.term"), false);
        spellingCorrector = new SpellingCorrectorImpl(path(folder, "indexSpellingCorrector.dat"));
        documentPasswords = new PasswordDictionary(path(folder, "indexDocumentPasswords.dat"));
        alphabet = AlphabetFactory.create(path(folder, "indexAlphabet.term"));
        characterReplacements = CharacterReplacementDictionaryFactory.create(path(folder, "indexCharacterReplacements.term"));
        if (exists(aliasDictionary)) {
            aliasDictionary.load();
        }
        if (exists(stopWordDictionary)) {
            stopWordDictionary.load();
        }
        if (exists(synonymDictionary)) {
            synonymDictionary.load();
        }
        // The homophone dictionary is checked through its own getFilePath rather than through
        // exists, and it is read with reload instead of load.
        if (new File(homophoneDictionary.getFilePath()).isFile()) {
            homophoneDictionary.reload();
        }
        if (exists(spellingCorrector)) {
            spellingCorrector.load();
        }
        if (exists(documentPasswords)) {
            documentPasswords.load();
        }
    }

    /**
     * Joins with the platform separator. For example, folder "idx" and "indexAliases.term" give
     * "idx/indexAliases.term" where the separator is a slash.
     */
    private static String path(String folder, String fileName) {
        return new File(folder, fileName).getPath();
    }

    /**
     * True only for an existing regular file. A directory of the same name counts as missing, so
     * the dictionary is not loaded.
     */
    private static boolean exists(com.belvovio.search.DictionaryBase dictionary) {
        return new File(dictionary.getFileName()).isFile();
    }

    /**
     * Writes every dictionary to its file.
     */
    void saveAll() {
        // All eight are written, including those that were never loaded because their file was
        // missing.
        aliasDictionary.save();
        stopWordDictionary.save();
        synonymDictionary.save();
        homophoneDictionary.save();
        spellingCorrector.save();
        documentPasswords.save();
        alphabet.save();
        characterReplacements.save();
    }

    final KeyboardLayoutCorrector getKeyboardLayouts() {
        return keyboardLayouts;
    }

    @Override
    public AliasDictionary getAliasDictionary() {
        return aliasDictionary;
    }

    @Override
    public com.belvovio.search.StopWordDictionary getStopWordDictionary() {
        return stopWordDictionary;
    }

    @Override
    public SynonymDictionary getSynonymDictionary() {
        return synonymDictionary;
    }

    @Override
    public HomophoneDictionary getHomophoneDictionary() {
        return homophoneDictionary;
    }

    @Override
    public com.belvovio.search.SpellingCorrector getSpellingCorrector() {
        return spellingCorrector;
    }

    @Override
    public PasswordDictionary getDocumentPasswords() {
        return documentPasswords;
    }

    @Override
    public Alphabet getAlphabet() {
        return alphabet;
    }

    @Override
    public CharacterReplacementDictionary getCharacterReplacements() {
        return characterReplacements;
    }

    @Override
    public IWordFormsProvider getWordFormsProvider() {
        // The holder is read on every call, so a holder set later takes effect on the next call. A
        // null holder, or a holder whose provider is null, falls back to the English provider.
        IWordFormsProvider nodeProvider = nodeWordForms == null ? null : nodeWordForms.getWordFormsProvider();
        return nodeProvider != null ? nodeProvider : wordFormsProvider;
    }

    final void setNodeWordForms(WordFormsHolder holder) {
        nodeWordForms = holder;
    }

    /**
     * A new array is built on every call, so changing its slots does not touch the container's
     * fields. It lists seven dictionaries and leaves out the homophone dictionary.
     */
    final DictionaryBase[] getFileDictionaries() {
        return new DictionaryBase[] {aliasDictionary, stopWordDictionary, synonymDictionary, spellingCorrector, documentPasswords,
            alphabet, characterReplacements};
    }
}
