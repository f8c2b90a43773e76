/*
 * Keeps one credential of either kind behind a lock; getCredential takes a snapshot of it and asks
 * that snapshot for a host-specific credential, and dispose clears it.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.CredentialSource;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.r;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.w;

/** Holds the credential a client logs in with. */
class CredentialsHolder implements s
{
	private final Object lock = new Object();
	/**
	 * Holds either a w or a CredentialSource; whichever setter ran last wins.
	 */
	private Object credential;

	void setCredential(w value)
	{
		synchronized (lock)
		{
			credential = value;
		}
	}

	void setCredential(CredentialSource value)
	{
		synchronized (lock)
		{
			credential = value;
		}
	}

	/** The network credential for the host and authentication type, or null when none is set. */
	w getCredential(String host, String authType)
	{
		Object current;
		synchronized (lock)
		{
			current = credential;
		}
		// The lookup runs outside the lock on the snapshot, so setters never wait for it; a value
		// that is neither an r nor a CredentialSource yields null.
		if (current instanceof r)
			return ((r) current).d(host, authType);
		if (current instanceof CredentialSource)
			return ((CredentialSource) current).getCredential(host, authType);
		return null;
	}

	@Override
	public void dispose()
	{
		synchronized (lock)
		{
			credential = null;
		}
	}
}
