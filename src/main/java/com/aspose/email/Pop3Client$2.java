/*
 * Callback that runs runNamedCommand with only a name and the e it receives, leaving connection,
 * options and state null.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q;

class Pop3Client$2 extends StreamWriteAction
{
    q[] result;
    String name;
    Pop3Client client;

    @Override
    public void write(e lines)
    {
        this.result[0] = this.client.runNamedCommand(this.name, lines);
    }
}
