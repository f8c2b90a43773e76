/*
 * Abstract base for 512-bit digests: sets the hash size to 512 and builds instances by name
 * through AlgorithmRegistry, casting the result.
 */
package com.belvovio.search.internal.core.common.system.internal.crypto;

public abstract class Sha512Digest extends HashAlgorithm
{
	protected Sha512Digest()
	{
		hashSizeValue = 512;
	}

	public static Sha512Digest create()
	{
		return create("System.Security.Cryptography.SHA512");
	}

	public static Sha512Digest create(String string)
	{
		return (Sha512Digest)AlgorithmRegistry.createFromName(string);
	}
}
