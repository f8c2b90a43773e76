package com.belvovio.search;

/**
 * Represents an interface for search document filter.
 */
public interface ISearchDocumentFilter {
}
