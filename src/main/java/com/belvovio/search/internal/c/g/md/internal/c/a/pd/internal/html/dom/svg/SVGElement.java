/*
 * Serves as the base of the SVG element classes, with node-flag queries, id, class and
 * inline-style access, and ancestor lookups. It also keeps a per-element list of SVG attribute
 * bindings, which SVGDocument.getOverrideStyle reads to build override styles. The constructor
 * creates the class attribute object and registers the SVG element event set. The inline style is
 * parsed on first request and cached after that.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css.IElementCSSInlineStyle;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events.EventTypeSet;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.bindings.SVGAttributeBinding;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.StringAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGElement")
public class SVGElement extends Element implements IElementCSSInlineStyle {
    /**
     * Delegates to the nearest svg ancestor found by getOwnerSVGElement, and returns null for an
     * element with no such ancestor, such as a detached one.
     */
    public SVGContext getSVGContext() {
        SVGSVGElement context = getOwnerSVGElement();
        if (context != null) {
            return context.getSVGContext();
        } else {
            return null;
        }
    }

    public boolean isReadOnly() {
        return this.flags.isSet(Node.NodeFlags.READ_ONLY);
    }

    public boolean isRendered() {
        return !this.flags.isSet(Node.NodeFlags.NOT_RENDERED);
    }

    private final StringAttribute className;

    public SVGElement(ElementName name, com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document owner) {
        super(name, owner);
        this.className = new StringAttribute(this, "class");
        this.EventMap.register(EventTypeSet.SVG_ELEMENT_EVENTS);
    }

    /**
     * Keeps bindings in the order they were added and does not filter duplicates.
     * getSVGAttributeBindings returns this same list, so callers see later additions.
     */
    private GenericList<SVGAttributeBinding> bindings = new GenericList<>();

    public void addSVGAttributeBinding(SVGAttributeBinding binding) {
        bindings.addItem(binding);
    }

    public IEnumerable2<SVGAttributeBinding> getSVGAttributeBindings() {
        return bindings;
    }

    @DOMNameAttribute(name = "id")
    public String getId_SVGElement_New() {
        // Returns empty text when id is absent, so an absent id and an empty id look the same to
        // callers.
        if (hasAttribute("id")) {
            return getAttribute("id");
        } else {
            return NullValue.Empty;
        }
    }

    @DOMNameAttribute(name = "id")
    public void setId_SVGElement_New(String value) {
        // Checks the same READ_ONLY flag that isReadOnly reads, and throws before any attribute is
        // written.
        if (this.flags.isSet(Node.NodeFlags.READ_ONLY)) {
            throw DomExceptions.noModificationAllowed();
        } else {
            setAttribute("id", value);
        }
    }

    @DOMNameAttribute(name = "ownerSVGElement")
    public SVGSVGElement getOwnerSVGElement() {
        // The search starts at the parent, so an svg element never returns itself. The tag must
        // equal "svg" exactly, and the nearest matching ancestor wins.
        Element parent = getParentElement();

        while (parent != null) {
            if ("svg".equals(parent.getTagName())) {
                return (SVGSVGElement) parent;
            }

            parent = parent.getParentElement();
        }

        return null;
    }

    @DOMNameAttribute(name = "viewportElement")
    public SVGElement getViewportElement() {
        Element parent = getParentElement();

        // The nearest ancestor tagged svg or symbol wins: for a rect inside a symbol inside an
        // svg, the result is the symbol.
        while (parent != null) {
            if ("svg".equals(parent.getTagName()) || "symbol".equals(parent.getTagName())) {
                return (SVGElement) parent;
            }

            parent = parent.getParentElement();
        }

        return null;
    }

    @DOMNameAttribute(name = "className")
    public SVGAnimatedString getClassName_SVGElement_New() {
        return (SVGAnimatedString) this.className.getAnimatedValue();
    }

    private ICSSStyleDeclaration inlineStyle;

    @Override
    public ICSSStyleDeclaration getStyle() {
        // The style is parsed only on the first call; nothing in this class clears inlineStyle, so
        // later calls return the style as parsed then.
        if (this.inlineStyle == null) {
            // An absent or null style attribute leaves empty text, which is still passed to the
            // CSS engine to parse.
            String styleText = NullValue.Empty;
            if (this.hasAttribute("style")) {
                styleText = this.getAttribute("style");
                if (styleText == null) {
                    styleText = NullValue.Empty;
                }

                // Only &quot; is decoded: font-family:&quot;A&quot; becomes font-family:"A". The
                // '&' check skips the replace when no entity is present.
                if (NullValue.indexOf(styleText, '&') != -1) {
                    styleText = NullValue.replace(styleText, "&quot;", "\"");
                }
            }

            this.inlineStyle = this.nodeDocument.getBrowsingContext().getCssEngine().parseInlineStyle(styleText, this);
        }

        return this.inlineStyle;
    }

    @DOMNameAttribute(name = "tabIndex")
    public long getTabIndex() {
        return 0L;
    }

    @DOMNameAttribute(name = "tabIndex")
    public void setTabIndex(long value) {
    }

    @DOMNameAttribute(name = "focus")
    public void focus() {
    }

    @DOMNameAttribute(name = "blur")
    public void blur() {
    }
}
