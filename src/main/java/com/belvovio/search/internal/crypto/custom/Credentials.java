/*
 * Holds a label and a salt array; setSalt stores the caller's array itself, so later changes to it
 * show through getSalt.
 */
package com.belvovio.search.internal.crypto.custom;

public class Credentials {
    private String label;
    private byte[] salt;

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public byte[] getSalt() {
        return this.salt;
    }

    public void setSalt(byte[] bArr) {
        this.salt = bArr;
    }
}
