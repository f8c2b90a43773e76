package com.belvovio.search.options;

import com.belvovio.search.IndexSettings;

/**
 * Provides search index text storage settings.
 */
@com.belvovio.search.internal.c.a.ms.d.SerializableType
public class TextStorageSettings {
	
	private IndexSettings indexingSettings;
	
	private Compression compression;
	
	/**
	 * Initializes a new instance of the <b>TextStorageSettings</b> class.
	 * 
	 * @param compression The degree of text compression.
	 */
	public TextStorageSettings(Compression compression) {
		this.compression = compression;
	}
	
	/**
	 *  Gets the degree of text compression.
	 */
	public final Compression getCompression() {
		return compression;
	}
	
	/**
	 * Sets the degree of text compression.
	 */
	public final void setCompression(Compression value) {
		// setIndexingSettings must run before this setter. Once the settings are read-only, new
		// values are silently ignored.
		if (!indexingSettings.isReadOnly()) {
			compression = value;
		}
	}
	
	public final void setIndexingSettings(IndexSettings value) {
		indexingSettings = value;
	}
}
