/*
 * Immutable description of an IMAP namespace, made of a type, a prefix and a hierarchy delimiter.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

public class ImapNamespace
{
	private final int namespaceType;

	private final String prefix;

	private final String hierarchyDelimiter;

	ImapNamespace(int type, String prefix, String hierarchyDelimiter)
	{
		this.namespaceType = type;
		this.prefix = prefix;
		this.hierarchyDelimiter = hierarchyDelimiter;
		// The text is built once, from the type converted through b.enumToLong, the prefix and the
		// delimiter. toString just returns it, which stays correct because every field is final.
		this.description = T.a(StringDecoder.decode(new byte[]{}), new Object[]{b.enumToLong(namespaceType), this.prefix, this.hierarchyDelimiter});

	}

	private final String description;

	@Override
	public String toString()
	{
		return description;
	}
}
