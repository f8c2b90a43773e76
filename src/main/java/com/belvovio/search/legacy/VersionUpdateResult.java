package com.belvovio.search.legacy;

/** 
 Explains how index format must be updated.
*/
@Deprecated
public final class VersionUpdateResult extends com.belvovio.search.internal.c.a.ms.d.C
{
	/** 
	 The index format was updated.
	*/
	public static final int Updated = 0; //compile-time constant
	/** 
	 The index format is already up to date.
	*/
	public static final int AlreadyUpToDate = 1; //compile-time constant
	/** 
	 Updating is unsupported for this index format version.
	*/
	public static final int Unsupported = 2; //compile-time constant
	
	@SuppressWarnings("all")
	
	private VersionUpdateResult()
	{
	}
	
	/**
	 * The registered names and numbers must match the int constants above, or name and value
	 * lookups disagree.
	 */
	static
	{
		com.belvovio.search.internal.c.a.ms.d.C.register(new com.belvovio.search.internal.c.a.ms.d.C.e(VersionUpdateResult.class, Integer.class)
		{
			{
				addConstant("Updated", (long)0L);
				addConstant("AlreadyUpToDate", (long)1L);
				addConstant("Unsupported", (long)2L);
			}
		}
		);
	}
}
