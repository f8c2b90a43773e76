/*
 * Turns one EWS operation into an HTTP exchange. send writes a FindFolder body, call wraps any
 * body in a SOAP envelope with the version and impersonation headers, and post sends it with
 * authorization and cookies, then reads, parses and checks the answer. Every request reads the
 * setters' current values, so they must run before call. post also stores response cookies in the
 * client context's jar and records the ServerVersionInfo of each successful answer, which
 * getServerVersion returns.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.J;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.messages.FindFolderType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.ConnectingSIDType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.FolderResponseShapeType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.DistinguishedFolderIdType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.ExchangeImpersonationType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.ServerVersionInfo;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.RequestServerVersion;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.PathToExtendedFieldType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.B;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.IDisposable;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.WebException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.r;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.w;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The SOAP session of an EWS client: builds the request envelope (server version and
 * impersonation headers), posts it over HTTP to the mailbox address with the client's
 * credentials and cookies, and reads the answer and the server version it reports.
 */
final class EWSSession implements IDisposable
{
	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String TYPES_NS = "http://schemas.microsoft.com/exchange/services/2006/types";
	static final String MESSAGES_NS = "http://schemas.microsoft.com/exchange/services/2006/messages";

	/**
	 * Milliseconds, used for both the connect and the read timeout; the default is 100 seconds.
	 */
	private int timeout = 100000;
	private EWSClientContext clientContext;
	private r credentials;
	private String mailboxUri;
	/**
	 * When set, it takes precedence over mailboxUri as the address posted to.
	 */
	private URL mailboxUrl;
	/**
	 * Read by call to write the ExchangeImpersonation header; null sends none.
	 */
	private ExchangeImpersonationType identity;
	private RequestServerVersion requestVersion;
	private B proxy;
	private Logger logger;
	private ServerVersionInfo serverVersion;

	void setTimeout(int value)
	{
		timeout = value;
	}

	void setClientContext(EWSClientContext value)
	{
		clientContext = value;
	}

	void setCredentials(r value)
	{
		credentials = value;
	}

	void setMailboxUri(String value)
	{
		mailboxUri = value;
	}

	void setMailboxUrl(URL value)
	{
		mailboxUrl = value;
	}

	void setIdentity(ExchangeImpersonationType value)
	{
		identity = value;
	}

	void setRequestVersion(RequestServerVersion value)
	{
		requestVersion = value;
	}

	void setProxy(B value)
	{
		proxy = value;
	}

	void setLogger(Logger value)
	{
		logger = value;
	}

	/** The state the session's requests share (the cookie jar). */
	EWSClientContext getConnection()
	{
		// Created on first use and then kept, so every later request shares this one cookie jar.
		if (clientContext == null)
			clientContext = new EWSClientContext();
		return clientContext;
	}

	/** The version the server reported in its last answer, or null before one came. */
	ServerVersionInfo getServerVersion()
	{
		return serverVersion;
	}

	/** Sends a FindFolder request and returns the answer. */
	Document send(FindFolderType request)
	{
		// Traversal is always Shallow, whatever the request says; only the base shape,
		// extended-field paths and distinguished folder ids are written.
		StringBuilder body = new StringBuilder("<m:FindFolder Traversal=\"Shallow\">");
		FolderResponseShapeType shape = request.getFolderShape();
		if (shape != null)
		{
			body.append("<m:FolderShape>");
			if (shape.getBaseShape() != null)
				body.append("<t:BaseShape>").append(shape.getBaseShape().value()).append("</t:BaseShape>");
			if (shape.getAdditionalProperties() != null && !shape.getAdditionalProperties().getPath().isEmpty())
			{
				body.append("<t:AdditionalProperties>");
				// appendPath leaves out every path that is not an extended field.
				for (Object path : shape.getAdditionalProperties().getPath())
					appendPath(body, path);
				body.append("</t:AdditionalProperties>");
			}
			body.append("</m:FolderShape>");
		}
		if (request.getParentFolderIds() != null)
		{
			body.append("<m:ParentFolderIds>");
			for (Object id : request.getParentFolderIds().getFolderIds())
			{
				// Folder ids of other kinds, or without an id, are dropped, which can leave an
				// empty ParentFolderIds element.
				if (id instanceof DistinguishedFolderIdType && ((DistinguishedFolderIdType) id).getId() != null)
					body.append("<t:DistinguishedFolderId Id=\"").append(((DistinguishedFolderIdType) id).getId().value()).append("\"/>");
			}
			body.append("</m:ParentFolderIds>");
		}
		body.append("</m:FindFolder>");
		return call(body.toString());
	}

