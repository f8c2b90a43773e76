package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.Stream;

/**
 * Abstract metadata root package for document formats.
 */
public abstract class DocumentRootPackage<TPackage extends DocumentPackage> extends RootMetadataPackage {
	
	DocumentRootPackage(Stream stream) {
		super(stream);
		// Document properties are loaded only when first requested, through the subclass's
		// loadDocumentProperties.
		addLazyProperty("DocumentProperties", new LazyPackageLoader() {
			@Override
			public String getDelegateId() { return "BelvoVio.Metadata.Formats.Document.DocumentRootPackage<TPackage>.LoadDocumentProperties()"; }
			public MetadataPackage loadPackage() { return DocumentRootPackage.this.loadDocumentProperties(); }
			@Override
			public Object invoke() { return loadPackage(); }
		}, true);
	}
	
	/**
	 * Custom document properties
	 * @return the value.
	 */
	public TPackage getDocumentProperties() {
		// Unchecked cast: subclasses must return a TPackage from loadDocumentProperties.
		return (TPackage) getValue("DocumentProperties").toClass(DocumentPackage.class);
	}
	
	@Override
	boolean writesHeaderFirst() {
		return false;
	}
	
	/**
	 * Customizes saving metadata properties to a writable stream.
	 *
	 * @param output Output stream.
	 */
	@Override
	void onWrite(Stream output) {
		// Save document properties if changed
		if (getProperties().contains("DocumentProperties") && getDocumentProperties().hasChanges()) {
			// The presence check comes first, so no save runs for a package without this property.
			// Tracking restarts after the write, so an unchanged package is not written again on
			// the next save.
			setDocumentProperties(getDocumentProperties());
			getDocumentProperties().beginChangeTracking();
		}
	}
	
	/**
	 * Subclass hook that reads the format's document properties.
	 */
	abstract TPackage loadDocumentProperties();
	
	/**
	 * Subclass hook that writes the package back into the document.
	 */
	abstract void setDocumentProperties(TPackage value);
}
