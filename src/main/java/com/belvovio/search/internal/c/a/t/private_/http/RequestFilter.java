/*
 * Contract for filters that expose options, test whether they accept a request, and rewrite
 * requests.
 */
package com.belvovio.search.internal.c.a.t.private_.http;

import com.belvovio.search.internal.c.a.t.private_.convert.Request;

public interface RequestFilter {
	RequestOptions getOptions();

	Request transform(Request request);

	boolean accepts(Request request);
}
