/*
 * Adds no behaviour to EWSClientV14; its constructor forwards all seven arguments, which reach
 * EWSClientV8 unchanged through the chain of constructors.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.ServerVersionInfo;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.B;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.r;

/**
 * The EWS client for servers of major version 15.
 */
class EWSClientV15 extends EWSClientV14
{
	EWSClientV15(String mailboxUri, r credentials, B proxy, boolean formLogon, String logonUrl, ServerVersionInfo serverVersion,
			EWSClientContext clientContext)
	{
		super(mailboxUri, credentials, proxy, formLogon, logonUrl, serverVersion, clientContext);
	}
}
