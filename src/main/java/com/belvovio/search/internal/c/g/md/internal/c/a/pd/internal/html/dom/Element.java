/*
 * Represents an element node in the document tree and exposes its DOM operations to scripts
 * through the DOMNameAttribute mappings. The name parts are fixed in the constructor from one le
 * value. Each instance also holds an attribute map, a slot store, an optional shadow root and a
 * style container. Attribute methods delegate to static NamedNodeMap helpers that take this
 * element as owner. Child and text queries run tree walkers or filtered collections rooted here,
 * while selector, serialization and parsing calls go through services reached from the owning
 * document. dispose releases the attributes and the disposable stored values.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.l0h;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.NamedNodeMap;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.NodeList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMInitDictParameterAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.lf.lh;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l33l.l0p;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l33l.l0u;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l69p.l1j;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l89k.lb;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.lf;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.l5f;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.l8t;

import java.util.Iterator;

@DOMObjectAttribute
@DOMNameAttribute(name = "Element")
public class Element extends Node implements IChildNode, IParentNode {
    /**
     * Qualified name from name.lj(); getNodeName returns this rather than localName.
     */
    private final String tagName;
    /**
     * Tag looked up from the local name; attachShadow tests it against ShadowSupportedElements and
     * equals(l0h) compares against it.
     */
    public l0h _Tag;

    private NamedNodeMap attributes;
    private String namespaceURI;
    private String prefix;
    private String localName;
    /**
     * Slot-to-value map behind setData and getData; its values go through lb.lI with l5f.class
     * when the element is disposed, and the map is then cleared.
     */
    private lf<String, Object> store = new lf<String, Object>();
    /**
     * Set only by attachShadow, which refuses a second attachment, so an element gets at most one
     * shadow root.
     */
    private ShadowRoot shadowRoot;
    private l0p styleContainer;

    // Tags of the elements that may host a shadow root.
    private static final l0t<l0h> ShadowSupportedElements = new l0t<l0h>();

    static {
        // attachShadow rejects any element whose _Tag is not among these eighteen entries.
        ShadowSupportedElements.addItem(lh.lh);
        ShadowSupportedElements.addItem(lh.lc);
        ShadowSupportedElements.addItem(lh.l0f);
        ShadowSupportedElements.addItem(lh.le);
        ShadowSupportedElements.addItem(lh.l1y);
        ShadowSupportedElements.addItem(lh.l0j);
        ShadowSupportedElements.addItem(lh.ly);
        ShadowSupportedElements.addItem(lh.l0if);
        ShadowSupportedElements.addItem(lh.l0l);
        ShadowSupportedElements.addItem(lh.l0t);
        ShadowSupportedElements.addItem(lh.l0v);
        ShadowSupportedElements.addItem(lh.l0p);
        ShadowSupportedElements.addItem(lh.l0u);
        ShadowSupportedElements.addItem(lh.l1n);
        ShadowSupportedElements.addItem(lh.lv);
        ShadowSupportedElements.addItem(lh.l0y);
        ShadowSupportedElements.addItem(lh.lk);
        ShadowSupportedElements.addItem(lh.l4t);
    }

    /**
     * The tag lookup uses name.lI(), the same value stored as localName, so tag-based checks
     * follow the local name and ignore any prefix carried in tagName.
     */
    public Element(le name, lk doc) {
        super(doc);
        this.localName = name.lI();
        this.namespaceURI = name.lt();
        this.prefix = name.ld();
        this.tagName = name.lj();
        this._Tag = l0h.lf(name.lI());
        this.attributes = new NamedNodeMap(this);
        this.styleContainer = new l0p(this);
    }

    @Override
    public NamedNodeMap getAttributes() {
        return this.attributes;
    }

    @Override
    public boolean hasAttributes() {
        // True when at least one attribute is held; an element with only a class attribute has
        // length 1 and returns true.
        return this.attributes.getLength() > 0;
    }

    @Override
    public String getLocalName() {
        return this.localName;
    }

    @Override
    @DOMNameAttribute(name = "namespaceURI")
    @DOMNullableAttribute
    public String getNamespaceURI() {
        return this.namespaceURI;
    }

    @Override
    @DOMNameAttribute(name = "prefix")
    @DOMNullableAttribute
    public String getPrefix() {
        return this.prefix;
    }

    @Override
    public String getNodeName() {
        return this.getTagName();
    }

    @Override
    public int getNodeType() {
        // 1 is the DOM ELEMENT_NODE type; the sibling helpers below test for this value.
        return 1;
    }

    @DOMNameAttribute(name = "tagName")
    public String getTagName() {
        return this.tagName;
    }

    @DOMNameAttribute(name = "id")
    public String getId() {
        // When there is no id attribute, the fallback l10l.lI is returned rather than null.
        String id = this.getAttribute("id");
        if (id == null) {
            id = l10l.lI;
        }
        return id;
    }

    @DOMNameAttribute(name = "id")
    public void setId(String value) {
        setAttribute("id", value);
    }

    @DOMNameAttribute(name = "className")
    public String getClassName() {
        // The script-facing name is className, but the value lives in the attribute named class,
        // matching setClassName.
        String className = this.getAttribute("class");
        if (className == null) {
            className = l10l.lI;
        }
        return className;
    }

    @DOMNameAttribute(name = "className")
    public void setClassName(String value) {
        this.setAttribute("class", value);
    }

    @Override
    public String getTextContent() {
        // The mask 4 selects text nodes in the DOM NodeFilter constants, so the accumulator
        // collects every descendant text node in document order and skips element markup and
        // comments.
        ITreeWalker walker = nodeDocument.createTreeWalker(this, 4L, null);
        l1j tacc = new l1j();
        while (walker.nextNode() != null) {
            tacc.lI(walker.getCurrentNode());
        }
        return tacc.toString();
    }

    @Override
    public void setTextContent(String value) {
        Text newTextNode = null;
        // When l10l.lf(value) is true no Text node is made, and replaceAll receives null instead.
        if (!l10l.lf(value)) {
            newTextNode = new Text(value, this.nodeDocument);
        }
        this.replaceAll(newTextNode, this);
    }

    @DOMNameAttribute(name = "getAttribute")
    @DOMNullableAttribute
    public String getAttribute(String name) {
        // A missing attribute yields null, which callers can tell apart from an attribute that is
        // present.
        Attr attr = NamedNodeMap.getAttribute(name, this);
        if (attr == null) {
            return null;
        } else {
            return attr.getValue();
        }
    }

    @DOMNameAttribute(name = "getAttributeNS")
    @DOMNullableAttribute
    public String getAttributeNS(String namespace, String localName) {
        Attr attr = NamedNodeMap.getAttribute(namespace, localName, this);
        if (attr != null) {
            return attr.getValue();
        } else {
            return null;
        }
    }

    @DOMNameAttribute(name = "setAttribute")
    public void setAttribute(String name, String value) {
        // The name is validated before anything changes; an invalid name throws from l34f.lI.lh()
        // and leaves the attributes untouched.
        if (com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l38v.lf.lI(name) == false)
            throw com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l34f.lI.lh();
        // For an element in the namespace held by lf.le.lI, the name is passed through l10l.ld
        // first, so both the lookup and any new attribute use the converted name.
        if (l10l.lb(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.lf.le.lI, this.getNamespaceURI())) {
            name = l10l.ld(name);
        }
        Attr attr = NamedNodeMap.getAttribute(name, this);
        // A new attribute gets no namespace or prefix and is given its value before being
        // appended. An existing one is updated in place through Attr.change, so no duplicate is
        // created.
        if (attr == null) {
            le atrName = le.lI(name, null, null, nodeDocument);
            attr = new Attr(atrName, nodeDocument);
            Attr.setValue(this, attr, value);
            NamedNodeMap.append(attr, this);
        } else {
            Attr.change(attr, this, value);
        }
    }

    @DOMNameAttribute(name = "setAttributeNS")
    public void setAttributeNS(String namespace, String qualifiedName, String value) {
        String localName = null;
        String prefix = null;
        String namespaceURI = namespace;

        // One-element arrays act as out-parameters that le.lI fills from qualifiedName, and the
        // results are copied back below. The namespace slot starts as the namespace argument, so
        // le.lI may keep it or replace it.
        String[] namespaceURIRef = {namespaceURI};
        String[] prefixRef = {prefix};
        String[] localNameRef = {localName};

        le.lI(qualifiedName, namespaceURIRef, prefixRef, localNameRef, this.nodeDocument);

        namespaceURI = namespaceURIRef[0];
        prefix = prefixRef[0];
        localName = localNameRef[0];

        NamedNodeMap.setAttribute(this, localName, value, prefix, namespaceURI);
    }

    @DOMNameAttribute(name = "removeAttribute")
    public void removeAttribute(String name) {
        NamedNodeMap.removeAttribute(name, this);
    }

    @DOMNameAttribute(name = "removeAttributeNS")
    public void removeAttributeNS(String namespace, String localName) {
        NamedNodeMap.removeAttribute(namespace, localName, this);
    }

    @DOMNameAttribute(name = "hasAttribute")
    public boolean hasAttribute(String name) {
        return NamedNodeMap.getAttribute(name, this) != null;
    }

    @DOMNameAttribute(name = "hasAttributeNS")
    public boolean hasAttributeNS(String namespace, String localName) {
        return NamedNodeMap.getAttribute(namespace, localName, this) != null;
    }

    @DOMNameAttribute(name = "getAttributeNode")
    public Attr getAttributeNode(String name) {
        return NamedNodeMap.getAttribute(name, this);
    }

    @DOMNameAttribute(name = "setAttributeNode")
    public Attr setAttributeNode(Attr newAttr) {
        return NamedNodeMap.setAttribute(newAttr, this);
    }

    @DOMNameAttribute(name = "removeAttributeNode")
    public Attr removeAttributeNode(Attr oldAttr) {
        // Only an attribute currently held by this element can be removed; any other throws
        // l34f.lI.lv() instead of returning null.
        if (NamedNodeMap.contains(this, oldAttr)) {
            NamedNodeMap.remove(oldAttr, this);
            return oldAttr;
        }
        throw com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l34f.lI.lv();
    }

    @DOMNameAttribute(name = "getAttributeNodeNS")
    public Attr getAttributeNodeNS(String namespace, String localName) {
        return NamedNodeMap.getAttribute(namespace, localName, this);
    }

    @DOMNameAttribute(name = "setAttributeNodeNS")
    public Attr setAttributeNodeNS(Attr newAttr) {
        return NamedNodeMap.setAttribute(newAttr, this);
    }

    @DOMNameAttribute(name = "getElementsByTagName")
    public HTMLCollection getElementsByTagName(String localName) {
        com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.lt coll =
                new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.lt(this,
                        new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.ld(localName));
        return coll;
    }

    @DOMNameAttribute(name = "getElementsByTagNameNS")
    public HTMLCollection getElementsByTagNameNS(String namespace, String localName) {
        com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.lt coll =
                new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.lt(this,
                        new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.lb(namespace, localName, nodeDocument.getNameTable().lI("*")));
        return coll;
    }

    @Override
    public void remove() {
        // A detached element has no parent, so remove does nothing for it.
        if (getParentNode() != null) {
            getParentNode().removeChild(this);
        }
    }

    @Override
    public Element getFirstElementChild() {
        // The mask 1 shows only elements, so firstChild skips text and comment children. The
        // walker is disposed in the finally block even when the lookup throws.
        ITreeWalker walker = nodeDocument.createTreeWalker(this, 1L, null);
        try {
            return lb.lI(walker.firstChild(), Element.class);
        } finally {
            if (walker != null) {
                walker.dispose();
            }
        }
    }

    @Override
    public Element getLastElementChild() {
        // Same as getFirstElementChild, but the walker starts from the last element child.
        ITreeWalker walker = nodeDocument.createTreeWalker(this, 1L, null);
        try {
            return lb.lI(walker.lastChild(), Element.class);
        } finally {
            if (walker != null) {
                walker.dispose();
            }
        }
    }

    @Override
    public Element getPreviousElementSibling() {
        // Steps backwards until a sibling has node type 1. For preceding siblings element, text,
        // comment it returns the element, and with no earlier element it returns null.
        Node sibling = this.getPreviousSibling();
        while (sibling != null) {
            if (sibling.getNodeType() == 1) {
                return (Element) sibling;
            }
            sibling = sibling.getPreviousSibling();
        }
        return null;
    }

    @Override
    public Element getNextElementSibling() {
        Node sibling = this.getNextSibling();
        while (sibling != null) {
            if (sibling.getNodeType() == 1) {
                return (Element) sibling;
            }
            sibling = sibling.getNextSibling();
        }
        return null;
    }

    @Override
    public int getChildElementCount() {
        // Builds a new filtered collection on each call and counts it, so the cost grows with the
        // number of children.
        return getChildren().getLength();
    }

    @Override
    public HTMLCollection getChildren() {
        com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.lt coll =
                new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.lt(this,
                        new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.lI(this));
        return coll;
    }

    @Override
    public NodeList querySelectorAll(String selector) {
        // Selector matching is delegated to the browsing context's lb() with this element as the
        // scope node.
        return nodeDocument.getBrowsingContext().lb().lI(selector, (Node) this);
    }

    @Override
    public Element querySelector(String selector) {
        return nodeDocument.getBrowsingContext().lb().lf(selector, (Node) this);
    }

    @DOMNameAttribute(name = "schemaTypeInfo")
    public TypeInfo getSchemaTypeInfo() {
        return new TypeInfo(this);
    }

    @DOMNameAttribute(name = "setIdAttribute")
    public void setIdAttribute(String name, boolean value) {
        // An unknown name is ignored without throwing.
        Attr attr = this.getAttributeNode(name);
        if (attr != null) {
            attr.setId(value);
        }
    }

    @DOMNameAttribute(name = "setIdAttributeNS")
    public void setIdAttributeNS(String namespace, String localName, boolean value) {
        Attr attr = this.getAttributeNodeNS(namespace, localName);
        if (attr != null) {
            attr.setId(value);
        }
    }

    @DOMNameAttribute(name = "setIdAttributeNode")
    public void setIdAttributeNode(Attr idAttr, boolean value) {
        // The attribute is found on this element by idAttr's name, so the flag is set on the
        // attribute held here, which need not be idAttr itself.
        Attr attr = this.getAttributeNode(idAttr.getName());
        if (attr != null) {
            attr.setId(value);
        }
    }

    @DOMNameAttribute(name = "innerHTML")
    public String getInnerHTML() {
        // Serializes through service lk with filter le built for this element; getOuterHTML calls
        // the same service without that filter.
        return (nodeDocument.getContext().getService(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services.lk.class))
                .lI().lI(this, new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.le(this), true);
    }

    @DOMNameAttribute(name = "innerHTML")
    public void setInnerHTML(String value) {
        // Each next sibling is read before removeChild detaches the child, since the detached
        // child no longer links to the rest. Only after all children are removed are the element
        // and value passed to the document context's lI.
        Node child = this.getFirstChild(), sibling;

        while (child != null) {
            sibling = child.getNextSibling();
            this.removeChild(child);
            child = sibling;
        }
        ((com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.lj) this
            .nodeDocument
            .getContext()).lI(this, value);
    }

    @DOMNameAttribute(name = "outerHTML")
    public String getOuterHTML() {
        return (nodeDocument.getContext().getService(com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services.lk.class))
                .lI().lI(this, true);
    }

    @DOMNameAttribute(name = "outerHTML")
    public void setOuterHTML(String value) {
    }

    @DOMNameAttribute(name = "attachShadow")
    @DOMInitDictParameterAttribute(name = "mode", optional = false)
    public ShadowRoot attachShadow(int mode) {
        // The checks run in order: namespace, supported tag, existing root. The first two throw
        // l34f.lI.lc() and the third throws l34f.lI.l0if(); only when all pass is the root created
        // and stored.
        if (false == l10l.lb(this.getNamespaceURI(), com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.lf.le.lI))
            throw com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l34f.lI.lc();
        if (false == ShadowSupportedElements.containsItem(this._Tag))
            throw com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l34f.lI.lc();
        if (this.shadowRoot != null)
            throw com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l34f.lI.l0if();

        return shadowRoot = new ShadowRoot(this.nodeDocument, mode, this);
    }

    @DOMNameAttribute(name = "shadowRoot")
    public ShadowRoot getShadowRoot() {
        // A shadow root in mode 1 is not exposed.
        if (shadowRoot != null && shadowRoot.getMode() != 1) {
            return shadowRoot;
        }
        return null;
    }

    @DOMNameAttribute(name = "getElementsByClassName")
    public HTMLCollection getElementsByClassName(String classNames) {
        com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.lt coll =
                new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.lt(this,
                        new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.lt(classNames));
        return coll;
    }

    public l0p getStyleContainer() {
        return styleContainer;
    }

    public l0u getComputedStyle() {
        // Both overloads delegate to styleContainer, which holds the computed style for this
        // element.
        return styleContainer.lI();
    }

    public l0u getComputedStyle(String pseudo) {
        return styleContainer.lI(pseudo);
    }

    public void setData(String slot, Object value) {
        store.set_Item(slot, value);
    }

    public Object getData(String slot) {
        // Returns null both for a missing slot and for a slot holding null, so callers cannot tell
        // those apart.
        if (store.containsKey(slot)) {
            return store.get_Item(slot);
        }
        return null;
    }

    /**
     * Overloads rather than overrides Object.equals, so it is only chosen when the argument's
     * static type is l0h.
     */
    public boolean equals(l0h tag) {
        if (l8t.lf(null, tag)) return false;

        return l8t.lf(this._Tag, tag);
    }

    @Override
    protected void dispose(boolean disposing) {
        // The base node is disposed first; element-owned resources are released only when
        // disposing is true.
        super.dispose(disposing);

        if (disposing) {
            attributes.dispose();

            // Dispose every stored value that is disposable.
            Iterator it = store.getValues().iterator();
            try {
                while (it.hasNext()) {
                    // Each stored value goes through lb.lI with l5f.class and is disposed only
                    // when that yields non-null.
                    l5f disp = lb.lI(it.next(), l5f.class);
                    if (disp != null) {
                        disp.dispose();
                    }
                }
            } finally {
                if (lb.lf(it, l5f.class)) {
                    ((l5f) it).dispose();
                }
            }
            // Cleared after the loop so that entries are not removed while the iterator is still
            // walking them.
            store.clear();
        }
    }

    /**
     * Returns the same value as the public _Tag field.
     */
    public l0h getTag() {
        return _Tag;
    }
}
