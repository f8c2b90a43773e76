package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 
 Represents the type information associated with an element or attribute item.
 
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "TypeInfo")
public class TypeInfo extends DOMObject
{
    
    /**
     * The flags are distinct bits so they can be combined, e.g. RESTRICTION | UNION = 5.
     */
    @DOMNameAttribute(name = "DERIVATION_RESTRICTION")
    public static final long DERIVATION_RESTRICTION = 1;
    
    @DOMNameAttribute(name = "DERIVATION_EXTENSION")
    public static final long DERIVATION_EXTENSION = 2;
    
    @DOMNameAttribute(name = "DERIVATION_UNION")
    public static final long DERIVATION_UNION = 4;
    
    @DOMNameAttribute(name = "DERIVATION_LIST")
    public static final long DERIVATION_LIST = 8;
    
    private final Node node;
    
    /**
     * The node is kept as given. Every getter reads its type at call time, so a null node fails on
     * the first call.
     */
    public TypeInfo(Node node)
    {
        this.node = node;
    }
    
    /**
     
     Returns "attribute" for attribute nodes, "element" for element nodes, or null for other nodes.
     
     */
    @DOMNameAttribute(name = "typeName")
    public String getTypeName()
    {
        // Node type 2 is an attribute and 1 is an element, as in DOM. The casts in
        // getTypeNamespace rely on these same codes.
        if (node.getNodeType() == 2)
            return "attribute";
        if (node.getNodeType() == 1)
            return "element";
        return null;
    }
    
    /**
     
     The namespace URI of the attribute or element, or null for other nodes.
     
     */
    @DOMNameAttribute(name = "typeNamespace")
    public String getTypeNamespace()
    {
        if (node.getNodeType() == 2)
            return ((Attr) node).getNamespaceURI();
        if (node.getNodeType() == 1)
            return ((Element) node).getNamespaceURI();
        return null;
    }
    
    /**
     
     Tells whether this type is derived from the reference type by the given derivation method. Derivation is not
     supported, so this always returns false.
     
     @param typeNamespaceArg The namespace of the reference type.
     @param typeNameArg The name of the reference type.
     @param derivationMethod A combination of the DERIVATION_* flags.
     
     */
    @DOMNameAttribute(name = "isDerivedFrom")
    public boolean isDerivedFrom(String typeNamespaceArg, String typeNameArg, long derivationMethod)
    {
        return false;
    }
    
}
