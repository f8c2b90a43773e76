package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.StringAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.embedded.IScript;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.embedded.IScriptHolder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.embedded.SvgFlags;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.domattributes.CrossOriginAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;

/**
 * SVGScriptElement implementation.
 * 
 * Represents SVG script element.<br>
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGScriptElement")
public class SVGScriptElement extends SVGElement implements ISVGURIReference,
        IScriptHolder {
    /**
     * Bound to "href" with no default (null), and "xlink:href" is also passed as a second name for
     * the same attribute.
     */
    private final StringAttribute href;
    private final CrossOriginAttribute crossOrigin;
    private IScript auto_Script;

    /**
     * Initializes a new instance of the {@link SVGScriptElement} class.
     * 
     * @param name
     *            SVG script element symbolic name.
     * @param doc
     *            The owner document.
     */
    public SVGScriptElement(ElementName name, Document doc) {
        super(name, doc);

        this.href = new StringAttribute(this, "href", null, "xlink:href");
        this.crossOrigin = new CrossOriginAttribute(this);

        // Replaces the flags object set by the superclass, discarding any flags set there. The
        // kind and CONTENT flag below must follow this line or they land on the discarded object.
        this.flags = new SvgFlags.ScriptFlags();
        this.flags.setKind(SvgFlags.ScriptFlags.SCRIPT_TYPE);

        this.flags.setFlag(Node.NodeFlags.CONTENT, true);
    }

    @Override
    public SVGAnimatedString getHref() {
        return (SVGAnimatedString) this.href.getValue();
    }

    /**
     * Gets the type of scripting located by an implementation independent file identifier.
     * 
     * @return Type of scripting.
     */
    @DOMNameAttribute(name = "type")
    public String getType() {
        // An absent type falls back to "application/ecmascript". A present but empty attribute is
        // returned as it stands.
        if (hasAttribute("type")) {
            return getAttribute("type");
        }
        return "application/ecmascript";
    }

    /**
     * Sets the type of scripting located by an implementation independent file identifier.
     * 
     * @param value
     *            Type of scripting
     */
    @DOMNameAttribute(name = "type")
    public void setType(String value) {
        // The check comes before the write, so a read-only element throws and keeps its current
        // type.
        if (this.isReadOnly()) {
            throw DomExceptions.noModificationAllowed();
        }

        this.setAttribute("type", value);
    }

    /**
     * Gets the cors setting for this element.
     * 
     * @return The cors setting for this element.
     */
    @DOMNameAttribute(name = "crossOrigin")
    public String getCrossOrigin() {
        return (String) this.crossOrigin.getValue();
    }

    /**
     * Sets the cors setting for this element.
     * 
     * @param value
     *            The cors setting for this element.
     */
    @DOMNameAttribute(name = "crossOrigin")
    public void setCrossOrigin(String value) {
        if (this.isReadOnly()) {
            throw DomExceptions.noModificationAllowed();
        }
        this.crossOrigin.setValue(value);
    }

    @Override
    public IScript getScript() {
        // Null until a script is attached through setScript.
        return auto_Script;
    }

    @Override
    public void setScript(IScript value) {
        auto_Script = value;
    }
}
