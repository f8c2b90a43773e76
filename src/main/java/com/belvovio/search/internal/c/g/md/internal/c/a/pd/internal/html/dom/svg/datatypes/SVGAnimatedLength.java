/*
 * Binds SVGLength to the generic animated wrapper: baseVal holds the length object, and animVal
 * applies the animation function to it.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animation.AnimationFunction;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimatedLength")
public class SVGAnimatedLength extends SVGAnimatedValue<SVGLength> {

    public SVGAnimatedLength(SVGLength baseValue, AnimationFunction<SVGLength, SVGLength> animation) {
        super(baseValue, animation);
    }

    /**
     * Receives the base value as the base deepClone left it: cloned if it is DeepCloneable or an
     * SVGValueType, otherwise the same object.
     */
    @Override
    public Object deepClone(SVGLength baseValue, AnimationFunction<SVGLength,SVGLength> animation) {
        return new SVGAnimatedLength(baseValue, animation);
    }
}
