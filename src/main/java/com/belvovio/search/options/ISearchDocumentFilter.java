package com.belvovio.search.options;

/**
 * Represents an interface for search document filter.
 */
public interface ISearchDocumentFilter {
}
