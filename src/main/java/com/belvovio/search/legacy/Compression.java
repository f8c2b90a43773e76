/*
 * Integer constants None, Normal and High (0, 1, 2) registered by name through C.register when the
 * class loads; the private constructor keeps it from being instantiated.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.C;

@Deprecated
@SuppressWarnings("deprecation")
public final class Compression extends C
{
	public static final int None = 0;

	public static final int Normal = 1;

	public static final int High = 2;
	static
	{	
		C.register (new C.e(Compression.class, Integer.class)
		{
			{
				addConstant("None", (long) Compression.None);
				addConstant("Normal", (long) Compression.Normal);
				addConstant("High", (long) Compression.High);
			}
		});
	}

	@SuppressWarnings("unused")
	private Compression()
	{
	}
}
