/*
 * Links a mailbox name to a quota root name and holds a list of quotas created with each instance.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

public class ImapQuotaRoot
{
	public final String getQuotaRootName()
	{
		return quotaRootName;
	}

	private final String quotaRootName;

	private final String mailboxName;

	private final i<ImapQuota> quotas = new i<ImapQuota>();

	/**
	 * Both constructors take the mailbox name first, the reverse of the field order. This one adds
	 * no quotas.
	 */
	ImapQuotaRoot(String mailboxName, String quotaRootName)
	{
		this.quotaRootName = quotaRootName;
		this.mailboxName = mailboxName;

	}

	ImapQuotaRoot(String mailboxName, String quotaRootName, d<ImapQuota> quotas)
	{
		this.quotaRootName = quotaRootName;
		this.mailboxName = mailboxName;
		this.quotas.a(quotas);

	}
}
