/*
 * Holds one byte-size constant, copied from SizeConstants; the private constructor prevents any
 * instance.
 */
package com.belvovio.search.options;

/**
 * Byte sizes used when the serialized size of stored text is computed: dc is one UTF-16
 * character (SizeConstants.charSize of the index files).
 */
final class SerializedSizes
{
	static final byte charSize = com.belvovio.search.SizeConstants.charSize;

	private SerializedSizes()
	{
	}
}
