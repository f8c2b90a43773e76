package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * Defines a class that can create various document implementations.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "DOMImplementation")
public interface IDOMImplementation {

    /**
     * Checks whether a feature is supported.
     */
    boolean hasFeature();

    /**
     * Creates a new document type with the specified name.
     */
    @DOMNameAttribute(name = "createDocumentType")
    DocumentType createDocumentType(String name, String publicId, String systemId);

    /**
     * Creates a new document with the specified namespace, name and document type.
     */
    @DOMNameAttribute(name = "createDocument")
    Document createDocument(@DOMNullableAttribute String ns, String name, @DOMNullableAttribute DocumentType type);

    /**
     * Creates a new HTML document with the specified title.
     */
    @DOMNameAttribute(name = "createHTMLDocument")
    Document createHTMLDocument(@DOMNullableAttribute String title);
}
