/*
 * Defines two integer tag constants and registers their names with long values through D.register
 * when the class loads; the registered numbers must stay equal to the fields.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.D;

public final class InteroperabilityIFDPointerIndex extends D
{
	private InteroperabilityIFDPointerIndex() {}
	
	public static final int TagInteropIndex = 1;
	public static final int TagInteropVersion = 2;
	
	static
	{
		D.register(new D.e(InteroperabilityIFDPointerIndex.class, Integer.class)
		{
			{
				this.addConstant("TagInteropIndex", 1L);
				this.addConstant("TagInteropVersion", 2L);
			}
		});
	}
}
