package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.NumberAttribute;

/**
 * SVGStopElement implementation.
 * 
 * Represents SVG stop element.<br>
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGStopElement")
public class SVGStopElement extends SVGElement {
    /**
     * The only attribute this class declares. It is created without a default value.
     */
    private final NumberAttribute offset;

    /**
     * Initializes a new instance of the {@link SVGStopElement} class.
     * 
     * @param name
     *            SVG stop element symbolic name.
     * @param doc
     *            The owner document.
     */
    public SVGStopElement(ElementName name, Document doc) {
        super(name, doc);

        // Bound to "offset". getOffset returns the animated wrapper, not a raw number.
        this.offset = new NumberAttribute(this, "offset");
    }

    /**
     * Gets the SVG offset attribute.
     * 
     * @return Returns the {@link SVGAnimatedNumber} value of 'offset' attribute.
     */
    @DOMNameAttribute(name = "offset")
    public SVGAnimatedNumber getOffset() {
        return (SVGAnimatedNumber) this.offset.getValue();
    }
}
