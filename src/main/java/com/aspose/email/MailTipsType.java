/*
 * Eleven named, integer-backed constants for MailTipsType are registered through l.a when the
 * class loads. The private constructor stops callers from creating instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// Represents a MailTipsType Enumerated object.
/// </summary>
public final class MailTipsType extends l {
    //region Constructors

    private MailTipsType() {
    }

    static {
        l.a(new l.c(MailTipsType.class, Integer.class) {
            {
                // Each value is a distinct power of two, from 1 to 1024, so every constant holds
                // its own bit and values can be combined with OR; for example 4 | 32 gives 36.
                addConstant(StringDecoder.decode(new byte[]{}), 1L);
                addConstant(StringDecoder.decode(new byte[]{}), 2L);
                addConstant(StringDecoder.decode(new byte[]{}), 4L);
                addConstant(StringDecoder.decode(new byte[]{}), 8L);
                addConstant(StringDecoder.decode(new byte[]{}), 16L);
                addConstant(StringDecoder.decode(new byte[]{}), 32L);
                addConstant(StringDecoder.decode(new byte[]{}), 64L);
                addConstant(StringDecoder.decode(new byte[]{}), 128L);
                addConstant(StringDecoder.decode(new byte[]{}), 256L);
                addConstant(StringDecoder.decode(new byte[]{}), 512L);
                addConstant(StringDecoder.decode(new byte[]{}), 1024L);
            }
        });
    }

    //endregion Constructors
}
