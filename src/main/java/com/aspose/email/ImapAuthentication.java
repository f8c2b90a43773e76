/*
 * Defines a closed set of five IMAP authentication methods, each wrapping an
 * AuthenticationMechanismId and held in a private static field. equals and hashCode both depend
 * only on that identifier, so two instances with equal identifiers compare equal and hash alike.
 * toString matches the five known instances by reference and returns fixed text for each; any
 * other instance is shown as the identifier followed by a closing bracket. The class is
 * deprecated, and its private constructor keeps the set closed.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.StringFunctions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.AuthenticationMechanismId;

/**
 * Supported authentication methods for IMAP client.
 */

@Deprecated
public final class ImapAuthentication {
    // Identifier of the authentication method.
    private final AuthenticationMechanismId identifier = new AuthenticationMechanismId();

    private static ImapAuthentication PlainInsecure = new ImapAuthentication(new AuthenticationMechanismId(
            StringDecoder.decode(new byte[]{})));

    /**
     * Declared without an initializer and assigned in the static block, which runs after the
     * initializers written above it.
     */
    private static ImapAuthentication LoginInsecure;

    private static ImapAuthentication DigestMd5Insecure = new ImapAuthentication(new AuthenticationMechanismId(
            StringDecoder.decode(new byte[]{})));

    private static ImapAuthentication CramMd5Insecure;

    private static ImapAuthentication OAuth2 = new ImapAuthentication(new AuthenticationMechanismId(
            StringDecoder.decode(new byte[]{})));

    private ImapAuthentication(AuthenticationMechanismId id) {
        id.n(this.identifier);
    }

    static {
        CramMd5Insecure = new ImapAuthentication(new AuthenticationMechanismId(
                StringDecoder.decode(new byte[]{})));
        LoginInsecure = new ImapAuthentication(new AuthenticationMechanismId(
                StringDecoder.decode(new byte[]{})));
    }

    @Override
    public boolean equals(Object obj) {
        // A null result from asType ends the comparison with false before any identifier is read.
        ImapAuthentication other = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.eh.TypeCasts.asType(
                                                                           obj, ImapAuthentication.class);
        if (other == null) {
            return false;
        }

        return AuthenticationMechanismId.isEqual(this.identifier, other.identifier);
    }

    /**
     * Serves as hash function for a particular type.
     */
    @Override
    public int hashCode() {
        return this.identifier.hashCode();
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        // These checks use reference identity, not equals, so only the five static instances get
        // their fixed names.
        if (this == ImapAuthentication.OAuth2) {
            return StringDecoder.decode(new byte[]{});
        }

        if (this == ImapAuthentication.CramMd5Insecure) {
            return StringDecoder.decode(new byte[]{});
        }

        if (this == ImapAuthentication.PlainInsecure) {
            return StringDecoder.decode(new byte[]{});
        }

        if (this == ImapAuthentication.DigestMd5Insecure) {
            return StringDecoder.decode(new byte[]{});
        }

        if (this == ImapAuthentication.LoginInsecure) {
            return StringDecoder.decode(new byte[]{});
        }

        return StringFunctions.concat(new Object[]{
                StringDecoder.decode(new byte[]{}),
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.eh.TypeCasts.toObject(this.identifier),
                "]"});
    }
}
