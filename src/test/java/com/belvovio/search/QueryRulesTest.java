/*
 * Indexes three short files and adds an ErrorOccurred handler that collects messages. It then runs
 * boolean, wildcard, empty, unbalanced and regex queries. After each one it checks both the
 * document count and how many errors have been reported so far.
 */
package com.belvovio.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.events.EventHandler;
import com.belvovio.search.events.IndexErrorEventArgs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The query rules searching rests on: boolean operators, an empty or unbalanced query and a missing
 * folder, whose errors the index reports through its ErrorOccurred event.
 */
class QueryRulesTest
{
	@TempDir
	Path temp;

	@Test
	void parsesOperatorsAndReportsBadQueriesAndMissingFolders() throws Exception
	{
		Path documents = Files.createDirectory(temp.resolve("documents"));
		Files.writeString(documents.resolve("a.txt"), "The quick brown fox jumps over the lazy dog");
		Files.writeString(documents.resolve("b.txt"), "A lazy cat sleeps all day");
		Files.writeString(documents.resolve("c.txt"), "Foxes are quick");

		List<String> errors = new ArrayList<String>();
		try (Index index = new Index(temp.resolve("index").toString()))
		{
			index.getEvents().ErrorOccurred.add(new EventHandler<IndexErrorEventArgs>() {
				@Override
				public void invoke(Object sender, IndexErrorEventArgs e) {
					errors.add(e.getMessage());
				}
			});
			index.add(documents.toString());

			// Only a.txt has both lazy and quick. lazy OR foxes matches a.txt and b.txt through
			// lazy and c.txt through Foxes. lazy AND NOT quick leaves only b.txt.
			assertEquals(1, index.search("lazy AND quick").getDocumentCount());
			assertEquals(3, index.search("lazy OR foxes").getDocumentCount());
			assertEquals(1, index.search("lazy AND NOT quick").getDocumentCount());
			// qu?ck matches quick in a.txt and c.txt; a trailing space or enclosing parentheses do
			// not change that.
			assertEquals(2, index.search("qu?ck").getDocumentCount());
			assertEquals(2, index.search("qu?ck ").getDocumentCount());
			assertEquals(2, index.search("(qu?ck )").getDocumentCount());
			assertTrue(errors.isEmpty(), errors.toString());

			// An empty query finds nothing and adds one error message.
			assertEquals(0, index.search("").getDocumentCount());
			assertEquals(1, errors.size());
			// An unclosed parenthesis gives the second error.
			assertEquals(0, index.search("(lazy").getDocumentCount());
			assertEquals(2, errors.size());

			// Adding a folder that does not exist gives the third error, and its message names the
			// folder.
			index.add(temp.resolve("missing").toString());
			assertEquals(3, errors.size());
			assertTrue(errors.get(2).contains("missing"), errors.get(2));

			// A query that fails its check still gives the search worker back for the next search.
			assertEquals(0, index.search(SearchQuery.createRegexQuery("[a")).getDocumentCount());
			assertEquals(4, errors.size());
			// The timeout ends the test instead of hanging if the search worker was not returned.
			assertEquals(1, assertTimeoutPreemptively(Duration.ofSeconds(10),
					() -> index.search("lazy AND quick")).getDocumentCount());
		}
	}
}
