/*
 * Wraps a received HTTP response built from ResponseArgs. The constructor reads Content-Length,
 * records cookies when a CookieJar is supplied, and wraps the body in a gzip or deflate decoder if
 * the encoding matches and the decoding mask allows it. dispose sets the closed flag and releases
 * the body. After that, checkNotClosed makes getRequest, getStatusDescription and getBody throw
 * ObjectDisposedException, while getHeaders and getStatusCode still answer.
 */
package com.belvovio.search.internal.c.a.t.private_.http;

import com.belvovio.search.internal.core.framework.system.exceptions.ObjectDisposedException;
import com.belvovio.search.internal.c.a.t.private_.convert.Int64Text;
import com.belvovio.search.internal.core.framework.system.private_.convert.Marker;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.Owner;
import com.belvovio.search.internal.c.a.t.private_.convert.Request;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.core.framework.system.private_.operators.TypeUtil;
import com.belvovio.search.internal.core.framework.system.private_.compression.DeflateDecoder;
import com.belvovio.search.internal.core.framework.system.private_.compression.GzipDecoder;
import com.belvovio.search.internal.core.framework.system.private_.streams.OutputStream2;
import com.belvovio.search.internal.core.framework.system.private_.serialization.Context;
import com.belvovio.search.internal.core.framework.system.private_.serialization.InfoBuilder;

@Marker
public class HttpResponse extends HttpMessage {
	private Request request;
	private Headers headers;
	private CookieCollection cookies;
	private String method;
	private Owner version;

	private int statusCode;
	private String statusDescription;
	private long contentLength;
	private String contentType;
	private CookieJar cookieContainer;
	private boolean closed;
	private com.belvovio.search.internal.core.framework.system.private_.streams.OutputStream2 body;

	HttpResponse(Request request, String method, ResponseArgs args,
			CookieJar cookieContainer) {
		this.request = request;
		this.method = method;
		this.headers = args.headers;
		this.version = args.version;
		this.statusCode = args.statusCode;
		this.statusDescription = args.statusDescription;
		this.body = args.body;
		// contentLength stays -1 when the header is missing, empty or unparsable, or when reading
		// it throws.
		this.contentLength = TypeUtil.numberToLong(-1, 9);
		try {

			boolean result;
			String str = headers.getHeader("Content-Length");
			long[] h0 = { contentLength };
			result = !StringMethods.isNullOrEmpty(str)
					&& Int64Text.tryParse(str, h0);
			contentLength = h0[0];
			if (!result) {
				contentLength = TypeUtil.numberToLong(-1, 9);
			}

		} catch (RuntimeException ex) {
			contentLength = TypeUtil.numberToLong(-1, 9);
		}
		if (cookieContainer != null) {
			this.cookieContainer = cookieContainer;
			parseCookies();
		}
		String encoding = headers.getHeader("Content-Encoding");
		// Mask bit 1 allows gzip and bit 2 allows deflate. The encoding must match "gzip" or
		// "deflate" exactly, and any other value leaves the body as is.
		if ("gzip".equals(encoding) && (args.getDecoding().getMask() & 1) != 0) {
			this.body = new GzipDecoder(this.body, 0);
		} else if ("deflate".equals(encoding)
				&& (args.getDecoding().getMask() & 2) != 0) {
			this.body = new DeflateDecoder(this.body, 0);
		}
	}

	@Override
	public Headers getHeaders() {
		return headers;
	}

	@Override
	public Request getRequest() {
		checkNotClosed();
		return request;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusDescription() {
		checkNotClosed();
		return statusDescription;
	}

	/**
	 * Errors from close are ignored. A body that is not Closeable is left alone.
	 */
	void closeInput() {
		Closeable s;
		if ((s = TypeUtil.cast(body, Closeable.class)) == null) {
			return;
		}
		try {
			s.close();
		} catch (RuntimeException ex) {
		}
	}

	@Override
	public OutputStream2 getBody() {
		checkNotClosed();
		if (this.body == null) {
			return com.belvovio.search.internal.core.framework.system.private_.streams.OutputStream2.EMPTY;
		}
		if (StringMethods.equalsComparison(this.method, "HEAD", (short)5)) {
			return com.belvovio.search.internal.core.framework.system.private_.streams.OutputStream2.EMPTY;
		}
		return body;
	}

	@Override
	public void describe(InfoBuilder info, Context context) {
		info.add("uri", request);
		info.add("contentLength", contentLength);
		info.add("contentType", contentType);
		info.add("method", method);
		info.add("statusDescription", statusDescription);
		info.add("cookieCollection", cookies);
		info.add("version", version);
		info.add("statusCode", TypeUtil.box(statusCode));
	}

	@Override
	public void releaseBody() {
		if (this.body != null) {
			OutputStream2 s = this.body;
			this.body = null;
			if (s != null) {
				s.close();
			}
		}
	}

	@Override
	public void dispose() {
		dispose(true);
	}

	private void dispose(boolean disposing) {
		closed = true;
		if (disposing) {
			releaseBody();
		}
	}

	private void checkNotClosed() {
		if (closed) {
			throw new ObjectDisposedException(ObjectUtil.getType(this)
					.getName());
		}
	}

	/**
	 * Set-Cookie2 is read only when Set-Cookie is missing, throws, or stores no cookie. Errors
	 * from either header are ignored.
	 */
	private void parseCookies() {
		if (headers == null) {
			return;
		}
		try {
			String cookieHeader = headers.getHeaderValue("Set-Cookie");
			if (cookieHeader != null && parseCookieHeader(cookieHeader))

				return;

		} catch (RuntimeException ex) {
		}
		try {
			String cookieHeader = headers.getHeaderValue("Set-Cookie2");
			if (cookieHeader != null) {
				parseCookieHeader(cookieHeader);
			}
		} catch (RuntimeException ex) {
		}
	}

	/**
	 * Returns true only if at least one cookie was stored in the jar. The collection is created
	 * even when no cookie is accepted. A cookie without the HttpOnly flag is always kept, and an
	 * HttpOnly cookie is kept only when CookieJar.isDomainMatch accepts its domain for the
	 * request.
	 */
	private boolean parseCookieHeader(String cookieHeader) {
		if (cookies == null) {
			cookies = new CookieCollection();
		}
		boolean result = false;
		CookieParser parser = new CookieParser(cookieHeader);
		for (Cookie cookie : parser.parse()) {
			// A cookie with no domain is bound to the request host.
			if ("".equals(cookie.getDomain()))
			{
				cookie.setDomain(request.getHost());
			}
			if (!cookie.isHttpOnly()
					|| CookieJar.isDomainMatch(request, cookie.getDomain())) {
				cookies.add(cookie);
				if (cookieContainer != null) {
					cookieContainer.store(request, cookie);
					result = true;
				}
			}
		}
		return result;
	}
}
