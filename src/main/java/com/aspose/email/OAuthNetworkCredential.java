package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.ak;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.w;

/**
 * Represents an OAuth credential.
 */
public class OAuthNetworkCredential extends w implements ak
{
	private String accessToken;
	private ITokenProvider tokenProvider;

	/**
	 * Initializes a new instance of the OAuthNetworkCredential class.
	 *
	 * @param userName Contains the user name to be used when connecting to the server.
	 * @param accessToken Contains the OAuth 2.0-compatible access token.
	 */
	public OAuthNetworkCredential( String userName, String accessToken )
	{
		super( userName, "" );
		this.accessToken = accessToken;
	}

	/**
	 * Initializes a new instance of the OAuthNetworkCredential class.
	 *
	 * @param userName Contains the user name to be used when connecting to Server.
	 * @param tokenProvider Contains Token Provider.
	 */
	public OAuthNetworkCredential( String userName, ITokenProvider tokenProvider )
	{
		super( userName, "" );
		this.tokenProvider = tokenProvider; 
	}

	/**
	 * Gets the OAuth 2.0-compatible access token.
	 */
	public final String getAccessToken( )
	{
		return this.accessToken;
	}

	/**
	 * Gets Token Provider.
	 */
	public final ITokenProvider getTokenProvider( )
	{
		return this.tokenProvider;
	}

	/**
	 * Gets the credential associated with the information in the authentication challenge.
	 *
	 * @param uri The address of the resource that originated the authentication challenge.
	 * @param authType Not used.
	 * @param authTypes Contains the authentication mechanism by which the authentication challenge is to be responded to.
	 * @return This instance if the authentication mechanism is an OAuth one; otherwise null.
	 */
	@Override
	public final w s( String uri, int authType, String authTypes )
	{
		return T.e(authTypes, AuthTypeNames.get(AuthTypeNames.OAUTH)) || T.e(authTypes, AuthTypeNames.get(AuthTypeNames.OAUTH_ALTERNATIVE)) ? this : null;
	}
}
