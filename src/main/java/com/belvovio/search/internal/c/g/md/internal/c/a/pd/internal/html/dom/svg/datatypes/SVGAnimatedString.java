/*
 * Animated wrapper around a String base value; animVal is the animation function applied to the
 * current string on each read.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animation.AnimationFunction;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimatedString")
public class SVGAnimatedString extends SVGAnimatedValue<String> {

    public SVGAnimatedString(String baseValue, AnimationFunction<String, String> animation) {
        super(baseValue, animation);
    }

    /**
     * The base deepClone passes the same String instance, because String is not DeepCloneable or
     * an SVGValueType; the animation is shared.
     */
    @Override
    public Object deepClone(String baseValue, AnimationFunction<String,String> animation) {
        return new SVGAnimatedString(baseValue, animation);
    }
}
