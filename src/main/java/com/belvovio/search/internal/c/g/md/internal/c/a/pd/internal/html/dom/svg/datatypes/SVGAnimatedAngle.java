/*
 * Binds SVGAngle to the generic animated wrapper. baseVal is an angle object, and animVal is the
 * result of applying the animation function to it.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.animation.AnimationFunction;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimatedAngle")
public class SVGAnimatedAngle extends SVGAnimatedValue<SVGAngle> {

    public SVGAnimatedAngle(SVGAngle baseValue, AnimationFunction<SVGAngle, SVGAngle> animation) {
        super(baseValue, animation);
    }

    /**
     * The base deepClone calls this after it has already deep-cloned the angle; the animation
     * function is passed through unchanged.
     */
    @Override
    public Object deepClone(SVGAngle baseValue, AnimationFunction<SVGAngle,SVGAngle> animation) {
        return new SVGAnimatedAngle(baseValue, animation);
    }
}
