package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/**
 * Represents arguments of event, when task of an async command is completed.
 */
public class AsyncCommandResultEventArgs extends o {
    private int resultCode = 1;

}
