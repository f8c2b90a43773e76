/*
 * Checks the word forms given by EnglishWordFormsProvider and the IrregularVerbs table, then the
 * CharacterReplacementDictionary rules for repeated pairs and self pairs. It then imports empty
 * files into three dictionaries. Finally it reopens an index after its synonym and alias files
 * were emptied.
 */
package com.belvovio.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.dictionaries.DictionaryRepository;
import com.belvovio.search.dictionaries.IrregularVerbs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the dictionary jobs rest on: word forms of irregular verbs, replacement pairs, and
 * empty dictionary files.
 */
class DictionaryRulesTest
{
	@TempDir
	Path temp;

	@Test
	void irregularVerbFormsLeadToEachOther()
	{
		EnglishWordFormsProvider provider = new EnglishWordFormsProvider();
		// From a past form, the provider gives the base form, the -ing form and the past
		// participle, so each form of an irregular verb leads to the others.
		List<String> fromPast = Arrays.asList(provider.getWordForms("went"));
		assertTrue(fromPast.containsAll(List.of("go", "going", "gone")), fromPast.toString());
		assertTrue(Arrays.asList(provider.getWordForms("swum")).containsAll(List.of("swim", "swam")));
		// Rows start with the base form, and the go row must also hold went.
		assertTrue(Arrays.stream(IrregularVerbs.irregularVerbForms).anyMatch(row -> row[0].equals("go")
				&& Arrays.asList(row).contains("went")));
	}

	@Test
	void firstReplacementWinsAndAPairToItselfRemovesIt()
	{
		// The path has no file behind it in the fresh temp folder.
		CharacterReplacementDictionary replacements = CharacterReplacementDictionaryFactory.create(temp.resolve("none.term").toString());
		replacements.addRange(new CharacterReplacementPair[] { new CharacterReplacementPair('a', 'b'),
				new CharacterReplacementPair('a', 'c') });
		// The second pair for a is ignored: b stays and only one pair is counted.
		assertEquals('b', replacements.getReplacement('a'));
		assertEquals(1, replacements.getCount());
		// Mapping a to itself removes the pair, so a maps to a and the count drops to 0.
		replacements.addRange(new CharacterReplacementPair[] { new CharacterReplacementPair('a', 'a') });
		assertEquals('a', replacements.getReplacement('a'));
		assertEquals(0, replacements.getCount());
	}

	@Test
	void emptyDictionaryFilesAddNothing() throws Exception
	{
		Path empty = Files.createFile(temp.resolve("empty.txt"));
		Path documents = Files.createDirectory(temp.resolve("documents"));
		Files.writeString(documents.resolve("a.txt"), "He went home.");
		String folder = temp.resolve("index").toString();
		try (Index index = new Index(folder))
		{
			index.add(documents.toString());
			DictionaryRepository d = index.getDictionaries();
			d.getSynonymDictionary().addRange(new String[][] { { "home", "house" } });
			// Importing an empty file keeps the existing synonym group, whose two words give a
			// count of 2, and adds nothing to the other two dictionaries.
			d.getSynonymDictionary().importDictionary(empty.toString());
			d.getStopWordDictionary().importDictionary(empty.toString());
			d.getCharacterReplacements().importDictionary(empty.toString());
			assertEquals(2, d.getSynonymDictionary().getCount());
			assertEquals(0, d.getStopWordDictionary().getCount());
			assertEquals(0, d.getCharacterReplacements().getCount());
		}
		// An index whose dictionary files are empty opens with empty dictionaries and still searches.
		Files.writeString(Path.of(folder, "indexSynonyms.term"), "");
		Files.writeString(Path.of(folder, "indexAliases.term"), "");
		try (Index index = new Index(folder))
		{
			assertEquals(0, index.getDictionaries().getSynonymDictionary().getCount());
			assertEquals(0, index.getDictionaries().getAliasDictionary().getCount());
			// home still finds a.txt with both dictionaries empty.
			assertEquals(1, index.search("home").getDocumentCount());
		}
	}
}
