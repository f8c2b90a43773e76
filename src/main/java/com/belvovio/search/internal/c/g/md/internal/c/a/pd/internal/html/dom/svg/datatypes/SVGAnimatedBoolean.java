/*
 * Lets the generic animated wrapper hold a boolean by boxing the primitive base value into a
 * Boolean, with animVal given by the animation function.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animation.AnimationFunction;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimatedBoolean")
public class SVGAnimatedBoolean extends SVGAnimatedValue<Boolean> {

    public SVGAnimatedBoolean(boolean baseValue, AnimationFunction<Boolean, Boolean> animation) {
        super(Boolean.valueOf(baseValue), animation);
    }

    /**
     * baseValue is unboxed, so it must not be null. The base deepClone passes the same Boolean
     * instance, because Boolean is neither DeepCloneable nor an SVGValueType.
     */
    @Override
    public Object deepClone(Boolean baseValue, AnimationFunction<Boolean,Boolean> animation) {
        return new SVGAnimatedBoolean(baseValue.booleanValue(), animation);
    }
}
