package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Security;

import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.Exceptions.SystemException;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.strings.StringFormatter;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.annotations.SerializableType;

/**  The exception that is thrown if a XML syntax error occurs. */
@SerializableType
public final class XmlSyntaxException 
	extends SystemException
{
    /** Constructs a new instance of XmlSyntaxException. */
    public XmlSyntaxException()
        
    {
    }

    /**
     Constructs a new instance of XmlSyntaxException with message 
     generated from line number.
	 
     @param lineNumber The line number.
    */
    public XmlSyntaxException(int lineNumber)
    {
        // {0} is filled with the line number; line 12 gives "Invalid syntax on line 12."
        super(StringFormatter.format("Invalid syntax on line {0}.", new Object[]{Integer.valueOf(lineNumber)}));
    }

    /**
	 Constructs a new instance of XmlSyntaxException with message 
	 generated from line number and additional information.
	 
	 @param lineNumber The line number.
	 @param information The additional information. 
	*/
    public XmlSyntaxException(int lineNumber, String information)
    {
        // For line 12 and information "bad tag" the message is "Invalid syntax on line 12 - bad
        // tag." The information text is passed to the formatter as given.
        super(StringFormatter.format("Invalid syntax on line {0} - {1}.", new Object[]{Integer.valueOf(lineNumber), information}));
    }

    /**
	 Constructs a new instance of XmlSyntaxException with specified message.
	 
	 @param message The message.
	*/
    public XmlSyntaxException(String message)
    {
        super(message);
    }

    /**
   	 Constructs a new instance of XmlSyntaxException 
   	 with specified message and inner exception.
   	 
	 @param message The message.
	 @param inner The inner exception. 
	 */
    public XmlSyntaxException(String message, com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.Exceptions.Exception inner)
    {
        // The cause must be the runtime's own Exception type, not a plain Throwable.
        super(message,inner);
    }
}
