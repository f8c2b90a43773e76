/*
 * Gathers the settings for adding documents to an index, and, through UpdateOptions, which adds
 * nothing, for updating one. Plain fields hold the switches and limits. Three nested option
 * objects are created with each instance and can be replaced through their setters.
 * IndexingOptionsCore works with these options: getCore builds one lazily for writing them, and
 * the stream constructor has it read them back. Unlike the nested option classes it holds, this
 * class is not Serializable.
 */
package com.belvovio.search.options;

import com.belvovio.search.common.Cancellation;

/**
 * Options of adding documents to an index.
 */
public class IndexingOptions {
	private Cancellation cancellation;
	private boolean async;
	private int threads = 1;
	private boolean autoDetectEncoding;
	private String encoding;
	private boolean useRawTextExtraction = true;
	/**
	 * Each instance gets its own nested objects. The setters store the reference given, so one
	 * object passed to two IndexingOptions is shared, and a change to it shows in both. A null
	 * passed to a setter is stored as it is.
	 */
	private MetadataIndexingOptions metadataIndexingOptions = new MetadataIndexingOptions();
	private OcrIndexingOptions ocrIndexingOptions = new OcrIndexingOptions();
	private ImageIndexingOptions imageIndexingOptions = new ImageIndexingOptions();
	/**
	 * Held as Object and stays null until the first call to getCore creates an IndexingOptionsCore
	 * for this instance.
	 */
	private Object core;

	/**
	 * Initializes a new instance of the {@link IndexingOptions} class.
	 */
	public IndexingOptions() {
	}

	/**
	 * Reads indexing options from a stream. Not meant to be used directly.
	 */
	public IndexingOptions(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream stream) {
		// Field initializers run before this body, so read starts from the defaults (one thread,
		// raw text extraction on, new nested objects) and then sets whatever the stream holds.
		com.belvovio.search.IndexingOptionsCore.read(this, stream);
	}

	/**
	 * Gets the object that writes these options to a stream. Not meant to be used directly.
	 */
	public final synchronized Object getCore() {
		// The method is synchronized, so concurrent first calls create only one
		// IndexingOptionsCore; every later call returns that same object.
		if (core == null)
			core = new com.belvovio.search.IndexingOptionsCore(this);
		return core;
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
	 * Gets a value indicating whether the operation runs in the background. The default is false.
	 */
	public final boolean isAsync() {
		return async;
	}

	/**
	 * Sets a value indicating whether the operation runs in the background.
	 */
	public final void setAsync(boolean value) {
		async = value;
	}

	/**
	 * Gets the number of indexing threads, from 1 to 4. The default is 1.
	 */
	public final int getThreads() {
		return threads;
	}

	/**
	 * Sets the number of indexing threads, from 1 to 4; other values are refused when the
	 * operation starts.
	 */
	public final void setThreads(int value) {
		threads = value;
	}

	/**
	 * Gets a value indicating whether the encoding of text documents is detected. The default is
	 * false.
	 */
	public final boolean getAutoDetectEncoding() {
		return autoDetectEncoding;
	}

	/**
	 * Sets a value indicating whether the encoding of text documents is detected.
	 */
	public final void setAutoDetectEncoding(boolean value) {
		autoDetectEncoding = value;
	}

	/**
	 * Gets the name of the encoding of text documents, or null for the default.
	 */
	public final String getEncoding() {
		return encoding;
	}

	/**
	 * Sets the name of the encoding of text documents.
	 */
	public final void setEncoding(String value) {
		encoding = value;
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
}
