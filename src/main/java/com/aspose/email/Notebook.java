package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.H;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.j;

/**
 * This class represents a Notebook.
 */
public class Notebook
{
	private j entries = new j( );
	private H<Boolean> enabledFlags = new H<Boolean>( );
	private j titles = new j( );
}
