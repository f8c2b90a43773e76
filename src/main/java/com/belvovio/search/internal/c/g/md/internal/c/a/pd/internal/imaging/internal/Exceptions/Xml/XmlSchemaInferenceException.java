/*
 * Schema exception for failed schema inference; every constructor forwards to XmlSchemaException,
 * so its messages get the same prefix and location text.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Xml;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.annotations.ExceptionMarker;

/// <summary>
/// Represents the exception that is thrown when schema inference fails.
/// </summary>
@ExceptionMarker
public class XmlSchemaInferenceException extends XmlSchemaException{
	/**
	 * Implicitly calls the parent's no-argument constructor, which produces the default schema
	 * error message.
	 */
	public XmlSchemaInferenceException(){}

	public XmlSchemaInferenceException(String message){
		super(message);
	}

	public XmlSchemaInferenceException(String message, Exception innerException){
		super(message, innerException);
	}

        public XmlSchemaInferenceException(String message, Exception innerException, int line, int column){
		// Line and column become the parent's line number and line position.
		super(message, innerException, line, column);
	}
}
