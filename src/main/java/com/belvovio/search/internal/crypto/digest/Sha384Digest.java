/*
 * Abstract 384-bit hash type whose instances are fetched from AlgorithmRegistry by name and cast
 * to this type.
 */
package com.belvovio.search.internal.crypto.digest;

public abstract class Sha384Digest extends HashAlgorithm {
	protected Sha384Digest() {
		bitLength = 384;
	}

	public static Sha384Digest create() {
		return forName("System.Security.Cryptography.SHA384");
	}

	public static Sha384Digest forName(String s) {
		return (Sha384Digest)AlgorithmRegistry.lookup(s);
	}
}
