package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/**
 * Represents data for {@code MessageAdded} event.
 */
public class MessageAddedEventArgs extends o
{
}
