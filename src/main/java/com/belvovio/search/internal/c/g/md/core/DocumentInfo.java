package com.belvovio.search.internal.c.g.md.core;

/**
 * Metadata properties of a common document.
 */
public class DocumentInfo implements IDocumentInfo {
	
	/**
	 * Root metadata package
	 */
	private final RootMetadataPackage root;
	/**
	 * Collection of document pages
	 */
	private IReadOnlyList<PageInfo> pages;
	
	/**
	 * Init Document Info
	 * @param root metadata package.
	 */
	DocumentInfo(RootMetadataPackage root) {
		// Every query goes through this root package.
		this.root = root;
	}
	
	/**
	 * File type (Read-only)
	 * @return the value.
	 */
	@Override
	public final FileTypePackage getFileType() {
		return root.getFileType();
	}
	
	/**
	 * File size (Read-only)
	 * @return the value.
	 */
	@Override
	public final long getSize() {
		// Read from the root stream's length on each call, not cached.
		return root.getStream().getLength();
	}
	
	/**
	 * Page count (Read-only)
	 * @return the value.
	 */
	@Override
	public final int getPageCount() {
		// Pages are fetched from the root on first use and then reused.
		loadPages();
		return pages.getCount();
	}
	
	/**
	 * Collection of document pages (Read-only)
	 * @return the value.
	 */
	@Override
	public final IReadOnlyList<PageInfo> getPages() {
		loadPages();
		return pages;
	}
	
	/**
	 * Encryption info (Read-only)
	 * @return the value.
	 */
	@Override
	public final boolean isEncrypted()
	{
		return root.isEncrypted();
	}

	/**
	 * Caches the root's page list. A null result is not cached, so the next call asks the root
	 * again.
	 */
	private void loadPages() {
		if (pages == null) {
			pages = root.getPages();
		}
	}
}
