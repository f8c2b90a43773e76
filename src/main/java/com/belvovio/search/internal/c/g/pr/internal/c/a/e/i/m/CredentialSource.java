/*
 * A lookup contract: given an address object and an authentication-kind string, an implementation
 * returns the matching w or null.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.w;

/** Credentials for a resource: the credential for an address and authentication kind (null when none). */
public interface CredentialSource {
    w getCredential(Object uri, String authType);
}
