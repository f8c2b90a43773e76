/*
 * Gives the key, folder path and file name of an item opened from a container, on top of the
 * extraction context it extends.
 */
package com.belvovio.search;

/**
 * An opened item of a container document: what was extracted from it, and where it lies in the
 * container.
 */
interface ContainerEntry extends ExtractionContext
{
	String getDocumentKey();

	/**
	 * The path of the item's folder inside the container.
	 */
	String getInnerPath();

	String getFileName();
}
