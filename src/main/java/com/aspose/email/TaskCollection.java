package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

/**
 * Represents a collection of tasks.
 */
public class TaskCollection extends a_2<Task>
{
}
