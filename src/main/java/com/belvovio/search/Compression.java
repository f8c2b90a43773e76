package com.belvovio.search;

/// <summary>
/// Specifies the compression mode
/// </summary>
public final class Compression extends com.belvovio.search.internal.c.a.ms.d.C
{
	/// <summary>
	/// No compression
	/// </summary>
	public static final int None = 0;

	/// <summary>
	/// Normal compression
	/// </summary>
	public static final int Normal = 1;

	/// <summary>
	/// High compression
	/// </summary>
	public static final int High = 2;

	private Compression()
	{
	}

	/**
	 * The registered names and values 0 to 2 must match the constants above, so change both
	 * together.
	 */
	static
	{
		com.belvovio.search.internal.c.a.ms.d.C.register( new com.belvovio.search.internal.c.a.ms.d.C.e( Compression.class, Integer.class )
		{
			{
				addConstant( "None", 0L );
				addConstant( "Normal", 1L );
				addConstant( "High", 2L );
			}
		} );
	}
}
