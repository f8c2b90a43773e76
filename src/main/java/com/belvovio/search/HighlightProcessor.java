/*
 * Produces highlighted output for a found document by replaying its text through a
 * HighlightCollector. Both public entry points create an output, pick a text source and dispose
 * the output in a finally block. When the index settings carry text storage settings, the stored
 * text is unarchived from the index item located by file path and inner path; otherwise the
 * original file is opened and extracted again. Item lookup walks the container-to-nested map one
 * inner path part per level, and lookup failures are reported through the event raiser rather than
 * thrown.
 */
package com.belvovio.search;

import com.belvovio.search.common.CustomExtractorCollection;
import com.belvovio.search.dictionaries.DictionaryRepository;

class HighlightProcessor
{
	private final IndexData indexData;
	private final IndexStorage indexer;
	private final IndexEventRaiser eventRaiser;
	private final char[] charBuffer;
	private final DictionaryRepository dictionaries;
	private final CustomExtractorCollection customExtractors;

	public HighlightProcessor(IndexData indexData, IndexStorage indexer, com.belvovio.search.events.EventHub eventHub,
		char[] charBuffer, DictionaryRepository dictionaries, CustomExtractorCollection customExtractors)
	{
		this.indexData = indexData;
		this.indexer = indexer;
		// The hub passed in must actually be an IndexEventRaiser, or this cast throws
		// ClassCastException.
		this.eventRaiser = (IndexEventRaiser)eventHub;
		this.charBuffer = charBuffer;
		this.dictionaries = dictionaries;
		this.customExtractors = customExtractors;
	}

	public final void highlightDocument(com.belvovio.search.highlighters.Highlighter highlighter,
		com.belvovio.search.results.FoundDocument document, com.belvovio.search.options.HighlightOptions options)
	{
		// The highlighter's core creates the output sink that receives the collector's results; it
		// is disposed in the finally block even if extraction throws.
		HighlightOutput output = ((HighlighterCore)highlighter.getCore()).createOutput(options);
		try
		{
			// Falls back to the default cancellation when the options carry none.
			com.belvovio.search.common.Cancellation cancellation = Defaults.defaultCancellation;
			if (options.getCancellation() != null)
				cancellation = options.getCancellation();

			// With text storage the text is read from the index, otherwise it is extracted again
			if (indexData.getSettings().getTextStorageSettings() != null)
			{
				processIndexedDocument(options.getGenerateHead(), options, output, document, charBuffer, dictionaries,
					cancellation);
			}
			else
			{
				extractTextAndIndex(output, document, charBuffer, dictionaries, customExtractors, options, cancellation);
			}
		}
		finally
		{
			if (output != null) output.dispose();
		}

	}

	/**
	 * Follows the same flow as highlightDocument but is driven by plain TextOptions. The
	 * DocumentInfo must be a StreamSerializable so its FoundDocument can be recovered.
	 */
	public final void highlightOutput(com.belvovio.search.common.OutputAdapter adapter,
		com.belvovio.search.results.DocumentInfo documentInfo,
		com.belvovio.search.options.TextOptions textOptions)
	{
		com.belvovio.search.results.FoundDocument document = ((StreamSerializable)documentInfo).getFoundDocument();

		HighlightOutput output = ((OutputAdapterCore)adapter.getCore()).createOutput(null);
		try
		{
			com.belvovio.search.common.Cancellation cancellation = Defaults.defaultCancellation;
			if (textOptions.getCancellation() != null)
				cancellation = textOptions.getCancellation();

			if (indexData.getSettings().getTextStorageSettings() != null)
			{
				// The stored-text path needs HighlightOptions, so defaults are used here, while
				// generateHead still comes from textOptions.
				com.belvovio.search.options.HighlightOptions highlightOptions =
					new com.belvovio.search.options.HighlightOptions();
				processIndexedDocument(textOptions.getGenerateHead(), highlightOptions, output, document, charBuffer,
					dictionaries, cancellation);
			}
			else
			{
				extractTextAndIndex(output, document, charBuffer, dictionaries, customExtractors, textOptions,
					cancellation);
			}
		}
		finally
		{
			if (output != null) output.dispose();
		}
	}

