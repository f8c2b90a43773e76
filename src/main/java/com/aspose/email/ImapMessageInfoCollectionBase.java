/*
 * Base list type for IMAP message infos. It only forwards its two constructors to
 * ObjectCollection, either empty or filled from the given items.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.objectmodel.ObjectCollection;

@Deprecated
public class ImapMessageInfoCollectionBase extends ObjectCollection<ImapMessageInfo>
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
