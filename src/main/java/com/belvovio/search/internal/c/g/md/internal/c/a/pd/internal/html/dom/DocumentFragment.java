/*
 * Implements a document fragment: a container node whose markup, text and element-child queries
 * all work over its own children. Markup reading goes through the context's MarkupService
 * serializer. Element-child lookups use tree walkers or sibling walks that keep only node type 1,
 * and selector queries go to the browsing context's selector engine with this fragment as the
 * scope. Writing markup first detaches every child, then hands the raw string to the context's
 * event hub.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.DomEventHub;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.NodeList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.ChildNodeFilter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.ElementChildFilter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services.MarkupService;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l69p.TextBuilder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.l89k.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 * The DOM DocumentFragment node, holding a fragment of a document.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "DocumentFragment")
public class DocumentFragment extends Node implements IParentNode {
    public DocumentFragment(Document ownerDocument) {
        super(ownerDocument);
    }

    @Override
    public String getNodeName() {
        return nodeDocument.strDocumentFragmentName;
    }

    @Override
    public int getNodeType() {
        return 11;
    }

    /**
     * ChildNodeFilter limits serialization to the children, so the fragment itself adds no markup
     * of its own to the output.
     */
    public String getInnerHTML() {
        return nodeDocument.getContext().getService(MarkupService.class).getSerializer().serialize(this,
                new ChildNodeFilter(this), true);
    }

    public void setInnerHTML(String value) {
        // Takes the next sibling before removing the current node, so the walk keeps going after
        // that node is detached from this fragment.
        for (Node nodeOld = getFirstChild(); nodeOld != null; ) {
            Node nodeNext = nodeOld.getNextSibling();
            removeChild(nodeOld);
            nodeOld = nodeNext;
        }
        ((DomEventHub)getOwnerDocument().getContext()).notifyInnerHtmlChanged(this, value);
    }

    public String getOuterHTML() {
        return nodeDocument.getContext().getService(MarkupService.class).getSerializer().serialize(this, true);
    }

    public void setOuterHTML(String value) {
    }

    @Override
    public String getTextContent() {
        // 4 selects text nodes
        ITreeWalker walker = nodeDocument.createTreeWalker(this, 4L, null);
        TextBuilder sb = new TextBuilder();
        // Appends each text node the walker reaches, in order; a fragment with no text descendants
        // yields an empty string.
        while (walker.nextNode() != null) {
            sb.append(walker.getCurrentNode());
        }
        return sb.toString();
    }

    @Override
    public void setTextContent(String value) {
        Text textNode = null;
        // Null or empty input leaves textNode null, so replaceAll gets no replacement node instead
        // of an empty Text node.
        if (!NullValue.isNullOrEmpty(value)) {
            textNode = new Text(value, nodeDocument);
        }

        replaceAll(textNode, this);
    }
    @Override
    public HTMLCollection getChildren() {
        // Builds a new collection on each call, with ElementChildFilter keeping only element
        // children.
        return new ElementCollection(this, new ElementChildFilter(this));
    }
    @Override
    public Element getFirstElementChild() {
        // 1 selects element nodes
        ITreeWalker iterator = getOwnerDocument().createTreeWalker(this, 1L, null);
        // The finally block disposes of the walker whether the cast succeeds or throws.
        try {
            return CastUtil.cast(iterator.firstChild(), Element.class);
        } finally {
            if (iterator != null)
                iterator.dispose();
        }
    }
    @Override
    public Element getLastElementChild() {
        ITreeWalker iterator = getOwnerDocument().createTreeWalker(this, 1L, null);
        try {
            return CastUtil.cast(iterator.lastChild(), Element.class);
        } finally {
            if (iterator != null)
                iterator.dispose();
        }
    }
    @Override
    public Element getPreviousElementSibling() {
        // Walks back through the siblings and returns the first one with node type 1, or null when
        // none is an element.
        for (Node node = getPreviousSibling(); node != null; node = node.getPreviousSibling()) {
            if (node.getNodeType() == 1)
                return (Element) node;
        }
        return null;
    }
    @Override
    public Element getNextElementSibling() {
        for (Node node = getNextSibling(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == 1)
                return (Element) node;
        }
        return null;
    }
    @Override
    public int getChildElementCount() {
        // Counts by building a fresh children collection, so each call creates a new collection.
        return getChildren().getLength();
    }
    @Override
    public Element querySelector(String selectors) {
        // Passes this fragment to the selector engine as the scope of the query.
        return nodeDocument.getBrowsingContext().getSelectorEngine().querySelector(selectors, this);
    }
    @Override
    public NodeList querySelectorAll(String selectors) {
        return nodeDocument.getBrowsingContext().getSelectorEngine().querySelectorAll(selectors, this);
    }
}
