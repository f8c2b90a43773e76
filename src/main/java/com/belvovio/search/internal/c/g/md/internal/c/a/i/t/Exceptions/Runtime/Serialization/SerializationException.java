/*
 * Exception raised for serialization and deserialization errors, marked with the platform's
 * serializable-type annotation and built from a default message, a custom message, or a message
 * with a cause.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Runtime.Serialization;

import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.Exceptions.NotImplementedException;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.Exceptions.SystemException;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.serialization.SerializationInfo;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.serialization.StreamingContext;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.annotations.SerializableType;

@SerializableType
public class SerializationException  extends SystemException 
{
	
	/**
	 * Passes a fixed generic message to the base class when the caller gives none.
	 */
	public SerializationException()
	{
		super("An error occurred during (de)serialization");
	}

	public SerializationException(String message)
	{
		super(message);
	}

	/**
	 * The cause must be the platform's own Exception type, named fully qualified, rather than any
	 * Java Throwable, so ordinary Java exceptions cannot be wrapped through this constructor.
	 */
	public SerializationException(String message, com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.Exceptions.Exception innerException)
	{
		super(message, innerException);
	}
	
	protected SerializationException(SerializationInfo info, StreamingContext context)
	{
		throw new NotImplementedException();
	}
}
