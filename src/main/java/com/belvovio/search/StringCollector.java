/*
 * Collects strings in the order added and hands them out as an array.
 */
package com.belvovio.search;

class StringCollector
{
    private final com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<String> items = new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<String>();

    public StringCollector()
    {
    }

    public final void add(String value)
    {
        this.items.addItem(value);
    }

    public final String[] toArray()
    {
        // Each call allocates a new array sized to the current count, so later adds do not change
        // an array already returned.
        String[] aa = new String[items.size()];
        items.copyTo(aa);
        return aa;
    }
}
