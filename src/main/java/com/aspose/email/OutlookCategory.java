package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.e;

public class OutlookCategory {
    static final String categoryPrefix = ByteStringDecoder.decode(new byte[] {});
    private static final e categories = new e(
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
        throw new UnsupportedOperationException();
    }
}
