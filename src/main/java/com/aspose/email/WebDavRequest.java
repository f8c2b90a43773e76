/*
 * Collects a request's method, headers, body bytes and options through setters, then sends it with
 * java.net.http in send(), building a new HttpClient for each call. The pair a(...) and
 * getResponse(...) is synchronous underneath: a() sends at once and wraps the answer.
 * Authorization is Basic, taken from the credential cache when it has an entry for the address,
 * else from the constructor's credentials. Transport failures and error statuses come back as
 * WebException.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.aa.CredentialCache;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Conversions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.J;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.B;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.WebException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.r;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.w;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One WebDAV request of the {@link ExchangeClient}: method, headers, body and credentials,
 * sent over HTTP (any method, PROPFIND and SEARCH included) to the address it was made for.
 */
final class WebDavRequest
{
	/** The request headers. */
	static final class Headers
	{
		/**
		 * LinkedHashMap keeps the order headers were set in, and setting a name again replaces its
		 * value; keys compare case-sensitively, so names differing only in case are both sent.
		 */
		private final Map<String, String> values = new LinkedHashMap<String, String>();

		/** Sets the header. */
		void set(String name, String value)
		{
			values.put(name, value);
		}
	}

	/** A request begun with {@link WebDavRequest#a(Object, Object)}: holds its answer. */
	private static final class Pending implements q
	{
		/**
		 * The answer was already received when a() returned.
		 */
		final WebDavResponse response;

		Pending(WebDavResponse response)
		{
			this.response = response;
		}
	}

	private final String uri;
	private final r credentials;
	private final Headers headers = new Headers();
	private final d body = new d();
	private String method = "GET";
	private String contentType;
	private String userAgent;
	/**
	 * -1 means no length was set; a set length can only shorten the body.
	 */
	private long contentLength = -1;
	private boolean ignoreErrors;
	private boolean allowRedirect;
	private boolean secure;
	/**
	 * In milliseconds (100 seconds by default), used both as the connect timeout and as the
	 * whole-request timeout.
	 */
	private int timeout = 100000;
	private J cookies;
	private CredentialCache credentialCache;
	private Logger logger;

	WebDavRequest(String uri, r credentials)
	{
		this.uri = uri;
		this.credentials = credentials;
	}

	/** Sets whether an error status is answered instead of thrown. */
	void setIgnoreErrors(boolean value)
	{
		ignoreErrors = value;
	}

	/** Sets whether the request must go over TLS: an http address is then sent as https. */
	void setSecure(boolean value)
	{
		secure = value;
	}

	/** Sets whether connections are kept open; each request has its own client, so none are pooled. */
	void setKeepAlive(boolean value)
	{
	}

	/** Sets whether redirects are followed. */
	void setAllowRedirect(boolean value)
	{
		allowRedirect = value;
	}

	/** Sets the timeout in milliseconds. */
	void setTimeout(int value)
	{
		timeout = value;
	}

	/** Sets the cookie jar. */
	void setCookies(J value)
	{
		cookies = value;
	}

	/** The request (its credentials are set with {@link #setContentType(f)}). */
	WebDavRequest getRequest()
	{
		return this;
	}

	/** Sets the credential cache consulted before the client's credentials. */
	void setCredentialCache(CredentialCache value)
	{
		credentialCache = value;
	}

	/** Sets the proxy: requests go directly, the setting is kept by the client. */
	void setProxy(B value)
	{
	}

	/** Sets the log the requests are written to. */
	void setLogger(Logger value)
	{
		logger = value;
	}

	/** Sets the user agent. */
	void setUserAgent(String value)
	{
		userAgent = value;
	}

	/** Sets the method. */
	void setMethod(String value)
	{
		method = value;
	}

	/** Sets the content type. */
	void setContentType(String value)
	{
		contentType = value;
	}

	/** Sets the content length. */
	void setContentLength(long value)
	{
		contentLength = value;
	}

	/** Asks for the rows from..to of the answer (header name: rows=from-to). */
	void addRange(String headerName, int from, int to)
	{
		headers.set(headerName, "rows=" + from + "-" + to);
	}

	/** The request headers. */
	Headers getHeaders()
	{
		return headers;
	}

	/** The stream the body is written to. */
	e getRequestStream()
	{
		return body;
	}

