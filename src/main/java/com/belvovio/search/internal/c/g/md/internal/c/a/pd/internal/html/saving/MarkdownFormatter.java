/*
 * Defines the Markdown formatter codes Default (1) and Git (2) as int constants, and registers
 * each name with its value through EnumBase when the class loads.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.saving;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

/**
* Defines known Markdown formatters
* 
*/
public final class MarkdownFormatter extends EnumBase {
	
	/**
	 * Default Markdown formatter
	 * 
	 */
	public static final int Default = 0x01;
	
	/**
	 * Git Markdown formatter
	 * 
	 */
	public static final int Git = 0x02;
	
	
	private MarkdownFormatter()
	{
	}
	
	
	static {
		// Each number registered here must equal the int field of the same name above.
		EnumBase.register(new EnumBase.SimpleEnum(MarkdownFormatter.class, Integer.class) {{
			addConstant("Default", 1L);
			addConstant("Git", 2L);
		}});
	}
}
