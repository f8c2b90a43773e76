/*
 * Read-only view of a CSS margin rule that exposes the rule's name and its style declaration block
 * under the DOM names name and style.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "CSSMarginRule")
public interface ICSSMarginRule extends ICSSRule
{
    @DOMNameAttribute(name = "name")
    String getName();

    @DOMNameAttribute(name = "style")
    ICSSStyleDeclaration getStyle();
}
