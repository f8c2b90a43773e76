/*
 * Represents a CDATA section as a text node that changes only the reported node name, taken from
 * the owner document's shared string, and the node type.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * CDATA section node.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "CDATASection")
public class CDATASection extends Text {
    public CDATASection(String data, Document doc) {
        super(data, doc);
    }

    @Override
    public String getNodeName() {
        return nodeDocument.strCDataSectionName;
    }

    /**
     * 4 is the DOM node type number for CDATA sections.
     */
    @Override
    public int getNodeType() {
        return 4;
    }
}
