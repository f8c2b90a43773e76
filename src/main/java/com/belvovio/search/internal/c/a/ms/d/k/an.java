package com.belvovio.search.internal.c.a.ms.d.k;

/** An XML element. */
public class an extends az {
    an(org.w3c.dom.Element element) {
        super(element);
    }
}
