/*
 * Base of the version-specific EWS clients: it keeps the server version it was given and the
 * shared client context, and turns an account identity into an ExchangeImpersonationType that it
 * hands to the session.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.ConnectingSIDType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.ExchangeImpersonationType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.ServerVersionInfo;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.B;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.r;

/**
 * The EWS client for servers of major version 8; the clients of the later versions build on it.
 */
class EWSClientV8 extends EWSClient implements IEWSClient
{
	/** The version the server reported. */
	protected final ServerVersionInfo serverVersion;

	EWSClientV8(String mailboxUri, r credentials, B proxy, boolean formLogon, String logonUrl, ServerVersionInfo serverVersion,
			EWSClientContext clientContext)
	{
		super(mailboxUri, credentials, proxy);
		this.serverVersion = serverVersion;
		this.clientContext = clientContext;
	}

	/**
	 * Makes the requests act for the account: idType 3 names it by SMTP address, 1 by user principal name.
	 */
	@Override
	public void setUserIdentity(int idType, String identity)
	{
		// Without a session there is nothing to configure, so the call does nothing.
		if (session == null)
			return;
		// A null or empty identity clears impersonation.
		if (identity == null || identity.isEmpty())
		{
			session.setIdentity(null);
			return;
		}
		ExchangeImpersonationType impersonation = new ExchangeImpersonationType();
		impersonation.setConnectingSID(new ConnectingSIDType());
		// Only 3 selects the SMTP address; every other idType, not just 1, is taken as a user
		// principal name.
		if (idType == 3)
			impersonation.getConnectingSID().setPrimarySmtpAddress(identity);
		else
			impersonation.getConnectingSID().setPrincipalName(identity);
		// Each call replaces the whole impersonation, so only the latest identity is in effect.
		session.setIdentity(impersonation);
	}
}
