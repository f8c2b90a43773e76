/*
 * Adds nothing to the shared StringHelper; the protected constructor limits creation to this
 * package and subclasses.
 */
package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.system;

/** String operations under this package's name; the shared StringHelper does the work. */
public class Strings extends com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper
{
	protected Strings()
	{
	}
}
