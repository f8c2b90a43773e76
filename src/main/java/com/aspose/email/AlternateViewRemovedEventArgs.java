package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/** 
 Provides data for the view removed event of {@link AlternateViewCollection}.
*/
public class AlternateViewRemovedEventArgs extends o
{
	private final AlternateView view;
	public AlternateViewRemovedEventArgs(AlternateView view)
	{
		this.view = view;
	}
	
	/** 
	 Gets the removed {@link AlternateView} object.
	*/
	public final AlternateView getView()
	{
		return this.view;
	}
}
