package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable2;

/**
 * List of SVGPathSeg objects.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegList")
public class SVGPathSegList extends SVGListBase<SVGPathSeg>
{
    /**
     * Initializes a new instance of the SVGPathSegList class.
     */
    public SVGPathSegList()
    {
    }

    /**
     * Initializes a new instance of the SVGPathSegList class.
     *
     * @param values The values.
     */
    public SVGPathSegList(IEnumerable2<SVGPathSeg> values)
    {
        super(values);
    }

    /**
     * Creates a deep copy of the instance of the SVGPathSegList class.
     *
     * @return The SVGPathSegList object.
     */
    @Override
    public Object deepClone()
    {
        SVGPathSegList result = new SVGPathSegList();
        for (SVGPathSeg seg : this)
        {
            // Each segment is cloned, so the copy shares no segment objects with this list and
            // keeps their order. An empty list yields an empty copy. The cast is needed because
            // deepClone returns Object.
            result.appendItem((SVGPathSeg) seg.deepClone());
        }

        return result;
    }
}
