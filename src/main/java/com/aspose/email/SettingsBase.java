/*
 * Holds the client a protocol runs on and looks up the login credential for that client's host.
 */
package com.aspose.email;

/** Base of a client's protocol settings: the client whose connections the protocol runs on. */
abstract class SettingsBase
{
	private final EmailClient client;

	SettingsBase(EmailClient client)
	{
		this.client = client;
	}

	final EmailClient getClient()
	{
		return client;
	}

	/** The user name and password the client logs in with, or null when none is set. */
	final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.w getCredential()
	{
		CredentialsHolder holder = client.getCredentials();
		// No holder means no credential; otherwise the holder is asked with the host and a null
		// second argument.
		return holder == null ? null : holder.getCredential(client.getHost(), null);
	}
}
