package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai;

import org.w3c.dom.Attr;

/** An attribute of an XML element: name and value. */
public class aT {
    final Attr attr;

    aT(Attr attr) {
        this.attr = attr;
    }

    /** Sets the value. */
    public void a(String value) {
        attr.setValue(value);
    }

    /** The name. */
    public String d() {
        return attr.getName();
    }

    /** The value. */
    public String m() {
        return attr.getValue();
    }
}
