/*
 * Contract for a CSS page rule: a selector text that can be read and written, plus a style
 * declaration block.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "CSSPageRule")
public interface ICSSPageRule extends ICSSRule
{
    @DOMNameAttribute(name = "selectorText")
    String getSelectorText();

    /**
     * Bound to the same DOM name, selectorText, as the getter above.
     */
    @DOMNameAttribute(name = "selectorText")
    void setSelectorText(String value);

    @DOMNameAttribute(name = "style")
    ICSSStyleDeclaration getStyle();
}
