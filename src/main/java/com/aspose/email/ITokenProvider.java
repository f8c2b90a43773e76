package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.IDisposable;

/**
 * Gives OAuth 2.0 access tokens to the clients that sign in with {@link OAuthNetworkCredential}.
 */
public interface ITokenProvider extends IDisposable
{
	/**
	 * The current token; a new one is requested when it is missing or about to expire.
	 */
	OAuthToken getToken();

	/**
	 * The current token; a new one is requested when it is missing, expiring, or forceRefresh is set.
	 */
	OAuthToken refreshToken(boolean forceRefresh);
}
