/*
 * Applies one set of document changes to the committer's working index data. process collects the
 * documents to write and the keys to remove, then removes those keys through the committer and
 * reports each one as updated or removed. It then adjusts the stored path list and hands the
 * documents to the subclass's writeDocuments. Subclasses split the list into ranges and call
 * writeSegment for each; that builds a fresh builder and extractor, extracts every document of the
 * range and flushes the batch as one segment. finish reads the working data's totals into the
 * report, so it belongs after the writes.
 */
package com.belvovio.search;

import com.belvovio.search.common.Cancellation;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;
import com.belvovio.search.options.ImageIndexingOptions;
import com.belvovio.search.options.MetadataIndexingOptions;
import com.belvovio.search.options.OcrIndexingOptions;

/**
 * Writes the documents of one indexing operation into the committer's working index data: the
 * entries of updated documents are removed first, then the text of the documents is extracted
 * and indexed into new segments (each segment is one batch the index visitor hands to the
 * committer, which adds its level and enters its documents). The committer then commits.
 */
abstract class SegmentWriter
{
	protected final IndexCommitter committer;
	protected final IndexingReportImpl report;
	protected final DocumentChangeSet changes;
	protected final MetadataIndexingOptions metadataOptions;
	protected final OcrIndexingOptions ocrOptions;
	protected final ImageIndexingOptions imageOptions;
	protected final Cancellation cancellation;

	protected SegmentWriter(IndexCommitter committer, IndexingReportImpl report, DocumentChangeSet changes,
		MetadataIndexingOptions metadataOptions, OcrIndexingOptions ocrOptions, ImageIndexingOptions imageOptions,
		Cancellation cancellation)
	{
		this.committer = committer;
		this.report = report;
		this.changes = changes;
		this.metadataOptions = metadataOptions;
		this.ocrOptions = ocrOptions;
		this.imageOptions = imageOptions;
		this.cancellation = cancellation;
	}

	/**
	 * Removes from the working data the entries that are replaced or gone (updated entries) and
	 * those to index again (new entries), then writes the documents, with the files of the entries
	 * to index again.
	 */
	public final void process()
	{
		GrowableList<DocumentSourceInfo> updated = changes.getUpdatedEntries();
		GrowableList<DocumentSourceInfo> again = changes.getNewEntries();
		GrowableList<Document> documents = new GrowableList<Document>();
		// Keys of everything written in this run; below they decide whether a removed key is
		// reported as updated or as removed.
		java.util.Set<String> indexedKeys = new java.util.HashSet<String>();
		for (int i = 0; i < changes.getDocuments().size(); i++)
		{
			documents.addItem(changes.getDocuments().get_Item(i));
			indexedKeys.add(changes.getDocuments().get_Item(i).getDocumentKey());
		}
		// Updated keys come first, then new-entry keys; a key present in both lists appears twice
		// in the array.
		String[] keys = new String[updated.size() + again.size()];
		for (int i = 0; i < updated.size(); i++)
			keys[i] = updated.get_Item(i).getDocumentKey();
		for (int i = 0; i < again.size(); i++)
		{
			DocumentSourceInfo entry = again.get_Item(i);
			keys[updated.size() + i] = entry.getDocumentKey();
			// Only a file can be read again; other sources are not kept.
			if (entry.getSourceKind() == com.belvovio.search.common.DocumentSourceKind.File)
			{
				documents.addItem(new FileDocument(entry.getDocumentKey()));
				indexedKeys.add(entry.getDocumentKey());
			}
		}
		if (keys.length > 0)
		{
			// Removal runs before writeDocuments, so the new segments are added after the old
			// entries of those keys are gone.
			committer.removeDocuments(keys);
			for (String key : keys)
			{
				// Example: an updated key that is also among the change set's documents is
				// reported as updated; a key with no document and no file source is reported as
				// removed.
				if (indexedKeys.contains(key))
					report.documentUpdated(key);
				else
					report.documentRemoved(key);
			}
		}
		// The index keeps the paths given to add, less the paths deleted (paths match ignoring case).
		GrowableList<String> paths = committer.getWorkingFile().getStringList();
		// A path is not added when it is already present in any case, and deletions run after
		// additions, so a path both added and deleted ends up removed.
		for (String path : changes.getPrimaryTerms())
			if (paths.stream().noneMatch(path::equalsIgnoreCase))
				paths.addItem(path);
		for (String path : changes.getSecondaryTerms())
			paths.removeIf(path::equalsIgnoreCase);
		// The list holds the change set's documents first, then the files re-read for new entries.
		writeDocuments(documents);
	}

