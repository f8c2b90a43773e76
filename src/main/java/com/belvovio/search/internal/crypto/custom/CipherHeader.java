/*
 * Keeps a 15-byte working buffer plus a default key. The constructor either adopts and scans a
 * caller's array or builds a fresh buffer. initBuffer can write a checksum into the current buffer
 * before replacing it.
 */
package com.belvovio.search.internal.crypto.custom;

import com.belvovio.search.internal.core.runtime.ms.lang.BitOps;

public class CipherHeader {
    private int headerLength;
    private byte[] buffer;
    private byte[] defaultKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private boolean highBytesFound = false;

    public CipherHeader(byte[] bArr, boolean z) {
        if (z && bArr != null) {
            for (int i = 0; i < bArr.length; i++) {
                // Only toInt values from 129 to 191 set the flag, and the scan stops at the first
                // one.
                if (BitOps.toInt(bArr[i], 6) > 128 && BitOps.toInt(bArr[i], 6) < 192) {
                    this.highBytesFound = true;
                    break;
                }
            }
            // The caller's array is kept by reference, so the checksum write in initBuffer lands
            // in it.
            this.buffer = bArr;
        } else if (bArr != null && bArr.length >= 15) {
            this.highBytesFound = false;
            initBuffer(bArr.length, this.highBytesFound);
        }
    }

    public int getHeaderLength() {
        return this.headerLength;
    }

    public void initBuffer(int i, boolean z) {
        if (this.buffer != null && this.buffer.length < 15 && i == 15) {
            return;
        }
        if (z && this.buffer != null && this.buffer.length >= 3) {
            // checksum gives length plus 10, so a 20-byte buffer gets 30 at index 2, which also
            // becomes the last default-key byte.
            this.buffer[2] = (byte) checksum(this.buffer);
            this.defaultKey = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, this.buffer[2]};
        }
        // The first ten bytes of the new buffer are set below, and the last five stay zero.
        this.buffer = new byte[15];
        for (int i2 = 0; i2 < 10; i2++) {
            this.buffer[i2] = this.defaultKey != null ? (byte) 3 : (byte) 54;
        }
    }

    public int checksum(byte[] bArr) {
        return bArr != null ? bArr.length + 10 : 15;
    }
}
