/*
 * Computes SHA-1 by forwarding input blocks and finalisation to a SHA1Internal engine, and sets
 * the inherited state field to 1 while data is being hashed.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Security.Cryptography;

public final class SHA1CryptoServiceProvider extends SHA1 {
    private SHA1Internal hashEngine = new SHA1Internal();

    @Override
    protected void onReset(boolean reset) {
        super.onReset(reset);
    }

    @Override
    protected void hashCore(byte[] bytes, int offset, int count) {
        // mark hashing as in progress
        this.state = 1;
        this.hashEngine.hashCore(bytes, offset, count);
    }

    @Override
    protected byte[] hashFinal() {
        // Clears state to 0 before the engine produces the digest, so the hash counts as finished.
        this.state = 0;
        return this.hashEngine.hashFinal();
    }

    @Override
    public void initialize() {
        this.hashEngine.initialize();
    }
}
