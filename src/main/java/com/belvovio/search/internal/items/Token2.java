/*
 * Wraps a UriValue, built from a normalized token string, as a URI_KIND named value described by
 * the URI text.
 */
package com.belvovio.search.internal.items;

class Token2 extends NamedValue {

	private final UriValue uri;

	public UriValue getUri() {
		return uri;
	}

	public Token2(String token) {
		this(new UriValue(UriText.normalize(token)));
		return;
	}

	public Token2(UriValue uri) {
		super(URI_KIND);
		this.uri = uri;
		return;
	}

	@Override
	protected String describe() {
		return getUri().toString();
	}
}
