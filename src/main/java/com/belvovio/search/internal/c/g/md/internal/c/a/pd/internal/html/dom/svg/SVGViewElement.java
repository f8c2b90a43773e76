package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedRect;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGStringList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.AspectRatioProperty;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.StringListProperty;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.properties.ViewBoxProperty;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.zoomandpan.ZoomAndPanProperty;

/**
* 
* The SVGViewElement interface corresponds to the ‘view’ element. 
*/
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGViewElement")
public class SVGViewElement extends SVGElement implements ISVGFitToViewBox, ISVGZoomAndPan {

    ///region Fields

    private final ZoomAndPanProperty zoomAndPan = new ZoomAndPanProperty(this);
    /**
     * The name passed here is the attribute this property reads and writes.
     */
    private final StringListProperty viewTarget = new StringListProperty(this, "viewTarget");
    /**
     * Created with this element as owner, like the other properties, so the value is bound to this
     * 'view' element.
     */
    private final AspectRatioProperty preserveAspectRatio = new AspectRatioProperty(this);
    /**
     * The name passed here is the attribute this property reads and writes.
     */
    private final ViewBoxProperty viewBox = new ViewBoxProperty(this, "viewBox");

    ///endregion Fields

    ///region Constructor

    public SVGViewElement(ElementName name, Document doc) {
        super(name, doc);
    }

    ///endregion Constructor

    ///region ISVGFitToViewBox Members

    /**
     * Corresponds to attribute viewBox on the given ‘view’ element.
     */
    @Override
    public SVGAnimatedRect getViewBox() {
        // The property value is cast to the DOM datatype exposed by ISVGFitToViewBox.
        return (SVGAnimatedRect) viewBox.getValue();
    }

    /**
     * Corresponds to attribute preserveAspectRatio on the given ‘view’ element.
     */
    @Override
    public SVGAnimatedPreserveAspectRatio getPreserveAspectRatio() {
        return (SVGAnimatedPreserveAspectRatio) preserveAspectRatio.getValue();
    }

    ///endregion ISVGFitToViewBox Members

    ///region ISVGZoomAndPan Members
    
    /**
     * Corresponds to attribute zoomAndPan on the given ‘view’ element.
     * On getting, see SVGZoomAndPan for possible value constants.
     */
    @Override
    public int getZoomAndPan() {
        // The stored value is a boxed Integer holding one of the SVGZoomAndPan constants.
        return (Integer) zoomAndPan.getValue();
    }

    /**
     * Corresponds to attribute zoomAndPan on the given ‘view’ element.
     * See SVGZoomAndPan for possible value constants.
     */
    @Override
    public void setZoomAndPan(int value) {
        // Expected to be one of the SVGZoomAndPan constants: 0, 1 or 2.
        zoomAndPan.setValue(value);
    }

    ///endregion ISVGZoomAndPan Members

    ///region Properties

    /**
     * Corresponds to attribute viewTarget on the given ‘view’ element.
     */
    @DOMNameAttribute(name = "viewTarget")
    public SVGStringList getViewTarget() {
        // Returns the list held by the property, typed as SVGStringList.
        return (SVGStringList) viewTarget.getValue();
    }

    ///endregion Properties
}
