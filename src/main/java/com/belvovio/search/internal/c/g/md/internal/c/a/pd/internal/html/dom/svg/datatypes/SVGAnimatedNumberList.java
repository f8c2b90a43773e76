/*
 * Binds SVGNumberList to the generic animated wrapper, so baseVal holds the list object and
 * animVal applies the animation function to it on each read.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animation.AnimationFunction;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimatedNumberList")
public class SVGAnimatedNumberList extends SVGAnimatedValue<SVGNumberList> {

    public SVGAnimatedNumberList(SVGNumberList baseValue, AnimationFunction<SVGNumberList, SVGNumberList> animation) {
        super(baseValue, animation);
    }

    /**
     * Receives the base value as the base deepClone left it: cloned if it is DeepCloneable or an
     * SVGValueType, otherwise shared.
     */
    @Override
    public Object deepClone(SVGNumberList baseValue, AnimationFunction<SVGNumberList,SVGNumberList> animation) {
        return new SVGAnimatedNumberList(baseValue, animation);
    }
}
