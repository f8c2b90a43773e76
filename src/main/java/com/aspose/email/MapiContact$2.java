package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class MapiContact$2 extends a_2
{
	@Override
	public void a(e stream)
	{
		contact.writeWithFormat(stream, format);
	}

	int format;
	MapiContact contact;
}