	/**
	 * Re-extracts the original file and returns the collector's occurrence count. Only File
	 * sources can be reopened; any other kind is first built by createDocument and then rejected
	 * with InvalidOperationException.
	 */
	private int extractTextAndIndex(HighlightOutput output, com.belvovio.search.results.FoundDocument document,
		char[] charBuffer, DictionaryRepository dictionaries, CustomExtractorCollection customExtractors,
		com.belvovio.search.options.TextOptions textOptions,
		com.belvovio.search.common.Cancellation cancellation)
	{
		java.lang.String[] extractPrefixes = document.getDocumentInfo().getInnerPathParts();

		java.lang.String innerPath = document.getDocumentInfo().getInnerPath();

		com.belvovio.search.options.HighlightOptions highlightOptions;
		// A HighlightOptions passed by the caller is reused as is; plain TextOptions get default
		// highlight settings.
		if (com.belvovio.search.internal.compat.runtime.ms.lang.BitOps.is(textOptions,
			com.belvovio.search.options.HighlightOptions.class))
		{
			highlightOptions = (com.belvovio.search.options.HighlightOptions)textOptions;
		}
		else
		{
			highlightOptions = new com.belvovio.search.options.HighlightOptions();
		}
        
		HighlightCollector highlightCollector = new HighlightCollector(textOptions.getGenerateHead(),
			highlightOptions, output, document, extractPrefixes, innerPath);
        
		TextExtractionContext textExtractionContext = new TextExtractionContext(highlightCollector, cancellation,
			indexData.getSettings(), dictionaries, dictionaries.getAlphabet().getCharacterTable(),
			charBuffer);
        
		DocumentTextExtractor tExtractor = new DocumentTextExtractor(eventRaiser, textOptions.getUseRawTextExtraction(),
			indexData.getSettings().getIndexType(), dictionaries.getDocumentPasswords(), textExtractionContext,
			textOptions.getMetadataIndexingOptions(), textOptions.getOcrIndexingOptions(),
			textOptions.getImageIndexingOptions());

		Document dc = createDocument(document.getDocumentInfo());
		dc.setAdditionalFields(textOptions.getAdditionalFields());

		if (dc.getDocumentSourceKind() != com.belvovio.search.common.DocumentSourceKind.File)
			throw new com.belvovio.search.internal.compat.runtime.ms.System.InvalidOperationException(
				"The index does not preserve the extracted text and the original document is not available");

		com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.Dictionary<java.lang.String, com.belvovio.search.common.IFieldExtractor> extRecords =
			CollectionFactory.toEnumerable(customExtractors);

		// The document name is resolved through the path-to-id map and then the id-to-name map,
		// keyed by the document key. If either lookup misses, the empty name is passed to the
		// extractor.
		java.lang.String docName = com.belvovio.search.internal.compat.runtime.ms.System.StringOps.Empty;

		java.lang.String documentKey = dc.getDocumentKey();
		if (indexData.getPathToDocId().containsKey(documentKey))
		{
			int docId = (int)indexData.getPathToDocId().get_Item(documentKey);
			if (indexData.getDocIdToName().containsKey(docId))
			{
				docName = indexData.getDocIdToName().get_Item(docId);
			}
		}
		// Custom extractors go in as a name-keyed dictionary, alongside the per-call custom
		// extractor from textOptions.
		tExtractor.extract(dc, extRecords, textOptions.getCustomExtractor(), docName);
		return highlightCollector.getOccurrenceCount();
	}

	/**
	 * Returns 0 without touching the output when the item cannot be located; findItemIndex has
	 * already raised a failure event in that case.
	 */
	private int processIndexedDocument(boolean generateHead, com.belvovio.search.options.HighlightOptions options,
		HighlightOutput output, com.belvovio.search.results.FoundDocument document,
		char[] charBuffer, DictionaryRepository dictionaries,
		com.belvovio.search.common.Cancellation cancellation)
	{
		java.lang.String[] extractPrefixes = document.getDocumentInfo().getInnerPathParts();
		java.lang.String innerPath = document.getDocumentInfo().getInnerPath();
		int itemIndex = findItemIndex(document, extractPrefixes);

		if (itemIndex < 0)
			return 0;

		HighlightCollector highlightCollector = new HighlightCollector(generateHead, options, output,
			document, extractPrefixes, innerPath);

		TextExtractionContext context = new TextExtractionContext(highlightCollector, cancellation, indexData.getSettings(),
			dictionaries, dictionaries.getAlphabet().getCharacterTable(), charBuffer);

		TextUnarchiver unarchiver = new TextUnarchiver(indexer, indexData, eventRaiser, context);

		Document dc = createDocument(document.getDocumentInfo());
		unarchiver.unarchive(indexData, itemIndex, dc, cancellation);

		return highlightCollector.getOccurrenceCount();
	}

