package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Web proxy setting handed to the Exchange clients; they keep it and call none of its members. */
public class B
{
}
