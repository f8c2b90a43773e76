package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

public class ModificationSequenceField extends QueryField
{
	private long modificationSequence;

	ModificationSequenceField( MailQueryBuilder owner )
	{
		super( StringDecoder.a(new byte[]{}) , owner);
	}

	/**
	 * Returns a string representation of the object.
	 * @return a string representation of the object.
	 */
	@Override
	public String toString( )
	{
		if (this.modificationSequence <= 0L)
		{
			return "";
		}
		else
		{
			return T.a(StringDecoder.a(new byte[]{}),new Object[] { this.fieldName,b.boxLong(this.modificationSequence) });
		}
	}
}
