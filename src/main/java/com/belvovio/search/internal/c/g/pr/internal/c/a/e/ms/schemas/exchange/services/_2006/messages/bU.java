/*
 * Keeps a single bU created when the class loads and hands it out through rLs; the class has no
 * other members.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.messages;

/** Makes the named schema elements of the messages namespace. */
public class bU {
    private static final bU INSTANCE = new bU();

    /** The factory. */
    public static bU rLs() {
        return INSTANCE;
    }
}
