/*
 * A ChangeHolder whose id combines its identity hash with its class name.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** The change holder an autodiscover service registers on its event listener holder. */
final class ChangeHolderDelegate extends AutodiscoverServiceBase.ChangeHolder
{
	ChangeHolderDelegate(n<AutodiscoverServiceBase.ChangeHolder> source)
	{
	}

	@Override
	public String getDelegateId()
	{
		// Distinct instances get distinct ids unless their identity hashes collide.
		return System.identityHashCode(this) + getClass().getName();
	}
}
