/*
 * Represents a doctype node holding a name, public id, system id and internal subset fixed at
 * construction. The name also serves as the node name, and toString rebuilds the declaration text.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l69p.TextBuilder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 * The DOM DocumentType node.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "DocumentType")
public class DocumentType extends Node {
    public DocumentType(String name, String publicId, String systemId, String internalSubset, Document doc) {
        super(doc);
        this.name = name;
        this.publicId = publicId;
        this.systemId = systemId;
        this.internalSubset = internalSubset;
    }

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "name")
    public String getName() {
        return name;
    }

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "publicId")
    public String getPublicId() {
        return publicId;
    }

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.internal.systemId")
    public String getSystemId() {
        return systemId;
    }

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "internalSubset")
    public String getInternalSubset() {
        return internalSubset;
    }

    private final String name;
    private final String publicId;
    private final String systemId;
    private final String internalSubset;

    @Override
    public String getNodeName() {
        return getName();
    }

    @Override
    public int getNodeType() {
        // 10 is the DOM node type number for doctype nodes.
        return 10;
    }

    /**
     * Adds PUBLIC and SYSTEM parts only for non-empty ids and never writes the internal subset.
     * For example, name html, a null public id and system id about:legacy-compat give <!DOCTYPE
     * html SYSTEM "about:legacy-compat">.
     */
    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();
        sb.appendFormat("<!DOCTYPE {0}", new Object[]{name});
        if (!NullValue.isNullOrEmpty(publicId)) {
            sb.appendFormat(" PUBLIC \"{0}\"", new Object[]{publicId});
        }
        if (!NullValue.isNullOrEmpty(systemId)) {
            sb.appendFormat(" SYSTEM \"{0}\"", new Object[]{systemId});
        }

        sb.append(">");
        return sb.toString();
    }
}
