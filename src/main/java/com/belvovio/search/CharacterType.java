package com.belvovio.search;

/// <summary>
/// Specifies the character type
/// </summary>
public final class CharacterType extends com.belvovio.search.internal.c.a.ms.d.C
{
	/// <summary>
	/// Separator
	/// </summary>
	public static final byte Separator = ( byte )1;

	/// <summary>
	/// Letter
	/// </summary>
	public static final byte Letter = ( byte )2;

	/// <summary>
	/// Blended
	/// </summary>
	public static final byte Blended = ( byte )3;

	private CharacterType()
	{
	}

	/**
	 * The registered names and values must match the constants above, so change both together.
	 */
	static
	{
		com.belvovio.search.internal.c.a.ms.d.C.register( new com.belvovio.search.internal.c.a.ms.d.C.c( CharacterType.class, Byte.class )
		{
			{
				addConstant( "Separator", 1L );
				addConstant( "Letter", 2L );
				addConstant( "Blended", 3L );
			}
		} );
	}
}
