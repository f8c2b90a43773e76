package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ah;

/**
 * The exception is thrown when a network error occurs
 */
public class NetworkException extends ah
{

	public NetworkException( )
	{
		super( StringDecoder.a(new byte[]{}) );
	}

}
