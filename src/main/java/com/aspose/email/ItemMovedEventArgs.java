package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/**
 * Provides data for Item moved event.
 */
public class ItemMovedEventArgs extends o {
}
