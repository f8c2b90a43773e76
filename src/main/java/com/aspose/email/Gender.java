/*
 * Defines an enumeration type with three constants, numbered 0, 1 and 2, which are registered with
 * the shared enum base when the class loads.
 */
package com.aspose.email;

/** 
 Specifies gender options.
*/
public final class Gender extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumBase
{
	/**
	 * Being private, the constructor keeps any code outside this class from making instances.
	 */
	private Gender()
	{
	};
	
	static
	{
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumBase.register(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumBase.Definition(Gender.class, Integer.class) {
			{
				addConstant(StringDecoder.decode(new byte[]{}), (long)0);
				addConstant(StringDecoder.decode(new byte[]{}), (long)1);
				addConstant(StringDecoder.decode(new byte[]{}), (long)2);
			}
		});
	}
}
