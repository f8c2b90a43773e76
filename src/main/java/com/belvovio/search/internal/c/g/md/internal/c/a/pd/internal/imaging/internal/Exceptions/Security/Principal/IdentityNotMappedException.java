package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Security.Principal;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.serialization.SerializationInfo;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.serialization.StreamingContext;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.identity.IdentityCollection;

/// <summary>Occurs when one or more Identity references could not be translated.</summary>
public final class IdentityNotMappedException extends SystemException {
	/**
	 * Stays null until getUnmappedIdentities is first called. No constructor fills it.
	 */
	private IdentityCollection unmappedIdentities;

	/// <summary>Initializes a new instance of the IdentityNotMappedException class with default properties.</summary>
	public IdentityNotMappedException(){
		// The no-argument form always carries this fixed text instead of a null message.
		super("Couldn't translate some identities.");
	}

	/// <summary>Initializes a new instance of the IdentityNotMappedException class with the specified message string.</summary>
	public IdentityNotMappedException(String message){
		super(message);
	}

	/// <summary>Initializes a new instance of the IdentityNotMappedException class with the specified message and inner exception.</summary>
	public IdentityNotMappedException(String message, Exception inner){
		super(message, inner);
	}

	/// <summary>Gets the unmapped identities.</summary>
	public IdentityCollection getUnmappedIdentities(){
		if (this.unmappedIdentities == null)
			this.unmappedIdentities = new IdentityCollection();
		return this.unmappedIdentities;
	}

	/// <summary>Serialization of this exception is not implemented; always throws.</summary>
	public void getObjectData(SerializationInfo info, StreamingContext context){
		throw new NotImplementedException();
	}
}