	/** Begins the request (it is sent at once). */
	q a(Object callback, Object state)
	{
		return new Pending(send());
	}

	/** The answer of a request begun with {@link #a(Object, Object)}. */
	WebDavResponse getResponse(q result)
	{
		// The result must come from a() of a WebDavRequest; any other q fails the cast.
		return ((Pending) result).response;
	}

	/** Sends the request and returns the answer; an error status throws unless errors are ignored. */
	WebDavResponse send()
	{
		String address = secure && uri.regionMatches(true, 0, "http://", 0, 7) ? "https://" + uri.substring(7) : uri;
		URI target = URI.create(address);
		// A new client per send means no pooled connections; the cookies object's manager, when
		// set, is the only state shared between sends.
		HttpClient.Builder client = HttpClient.newBuilder()
				.connectTimeout(Duration.ofMillis(timeout))
				.followRedirects(allowRedirect ? HttpClient.Redirect.NORMAL : HttpClient.Redirect.NEVER);
		if (cookies != null)
			client.cookieHandler(cookies.getManager());
		byte[] content = body.toArray();
		// A content length below the body size trims the body: 10 bytes written with length 4 send
		// 4; a larger length is ignored.
		if (contentLength >= 0 && contentLength < content.length)
			content = java.util.Arrays.copyOf(content, (int) contentLength);
		HttpRequest.Builder request = HttpRequest.newBuilder(target).timeout(Duration.ofMillis(timeout))
				.method(method, content.length == 0 ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(content));
		if (contentType != null && !contentType.isEmpty())
			request.header("Content-Type", contentType);
		if (userAgent != null && !userAgent.isEmpty())
			request.header("User-Agent", userAgent);
		// Custom headers go after Content-Type and User-Agent; java.net.http rejects restricted
		// names such as Host or Content-Length with IllegalArgumentException.
		for (Map.Entry<String, String> h : headers.values.entrySet())
			request.header(h.getKey(), h.getValue());
		String authorization = authorization(address);
		if (authorization != null)
			request.header("Authorization", authorization);
		if (logger != null)
			logger.writeLine(method + " " + address);
		HttpResponse<byte[]> response;
		try
		{
			response = client.build().send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
		}
		catch (IOException ex)
		{
			throw new WebException(ex.getMessage(), ex);
		}
		catch (InterruptedException ex)
		{
			// Restores the interrupt flag before rethrowing so callers up the stack still see the
			// interruption.
			Thread.currentThread().interrupt();
			throw new WebException(ex.getMessage(), ex);
		}
		if (logger != null)
			logger.writeLine(response.statusCode() + " " + address);
		// With ignoreErrors set, 4xx and 5xx answers are returned like any other; 3xx answers are
		// always returned when redirects are not followed.
		if (response.statusCode() >= 400 && !ignoreErrors)
		{
			// The exception's response looks up the first value of a header by name, or null when
			// it is absent, so callers can read headers of the failed answer.
			WebException.Response failed = () -> name -> response.headers().firstValue(name).orElse(null);
			throw new WebException("The remote server returned an error: (" + response.statusCode() + ").", null, failed);
		}
		// A null body becomes an empty array, so callers never see null.
		return new WebDavResponse(response.statusCode(), response.body() == null ? new byte[0] : response.body());
	}

	private String authorization(String address)
	{
		// The cache is asked first, for the Basic scheme at the full address; the constructor's
		// credentials are used only when the cache has none.
		w credential = credentialCache != null ? credentialCache.getCredential(address, "Basic") : null;
		if (credential == null && credentials != null)
			credential = credentials.d(address, "Basic");
		return basic(credential);
	}

	/** The Basic Authorization header of a credential (its domain, where it has one, before the user name), or null without a user name. */
	static String basic(w credential)
	{
		if (credential == null || credential.getUserName() == null || credential.getUserName().isEmpty())
			return null;
		// Domain and user are joined with a backslash: domain CORP, user x and password y give
		// CORP\x:y before base64, and a null password with no domain gives x: alone.
		String user = credential.getDomain() == null || credential.getDomain().isEmpty()
				? credential.getUserName() : credential.getDomain() + "\\" + credential.getUserName();
		String password = credential.getPassword() == null ? "" : credential.getPassword();
		return "Basic " + Conversions.toBase64String((user + ":" + password).getBytes(StandardCharsets.UTF_8));
	}
}
