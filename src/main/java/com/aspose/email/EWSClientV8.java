package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.L;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.aq;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.bJ;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.B;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.r;

/**
 * The EWS client for servers of major version 8; the clients of the later versions build on it.
 */
class EWSClientV8 extends EWSClient implements IEWSClient
{
	/** The version the server reported. */
	protected final bJ serverVersion;

	EWSClientV8(String mailboxUri, r credentials, B proxy, boolean formLogon, String logonUrl, bJ serverVersion,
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
		if (session == null)
			return;
		if (identity == null || identity.isEmpty())
		{
			session.setIdentity(null);
			return;
		}
		aq impersonation = new aq();
		impersonation.a(new L());
		if (idType == 3)
			impersonation.rMg().kr(identity);
		else
			impersonation.rMg().kp(identity);
		session.setIdentity(impersonation);
	}
}
