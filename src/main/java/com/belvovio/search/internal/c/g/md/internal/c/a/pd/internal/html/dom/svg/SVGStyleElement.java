package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css.ILinkStyle;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css.IStyleSheet;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.stylesheets.CssStyleSheet;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.embedded.IStyleSheetHolder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;

/**
 * SVGStyleElement implementation.
 * 
 * Represents SVG style element.<br>
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGStyleElement")
public class SVGStyleElement extends SVGElement implements ILinkStyle,
        IStyleSheetHolder {

    /**
     * Null until a sheet is attached. getSheet and getStyleSheet both return this same object.
     */
    private CssStyleSheet styleSheet;

    /**
     * Initializes a new instance of the {@link SVGStyleElement} class.
     * 
     * @param name
     *            SVG style element symbolic name.
     * @param doc
     *            The owner document.
     */
    public SVGStyleElement(ElementName name, Document doc) {
        super(name, doc);

        // Flags the element's children as content, as script and symbol elements also do.
        this.flags.setFlag(Node.NodeFlags.CONTENT, true);
    }

    /**
     * Gets the style sheet language type.
     * 
     * @return Style sheet type.
     */
    @DOMNameAttribute(name = "type")
    public String getType() {
        // An absent type falls back to "text/css". A present but empty attribute is returned
        // unchanged.
        if (hasAttribute("type")) {
            return getAttribute("type");
        }
        return "text/css";
    }

    /**
     * Sets the style sheet language type.
     * 
     * @param value
     *            Style sheet type.
     */
    @DOMNameAttribute(name = "type")
    public void setType(String value) {
        // Read-only elements throw before the attribute is touched. The media and title setters
        // follow the same rule.
        if (this.isReadOnly()) {
            throw DomExceptions.noModificationAllowed();
        }
        this.setAttribute("type", value);
    }

    /**
     * The medias property, must reflect the media content attribute.
     * 
     * @return The media content attribute.
     */
    @DOMNameAttribute(name = "media")
    public String getMedia() {
        if (hasAttribute("media")) {
            return getAttribute("media");
        }
        // An absent media attribute falls back to "all".
        return "all";
    }

    /**
     * The medias property, must reflect the media content attribute.
     * 
     * @param value
     *            The media content attribute.
     */
    @DOMNameAttribute(name = "media")
    public void setMedia(String value) {
        if (this.isReadOnly()) {
            throw DomExceptions.noModificationAllowed();
        }
        this.setAttribute("media", value);
    }

    /**
     * The title property, must reflect the title content attribute.
     * 
     * @return The title content attribute.
     */
    @DOMNameAttribute(name = "title")
    public String getTitle() {
        if (hasAttribute("title")) {
            return getAttribute("title");
        }
        // An absent title yields NullValue.EMPTY, never null.
        return NullValue.EMPTY;
    }

    /**
     * The title property, must reflect the title content attribute.
     * 
     * @param value
     *            The title content attribute.
     */
    @DOMNameAttribute(name = "title")
    public void setTitle(String value) {
        if (this.isReadOnly()) {
            throw DomExceptions.noModificationAllowed();
        }
        this.setAttribute("title", value);
    }

    /**
     * Gets the attached style sheet if any, null otherwise.
     * 
     * @return The attached style sheet if any, null otherwise.
     */
    @Override
    public IStyleSheet getSheet() {
        return styleSheet;
    }

    @Override
    public CssStyleSheet getStyleSheet() {
        return styleSheet;
    }

    @Override
    public void setStyleSheet(CssStyleSheet value) {
        styleSheet = value;
    }
}
