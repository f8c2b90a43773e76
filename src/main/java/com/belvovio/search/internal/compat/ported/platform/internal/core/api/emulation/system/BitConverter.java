/*
 * Gives the shared runtime BitConverter a name in this package. It adds no members beyond a
 * protected constructor.
 */
package com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.system;

/** Little-endian number/byte conversion under this package's name (the shared BitConverter). */
public class BitConverter extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.runtime.BitConverter
{
	protected BitConverter()
	{
	}
}
