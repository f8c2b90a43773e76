package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.exceptions.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

/**
 * Represents a relative vertical line.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegLinetoVerticalRel")
public class SVGPathSegLinetoVerticalRel extends SVGPathSeg
{
    /**
     * Offset from the current y, for example a current point of (10, 20) with y = -5 ends at (10,
     * 15).
     */
    private float y;

    /**
     * Initializes a new instance of the SVGPathSegLinetoVerticalRel class.
     *
     * @param y The Y coordinate.
     */
    public SVGPathSegLinetoVerticalRel(float y)
    {
        // 15 is the SVG DOM type code for a relative vertical lineto, and "v" is its path-data
        // letter.
        super(15, "v");

        this.y = y;
    }

    /**
     * Gets or sets the relative y-axis coordinate of the segment in user units.
     *
     * @return The Y coordinate.
     */
    @DOMNameAttribute(name = "y")
    public float getY()
    {
        return this.y;
    }

    /**
     * Throws for a read-only segment before any change. setField is called only when the new
     * offset differs.
     */
    @DOMNameAttribute(name = "y")
    public void setY(float value)
    {
        if (isReadOnly())
        {
            throw DomExceptions.noModificationAllowedError();
        }

        if (!ObjectUtil.isEqual(this.y, value))
        {
            this.y = value;
            setField("Y");
        }
    }

    /**
     * Creates a deep copy of the instance of the SVGPathSegLinetoVerticalRel class.
     *
     * @return The SVGPathSegLinetoVerticalRel object.
     */
    @Override
    public Object deepClone()
    {
        // Only y is copied, through the constructor.
        return new SVGPathSegLinetoVerticalRel(this.y);
    }

    /**
     * Gets the SVGPathSegLinetoVerticalRel object.
     *
     * @return The SVGPathSegLinetoVerticalRel object.
     */
    @Override
    public SVGPathSegLinetoVerticalRel toLinetoVerticalRel()
    {
        // Returns this instance itself, not a copy.
        return this;
    }
}
