package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/**
 * Provides data for the storage processed event.
 */
public class StorageProcessedEventArgs extends o
{
}
