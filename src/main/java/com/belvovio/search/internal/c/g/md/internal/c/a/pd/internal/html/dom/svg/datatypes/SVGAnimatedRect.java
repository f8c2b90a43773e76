/*
 * Binds SVGRect to the generic animated wrapper: baseVal holds the rectangle object, and animVal
 * applies the animation function to it.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animation.AnimationFunction;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimatedRect")
public class SVGAnimatedRect extends SVGAnimatedValue<SVGRect> {

    public SVGAnimatedRect(SVGRect baseValue, AnimationFunction<SVGRect, SVGRect> animation) {
        super(baseValue, animation);
    }

    /**
     * Receives the base value as the base deepClone left it: cloned if it is DeepCloneable or an
     * SVGValueType, otherwise shared.
     */
    @Override
    public Object deepClone(SVGRect baseValue, AnimationFunction<SVGRect,SVGRect> animation) {
        return new SVGAnimatedRect(baseValue, animation);
    }
}
