/*
 * Models an attribute node that stores its own string value and its names, taken from an
 * ElementName, and sends value changes through its owner element when it has one. A detached
 * attribute just stores the new value. An attached one goes through change, which raises removing,
 * set and changed notifications on the document context's event hub. Then setValue stores the
 * value, tells the element's attribute collection and raises a final set notification. Both paths
 * keep the isId flag in step: it is true only for a non-empty value on a local name of id with no
 * namespace.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.DomEventHub;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "Attr")
public class Attr extends Node {
    private final String prefix;
    private String value;

    /**
     * Copies the qualified name, local name, namespace and prefix out of the ElementName once; the
     * prefix is final, while the other three go into private fields through their setters.
     */
    public Attr(ElementName name, Document doc) {
        super(doc);
        setName(name.getName());
        setLocalName(name.getLocalName());
        setNamespaceURI(name.getNamespaceURI());
        prefix = name.getPrefix();
    }

    /**
     * Order matters: the three notifications read attr.getValue() before setValue overwrites it,
     * so listeners see the old value both as the removing value and as the old side of the change.
     * The set notification here passes null, and setValue then sends a second set notification
     * carrying the new value.
     */
    public static void change(Attr attr, Element element, String newValue) {
        ((DomEventHub)element.getOwnerDocument().getContext()).notifyAttributeRemoving(element, attr.getLocalName(), attr.getNamespaceURI(), attr.getValue());
        ((DomEventHub)element.getOwnerDocument().getContext()).notifyAttributeSet(element, attr.getLocalName(), null);
        ((DomEventHub)element.getOwnerDocument().getContext()).notifyAttributeChanged(element, attr.getLocalName(), attr.getValue(), newValue, attr.getNamespaceURI());
        setValue(element, attr, newValue);
    }

    /**
     * Stores the value without checking the owner and raises only the attribute-collection update
     * and one set event. For example, setting an unnamespaced id attribute to an empty string
     * stores the empty value and clears isId.
     */
    public static void setValue(Element element, Attr attr, String newValue) {
        attr.value = newValue;
        if (NullValue.stringEquals(attr.getLocalName(), "id") && attr.getNamespaceURI() == null) {
            attr.setId(!NullValue.isNullOrEmpty(newValue));
        }

        element.getAttributes().notifyAttributeChanged(attr);
        ((DomEventHub)element.getOwnerDocument().getContext()).notifyAttributeSet(element, attr.getLocalName(), newValue);
    }

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "name")
    public String getName() {
        return auto_Name;
    }

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "name")
    private void setName(String value) {
        auto_Name = value;
    }

    private String auto_Name;

    /**
     * Always reports true, whatever the value or how the attribute was created.
     */
    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "specified")
    public boolean getSpecified() {
        return true;
    }

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "value")
    public String getValue() {
        return value;
    }

    /**
     * With no owner element, the value and isId flag are updated directly and no event fires. With
     * an owner, the call goes through change so the element and its listeners see the edit.
     */
    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "value")
    public void setValue(String value) {
        if (getOwnerElement() == null) {
            if (NullValue.stringEquals(getLocalName(), "id") && getNamespaceURI() == null) {
                setId(!NullValue.isNullOrEmpty(value));
            }

            this.value = value;
        } else {
            change(this, getOwnerElement(), value);
        }
    }

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "ownerElement")
    public Element getOwnerElement() {
        return auto_OwnerElement;
    }

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "ownerElement")
    public void setOwnerElement(Element value) {
        auto_OwnerElement = value;
    }

    private Element auto_OwnerElement;

    /**
     * Builds a new TypeInfo around this attribute on each call, so two reads return different
     * objects.
     */
    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "schemaTypeInfo")
    public TypeInfo getSchemaTypeInfo() {
        return new TypeInfo(this);
    }

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "isId")
    public boolean isId() {
        return auto_IsId;
    }

    @com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute(name = "isId")
    public void setId(boolean value) {
        auto_IsId = value;
    }

    private boolean auto_IsId;

    @Override
    public String getNodeName() {
        return getName();
    }

    @Override
    public String getNodeValue() {
        return getValue();
    }

    /**
     * Node value and text content are both aliases of value, so writing either follows the same
     * owner-element rules as setValue.
     */
    @Override
    public void setNodeValue(String value) {
        setValue(value);
    }

    @Override
    public String getTextContent() {
        return getValue();
    }
    @Override
    public void setTextContent(String value) {
        setValue(value);
    }
    @Override
    public String getLocalName() {
        return auto_LocalName;
    }

    @Override
    protected void setLocalName(String value) {
        auto_LocalName = value;
    }

    private String auto_LocalName;

    @Override
    public String getNamespaceURI() {
        return auto_NamespaceURI;
    }

    @Override
    protected void setNamespaceURI(String value) {
        auto_NamespaceURI = value;
    }

    private String auto_NamespaceURI;

    @Override
    public String getPrefix() {
        return prefix;
    }

    /**
     * 2 is the DOM node type number for attributes.
     */
    @Override
    public int getNodeType() {
        return 2;
    }
}