	/**
	 * File sources map to FileDocument. Stream, Structure and ExtractedData map to StreamDocument
	 * stamped with the current time. Any other kind throws NotSupportedException.
	 */
	private static Document createDocument(com.belvovio.search.results.DocumentInfo info)
	{
		Document dc;
		switch (info.getDocumentSourceKind())
		{
		case File:
			dc = new FileDocument(info.getFilePath());
			break;
		case Stream:
		case Structure:
		case ExtractedData:
			dc = new StreamDocument(info.getDocumentSourceKind(), info.getFilePath(),
				com.belvovio.search.internal.compat.runtime.ms.System.DateTime.toJava(
					com.belvovio.search.internal.compat.runtime.ms.System.DateTime.getNow()));
			break;
		default:
			throw new com.belvovio.search.internal.compat.runtime.ms.System.NotSupportedException(
				"The document source kind is not supported: " + ((StreamSerializable)info).getDocumentSourceKind());
		}

		return dc;
	}

	// Resolves the index item of a document or of a nested item given by its inner path
	private int findItemIndex(com.belvovio.search.results.FoundDocument document, java.lang.String[] extractPrefix)
	{
		int itemIndex;
		// Returns -1 after raising a failure event when the file path is not in the index.
		if (!indexData.getPathToDocId().containsKey(document.getDocumentInfo().getFilePath()))
		{
			eventRaiser.raiseFailure("Document is not found.");
			return -1;
		}

		int docId = (int)indexData.getPathToDocId().get_Item(document.getDocumentInfo().getFilePath());
		// A top-level document has no inner path parts, so its doc id itself is the item index.
		if (extractPrefix == null || extractPrefix.length == 0)
		{
			itemIndex = docId;
		}
		else
		{
			// Searches the document's nested items for the first one whose name (the value of its
			// child-to-parent pair) equals the first part. For parts ["a.zip", "b.txt"], a.zip is
			// found here and b.txt is then looked up among a.zip's nested items.
			java.lang.String firstPrefix = extractPrefix[0];

			com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<Integer> nested =
				indexData.getContainerToNested().get_Item(docId);

			int i = -1;
			for (int j = 0; j < nested.size(); j++)
			{
				java.lang.String fileName =
					indexData.getChildToParent().get_Item(nested.get_Item(j)).copyPair().getValue();

				if (com.belvovio.search.internal.compat.runtime.ms.System.StringOps.areEqual(fileName, firstPrefix))
				{
					i = nested.get_Item(j);
					break;
				}
			}

			if (extractPrefix.length > 1 && i >= 0)
			{
				itemIndex = findItemIndexRecursive(i, extractPrefix, 1);
			}
			else
			{
				itemIndex = i;
			}

			// A miss at any level yields -1, which is reported as a single failure event.
			if (itemIndex < 0)
			{
				eventRaiser.raiseFailure("Document item is not found.");
				return -1;
			}
		}
		return itemIndex;
	}

	/**
	 * Matches extractPrefix[i] among the nested items of index, taking the first equal name. It
	 * recurses with i + 1 while parts remain and a match was found, and returns the final match or
	 * -1.
	 */
	private int findItemIndexRecursive(int index, java.lang.String[] extractPrefix, int i)
	{
		com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<Integer> nested =
			indexData.getContainerToNested().get_Item(index);

		java.lang.String prefix = extractPrefix[i];

		int k = -1;
		for (int j = 0; j < nested.size(); j++)
		{
			java.lang.String fileName =
				indexData.getChildToParent().get_Item(nested.get_Item(j)).copyPair().getValue();

			if (com.belvovio.search.internal.compat.runtime.ms.System.StringOps.areEqual(fileName, prefix))
			{
				k = nested.get_Item(j);
				break;
			}
		}

		if (extractPrefix.length > i + 1 && k >= 0)
		{
			return findItemIndexRecursive(k, extractPrefix, i + 1);
		}

		return k;
	}
}
