/*
 * Read-only view of an ordinary CSS style rule: its selector text and its declaration block;
 * unlike the page rule, the selector text has no setter here.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "CSSStyleRule")
public interface ICSSStyleRule extends ICSSRule
{
    @DOMNameAttribute(name = "selectorText")
    String getSelectorText();

    @DOMNameAttribute(name = "style")
    ICSSStyleDeclaration getStyle();
}
