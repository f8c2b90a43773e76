package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.saving;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

/**
* Specifies file format for saving Html.
* 
*/
public final class HTMLSaveFormat extends EnumBase {
	
	/**
	 * Hypertext Markup Language.
	 * 
	 */
	public static final int HTML = 0;
	
	/**
	 * Markdown (Markdown Extra).
	 * 
	 */
	public static final int Markdown = 1;
	
	/**
	 * Plain Text.
	 * 
	 */
	public static final int Text = 10;
	
	/**
	 * MIME HTML (MHTML).
	 * 
	 */
	public static final int MHTML = 2;
	
	
	private HTMLSaveFormat()
	{
	}
	
	
	static {
		// Values are not contiguous: Text is 10 while MHTML is 2, so code must not use them as
		// array indices or assume a range of 0 to 3.
		EnumBase.register(new EnumBase.SimpleEnum(HTMLSaveFormat.class, Integer.class) {{
			addConstant("HTML", 0L);
			addConstant("Markdown", 1L);
			addConstant("Text", 10L);
			addConstant("MHTML", 2L);
		}});
	}
}
