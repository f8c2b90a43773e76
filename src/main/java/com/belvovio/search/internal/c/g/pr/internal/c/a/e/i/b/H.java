package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import java.util.ArrayList;

/** A growable list of values. */
public class H<T> extends ArrayList<T> {
}
