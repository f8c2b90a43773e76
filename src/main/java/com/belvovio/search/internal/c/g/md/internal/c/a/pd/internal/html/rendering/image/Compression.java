package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.image;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

/**
* Specifies the method used to compress an image.
* 
*/
public final class Compression extends EnumBase {
	
	/**
	 * LZW compression.
	 * 
	 */
	public static final int LZW = 0x2;
	
	/**
	 * CCITT 1D compression.
	 * 
	 */
	public static final int CCITT3 = 0x3;
	
	/**
	 * CCITT 2D compression.
	 * 
	 */
	public static final int CCITT4 = 0x4;
	
	/**
	 * Rle compression.
	 * 
	 */
	public static final int Rle = 0x5;
	
	/**
	 * No compression.
	 * 
	 */
	public static final int None = 0x6;
	
	
	private Compression()
	{
	}
	
	
	static {
		// Registered names and values must match the int fields above. Numbering starts at 2, so 0
		// and 1 name no method, and None is 6, not 0.
		EnumBase.register(new EnumBase.SimpleEnum(Compression.class, Integer.class) {{
			addConstant("LZW", 2L);
			addConstant("CCITT3", 3L);
			addConstant("CCITT4", 4L);
			addConstant("Rle", 5L);
			addConstant("None", 6L);
		}});
	}
}
