/*
 * Declares a zoomAndPan property that can be read and written, held as a plain int rather than the
 * animated wrappers of the sibling interfaces.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface ISVGZoomAndPan
{
    @DOMNameAttribute(name = "zoomAndPan")
    int getZoomAndPan();

    /**
     * Carries the same DOM name as getZoomAndPan, so renaming either one means changing the other
     * to match.
     */
    @DOMNameAttribute(name = "zoomAndPan")
    void setZoomAndPan(int zoomAndPan);
}
