/*
 * Backs the SVG symbol element: the constructor binds a viewBox rect attribute and a
 * preserveAspectRatio attribute to the element, and the two ISVGFitToViewBox getters read each
 * attribute's current value and cast it to its animated type. The constructor also sets the
 * LAYOUT_ROOT and CONTENT node flags.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedRect;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.PreserveAspectRatioAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.svgattributes.RectAttribute;

/**
 * SVGSymbolElement implementation.
 * 
 * Represents SVG symbol element.<br>
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGSymbolElement")
public class SVGSymbolElement extends SVGGraphicsElement implements ISVGFitToViewBox {
    private final RectAttribute viewBox;
    private final PreserveAspectRatioAttribute preserveAspectRatio;

    /**
     * Initializes a new instance of the {@link SVGSymbolElement} class.
     * 
     * @param name
     *            SVG symbol element symbolic name.
     * @param doc
     *            The owner document.
     */
    public SVGSymbolElement(ElementName name, Document doc) {
        super(name, doc);

        // Bound to this element under the name "viewBox"; getViewBox reads its value through this
        // object.
        this.viewBox = new RectAttribute(this, "viewBox");
        this.preserveAspectRatio = new PreserveAspectRatioAttribute(this);

        this.flags.setFlag(Node.NodeFlags.LAYOUT_ROOT, true);
        // Unlike SVGSwitchElement and SVGSVGElement, which set only LAYOUT_ROOT, this element also
        // carries CONTENT, as the style and script elements do.
        this.flags.setFlag(Node.NodeFlags.CONTENT, true);
    }

    @Override
    public SVGAnimatedRect getViewBox() {
        // The cast needs the attribute's value to be an SVGAnimatedRect; any other type throws
        // ClassCastException when this getter is called.
        return (SVGAnimatedRect) this.viewBox.getValue();
    }

    @Override
    public SVGAnimatedPreserveAspectRatio getPreserveAspectRatio() {
        // Same cast rule as getViewBox: the value must be an SVGAnimatedPreserveAspectRatio.
        return (SVGAnimatedPreserveAspectRatio) this.preserveAspectRatio.getValue();
    }
}
