/*
 * Maps authentication type codes to mechanism names by indexing NAMES, so each constant must match
 * its position in the array.
 */
package com.aspose.email;

/**
 * Names of the authentication mechanisms a credential answers a server's challenge with.
 */
final class AuthTypeNames
{
	/** OAuth 2.0 (SASL XOAUTH2). */
	static final int OAUTH = 0;
	/** OAuth 2.0 bearer (SASL OAUTHBEARER). */
	static final int OAUTH_ALTERNATIVE = 1;

	private static final String[] NAMES = { "XOAUTH2", "OAUTHBEARER" };

	private AuthTypeNames()
	{
	}

	/** The mechanism's name as servers announce it. */
	static String get(int type)
	{
		// Codes other than 0 and 1 throw ArrayIndexOutOfBoundsException.
		return NAMES[type];
	}
}
