package com.belvovio.search;

import com.belvovio.search.events.EventHubBase;
import com.belvovio.search.options.ImageIndexingOptions;
import com.belvovio.search.options.MetadataIndexingOptions;
import com.belvovio.search.options.OcrIndexingOptions;

/**
 * The items inside a document (an archive, a mailbox, attachments), read one after another.
 */
interface ContainerDocument
{
	/**
	 * Moves to the next item; null when there is none left.
	 */
	ItemEntry nextItem();

	/**
	 * Extracts the current item; the caller disposes the entry.
	 */
	ContainerEntry openItem(EventHubBase eventHub, MetadataIndexingOptions metadataOptions, OcrIndexingOptions ocrOptions,
			ImageIndexingOptions imageOptions, String password);
}
