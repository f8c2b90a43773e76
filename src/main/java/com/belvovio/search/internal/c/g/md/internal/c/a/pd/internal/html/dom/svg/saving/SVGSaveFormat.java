/*
 * Int constants for the SVG save format. The only value is SVG = 0, and it is registered by name
 * with BaseEnum when the class loads.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.saving;

public final class SVGSaveFormat extends com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.BaseEnum
{
    public final static int SVG = 0;
    
    static
    {
        // The registration ties the name "SVG" to the value 0 for this class, with Integer as the
        // value type.
        com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.BaseEnum.register(
            new EnumInfo(SVGSaveFormat.class, Integer.class) {{
                addValue(
                    "SVG",
                    SVG
                );
            }}
        );
    }
    
    /**
     * The constructor is private because the class only holds constants.
     */
    private SVGSaveFormat() {}
}
