/*
 * Receives the callbacks of text extraction in a fixed order: beginDocument, then beginField, the
 * add calls and endField for each field, then endDocument. It turns these into visitor calls.
 * Characters are read in chunks into the shared buffer. addChars gives each chunk to the visitor
 * and to the field's stored text, then builds words in word, and endWord numbers them by position
 * within the field. Field texts gather in storedText across nested documents, and documentDepth
 * decides when they are written out.
 */
package com.belvovio.search;

import com.belvovio.search.common.Cancellation;
import com.belvovio.search.common.ImageFrame;
import com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.ArrayList2;

import java.util.Locale;

/**
 * Indexes what text extraction finds: documents, nested items and fields become nodes of the
 * index visitor, and the text of each field is split into words by the index alphabet (a letter
 * or blended character continues a word, any other character ends it; when the index uses
 * character replacements, each character is replaced first). Each word is indexed
 * under its lower-case form (its term) with its own form (the word form kept for case-sensitive
 * search); a stop word is counted but not indexed when the index uses stop words. When the index
 * stores text (TextStorageSettings), the text of each field is also kept, and when a document
 * ends the fields of it and of each nested item are written to the index's file system, one data
 * item per node, one entry per field.
 */
class IndexingContext implements IndexBuilder2
{
	/**
	 * For example, a run of 81 letters is dropped by endWord but still uses one position.
	 */
	private static final int maxWordLength = 80;

	private final IndexVisitor visitor;
	private final Cancellation cancellation;
	private final IndexSettings settings;
	private final com.belvovio.search.dictionaries.DictionaryRepository dictionaries;
	private final com.belvovio.search.dictionaries.CharacterType[] characterTable;
	/**
	 * Owned by the caller and reused for every read. Its length sets the chunk size, and addChars
	 * consumes each chunk before the next read overwrites it.
	 */
	private final char[] buffer;
	/**
	 * Indexed directly by character code. Null means characters are taken as read.
	 */
	private final char[] replacements;
	private String[] pathFilters = new String[0];
	private boolean indexItems = true;
	private final StringBuilder word = new StringBuilder();
	private int position;
	private final IndexFileSystem fileSystem;
	/**
	 * Keyed by the current document id, in insertion order. Each list item is a node index paired
	 * with the StringBuilder of one field.
	 */
	private final java.util.Map<Integer, java.util.List<Object[]>> storedText = new java.util.LinkedHashMap<Integer, java.util.List<Object[]>>();
	private StringBuilder fieldText;
	/**
	 * Counts open beginDocument calls. Outer begin gives 1, nested begin 2, nested end 1, outer
	 * end 0, and only then is text written, so a nested document's text goes out with its outer
	 * document.
	 */
	private int documentDepth;

	IndexingContext(IndexVisitor visitor, Cancellation cancellation, IndexSettings settings,
		com.belvovio.search.dictionaries.DictionaryRepository dictionaries,
		com.belvovio.search.dictionaries.CharacterType[] characterTable, char[] buffer, IndexFileSystem fileSystem)
	{
		this.fileSystem = fileSystem;
		this.visitor = visitor;
		this.cancellation = cancellation;
		this.settings = settings;
		this.dictionaries = dictionaries;
		this.characterTable = characterTable;
		this.buffer = buffer;
		// Read once, so a later change to UseCharacterReplacements does not affect this context.
		// Without dictionaries, no replacement is done.
		this.replacements = settings.getUseCharacterReplacements() && dictionaries != null ? dictionaries.getCharacterReplacements().copyReplacements() : null;
	}

	@Override
	public void flush()
	{
		visitor.flushIndex(Defaults.emptyNames, Defaults.emptyNames);
	}

	@Override
	public void setFilters(ArrayList2<String> includeFilters, ArrayList2<String> excludeFilters)
	{
		pathFilters = includeFilters == null ? new String[0] : includeFilters.toArray(new String[0]);
		// Any exclude filter at all turns item indexing off; a null or empty list keeps it on.
		indexItems = excludeFilters == null || excludeFilters.size() == 0;
	}

	@Override
	public String[] getPathFilters()
	{
		return pathFilters;
	}

	@Override
	public boolean shouldIndexItems()
	{
		return indexItems;
	}

	@Override
	public void beginDocument(Document document, String[] attributes, String textEncoding)
	{
		// The text encoding is kept with the document, so its text is read the same way again.
		visitor.addDocument(document, attributes == null ? new String[0] : attributes, textEncoding);
		documentDepth++;
	}

	@Override
	public void endDocument(Document document, boolean failed)
	{
		visitor.endDocument(document, failed);
		// The decrement comes first, so the end of the outermost document (depth 1 to 0) triggers
		// the write.
		if (--documentDepth == 0)
			storeText();
	}

