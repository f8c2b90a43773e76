package com.belvovio.search;

/**
 * Specifies index version update result.
 */
public final class VersionUpdateResult extends com.belvovio.search.internal.c.a.ms.d.C {
	/**
	 * Index version was updated.
	 */
	public static final int Updated = 0;
	/**
	 * Index has already been the one of new version.
	 */
	public static final int AlreadyUpToDate = 1;
	/**
	 * Index version update is not supported.
	 */
	public static final int Unsupported = 2;
	
	/**
	 * Not instantiable; the int constants serve as the values.
	 */
	private VersionUpdateResult() {
		
	}
	
	static {
		// The registered names and values must match the public constants exactly.
		com.belvovio.search.internal.c.a.ms.d.C.register(new com.belvovio.search.internal.c.a.ms.d.C.e(VersionUpdateResult.class, Integer.class) {
			{
				this.addConstant("Updated", 0L);
				this.addConstant("AlreadyUpToDate", 1L);
				this.addConstant("Unsupported", 2L);
			}
		});
	}
}
