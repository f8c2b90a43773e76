package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class Pop3Client$5 extends a_2
{
    IConnection connection;
    String name;
    Pop3Client client;

    @Override
    public void a(e lines)
    {
        client.executeNamedCommand(connection, name, lines);
    }
}
