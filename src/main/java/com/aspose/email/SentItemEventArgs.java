package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/** Provides event data for a sent mail message.*/
public class SentItemEventArgs extends o
{
}
