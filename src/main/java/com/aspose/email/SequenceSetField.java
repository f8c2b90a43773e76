/*
 * Renders the field's stored sequence-set values as query text. toString joins the string form of
 * each value with commas and formats the joined text together with the field name.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;

import java.util.Iterator;

/** Query field whose value is a comma-separated set of sequence values.*/
public class SequenceSetField extends QueryField
{
	private final a_2<String,SequenceSetBaseValue> values;

	SequenceSetField(String fieldName, MailQueryBuilder owner)
	{
		super(fieldName, owner);
		values = new a_2<String,SequenceSetBaseValue>();
	}

	@Override
	public String toString()
	{
		TextStringBuilder field = new TextStringBuilder();
		Iterator iterator = values.rNt().iterator();
		while (iterator.hasNext())
		{
			String v = ((SequenceSetBaseValue)iterator.next()).toString();
			// Values for which T.a returns true are skipped and add no comma.
			if (T.a(v))
			{
				continue;
			}

			// A comma goes only between kept values: kept values 1:5 and 9 give the text 1:5,9.
			if (field.currentLength() > 0)
			{
				field.appendText(",");
			}
			field.appendText(v);
		}
		// With no kept values the field yields an empty string instead of formatted text.
		return (field.currentLength() == 0) ? "" :  T.a(StringDecoder.decode(new byte[] {}), new Object[] {fieldName, field});
	}
}
