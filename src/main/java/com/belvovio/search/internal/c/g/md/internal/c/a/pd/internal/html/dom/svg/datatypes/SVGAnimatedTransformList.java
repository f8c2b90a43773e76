/*
 * Binds SVGTransformList to the generic animated wrapper, so baseVal holds the transform list and
 * animVal is the animation function applied to it on each read.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animation.AnimationFunction;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimatedTransformList")
public class SVGAnimatedTransformList extends SVGAnimatedValue<SVGTransformList> {

    public SVGAnimatedTransformList(SVGTransformList baseValue, AnimationFunction<SVGTransformList, SVGTransformList> animation) {
        super(baseValue, animation);
    }

    /**
     * Receives the base value as the base deepClone left it: cloned if it is DeepCloneable or an
     * SVGValueType, otherwise the same object; the animation function is shared.
     */
    @Override
    public Object deepClone(SVGTransformList baseValue, AnimationFunction<SVGTransformList,SVGTransformList> animation) {
        return new SVGAnimatedTransformList(baseValue, animation);
    }
}
