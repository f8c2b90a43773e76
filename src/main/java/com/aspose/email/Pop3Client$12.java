/*
 * Named-command callback on a given connection that also forwards options. State reaches
 * beginExecute as null through the four-argument overload.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q;

class Pop3Client$12 extends StreamWriteAction
{
    q[] result;
    IConnection connection;
    String name;
    f options;
    Pop3Client client;

    @Override
    public void write(e lines)
    {
        result[0] = client.runNamedCommand(connection, name, lines, options);
    }
}
