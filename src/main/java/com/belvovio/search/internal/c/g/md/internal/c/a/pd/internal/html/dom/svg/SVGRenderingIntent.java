/*
 * Declares the rendering-intent constants as int fields named for the DOM, and registers the same
 * names and numbers with EnumType when the class is initialized, so the two lists must stay in
 * step. The private constructor keeps the class from being instantiated, leaving it as a holder of
 * constants.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumType;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGRenderingIntent")
public final class SVGRenderingIntent extends EnumType {
    /**
     * Values run from 0 to 5 in the same order in which they are registered below.
     */
    @DOMNameAttribute(name = "RENDERING_INTENT_UNKNOWN")
    public static final int RENDERING_INTENT_UNKNOWN = 0;
    @DOMNameAttribute(name = "RENDERING_INTENT_AUTO")
    public static final int RENDERING_INTENT_AUTO = 1;
    @DOMNameAttribute(name = "RENDERING_INTENT_PERCEPTUAL")
    public static final int RENDERING_INTENT_PERCEPTUAL = 2;
    @DOMNameAttribute(name = "RENDERING_INTENT_RELATIVE_COLORIMETRIC")
    public static final int RENDERING_INTENT_RELATIVE_COLORIMETRIC = 3;
    @DOMNameAttribute(name = "RENDERING_INTENT_SATURATION")
    public static final int RENDERING_INTENT_SATURATION = 4;
    @DOMNameAttribute(name = "RENDERING_INTENT_ABSOLUTE_COLORIMETRIC")
    public static final int RENDERING_INTENT_ABSOLUTE_COLORIMETRIC = 5;

    static {
        // Registration runs in the static initializer, so it happens once, the first time the
        // class is initialized; values are passed as longs against an Integer underlying type.
        EnumType.register(new EnumType.EnumBuilder(SVGRenderingIntent.class, Integer.class) {
            {
                addValue("RENDERING_INTENT_UNKNOWN", 0L);
                addValue("RENDERING_INTENT_AUTO", 1L);
                addValue("RENDERING_INTENT_PERCEPTUAL", 2L);
                addValue("RENDERING_INTENT_RELATIVE_COLORIMETRIC", 3L);
                addValue("RENDERING_INTENT_SATURATION", 4L);
                addValue("RENDERING_INTENT_ABSOLUTE_COLORIMETRIC", 5L);
            }
        });
    }

    private SVGRenderingIntent() {
    }
}
