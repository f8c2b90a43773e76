package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

@Deprecated
public class ImapMessageInfoCollectionBase extends a_2<ImapMessageInfo>
{
	public ImapMessageInfoCollectionBase()
	{
		super();

	}

	public ImapMessageInfoCollectionBase(g<ImapMessageInfo> items)
	{
		super(items);

	}
}
