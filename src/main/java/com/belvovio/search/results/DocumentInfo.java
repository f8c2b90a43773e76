/*
 * Describes one indexed document by its file path and, for an item inside a container, by its
 * inner path. Subclasses supply all the values, and toString joins the two paths into one display
 * path.
 */
package com.belvovio.search.results;

/**
 * Information on an indexed document: its file path and, for an item of a container, the path
 * of the item inside it.
 */
public abstract class DocumentInfo implements java.io.Serializable {
	/**
	 * Gets the file path (or the key) of the document.
	 */
	public abstract String getFilePath();

	/**
	 * Gets the path of the item inside its container, or an empty string.
	 */
	public abstract String getInnerPath();

	/**
	 * Gets the parts of the inner path, outermost first.
	 */
	public abstract String[] getInnerPathParts();

	/**
	 * Gets where the content of the document came from.
	 */
	public abstract com.belvovio.search.common.DocumentSourceKind getDocumentSourceKind();

	/**
	 * Gets the file type of the document.
	 */
	public abstract FileType getFileType();

	@Override
	public String toString() {
		// A null or an empty inner path both mean a plain file, so only the file path is shown.
		// Otherwise a single backslash joins the two, so "a.zip" and "b.txt" give "a.zip\b.txt".
		String innerPath = getInnerPath();
		if (innerPath == null || innerPath.isEmpty())
			return getFilePath();
		return getFilePath() + "\\" + innerPath;
	}
}
