package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Xml;

import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.xml.XmlSchemaObject;
import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.system.exceptions.Exception;

/** 
 Thrown when XML schema validation fails. It may carry a source object.
*/
public class XmlSchemaValidationException extends XmlSchemaException {

	/** 
	 Initializes a new instance of the <strong>XmlSchemaValidationException</strong> class.
	*/
	public XmlSchemaValidationException() {
	}

	/** 
	 Initializes a new instance with the specified message.
	 
	 @param message A description of the error condition.
	*/
	public XmlSchemaValidationException(String message) {
		super(message);
	}

	/** 
	 Initializes a new instance with line information.
	 
	 @param message A description of the error condition.
	 @param innerException The Exception that is the cause of the current
	 Exception.
	 @param lineNumber The line number at which the schema is invalid.
	 @param linePosition The lineposition at which the schema is invalid.
	*/
	public XmlSchemaValidationException(String message, Exception innerException,
			int lineNumber, int linePosition) {
		// No schema object and no URI, so the message has a line clause only when lineNumber is
		// above 0.
		super(message, lineNumber, linePosition, null, null, innerException);
	}

	/** 
	 Initializes a new instance with line information, source URI and the
	 schema object at fault.
	 
	 @param message A description of the error condition.
	 @param lineNumber The line number at which the schema is invalid.
	 @param linePosition The lineposition at which the schema is invalid.
	 @param sourceSchemaObject The <strong>XmlSchemaObject</strong> that is at fault.
	 @param sourceUri The URI that specifies the location of the schema.
	 @param innerException The Exception that is the cause of the current
	 Exception.
	*/
	XmlSchemaValidationException(String message, int lineNumber, int linePosition,
			XmlSchemaObject sourceSchemaObject, String sourceUri, Exception innerException) {
		// Package-private, so only code in this package can pass the schema object and URI
		// together.
		super(message, lineNumber, linePosition, sourceSchemaObject, sourceUri,
				innerException);
	}

	/** 
	 Initializes a new instance taking line information from the sender.
	 
	 @param message A description of the error condition.
	 @param sender The object whose line information, if it has any, is used.
	 @param sourceUri The URI that specifies the location of the schema.
	 @param sourceSchemaObject The <strong>XmlSchemaObject</strong> that is at fault.
	 @param innerException The Exception that is the cause of the current
	 Exception.
	*/
	public XmlSchemaValidationException(String message, Object sender,
			String sourceUri, XmlSchemaObject sourceSchemaObject, Exception innerException) {
		super(message, sender, sourceUri, sourceSchemaObject, innerException);
	}

	/** 
	 Initializes a new instance taking line information and source URI from
	 the schema object at fault.
	 
	 @param message A description of the error condition.
	 @param sourceSchemaObject The <strong>XmlSchemaObject</strong> that is at fault.
	 @param innerException The Exception that is the cause of the current
	 Exception.
	*/
	XmlSchemaValidationException(String message,
			XmlSchemaObject sourceSchemaObject, Exception innerException) {
		// Package-private; sourceSchemaObject must not be null, since the superclass reads its
		// line and URI.
		super(message, sourceSchemaObject, innerException);
	}

	public XmlSchemaValidationException(String message, Exception innerException) {
		super(message, innerException);
	}

	/**
	 * No constructor sets this; it stays null until setSourceObject is called.
	 */
	private Object sourceObject;
	
	/**
	 * Protected, so only subclasses and classes in this package can attach a source object after
	 * construction.
	 */
	protected void setSourceObject(Object value){
		sourceObject = value;
	}
	public Object getSourceObject(){
		return sourceObject;
	}

}
