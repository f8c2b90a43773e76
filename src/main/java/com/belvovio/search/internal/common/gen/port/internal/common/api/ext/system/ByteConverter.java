/*
 * Exposes the shared BitConverter's conversions under this package; the constructor is protected
 * and empty.
 */
package com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system;

/** Little-endian number/byte conversion under this package's name (the shared BitConverter). */
public class ByteConverter extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.runtime.BitConverter
{
	protected ByteConverter()
	{
	}
}
