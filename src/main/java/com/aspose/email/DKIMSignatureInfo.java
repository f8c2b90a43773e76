/*
 * Holds private signature fields whose defaults are version 1, algorithm 1 and body length 0. Only
 * code inside this class can create instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/// <summary>
/// Used to represent generated DKIM signature.
/// </summary>
public class DKIMSignatureInfo
{
	private int version = 1;
	private int algorithm = 1;
	private final HeaderList headers = new HeaderList();
	private i bodyData = new i();
	private final String defaultValue = "1";
	private int bodyLength = 0;
	
	private DKIMSignatureInfo()
	{
	}

}
