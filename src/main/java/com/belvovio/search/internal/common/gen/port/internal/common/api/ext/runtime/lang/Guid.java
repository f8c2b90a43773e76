/*
 * Exposes the shared Guid under this package; the text constructor passes its string on unchanged.
 */
package com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.lang;

/** Globally unique identifier under this package's name (the shared Guid). */
public class Guid extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Guid
{
	public Guid(String text)
	{
		super(text);
	}
}
