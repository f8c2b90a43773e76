/*
 * Groups two maps from a string key to Colors, one for background colors and one for foreground
 * colors, plus a settings object that writeTo passes to the stream. Both maps are created with the
 * object and the getters return those same instances, so callers fill them in place.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

public class ColorsInfo
{
	void writeTo(i stream)
	{
		stream.X(settings);
	}

	private i settings = new i();

	public final a_2<String, Colors> getBackgroundColors()
	{
		return backgroundColors;
	}

	private final a_2<String, Colors> backgroundColors = new a_2<String, Colors>();

	public final a_2<String, Colors> getForegroundColors()
	{
		return foregroundColors;
	}

	private final a_2<String, Colors> foregroundColors = new a_2<String, Colors>();

	public static final String defaultName = StringDecoder.decode(new byte[]{ });
}
