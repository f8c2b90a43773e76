/*
 * Holds the data of a DTD entity declaration as a DOM node of type 6. All fields are set once in
 * the constructor. The setters are private, so other classes can only read the values through the
 * getters. The name goes through the document's name table and is reported as the node name.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "Entity")
public class Entity extends Node {
    private String name;
    private String publicId;
    private String systemId;
    private String notationName;
    private String inputEncoding;
    private String xmlEncoding;
    private String xmlVersion;

    /**
     * Only the name goes through doc.getNameTable().lI; every other argument is stored as given,
     * including null.
     */
    public Entity(String name, String publicId, String systemId, String notationName,
                  String inputEncoding, String xmlEncoding, String xmlVersion, lk doc) {
        super(doc);
        this.name = doc.getNameTable().lI(name);
        this.setPublicId(publicId);
        this.setSystemId(systemId);
        this.setNotationName(notationName);
        this.setInputEncoding(inputEncoding);
        this.setXmlEncoding(xmlEncoding);
        this.setXmlVersion(xmlVersion);
    }

    @DOMNameAttribute(name = "publicId")
    public String getPublicId() {
        return publicId;
    }

    /**
     * Private and called only from the constructor, so publicId stays as constructed; the same
     * holds for the other setters in this class.
     */
    @DOMNameAttribute(name = "publicId")
    private void setPublicId(String value) {
        publicId = value;
    }

    @DOMNameAttribute(name = "com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.internal.systemId")
    public String getSystemId() {
        return systemId;
    }

    @DOMNameAttribute(name = "com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.internal.systemId")
    private void setSystemId(String value) {
        systemId = value;
    }

    @DOMNameAttribute(name = "notationName")
    public String getNotationName() {
        return notationName;
    }

    @DOMNameAttribute(name = "notationName")
    private void setNotationName(String value) {
        notationName = value;
    }

    @DOMNameAttribute(name = "inputEncoding")
    public String getInputEncoding() {
        return inputEncoding;
    }

    @DOMNameAttribute(name = "inputEncoding")
    private void setInputEncoding(String value) {
        inputEncoding = value;
    }

    @DOMNameAttribute(name = "xmlEncoding")
    public String getXmlEncoding() {
        return xmlEncoding;
    }

    @DOMNameAttribute(name = "xmlEncoding")
    private void setXmlEncoding(String value) {
        xmlEncoding = value;
    }

    @DOMNameAttribute(name = "xmlVersion")
    public String getXmlVersion() {
        return xmlVersion;
    }

    @DOMNameAttribute(name = "xmlVersion")
    private void setXmlVersion(String value) {
        xmlVersion = value;
    }

    @Override
    @DOMNameAttribute(name = "NodeName")
    public String getNodeName() {
        // Returns the entity name obtained from the name table, not a fixed node name.
        return name;
    }

    @Override
    public int getNodeType() {
        // 6 is the DOM ENTITY_NODE type.
        return 6;
    }
}
