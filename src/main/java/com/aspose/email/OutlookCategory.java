/*
 * Keeps category string data as static state built once at class load: a package-visible prefix
 * string and a private StringSwitch over a fixed list of decoded strings. The class has no
 * instance state. Its toString override throws instead of rendering anything.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;

public class OutlookCategory {
    /**
     * Package-private, so other classes in this package can read the prefix. It is decoded once
     * when the class initializes.
     */
    static final String categoryPrefix = ByteStringDecoder.decode(new byte[] {});
    /**
     * Built from 26 decoded strings in the order listed. As a static final field, it is created
     * once per class loader.
     */
    private static final StringSwitch categories = new StringSwitch(
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}),
            ByteStringDecoder.decode(new byte[] {}));

    @Override
    public String toString() {
        // Any string conversion of an instance fails with this exception, including string
        // concatenation and String.valueOf.
        throw new UnsupportedOperationException();
    }
}
