/*
 * Binds SVGPreserveAspectRatio to the generic animated wrapper, so baseVal holds that object and
 * animVal is the animation function applied to it each time it is read.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animation.AnimationFunction;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimatedPreserveAspectRatio")
public class SVGAnimatedPreserveAspectRatio extends SVGAnimatedValue<SVGPreserveAspectRatio> {

    public SVGAnimatedPreserveAspectRatio(SVGPreserveAspectRatio baseValue, AnimationFunction<SVGPreserveAspectRatio, SVGPreserveAspectRatio> animation) {
        super(baseValue, animation);
    }

    /**
     * Receives the base value as the base deepClone left it: cloned if it is DeepCloneable or an
     * SVGValueType, otherwise the same object; the animation function is shared.
     */
    @Override
    public Object deepClone(SVGPreserveAspectRatio baseValue, AnimationFunction<SVGPreserveAspectRatio,SVGPreserveAspectRatio> animation) {
        return new SVGAnimatedPreserveAspectRatio(baseValue, animation);
    }
}