	// Writes the kept field texts, one data item per node
	private void storeText()
	{
		// With no text storage set, beginField keeps nothing, so there is nothing to write.
		if (settings.getTextStorageSettings() == null || fileSystem == null)
			return;
		for (java.util.Map.Entry<Integer, java.util.List<Object[]>> node : storedText.entrySet())
		{
			com.belvovio.search.internal.c.a.ms.System.IO.r stream = fileSystem.createStream(node.getKey());
			try
			{
				// Entries are written in field order. close runs before the stream is disposed,
				// and dispose runs in finally even when writing fails.
				EntryWriter writer = TextCompressorFactory.createWriter(settings.getTextStorageSettings().getCompression(), stream);
				for (Object[] field : node.getValue())
					writer.writeEntry((Integer) field[0], field[1].toString());
				writer.close();
			}
			finally
			{
				stream.dispose();
			}
		}
		storedText.clear();
	}

	@Override
	public void beginItem(String path)
	{
		visitor.beginField(path);
	}

	@Override
	public void endItem()
	{
		visitor.endImage();
	}

	@Override
	public void beginField(String fieldName)
	{
		// The field's node takes the words that follow; positions count from 0 in each field.
		visitor.endField(fieldName);
		position = 0;
		word.setLength(0);
		if (settings.getTextStorageSettings() != null)
		{
			fieldText = new StringBuilder();
			storedText.computeIfAbsent(visitor.getCurrentDocumentId(), node -> new java.util.ArrayList<Object[]>())
				.add(new Object[] { visitor.getCurrentNodeIndex(), fieldText });
		}
	}

	@Override
	public void addContent(ContentStream content)
	{
		int count;
		// Stops on a read of zero or less, or on cancellation. A chunk read after cancellation is
		// dropped without indexing, and no exception is raised.
		while ((count = content.read(buffer, 0, buffer.length)) > 0 && !isCancelled())
			addChars(count);
	}

	@Override
	public void addText(TextStreamReader reader)
	{
		int count;
		while ((count = reader.read(buffer, 0, buffer.length)) > 0 && !isCancelled())
			addChars(count);
	}

	@Override
	public void addFieldContent(FieldContent content)
	{
		int count;
		while ((count = content.read(buffer, 0, buffer.length)) > 0 && !isCancelled())
			addChars(count);
	}

	@Override
	public void addImage(int imageIndex, ImageFrame[] frames)
	{
		visitor.addImageFrames(imageIndex, frames);
	}

	@Override
	public void endField()
	{
		endWord();
		fieldText = null;
	}

	private boolean isCancelled()
	{
		return cancellation != null && cancellation.isCancelled();
	}

	private void addChars(int count)
	{
		// The visitor and the stored text get the raw chunk before replacement, so stored text
		// stays as extracted.
		visitor.onCharacters(buffer, count);
		if (fieldText != null)
			fieldText.append(buffer, 0, count);
		for (int i = 0; i < count; i++)
		{
			// With replacements, the replaced char is both tested and appended, so the term and
			// the form are built from it.
			char c = replacements == null ? buffer[i] : replacements[buffer[i]];
			if (isWordChar(c))
				word.append(c);
			else
				endWord();
		}
	}

	private boolean isWordChar(char c)
	{
		// A table entry decides when there is one: anything but Separator continues a word. A char
		// beyond the table or with a null entry falls back to Character.isLetterOrDigit, so '-'
		// then ends a word and '7' continues it.
		if (characterTable != null && c < characterTable.length && characterTable[c] != null)
			return characterTable[c] != com.belvovio.search.dictionaries.CharacterType.Separator;
		return Character.isLetterOrDigit(c);
	}

	private void endWord()
	{
		// Runs of separators therefore use no positions.
		if (word.length() == 0)
			return;
		// A word longer than a term may be is not indexed but still takes its position.
		String form = word.length() <= maxWordLength ? word.toString() : null;
		word.setLength(0);
		if (form == null)
		{
			position++;
			return;
		}
		// Locale.ROOT keeps lowercasing independent of the default locale. For example, "Apple"
		// gives term "apple" and form "Apple".
		String term = form.toLowerCase(Locale.ROOT);
		// The record takes the current position and the counter moves on, for stop words too. In
		// "The cat" with "the" a stop word, "the" is counted at 0 and "cat" is added at 1.
		TermRecord record = new TermRecord(position++, term, form);
		if (settings.getUseStopWords() && dictionaries != null && dictionaries.getStopWordDictionary().contains(term))
			visitor.countOccurrence(record);
		else
			visitor.addOccurrence(record);
	}
}
