package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ah;

/**
 * Mime exception
 */
public class MimeException extends ah
{
	/// <summary>
	/// Initializes a new instance of the <see cref="MimeException" /> class.
	/// </summary>
	public MimeException( )
	{
		super( StringDecoder.a(new byte[]{}) );
	}

}
