/*
 * Returns the digest of a whole buffer using SHA-1 or SHA-256, chosen by the DigestAlgorithm
 * value; a new SHA-1 hasher is created on each call.
 */
package com.belvovio.search.internal.c.g.md.core;

class HashUtil {
    public static byte[] computeDigest(DigestAlgorithm algorithm, byte[] buffer) {
        switch (algorithm) {
            case Sha1:
                return new Sha1Hasher().computeHash(buffer);
            case Sha256:
                return com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.l.b.aj.dIV().computeHash(buffer);
            default:
                // Only reached by an enum member missing from the switch. A null algorithm fails
                // earlier with NullPointerException at the switch.
                throw new IllegalArgumentException("Unsupported algorithm");
        }
    }

    public enum DigestAlgorithm {
        Sha1,
        Sha256
    }
}
