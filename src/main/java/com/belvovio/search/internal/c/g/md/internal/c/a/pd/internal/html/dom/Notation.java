/*
 * Models a DTD notation declaration as a DOM node that carries a name and public and system
 * identifiers, all set once in the constructor. The name comes from the owning document's name
 * table and is reported as the node name. The identifiers have public getters, and their private
 * setters are called only from the constructor. DOMNameAttribute names on the getters and setters
 * give the property names exposed for each value.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 
 Interface Notation
 
 Notations represent a type of special node, used to represent notations declared in the DTD.
 
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "Notation")
public class Notation extends Node
{
    
    public Notation(String name, String publicId, String systemId, Document doc)
    {
        super(doc);
        // doc must be non-null because its name table is read here. Interning makes equal names
        // from one document share a single String instance.
        this.name = doc.getNameTable().intern(name);
        this.setPublicId(publicId);
        this.setSystemId(systemId);
    }
    
    /**
     
     The public ID of this notation.
     
     */
    @DOMNameAttribute(name = "publicId")
    public String getPublicId()
    {
        return auto_PublicId;
    }
    
    @DOMNameAttribute(name = "publicId")
    private void setPublicId(String value)
    {
        this.auto_PublicId = value;
    }
    
    private String auto_PublicId;
    
    /**
     
     The system ID of this notation.
     
     */
    @DOMNameAttribute(name = "com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.internal.systemId")
    public String getSystemId()
    {
        return auto_SystemId;
    }
    
    @DOMNameAttribute(name = "com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.internal.systemId")
    private void setSystemId(String value)
    {
        this.auto_SystemId = value;
    }
    
    private String auto_SystemId;
    
    private String name;
    
    @Override
    public String getNodeName()
    {
        return name;
    }
    
    @Override
    public int getNodeType()
    {
        // notation node
        return 12;
    }
    
}
