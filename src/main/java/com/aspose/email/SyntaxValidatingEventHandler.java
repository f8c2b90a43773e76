package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

/**
 * Represents the method that will handle the SyntaxValidating event. 
 * 
 * @param sender The source of the event.
 * @param e An SyntaxValidatingEventArgs that contains the event data.
 */
public abstract class SyntaxValidatingEventHandler extends v
{
	public abstract void invoke(Object sender, SyntaxValidatingEventArgs e);
}
