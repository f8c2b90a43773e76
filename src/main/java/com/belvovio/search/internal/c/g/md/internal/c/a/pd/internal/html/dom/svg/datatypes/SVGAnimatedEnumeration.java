/*
 * Animated wrapper whose base value is an Integer code; animVal is the animation function applied
 * to that code on each read.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animation.AnimationFunction;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimatedEnumeration")
public class SVGAnimatedEnumeration extends SVGAnimatedValue<Integer> {

    public SVGAnimatedEnumeration(Integer baseValue, AnimationFunction<Integer, Integer> animation) {
        super(baseValue, animation);
    }

    /**
     * The base deepClone hands over the same Integer instance, because Integer is not
     * DeepCloneable or an SVGValueType; the animation function is shared.
     */
    @Override
    public Object deepClone(Integer baseValue, AnimationFunction<Integer,Integer> animation) {
        return new SVGAnimatedEnumeration(baseValue, animation);
    }
}
