/*
 * Animated wrapper whose base value type is Long, even though the DOM name is SVGAnimatedInteger;
 * animVal is the animation function applied to it.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animation.AnimationFunction;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimatedInteger")
public class SVGAnimatedInteger extends SVGAnimatedValue<Long> {

    public SVGAnimatedInteger(Long baseVal, AnimationFunction<Long, Long> animation) {
        super(baseVal, animation);
    }

    /**
     * The base deepClone passes the same Long instance through, and the animation function is
     * shared with the original.
     */
    @Override
    public Object deepClone(Long baseValue, AnimationFunction<Long, Long> animation) {
        return new SVGAnimatedInteger(baseValue, animation);
    }
}
