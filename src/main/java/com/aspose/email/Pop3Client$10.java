/*
 * Works like the connection-and-number callback, but it also forwards options and state, so
 * beginExecute receives them instead of nulls.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q;

class Pop3Client$10 extends StreamWriteAction
{
    /**
     * Each call to write overwrites slot 0, so only the last q is kept.
     */
    q[] result;
    IConnection connection;
    int number;
    f options;
    Object state;
    Pop3Client client;

    @Override
    public void write(e lines)
    {
        result[0] = client.runCommand(connection, number, lines, options, state);
    }
}
