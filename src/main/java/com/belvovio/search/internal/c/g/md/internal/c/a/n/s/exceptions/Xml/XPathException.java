package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Xml;

import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.system.exceptions.Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/** 
 XPathException. 
*/
public class XPathException extends SystemException
{
	/** 
	 Initializes a new instance of the XPathException class.
	*/
	public XPathException() {
		// Passes an empty message instead of a default text like the other exceptions here.
		super("");
	}

	/** 
	 Initializes a new instance of the XPathException class with
	 the specified message and the inner exception
	 
	 @param message The message that describes the error.
	 @param innerException An Exception instance that represents the inner exception.
	*/
	public XPathException(String message, Exception innerException) {
		super(message, innerException);
	}

	/** 
	 Initializes a new instance of the XPathException class with the
	 specified message.
	 
	 @param message The message that describes the error.
	*/
	public XPathException(String message) {
		// The cause is passed as null explicitly, so this form reaches the same superclass
		// constructor as the two-argument one.
		super(message, null);
	}

	/**
	 * Factory form of the one-argument constructor; the argument becomes the message as given.
	 */
	public static XPathException create(String res) {
		return new XPathException(res);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
