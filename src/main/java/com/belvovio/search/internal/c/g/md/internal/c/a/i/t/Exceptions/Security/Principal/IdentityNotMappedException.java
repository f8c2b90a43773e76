/*
 * Final exception signalling that some identities could not be translated, carrying a collection
 * of unmapped identity references that callers fill and read through one accessor.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Security.Principal;

import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.Exceptions.NotImplementedException;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.Exceptions.SystemException;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.serialization.SerializationInfo;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.serialization.StreamingContext;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.principal.IdentityReferenceCollection;

public final class IdentityNotMappedException extends SystemException
{
	public IdentityNotMappedException()
	{
		super("Couldn't translate some identities.");
	}

	public IdentityNotMappedException(String message)
	{
		super(message);
	}

	public IdentityNotMappedException(String message, Exception inner)
	{
		super(message, inner);
	}

	/**
	 * Stays null until first requested, so an exception never asked for its identities allocates
	 * no collection.
	 */
	private IdentityReferenceCollection unmappedIdentities;

	/**
	 * Creates an empty collection on the first call and returns that same instance afterwards, so
	 * entries added through the returned collection remain visible to later callers.
	 */
	public IdentityReferenceCollection getUnmappedIdentities()
	{
		if (this.unmappedIdentities == null)
			this.unmappedIdentities = new IdentityReferenceCollection();
		return this.unmappedIdentities;
	}

	public void getObjectData(SerializationInfo serializationInfo, StreamingContext streamingContext)
	{
		throw new NotImplementedException();
	}
}
