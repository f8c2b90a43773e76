/*
 * Exception for XPath processing errors, built on SystemException with an optional inner
 * exception.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Xml;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.annotations.ExceptionMarker;

/// <summary>
/// The exception that is thrown when an error occurs processing an XPath expression.
/// </summary>
@ExceptionMarker
public class XPathException extends SystemException{
	public XPathException(){
		// The no-argument form uses an empty string rather than a default message.
		super("");
	}

	public XPathException(String message, Exception innerException){
		super(message, innerException);
	}

	public XPathException(String message){
            // Passes an explicit null cause, so only the message is recorded.
            super(message, null);
	}

	public String getMessage(){
		return super.getMessage();
	}
}
