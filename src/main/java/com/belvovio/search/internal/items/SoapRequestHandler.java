/*
 * Sends one SOAP message to the client's URL and returns the parsed reply. process can log and
 * re-parse the outgoing message, overwrites MIME headers from the client's header list, and adds
 * authentication headers built from the client's security object. It then calls through a
 * connection from openConnection and closes that connection in a finally block. The reply text is
 * rewritten with replaceAll, logged, and parsed back into a new SOAPMessage, which is returned in
 * place of the input. The connection factory is created on first use and reused across calls.
 */
package com.belvovio.search.internal.items;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import com.belvovio.lib.core.net.base.runtime.system.Credentials;
import com.belvovio.lib.core.net.base.runtime.system.NetworkCredentials;
import com.belvovio.lib.core.net.base.runtime.system.collections.generic.KeyValuePair;

/**
 * <p>
 * {@link SoapHandler} that sends a single request through the client's settings.
 * </p>
 */
class SoapRequestHandler implements SoapHandler {
	/**
	 * Client passed in by the caller; process reads its logger, header list, security object and
	 * URL on every call, so later changes to it affect later requests.
	 */
	private AbstractSoapClient request;
	/**
	 * Stays null until the first openConnection and is reused afterwards; every call still creates
	 * a fresh connection.
	 */
	SOAPConnectionFactory connectionFactory = null;

	/**
	 * <p>
	 * Creates SoapRequestHandler object.
	 * </p>
	 *
	 * @param request
	 *            - client whose settings are used for SOAP transactions.
	 */
	public SoapRequestHandler(AbstractSoapClient request) {
		this.request = request;
	}

	/**
	 * <p>
	 * Opens a SOAP connection, creating the connection factory on first use.
	 * </p>
	 *
	 * @return SOAPConnection
	 * @throws UnsupportedOperationException
	 * @throws SOAPException
	 */
	public SOAPConnection openConnection() throws UnsupportedOperationException, SOAPException {
		// The caller owns each returned connection and must close it, as process does in its
		// finally block.
		if (connectionFactory == null)
			connectionFactory = SOAPConnectionFactory.newInstance();
		return connectionFactory.createConnection();
	}

	/**
	 * Builds authentication header
	 */
	private String buildAuthHeader(Credentials credentials) {
		// A credentials object that is not a NetworkCredentials throws ClassCastException here.
		NetworkCredentials winCredentials = (NetworkCredentials) credentials;
		String domain = winCredentials.getDomain() == null ? "" : winCredentials.getDomain();
		String username = domain.equals("") ? "" : domain + "\\";
		username += winCredentials.getUserName();
		String password = winCredentials.getPassword();

		try {
			// The bytes use the charset named by StringDecoder, and a missing charset surfaces as
			// CodecException rather than the checked exception.
			return Base64Codec.encodeToString((username + ":" + password).getBytes(StringDecoder.decode(new byte[] { })));
		} catch (UnsupportedEncodingException e) {
			throw new CodecException(e);
		}
	}

	/**
	 * Checks if credentials are empty
	 */
	private boolean isEmptyCredentials(Credentials credentials) {
		if (credentials == null) {
			return true;
		}
		NetworkCredentials winCredentials = (NetworkCredentials) (credentials);
		// Null credentials, or a null or empty user name, count as empty, so no authentication
		// header is sent.
		return winCredentials.getUserName() == null || winCredentials.getUserName().equals("");
	}

	/**
	 * Sends the message with the configured headers and authentication and returns the response.
	 * 
	 * @throws SOAPException
	 * @throws IOException
	 */
	@Override
	public SOAPMessage process(SOAPMessage message) throws SOAPException, IOException {
		if (request.getLogger() != null) {
			// When a logger is set, the message is serialized once and rebuilt from that text, so
			// the request that is sent is parsed from exactly what was logged.
			String msg = messageToString(message);
			request.logMessage(msg, false);
			message = MessageFactory.newInstance().createMessage(null,
					new ByteArrayInputStream(msg.getBytes(StringDecoder.decode(new byte[] { }))));
		}
		if (request.getHeaders() != null)
			for (KeyValuePair header : request.getHeaders()) {
				// Removing before adding makes each configured header replace, rather than
				// duplicate, a value the message already carries.
				message.getMimeHeaders().removeHeader((String) header.getKey());
				message.getMimeHeaders().addHeader((String) header.getKey(), (String) header.getValue());
			}
		// Opened before the try so the finally block only closes a connection that exists.
		SOAPConnection connection = openConnection();
		try {
			// The encoded credential value is added without first removing an existing header of
			// that name.
			if (!isEmptyCredentials(request.security))
				message.getMimeHeaders().addHeader(StringDecoder.decode(new byte[] { }),
						StringDecoder.decode(new byte[] { }) + buildAuthHeader(request.security));

			if (request.security != null && request.security instanceof NamedSource) {
				NamedSource nst = (NamedSource) request.security;
				String username = nst.getUserName();
				// A NamedSource sends its user name, or its owner's account name when an owner is
				// set, replacing any earlier header of that name.
				if (nst.getOwner() != null)
					username = nst.getOwner().getAccount().getAccountName();
				message.getMimeHeaders().removeHeader(StringDecoder.decode(new byte[] { }));
				message.getMimeHeaders().addHeader(StringDecoder.decode(new byte[] { }),
						StringDecoder.decode(new byte[] { }) + username);
			}
			// The reply is turned into text so it can be rewritten with replaceAll and logged
			// before it is parsed again.
			String response = messageToString(connection.call(message, request.getUrl()))
					.replaceAll(StringDecoder.decode(new byte[] { }), StringDecoder.decode(new byte[] { }));
			if (request.getLogger() != null) {
				request.logMessage(response, true);
			}
			// The returned message is a new object parsed from the rewritten reply; the caller's
			// original message is not what comes back.
			message = MessageFactory.newInstance().createMessage(null,
					new ByteArrayInputStream(response.getBytes(StringDecoder.decode(new byte[] { }))));
		} finally {
			connection.close();
		}
		return message;

	}

	/**
	 * Transforms SOAPMessage to String
	 */
	private String messageToString(SOAPMessage message) throws SOAPException, IOException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		message.writeTo(byteOut);
		return new String(byteOut.toByteArray(), StringDecoder.decode(new byte[] { }));
	}

	/**
	 * Nothing to release here: process closes each connection, and the factory has no close
	 * operation.
	 */
	@Override
	public void cleanup() {
	}
}
