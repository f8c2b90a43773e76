/*
 * Each test writes a small folder of text files, adds it to an index and counts the documents each
 * search finds. Besides the query kinds, the tests cover FileIndexing handlers that skip a file or
 * set its encoding. They also compare encoding detection for a file path with that for a stream
 * document.
 */
package com.belvovio.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belvovio.search.common.SearchReport;
import com.belvovio.search.common.WordPattern;
import com.belvovio.search.events.EventHandler;
import com.belvovio.search.events.FileIndexingEventArgs;
import com.belvovio.search.options.DateFormat;
import com.belvovio.search.options.DateFormatElement;
import com.belvovio.search.options.IndexingOptions;
import com.belvovio.search.options.SearchOptions;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A small index is searched for a word, a phrase, a fuzzy word, a word pattern, a date range
 * and a word in a field, and keeps a report of each search.
 */
class IndexSearchTest
{
	@TempDir
	Path temp;

	@Test
	void findsWordsPhrasesFuzzyWordsPatternsDatesAndFields() throws Exception
	{
		Path documents = Files.createDirectory(temp.resolve("documents"));
		Files.writeString(documents.resolve("fruit.txt"), "The green apple fell from the tree.");
		Files.writeString(documents.resolve("colors.txt"), "Green grass and a red Apple tree.");
		Files.writeString(documents.resolve("other.txt"), "Nothing to see here on 2019-05-03.");

		try (Index index = new Index(temp.resolve("index").toString()))
		{
			index.add(documents.toString());

			// Apple is capitalised in colors.txt, yet apple finds both files, so word search
			// ignores case.
			assertEquals(2, index.search("apple").getDocumentCount());
			// Only fruit.txt has green directly before apple; in colors.txt the two words are
			// apart.
			assertEquals(1, index.search(SearchQuery.createPhraseSearchQuery(
					SearchQuery.createWordQuery("green"), SearchQuery.createWordQuery("apple"))).getDocumentCount());

			SearchOptions fuzzy = new SearchOptions();
			fuzzy.getFuzzySearch().setEnabled(true);
			fuzzy.getFuzzySearch().setFuzzyAlgorithm(new TableDiscreteFunction(1, new int[] { 1 }));
			// appel is apple with its last two letters swapped, and with this fuzzy setting it
			// finds both apple files.
			assertEquals(2, index.search("appel", fuzzy).getDocumentCount());

			WordPattern pattern = new WordPattern();
			pattern.appendString("gr");
			pattern.appendZeroOrMoreCharactersWildcard();
			// gr followed by any characters matches green in fruit.txt and Green and grass in
			// colors.txt.
			assertEquals(2, index.search(SearchQuery.createWordPatternQuery(pattern)).getDocumentCount());

			SearchOptions dates = new SearchOptions();
			dates.getDateFormats().addItem(new DateFormat(new DateFormatElement[] { DateFormatElement.getYearFourDigits(),
					DateFormatElement.getDateSeparator(), DateFormatElement.getMonthTwoDigits(),
					DateFormatElement.getDateSeparator(), DateFormatElement.getDayOfMonthTwoDigits() }, "-"));
			// The year-month-day format with - as separator lets 2019-05-03 in other.txt be read
			// as a date. GregorianCalendar months count from 0, so the range runs from January to
			// December 2019.
			assertEquals(1, index.search(SearchQuery.createDateRangeQuery(new GregorianCalendar(2019, 0, 1).getTime(),
					new GregorianCalendar(2019, 11, 31).getTime()), dates).getDocumentCount());

			// The field query looks only in the content field, where grass is found in colors.txt.
			assertEquals(1, index.search(SearchQuery.createFieldQuery(FieldNames.Content,
					SearchQuery.createWordQuery("grass"))).getDocumentCount());

			// The index keeps a report of each search, oldest first.
			SearchReport[] reports = index.getSearchReports();
			// Six searches ran above, so there are six reports; the first is the apple search with
			// two documents.
			assertEquals(6, reports.length);
			assertEquals("apple", reports[0].getTextQuery());
			assertEquals(2, reports[0].getDocumentCount());
		}
	}

	@Test
	void fileIndexingHandlersSkipFilesAndSetTheirEncoding() throws Exception
	{
		Path documents = Files.createDirectory(temp.resolve("documents"));
		Files.writeString(documents.resolve("skipped.txt"), "ripe plum");
		Files.write(documents.resolve("wide.txt"), ("\uFEFFripe kiwi").getBytes(StandardCharsets.UTF_16LE));
		try (Index index = new Index(temp.resolve("index").toString()))
		{
			index.getEvents().FileIndexing.add(new EventHandler<FileIndexingEventArgs>() {
				@Override
				public void invoke(Object sender, FileIndexingEventArgs e) {
					// Only skipped.txt is kept out; every file gets the same detectEncoding call.
					e.setSkipIndexing(e.getDocumentFullName().endsWith("skipped.txt"));
					e.detectEncoding(StandardCharsets.UTF_8, true);
				}
			});
			index.add(documents.toString());
			assertEquals(0, index.search("plum").getDocumentCount());
			// kiwi is found, so the UTF-16LE file with its byte order mark was read as wide text.
			assertEquals(1, index.search("kiwi").getDocumentCount());
		}
	}

	@Test
	void detectedEncodingReadsAWideTextFile() throws Exception
	{
		Path file = Files.write(temp.resolve("wide.txt"), ("\uFEFFripe kiwi").getBytes(StandardCharsets.UTF_16LE));
		try (Index index = new Index(temp.resolve("index").toString()))
		{
			IndexingOptions options = new IndexingOptions();
			options.setAutoDetectEncoding(true);
			// With auto-detection on, the UTF-16LE file is read as wide text and kiwi is found.
			index.add(file.toString(), options);
			assertEquals(1, index.search("kiwi").getDocumentCount());
			// a stream document keeps its own encoding, though its key names a wide file
			Path other = Files.write(temp.resolve("other.txt"), ("\uFEFFsour lime").getBytes(StandardCharsets.UTF_16LE));
			index.add(new Document[] { Document.createFromStream(other.toString(), new java.util.Date(),
					new java.io.ByteArrayInputStream("ripe plum".getBytes(StandardCharsets.UTF_8))) }, options);
			// plum is found, so the stream's UTF-8 bytes are read as they are.
			assertEquals(1, index.search("plum").getDocumentCount());
		}
	}
}
