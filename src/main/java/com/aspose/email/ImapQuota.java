/*
 * Immutable record of one quota resource under a quota root, with used and limit counts. Of its
 * four values, only the root name has a public getter.
 */
package com.aspose.email;

public class ImapQuota
{
	public final String getQuotaRootName()
	{
		return quotaRootName;
	}

	private final String quotaRootName;

	private final String resourceName;

	private final int used;

	private final int limit;

	ImapQuota(String quotaRootName, String resourceName, int used, int limit)
	{
		this.quotaRootName = quotaRootName;
		this.resourceName = resourceName;
		this.used = used;
		this.limit = limit;

	}
}
