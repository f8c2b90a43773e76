package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/**
 * This class represents a collection of Notebook.
 */
public final class NotebookCollection extends i<Notebook>
{
}
