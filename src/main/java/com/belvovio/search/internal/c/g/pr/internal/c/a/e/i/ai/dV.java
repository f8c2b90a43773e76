package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai;

/** Receives a parsed query: its named values, then the markup of its clauses. */
public interface dV {
    void b(String name, String value);

    void e(String clauses);
}
