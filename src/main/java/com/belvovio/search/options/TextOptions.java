/*
 * Holds the settings for getting the text of one indexed document back out: head generation for
 * HTML, raw text extraction, the same three nested option objects as indexing, a custom field
 * extractor and extra fields. HighlightOptions extends it with fragment sizes and tags. Every
 * setting is a plain field whose setter stores the value without checks, and each instance starts
 * with new nested objects of its own.
 */
package com.belvovio.search.options;

import com.belvovio.search.common.Cancellation;
import com.belvovio.search.common.DocumentField;
import com.belvovio.search.common.IFieldExtractor;

/**
 * Options of extracting the text of an indexed document.
 */
public class TextOptions implements java.io.Serializable {
	private boolean generateHead = true;
	/**
	 * Transient, as is customExtractor: Java serialization skips both, so they are null on a
	 * deserialized copy and must be set again there.
	 */
	private transient Cancellation cancellation;
	private boolean useRawTextExtraction = true;
	/**
	 * These defaults match those of IndexingOptions, but each TextOptions gets its own objects,
	 * separate from any IndexingOptions. The setters store the reference given, so a passed object
	 * stays shared with the caller.
	 */
	private MetadataIndexingOptions metadataIndexingOptions = new MetadataIndexingOptions();
	private OcrIndexingOptions ocrIndexingOptions = new OcrIndexingOptions();
	private ImageIndexingOptions imageIndexingOptions = new ImageIndexingOptions();
	private transient IFieldExtractor customExtractor;
	/**
	 * Null by default. The setter keeps the array itself rather than a copy, so later changes the
	 * caller makes to its elements are seen through this object.
	 */
	private DocumentField[] additionalFields;

	/**
	 * Gets a value indicating whether a generated HTML document gets a head element. The default is
	 * true.
	 */
	public final boolean getGenerateHead() {
		return generateHead;
	}

	/**
	 * Sets a value indicating whether a generated HTML document gets a head element.
	 */
	public final void setGenerateHead(boolean value) {
		generateHead = value;
	}

	/**
	 * Gets the cancellation of the operation, or null.
	 */
	public final Cancellation getCancellation() {
		return cancellation;
	}

	/**
	 * Sets the cancellation of the operation.
	 */
	public final void setCancellation(Cancellation value) {
		cancellation = value;
	}

	/**
	 * Gets a value indicating whether the faster raw text extraction is used. The default is true.
	 */
	public final boolean getUseRawTextExtraction() {
		return useRawTextExtraction;
	}

	/**
	 * Sets a value indicating whether the faster raw text extraction is used.
	 */
	public final void setUseRawTextExtraction(boolean value) {
		useRawTextExtraction = value;
	}

	/**
	 * Gets the metadata indexing options.
	 */
	public final MetadataIndexingOptions getMetadataIndexingOptions() {
		return metadataIndexingOptions;
	}

	/**
	 * Sets the metadata indexing options.
	 */
	public final void setMetadataIndexingOptions(MetadataIndexingOptions value) {
		metadataIndexingOptions = value;
	}

	/**
	 * Gets the OCR indexing options.
	 */
	public final OcrIndexingOptions getOcrIndexingOptions() {
		return ocrIndexingOptions;
	}

	/**
	 * Sets the OCR indexing options.
	 */
	public final void setOcrIndexingOptions(OcrIndexingOptions value) {
		ocrIndexingOptions = value;
	}

	/**
	 * Gets the image indexing options.
	 */
	public final ImageIndexingOptions getImageIndexingOptions() {
		return imageIndexingOptions;
	}

	/**
	 * Sets the image indexing options.
	 */
	public final void setImageIndexingOptions(ImageIndexingOptions value) {
		imageIndexingOptions = value;
	}

	/**
	 * Gets the custom field extractor used for the document, or null.
	 */
	public final IFieldExtractor getCustomExtractor() {
		return customExtractor;
	}

	/**
	 * Sets the custom field extractor used for the document.
	 */
	public final void setCustomExtractor(IFieldExtractor value) {
		customExtractor = value;
	}

	/**
	 * Gets the fields added to the document, or null.
	 */
	public final DocumentField[] getAdditionalFields() {
		return additionalFields;
	}

	/**
	 * Sets the fields added to the document.
	 */
	public final void setAdditionalFields(DocumentField[] value) {
		additionalFields = value;
	}
}
