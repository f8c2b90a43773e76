package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * This enumeration defines how the zoom level
 * and pan should be set.
 */
@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public final class SVGZoomAndPan extends EnumBase {

    ///region Constants

    /**
     * The zoom and pan type is not defined.
     */
    @DOMNameAttribute(name = "SVG_ZOOMANDPAN_UNKNOWN")
    public static final int SVG_ZOOMANDPAN_UNKNOWN = 0;

    /**
     * Zooming and panning is disabled.
     */
    @DOMNameAttribute(name = "SVG_ZOOMANDPAN_DISABLE")
    public static final int SVG_ZOOMANDPAN_DISABLE = 1;

    /**
     * Zooming and panning is enabled.
     */
    @DOMNameAttribute(name = "SVG_ZOOMANDPAN_MAGNIFY")
    public static final int SVG_ZOOMANDPAN_MAGNIFY = 2;

    
    static {
        // The registered names and values must match the int constants above. Changing a constant
        // without updating its entry here makes the two disagree.
        EnumBase.register(new EnumBase.EnumBuilder(SVGZoomAndPan.class, Integer.class) { { 
            // The value is given as a long while the registered underlying type is Integer.
            addValue("SVG_ZOOMANDPAN_UNKNOWN", 0L);
            addValue("SVG_ZOOMANDPAN_DISABLE", 1L);
            addValue("SVG_ZOOMANDPAN_MAGNIFY", 2L);
        } });
    }

    ///endregion Constants

    private SVGZoomAndPan() {
    }
}
