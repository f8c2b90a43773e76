package com.belvovio.search;

/**
 * Provides search index text storage settings.
 */
@com.belvovio.search.internal.c.a.ms.d.ar
public class TextStorageSettings {
	
	private IndexingSettings indexingSettings;
	
	private int compression;
	
	/**
	 * Initializes a new instance of the <b>TextStorageSettings</b> class.
	 * 
	 * @param compression The degree of text compression. 0 indicates no compression. A greater value indicates a higher compression degree.
	 */
	public TextStorageSettings(int compression) {
		this.compression = compression;
	}
	
	/**
	 *  Gets the degree of text compression. 0 indicates no compression. A greater value indicates a higher compression degree.
	 */
	public final int getCompression() {
		return compression;
	}
	
	/**
	 * Sets the degree of text compression. 0 indicates no compression. A greater value indicates a higher compression degree.
	 */
	public final void setCompression(int value) {
		// setIndexingSettings must run before this setter. Once the settings are read-only, new
		// values are silently ignored.
		if (!indexingSettings.isReadOnly()) {
			compression = value;
		}
	}
	
	final void setIndexingSettings(IndexingSettings value) {
		indexingSettings = value;
	}
}
