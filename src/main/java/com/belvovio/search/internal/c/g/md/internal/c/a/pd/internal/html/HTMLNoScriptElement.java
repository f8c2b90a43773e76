/*
 * Declares HTMLNoScriptElement, which only passes its name and document to HTMLElement and, unlike
 * the other element classes here, has no DOM object or name annotation.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;

public class HTMLNoScriptElement extends HTMLElement
{
    public HTMLNoScriptElement(ElementName name, Document doc)
    {
        super(name, doc);
    }
}
