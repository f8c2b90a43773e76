package com.belvovio.search.internal.c.g.md.core;

/**
 * Provides access to the document's Dublin Core metadata.
 * 
 * @see DublinCorePackage
 */
public interface IDublinCore
{
    /**
     * The DublinCorePackage instance representing actual Dublin Core properties.
     */
    DublinCorePackage getDublinCorePackage();
}
