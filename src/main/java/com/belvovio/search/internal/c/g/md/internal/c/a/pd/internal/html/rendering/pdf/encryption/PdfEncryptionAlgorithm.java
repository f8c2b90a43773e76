package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.pdf.encryption;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

/**
* PDF encryption algorithm.
* 
*/
public final class PdfEncryptionAlgorithm extends EnumBase {
	
	/**
	 * RC4 encryption with a 40 bit key.
	 * 
	 */
	public static final int RC4_40 = 0;
	
	/**
	 * RC4 encryption with a 128 bit key.
	 * 
	 */
	public static final int RC4_128 = 1;
	
	
	private PdfEncryptionAlgorithm()
	{
	}
	
	
	static {
		// RC4_40 is 0, so an int that was never set selects the 40-bit key.
		EnumBase.register(new EnumBase.SimpleEnum(PdfEncryptionAlgorithm.class, Integer.class) {{
			addConstant("RC4_40", 0L);
			addConstant("RC4_128", 1L);
		}});
	}
}
