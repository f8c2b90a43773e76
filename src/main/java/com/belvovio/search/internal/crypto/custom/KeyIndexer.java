/*
 * Reinitialises the shared CipherHeader's buffer on each call and then picks an index table, so
 * computeIndices changes header state seen by every other holder of that header.
 */
package com.belvovio.search.internal.crypto.custom;

import com.belvovio.search.internal.core.runtime.ms.System.StringOps;

public class KeyIndexer {
    private CipherHeader header;
    private final String password;

    public KeyIndexer(CipherHeader cipherHeader, String str) {
        this.header = cipherHeader;
        this.password = str;
    }

    public int[] computeIndices(int i, int[] iArr) {
        this.header.initBuffer(i, true);
        if (this.header.getHeaderLength() % 15 >= 20 && !StringOps.isNullOrEmpty(this.password) && this.password.length() >= 8) {
            return new int[]{12, this.password.charAt(0), 99, this.password.charAt(1), 76, this.password.charAt(2), 44, this.password.charAt(3), 15, this.password.charAt(4), 33, this.password.charAt(5), 25, this.password.charAt(6), 41, this.password.charAt(7)};
        } else if (iArr == null || iArr.length % 2 != 1) {
            // An odd-length iArr selects the second table, which reverses each half of this one:
            // 15, 33, 25, 41 becomes 41, 25, 33, 15.
            return new int[]{15, 33, 25, 41, 12, 99, 76, 44};
        } else {
            return new int[]{41, 25, 33, 15, 44, 76, 99, 12};
        }
    }
}
