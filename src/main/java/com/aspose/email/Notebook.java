/*
 * Holds two j instances and a Boolean list, each created empty whenever a Notebook is constructed.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.GrowableList;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.j;

/**
 * This class represents a Notebook.
 */
public class Notebook
{
	private j entries = new j( );
	private GrowableList<Boolean> enabledFlags = new GrowableList<Boolean>( );
	private j titles = new j( );
}
