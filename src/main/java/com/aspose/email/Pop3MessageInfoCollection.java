package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

/**
 * Collection of {@link Pop3MessageInfo} entries.
**/
public final class Pop3MessageInfoCollection extends a_2<Pop3MessageInfo> implements b<Pop3MessageInfo>, d<Pop3MessageInfo>, g<Pop3MessageInfo>
{
    /**
     * Find POP3 message information by unique ID
     * @param uniqueId Message unique ID
     * @return Pop3MessageInfo object
	 */
	public final Pop3MessageInfo findByUniqueId(String uniqueId)
	{
		for (Pop3MessageInfo item : this)
		{
			if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(item.getUniqueId(), uniqueId))
			{
				return item;
			}
		}
		return null;
	}

	/**
	 * Find message by sequence number
	 * @param sequenceNo Message sequence number
	 * @return Pop3MessageInfo object
	 */
	public final Pop3MessageInfo findBySequenceNumber(int sequenceNo)
	{
		for (Pop3MessageInfo item : this)
		{
			if (item.getSequenceNumber() == sequenceNo)
			{
				return item;
			}
		}
		return null;
	}
}
