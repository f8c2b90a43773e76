package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.ClientService;

/**
 * Base Gmail client from which the other clients inherit
 * 
 */
public abstract class GmailClient implements IBaseGmailClient {
	private static int defaultTimeout = 100000;
	private TokenProvider tokenProvider;
	private String accessToken;

	/**
	 * Returns token.
	 * 
	 * @return The token.
	 */
	@Override
	public String getAccessToken() {
		if (tokenProvider != null)
			return tokenProvider.getToken().getToken();

		return accessToken;
	}

	private ClientService service;

	/**
	 * Returns the service.
	 * 
	 * @return The service.
	 */
	@Override
	public ClientService getService() {
		return service;
	}

	private int timeout;

	/**
	 * Returns request timeout.
	 * 
	 * @return The timeout.
	 */
	@Override
	public int getTimeout() {
		return timeout;
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void dispose() {
	}

	/**
	 * Calls <c>dispose()</c>.
	 */
	@Override
	public void close() {
		dispose();
	}
}
