package com.belvovio.search;

import com.belvovio.search.common.IFieldExtractor;
import com.belvovio.search.events.EventHubBase;
import com.belvovio.search.options.ImageIndexingOptions;
import com.belvovio.search.options.MetadataIndexingOptions;
import com.belvovio.search.options.OcrIndexingOptions;

/**
 * A field extractor that also reads a document's text content, images and nested items.
 */
interface ExtendedFieldExtractor extends IFieldExtractor
{
	/**
	 * Opens the document; the caller disposes the returned context.
	 */
	ExtractionContext extract(EventHubBase eventHub, MetadataIndexingOptions metadataOptions, OcrIndexingOptions ocrOptions,
			ImageIndexingOptions imageOptions, Document document, String password);
}
