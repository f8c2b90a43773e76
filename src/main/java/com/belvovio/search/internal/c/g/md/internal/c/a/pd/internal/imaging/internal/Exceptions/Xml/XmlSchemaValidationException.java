/*
 * Schema exception for XML that fails validation against a schema. Its constructors reuse the
 * XmlSchemaException message-building paths, and it adds a source object that is held separately
 * and set only through the protected setter.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Xml;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.xml.XmlSchemaObject;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.annotations.ExceptionMarker;

/// <summary>
/// Exception thrown if the parsed Xml does not conform to the schema
/// </summary>
@ExceptionMarker
public class XmlSchemaValidationException extends XmlSchemaException{
	/**
	 * Null until setSourceObject is called; no constructor sets it.
	 */
	private Object sourceObject;

	public XmlSchemaValidationException(){
	}

	public XmlSchemaValidationException(String message){
		super(message);
	}

	public XmlSchemaValidationException(String message, Exception innerException, int lineNumber, int linePosition){
		// Goes to the full parent constructor with no schema object or URI, so only the line-based
		// location can appear in the message.
		super(message, lineNumber, linePosition, null, null, innerException);
	}

	/**
	 * Package-private, like the schema-object-only form, so only code in this package can attach a
	 * schema object this way.
	 */
	XmlSchemaValidationException(String message, int lineNumber, int linePosition, XmlSchemaObject sourceSchemaObject, String sourceUri, Exception innerException){
		super(message, lineNumber, linePosition, sourceSchemaObject, sourceUri, innerException);
	}

	public XmlSchemaValidationException(String message, Object sender, String sourceUri, XmlSchemaObject sourceSchemaObject, Exception innerException){
		super(message, sender, sourceUri, sourceSchemaObject, innerException);
	}

	XmlSchemaValidationException(String message, XmlSchemaObject sourceSchemaObject, Exception innerException){
		super(message, sourceSchemaObject, innerException);
	}

        public XmlSchemaValidationException(String message, Exception innerException){
		super(message, innerException);
	}

	protected void setSourceObject(Object value){
                sourceObject = value;
	}

	public Object getSourceObject(){
            return sourceObject;
	}
}
