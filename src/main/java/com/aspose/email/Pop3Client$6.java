/*
 * Callback that runs executeCommand by number on the stored connection. The q is consumed by
 * finish inside Pop3Client, so nothing is kept.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class Pop3Client$6 extends StreamWriteAction
{
    IConnection connection;
    int number;
    Pop3Client client;

    @Override
    public void write(e lines)
    {
        client.executeCommand(connection, number, lines);
    }
}
