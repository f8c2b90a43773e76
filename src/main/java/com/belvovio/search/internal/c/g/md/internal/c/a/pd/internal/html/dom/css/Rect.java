/*
 * Immutable holder for the four edges of a CSS rect value, each a primitive value, exposed to the
 * DOM as Rect with one named getter per edge.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "Rect")
public class Rect extends DOMObject
{
    /**
     * Parameters run top, right, bottom, left, the clockwise order of CSS box edges; swapping
     * arguments mislabels edges without any error, and no argument is checked for null.
     */
    public Rect(CSSPrimitiveValue topParam, CSSPrimitiveValue rightParam, CSSPrimitiveValue bottomParam, CSSPrimitiveValue leftParam)
    {
        this.top = topParam;
        this.right = rightParam;
        this.bottom = bottomParam;
        this.left = leftParam;
    }

    /**
     * Final fields, so the edges cannot change after construction.
     */
    private final CSSPrimitiveValue top;
    private final CSSPrimitiveValue right;
    private final CSSPrimitiveValue bottom;
    private final CSSPrimitiveValue left;

    @DOMNameAttribute(name = "top")
    public CSSPrimitiveValue getTop()
    {
        return top;
    }

    @DOMNameAttribute(name = "right")
    public CSSPrimitiveValue getRight()
    {
        return right;
    }

    @DOMNameAttribute(name = "bottom")
    public CSSPrimitiveValue getBottom()
    {
        return bottom;
    }

    @DOMNameAttribute(name = "left")
    public CSSPrimitiveValue getLeft()
    {
        return left;
    }
}
