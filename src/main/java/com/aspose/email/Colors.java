/*
 * Holds a background color and a foreground color as strings, both null until set, and renders
 * them together through T.a with a decoded template.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

public class Colors
{
	public final String getBackground()
	{
		return background;
	}

	public final void setBackground(String value)
	{
		background = value;
	}

	private String background;

	public final String getForeground()
	{
		return foreground;
	}

	public final void setForeground(String value)
	{
		foreground = value;
	}

	private String foreground;

	@Override
	public String toString()
	{

		// The arguments go in background, foreground order and come from the getters, so either
		// may be null here.
		return T.a(StringDecoder.decode(new byte[]{ }), new Object[]{ getBackground(), getForeground() });
	}
}
