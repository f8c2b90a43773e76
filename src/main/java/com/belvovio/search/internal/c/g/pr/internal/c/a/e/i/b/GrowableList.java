package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import java.util.ArrayList;

/** A growable list of values. */
public class GrowableList<T> extends ArrayList<T> {
}
