package com.belvovio.search.options;

/**
 * Provides search index text storage settings.
 */
public class TextStorageSettings {
	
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
	 * Sets the degree of text compression. Index settings keep their own copy, so a change made
	 * after the settings were given to an index does not reach that index.
	 */
	public final void setCompression(Compression value) {
		compression = value;
	}
}
