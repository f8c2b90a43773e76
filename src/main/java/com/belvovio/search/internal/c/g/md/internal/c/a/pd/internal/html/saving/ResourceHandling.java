package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.saving;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

/**
* Specifies an resource handling.
* 
*/
public final class ResourceHandling extends EnumBase {
	
	/**
	 * Specifies that the resource must be saved in file system.
	 * 
	 */
	public static final int Save = 0;
	
	/**
	 * Specifies that the resource must be embedded into HTML.
	 * 
	 */
	public static final int Embed = 1;
	
	/**
	 * Specifies that the resource must be discarded.
	 * 
	 */
	public static final int Discard = 2;
	
	
	private ResourceHandling()
	{
	}
	
	
	static {
		// Save is 0, so an int that was never set means Save. ResourceHandlingOptions.setDefault
		// accepts only Save and Embed, while setJavaScript also accepts Discard.
		EnumBase.register(new EnumBase.SimpleEnum(ResourceHandling.class, Integer.class) {{
			addConstant("Save", 0L);
			addConstant("Embed", 1L);
			addConstant("Discard", 2L);
		}});
	}
}
