package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.saving;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

/**
* Specifies an url restriction.
* 
*/
public final class UrlRestriction extends EnumBase {
	
	/**
	 * Specifies that all resources with url that has the same host and the path that is the main target 
	 * html url path or its sub folder must be handled.
	 * 
	 */
	public static final int RootAndSubFolders = 0;
	
	/**
	 * Specifies that all resources with url that has the same host as main target html, even if url that 
	 * path is not the sub folder of the main target html url path, must be handled.
	 * 
	 */
	public static final int SameHost = 1;
	
	/**
	 * Specifies that all resources, even with url that has the another host, must be handled.
	 * 
	 */
	public static final int None = 2;
	
	
	private UrlRestriction()
	{
	}
	
	
	static {
		// Values widen in order. 0 keeps resources to the root path and its sub folders, 1 allows
		// any path on the same host, and 2 applies no host restriction. 0 is the
		// ResourceHandlingOptions default.
		EnumBase.register(new EnumBase.SimpleEnum(UrlRestriction.class, Integer.class) {{
			addConstant("RootAndSubFolders", 0L);
			addConstant("SameHost", 1L);
			addConstant("None", 2L);
		}});
	}
}
