package com.belvovio.search.internal.c.a.ms.System.Collections.Generic;

/** Last-in first-out stack; see compat.runtime.ms.System.Collections.Generic.Stack. */
public class Stack<T> extends com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.Stack<T> {
}
