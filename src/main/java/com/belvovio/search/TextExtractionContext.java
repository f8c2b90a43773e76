/*
 * Feeds re-extracted document text into a highlight collector, split into words and the separators
 * between them. Content arrives in blocks through addContent, addText and addFieldContent, each
 * read into the shared buffer. addChars appends each character to the pending word or separator,
 * and a switch from one to the other hands the finished run to the collector. Runs still pending
 * at the end of a block are emitted by endText at the end of a field, on flush or at the end of a
 * document, and cancellation stops reading at the next block.
 */
package com.belvovio.search;

import com.belvovio.search.common.Cancellation;
import com.belvovio.search.common.ImageFrame;
import com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.ArrayList2;

/**
 * Receives the text of a found document again (extracted from its source or read from the text
 * the index stores) and hands it to a highlight collector, split into words and the text between
 * them by the index alphabet, as IndexingContext splits it for indexing. Text extraction is
 * limited to the item the document was found in: the collector's extract prefixes are the path
 * filters, and nested items are entered only when there is such an item.
 */
class TextExtractionContext implements IndexBuilder2
{
	private final HighlightCollector collector;
	private final Cancellation cancellation;
	private final com.belvovio.search.dictionaries.CharacterType[] characterTable;
	/**
	 * One block buffer shared by all the read loops; its length sets the block size.
	 */
	private final char[] buffer;
	/**
	 * word and separator hold the pending run across blocks, and at most one of them is non-empty
	 * at any time.
	 */
	private final StringBuilder word = new StringBuilder();
	private final StringBuilder separator = new StringBuilder();

	TextExtractionContext(HighlightCollector collector, Cancellation cancellation, IndexSettings settings,
		com.belvovio.search.dictionaries.DictionaryRepository dictionaries,
		com.belvovio.search.dictionaries.CharacterType[] characterTable, char[] buffer)
	{
		this.collector = collector;
		this.cancellation = cancellation;
		this.characterTable = characterTable;
		this.buffer = buffer;
	}

	@Override
	public void flush()
	{
		endText();
	}

	@Override
	public void setFilters(ArrayList2<String> includeFilters, ArrayList2<String> excludeFilters)
	{
		// The filters are the collector's extract prefixes.
	}

	@Override
	public String[] getPathFilters()
	{
		return collector.getExtractPrefixes();
	}

	@Override
	public boolean shouldIndexItems()
	{
		return collector.getExtractPrefixes().length > 0;
	}

	@Override
	public void beginDocument(Document document, String[] attributes, String textEncoding)
	{
	}

	@Override
	public void endDocument(Document document, boolean failed)
	{
		// Pending text is emitted even when the document failed.
		endText();
	}

	@Override
	public void beginItem(String path)
	{
	}

	@Override
	public void endItem()
	{
	}

	@Override
	public void beginField(String fieldName)
	{
		collector.beginField(fieldName);
	}

	@Override
	public void addContent(ContentStream content)
	{
		int count;
		// Reading stops when cancelled or when read returns zero or less; text already handed to
		// the collector stays there.
		while (!isCancelled() && (count = content.read(buffer, 0, buffer.length)) > 0)
			addChars(count);
	}

	@Override
	public void addText(TextStreamReader reader)
	{
		int count;
		while (!isCancelled() && (count = reader.read(buffer, 0, buffer.length)) > 0)
			addChars(count);
	}

	@Override
	public void addFieldContent(FieldContent content)
	{
		int count;
		while (!isCancelled() && (count = content.read(buffer, 0, buffer.length)) > 0)
			addChars(count);
	}

	@Override
	public void addImage(int imageIndex, ImageFrame[] frames)
	{
		// Images hold no text to highlight.
	}

	@Override
	public void endField()
	{
		// Pending text is emitted before the collector closes the field, so the field's last word
		// is neither lost nor carried into the next field.
		endText();
		collector.endField();
	}

	private boolean isCancelled()
	{
		return cancellation != null && cancellation.isCancelled();
	}

	// A word or the text between words may go on in the next block of characters.
	private void addChars(int count)
	{
		for (int i = 0; i < count; i++)
		{
			char c = buffer[i];
			// For "ab, c", the comma ends the word "ab" and starts the separator ", "; then "c"
			// hands ", " over and starts the word "c", which waits for endText.
			if (isWordChar(c))
			{
				endSeparator();
				word.append(c);
			}
			else
			{
				endWord();
				separator.append(c);
			}
		}
	}

	private boolean isWordChar(char c)
	{
		// The table decides for characters it covers with a non-null entry, and every type except
		// Separator counts as a word character; all other characters fall back to
		// Character.isLetterOrDigit.
		if (characterTable != null && c < characterTable.length && characterTable[c] != null)
			return characterTable[c] != com.belvovio.search.dictionaries.CharacterType.Separator;
		return Character.isLetterOrDigit(c);
	}

	private void endWord()
	{
		if (word.length() == 0)
			return;
		collector.addWord(word.toString());
		word.setLength(0);
	}

	private void endSeparator()
	{
		if (separator.length() == 0)
			return;
		collector.addSeparator(separator.toString());
		separator.setLength(0);
	}

	private void endText()
	{
		// Only one of the two can be pending, so calling them in this order never changes the
		// order of the emitted text.
		endWord();
		endSeparator();
	}
}
