/*
 * Base contract that every rule interface here extends: a short type code, cssText that can be
 * read and written, and links up to the owning style sheet and to the enclosing rule.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "CSSRule")
public interface ICSSRule
{
    @DOMNameAttribute(name = "type")
    short getType();

    @DOMNameAttribute(name = "cssText")
    String getCSSText();

    @DOMNameAttribute(name = "cssText")
    void setCSSText(String value);

    @DOMNameAttribute(name = "parentStyleSheet")
    ICSSStyleSheet getParentStyleSheet();

    /**
     * Link to the rule that encloses this one when rules are nested.
     */
    @DOMNameAttribute(name = "parentRule")
    ICSSRule getParentRule();
}
