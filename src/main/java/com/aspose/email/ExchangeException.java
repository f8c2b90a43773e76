/*
 * An exception type for this package. By Java overload rules, a lone string argument binds to the
 * String constructor, not the varargs one.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

public class ExchangeException extends AsposeException
{
	public ExchangeException()
	{
		super();
	}

	public ExchangeException(String message)
	{
		super(message);
	}

	public ExchangeException(String format, Object ...params)
	{
		this(T.a(format, params));
	}
}
