package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o;

/** The web service a client talks to (the Gmail client holds one; nothing in the library creates it). */
public class ClientService {
}