	private static void appendPath(StringBuilder body, Object path)
	{
		// A path may come wrapped in a Map.Entry, in which case the entry's value is the path.
		Object value = path instanceof Map.Entry ? ((Map.Entry<?, ?>) path).getValue() : path;
		if (value instanceof PathToExtendedFieldType)
		{
			PathToExtendedFieldType field = (PathToExtendedFieldType) value;
			body.append("<t:ExtendedFieldURI");
			if (field.getPropertyTag() != null)
				body.append(" PropertyTag=\"").append(HtmlEncoder.encode(field.getPropertyTag())).append('"');
			if (field.getPropertyType() != null)
				body.append(" PropertyType=\"").append(field.getPropertyType().value()).append('"');
			body.append("/>");
		}
	}

	/** Wraps the body in an envelope, posts it and parses the answer; the server version header is kept. */
	Document call(String bodyXml)
	{
		// bodyXml is inserted as it is, so it must already be well-formed and escaped.
		StringBuilder envelope = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		envelope.append("<soap:Envelope xmlns:soap=\"").append(SOAP_NS).append("\" xmlns:t=\"").append(TYPES_NS)
				.append("\" xmlns:m=\"").append(MESSAGES_NS).append("\"><soap:Header>");
		// RequestServerVersion is written only when a version value is set.
		if (requestVersion != null && requestVersion.getVersion() != null)
			envelope.append("<t:RequestServerVersion Version=\"").append(requestVersion.getVersion().value()).append("\"/>");
		ConnectingSIDType sid = identity == null ? null : identity.getConnectingSID();
		// Impersonation is written only when the SID names someone; when both are set, the SMTP
		// address wins over the principal name.
		if (sid != null && (sid.getPrimarySmtpAddress() != null || sid.getPrincipalName() != null))
		{
			envelope.append("<t:ExchangeImpersonation><t:ConnectingSID>");
			if (sid.getPrimarySmtpAddress() != null)
				envelope.append("<t:PrimarySmtpAddress>").append(HtmlEncoder.encode(sid.getPrimarySmtpAddress())).append("</t:PrimarySmtpAddress>");
			else
				envelope.append("<t:PrincipalName>").append(HtmlEncoder.encode(sid.getPrincipalName())).append("</t:PrincipalName>");
			envelope.append("</t:ConnectingSID></t:ExchangeImpersonation>");
		}
		envelope.append("</soap:Header><soap:Body>").append(bodyXml).append("</soap:Body></soap:Envelope>");
		String text = envelope.toString();
		// The full request envelope, impersonated identity included, is logged before it is sent.
		if (logger != null)
			logger.writeLine(text);
		String address = mailboxUrl != null ? mailboxUrl.toString() : mailboxUri;
		try
		{
			// The body is sent as UTF-8, matching the encoding declared in the prolog and in
			// Content-Type.
			return post(address, text.getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException ex)
		{
			// Only IOException is converted here; the WebExceptions that post throws itself are
			// unchecked and pass through as they are.
			throw new WebException(ex.getMessage(), ex);
		}
	}

	private Document post(String address, byte[] content) throws IOException
	{
		URI uri = URI.create(address);
		HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestMethod("POST");
		// Redirects are not followed; a 3xx answer is read like any other status below 400.
		connection.setInstanceFollowRedirects(false);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("Accept", "text/xml");
		String authorization = authorization(address);
		if (authorization != null)
			connection.setRequestProperty("Authorization", authorization);
		StringBuilder cookieHeader = new StringBuilder();
		J jar = getConnection().nOq();
		// Cookies that the jar's manager returns for this URI go first, joined with '; ' into a
		// single Cookie header.
		for (List<String> values : jar.getManager().get(uri, Map.<String, List<String>>of()).values())
		{
			for (String value : values)
				cookieHeader.append(cookieHeader.length() == 0 ? "" : "; ").append(value);
		}
		for (HttpCookie cookie : jar.getStore().getCookies())
		{
			// cookies of a form log-on are kept without a domain: they go to the mailbox's server
			if (cookie.getDomain() == null)
				cookieHeader.append(cookieHeader.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
		}
		if (cookieHeader.length() > 0)
			connection.setRequestProperty("Cookie", cookieHeader.toString());
		connection.setDoOutput(true);
		// The exact length is known, so the body streams with a Content-Length instead of being
		// buffered by the connection; this must be set before getOutputStream.
		connection.setFixedLengthStreamingMode(content.length);
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(content);
		}
		int status = connection.getResponseCode();
		String statusText = connection.getResponseMessage();
		final Map<String, List<String>> headers = connection.getHeaderFields();
		// Response cookies are stored before the status or body is checked, so they are kept even
		// when the request fails.
		jar.getManager().put(uri, headers);
		// Header lookup for WebException: names match case-insensitively, the status line's null
		// key is skipped, and the first value is returned, or null.
		WebException.Response response = () -> name -> {
			for (Map.Entry<String, List<String>> header : headers.entrySet())
			{
				if (header.getKey() != null && header.getKey().equalsIgnoreCase(name) && !header.getValue().isEmpty())
					return header.getValue().get(0);
			}
			return null;
		};
		byte[] answer;
		// Error statuses carry their body on the error stream, which may be null; a null stream
		// counts as an empty answer.
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		try
		{
			answer = in == null ? new byte[0] : readAll(in);
		}
		finally
		{
			// The connection is released even when reading fails.
			connection.disconnect();
		}
		// An empty answer is reported with the HTTP status when that is 400 or above, e.g. (401)
		// Unauthorized, and otherwise as an empty response.
		if (answer.length == 0)
		{
			if (status >= 400)
				throw new WebException("The remote server returned an error: (" + status + ") " + statusText + ".", null, response);
			throw new WebException("Empty response was received", null, response);
		}
		if (logger != null)
			logger.writeLine(new String(answer, StandardCharsets.UTF_8));
		Document document = parse(answer, response);
		// A SOAP fault is checked before the HTTP status, so a 500 that carries a fault reports
		// its faultstring instead of the bare status.
		Element fault = first(document, SOAP_NS, "Fault");
		if (fault != null)
		{
			// faultstring is looked up in any namespace, since SOAP 1.1 leaves it unqualified.
			Element reason = first(fault, null, "faultstring");
			throw new WebException(reason != null ? reason.getTextContent() : "The server returned a SOAP fault.", null, response);
		}
		// An XML answer without a fault but with an error status fails here.
		if (status >= 400)
			throw new WebException("The remote server returned an error: (" + status + ").", null, response);
		Element version = first(document, TYPES_NS, "ServerVersionInfo");
		// The server version is updated only from a successful answer that contains
		// ServerVersionInfo; otherwise the previous one stays.
		if (version != null)
		{
			ServerVersionInfo info = new ServerVersionInfo();
			info.setMajorVersion(intAttribute(version, "MajorVersion"));
			info.setMinorVersion(intAttribute(version, "MinorVersion"));
			info.setMajorBuildNumber(intAttribute(version, "MajorBuildNumber"));
			info.setMinorBuildNumber(intAttribute(version, "MinorBuildNumber"));
			info.setVersion(version.getAttribute("Version"));
			serverVersion = info;
		}
		// Every element in the messages namespace is checked in document order; the first whose
		// ResponseClass is Error throws ExchangeException with its MessageText, or with its local
		// name when it has none, while Warning and Success pass.
		NodeList messages = document.getElementsByTagNameNS(MESSAGES_NS, "*");
		for (int i = 0; i < messages.getLength(); i++)
		{
			Element responseMessage = (Element) messages.item(i);
			if ("Error".equals(responseMessage.getAttribute("ResponseClass")))
			{
				Element text = first(responseMessage, MESSAGES_NS, "MessageText");
				throw new ExchangeException(text != null ? text.getTextContent() : responseMessage.getLocalName());
			}
		}
		return document;
	}

	/** The Authorization header for the credentials: a bearer token for OAuth, else basic. */
	private String authorization(String address)
	{
		if (credentials == null)
			return null;
		// The credential is asked for with the request address and the scheme name Basic.
		w credential = credentials.d(address, "Basic");
		if (credential instanceof OAuthNetworkCredential)
		{
			OAuthNetworkCredential oauth = (OAuthNetworkCredential) credential;
			// A token that is already held is used as it is; otherwise the token provider is asked
			// on every request, and with neither no Authorization header is sent.
			String token = oauth.getAccessToken();
			if (token == null && oauth.getTokenProvider() != null)
				token = oauth.getTokenProvider().getToken().getToken();
			return token == null ? null : "Bearer " + token;
		}
		// Every credential that is not OAuth goes to WebDavRequest.basic.
		return WebDavRequest.basic(credential);
	}

	private static Document parse(byte[] xml, WebException.Response response)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is required, because every later lookup uses
			// getElementsByTagNameNS.
			factory.setNamespaceAware(true);
			factory.setExpandEntityReferences(false);
			// Any DOCTYPE makes parsing fail, which surfaces as a WebException that carries the
			// response headers.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		}
		catch (Exception ex)
		{
			throw new WebException("The server's answer is not a SOAP message: " + ex.getMessage(), ex, response);
		}
	}

	static Element first(Object parent, String ns, String localName)
	{
		// A null ns matches any namespace; the first descendant of parent in document order is
		// returned.
		NodeList list = parent instanceof Document
				? ((Document) parent).getElementsByTagNameNS(ns == null ? "*" : ns, localName)
				: ((Element) parent).getElementsByTagNameNS(ns == null ? "*" : ns, localName);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	private static int intAttribute(Element element, String name)
	{
		String value = element.getAttribute(name);
		try
		{
			// A missing attribute reads as empty and gives 0, as does text that is not a number; "
			// 14 " gives 14.
			return value.isEmpty() ? 0 : Integer.parseInt(value.trim());
		}
		catch (NumberFormatException ex)
		{
			return 0;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		try (InputStream stream = in)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Reads in 8 KB chunks until the end of the stream; the try closes the stream.
			while ((n = stream.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
	}

	@Override
	public void dispose()
	{
		// Only the recorded server version is cleared; credentials, identity, settings and the
		// cookie jar are kept.
		serverVersion = null;
	}
}
