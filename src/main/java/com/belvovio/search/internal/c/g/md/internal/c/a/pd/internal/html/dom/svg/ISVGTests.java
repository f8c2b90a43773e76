/*
 * Declares three conditional lists an element exposes, required features, required extensions and
 * system language, each as an SVGStringList tagged with its DOM name. SVGAnimationElement
 * implements it by casting values read from StringListAttribute fields.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGStringList;

@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface ISVGTests
{
    @DOMNameAttribute(name = "requiredFeatures")
    SVGStringList getRequiredFeatures();

    @DOMNameAttribute(name = "requiredExtensions")
    SVGStringList getRequiredExtensions();

    /**
     * Same return type as the other two lists, so all three can be handled through one
     * SVGStringList code path.
     */
    @DOMNameAttribute(name = "systemLanguage")
    SVGStringList getSystemLanguage();
}