	/**
	 * Writes the documents into one or more segments, stopping at cancellation.
	 */
	protected abstract void writeDocuments(GrowableList<Document> documents);

	protected final boolean isCancelled()
	{
		return cancellation != null && cancellation.isCancelled();
	}

	/**
	 * Extracts and indexes the documents from first to last (exclusive) into one new segment.
	 */
	protected final void writeSegment(GrowableList<Document> documents, int first, int last)
	{
		IndexSettings settings = committer.getSettings();
		IndexData data = committer.getWorkingFile();
		// A new builder and id generator per call, so each call produces its own batch.
		PostingIndexBuilder visitor = new PostingIndexBuilder(committer, new IdGenerator(data));
		visitor.initialize();
		IndexingContext context = new IndexingContext(visitor, cancellation, settings, committer.getDictionaries(),
			committer.getDictionaries().getAlphabet().getCharacterTable(), committer.getSeparators(), data.getFileSystem());
		DocumentTextExtractor extractor = new DocumentTextExtractor(committer.getEvents(), committer.getUseRawTextExtraction(),
			settings.getIndexType(), committer.getDictionaries().getDocumentPasswords(), context, metadataOptions, ocrOptions,
			imageOptions);
		com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.Dictionary<String, com.belvovio.search.common.IFieldExtractor> extractors =
			CollectionFactory.toEnumerable(committer.getExtractors());
		// Cancellation is checked before each document, so a cancelled write stops inside the
		// range but still flushes what was already extracted.
		for (int i = first; i < last && !isCancelled(); i++)
		{
			Document document = documents.get_Item(i);
			// FileIndexing handlers may skip the document, or set its encoding, extractor or extra fields.
			com.belvovio.search.events.FileIndexingEventArgs e = committer.getEvents() instanceof IndexEventRaiser
				? ((IndexEventRaiser) committer.getEvents()).requestFileIndexing(document, committer.getDefaultEncoding(),
				committer.getAutoDetectEncoding() || settings.getAutoDetectEncoding()) : null;
			// A skipped document is neither extracted nor reported.
			if (e != null && e.getSkipIndexing())
				continue;
			if (e != null && e.getAdditionalFields() != null)
				document.setAdditionalFields(e.getAdditionalFields());
			// Without event arguments, the document is extracted with the committer's default
			// encoding and no custom extractor.
			ExtractionResult result = e == null ? extractor.extract(document, extractors, null, committer.getDefaultEncoding())
				: extractor.extract(document, extractors, e.getCustomExtractor(), e.getEncoding());
			// Only a successful extraction is reported as indexed; a failed one is not reported
			// here.
			if (result != null && result.isSuccess())
				report.documentIndexed(document.getDocumentKey());
		}
		// The batch becomes the segment: the committer adds it and enters its documents.
		extractor.flushIndex();
	}

	/**
	 * Records the totals of the working data in the report.
	 */
	public final void finish()
	{
		IndexData data = committer.getWorkingFile();
		// The document count is the size of the working data's key-to-id map after the removals
		// and additions.
		report.setDocumentCount(data.getPathToDocId().size());
		report.setSegmentCount(data.getSegmentCount());
	}
}
