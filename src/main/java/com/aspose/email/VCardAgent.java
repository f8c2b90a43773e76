/*
 * Builds a vCard property item for an agent, carrying either an embedded contact's saved text or a
 * URI, depending on the value location.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

/** 
 <p>Represents information about a VCard Agent.</p>
*/
public final class VCardAgent
{
	private VCardContact contact;
	private int valueLocation;
	private String uri;
	
	final VCardPropertyItem toProperty()
	{
		VCardPropertyItem item = new VCardPropertyItem();
		item.setPropertyName(zbla.a(new byte[] {}));
		item.setValueLocation(valueLocation);
		// Only location 0 uses the embedded contact; any other value takes uri as the text
		// instead.
		if (valueLocation == 0)
		{
			if (contact != null)
			{
				// Serialize the contact and store its text as the value.
				d stream = new d();
				String value;
				try
				{
					contact.saveDefault(stream);
					value = l.rtN().a(stream.toArray());
				}
				finally
				{
					// The dispose call sits in finally, so the stream is released even when saving
					// or converting throws.
					if (stream != null) stream.dispose();

				}
				item.setTextValue(T.a(T.a(value, zbla.a(new byte[] {}), "\n"), ";", zbla.a(new byte[] {})));
			}
			else
			{
				// A missing contact gives an empty text value rather than leaving it unset.
				item.setTextValue("");
			}
		}
		else
		{
			item.setTextValue(uri);
		}
		return item;
	}
}
