/*
 * Runs DocumentTextExtractor on real files in a temporary folder with a stub event hub and a
 * recording index builder. The hub collects error messages, and the Recorder appends each builder
 * call it cares about to one event string, so a test compares the whole call sequence as text. A
 * readable .txt file must yield begin, one Content field carrying the file's text and a successful
 * end. A file of unknown type must yield begin, a failed end and one reported error.
 */
package com.belvovio.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.common.ImageFrame;
import com.belvovio.search.events.EventHubBase;
import com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.ArrayList2;
import com.belvovio.search.options.IndexType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Text extraction for indexing: a plain text file's words reach the index builder as its Content
 * field; a file no extractor reads is reported and counted as failed.
 */
class TextExtractionTest
{
	@TempDir
	Path temp;

	/**
	 * Both collectors are instance fields, and JUnit creates a new test instance per test method,
	 * so each test starts with them empty.
	 */
	private final List<String> errors = new ArrayList<>();
	private final StringBuilder events = new StringBuilder();

	@Test
	void plainTextFileIsIndexedAsContent() throws Exception
	{
		Path file = Files.writeString(temp.resolve("note.txt"), "Hello brave world");
		ExtractionResult result = extractor().extract(Document.createFromFile(file.toString()), null, null, "UTF-8");
		assertTrue(result.isSuccess());
		assertEquals(1, result.getProcessedCount());
		// Traced through Recorder: beginDocument writes begin;, beginField writes field Content:,
		// the text follows, endField adds ; and endDocument writes end ok;.
		assertEquals("begin;field Content:Hello brave world;end ok;", events.toString());
	}

	@Test
	void fileWithoutExtractorFails() throws Exception
	{
		Path file = Files.writeString(temp.resolve("data.xyz"), "binary");
		ExtractionResult result = extractor().extract(Document.createFromFile(file.toString()), null, null, null);
		assertFalse(result.isSuccess());
		// No field is reported, but endDocument still runs, with failed set.
		assertEquals("begin;end failed;", events.toString());
		assertEquals(1, errors.size());
	}

	private DocumentTextExtractor extractor()
	{
		EventHubBase hub = new EventHubBase()
		{
			@Override
			public void raiseErrorOccurredPublic(String message, boolean isCritical)
			{
				errors.add(message);
			}

			@Override
			public void raiseImagePreparingPublic(String documentKey, String[] innerPath, int imageIndex,
				ImageFrame[] frames, java.io.InputStream stream)
			{
			}

			@Override
			public String raisePasswordRequiredPublic(String filePath)
			{
				return "";
			}
		};
		// The Recorder is the builder that extraction feeds; the other arguments are left at
		// false, Normal or null.
		return new DocumentTextExtractor(hub, false, IndexType.Normal, null, new Recorder(), null, null, null);
	}

	/** Writes down what extraction hands on. */
	private class Recorder implements IndexBuilder2
	{
		public void flush() { }
		public void setFilters(ArrayList2<String> include, ArrayList2<String> exclude) { }
		public String[] getPathFilters() { return new String[0]; }
		public boolean shouldIndexItems() { return true; }
		public void beginDocument(Document document, String[] attributes, String encoding) { events.append("begin;"); }
		public void endDocument(Document document, boolean failed) { events.append(failed ? "end failed;" : "end ok;"); }
		public void beginItem(String path) { events.append("item ").append(path).append(';'); }
		public void endItem() { }
		public void beginField(String name) { events.append("field ").append(name).append(':'); }
		/**
		 * File content and field content both go through read; text readers, images and items
		 * other than beginItem are ignored.
		 */
		public void addContent(ContentStream content) { read(content); }
		public void addText(TextStreamReader reader) { }
		public void addFieldContent(FieldContent content) { read(content); }
		public void addImage(int imageIndex, ImageFrame[] frames) { }
		public void endField() { events.append(';'); }

		/**
		 * Reads into a four-character buffer until read returns zero or less, so the 17 characters
		 * of Hello brave world arrive as four full reads and one single-character read.
		 */
		private void read(ContentStream content)
		{
			char[] buffer = new char[4];
			int count;
			while ((count = content.read(buffer, 0, buffer.length)) > 0)
				events.append(buffer, 0, count);
		}
	}
}
