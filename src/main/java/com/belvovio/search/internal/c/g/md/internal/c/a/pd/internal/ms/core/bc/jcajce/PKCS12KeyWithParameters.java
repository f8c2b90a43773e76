/*
 * Wraps a password as a PKCS12 key that also carries a salt and an iteration count, exposing both
 * through the JCE PBEKey interface; the salt goes through ArrayUtil.copyOf when stored.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.core.bc.jcajce;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.ArrayUtil;

import javax.crypto.interfaces.PBEKey;

public class PKCS12KeyWithParameters
    extends PKCS12Key
    implements PBEKey
{
    private final byte[] salt;
    private final int iterationCount;

    public PKCS12KeyWithParameters(char[] password, byte[] salt, int iterationCount)
    {
        super(password);
        this.salt = ArrayUtil.copyOf(salt);
        this.iterationCount = iterationCount;
    }

    public PKCS12KeyWithParameters(char[] password, boolean flag, byte[] salt, int iterationCount)
    {
        super(password, flag);
        this.salt = ArrayUtil.copyOf(salt);
        this.iterationCount = iterationCount;
    }

    public byte[] getSalt()
    {
        // The salt passes through ArrayUtil.copyOf again on each read rather than returning the
        // field.
        return ArrayUtil.copyOf(salt);
    }

    public int getIterationCount()
    {
        return this.iterationCount;
    }
}
