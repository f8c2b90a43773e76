/*
 * Feeds documents into an index builder by choosing an extraction route for each document, then
 * streaming fields, content, images and nested items to the builder. extract sends pre-extracted
 * data documents to a replay of their stored field, image and node tree. Every other document goes
 * through extractDocument, which picks an extractor by lower-cased extension and dispatches on the
 * extractor's type. Builder begin calls are paired with end calls, mostly in finally blocks, so
 * document and item nesting stays balanced when extraction throws. Errors are caught per document
 * or per container entry, reported through the event hub, and folded into an ExtractionResult that
 * holds a success flag and a processed count.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentField;
import com.belvovio.search.common.DocumentImage;
import com.belvovio.search.common.DocumentSourceKind;
import com.belvovio.search.common.ExtractedItemInfo;
import com.belvovio.search.common.IContainerItemExtractor;
import com.belvovio.search.common.IFieldExtractor;
import com.belvovio.search.dictionaries.PasswordDictionary;
import com.belvovio.search.events.EventHubBase;
import com.belvovio.search.internal.core.compat.ms.System.ArrayUtils;
import com.belvovio.search.internal.core.compat.ms.System.Environment;
import com.belvovio.search.internal.core.compat.ms.System.StringOps;
import com.belvovio.search.internal.core.compat.ms.lang.BitOps;
import com.belvovio.search.options.ImageIndexingOptions;
import com.belvovio.search.options.IndexType;
import com.belvovio.search.options.MetadataIndexingOptions;
import com.belvovio.search.options.OcrIndexingOptions;

class DocumentTextExtractor
{

	private final boolean keepSource;
	private final IndexType indexType;
	private final PasswordDictionary passwordDictionary;
	private final IndexBuilder2 indexBuilder;
	private final com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.Dictionary<String, IFieldExtractor> extractors;
	private final EventHubBase eventHub;
	private final MetadataIndexingOptions metadataOptions;
	private final OcrIndexingOptions ocrOptions;
	private final ImageIndexingOptions imageOptions;
	public static com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.ArrayList2<String> extensionFilters = new com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.ArrayList2<String>();

	// //////////////////////////////////////////////////////////////////////////
	// ////////////////// Methods ///////////////////////////////

	public DocumentTextExtractor(EventHubBase eventHub, boolean keepSource, IndexType indexType, PasswordDictionary passwordDictionary,
			IndexBuilder2 indexBuilder, MetadataIndexingOptions metadataOptions, OcrIndexingOptions ocrOptions, ImageIndexingOptions imageOptions)
	{
		this.eventHub = eventHub;
		this.keepSource = keepSource;
		this.indexType = indexType;
		this.passwordDictionary = passwordDictionary;
		this.indexBuilder = indexBuilder;
		this.metadataOptions = metadataOptions;
		this.ocrOptions = ocrOptions;
		this.imageOptions = imageOptions;
		// Default extension-to-extractor map, consulted by findExtractor only after the caller's
		// own map.
		this.extractors = CollectionFactory.getDefaultExtractors();
	}

	public final void flushIndex()
	{
		indexBuilder.flush();
	}

	public final void applyFilters(com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.ArrayList2<String> includeFilters,
			com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.ArrayList2<String> excludeFilters)
	{
		this.indexBuilder.setFilters(includeFilters, excludeFilters);
	}

	public final ExtractionResult extract(Document document,
			com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.Dictionary<String, IFieldExtractor> extractors, IFieldExtractor extractor,
			String textFileEncoding)
	{
		ExtractionResult result;
		// Extracted data documents already carry their fields, so no extractor lookup happens; the
		// cast relies on the source kind matching the document class.
		if (document.getDocumentSourceKind() == DocumentSourceKind.ExtractedData)
			result = extractDataDocument((ExtractedDataDocument) document);
		else
			// Other than extracted data document
			result = extractDocument(document, extractors, extractor, textFileEncoding);
		return result;
	}

	/**
	 * Wraps the whole extraction in beginDocument/endDocument, choosing the extended,
	 * container-item or simple route from the extractor's runtime type.
	 */
	private ExtractionResult extractDocument(Document document,
			com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.Dictionary<String, IFieldExtractor> extractors, IFieldExtractor extractor,
			String textFileEncoding)
	{
		String extension = null;
		String te = null;
		if (document.getExtension() != null)
		{
			extension = com.belvovio.search.internal.core.compat.ms.System.StringOps.toLower(document.getExtension());
			// Only text files receive the caller's encoding; every other extension passes null to
			// beginDocument. ".TXT" is lower-cased to ".txt" first, so it matches too.
			if (".txt".equals(extension))
				te = textFileEncoding;
		}

		ExtractionResult result = null;
		indexBuilder.beginDocument(document, document.getAttributes(), te);
		try
		{
			if (document.getExtension() == null)
				// No extension, index the document's own fields
				result = extractPlainDocument(document);
			else
			{
				// Document with extension
				IFieldExtractor foundFieldExtarctor = extractor == null ? findExtractor(extension, extractors) : extractor;
				// An extractor passed by the caller wins; otherwise the lower-cased extension is
				// looked up in the caller's map and then in the defaults.
				if (foundFieldExtarctor == null)
				{
					// Extractor not found
					reportError(com.belvovio.search.internal.core.compat.ms.System.StringOps.concat("There is no extractor found for document ", document.getDocumentKey()));
					// A document with no extractor still counts as one processed document, but as
					// a failure.
					result = new ExtractionResult(false, 1);
				}
				else
				{
					// The extended check comes first, so an extractor that is both extended and a
					// container-item extractor takes the extended route.
					if (BitOps.isInstance(foundFieldExtarctor, ExtendedFieldExtractor.class))
						// Extended extractor
						result = extractWithDocumentExtractor(document, (ExtendedFieldExtractor) foundFieldExtarctor, textFileEncoding);
					else if (BitOps.isInstance(foundFieldExtarctor, IContainerItemExtractor.class))
						// Container item extractor
						result = extractContainerItems(document, (IContainerItemExtractor) foundFieldExtarctor);
					else
						// Simple extractor
						result = extractFields(document, foundFieldExtarctor);
				}
			}
		}
		finally
		{
			// The second argument is a failure flag: it is true when the result is unsuccessful,
			// or still null because an exception escaped before a result was assigned.
			indexBuilder.endDocument(document, result == null || !result.isSuccess());
		}
		return result;
	}

	/**
	 * The outcome is stored on the document itself; exceptions thrown while indexing propagate to
	 * the caller after endDocument runs.
	 */
	private ExtractionResult extractDataDocument(ExtractedDataDocument document)
	{
		indexBuilder.beginDocument(document, document.getAttributes(), document.getTextEncoding());
		try
		{
			indexFieldList(document.getFieldList());
			indexImages(document.getImages());
			extractItems(document.getNodes());
		}
		finally
		{
			indexBuilder.endDocument(document, !document.getResult().isSuccess());
		}
		return document.getResult();
	}

	private void extractItems(com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.IList<DocumentNode> items)
	{
		for (int i = 0; i < items.size(); i++)
			extractItem(items.get_Item(i));
	}

	/**
	 * Walks the node tree recursively, so each child's beginItem/endItem pair nests inside its
	 * parent's pair.
	 */
	private void extractItem(DocumentNode item)
	{
		indexBuilder.beginItem(item.getName());
		try
		{
			indexFieldList(ArrayUtils.toList(item.getFields().toArray(new DocumentField[0])));
			indexImages(ArrayUtils.toList(item.getImages().toArray(new DocumentImage[0])));
			extractItems(ArrayUtils.toList(item.getChildren().toArray(new DocumentNode[0])));
		}
		finally
		{
			indexBuilder.endItem();
		}
	}

	/**
	 * The cast sits outside the try, so a failing cast propagates to extractDocument instead of
	 * being reported here.
	 */
	private ExtractionResult extractPlainDocument(Document document)
	{
		FieldedDocument plainDocument = (FieldedDocument) document;
		boolean isSuccess = true;
		int processedDocumentsCount = 1;

		try
		{
			// A non-empty path filter list means only a nested item is wanted, so the top-level
			// document's own fields are left out while it still counts as processed.
			if (indexBuilder.getPathFilters().length == 0)
			{
				indexAdditionalFields(document);
				indexFieldList(ArrayUtils.toList(plainDocument.getFields()));
			}
		}
		catch (java.lang.Throwable ex)
		{
			isSuccess = false;
			logExtractionError(plainDocument.getDocumentKey(), ex);
		}
		return new ExtractionResult(isSuccess, processedDocumentsCount);
	}

	/**
	 * Fetches a password, runs the extractor to obtain a context, indexes the document's own data,
	 * then walks any container the context exposes. Every exception becomes a reported failure
	 * instead of propagating.
	 */
	private ExtractionResult extractWithDocumentExtractor(Document document, ExtendedFieldExtractor extractor, String textFileEncoding)
	{
		boolean isSuccess = true;
		int processedDocumentsCount = 1;
		String documentKey = document.getDocumentKey();
		try
		{
			// Get password
			String password = getPassword(documentKey);
			// The password comes from the dictionary or from the event hub before extraction
			// starts, because the extractor may need it to open the document.
			ExtractionContext context = extractor.extract(eventHub, metadataOptions, ocrOptions, imageOptions, document, password);
			try
			{
				if (indexBuilder.getPathFilters().length == 0)
				{
					indexAdditionalFields(document);
					indexFieldList(ArrayUtils.toList(context.getFields()));
					indexFieldList(ArrayUtils.toList(context.getMetadata()));
					// A metadata-only index skips content and images, but fields and metadata are
					// still indexed.
					if (indexType != IndexType.MetadataIndex)
					{
						ContentStream contentStream = context.getContent(textFileEncoding, keepSource);
						try
						{
							if (contentStream != null)
								indexContent(contentStream);
						}
						finally
						{
							// Disposing in finally releases the stream even when indexContent
							// throws.
							if (contentStream != null)
								contentStream.dispose();
						}
						indexImages(ArrayUtils.toList(context.getImages()));
					}
				}
				// Container traversal is decided by shouldIndexItems, independently of the path
				// filter check above, so nested items can be indexed while the parent's own fields
				// are skipped.
				if (indexBuilder.shouldIndexItems())
				{
					ContainerDocument containerDocument = context.getContainer();
					if (containerDocument != null)
					{
						// Depth starts at 0; extractContainer increments it to 1, so top-level
						// entries are compared with filters[0].
						ExtractionResult result = extractContainer(0, containerDocument);
						processedDocumentsCount += result.getProcessedCount();
						isSuccess = isSuccess && result.isSuccess();
					}
				}
			}
			finally
			{
				// The context is disposed even when indexing or container traversal throws.
				if (context != null)
					context.dispose();
			}
		}
		catch (java.lang.Throwable ex)
		{
			isSuccess = false;
			logExtractionError(documentKey, ex);
		}
		return new ExtractionResult(isSuccess, processedDocumentsCount);
	}

	/**
	 * Pulls entries until nextItem returns null, indexes those that match the filter for this
	 * depth, and recurses into nested containers. Failures inside an entry are logged and the loop
	 * moves on to the next entry.
	 */
	private ExtractionResult extractContainer(int depth, ContainerDocument container)
	{
		depth++;
		boolean isSuccess = true;
		int processedDocumentsCount = 0;

		int items = 0;
		while (true)
		{
			ItemEntry item = container.nextItem();
			if (item == null)
				// No more items in container
				break;
			// Get password and extract a document from the container
			String password = getPassword(item.getDocumentKey());
			ContainerEntry entry = container.openItem(eventHub, metadataOptions, ocrOptions, imageOptions, password);
			try
			{
				String path = joinPath(entry.getInnerPath(), entry.getFileName());
				String[] filters = indexBuilder.getPathFilters();
				// An entry is visited only if its path equals the filter for its depth. It is
				// indexed only at the last filter's depth. With two filters, a depth-1 entry equal
				// to filters[0] is traversed without being indexed, a depth-2 entry equal to
				// filters[1] is indexed, and entries deeper than two levels are skipped.
				if (filters.length == 0 || (filters.length > depth - 1 && com.belvovio.search.internal.core.compat.ms.System.StringOps.areEqual(filters[depth - 1], path)))
				{
					// The current document path matches index path filters and
					// can be included to the index
					boolean include = filters.length == 0 || (filters.length == depth && com.belvovio.search.internal.core.compat.ms.System.StringOps.areEqual(filters[depth - 1], path));
					// The inner try ensures endItem runs; the outer catch turns any failure in
					// this entry into a logged error without stopping the loop.
					try
					{
						try
						{
							if (include)
							{
								indexBuilder.beginItem(path);
								indexFieldList(ArrayUtils.toList(entry.getFields()));
								indexFieldList(ArrayUtils.toList(entry.getMetadata()));
								if (indexType != IndexType.MetadataIndex)
								{
									ContentStream contentStream = entry.getContent(null, keepSource);
									try
									{
										if (contentStream != null)
											indexContent(contentStream);
									}
									finally
									{
										if (contentStream != null)
											contentStream.dispose();
									}
									indexImages(ArrayUtils.toList(entry.getImages()));
								}
							}

							ContainerDocument nestedContainer = entry.getContainer();
							if (nestedContainer != null)
							{
								// Recursing with the current depth makes the nested call compare
								// its entries with the next filter.
								ExtractionResult result = extractContainer(depth, nestedContainer);
								processedDocumentsCount += result.getProcessedCount();
								isSuccess = isSuccess && result.isSuccess();
							}
						}
						finally
						{
							// endItem runs only when beginItem was called, keeping the builder's
							// item nesting balanced.
							if (include)
								indexBuilder.endItem();
						}
					}
					catch (java.lang.Throwable ex)
					{
						isSuccess = false;
						logExtractionError(entry.getDocumentKey(), ex);
					}
				}
			}
			finally
			{
				// Every opened entry is disposed, including entries rejected by the filters.
				if (entry != null)
					entry.dispose();
			}
			// Entries are counted whether they matched the filters, failed or were skipped.
			items++;
		}

		// The count is nested counts plus the entries at this level. Three entries, one holding a
		// two-entry container, give 2 + 3 = 5, and the caller adds 1 for the outer document.
		return new ExtractionResult(isSuccess, processedDocumentsCount + items);
	}

	/**
	 * Extracted text always goes into a field named "Content".
	 */
	private void indexContent(ContentStream contentStream)
	{
		indexBuilder.beginField("Content");
		indexBuilder.addContent(contentStream);
		indexBuilder.endField();
	}

	/**
	 * Indexes the document's fields when no path filter is set, then indexes its flat list of
	 * inner items when the builder wants items.
	 */
	private ExtractionResult extractContainerItems(Document document, IContainerItemExtractor extractor)
	{
		boolean isSuccess = true;
		int processedDocumentsCount = 1;
		try
		{
			// Index document fields
			if (indexBuilder.getPathFilters().length == 0)
			{
				indexAdditionalFields(document);
				indexFieldList(ArrayUtils.toList(getFieldsOf(extractor, document)));
			}
			// Index fields of internal items
			if (indexBuilder.shouldIndexItems())
			{
				ExtractionResult result = extractItemInfos(getContainerItemsOf(extractor, document));
				processedDocumentsCount += result.getProcessedCount();
				isSuccess = isSuccess && result.isSuccess();
			}
		}
		catch (java.lang.Throwable ex)
		{
			isSuccess = false;
			logExtractionError(document.getDocumentKey(), ex);
		}
		return new ExtractionResult(isSuccess, processedDocumentsCount);
	}

	/**
	 * Unlike the other routes, this one indexes fields without checking path filters.
	 */
	private ExtractionResult extractFields(Document document, IFieldExtractor extractor)
	{
		boolean isSuccess = true;
		int processedDocumentsCount = 1;
		try
		{
			// Index document fields
			indexAdditionalFields(document);
			indexFieldList(ArrayUtils.toList(getFieldsOf(extractor, document)));
		}
		catch (java.lang.Throwable ex)
		{
			isSuccess = false;
			logExtractionError(document.getDocumentKey(), ex);
		}
		return new ExtractionResult(isSuccess, processedDocumentsCount);
	}

	/**
	 * Only file and stream documents are supported: a file passes its document key, a stream
	 * passes its stream. Any other kind throws, and callers report that as an extraction failure.
	 */
	private static DocumentField[] getFieldsOf(IFieldExtractor extractor, Document document)
	{
		if (document.getDocumentSourceKind() == DocumentSourceKind.File)
			return extractor.getFields(document.getDocumentKey());
		else if (document.getDocumentSourceKind() == DocumentSourceKind.Stream)
			return extractor.getFields(((StreamDocument) document).getStream());
		else
			throw new com.belvovio.search.internal.core.compat.ms.System.InvalidOperationException("Invalid document source kind: " + document.getDocumentSourceKind());
	}

	private static ExtractedItemInfo[] getContainerItemsOf(IContainerItemExtractor extractor, Document document)
	{
		if (document.getDocumentSourceKind() == DocumentSourceKind.File)
			return extractor.getContainerItems(document.getDocumentKey());
		else if (document.getDocumentSourceKind() == DocumentSourceKind.Stream)
			return extractor.getContainerItems(((StreamDocument) document).getStream());
		else
			throw new com.belvovio.search.internal.core.compat.ms.System.InvalidOperationException("Invalid document source kind: " + document.getDocumentSourceKind());
	}

	private void indexImages(com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.IList<DocumentImage> images)
	{
		// A null list or null entries are skipped instead of failing.
		if (images == null)
			return;
		for (int i = 0; i < images.size(); i++)
		{
			DocumentImage image = images.get_Item(i);
			if (image != null)
				indexImage(image);
		}
	}

	private void indexImage(DocumentImage image)
	{
		// The image's own fields are indexed right after addImage, at the same builder level.
		indexBuilder.addImage(image.getImageIndex(), image.getFrames());
		indexFieldList(ArrayUtils.toList(image.getFields()));
	}

	/**
	 * Null fields, and fields with an empty name or value, are skipped without error.
	 */
	private void indexFieldList(com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.IList<DocumentField> fieldList)
	{
		if (fieldList == null)
			return;
		for (int i = 0; i < fieldList.size(); i++)
		{
			DocumentField field = fieldList.get_Item(i);
			if (field == null)
				continue;
			String fieldName = field.getName();
			String value = field.getValue();
			if (!com.belvovio.search.internal.core.compat.ms.System.StringOps.isNullOrEmpty(fieldName) && !com.belvovio.search.internal.core.compat.ms.System.StringOps.isNullOrEmpty(value))
				indexField(fieldName, value);
		}
	}

	/**
	 * Additional fields are passed straight to indexField, without the null and empty checks that
	 * indexFieldList applies.
	 */
	private void indexAdditionalFields(Document document)
	{
		DocumentField[] additionalFields = document.getAdditionalFields();
		if (additionalFields != null)
		{
			for (int i = 0; i < additionalFields.length; i++)
			{
				DocumentField additionalField = additionalFields[i];
				indexField(additionalField.getName(), additionalField.getValue());
			}
		}
	}

	/**
	 * Handles a single level of items, so only filters[0] is compared with each item's path.
	 */
	private ExtractionResult extractItemInfos(ExtractedItemInfo[] itemInfos)
	{
		for (int i = 0; i < itemInfos.length; i++)
		{
			ExtractedItemInfo item = itemInfos[i];
			if (item == null || com.belvovio.search.internal.core.compat.ms.System.StringOps.isNullOrEmpty(item.getItemInfo()))
				// Item info is null or empty. Skip it.
				continue;
			String path = joinPath(item.getInnerPath(), item.getItemInfo());
			if (indexBuilder.getPathFilters().length == 0 || com.belvovio.search.internal.core.compat.ms.System.StringOps.areEqual(indexBuilder.getPathFilters()[0], path))
			{
				// The item path matches index path filter and can be included to
				// the index
				indexBuilder.beginItem(path);
				try
				{
					for (int j = 0; j < item.getFields().length; j++)
					{
						DocumentField field = item.getFields()[j];
						if (field == null)
							continue;
						String fieldName = field.getName();
						String value = field.getValue();
						if (!com.belvovio.search.internal.core.compat.ms.System.StringOps.isNullOrEmpty(fieldName) && !com.belvovio.search.internal.core.compat.ms.System.StringOps.isNullOrEmpty(value))
							indexField(fieldName, value);
					}
				}
				finally
				{
					indexBuilder.endItem();
				}
			}
		}
		// Always reports success, and the count is the array length: five infos, two of them
		// skipped as empty, still give 5.
		return new ExtractionResult(true, itemInfos.length);
	}

	/**
	 * Wraps the value in a FieldContent that is disposed after it is added, even if the builder
	 * throws.
	 */
	private void indexField(String fieldName, String value)
	{
		indexBuilder.beginField(fieldName);
		FieldContent fieldContent = new FieldContent(value);
		try
		{
			indexBuilder.addFieldContent(fieldContent);
		}
		finally
		{
			if (fieldContent != null)
				fieldContent.dispose();
		}
		indexBuilder.endField();
	}

	/**
	 * The dictionary wins when it holds the key; otherwise the event hub is asked, so the initial
	 * empty string is always overwritten.
	 */
	private String getPassword(String documentKey)
	{
		String password = "";
		if (passwordDictionary != null && passwordDictionary.contains(documentKey))
			password = passwordDictionary.getPassword(documentKey);
		else
			password = eventHub.raisePasswordRequiredPublic(documentKey);
		return password;
	}

	/**
	 * The caller's map is checked before the defaults, so it can override the extractor for any
	 * extension.
	 */
	private IFieldExtractor findExtractor(String extension, com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.Dictionary<String, IFieldExtractor> extractors)
	{
		if (extractors != null && extractors.containsKey(extension))
			return extractors.get_Item(extension);
		else if (this.extractors.containsKey(extension))
			return this.extractors.get_Item(extension);
		else
			return null;
	}

	/**
	 * Builds the message from the document key, a newline and the formatted exception, then
	 * reports it as an error event.
	 */
	private void logExtractionError(String documentKey, java.lang.Throwable ex)
	{
		reportError(StringOps.concat("Error during text extraction from ", documentKey, Environment.getNewLine(), ExceptionFormatter.format(ex)));
	}

	private void reportError(String errorMessage)
	{
		eventHub.raiseErrorOccurredPublic(errorMessage, false);
	}

	/**
	 * Produces the inner path, the index path separator and the item name joined together, the
	 * same form that is compared with path filters.
	 */
	private static String joinPath(String innerPath, String itemInfo)
	{
		return StringOps.concat(innerPath, Index.pathSeparator, itemInfo);
	}

}
