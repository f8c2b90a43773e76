package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/** Arguments of a client's connection event (a connection opened or closed). */
class ClientEventArgs extends o
{
}
