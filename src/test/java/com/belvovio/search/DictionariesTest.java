/*
 * Builds an index over three small text files with character replacements turned on. It then adds
 * entries to each dictionary and compares document counts before and after. Synonyms, homophones,
 * aliases and corrector words added after the documents still change the next search.
 */
package com.belvovio.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.dictionaries.DictionaryBase;
import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.options.SearchOptions;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An index's dictionaries get synonyms, homophones, a character replacement, a stop word, an
 * alias and a spelling-corrector word; each changes what a search finds, and each dictionary is
 * exported, cleared and imported again, and kept when the index is reopened. The built-in homophone
 * list is restored into a new index's dictionary.
 */
class DictionariesTest
{
	@TempDir
	Path temp;

	@Test
	void dictionaryEntriesChangeWhatSearchesFind() throws Exception
	{
		Path documents = Files.createDirectory(temp.resolve("documents"));
		Files.writeString(documents.resolve("a.txt"), "The big house stands by the sea.");
		Files.writeString(documents.resolve("b.txt"), "A large car goes to the see market.");
		Files.writeString(documents.resolve("c.txt"), "Read the manual at the café.");
		IndexSettings settings = new IndexSettings();
		// The é to e pair below takes effect with this setting on.
		settings.setUseCharacterReplacements(true);
		String folder = temp.resolve("index").toString();
		SearchOptions synonyms = new SearchOptions();
		synonyms.setUseSynonymSearch(true);
		try (Index index = new Index(folder, settings, true))
		{
			DictionaryRepository d = index.getDictionaries();
			// The replacement and the stop word are added before the documents, so they are in
			// force while the files are indexed.
			d.getCharacterReplacements().addRange(new CharacterReplacementPair[] { new CharacterReplacementPair('é', 'e') });
			d.getStopWordDictionary().addRange(new String[] { "the" });
			index.add(documents.toString());

			// The word the is in all three files, yet as a stop word it finds none.
			assertEquals(0, index.search("the").getDocumentCount());
			// cafe finds c.txt because é in café is replaced by e.
			assertEquals(1, index.search("cafe").getDocumentCount());

			// A synonym or homophone search over an empty list is refused and finds nothing.
			assertEquals(0, index.search("big", synonyms).getDocumentCount());
			d.getSynonymDictionary().addRange(new String[][] { { "big", "large" } });
			// big finds a.txt, and through large it also finds b.txt.
			assertEquals(2, index.search("big", synonyms).getDocumentCount());

			SearchOptions homophones = new SearchOptions();
			homophones.setUseHomophoneSearch(true);
			assertEquals(0, index.search("sea", homophones).getDocumentCount());
			d.getHomophoneDictionary().addRange(new String[][] { { "sea", "see" } });
			// The pair finds sea in a.txt and see in b.txt.
			assertEquals(2, index.search("sea", homophones).getDocumentCount());

			d.getAliasDictionary().add("vehicle", "car OR house");
			// @vehicle expands to the alias text car OR house, which matches b.txt and a.txt.
			assertEquals(2, index.search("@vehicle").getDocumentCount());

			SearchOptions spelling = new SearchOptions();
			spelling.getSpellingCorrector().setEnabled(true);
			spelling.getSpellingCorrector().setMaxMistakeCount(1);
			// With one mistake allowed, manuel finds nothing until manual is a corrector word;
			// after that it finds c.txt.
			assertEquals(0, index.search("manuel", spelling).getDocumentCount());
			d.getSpellingCorrector().addRange(new String[] { "manual" });
			assertEquals(1, index.search("manuel", spelling).getDocumentCount());

			// Export, clear and import each dictionary: the entries and their effect come back.
			String file = temp.resolve("export.txt").toString();
			d.getSynonymDictionary().exportDictionary(file);
			d.getSynonymDictionary().clear();
			assertEquals(0, index.search("big", synonyms).getDocumentCount());
			d.getSynonymDictionary().importDictionary(file);
			assertEquals(2, index.search("big", synonyms).getDocumentCount());
			// The homophone dictionary is exported and imported through a cast to DictionaryBase,
			// and the same file is reused for each dictionary in turn.
			com.belvovio.search.dictionaries.DictionaryBase homophoneFile = (com.belvovio.search.dictionaries.DictionaryBase) d.getHomophoneDictionary();
			homophoneFile.exportDictionary(file);
			d.getHomophoneDictionary().clear();
			homophoneFile.importDictionary(file);
			assertEquals(2, index.search("sea", homophones).getDocumentCount());
			d.getAliasDictionary().exportDictionary(file);
			d.getAliasDictionary().clear();
			d.getAliasDictionary().importDictionary(file);
			assertEquals("car OR house", d.getAliasDictionary().getText("vehicle"));
			d.getSpellingCorrector().exportDictionary(file);
			d.getSpellingCorrector().clear();
			d.getSpellingCorrector().importDictionary(file);
			assertEquals(1, index.search("manuel", spelling).getDocumentCount());
			d.getStopWordDictionary().exportDictionary(file);
			d.getStopWordDictionary().clear();
			d.getStopWordDictionary().importDictionary(file);
			// The one stop word, the, comes back.
			assertEquals(1, d.getStopWordDictionary().getCount());
			d.getCharacterReplacements().exportDictionary(file);
			d.getCharacterReplacements().clear();
			d.getCharacterReplacements().importDictionary(file);
			assertEquals('e', d.getCharacterReplacements().getReplacement('é'));
		}
		// Reopening with only the folder keeps the saved state: synonyms still find two files, and
		// café still finds c.txt through the replacement pair.
		try (Index index = new Index(folder))
		{
			assertEquals(2, index.search("big", synonyms).getDocumentCount());
			assertEquals(1, index.search("café").getDocumentCount());
		}
	}

	@Test
	void restoredDefaultHomophonesFindTheOtherSpelling() throws Exception
	{
		Path documents = Files.createDirectory(temp.resolve("documents"));
		Files.writeString(documents.resolve("a.txt"), "A flower grows in the garden.");
		try (Index index = new Index(temp.resolve("index").toString(), true))
		{
			index.add(documents.toString());
			// Without homophone search, flour misses the document that says flower.
			assertEquals(0, index.search("flour").getDocumentCount());
			DictionaryBase homophones = (DictionaryBase) index.getDictionaries().getHomophoneDictionary();
			// restoreDefault fills the homophone dictionary with the built-in list, and the next
			// search shows that list links flour with flower.
			homophones.restoreDefault();
			assertTrue(homophones.getCount() > 0);
			SearchOptions options = new SearchOptions();
			options.setUseHomophoneSearch(true);
			assertEquals(1, index.search("flour", options).getDocumentCount());
		}
	}
}
