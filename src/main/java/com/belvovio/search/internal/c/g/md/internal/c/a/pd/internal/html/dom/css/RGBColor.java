/*
 * Immutable colour made of four CSS primitive values, alpha plus red, green and blue, exposed to
 * the DOM as RGBColor and convertible to a native drawing Color. The three-channel constructor
 * fills alpha with the opaque constant, and toNative reads every channel as a plain number and
 * passes them in alpha, red, green, blue order.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.Color;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.converters.DrawingReader;

@DOMObjectAttribute
@DOMNameAttribute(name = "RGBColor")
public class RGBColor extends DOMObject
{
    public RGBColor(CSSPrimitiveValue alphaParam, CSSPrimitiveValue redParam, CSSPrimitiveValue greenParam, CSSPrimitiveValue blueParam)
    {
        this.alpha = alphaParam;
        this.red = redParam;
        this.green = greenParam;
        this.blue = blueParam;
    }

    public RGBColor(CSSPrimitiveValue redParam, CSSPrimitiveValue greenParam, CSSPrimitiveValue blueParam)
    {
        // Delegates, so that colours built from three channels share the one constructor that sets
        // the fields.
        this(CssConstants.Alpha.OPAQUE, redParam, greenParam, blueParam);
    }

    private final CSSPrimitiveValue red;
    private final CSSPrimitiveValue green;
    private final CSSPrimitiveValue blue;
    private final CSSPrimitiveValue alpha;

    @DOMNameAttribute(name = "red")
    public CSSPrimitiveValue getRed()
    {
        return red;
    }

    @DOMNameAttribute(name = "green")
    public CSSPrimitiveValue getGreen()
    {
        return green;
    }

    @DOMNameAttribute(name = "blue")
    public CSSPrimitiveValue getBlue()
    {
        return blue;
    }

    public CSSPrimitiveValue getAlpha()
    {
        return alpha;
    }

    /**
     * Only alpha is scaled by 255 before conversion; the colour channels pass through unscaled.
     * Example: alpha 0.5 and red 200 give 127.5 and 200 to convertFloat.
     */
    public Color toNative()
    {
        return Color.fromArgb(DrawingReader.convertFloat(getAlpha().getFloatValue(CSSPrimitiveValue.CSS_NUMBER) * 255, 13),
                DrawingReader.convertFloat(getRed().getFloatValue(CSSPrimitiveValue.CSS_NUMBER), 13),
                DrawingReader.convertFloat(getGreen().getFloatValue(CSSPrimitiveValue.CSS_NUMBER), 13),
                DrawingReader.convertFloat(getBlue().getFloatValue(CSSPrimitiveValue.CSS_NUMBER), 13));
    }
}
