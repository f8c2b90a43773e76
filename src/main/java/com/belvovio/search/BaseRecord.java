/*
 * Exposes the message header as query parameters under two getter names, and both return the same
 * object that Message holds.
 */
package com.belvovio.search;

/**
 * A message whose body is written after its query parameters.
 */
abstract class BaseRecord extends Message {
    BaseRecord(QueryParams queryParams) {
        super(queryParams);
    }

    final QueryParams getQueryParams() {
        return getHeader();
    }

    final QueryParams getParams() {
        return getHeader();
    }
}
