/*
 * Animated wrapper around a Float base value; animVal is the animation function applied to the
 * current Float on each read.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animation.AnimationFunction;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimatedNumber")
public class SVGAnimatedNumber extends SVGAnimatedValue<Float> {

    public SVGAnimatedNumber(Float baseValue, AnimationFunction<Float, Float> animation) {
        super(baseValue, animation);
    }

    /**
     * The base deepClone passes the same Float instance, because Float is not DeepCloneable or an
     * SVGValueType; the animation is shared.
     */
    @Override
    public Object deepClone(Float baseValue, AnimationFunction<Float,Float> animation) {
        return new SVGAnimatedNumber(baseValue, animation);
    }
}
