/*
 * Byte constants for character kinds, registered with their names through C.register in the static
 * block so they can be looked up by name; the private constructor means the class is never
 * instantiated.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.C;

public final class CharacterType extends C
{
	public static final byte Separator = 1;
	public static final byte Letter = 2;
	public static final byte Blended = 3;
	static
	{	
		C.register (new C.c(CharacterType.class, Byte.class)
		{
			{
				addConstant("Separator", (long) CharacterType.Separator);
				addConstant("Letter", (long) CharacterType.Letter);
				addConstant("Blended", (long) CharacterType.Blended);
			}
		});
	}

	@SuppressWarnings("unused")
	private CharacterType()
	{
	}
}
