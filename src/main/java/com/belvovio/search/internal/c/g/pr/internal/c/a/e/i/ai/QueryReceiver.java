/*
 * Callers hand this receiver each named value first, then the clause markup.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai;

/** Receives a parsed query: its named values, then the markup of its clauses. */
public interface QueryReceiver {
    void addValue(String name, String value);

    void appendClauses(String clauses);
}
