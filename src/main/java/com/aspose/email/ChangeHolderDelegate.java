package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** The change holder an autodiscover service registers on its event listener holder: the handlers added to that holder. */
final class ChangeHolderDelegate extends AutodiscoverServiceBase.ChangeHolder
{
	private final n<AutodiscoverServiceBase.ChangeHolder> source;

	ChangeHolderDelegate(n<AutodiscoverServiceBase.ChangeHolder> source)
	{
		this.source = source;
	}

	@Override
	public String getDelegateId()
	{
		return System.identityHashCode(this) + getClass().getName();
	}

	/** The handlers added to the holder. */
	java.util.List<AutodiscoverServiceBase.ChangeHolder> getHandlers()
	{
		return source.getHandlers();
	}
}
