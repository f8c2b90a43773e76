package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

/** 
 <p>Represents information about a VCard Agent.</p>
*/
public final class VCardAgent
{
	private VCardContact xDs;
	private int a;
	private String b;
	
	final VCardPropertyItem nBR()
	{
		VCardPropertyItem item = new VCardPropertyItem();
		item.a(zbla.a(new byte[] {}));
		item.b(a);
		if (a == 0)
		{
			if (xDs != null)
			{
				// Serialize the contact and store its text as the value.
				d stream = new d();
				String value;
				try
				{
					xDs.saveDefault(stream);
					value = l.rtN().a(stream.toArray());
				}
				finally
				{
					if (stream != null) stream.dispose();

				}
				item.setTextValue(T.a(T.a(value, zbla.a(new byte[] {}), "\n"), ";", zbla.a(new byte[] {})));
			}
			else
			{
				item.setTextValue("");
			}
		}
		else
		{
			item.setTextValue(b);
		}
		return item;
	}
}
